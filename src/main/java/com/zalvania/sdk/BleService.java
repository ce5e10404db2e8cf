/*
 * The Service itself does no work: onBind returns null and starts are not sticky. It mainly holds
 * the broadcast action names and getIntentFilter, which receivers register with. GattBle keeps one
 * BluetoothGatt per device address. It starts connects, reads and writes, and turns each request
 * failure and GATT callback into a broadcast limited to this app. Every broadcast carries ADDRESS
 * and STATUS, plus UUID, VALUE or REQUEST where they apply. The usual order is requestConnect,
 * then getServices after the services-discovered broadcast, then reads and writes whose results
 * also arrive as broadcasts.
 */
package com.zalvania.sdk;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 信标SDK的蓝牙服务：扫描期间由 {@link ZalvaNiaManager#startService()} 启动，
 * 连接信标的结果（{@link IBle}）以本类的广播通知
 */
public class BleService extends Service {

    /**
     * getIntentFilter registers every one of these actions.
     */
    public static final String ACTION_GATT_CONNECTED = "com.brtbeaconsdk.sdk.ble.gatt_connected";
    public static final String ACTION_GATT_DISCONNECTED = "com.brtbeaconsdk.sdk.ble.gatt_disconnected";
    public static final String ACTION_GATT_SERVICES_DISCOVERED = "com.brtbeaconsdk.sdk.ble.service_discovered";
    public static final String ACTION_GATT_REQUEST_FAILED = "com.brtbeaconsdk.sdk.ble.request_failed";
    public static final String ACTION_CHARACTERISTIC_READ = "com.brtbeaconsdk.sdk.ble.characteristic_read";
    public static final String ACTION_CHARACTERISTIC_CHANGED = "com.brtbeaconsdk.sdk.ble.characteristic_changed";
    public static final String ACTION_CHARACTERISTIC_WRITE = "com.brtbeaconsdk.sdk.ble.characteristic_write";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_NOT_STICKY means the system does not restart the service after killing it.
        return START_NOT_STICKY;
    }

    public static IntentFilter getIntentFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_GATT_CONNECTED);
        filter.addAction(ACTION_GATT_DISCONNECTED);
        filter.addAction(ACTION_GATT_SERVICES_DISCOVERED);
        filter.addAction(ACTION_GATT_REQUEST_FAILED);
        filter.addAction(ACTION_CHARACTERISTIC_READ);
        filter.addAction(ACTION_CHARACTERISTIC_CHANGED);
        filter.addAction(ACTION_CHARACTERISTIC_WRITE);
        return filter;
    }

    /**
     * {@link IBle} on Android's BluetoothGatt; every result is sent as a broadcast inside the app.
     */
    static class GattBle implements IBle {

        private final Context context;
        /**
         * Holds one entry per address. requestConnect adds entries, and an entry is removed only
         * when that same gatt reports a disconnect. It is guarded by GattBle's monitor because
         * GATT callbacks may run on another thread than the callers.
         */
        private final Map<String, BluetoothGatt> gatts = new HashMap<String, BluetoothGatt>();

        GattBle(Context context) {
            this.context = context;
        }

        private synchronized BluetoothGatt gatt(String address) {
            return gatts.get(address);
        }

        @Override
        public void requestConnect(String address) {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            BluetoothGatt gatt = null;
            // checkBluetoothAddress rejects malformed addresses first, because getRemoteDevice
            // throws IllegalArgumentException for them.
            if (adapter != null && adapter.isEnabled() && BluetoothAdapter.checkBluetoothAddress(address)) {
                // Passing false for autoConnect makes this a direct connection attempt. The result
                // arrives in onConnectionStateChange.
                gatt = adapter.getRemoteDevice(address).connectGatt(context, false, callback);
            }
            if (gatt == null) {
                // Failures are reported as a broadcast, not thrown, just like the asynchronous
                // results.
                requestFailed(address, "connect");
                return;
            }
            BluetoothGatt old;
            synchronized (this) {
                old = gatts.put(address, gatt);
            }
            // A connection replaced for the same address is closed outside the lock, so only the
            // newest gatt stays open.
            if (old != null && old != gatt) {
                old.disconnect();
                old.close();
            }
        }

        @Override
        public void disconnect(String address) {
            BluetoothGatt gatt = gatt(address);
            if (gatt != null) {
                // Only requests the disconnect. Removing the map entry and closing happen in the
                // STATE_DISCONNECTED callback.
                gatt.disconnect();
            }
        }

        @Override
        public List<BleGattService> getServices(String address) {
            BluetoothGatt gatt = gatt(address);
            if (gatt == null) {
                // null means there is no connection for the address. An empty list means
                // connected, but services have not been discovered yet.
                return null;
            }
            List<BleGattService> list = new ArrayList<BleGattService>();
            for (BluetoothGattService service : gatt.getServices()) {
                list.add(new BleGattService(service));
            }
            return list;
        }

        @Override
        public void requestReadCharacteristic(String address, BleGattCharacteristic characteristic) {
            BluetoothGatt gatt = gatt(address);
            // readCharacteristic returns false when the request cannot be started. Otherwise the
            // value comes back in onCharacteristicRead.
            if (gatt == null || !gatt.readCharacteristic(characteristic.getGattCharacteristic())) {
                requestFailed(address, "read " + characteristic.getUuid());
            }
        }

        @SuppressWarnings("deprecation")
        @Override
        public void requestWriteCharacteristic(String address, BleGattCharacteristic characteristic, String note) {
            BluetoothGatt gatt = gatt(address);
            // Sends the value previously stored through BleGattCharacteristic.setValue. The
            // caller's note labels the failure broadcast.
            if (gatt == null || !gatt.writeCharacteristic(characteristic.getGattCharacteristic())) {
                requestFailed(address, note);
            }
        }

        private void requestFailed(String address, String request) {
            // STATUS and REASON are both -1, a value distinct from the status codes passed on from
            // the GATT callbacks.
            Intent intent = intent(ACTION_GATT_REQUEST_FAILED, address, -1);
            intent.putExtra("REQUEST", request);
            intent.putExtra("REASON", -1);
            context.sendBroadcast(intent);
        }

        private Intent intent(String action, String address, int status) {
            Intent intent = new Intent(action);
            // setPackage limits delivery to this app's own receivers.
            intent.setPackage(context.getPackageName());
            intent.putExtra("ADDRESS", address);
            intent.putExtra("STATUS", status);
            return intent;
        }

        private void characteristic(String action, BluetoothGatt gatt, BluetoothGattCharacteristic c, int status, boolean withValue) {
            Intent intent = intent(action, gatt.getDevice().getAddress(), status);
            intent.putExtra("UUID", c.getUuid().toString());
            if (withValue) {
                // Read and changed events carry the bytes as VALUE. Write events omit them.
                intent.putExtra("VALUE", c.getValue());
            }
            context.sendBroadcast(intent);
        }

        private final BluetoothGattCallback callback = new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
                String address = gatt.getDevice().getAddress();
                if (newState == BluetoothProfile.STATE_CONNECTED) {
                    context.sendBroadcast(intent(ACTION_GATT_CONNECTED, address, status));
                    // Service discovery starts as soon as the device connects, and its outcome is
                    // broadcast from onServicesDiscovered.
                    gatt.discoverServices();
                } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    synchronized (GattBle.this) {
                        // The entry is removed only if it is still this gatt. requestConnect may
                        // already have replaced it with a newer connection to the same address.
                        if (gatts.get(address) == gatt) {
                            gatts.remove(address);
                        }
                    }
                    gatt.close();
                    context.sendBroadcast(intent(ACTION_GATT_DISCONNECTED, address, status));
                }
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt gatt, int status) {
                Intent intent = intent(ACTION_GATT_SERVICES_DISCOVERED, gatt.getDevice().getAddress(), status);
                // VALUE is true only for GATT_SUCCESS.
                intent.putExtra("VALUE", status == BluetoothGatt.GATT_SUCCESS);
                context.sendBroadcast(intent);
            }

            @SuppressWarnings("deprecation")
            @Override
            public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic c, int status) {
                characteristic(ACTION_CHARACTERISTIC_READ, gatt, c, status, true);
            }

            @SuppressWarnings("deprecation")
            @Override
            public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic c) {
                // Notifications carry no status, so 0, the value of GATT_SUCCESS, is sent.
                characteristic(ACTION_CHARACTERISTIC_CHANGED, gatt, c, 0, true);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic c, int status) {
                characteristic(ACTION_CHARACTERISTIC_WRITE, gatt, c, status, false);
            }
        };
    }
}
