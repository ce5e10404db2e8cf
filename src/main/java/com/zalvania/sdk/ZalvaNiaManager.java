/*
 * Scans for beacons with BluetoothLeScanner and keeps, per scan session, a beacon object and a
 * last-seen time for each MAC address. Scanner callbacks pass every result through found, which
 * posts onBeacon to a main-looper Handler, so beacons, lastSeen and the listener calls are handled
 * on the main thread. The ranging flag gates onBeacon and goneCheck, so results still queued after
 * stopRanging or a scan failure are dropped. A repeated start or stop is ignored.
 */
package com.zalvania.sdk;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.zalvania.sdk.callback.ZalvaNiaManagerListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 信标管理：在 startRanging 与 stopRanging 之间用 BluetoothLeScanner 扫描，
 * 把见到的每个信标（MAC地址和名称）在主线程报告给监听者：本次扫描中第一次见到时 onNewBeacon，
 * 每次见到后 onUpdateBeacon（本次见到的全部），超过 {@link #GONE_MILLIS} 未再见到时 onGoneBeacon。
 */
public class ZalvaNiaManager {

    /**
     * 多久未再见到一个信标就认为它已离开
     */
    public static final long GONE_MILLIS = 10000;

    private static ZalvaNiaManager instance;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final IBle iBle;
    private ZalvaNiaManagerListener listener;
    private BluetoothLeScanner scanner;
    private boolean ranging;
    /**
     * Insertion-ordered, so onUpdateBeacon lists beacons in the order they were first seen.
     */
    private final Map<String, ZalvaNia> beacons = new LinkedHashMap<String, ZalvaNia>();
    /**
     * Has an entry for exactly the keys of beacons: both are put in onBeacon and removed together,
     * and goneCheck relies on this when it unboxes the time.
     */
    private final Map<String, Long> lastSeen = new HashMap<String, Long>();

    private ZalvaNiaManager(Context context) {
        this.context = context;
        this.iBle = new BleService.GattBle(context);
    }

    /**
     * 每个应用（Application对象）一个管理者
     */
    public static synchronized ZalvaNiaManager getInstance(Context context) {
        // Built on the application context, so no activity is held. Passing a context from a
        // different Application builds a fresh manager with empty state.
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new ZalvaNiaManager(app);
        }
        return instance;
    }

    /**
     * 保存APPKEY，连接信标（ZalvaNiaConnection）时用它鉴权
     */
    public void registerApp(String appKey) {
        // Stored in the private preferences file BRTBEACONMANAGER under APPKEY. apply writes in
        // the background, and readers must use the same file and key.
        context.getSharedPreferences("BRTBEACONMANAGER", Context.MODE_PRIVATE)
                .edit().putString("APPKEY", appKey).apply();
    }

    public IBle getIBle() {
        return iBle;
    }

    /**
     * 同一时间只有一个监听者，后设置的替换先前的
     */
    public void setZalvaNiaManagerListener(ZalvaNiaManagerListener listener) {
        this.listener = listener;
    }

    public void startService() {
        context.startService(new Intent(context, BleService.class));
    }

    public void stopService() {
        context.stopService(new Intent(context, BleService.class));
    }

    public void startRanging() {
        if (ranging) {
            return;
        }
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // The LE scanner API needs API 21, and getBluetoothLeScanner returns null while Bluetooth
        // is off. The error is posted, so the listener gets it on the main thread.
        if (Build.VERSION.SDK_INT < 21 || adapter == null || !adapter.isEnabled()
                || adapter.getBluetoothLeScanner() == null) {
            reportError(new BRTThrowable("蓝牙不可用", 1));
            return;
        }
        // Cleared per session, so a beacon seen in an earlier session counts as new again.
        beacons.clear();
        lastSeen.clear();
        scanner = adapter.getBluetoothLeScanner();
        ranging = true;
        scanner.startScan(scanCallback);
    }

    public void stopRanging() {
        if (!ranging) {
            return;
        }
        ranging = false;
        handler.removeCallbacks(goneCheck);
        try {
            scanner.stopScan(scanCallback);
        } catch (IllegalStateException e) {
            // 蓝牙已关闭，扫描也已停止
        }
        scanner = null;
    }

    private void reportError(final BRTThrowable throwable) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onError(throwable);
                }
            }
        });
    }

    private void found(ScanResult result) {
        final String mac = result.getDevice().getAddress();
        // Prefers the name in this advertisement, then the device's cached name. Both may be null,
        // and onBeacon then keeps any earlier name.
        String name = result.getScanRecord() == null ? null : result.getScanRecord().getDeviceName();
        if (name == null) {
            name = result.getDevice().getName();
        }
        final String beaconName = name;
        handler.post(new Runnable() {
            @Override
            public void run() {
                onBeacon(mac, beaconName);
            }
        });
    }

    /**
     * 在主线程处理一次扫描结果
     */
    private void onBeacon(String mac, String name) {
        // Drops results that were posted before stopRanging or a scan failure took effect.
        if (!ranging) {
            return;
        }
        long now = SystemClock.elapsedRealtime();
        ZalvaNia beacon = beacons.get(mac);
        boolean isNew = beacon == null;
        if (isNew) {
            beacon = new ZalvaNia(mac);
            beacons.put(mac, beacon);
        }
        if (name != null) {
            beacon.setName(name);
        }
        lastSeen.put(mac, now);
        handler.removeCallbacks(goneCheck);
        // Only one check is pending, and each result pushes it back. If results stop at t=5000, it
        // fires at 15001, where 15001-5000=10001 exceeds GONE_MILLIS; since 5000 is the latest
        // time seen, every beacon is evicted then.
        handler.postDelayed(goneCheck, GONE_MILLIS + 1);
        if (isNew && listener != null) {
            listener.onNewBeacon(beacon);
        }
        // Run inline so that beacons idle too long are dropped before the update list is built;
        // the beacon just seen has age 0 and stays.
        goneCheck.run();
        // Checked again because the listener calls above may have called stopRanging.
        if (ranging && listener != null) {
            listener.onUpdateBeacon(new ArrayList<ZalvaNia>(beacons.values()));
        }
    }

    /**
     * 在主线程检查已离开的信标：每次扫描结果后，以及扫描不再报告任何结果时
     */
    private final Runnable goneCheck = new Runnable() {
        @Override
        public void run() {
            long now = SystemClock.elapsedRealtime();
            Iterator<Map.Entry<String, ZalvaNia>> it = beacons.entrySet().iterator();
            // The loop ends once ranging is false, so a listener that calls stopRanging from
            // onGoneBeacon ends the sweep.
            while (it.hasNext() && ranging) {
                Map.Entry<String, ZalvaNia> entry = it.next();
                if (now - lastSeen.get(entry.getKey()) > GONE_MILLIS) {
                    it.remove();
                    lastSeen.remove(entry.getKey());
                    if (listener != null) {
                        listener.onGoneBeacon(entry.getValue());
                    }
                }
            }
        }
    };

    private final ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            found(result);
        }

        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            for (ScanResult result : results) {
                found(result);
            }
        }

        @Override
        public void onScanFailed(int errorCode) {
            // Clearing ranging lets startRanging run again, and a goneCheck that is still pending
            // finds nothing to do.
            ranging = false;
            scanner = null;
            reportError(new BRTThrowable("扫描失败", errorCode));
        }
    };
}
