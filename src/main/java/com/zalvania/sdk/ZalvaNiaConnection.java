/*
 * Runs one configuration session with a single BLE beacon: it connects through an IBle transport,
 * authenticates by writing a hex key, reads every recognised characteristic into a ZalvaNia model,
 * writes configuration changes, and streams firmware images block by block. Control is
 * event-driven. connect() registers mBleReceiver, and its broadcasts drive service discovery, the
 * key write, the one-at-a-time read chain in readCharacteristics, and all write acknowledgements.
 * Two characteristic layouts coexist: per-field characteristics when hasAPPKEY is 1, and packed
 * multi-field ones when it is 2. Pending configuration writes are tracked in toFetchConfig, and
 * when it empties the listener gets the outcome and device state is posted over HTTP.
 */
package com.zalvania.sdk;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.zalvania.sdk.callback.ZalvaNiaConnectionListener;
import com.zalvania.sdk.callback.ZalvaNiaFirmWareUpdateListener;
import com.zalvania.sdk.callback.WriteCallback;
import com.zalvania.sdk.net.BRTHttpRequest;
import com.zalvania.sdk.utils.EddyStone;
import com.zalvania.sdk.utils.L;
import com.zalvania.sdk.utils.StorageUtils;
import com.zalvania.sdk.utils.Util;
import com.zalvania.sdk.utils.UtilFile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

import org.apache.commons.codec.DecoderException;
import org.apache.commons.codec.binary.Hex;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * BRTBeacon连接辅助类，提供beacon的连接&断开连接，设置设备初始化参数（包括UUID，byte，txpower等）。
 *
 */
@SuppressLint("DefaultLocale")
public class ZalvaNiaConnection {

    /**
     * 断开连接
     */
    public static final int DISCONNECTED = 2;


    /**
     * 连接成功
     */
    public static final int CONNECTED = 1;

    /**
     * 数据更新成功
     */
    public final static int SUCCESS = 3;


    /**
     * 无效硬件
     */
    public final static int INVALID_HARDWARE = 6;

    /**
     * 数据更新失败
     */
    public final static int FAILURE = 4;


    /**
     * Used to register and unregister mBleReceiver, to read the shared preferences file in
     * initAPPKEY, and by the HTTP and file helpers.
     */
    private Context mContext;

    /**
     * Every connect, service query, read, write and disconnect request goes through this transport
     * via getIble, addressed by mDeviceAddress.
     */
    private IBle iBle = null;

    /**
     * Tracks whether mBleReceiver is registered, so connect registers it at most once and
     * onDeviceDisconnected unregisters it only when registered. It is set in connect and cleared
     * on disconnect.
     */
    private boolean mRegisterReceiver;


    /**
     * Model of the device. initBeacon fills it from reads, and updateBeacon fills it after
     * acknowledged writes. writeValues and setModePowerInterval take fallback values from it for
     * fields a config leaves at -10000.
     */
    private ZalvaNia mBeacon;

    /**
     * Taken from the beacon at construction. The receiver drops any broadcast whose ADDRESS extra
     * differs, so one connection object reacts only to its own device.
     */
    private String mDeviceAddress;

    private ZalvaNiaConnectionListener mListener;


    /**
     * Key layout found during discovery: 0 none, 1 per-field key characteristic, 2 packed key
     * characteristic. Each matching characteristic overwrites it, so when both exist, the one met
     * last in discovery order decides. writeValues, checkBeaconFirmWare and the disconnect handler
     * all branch on it.
     */
    private int hasAPPKEY = 0;

    /**
     * Firmware layout found during discovery: 2 selects the packed block characteristic and
     * anything else the per-field ones. It is also handed to FirmWareData as its version, which
     * sets the last-block delay.
     */
    private int wareType = 0;
    /**
     * Characteristics still to be read after the key is accepted. readCharacteristics removes one
     * per call, so reads are issued strictly one after another.
     */
    private LinkedList<BleGattCharacteristic> toFetch;
    /**
     * Discovered characteristics whose uppercase UUIDs appear in either BRTCHARSUUIDS map; it
     * seeds the read queue.
     */
    private HashMap<String, BleGattCharacteristic> BleCharas = new HashMap<String, BleGattCharacteristic>();
    /**
     * Every discovered characteristic keyed by uppercase UUID string; all write paths look
     * characteristics up here and treat a missing key as unsupported.
     */
    private HashMap<String, BleGattCharacteristic> beaconCharas = new HashMap<String, BleGattCharacteristic>();
    /**
     * The config currently being written. Before each write, fields the caller left unset are
     * filled from mBeacon. On each successful acknowledgement updateBeacon copies the written
     * fields from here into mBeacon.
     */
    private ZalvaNiaConfig tempConfig;
    /**
     * Pending configuration writes, keyed by uppercase characteristic UUID with a short label as
     * value. A write method removes its entry when it fails before sending. The receiver removes
     * an entry on each acknowledgement and reports the batch once the map is empty.
     */
    private HashMap<String, String> toFetchConfig;
    /**
     * Counts failed acknowledgements in the current writeValues batch; any value above zero turns
     * the final report into onError.
     */
    private int errorCount = 0;
    /**
     * Comma-separated labels of the failed writes from toFetchConfig, used as the message of the
     * final error.
     */
    private String errorLog = "";
    /**
     * Hex key written during authentication. It is replaced from shared preferences or setAppKey
     * only by a value of exactly 32 characters, which decodes to 16 bytes.
     */
    private String APPKEY = "00000000000000000000000000000000";
    /**
     * Counts rejected key writes. The third rejection resets it and disconnects; earlier ones
     * trigger a rewrite of the key.
     */
    private int AnthCount = 0;
    /**
     * Last URL accepted by setEddyStoneURL. It is kept here so updateBeacon can copy it into
     * mBeacon when the write is acknowledged.
     */
    private String EddyStoneURL;
    /**
     * Set by the gatt_connected broadcast and cleared in onDeviceDisconnected. Every write method
     * refuses to act while it is false.
     */
    private boolean mConnected;
    /**
     * Callback for the firmware header or block write in flight. Each new writeNotify or
     * writeBlock replaces it, and the receiver invokes it when the matching characteristic's write
     * is acknowledged.
     */
    private WriteCallback mWriteCallback;
    /**
     * Becomes true once the key is accepted and the read queue is drained. Until then getValues
     * returns null and write acknowledgements are treated as key-write results.
     */
    private boolean mAuthentication;
    /**
     * Bound to the main looper; all firmware pacing delays and the final progress report are
     * posted through it.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * The beacon must be non-null because its MAC address is read here. Construction loads a
     * stored key but opens no connection; connect() starts the session.
     */
    public ZalvaNiaConnection(Context context, IBle ble, ZalvaNia beacon, ZalvaNiaConnectionListener listener) {
        mContext = context;
        iBle = ble;
        mBeacon = beacon;
        mDeviceAddress = beacon.getMacAddress();
        mListener = listener;
        toFetch = new LinkedList<BleGattCharacteristic>();

        initAPPKEY();
    }

    /**
     * Reads the "APPKEY" entry of the private "BRTBEACONMANAGER" preferences. A missing, empty or
     * non-32-character value leaves the current key in place.
     */
    private void initAPPKEY() {
        SharedPreferences sp = mContext.getSharedPreferences("BRTBEACONMANAGER",Context.MODE_PRIVATE);
        String str = sp.getString("APPKEY",null);
        if(!TextUtils.isEmpty(str)&&str.length()==32){
            this.APPKEY = str;
        }
    }


    private IBle getIble() {
        return iBle;
    }

    /**
     * Called after a successful write acknowledgement; uuid must already be uppercase to match. It
     * mirrors what was just written from tempConfig into mBeacon, so the model follows the device
     * without re-reading it. A packed characteristic updates several fields at once, a per-field
     * one updates one, and an unknown UUID changes nothing.
     */
    protected void updateBeacon(String uuid) {
        if (uuid.equals(BrightUuidV2.BRT_CHARACTERISTIC_UUID_UUID.toString().toUpperCase())) {

            mBeacon.setUuid(tempConfig.getUuid());
            mBeacon.setMajor(tempConfig.getMajor());
            mBeacon.setMinor(tempConfig.getMinor());

        } else if (uuid.equals(BrightUuidV2.BRT_CHARACTERISTIC_NAME_UUID.toString().toUpperCase())) {

            mBeacon.setName(tempConfig.getName());

        } else if (uuid.equals(BrightUuidV2.BRT_CHARACTERISTIC_POWERANDINTERVAL_UUID.toString().toUpperCase())) {

            mBeacon.setTxPower(tempConfig.getTxPower());
            mBeacon.setMeasuredPower(tempConfig.getMeasuredPower());
            mBeacon.setAdIntervalMillis(tempConfig.getAdIntervalMillis());
            mBeacon.setBatteryIntervalMillis(tempConfig.getBatteryIntervalMillis());
            mBeacon.setTemperatureIntervalMillis(tempConfig.getTemperatureIntervalMillis());
            mBeacon.setLightIntervalMillis(tempConfig.getLightIntervalMillis());
            mBeacon.setAutoSleep(tempConfig.isAutoSleepEnable());
            mBeacon.setAdvMode(tempConfig.getAdvMode());
            mBeacon.setDeviceMode(tempConfig.getdevolMode());

        } else if (uuid.equals(BrightUuidV2.BRT_CHARACTERISTIC_DEFAULT_UUID.toString().toUpperCase())) {

            // The URL comes from EddyStoneURL rather than tempConfig because setEddyStoneURL can
            // be called directly without writeValues.
            mBeacon.setUrl(EddyStoneURL);

        } else if (uuid.equals(BrightUuid.BRT_CHARACTERISTIC_NAME_UUID.toString().toUpperCase())) {

            mBeacon.setName(tempConfig.getName());

        } else if (uuid.equals(BrightUuid.BRT_CHARACTERISTIC_MAJOR_UUID.toString().toUpperCase())) {

            mBeacon.setMajor(tempConfig.getMajor());

        } else if (uuid.equals(BrightUuid.BRT_CHARACTERISTIC_MINOR_UUID.toString().toUpperCase())) {

            mBeacon.setMinor(tempConfig.getMinor());

        } else if (uuid.equals(BrightUuid.BRT_CHARACTERISTIC_UUID_UUID.toString().toUpperCase())) {

            mBeacon.setUuid(tempConfig.getUuid());

        } else if (uuid.equals(BrightUuid.BRT_CHARACTERISTIC_MEASUREDPOWER_UUID.toString().toUpperCase())) {

            mBeacon.setMeasuredPower(tempConfig.getMeasuredPower());

        } else if (uuid.equals(BrightUuid.BRT_CHARACTERISTIC_TXPOWER_UUID.toString().toUpperCase())) {

            mBeacon.setTxPower(tempConfig.getTxPower());

        } else if (uuid.equals(BrightUuid.BRT_CHARACTERISTIC_TXINTERVAL_UUID.toString().toUpperCase())) {

            mBeacon.setAdIntervalMillis(tempConfig.getAdIntervalMillis());

        } else if (uuid.equals(BrightUuid.BRT_CHARACTERISTIC_BATTERY_UUID.toString().toUpperCase())) {

            mBeacon.setBattery(tempConfig.getAdIntervalMillis());

        } else if (uuid.equals(BrightUuid.BRT_CHARACTERISTIC_TEMPERATURE_UUID.toString().toUpperCase())) {

            mBeacon.setTemperature(tempConfig.getTemperatureIntervalMillis());

        } else if (uuid.equals(BrightUuid.BRT_CHARACTERISTIC_BATTERYINTERVAL_UUID.toString().toUpperCase())) {

            mBeacon.setBatteryIntervalMillis(tempConfig.getBatteryIntervalMillis());

        } else if (uuid.equals(BrightUuid.BRT_CHARACTERISTIC_TEMPERATUREINTERVAL_UUID.toString().toUpperCase())) {

            mBeacon.setTemperatureIntervalMillis(tempConfig.getTemperatureIntervalMillis());

        } else if (uuid.equals(BrightUuid.BRT_CHARACTERISTIC_LIGHTINTERVAL_UUID.toString().toUpperCase())) {

            mBeacon.setLightIntervalMillis(tempConfig.getLightIntervalMillis());

        } else if (uuid.equals(BrightUuid.BRT_CHARACTERISTIC_DEVOPUB_UUID.toString().toUpperCase())) {

            mBeacon.setDeviceMode(tempConfig.getdevolMode());

        } else if (uuid.equals(BrightUuid.BRT_CHARACTERISTIC_AUTO_SLEEP_UUID.toString().toUpperCase())) {

            mBeacon.setAutoSleep(tempConfig.isAutoSleepEnable());

        }
    }

