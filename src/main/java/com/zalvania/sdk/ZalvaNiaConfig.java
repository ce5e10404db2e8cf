/*
 * Mutable settings bag with one getter and setter per field and no range checks. Strings mark "not
 * set" with null, and numbers with UNSET.
 */
package com.zalvania.sdk;

/**
 * 要写入信标的参数；未设置的数值为 -10000，写入时保留信标上的原值
 */
public class ZalvaNiaConfig {

    /**
     * Compare against this value, not 0, to see if a number was set: 0 is a real setting, such as
     * the 0dBm default in ZalvaNiaPower. Util.matchTXValue returns -10000 unchanged, so an unset
     * power survives conversion.
     */
    private static final int UNSET = -10000;

    /**
     * The three strings use null, not UNSET, to mean not set.
     */
    private String uuid;
    private String name;
    private String url;
    private int major = UNSET;
    private int minor = UNSET;
    private int measuredPower = UNSET;
    /**
     * Util.matchTXValue converts either way between a dBm level and its unsigned byte, so -6
     * becomes 250 and 250 becomes -6. Values that are not in its table, UNSET included, pass
     * through unchanged.
     */
    private int txPower = UNSET;
    private int adIntervalMillis = UNSET;
    private int batteryIntervalMillis = UNSET;
    private int temperatureIntervalMillis = UNSET;
    private int lightIntervalMillis = UNSET;
    private int devolMode = UNSET;
    private int autoSleepEnable = UNSET;
    private int advMode = UNSET;

    /**
     * Starts with every number at UNSET and every string null.
     */
    public ZalvaNiaConfig() {
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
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

    public int getdevolMode() {
        return devolMode;
    }

    public void setdevolMode(int devolMode) {
        this.devolMode = devolMode;
    }

    /**
     * Returns the raw int, which is UNSET when not set; it is not a boolean.
     */
    public int isAutoSleepEnable() {
        return autoSleepEnable;
    }

    public void setAutoSleepEnable(int autoSleepEnable) {
        this.autoSleepEnable = autoSleepEnable;
    }

    public int getAdvMode() {
        return advMode;
    }
}
