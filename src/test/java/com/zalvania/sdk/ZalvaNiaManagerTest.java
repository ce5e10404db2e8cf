/*
 * Checks that ZalvaNiaManager reports a beacon through onNewBeacon only the first time its address
 * is seen, while onUpdateBeacon fires for each scan result with the current beacon list. The
 * shadow BLE scanner is preloaded with two results for one device, ranging starts, and the main
 * looper is idled. A third result is then pushed through the registered scan callback. stopRanging
 * must leave no scan callbacks behind.
 */
package com.zalvania.sdk;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanResult;
import android.os.Looper;

import com.zalvania.sdk.callback.ZalvaNiaManagerListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBluetoothLeScanner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ZalvaNiaManagerTest {

    @Test
    public void firstSightingOfABeaconReportsOnNewBeaconOnce() {
        final List<String> newBeacons = new ArrayList<String>();
        final List<Integer> updates = new ArrayList<Integer>();
        ZalvaNiaManager manager = ZalvaNiaManager.getInstance(RuntimeEnvironment.getApplication());
        manager.setZalvaNiaManagerListener(new ZalvaNiaManagerListener() {
            @Override
            public void onUpdateBeacon(ArrayList<ZalvaNia> beacons) {
                updates.add(beacons.size());
            }

            @Override
            public void onNewBeacon(ZalvaNia beacon) {
                newBeacons.add(beacon.getMacAddress() + " " + beacon.getName());
            }

            @Override
            public void onGoneBeacon(ZalvaNia beacon) {
            }

            @Override
            public void onError(BRTThrowable throwable) {
                // Errors go into the same list as new beacons, so any error makes the list check
                // fail with its text visible.
                newBeacons.add("error " + throwable.getError());
            }
        });
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        // Robolectric's scanner reports the results it holds when a scan starts: a beacon in range.
        BluetoothDevice device = adapter.getRemoteDevice("AA:BB:CC:DD:EE:01");
        shadowOf(device).setName("Tag01");
        ShadowBluetoothLeScanner scanner = shadowOf(adapter.getBluetoothLeScanner());
        // Two results for the same device, with different signal strengths and timestamps, must
        // merge into one beacon.
        scanner.addScanResult(new ScanResult(device, null, -60, 0));
        scanner.addScanResult(new ScanResult(device, null, -58, 1));
        manager.startRanging();
        // Idling runs the work the manager posted to the main thread, so the listener calls have
        // happened before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList("AA:BB:CC:DD:EE:01 Tag01"), newBeacons);
        // One update per scan result, each carrying a list of one beacon.
        assertEquals(Arrays.asList(1, 1), updates);

        // Seen again during the scan (through the scan's own callback): no second onNewBeacon.
        scanner.getScanCallbacks().iterator().next().onScanResult(1, new ScanResult(device, null, -55, 2));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, newBeacons.size());
        assertEquals(Arrays.asList(1, 1, 1), updates);

        manager.stopRanging();
        assertTrue(scanner.getScanCallbacks().isEmpty());
    }
}