    /**
     * Decodes a raw value from a read or notification into mBeacon, chosen by the uppercase
     * characteristic UUID. A null value or an unknown UUID changes nothing. Packed layouts shorter
     * than their expected size are skipped entirely, so no partial update happens.
     */
    protected void initBeacon(String uuid, byte[] val) {
        if (val != null) {
            if (uuid.equals(BrightUuidV2.BRT_CHARACTERISTIC_UUID_UUID
                    .toString().toUpperCase())) {
                // Packed layout: bytes 0-15 are the proximity UUID, 16-17 major and 18-19 minor,
                // the same layout setUUIDMajorMinor builds. Hex.encodeHex yields lowercase hex
                // without dashes.
                if (val.length >= 20) {
                    byte[] uuids = new byte[16];
                    System.arraycopy(val, 0, uuids, 0, 16);
                    String prouuid = new String(Hex.encodeHex(uuids));
                    mBeacon.setUuid(prouuid);

                    byte[] majors = new byte[2];
                    System.arraycopy(val, 16, majors, 0, 2);
                    int major = Utils.byte2Int(majors);
                    mBeacon.setMajor(major);

                    byte[] minors = new byte[2];
                    System.arraycopy(val, 18, minors, 0, 2);
                    int minor = Utils.byte2Int(minors);
                    mBeacon.setMinor(minor);
                }
            } else if (uuid.equals(BrightUuidV2.BRT_CHARACTERISTIC_POWERANDINTERVAL_UUID.toString().toUpperCase())) {
                // Packed layout: byte 0 is the high mode byte, byte 1 the low mode flags, byte 2
                // the tx code, byte 3 measured power, then two-byte adv, battery, temperature and
                // light intervals at offsets 4, 6, 8 and 10.
                if (val.length < 12) {
                    return;
                }
                int tx = Utils.byte2Int(new byte[]{val[2]});
                mBeacon.setTxPower(Util.matchTXValueV3(tx));

                // The single byte is shifted down by 256, so if byte2Int yields 191 the stored
                // measured power is -65.
                int ms = Utils.byte2Int(new byte[]{val[3]}) - 256;
                mBeacon.setMeasuredPower(ms);

                int advinterval = Utils.byte2Int(new byte[]{val[4], val[5]});
                mBeacon.setAdIntervalMillis(advinterval);

                int batinterval = Utils.byte2Int(new byte[]{val[6], val[7]});
                mBeacon.setBatteryIntervalMillis(batinterval);

                int tepinterval = Utils.byte2Int(new byte[]{val[8], val[9]});
                mBeacon.setTemperatureIntervalMillis(tepinterval);

                int liginterval = Utils.byte2Int(new byte[]{val[10], val[11]});
                mBeacon.setLightIntervalMillis(liginterval);

                // The masked value is stored as-is, so an enabled flag is stored as 2, not 1.
                int autoSleep = val[1] & 0x02;
                mBeacon.setAutoSleep(autoSleep);


                // Mode from bits 0x04, 0x08 and 0x10. For example, 0x14 has bit 0x04 set, 0x08
                // clear and 0x10 set, so it gives 2. When bits 0x04 and 0x08 agree, bit 0x10 is
                // ignored: both clear gives 0 and both set gives 5. setModePowerInterval applies
                // the inverse encoding.
                int advMode = 0;
                int bit2 = val[1] & 0x04;
                int bit3 = val[1] & 0x08;
                int bit4 = val[1] & 0x10;
                if ((bit2 == 0) && (bit3 == 0)) {
                    advMode = 0;
                } else if ((bit2 != 0) && (bit3 == 0) && (bit4 == 0)) {
                    advMode = 1;
                } else if ((bit2 != 0) && (bit3 == 0) && (bit4 != 0)) {
                    advMode = 2;
                } else if ((bit2 == 0) && (bit3 != 0) && (bit4 == 0)) {
                    advMode = 3;
                } else if ((bit2 == 0) && (bit3 != 0) && (bit4 != 0)) {
                    advMode = 4;
                } else if ((bit2 != 0) && (bit3 != 0)) {
                    advMode = 5;
                }
                mBeacon.setAdvMode(advMode);


                int deviceMode = val[1] & 0x01;
                mBeacon.setDeviceMode(deviceMode);

                // The raw mode bytes are kept so setModePowerInterval can change only the bits it
                // knows and send every other bit back unchanged.
                mBeacon.setModeByteHiegh(val[0]);
                mBeacon.setModeByteLow(val[1]);

            } else if (uuid
                    .equals(BrightUuidV2.BRT_CHARACTERISTIC_NAME_UUID.toString().toUpperCase())) {
                // Bytes are decoded with the platform default charset, then passed through
                // Util.MatchCode before storing.
                String name = new String(val);
                mBeacon.setName(Util.MatchCode(name));
            } else if (uuid.equals(BrightUuidV2.BRT_CHARACTERISTIC_DEFAULT_UUID
                    .toString().toUpperCase())) {
                // byte 18 holds the length of the URL stored at the start
                if (val.length >= 19 && (val[18] & 0xff) <= val.length) {
                    // Byte 18 is the URL length. For a 20-byte value with byte 18 equal to 5, the
                    // first 5 bytes become the URL string.
                    int len = val[18] & 0xff;
                    byte[] urls = new byte[len];
                    System.arraycopy(val, 0, urls, 0, len);
                    String eddystoneurl = new String(urls);
                    mBeacon.setUrl(Util.MatchCode(eddystoneurl));
                }
            } else if (uuid.equals(BrightUuidV2.BRT_OAD_CHARACTERISTIC_NOTIFY_UUID
                    .toString().toUpperCase())) {
                // Firmware-notify layout: bytes 0-1 give the hardware type and bytes 2-3 the
                // firmware number.
                if (val.length < 4) {
                    return;
                }
                int hardwareType = Utils.byte2Int(new byte[]{val[0],val[1]});
                int firmwareNum = Utils.byte2Int(new byte[]{val[2],val[3]});
                mBeacon.setHardwareType(hardwareType);
                mBeacon.setFirmwareNum(firmwareNum);
            } else if (uuid
                    .equals(BrightUuidV2.BRT_CHARACTERISTIC_SENSOR_UUID.toString().toUpperCase())) {
                // Sensor layout: byte 0 is battery, byte 1 temperature and bytes 2-3 light.
                if (val.length < 4) {
                    return;
                }

                int battery = Utils.byte2Int(new byte[]{val[0]});
                int temperature = Utils.byte2Int(new byte[]{val[1]});
                int light = Utils.byte2Int(new byte[]{val[2],val[3]});

                mBeacon.setBattery(battery);
                mBeacon.setTemperature(temperature);
                mBeacon.setLight(light);
            } else if (uuid.equals(BrightUuid.BRT_CHARACTERISTIC_NAME_UUID.toString().toUpperCase())) {

                String name = new String(val);
                mBeacon.setName(Util.MatchCode(name));

            } else if (uuid.equals(BrightUuid.BRT_CHARACTERISTIC_MAJOR_UUID.toString().toUpperCase())) {

                // Per-field characteristics from here on are decoded from their whole value, with
                // no length check.
                int major = Utils.byte2Int(val);
                mBeacon.setMajor(major);

            } else if (uuid.equals(BrightUuid.BRT_CHARACTERISTIC_MINOR_UUID.toString().toUpperCase())) {

                int minor = Utils.byte2Int(val);
                mBeacon.setMinor(minor);

            } else if (uuid.equals(BrightUuid.BRT_CHARACTERISTIC_UUID_UUID.toString().toUpperCase())) {

                String prouuid = new String(Hex.encodeHex(val));
                mBeacon.setUuid(prouuid);

            } else if (uuid.equals(BrightUuid.BRT_OAD_CHARACTERISTIC_VERSION_UUID.toString().toUpperCase())) {
                if (val == null) {
                    mBeacon.setHardwareType(0);
                    mBeacon.setFirmwareNum(0);

                } else if (val.length <= 2) {
                    mBeacon.setHardwareType(0);
                    mBeacon.setFirmwareNum(0);

                } else {

                    // The hardware type is byte 0 taken as a signed byte. The firmware number is
                    // bytes 1-2 big-endian, so {x, 0x01, 0x02} gives 0x0102 = 258. Values of two
                    // bytes or fewer set both to 0.
                    int hardwareType = val[0];
                    int firmwareNum = val[1] << 8 & 0xff00 | val[2] & 0xff;

                    mBeacon.setHardwareType(hardwareType);
                    mBeacon.setFirmwareNum(firmwareNum);
                }

            } else if (uuid.equals(BrightUuid.BRT_CHARACTERISTIC_MEASUREDPOWER_UUID.toString().toUpperCase())) {

                // Same shift by 256 as the packed layout: a raw 191 becomes -65.
                int mpower = Utils.byte2Int(val) - 256;
                mBeacon.setMeasuredPower(mpower);

            } else if (uuid.equals(BrightUuid.BRT_CHARACTERISTIC_TXPOWER_UUID.toString().toUpperCase())) {
                int txpower = Utils.byte2Int(val);

                // Per-field tx codes go through Util.matchTXValue, while the packed layout uses
                // matchTXValueV3; the two conversions must stay paired with their write paths.
                mBeacon.setTxPower(Util.matchTXValue(txpower));


            } else if (uuid.equals(BrightUuid.BRT_CHARACTERISTIC_TXINTERVAL_UUID.toString().toUpperCase())) {
                int advinter = Utils.byte2Int(val);
                mBeacon.setAdIntervalMillis(advinter);

            } else if (uuid.equals(BrightUuid.BRT_CHARACTERISTIC_BATTERY_UUID.toString().toUpperCase())) {
                int battery = Utils.byte2Int(val);
                mBeacon.setBattery(battery);
            } else if (uuid.equals(BrightUuid.BRT_CHARACTERISTIC_TEMPERATURE_UUID.toString().toUpperCase())) {
                int temperature = Utils.byte2Int(val);
                mBeacon.setTemperature(temperature);
            } else if (uuid.equals(BrightUuid.BRT_CHARACTERISTIC_BATTERYINTERVAL_UUID.toString().toUpperCase())) {
                int batteryIntervalMillis = Utils.byte2Int(val);
                mBeacon.setBatteryIntervalMillis(batteryIntervalMillis);
            } else if (uuid.equals(BrightUuid.BRT_CHARACTERISTIC_TEMPERATUREINTERVAL_UUID.toString().toUpperCase())) {
                int temperatureIntervalMillis = Utils.byte2Int(val);
                mBeacon.setTemperatureIntervalMillis(temperatureIntervalMillis);
            } else if (uuid.equals(BrightUuid.BRT_CHARACTERISTIC_LIGHTINTERVAL_UUID.toString().toUpperCase())) {
                int lightIntervalMillis = Utils.byte2Int(val);
                mBeacon.setLightIntervalMillis(lightIntervalMillis);
            } else if (uuid.equals(BrightUuid.BRT_CHARACTERISTIC_DEVOPUB_UUID.toString().toUpperCase())) {
                int mode = Utils.byte2Int(val);
                mBeacon.setDeviceMode(mode);
            } else if (uuid.equals(BrightUuid.BRT_CHARACTERISTIC_AUTO_SLEEP_UUID.toString().toUpperCase())) {
                int autoSleep = Utils.byte2Int(val);
                mBeacon.setAutoSleep(autoSleep);
            }
        }
    }


