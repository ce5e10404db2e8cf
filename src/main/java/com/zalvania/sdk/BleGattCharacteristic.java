/*
 * Wraps one BluetoothGattCharacteristic, exposing its UUID and value setters to callers. The
 * package-private getter hands the underlying object to GATT read and write requests. setValue
 * only stores the value locally, and sending it needs a separate write request.
 */
package com.zalvania.sdk;

import android.bluetooth.BluetoothGattCharacteristic;

import java.util.UUID;

/**
 * 信标的一个GATT特征值
 */
public class BleGattCharacteristic {

    private final BluetoothGattCharacteristic characteristic;

    BleGattCharacteristic(BluetoothGattCharacteristic characteristic) {
        this.characteristic = characteristic;
    }

    BluetoothGattCharacteristic getGattCharacteristic() {
        return characteristic;
    }

    public UUID getUuid() {
        return characteristic.getUuid();
    }

    @SuppressWarnings("deprecation")
    public void setValue(byte[] value) {
        characteristic.setValue(value);
    }

    @SuppressWarnings("deprecation")
    public void setValue(String value) {
        characteristic.setValue(value);
    }
}
