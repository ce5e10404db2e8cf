/*
 * Names the GATT characteristics of second-generation beacons, ids 0xfe01 to 0xfe08 in the
 * Bluetooth base UUID. It maps six of them, by upper-case UUID string, to field names to read
 * after connecting.
 */
package com.zalvania.sdk;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * 第二代信标的特征值UUID
 */
public class BrightUuidV2 {

    /**
     * As in BrightUuid, the key characteristic is not in the map.
     */
    public static final UUID BRT_CHARACTERISTIC_KEY_UUID = UUID.fromString("0000fe01-0000-1000-8000-00805f9b34fb");
    public static final UUID BRT_CHARACTERISTIC_NAME_UUID = UUID.fromString("0000fe02-0000-1000-8000-00805f9b34fb");
    public static final UUID BRT_CHARACTERISTIC_UUID_UUID = UUID.fromString("0000fe03-0000-1000-8000-00805f9b34fb");
    /**
     * Mapped as "powerandinterval": one entry where BrightUuid has separate txpower, measuredpower
     * and txinterval entries.
     */
    public static final UUID BRT_CHARACTERISTIC_POWERANDINTERVAL_UUID = UUID.fromString("0000fe04-0000-1000-8000-00805f9b34fb");
    public static final UUID BRT_CHARACTERISTIC_DEFAULT_UUID = UUID.fromString("0000fe05-0000-1000-8000-00805f9b34fb");
    public static final UUID BRT_CHARACTERISTIC_SENSOR_UUID = UUID.fromString("0000fe06-0000-1000-8000-00805f9b34fb");
    public static final UUID BRT_OAD_CHARACTERISTIC_BLOCK_UUID = UUID.fromString("0000fe07-0000-1000-8000-00805f9b34fb");
    public static final UUID BRT_OAD_CHARACTERISTIC_NOTIFY_UUID = UUID.fromString("0000fe08-0000-1000-8000-00805f9b34fb");

    /**
     * 连接后要读出的特征值，键为大写的UUID字符串
     */
    public static final Map<String, String> BRTCHARSUUIDS = new HashMap<String, String>();

    static {
        BRTCHARSUUIDS.put(BRT_CHARACTERISTIC_NAME_UUID.toString().toUpperCase(), "name");
        BRTCHARSUUIDS.put(BRT_CHARACTERISTIC_UUID_UUID.toString().toUpperCase(), "uuid");
        BRTCHARSUUIDS.put(BRT_CHARACTERISTIC_POWERANDINTERVAL_UUID.toString().toUpperCase(), "powerandinterval");
        BRTCHARSUUIDS.put(BRT_CHARACTERISTIC_DEFAULT_UUID.toString().toUpperCase(), "default");
        BRTCHARSUUIDS.put(BRT_CHARACTERISTIC_SENSOR_UUID.toString().toUpperCase(), "sensor");
        // Here "version" is bound to the OAD notify characteristic 0xfe08, since there is no
        // separate version characteristic, and the block characteristic is left out.
        BRTCHARSUUIDS.put(BRT_OAD_CHARACTERISTIC_NOTIFY_UUID.toString().toUpperCase(), "version");
    }
}