    /**
     * Drives a serial read chain. Each call requests one queued characteristic, and the receiver
     * calls it again after every read or notification, so at most one read from this chain is
     * outstanding. On the first call that finds the queue empty, the flag is set and
     * onAuthentication fires. Later empty calls do nothing.
     */
    @SuppressWarnings("deprecation")
	private void readCharacteristics() {
        if (!toFetch.isEmpty()) {
            BleGattCharacteristic b = toFetch.remove();
            if (b != null) {
                getIble().requestReadCharacteristic(mDeviceAddress, b);
            }
        } else {
            if (mListener != null && !mAuthentication) {
                mAuthentication = true;
                mListener.onAuthentication(mBeacon);
            }
        }
    }

    /**
     * Resets the connection and authentication flags, then unregisters the receiver so a later
     * connect() registers it afresh. Unregister failures are printed and swallowed, and the
     * listener is told DISCONNECTED with the given status.
     */
    private void onDeviceDisconnected(int status) {
        mConnected = false;
        mAuthentication = false;

        try {
            if (mRegisterReceiver) {
                mContext.unregisterReceiver(mBleReceiver);
                mRegisterReceiver = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (mListener != null) {
            mListener.onConnectedState(mBeacon, DISCONNECTED, status);
        }
    }


    /**
     * Looks up by uppercase UUID string; returns null for anything not found during discovery,
     * which every caller checks.
     */
    private BleGattCharacteristic getBleGattCharacteristic(UUID uuid) {
        return beaconCharas.get(uuid.toString().toUpperCase());
    }


    /**
     * Runs after successful service discovery. It records the characteristics, detects the key and
     * firmware layouts, rebuilds the read queue, then writes the key; the result arrives later as
     * a characteristic_write broadcast. Without any key characteristic it disconnects, and the
     * receiver then reports INVALID_HARDWARE because characteristics were found but hasAPPKEY is
     * 0.
     */
    private void displayGattServices(List<BleGattService> gattServices) {
        if (gattServices == null) {
            return;
        }

        // Reset first so a rediscovery after reconnecting detects the layouts afresh instead of
        // keeping stale values.
        hasAPPKEY = 0;
        wareType = 0;

        boolean hasAPPKEYV1 = false;
        boolean hasAPPKEYV2 = false;

        // Loops through available GATT Services.
        for (BleGattService gattService : gattServices) {
            String uuids = gattService.getUuid().toString().toUpperCase();
            List<BleGattCharacteristic> gattCharacteristics = gattService
                    .getCharacteristics();

            for (BleGattCharacteristic gattCharacteristic : gattCharacteristics) {
                String uuid = gattCharacteristic.getUuid().toString().toUpperCase();
                // Both the per-characteristic flags and hasAPPKEY are set. The flags decide which
                // key characteristic is written, while hasAPPKEY decides which write layout
                // writeValues uses.
                if (isAuthSeedCharacteristicV2(uuid)) {
                    hasAPPKEYV2 = true;
                    hasAPPKEY = 2;
                }

                if (isAuthSeedCharacteristicV1(uuid)) {
                    hasAPPKEYV1 = true;
                    hasAPPKEY = 1;
                }

                if (isBlockCharacteristicV2(uuid)) {
                    wareType = 2;
                }

                if (isBlockCharacteristicV1(uuid)) {
                    wareType = 1;
                }

                beaconCharas.put(uuid, gattCharacteristic);

                if (BrightUuidV2.BRTCHARSUUIDS.containsKey(uuid)) {
                    BleCharas.put(uuid, gattCharacteristic);
                }

                if (BrightUuid.BRTCHARSUUIDS.containsKey(uuid)) {
                    BleCharas.put(uuid, gattCharacteristic);
                }
            }
        }

        // The queue is rebuilt from HashMap values, so read order follows the map's iteration
        // order, not discovery order.
        toFetch.clear();
        toFetch.addAll(BleCharas.values());


        // The packed key is preferred when both exist. The per-field key gets "01" appended, so 32
        // hex characters become 34, which decodes to 17 bytes.
        if (hasAPPKEYV2) {
            writeAPPKEY(APPKEY, getBleGattCharacteristic(BrightUuidV2.BRT_CHARACTERISTIC_KEY_UUID));
        } else if (hasAPPKEYV1) {
            writeAPPKEY(APPKEY + "01", getBleGattCharacteristic(BrightUuid.BRT_CHARACTERISTIC_KEY_UUID));
        } else {
            disconnect();

        }
    }

    /**
     * These predicates compare against uppercase UUID strings, so callers must pass uppercase
     * input; the receiver and displayGattServices both uppercase first.
     */
    private boolean isAuthSeedCharacteristicV2(String uuid) {
        return uuid.equals(BrightUuidV2.BRT_CHARACTERISTIC_KEY_UUID
                .toString().toUpperCase());
    }

    private boolean isAuthSeedCharacteristicV1(String uuid) {
        return uuid.equals(BrightUuid.BRT_CHARACTERISTIC_KEY_UUID.toString().toUpperCase());
    }

    private boolean isNotifyCharacteristicV1(String uuid) {
        return uuid.equals(BrightUuid.BRT_OAD_CHARACTERISTIC_NOTIFY_UUID.toString().toUpperCase());
    }

    private boolean isBlockCharacteristicV1(String uuid) {
        return uuid.equals(BrightUuid.BRT_OAD_CHARACTERISTIC_BLOCK_UUID.toString().toUpperCase());
    }

    private boolean isBlockCharacteristicV2(String uuid) {
        return uuid.equals(BrightUuidV2.BRT_OAD_CHARACTERISTIC_BLOCK_UUID
                .toString().toUpperCase());
    }


    /**
     * 写APPKEY
     */
    private void writeAPPKEY(String appkey, BleGattCharacteristic mCharacteristic) {
        // When not connected it calls connect instead and returns without writing. The key is then
        // written by displayGattServices after discovery. Odd-length or non-hex keys raise
        // DecoderException and end the session with a disconnect.
        if (!isConnected()) {
            connect();
            return;
        }
        try {
            byte[] data = Hex.decodeHex(appkey.toCharArray());
            mCharacteristic.setValue(data);
            getIble().requestWriteCharacteristic(mDeviceAddress, mCharacteristic,"验证APPKEY");
        } catch (DecoderException e) {
            e.printStackTrace();
            disconnect();
        }

    }

    /**
     * Builds the 20-byte packed value in initBeacon's layout: the dashes are stripped and the 32
     * hex digits decode to 16 bytes, followed by two bytes each for major and minor. A missing
     * characteristic or a hex decoding failure reports FAILURE to the listener.
     */
    private void setUUIDMajorMinor(String uuid, int major, int minor) {
        System.out.println(String.format("uuid:%s,major:%d,minor:%d", uuid, major, minor));

        if (!isConnected()) {
            L.e("beacon未连接，不能更新参数");
            return;
        }
        BleGattCharacteristic character = getBleGattCharacteristic(BrightUuidV2.BRT_CHARACTERISTIC_UUID_UUID);
        if (character == null) {
            if (mListener != null) {
                mListener.onUpdateBeaconSuccess(mBeacon,FAILURE);
            }
            return;
        }

        byte[] value = new byte[20];
        try {
            byte[] uuidBytes = Hex.decodeHex(uuid.replaceAll("-", "").toCharArray());
            byte[] majorBytes = Utils.inttobyte(major);
            byte[] minorBytes = Utils.inttobyte(minor);
            System.arraycopy(uuidBytes, 0, value, 0, 16);
            // Only the first two bytes of each Utils.inttobyte result are copied, filling offsets
            // 16-17 and 18-19.
            System.arraycopy(majorBytes, 0, value, 16, 2);
            System.arraycopy(minorBytes, 0, value, 18, 2);
        } catch (DecoderException e) {
            e.printStackTrace();
            toFetchConfig.remove(BrightUuidV2.BRT_CHARACTERISTIC_UUID_UUID
                    .toString().toUpperCase());
            if (mListener != null) {
                mListener.onUpdateBeaconSuccess(mBeacon,FAILURE);
            }
            return;
        }
        character.setValue(value);
        getIble().requestWriteCharacteristic(mDeviceAddress,character,"UUIDMajorMinor");
    }

    /**
     * Re-encodes the packed mode, power and interval characteristic from the device's current mode
     * bytes, changing only the flag bits requested. Any argument equal to -10000 means keep the
     * current value: that value is taken from mBeacon and also copied into tempConfig, so
     * updateBeacon writes back the same value after the acknowledgement.
     */
    private void setModePowerInterval(int dmode, int autoSleep, int advMode, int txPower, int msPower, int adInterval, int baInterval, int tpInterval, int lightInterval) {
        System.out.println(String.format("dmode:%d,autoSleep:%d,advMode:%d,txPower:%d,msPower:%d,advInter:%d,batInter:%d,tpInter:%d,lightInter:%d", dmode, autoSleep, advMode, txPower, msPower, adInterval, baInterval, tpInterval, lightInterval));

        if (!isConnected()) {
            L.e("beacon未连接，不能更新参数");
            return;
        }
        BleGattCharacteristic character = getBleGattCharacteristic(BrightUuidV2.BRT_CHARACTERISTIC_POWERANDINTERVAL_UUID);
        if (character == null) {
            if (mListener != null) {
                mListener.onUpdateBeaconSuccess(mBeacon,FAILURE);
            }
            return;
        }

        byte[] value = new byte[20];

        byte[] statebytes = new byte[1];
        byte[] autobytes = new byte[1];
        byte[] txPowerbytes = new byte[1];
        byte[] msPowerbytes = new byte[1];
        byte modeL = mBeacon.getModeByteLow();
        byte modeH = mBeacon.getModeByteHiegh();
        // 1 sets bit 0x01 and 0 clears it; any other value, -10000 included, leaves the bit as
        // read from the device.
        if (0 != dmode && 1 == dmode) {
            modeL |= 0x01;
        } else if (0 == dmode) {
            modeL &= ~0x01;
        }

        // Same rule for the auto-sleep bit 0x02: 1 sets, 0 clears, anything else keeps it.
        if (0 != autoSleep && 1 == autoSleep) {
            modeL |= 0x02;
        } else if (0 == autoSleep) {
            modeL &= ~0x02;
        }

        // Inverse of initBeacon's decoding. For example, case 2 sets 0x04, clears 0x08 and sets
        // 0x10, which decodes back to 2. Cases 0 and 5 leave 0x10 untouched because it is ignored
        // on decode. Values outside 0-5, including -10000, change no mode bit.
        switch (advMode) {
            case 0:
                modeL &= ~0x04;
                modeL &= ~0x08;
                break;
            case 1:
                modeL |= 0x04;
                modeL &= ~0x08;
                modeL &= ~0x10;
                break;
            case 2:
                modeL |= 0x04;
                modeL &= ~0x08;
                modeL |= 0x10;
                break;
            case 3:
                modeL &= ~0x04;
                modeL |= 0x08;
                modeL &= ~0x10;
                break;
            case 4:
                modeL &= ~0x04;
                modeL |= 0x08;
                modeL |= 0x10;
                break;
            case 5:
                modeL |= 0x04;
                modeL |= 0x08;
                break;
        }
        L.d("mode1:" + String.format("%02X", modeL));
        statebytes[0] = modeH;
        autobytes[0] = modeL;

        // A supplied txPower was already converted by matchTXValueV3 in writeValues; the fallback
        // converts the beacon's stored value the same way before the byte cast.
        if (-10000 != txPower) {
            txPowerbytes[0] = (byte) txPower;
        } else {
            txPowerbytes[0] = (byte) Util.matchTXValueV3(mBeacon.getTxPower());
            tempConfig.setTxPower(mBeacon.getTxPower());
        }

        if (-10000 != msPower) {
            msPowerbytes[0] = (byte) msPower;
        } else {
            // The byte cast keeps the low eight bits, so -65 is sent as 0xBF, which initBeacon
            // reads back as 191 - 256 = -65.
            msPowerbytes[0] = (byte) mBeacon.getMeasuredPower();
            tempConfig.setMeasuredPower(mBeacon.getMeasuredPower());
        }

        byte[] adIntervalbytes;
        if (-10000 != adInterval) {
            // Intervals are sent as the first two bytes of Utils.inttobyte, placed at the same
            // offsets initBeacon reads from.
            adIntervalbytes = Utils.inttobyte(adInterval);
        } else {
            adIntervalbytes = Utils.inttobyte(mBeacon.getAdIntervalMillis());
            tempConfig.setAdIntervalMillis(mBeacon.getAdIntervalMillis());
        }

        byte[] baIntervalbytes;
        if (-10000 != baInterval) {
            baIntervalbytes = Utils.inttobyte(baInterval);
        } else {
            baIntervalbytes = Utils.inttobyte(mBeacon.getBatteryIntervalMillis());
            tempConfig.setBatteryIntervalMillis(mBeacon.getBatteryIntervalMillis());
        }

        byte[] tpIntervalbytes;
        if (-10000 != tpInterval) {
            tpIntervalbytes = Utils.inttobyte(tpInterval);
        } else {
            tpIntervalbytes = Utils.inttobyte(mBeacon.getTemperatureIntervalMillis());
            tempConfig.setTemperatureIntervalMillis(mBeacon.getTemperatureIntervalMillis());
        }

        byte[] lpIntervalbytes;
        if (-10000 != lightInterval) {
            lpIntervalbytes = Utils.inttobyte(lightInterval);
        } else {
            lpIntervalbytes = Utils.inttobyte(mBeacon.getLightIntervalMillis());
            tempConfig.setLightIntervalMillis(mBeacon.getLightIntervalMillis());
        }

        System.arraycopy(statebytes, 0, value, 0, 1);
        System.arraycopy(autobytes, 0, value, 1, 1);
        System.arraycopy(txPowerbytes, 0, value, 2, 1);
        System.arraycopy(msPowerbytes, 0, value, 3, 1);
        System.arraycopy(adIntervalbytes, 0, value, 4, 2);
        System.arraycopy(baIntervalbytes, 0, value, 6, 2);
        System.arraycopy(tpIntervalbytes, 0, value, 8, 2);
        System.arraycopy(lpIntervalbytes, 0, value, 10, 2);
        value[12] = 0;
        value[13] = 0;
        value[14] = 0;
        value[15] = 0;
        value[16] = 0;
        value[17] = 0;
        value[18] = 0;
        value[19] = 0;

        character.setValue(value);
        getIble().requestWriteCharacteristic(mDeviceAddress,character,"ModePowerInterval");
    }


    /**
     * 连接信标
     */
    public void connect() {
        // Does nothing while connected. Otherwise it registers the receiver before requesting the
        // connection, so the gatt_connected broadcast and the later service discovery broadcast
        // find it listening.
        if (!isConnected()) {
            try {
                if (!mRegisterReceiver) {
                    mContext.registerReceiver(mBleReceiver,
                            BleService.getIntentFilter());// 注册广播
                    mRegisterReceiver = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            getIble().requestConnect(mDeviceAddress);
        }
    }

    /**
     * 断开Beacon连接
     */
    public void disconnect() {
        // Only requests the disconnect. Flag reset, unregistering and the listener call happen
        // when the gatt_disconnected broadcast reaches onDeviceDisconnected.
        if (isConnected()) {
            getIble().disconnect(mDeviceAddress);
        }
    }

    /**
     * 判断是否连接
     */
    public boolean isConnected() {
        return mConnected;
    }

    /**
     * 设置默认初始化参数
     */
    public void setDefault() {

        // Every field is set explicitly, so writeValues takes nothing from the beacon's current
        // state except the adv mode, which this config leaves at whatever ZalvaNiaConfig starts
        // with.
        ZalvaNiaConfig configBeacon = new ZalvaNiaConfig();
        configBeacon.setUuid("E2C56DB5-DFFB-48D2-B060-D0F5A71096E0");
        configBeacon.setName("DemoTag");
        configBeacon.setMajor(0);
        configBeacon.setMinor(0);
        configBeacon.setdevolMode(0);
        configBeacon.setMeasuredPower(-65);
        configBeacon.setTxPower(ZalvaNiaPower.ZalvaNiaPowerLevelDefault);
        configBeacon.setAdIntervalMillis(800);
        configBeacon.setBatteryIntervalMillis(0);
        configBeacon.setTemperatureIntervalMillis(0);
        configBeacon.setLightIntervalMillis(0);
        configBeacon.setAutoSleepEnable(0);
        writeValues(configBeacon);
    }


    /**
     * 批量设置设备参数
     *
     * @param config beacon的所有配置信息
     */
    public void writeValues(ZalvaNiaConfig config) {

        // Writes a whole config. A field of -10000 (or an empty string) means leave unchanged and
        // is filled into tempConfig from mBeacon. Each write first records its characteristic in
        // toFetchConfig so acknowledgements can be matched. Writes are requested back-to-back
        // without waiting. With hasAPPKEY 0 no write is issued, toFetchConfig stays empty and no
        // result callback fires.
        if (config == null) {
            L.e("参数不能空");
            return;
        }
        errorCount = 0;
        errorLog = "";
        tempConfig = config;

        toFetchConfig = new HashMap<String, String>();

        String uuid = config.getUuid();
        int major = config.getMajor();
        int minor = config.getMinor();

        // The packed layout sends UUID, major and minor in one write, so unset parts are taken
        // from mBeacon first. For example, major 5 with the rest unset sends the beacon's UUID and
        // minor together with 5.
        if (!TextUtils.isEmpty(uuid) || -10000 != major || -10000 != minor) {

            if (TextUtils.isEmpty(uuid)) {
                uuid = mBeacon.getUuid();
                tempConfig.setUuid(uuid);
            } else {
                // The per-field layout writes only the parts that were supplied, each as its own
                // characteristic write.
                if (hasAPPKEY == 1) {
                    toFetchConfig.put(BrightUuid.BRT_CHARACTERISTIC_UUID_UUID
                            .toString().toUpperCase(), "uuid");
                    writeUUID(uuid);
                }
            }

            if (-10000 == major) {
                major = mBeacon.getMajor();
                tempConfig.setMajor(major);
            } else {
                if (hasAPPKEY == 1) {
                    toFetchConfig.put(BrightUuid.BRT_CHARACTERISTIC_MAJOR_UUID
                            .toString().toUpperCase(), "major");
                    writeMajor(major);
                }
            }

            if (-10000 == minor) {
                minor = mBeacon.getMinor();
                tempConfig.setMinor(minor);
            } else {
                if (hasAPPKEY == 1) {
                    toFetchConfig.put(BrightUuid.BRT_CHARACTERISTIC_MINOR_UUID
                            .toString().toUpperCase(), "minor");
                    writeMinor(minor);
                }
            }

            if (hasAPPKEY == 2) {
                toFetchConfig.put(BrightUuidV2.BRT_CHARACTERISTIC_UUID_UUID
                        .toString().toUpperCase(), "uuidmajorminor");
                setUUIDMajorMinor(uuid, major, minor);

            }
        }

        int dmode = config.getdevolMode();
        int autoSleep = config.isAutoSleepEnable();
        int advMode = config.getAdvMode();
        // The tx value is converted to the chosen layout's code here. With hasAPPKEY 0 it stays 0,
        // which is not -10000, so the group condition below is always met in that case.
        int txPower = 0;
        if (hasAPPKEY == 1) {
            txPower = Util.matchTXValue(config.getTxPower());
        } else if (hasAPPKEY == 2) {
            txPower = Util.matchTXValueV3(config.getTxPower());
        }

        int msPower = config.getMeasuredPower();
        int adInterval = config.getAdIntervalMillis();
        int baInterval = config.getBatteryIntervalMillis();
        int tpInterval = config.getTemperatureIntervalMillis();
        int lightInterval = config.getLightIntervalMillis();

        // The packed path always sends all fields in one write, while the per-field path writes
        // each supplied field and fills the rest of tempConfig from mBeacon.
        if (-10000 != dmode || -10000 != autoSleep || -10000 != advMode || -10000 != txPower || -10000 != msPower || -10000 != adInterval || -10000 != baInterval || -10000 != tpInterval || -10000 != lightInterval) {

            if (hasAPPKEY == 2) {
                toFetchConfig.put(BrightUuidV2.BRT_CHARACTERISTIC_POWERANDINTERVAL_UUID
                        .toString().toUpperCase(), "ModePowerInterval");
                setModePowerInterval(dmode, autoSleep, advMode, txPower, msPower, adInterval, baInterval, tpInterval, lightInterval);

            } else if (hasAPPKEY == 1) {
                if (-10000 != dmode) {
                    toFetchConfig.put(BrightUuid.BRT_CHARACTERISTIC_DEVOPUB_UUID.toString().toUpperCase(), "deveMode");
                    writeDevolMode(dmode);
                } else {
                    tempConfig.setdevolMode(mBeacon.getDeviceMode());
                }
                if (-10000 != autoSleep) {
                    toFetchConfig.put(BrightUuid.BRT_CHARACTERISTIC_AUTO_SLEEP_UUID.toString().toUpperCase(), "autoSleep");
                    writeAutoSleepEnable(autoSleep);
                } else {
                    tempConfig.setAutoSleepEnable(mBeacon.getAutoSleep());
                }
                if (-10000 != txPower) {
                    toFetchConfig.put(BrightUuid.BRT_CHARACTERISTIC_TXPOWER_UUID.toString().toUpperCase(), "txPower");
                    writeTXPower(txPower);
                } else {
                    tempConfig.setTxPower(mBeacon.getTxPower());
                }
                if (-10000 != msPower) {
                    toFetchConfig.put(BrightUuid.BRT_CHARACTERISTIC_MEASUREDPOWER_UUID.toString().toUpperCase(), "msPower");
                    writeMeasuredPower(msPower);
                } else {
                    tempConfig.setMeasuredPower(mBeacon.getMeasuredPower());
                }
                if (-10000 != adInterval) {
                    toFetchConfig.put(BrightUuid.BRT_CHARACTERISTIC_TXINTERVAL_UUID.toString().toUpperCase(), "advInterval");
                    writeAdvertisingIntervalMillis(adInterval);
                } else {
                    tempConfig.setAdIntervalMillis(mBeacon.getAdIntervalMillis());
                }
                if (-10000 != baInterval) {
                    toFetchConfig.put(BrightUuid.BRT_CHARACTERISTIC_BATTERYINTERVAL_UUID.toString().toUpperCase(), "baInterval");
                    writeBatteryIntervalMillis(baInterval);
                } else {
                    tempConfig.setBatteryIntervalMillis(mBeacon.getBatteryIntervalMillis());
                }
                if (-10000 != tpInterval) {
                    toFetchConfig.put(BrightUuid.BRT_CHARACTERISTIC_TEMPERATUREINTERVAL_UUID.toString().toUpperCase(), "tpInterval");
                    writeTemperatureIntervalMillis(tpInterval);
                } else {
                    tempConfig.setTemperatureIntervalMillis(mBeacon.getTemperatureIntervalMillis());
                }
                if (-10000 != lightInterval) {
                    toFetchConfig.put(BrightUuid.BRT_CHARACTERISTIC_LIGHTINTERVAL_UUID.toString().toUpperCase(), "lightInterval");
                    writeLightIntervalMillis(lightInterval);
                } else {
                    tempConfig.setLightIntervalMillis(mBeacon.getLightIntervalMillis());
                }
            }
        }

        // Names go through setName for the packed layout and writeName for the per-field one. Both
        // reject names that are empty or longer than 16 characters.
        if (!TextUtils.isEmpty(config.getName())) {
            if (hasAPPKEY == 2) {
                toFetchConfig.put(BrightUuidV2.BRT_CHARACTERISTIC_NAME_UUID
                        .toString().toUpperCase(), "name");
                setName(config.getName());
            } else if (hasAPPKEY == 1) {
                toFetchConfig.put(BrightUuid.BRT_CHARACTERISTIC_NAME_UUID
                        .toString().toUpperCase(), "name");
                writeName(config.getName());
            }
        } else {
            tempConfig.setName(mBeacon.getName());
        }

        // URLs are written only with the packed layout; with the per-field layout a supplied URL
        // is skipped and mBeacon keeps its URL.
        if (!TextUtils.isEmpty(config.getUrl())) {
            if (hasAPPKEY == 2) {
                toFetchConfig.put(BrightUuidV2.BRT_CHARACTERISTIC_DEFAULT_UUID
                        .toString().toUpperCase(), "EddyStoneURL");
                setEddyStoneURL(config.getUrl());
            }
        } else {
            tempConfig.setUrl(mBeacon.getUrl());
        }

    }


    /**
     * 获取设备配置参数
     *
     * @return beacon的所有配置信息
     */
    public ZalvaNia getValues() {
        // Returns null until the key has been accepted and every queued characteristic has been
        // read, because only then does mBeacon hold device values.
        if (!mAuthentication) {
            L.e("APPKEY未验证通过或初始化beacon参数失败");

            return null;
        }

        return mBeacon;
    }


    /**
     * 设置APPKEY 用于验证权限
     */
    public void setAppKey(String appkey) {
        // Rejects anything but exactly 32 characters and affects only key writes made after this
        // call. The value is stored only in the field here.
        if(TextUtils.isEmpty(appkey)||appkey.length()!=32){
            L.e("非法的APPKEY参数");
            return;
        }
        this.APPKEY = appkey;
    }

    /**
     * Packed-layout name write, limited to 16 characters. An invalid name removes the pending
     * entry and reports FAILURE. The string is handed to character.setValue without the NUL
     * padding writeName adds.
     */
    private void setName(String name) {
        System.out.println("name:" + name);
        if (!isConnected()) {
            L.e("beacon未连接，不能更新参数");
            return;
        }
        if (TextUtils.isEmpty(name) || name.length() > 16) {
            L.e("非法的设备名称参数");
            toFetchConfig.remove(BrightUuidV2.BRT_CHARACTERISTIC_NAME_UUID
                    .toString().toUpperCase());
            if (mListener != null) {
                mListener.onUpdateBeaconSuccess(mBeacon,FAILURE);
            }
            return;
        }
        BleGattCharacteristic character = getBleGattCharacteristic(BrightUuidV2.BRT_CHARACTERISTIC_NAME_UUID);
        if (character == null) {
            return;
        }

        character.setValue(name);

        getIble().requestWriteCharacteristic(mDeviceAddress,character,"name");
    }

    /**
     * 更新EddyStoneURL
     *
     * @param url eddystone协议 中的URL
     */
    public void setEddyStoneURL(String url) {
        // Also public. It accepts 3 to 17 characters and encodes them with EddyStone.urlToBytes.
        // An invalid URL reports FAILURE only when writeValues had queued it; a direct call just
        // logs. A valid direct call still has its acknowledgement handled by the config branch,
        // which reports the outcome if toFetchConfig exists and is empty.
        if (!isConnected()) {
            L.e("beacon未连接，不能更新参数");
            return;
        }
        if (TextUtils.isEmpty(url) || url.length() < 3 || url.length() > 17) {
            L.e("非法的EddyStoneURL参数");
            if (toFetchConfig != null && toFetchConfig.remove(BrightUuidV2.BRT_CHARACTERISTIC_DEFAULT_UUID
                    .toString().toUpperCase()) != null && mListener != null) {
                mListener.onUpdateBeaconSuccess(mBeacon,FAILURE);
            }
            return;
        }
        BleGattCharacteristic character = getBleGattCharacteristic(BrightUuidV2.BRT_CHARACTERISTIC_DEFAULT_UUID);
        if (character == null) {
            return;
        }
        EddyStoneURL = url;
        character.setValue(EddyStone.urlToBytes(url));
        getIble().requestWriteCharacteristic(mDeviceAddress,character,"EddyStoneURL");
    }

    /**
     * Sends the firmware header. With wareType 2 it uses the packed block characteristic, whose
     * acknowledgement the receiver routes through the block branch; otherwise it uses the
     * per-field notify characteristic. Not being connected reports -2, and a missing
     * characteristic or null data reports -3.
     */
    private void writeNotify(byte[] bytes, WriteCallback writeCallback) {
        if (!isConnected()) {
            L.w("设备未连接，不能更新固件");
            if (writeCallback != null) {
                writeCallback.onError(new BRTThrowable("", -2));
            }
            return;
        }
        UUID uuid = null;
        if (wareType == 2) {
            uuid = BrightUuidV2.BRT_OAD_CHARACTERISTIC_BLOCK_UUID;
        } else {
            uuid = BrightUuid.BRT_OAD_CHARACTERISTIC_NOTIFY_UUID;
        }

        BleGattCharacteristic character = getBleGattCharacteristic(uuid);
        if (character == null) {
            writeCallback.onError(new BRTThrowable("", -3));
            return;
        }
        if (bytes == null) {
            writeCallback.onError(new BRTThrowable("", -3));
            return;
        }

        mWriteCallback = writeCallback;

        character.setValue(bytes);

        getIble().requestWriteCharacteristic(mDeviceAddress,character,"writeBlock");
    }

    /**
     * Sends one firmware block on the layout's block characteristic. It keeps the callback for the
     * receiver to call on acknowledgement and uses the same -2 and -3 error codes as writeNotify.
     */
    private void writeBlock(byte[] bytes, WriteCallback writeCallback) {
        if (!isConnected()) {
            L.w("设备未连接，不能更新固件");
            if (writeCallback != null) {
                writeCallback.onError(new BRTThrowable("", -2));
            }
            return;
        }
        UUID uuid = null;
        if (wareType == 2) {
            uuid = BrightUuidV2.BRT_OAD_CHARACTERISTIC_BLOCK_UUID;
        } else {
            uuid = BrightUuid.BRT_OAD_CHARACTERISTIC_BLOCK_UUID;
        }

        BleGattCharacteristic character = getBleGattCharacteristic(uuid);
        if (character == null) {
            writeCallback.onError(new BRTThrowable("", -3));
            return;
        }
        if (bytes == null) {
            writeCallback.onError(new BRTThrowable("", -3));
            return;
        }

        mWriteCallback = writeCallback;

        character.setValue(bytes);

        getIble().requestWriteCharacteristic(mDeviceAddress,character,"writeBlock");
    }


    /**
     * 检测固件版本信息是否最新
     */
    public void checkBeaconFirmWare() {

        // Queries the update service on a new thread, so onFirmWareUpdate is called off the main
        // thread. The listener is called even when the request or parsing fails, with a Hardware
        // whose update flag is left unset. Packed-layout hardware types are sent as four hex
        // digits: 0x0102 becomes "0102". Others are sent in decimal.
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                String type;
                if (hasAPPKEY == 2) {
                    type = String.format("%02x%02x", (byte) (mBeacon.getHardwareType() >> 8 & 0xFF), (byte) (mBeacon.getHardwareType() & 0xFF));
                } else {
                    type = "" + mBeacon.getHardwareType();
                }
                params.add(new BasicNameValuePair("hardwareType", type));
                params.add(new BasicNameValuePair("firmwareNum", "" + mBeacon.getFirmwareNum()));
                BRTHttpRequest brtHttpRequest = new BRTHttpRequest(mContext);
                String result = brtHttpRequest.requestHttpPost("http://sdk.vendor.example:8183/rest/version/deviceVersion", params);
                Hardware hardware = new Hardware();
                if (!TextUtils.isEmpty(result)) {
                    JSONObject jsonObject = null;
                    int firmwareNum = 0;
                    String firmwareBUrl = null;
                    String firmwareAUrl = null;

                    try {
                        jsonObject = new JSONObject(result);
                        if (!jsonObject.isNull("firmwareNum")) {
                            firmwareNum = jsonObject.getInt("firmwareNum");
                        }
                        if (!jsonObject.isNull("firmwareBUrl")) {
                            firmwareBUrl = jsonObject.getString("firmwareBUrl");
                        }
                        if (!jsonObject.isNull("firmwareAUrl")) {
                            firmwareAUrl = jsonObject.getString("firmwareAUrl");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    hardware.setFirmwareNum(firmwareNum);
                    hardware.setFirmwareAUrl(firmwareAUrl);
                    hardware.setFirmwareBUrl(firmwareBUrl);
                    hardware.setHardwareType(mBeacon.getHardwareType());
                    // An update is flagged only when the server's number is higher: a device at 3
                    // with a server value of 5 needs one, and equal numbers do not.
                    if (mBeacon.getFirmwareNum() < firmwareNum) {
                        hardware.setNeedUpdate(true);
                    }
                }

                if (mListener != null) {
                    mListener.onFirmWareUpdate(hardware);
                }
            }
        }).start();
    }

    /**
     * 更新信标固件版本
     *
     * @param hardware 固件信息
     * @param listener 更新进度回调
     */
    public void updateBeaconFirmWare(final Hardware hardware, final ZalvaNiaFirmWareUpdateListener listener) {

        // The parity of the target firmware number picks the image: even uses the B URL and odd
        // the A URL, so 6 loads B and 7 loads A. A local copy is used when present, otherwise the
        // image is fetched on the calling thread. The header goes first, and its acknowledgement
        // starts the block loop.
        if (null == hardware) {
            return;
        }

        if (!hardware.isNeedUpdate()) {
            listener.onError(new BRTThrowable("当前为最新固件，不需要更新。", 4));
            return;
        }

        byte[] hardwardBytes;
        if (hardware.getFirmwareNum() % 2 == 0) {
            L.d("B");
            if (UtilFile.exitesFile(mContext, hardware.getFirmwareBUrl())) {
                hardwardBytes = UtilFile.file2Byte(StorageUtils.getDataPath(mContext, hardware.getFirmwareBUrl()).getPath());
                L.d("B=exitesFile");
            } else {
                L.d("B=not exitesFile");
                hardwardBytes = UtilFile.url2Byte(mContext, hardware.getFirmwareBUrl());
            }
        } else {
            L.d("A");
            if (UtilFile.exitesFile(mContext, hardware.getFirmwareAUrl())) {
                hardwardBytes = UtilFile.file2Byte(StorageUtils.getDataPath(mContext, hardware.getFirmwareAUrl()).getPath());
                L.d("A=exitesFile");
            } else {
                L.d("A=not exitesFile");
                hardwardBytes = UtilFile.url2Byte(mContext, hardware.getFirmwareAUrl());
            }
        }

        if (hardwardBytes == null) {
            if (listener != null) {
                listener.onError(new BRTThrowable("下载固件失败", 1002));
            }
            return;
        }

        // FirmWareData produces the header and splits the image into blocks. Its version is
        // wareType, which later picks the last-block delay.
        final FirmWareData wareData = new FirmWareData();
        wareData.setVersion(wareType);
        wareData.setData(hardwardBytes);
        wareData.setHardwareType(hardware.getHardwareType());
        wareData.setHardwareNum(hardware.getFirmwareNum());

        writeNotify(wareData.getHead(), new WriteCallback() {
            @Override
            public void onSuccess() {
                // A 2000 ms pause after the header is acknowledged, before the first block is
                // sent.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        progressWriteBlock(wareData, listener);
                    }
                }, 2000);
            }

            @Override
            public void onError(BRTThrowable throwable) {
                if (listener != null) {
                    listener.onError(new BRTThrowable("消息头写入失败", -5));
                }
            }
        });
    }

