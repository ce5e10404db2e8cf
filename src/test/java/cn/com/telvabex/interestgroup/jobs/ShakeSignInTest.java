/*
 * Tests signing in to an activity by shaking the phone near one of its Bluetooth beacons.
 * deviceWithBeacons registers an accelerometer and puts the given MAC addresses into the Bluetooth
 * LE scanner's results. shake opens the shake screen a card started and sends one accelerometer
 * reading. It then waits for the screen to finish and passes its result back to the group home.
 * The sign-in outcome opens as a separate activity, read by dialogText. The tests cover a matching
 * beacon, a beacon of no listed activity, and an OK result carrying no selection.
 */
package cn.com.telvabex.interestgroup.jobs;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import org.junit.Test;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import cn.com.telvabex.interestgroup.R;
import cn.com.telvabex.interestgroup.dialog.ShakeDialog;
import cn.com.telvabex.interestgroup.dialog.SigninDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sign in at an activity by shaking the phone near one of its beacons. */
public class ShakeSignInTest extends JobTestSupport {

    /** The phone's accelerometer and Bluetooth radio, with these beacons in range. */
    static Sensor deviceWithBeacons(String... macs) {
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        // Registers the accelerometer with the app's sensor manager so a listener the shake screen
        // registers can receive the event sent later.
        shadowOf((SensorManager) app().getSystemService(Context.SENSOR_SERVICE)).addSensor(accelerometer);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        for (String mac : macs) {
            BluetoothDevice device = adapter.getRemoteDevice(mac);
            // Each beacon becomes a scan result with signal strength -60, no scan record and
            // timestamp 0.
            shadowOf(adapter.getBluetoothLeScanner()).addScanResult(new ScanResult(device, null, -60, 0));
        }
        return accelerometer;
    }

    /** Shakes the phone while the shake screen is open and hands its result back to the card. */
    static void shake(Sensor accelerometer, Activity home, Intent started) throws Exception {
        final Activity dialog = open(started);
        assertEquals(ShakeDialog.class, dialog.getClass());
        ShadowSensorManager sensors = shadowOf((SensorManager) app().getSystemService(Context.SENSOR_SERVICE));
        // One reading: a strong sideways value of -25 on x and 4 on y, on top of gravity's 9.81 on
        // z.
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{-25f, 4f, 9.81f}).build());
        idleUntil("the shake to end", dialog::isFinishing);
        // Hands the shake screen's result back to home for the intent it was started with.
        BookActivityTest.deliver(home, started, dialog);
    }

    static String dialogText(Activity home) throws Exception {
        Activity dialog = open(nextStarted(home));
        assertEquals(SigninDialog.class, dialog.getClass());
        return texts(dialog.getWindow().getDecorView()).toString();
    }

    @Test
    public void shakingNearTheFirstStairsBeaconSignsIn() throws Exception {
        // Upper-case MAC ending 02, the beacon matching activity a2 checked below.
        Sensor accelerometer = deviceWithBeacons("AA:BB:CC:DD:EE:02");
        Activity home = BookActivityTest.groupHome("13800000003", "爬楼梯小组");
        clickText(home.getWindow().getDecorView(), "爬楼梯挑战");
        shake(accelerometer, home, nextStarted(home));
        assertTrue(dialogText(home).contains(home.getString(R.string.signin_success_and_go_on)));
        assertEquals(1, server.activity("a2").getAsJsonArray("_checkins").size());
    }

    @Test
    public void noBeaconOfTheActivityInTimeGivesNoDevice() throws Exception {
        // Only the beacon ending 04 is in range, and the expected outcome is no_usable_device
        // rather than a sign-in.
        Sensor accelerometer = deviceWithBeacons("AA:BB:CC:DD:EE:04");
        Activity home = BookActivityTest.groupHome("13800000001", "爬楼梯小组");
        clickText(home.getWindow().getDecorView(), "爬楼梯挑战");
        shake(accelerometer, home, nextStarted(home));
        assertTrue(dialogText(home).contains(home.getString(R.string.no_usable_device)));
    }

    @Test
    public void noShakeSelectionSignsInAtTheCardsActivity() throws Exception {
        deviceWithBeacons("AA:BB:CC:DD:EE:02");
        Activity home = BookActivityTest.groupHome("13800000001", "爬楼梯小组");
        clickText(home.getWindow().getDecorView(), "爬楼梯挑战");
        // Skips the shake: the result is OK with null data, so the card's own activity is used.
        shadowOf(home).receiveResult(nextStarted(home), Activity.RESULT_OK, null); // the shake screen's OK without an activity
        assertTrue(dialogText(home).contains(home.getString(R.string.signin_success_and_go_on)));
        // The check-in is recorded for u1, the user behind 13800000001.
        assertTrue(server.activity("a2").getAsJsonArray("_checkins").toString().contains("\"userId\":\"u1\""));
    }
}
