/*
 * Names the GATT characteristics of first-generation beacons, each a 16-bit id from 0xff01 to
 * 0xff12 placed in the Bluetooth base UUID. It also builds BRTCHARSUUIDS, which maps the ones to
 * read after connecting onto short field names. The map is filled once in the static block and is
 * a plain mutable HashMap, so any code that adds or removes keys changes it for every user of this
 * class.
 */
package com.zalvania.sdk;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * 第一代信标的特征值UUID
 */
public class BrightUuid {

    /**
     * Left out of BRTCHARSUUIDS, so it is not among the characteristics listed for reading after
     * connecting.
     */
    public static final UUID BRT_CHARACTERISTIC_KEY_UUID = UUID.fromString("0000ff01-0000-1000-8000-00805f9b34fb");
    public static final UUID BRT_CHARACTERISTIC_NAME_UUID = UUID.fromString("0000ff02-0000-1000-8000-00805f9b34fb");
    public static final UUID BRT_CHARACTERISTIC_MAJOR_UUID = UUID.fromString("0000ff03-0000-1000-8000-00805f9b34fb");
    public static final UUID BRT_CHARACTERISTIC_MINOR_UUID = UUID.fromString("0000ff04-0000-1000-8000-00805f9b34fb");
    public static final UUID BRT_CHARACTERISTIC_UUID_UUID = UUID.fromString("0000ff05-0000-1000-8000-00805f9b34fb");
    public static final UUID BRT_CHARACTERISTIC_MEASUREDPOWER_UUID = UUID.fromString("0000ff06-0000-1000-8000-00805f9b34fb");
    public static final UUID BRT_CHARACTERISTIC_TXPOWER_UUID = UUID.fromString("0000ff07-0000-1000-8000-00805f9b34fb");
    public static final UUID BRT_CHARACTERISTIC_TXINTERVAL_UUID = UUID.fromString("0000ff08-0000-1000-8000-00805f9b34fb");
    public static final UUID BRT_CHARACTERISTIC_BATTERY_UUID = UUID.fromString("0000ff09-0000-1000-8000-00805f9b34fb");
    public static final UUID BRT_CHARACTERISTIC_TEMPERATURE_UUID = UUID.fromString("0000ff0a-0000-1000-8000-00805f9b34fb");
    public static final UUID BRT_CHARACTERISTIC_BATTERYINTERVAL_UUID = UUID.fromString("0000ff0b-0000-1000-8000-00805f9b34fb");
    public static final UUID BRT_CHARACTERISTIC_TEMPERATUREINTERVAL_UUID = UUID.fromString("0000ff0c-0000-1000-8000-00805f9b34fb");
    public static final UUID BRT_CHARACTERISTIC_LIGHTINTERVAL_UUID = UUID.fromString("0000ff0d-0000-1000-8000-00805f9b34fb");
    public static final UUID BRT_CHARACTERISTIC_DEVOPUB_UUID = UUID.fromString("0000ff0e-0000-1000-8000-00805f9b34fb");
    public static final UUID BRT_CHARACTERISTIC_AUTO_SLEEP_UUID = UUID.fromString("0000ff0f-0000-1000-8000-00805f9b34fb");
    /**
     * Neither this block characteristic nor the notify one below is placed in the map.
     */
    public static final UUID BRT_OAD_CHARACTERISTIC_BLOCK_UUID = UUID.fromString("0000ff10-0000-1000-8000-00805f9b34fb");
    public static final UUID BRT_OAD_CHARACTERISTIC_NOTIFY_UUID = UUID.fromString("0000ff11-0000-1000-8000-00805f9b34fb");
    /**
     * The only OAD characteristic that is in the map, under the name "version".
     */
    public static final UUID BRT_OAD_CHARACTERISTIC_VERSION_UUID = UUID.fromString("0000ff12-0000-1000-8000-00805f9b34fb");

    /**
     * 连接后要读出的特征值，键为大写的UUID字符串
     */
    public static final Map<String, String> BRTCHARSUUIDS = new HashMap<String, String>();

    static {
        // Keys are upper-cased because UUID.toString gives lower-case hex, so a lookup must
        // upper-case its string too. The string "0000ff02-0000-1000-8000-00805f9b34fb" as toString
        // gives it misses, while its upper-case form returns "name".
        BRTCHARSUUIDS.put(BRT_CHARACTERISTIC_NAME_UUID.toString().toUpperCase(), "name");
        BRTCHARSUUIDS.put(BRT_CHARACTERISTIC_MAJOR_UUID.toString().toUpperCase(), "major");
        BRTCHARSUUIDS.put(BRT_CHARACTERISTIC_MINOR_UUID.toString().toUpperCase(), "minor");
        BRTCHARSUUIDS.put(BRT_CHARACTERISTIC_UUID_UUID.toString().toUpperCase(), "uuid");
        BRTCHARSUUIDS.put(BRT_CHARACTERISTIC_MEASUREDPOWER_UUID.toString().toUpperCase(), "measuredpower");
        BRTCHARSUUIDS.put(BRT_CHARACTERISTIC_TXPOWER_UUID.toString().toUpperCase(), "txpower");
        BRTCHARSUUIDS.put(BRT_CHARACTERISTIC_TXINTERVAL_UUID.toString().toUpperCase(), "txinterval");
        BRTCHARSUUIDS.put(BRT_CHARACTERISTIC_BATTERY_UUID.toString().toUpperCase(), "battery");
        BRTCHARSUUIDS.put(BRT_CHARACTERISTIC_TEMPERATURE_UUID.toString().toUpperCase(), "temperature");
        BRTCHARSUUIDS.put(BRT_CHARACTERISTIC_BATTERYINTERVAL_UUID.toString().toUpperCase(), "batteryinterval");
        BRTCHARSUUIDS.put(BRT_CHARACTERISTIC_TEMPERATUREINTERVAL_UUID.toString().toUpperCase(), "temperatureinterval");
        BRTCHARSUUIDS.put(BRT_CHARACTERISTIC_LIGHTINTERVAL_UUID.toString().toUpperCase(), "lightinterval");
        BRTCHARSUUIDS.put(BRT_CHARACTERISTIC_DEVOPUB_UUID.toString().toUpperCase(), "devopub");
        BRTCHARSUUIDS.put(BRT_CHARACTERISTIC_AUTO_SLEEP_UUID.toString().toUpperCase(), "auto_sleep");
        // Fifteen of the eighteen UUIDs above become keys, and each name is used once, so a name
        // leads back to one characteristic.
        BRTCHARSUUIDS.put(BRT_OAD_CHARACTERISTIC_VERSION_UUID.toString().toUpperCase(), "version");
    }
}