    /**
     * Takes the next block now and schedules its write: 60 ms for ordinary blocks, and for the
     * last one 1500 ms when the version is 2 and 2500 ms otherwise. writeBlockStep's success path
     * calls back here, so blocks go out one acknowledgement at a time.
     */
    private void progressWriteBlock(final FirmWareData wareData, final ZalvaNiaFirmWareUpdateListener listener) {
        final byte[] blocks = wareData.nextBlock();

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                writeBlockStep(blocks, wareData, listener);
            }
        }, wareData.isLast() ? (wareData.getVersion() == 2 ? 1500 : 2500) : 60);
    }

    /**
     * On each acknowledged block it reports progress and schedules the next one. After the final
     * block it reports progress once more, 2000 ms later, with no further writes. Any failed write
     * reports -5 and ends the chain with no retry.
     */
    private void writeBlockStep(byte[] blocks, final FirmWareData wareData, final ZalvaNiaFirmWareUpdateListener listener) {


        writeBlock(blocks, new WriteCallback() {
            @Override
            public void onSuccess() {

                if (wareData.isFinish()) {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            listener.onProgress(wareData.getiBlocks(), wareData.getnBlocks());
                        }
                    }, 2000);
                } else {
                    listener.onProgress(wareData.getiBlocks(), wareData.getnBlocks());
                    progressWriteBlock(wareData, listener);
                }
            }

            @Override
            public void onError(BRTThrowable throwable) {
                if (listener != null) {
                    listener.onError(new BRTThrowable("", -5));
                }
            }
        });

    }

    /**
     * Posts the beacon's current state on a new thread after each finished write batch. The device
     * id is the MAC with colons removed, lowercased. The tx value is always sent as a
     * matchTXValueV3 code whatever the layout. The result is only logged: a JSON code of 200
     * counts as success.
     */
    private void uploadBeaconInfo() {

        new Thread(new Runnable() {
            @Override
            public void run() {

                String url = "http://sdk.vendor.example:8183/rest/analyse/insertDeviceInfo";

                BRTHttpRequest request = new BRTHttpRequest(mContext);

                List<NameValuePair> params = new ArrayList<NameValuePair>();

                params.add(new BasicNameValuePair("id", mDeviceAddress.replaceAll(":", "").toLowerCase()));
                params.add(new BasicNameValuePair("appkey", APPKEY));

                params.add(new BasicNameValuePair("name", mBeacon.getName()));
                params.add(new BasicNameValuePair("uuid", mBeacon.getUuid()));
                params.add(new BasicNameValuePair("major", String.valueOf(mBeacon.getMajor())));
                params.add(new BasicNameValuePair("minor", String.valueOf(mBeacon.getMinor())));
                params.add(new BasicNameValuePair("measuredPower", String.valueOf(mBeacon.getMeasuredPower())));
                params.add(new BasicNameValuePair("intervalMillis", String.valueOf(mBeacon.getAdIntervalMillis())));
                params.add(new BasicNameValuePair("tx", String.valueOf(Util.matchTXValueV3(mBeacon.getTxPower()))));
                params.add(new BasicNameValuePair("led", "" + 0));
                params.add(new BasicNameValuePair("pattern", String.valueOf(mBeacon.getDeviceMode())));
                params.add(new BasicNameValuePair("temperature", String.valueOf(mBeacon.getTemperature())));
                params.add(new BasicNameValuePair("electricity", String.valueOf(mBeacon.getBattery())));
                params.add(new BasicNameValuePair("hardwareType", String.valueOf(mBeacon.getHardwareType())));
                params.add(new BasicNameValuePair("firmwareNum", String.valueOf(mBeacon.getFirmwareNum())));
                params.add(new BasicNameValuePair("lng", "0"));
                params.add(new BasicNameValuePair("lat", "0"));
                params.add(new BasicNameValuePair("addr", ""));

                String result = request.requestHttpPost(url, params);

                if (!TextUtils.isEmpty(result)) {

                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(result);

                        if (jsonObject.getInt("code") == 200) {
                            L.i("uploadBeaconInfo successful");
                        } else {
                            L.i("uploadBeaconInfo failed " + result);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    L.i("uploadBeaconInfo failed " + result);
                }
            }
        }).start();
    }

    /**
     * Per-field name write, padded with NUL characters up to 16 bytes: "Tag" is 3 bytes, so 13
     * NULs are added. The length check counts characters but the padding counts bytes, so a name
     * whose encoding reaches 16 bytes or more gets no padding.
     */
    private void writeName(String name) {
        if (!isConnected()) {
            L.e("beacon未连接，不能更新参数");
            return;
        }
        BleGattCharacteristic character = getBleGattCharacteristic(BrightUuid.BRT_CHARACTERISTIC_NAME_UUID);
        if (character == null) {
            toFetchConfig.remove(BrightUuid.BRT_CHARACTERISTIC_NAME_UUID
                    .toString().toUpperCase());
            if (mListener != null) {
                mListener.onUpdateBeaconSuccess(mBeacon,FAILURE);
            }
            return;
        }

        if (TextUtils.isEmpty(name) || name.length() > 16) {
            toFetchConfig.remove(BrightUuid.BRT_CHARACTERISTIC_NAME_UUID
                    .toString().toUpperCase());
            if (mListener != null) {
                mListener.onUpdateBeaconSuccess(mBeacon,FAILURE);
            }
            return;
        }

        StringBuilder sb = new StringBuilder();
        sb.append(name);

        int add = 16 - sb.toString().getBytes().length;
        for (int i = 0; i < add; i++) {
            sb.append("\0");
        }

        character.setValue(sb.toString());

        getIble().requestWriteCharacteristic(mDeviceAddress,character,"name");
    }

    /**
     * Dashes are stripped and the rest hex-decoded. Non-hex or odd-length input removes the
     * pending entry and reports FAILURE.
     */
    private void writeUUID(String uuid) {
        if (!isConnected()) {
            L.e("beacon未连接，不能更新参数");
            return;
        }
        BleGattCharacteristic character = getBleGattCharacteristic(BrightUuid.BRT_CHARACTERISTIC_UUID_UUID);
        if (character == null) {
            toFetchConfig.remove(BrightUuid.BRT_CHARACTERISTIC_UUID_UUID
                    .toString().toUpperCase());
            if (mListener != null) {
                mListener.onUpdateBeaconSuccess(mBeacon,FAILURE);
            }
            return;
        }
        byte[] value = null;
        try {
            value = Hex.decodeHex(uuid.replaceAll("-", "").toCharArray());
        } catch (DecoderException e) {
            e.printStackTrace();
            toFetchConfig.remove(BrightUuid.BRT_CHARACTERISTIC_UUID_UUID
                    .toString().toUpperCase());
            if (mListener != null) {
                mListener.onUpdateBeaconSuccess(mBeacon,FAILURE);
            }
            return;
        }
        character.setValue(value);
        getIble().requestWriteCharacteristic(mDeviceAddress,character,"uuid");
    }

    /**
     * Writes the whole Utils.inttobyte result, unlike the packed layout, which copies only two of
     * its bytes.
     */
    private void writeMajor(int major) {
        if (!isConnected()) {
            L.e("beacon未连接，不能更新参数");
            return;
        }
        BleGattCharacteristic character = getBleGattCharacteristic(BrightUuid.BRT_CHARACTERISTIC_MAJOR_UUID);
        if (character == null) {
            toFetchConfig.remove(BrightUuid.BRT_CHARACTERISTIC_MAJOR_UUID
                    .toString().toUpperCase());
            if (mListener != null) {
                mListener.onUpdateBeaconSuccess(mBeacon,FAILURE);
            }
            return;
        }
        byte[] value = Utils.inttobyte(major);
        character.setValue(value);
        getIble().requestWriteCharacteristic(mDeviceAddress,character,"major");
    }

    private void writeMinor(int minor) {
        if (!isConnected()) {
            L.e("beacon未连接，不能更新参数");
            return;
        }
        BleGattCharacteristic character = getBleGattCharacteristic(BrightUuid.BRT_CHARACTERISTIC_MINOR_UUID);
        if (character == null) {
            toFetchConfig.remove(BrightUuid.BRT_CHARACTERISTIC_MINOR_UUID
                    .toString().toUpperCase());
            if (mListener != null) {
                mListener.onUpdateBeaconSuccess(mBeacon,FAILURE);
            }
            return;
        }
        byte[] value = Utils.inttobyte(minor);
        character.setValue(value);
        getIble().requestWriteCharacteristic(mDeviceAddress,character,"minor");
    }

    /**
     * One byte, low eight bits kept: -65 is written as 0xBF.
     */
    private void writeMeasuredPower(int measured) {
        if (!isConnected()) {
            L.e("beacon未连接，不能更新参数");
            return;
        }
        BleGattCharacteristic character = getBleGattCharacteristic(BrightUuid.BRT_CHARACTERISTIC_MEASUREDPOWER_UUID);
        if (character == null) {
            toFetchConfig.remove(BrightUuid.BRT_CHARACTERISTIC_MEASUREDPOWER_UUID
                    .toString().toUpperCase());
            if (mListener != null) {
                mListener.onUpdateBeaconSuccess(mBeacon,FAILURE);
            }
            return;
        }
        byte[] value = {(byte) measured};
        character.setValue(value);
        getIble().requestWriteCharacteristic(mDeviceAddress,character,"measuredPower");
    }

    /**
     * tx already holds the per-field code produced by Util.matchTXValue in writeValues; only its
     * low byte is written.
     */
    private void writeTXPower(int tx) {
        if (!isConnected()) {
            L.e("beacon未连接，不能更新参数");
            return;
        }
        BleGattCharacteristic character = getBleGattCharacteristic(BrightUuid.BRT_CHARACTERISTIC_TXPOWER_UUID);
        if (character == null) {
            toFetchConfig.remove(BrightUuid.BRT_CHARACTERISTIC_TXPOWER_UUID
                    .toString().toUpperCase());
            if (mListener != null) {
                mListener.onUpdateBeaconSuccess(mBeacon,FAILURE);
            }
            return;
        }
        byte[] buf = {(byte) tx};
        character.setValue(buf);
        getIble().requestWriteCharacteristic(mDeviceAddress,character,"txPower");
    }

    private void writeAdvertisingIntervalMillis(int advertisingintervalmillis) {
        if (!isConnected()) {
            L.e("beacon未连接，不能更新参数");
            return;
        }
        BleGattCharacteristic character = getBleGattCharacteristic(BrightUuid.BRT_CHARACTERISTIC_TXINTERVAL_UUID);
        if (character == null) {
            toFetchConfig.remove(BrightUuid.BRT_CHARACTERISTIC_TXINTERVAL_UUID
                    .toString().toUpperCase());
            if (mListener != null) {
                mListener.onUpdateBeaconSuccess(mBeacon,FAILURE);
            }
            return;
        }
        byte[] value = Utils.inttobyte(advertisingintervalmillis);
        character.setValue(value);
        getIble().requestWriteCharacteristic(mDeviceAddress,character,"advInterval");
    }

    /**
     * Per-field intervals use Utils.inttobyte4, while the per-field adv interval and the packed
     * layout use Utils.inttobyte.
     */
    private void writeLightIntervalMillis(int millis) {
        if (!isConnected()) {
            L.e("beacon未连接，不能更新参数");
            return;
        }
        BleGattCharacteristic character = getBleGattCharacteristic(BrightUuid.BRT_CHARACTERISTIC_LIGHTINTERVAL_UUID);
        if (character == null) {
            toFetchConfig.remove(BrightUuid.BRT_CHARACTERISTIC_LIGHTINTERVAL_UUID
                    .toString().toUpperCase());
            if (mListener != null) {
                mListener.onUpdateBeaconSuccess(mBeacon,FAILURE);
            }
            return;
        }
        byte[] value = Utils.inttobyte4(millis);
        character.setValue(value);
        getIble().requestWriteCharacteristic(mDeviceAddress,character,"lightInterval");
    }

    private void writeBatteryIntervalMillis(int millis) {
        if (!isConnected()) {
            L.e("beacon未连接，不能更新参数");
            return;
        }
        BleGattCharacteristic character = getBleGattCharacteristic(BrightUuid.BRT_CHARACTERISTIC_BATTERYINTERVAL_UUID);
        if (character == null) {
            toFetchConfig.remove(BrightUuid.BRT_CHARACTERISTIC_BATTERYINTERVAL_UUID
                    .toString().toUpperCase());
            if (mListener != null) {
                mListener.onUpdateBeaconSuccess(mBeacon,FAILURE);
            }
            return;
        }
        byte[] value = Utils.inttobyte4(millis);
        character.setValue(value);
        getIble().requestWriteCharacteristic(mDeviceAddress,character,"batteryInterval");
    }

    private void writeTemperatureIntervalMillis(int millis) {
        if (!isConnected()) {
            L.e("beacon未连接，不能更新参数");
            return;
        }
        BleGattCharacteristic character = getBleGattCharacteristic(BrightUuid.BRT_CHARACTERISTIC_TEMPERATUREINTERVAL_UUID);
        if (character == null) {
            toFetchConfig.remove(BrightUuid.BRT_CHARACTERISTIC_TEMPERATUREINTERVAL_UUID
                    .toString().toUpperCase());
            if (mListener != null) {
                mListener.onUpdateBeaconSuccess(mBeacon,FAILURE);
            }
            return;
        }
        byte[] value = Utils.inttobyte4(millis);
        character.setValue(value);
        getIble().requestWriteCharacteristic(mDeviceAddress,character,"temperatureInterval");
    }

    /**
     * Any non-zero value is written as 1, so a stored packed-layout flag of 2 becomes 1 here.
     */
    private void writeAutoSleepEnable(int enable) {
        if (!isConnected()) {
            L.e("beacon未连接，不能更新参数");
            return;
        }
        BleGattCharacteristic character = getBleGattCharacteristic(BrightUuid.BRT_CHARACTERISTIC_AUTO_SLEEP_UUID);
        if (character == null) {
            toFetchConfig.remove(BrightUuid.BRT_CHARACTERISTIC_AUTO_SLEEP_UUID
                    .toString().toUpperCase());
            if (mListener != null) {
                mListener.onUpdateBeaconSuccess(mBeacon,FAILURE);
            }
            return;
        }
        byte[] value = new byte[1];
        value[0] = (byte) (enable == 0 ? 0 : 1);
        character.setValue(value);
        getIble().requestWriteCharacteristic(mDeviceAddress,character,"autoSleep");
    }

    private void writeDevolMode(int state) {
        if (!isConnected()) {
            L.e("beacon未连接，不能更新参数");
            return;
        }
        BleGattCharacteristic character = getBleGattCharacteristic(BrightUuid.BRT_CHARACTERISTIC_DEVOPUB_UUID);
        if (character == null) {
            toFetchConfig.remove(BrightUuid.BRT_CHARACTERISTIC_DEVOPUB_UUID
                    .toString().toUpperCase());
            if (mListener != null) {
                mListener.onUpdateBeaconSuccess(mBeacon,FAILURE);
            }
            return;
        }
        byte[] value = {(byte) state};
        character.setValue(value);
        getIble().requestWriteCharacteristic(mDeviceAddress,character,"deviceMode");
    }

    /**
     * Dispatches transport broadcasts for this device's address. It uppercases the UUID extra so
     * it matches the map keys and predicates, then routes by action: connection state, discovery
     * result, request failure, read or notify data, and write acknowledgements.
     */
    private final BroadcastReceiver mBleReceiver = new BroadcastReceiver() {

        @SuppressWarnings("deprecation")
		@Override
        public void onReceive(Context context, Intent intent) {
            final Bundle extras = intent.getExtras();

            String device = extras.getString("ADDRESS");
            if (!mDeviceAddress.equals(device)) {
                return;
            }

            String uuid = extras.getString("UUID");
            if (uuid != null) {
                uuid = uuid.toUpperCase();
            }
            int status = extras.getInt("STATUS");
            final String action = intent.getAction();
            // Only records the connection and tells the listener; characteristics become usable
            // after the service_discovered broadcast.
            if ("com.brtbeaconsdk.sdk.ble.gatt_connected".equals(action)) {
                mConnected = true;
                if (mListener != null) {
                    mListener.onConnectedState(mBeacon, CONNECTED, status);
                }
            } else if ("com.brtbeaconsdk.sdk.ble.gatt_disconnected".equals(action)) {
                // The disconnect status is chosen by state. If characteristics were found but no
                // key characteristic, it reports INVALID_HARDWARE (6). Before authentication
                // completes it reports 19, and after that it passes on the broadcast status.
                if (beaconCharas != null && beaconCharas.size() > 0 && hasAPPKEY == 0) {
                    onDeviceDisconnected(INVALID_HARDWARE);
                } else {
                    if (!mAuthentication) {
                        onDeviceDisconnected(19);
                    } else {
                        onDeviceDisconnected(status);
                    }
                }
            } else if ("com.brtbeaconsdk.sdk.ble.service_discovered".equals(action)) {
                boolean value = extras
                        .getBoolean("VALUE");
                // A failed discovery is reported as a disconnect with status 133; a successful one
                // fetches the services and starts authentication.
                if (value == false) {
                    onDeviceDisconnected(133);
                } else {
                    List<BleGattService> gattServices = getIble()
                            .getServices(mDeviceAddress);
                    displayGattServices(gattServices);
                }
            } else if ("com.brtbeaconsdk.sdk.ble.request_failed".equals(action)) {
                String request = extras
                        .getString("REQUEST");
                int reason = extras
                        .getInt("REASON");
                // A failed request is acted on only while not connected, meaning the connection
                // attempt failed, and is reported as a disconnect with status -1.
                if (!mConnected) {
                    onDeviceDisconnected(-1);
                }
            } else if ("com.brtbeaconsdk.sdk.ble.characteristic_read".equals(action)
                    || "com.brtbeaconsdk.sdk.ble.characteristic_changed"
                    .equals(action)) {
                // Each read or notification is decoded into mBeacon and then advances the read
                // chain by one characteristic.
                if (uuid != null) {
                    byte[] val = extras
                            .getByteArray("VALUE");
                    initBeacon(uuid, val);
                    readCharacteristics();
                }
            } else if ("com.brtbeaconsdk.sdk.ble.characteristic_write".equals(action)) {
                if (uuid != null) {
                    // Before authentication, acknowledgements matter only for key characteristics.
                    // Status 0 starts the read chain; a rejection rewrites the key. With three
                    // straight rejections the counter goes 1 then 2 with a rewrite each time, and
                    // the third resets it and disconnects.
                    if (!mAuthentication) {
                        if (isAuthSeedCharacteristicV2(uuid)) {
                            if (status == 0) {
                                readCharacteristics();
                            } else {
                                AnthCount++;
                                if (3 == AnthCount) {
                                    AnthCount = 0;
                                    mAuthentication = false;
                                    disconnect();
                                } else {
                                    writeAPPKEY(APPKEY, getBleGattCharacteristic(BrightUuidV2.BRT_CHARACTERISTIC_KEY_UUID));
                                }
                            }
                        } else if (isAuthSeedCharacteristicV1(uuid)) {
                            if (status == 0) {
                                readCharacteristics();
                            } else {
                                AnthCount++;
                                if (3 == AnthCount) {
                                    AnthCount = 0;
                                    mAuthentication = false;
                                    disconnect();
                                } else {
                                    writeAPPKEY(APPKEY + "01", getBleGattCharacteristic(BrightUuid.BRT_CHARACTERISTIC_KEY_UUID));
                                }
                            }
                        }
                    } else {
                        // After authentication, firmware header and block acknowledgements go to
                        // the stored callback; every other characteristic falls through to config
                        // handling.
                        if (isNotifyCharacteristicV1(uuid)) {
                            if (mWriteCallback != null) {
                                if (status == 0) {
                                    mWriteCallback.onSuccess();
                                } else {
                                    mWriteCallback.onError(new BRTThrowable("消息头写入失败", -5));
                                }

                            }
                        } else if (isBlockCharacteristicV1(uuid)) {
                            if (mWriteCallback != null) {
                                if (status == 0) {
                                    mWriteCallback.onSuccess();
                                } else {
                                    mWriteCallback.onError(new BRTThrowable("固件写入失败", -5));
                                }

                            }
                        } else if (isBlockCharacteristicV2(uuid)) {
                            if (mWriteCallback != null) {
                                if (status == 0) {
                                    mWriteCallback.onSuccess();
                                } else {
                                    mWriteCallback.onError(new BRTThrowable("固件写入失败", -5));
                                }

                            }
                        } else {
                            // Removes the acknowledged entry. Success mirrors the value into
                            // mBeacon, and failure appends its label: failures on "txPower" then
                            // "name" give "txPower,name". An acknowledgement without a pending
                            // entry appends "null".
                            String name = null;
                            if (toFetchConfig != null) {
                                name = toFetchConfig.remove(uuid);
                            }

                            if (status == 0) {
                                updateBeacon(uuid);
                            } else {
                                errorCount++;
                                if ("".equals(errorLog)) {
                                    errorLog += name;
                                } else {
                                    errorLog += "," + name;
                                }
                            }

                            // Reports once every pending write has been acknowledged. With no
                            // failures it passes the last acknowledgement's status, which is 0
                            // here, so SUCCESS. Otherwise it raises onError with the joined labels
                            // and code -5.
                            if (toFetchConfig != null && toFetchConfig.isEmpty()) {

                                if (errorCount <= 0) {
                                    if (mListener != null) {
                                        mListener.onUpdateBeaconSuccess(mBeacon,(status == 0 ? SUCCESS : FAILURE));
                                    }
                                } else {
                                    if (mListener != null) {
                                        mListener
                                                .onError(new BRTThrowable(String.format("%s",
                                                        errorLog), -5));
                                    }
                                }

                                // Device state is uploaded after every finished batch, whether it
                                // succeeded or not.
                                uploadBeaconInfo();
                            }
                        }
                    }
                }
            }
        }
    };

}
