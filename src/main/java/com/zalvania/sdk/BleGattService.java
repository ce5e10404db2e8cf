/*
 * Wraps one BluetoothGattService, exposing its UUID and characteristics. getCharacteristics builds
 * a new list of new wrappers on every call, so wrappers from different calls are distinct objects
 * around the same underlying characteristics.
 */
package com.zalvania.sdk;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 信标的一个GATT服务
 */
public class BleGattService {

    private final BluetoothGattService service;

    BleGattService(BluetoothGattService service) {
        this.service = service;
    }

    public UUID getUuid() {
        return service.getUuid();
    }

    public List<BleGattCharacteristic> getCharacteristics() {
        List<BleGattCharacteristic> list = new ArrayList<BleGattCharacteristic>();
        for (BluetoothGattCharacteristic c : service.getCharacteristics()) {
            list.add(new BleGattCharacteristic(c));
        }
        return list;
    }
}
