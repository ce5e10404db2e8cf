/*
 * Holds one scanned beacon: its MAC address, fixed at construction, plus the parameters read from
 * it after connecting, each with a plain getter and setter. ZalvaNiaManager creates one per MAC
 * address seen in a scan session and sets only the name. Every other field keeps its Java default
 * (0, or null for strings) until a caller sets it. The manager hands the same instance to its
 * listener on every event, so a listener holding one sees later name changes.
 */
package com.zalvania.sdk;

/**
 * 扫描到的信标及其连接后读出的参数
 */
public class ZalvaNia {

    /**
     * Final and set only by the constructor, so it is the one identity field; the manager keys its
     * beacon map by it.
     */
    private final String macAddress;
    /**
     * Null until a scan result or caller supplies a name; the manager leaves an earlier name in
     * place when a later result has none.
     */
    private String name;
    private String uuid;
    /**
     * Unlike ZalvaNiaConfig, which marks unset numbers with -10000, the numbers here default to 0,
     * so a 0 cannot be told apart from a value never read.
     */
    private int major;
    private int minor;
    private int measuredPower;
    private int txPower;
    /**
     * The interval fields are plain ints; this class does no unit conversion or range check.
     */
    private int adIntervalMillis;
    private int batteryIntervalMillis;
    private int temperatureIntervalMillis;
    private int lightIntervalMillis;
    private int autoSleep;
    private int deviceMode;
    private int battery;
    private int temperature;
    private int hardwareType;
    private int firmwareNum;
    private String url;
    /**
     * The two mode bytes are stored separately and never combined in this class.
     */
    private byte modeByteHiegh;
    private byte modeByteLow;
    private int advMode;
    private int light;

    /**
     * Only the MAC address is required, and it is not checked for null.
     */
    public ZalvaNia(String macAddress) {
        this.macAddress = macAddress;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public int getMajor() {
        return major;
    }

    public void setMajor(int major) {
        this.major = major;
    }

    public int getMinor() {
        return minor;
    }

    public void setMinor(int minor) {
        this.minor = minor;
    }

    public int getMeasuredPower() {
        return measuredPower;
    }

    public void setMeasuredPower(int measuredPower) {
        this.measuredPower = measuredPower;
    }

    public int getTxPower() {
        return txPower;
    }

    public void setTxPower(int txPower) {
        this.txPower = txPower;
    }

    public int getAdIntervalMillis() {
        return adIntervalMillis;
    }

    public void setAdIntervalMillis(int adIntervalMillis) {
        this.adIntervalMillis = adIntervalMillis;
    }

    public int getBatteryIntervalMillis() {
        return batteryIntervalMillis;
    }

    public void setBatteryIntervalMillis(int batteryIntervalMillis) {
        this.batteryIntervalMillis = batteryIntervalMillis;
    }

    public int getTemperatureIntervalMillis() {
        return temperatureIntervalMillis;
    }

    public void setTemperatureIntervalMillis(int temperatureIntervalMillis) {
        this.temperatureIntervalMillis = temperatureIntervalMillis;
    }

    public int getLightIntervalMillis() {
        return lightIntervalMillis;
    }

    public void setLightIntervalMillis(int lightIntervalMillis) {
        this.lightIntervalMillis = lightIntervalMillis;
    }

    public int getAutoSleep() {
        return autoSleep;
    }

    public void setAutoSleep(int autoSleep) {
        this.autoSleep = autoSleep;
    }

    public int getDeviceMode() {
        return deviceMode;
    }

    public void setDeviceMode(int deviceMode) {
        this.deviceMode = deviceMode;
    }

    public int getBattery() {
        return battery;
    }

    public void setBattery(int battery) {
        this.battery = battery;
    }

    public int getTemperature() {
        return temperature;
    }

    public void setTemperature(int temperature) {
        this.temperature = temperature;
    }

    public int getHardwareType() {
        return hardwareType;
    }

    public void setHardwareType(int hardwareType) {
        this.hardwareType = hardwareType;
    }

    public int getFirmwareNum() {
        return firmwareNum;
    }

    public void setFirmwareNum(int firmwareNum) {
        this.firmwareNum = firmwareNum;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public byte getModeByteHiegh() {
        return modeByteHiegh;
    }

    public void setModeByteHiegh(byte modeByteHiegh) {
        this.modeByteHiegh = modeByteHiegh;
    }

    public byte getModeByteLow() {
        return modeByteLow;
    }

    public void setModeByteLow(byte modeByteLow) {
        this.modeByteLow = modeByteLow;
    }

    public void setAdvMode(int advMode) {
        this.advMode = advMode;
    }

    public void setLight(int light) {
        this.light = light;
    }
}
