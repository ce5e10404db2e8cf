/*
 * Plain mutable holder for one firmware record: a firmware number, two download URLs, a hardware
 * type and an update flag, each with a getter and setter and no checks.
 */
package com.zalvania.sdk;

/**
 * 固件版本信息
 */
public class Hardware {

    private int firmwareNum;
    private String firmwareAUrl;
    private String firmwareBUrl;
    private int hardwareType;
    private boolean needUpdate;

    /**
     * Leaves every field at its Java default: numbers 0, URLs null and needUpdate false, so an
     * unfilled record reads as needing no update.
     */
    public Hardware() {
    }

    public int getFirmwareNum() {
        return firmwareNum;
    }

    public void setFirmwareNum(int firmwareNum) {
        this.firmwareNum = firmwareNum;
    }

    public String getFirmwareAUrl() {
        return firmwareAUrl;
    }

    public void setFirmwareAUrl(String firmwareAUrl) {
        this.firmwareAUrl = firmwareAUrl;
    }

    public String getFirmwareBUrl() {
        return firmwareBUrl;
    }

    public void setFirmwareBUrl(String firmwareBUrl) {
        this.firmwareBUrl = firmwareBUrl;
    }

    public int getHardwareType() {
        return hardwareType;
    }

    public void setHardwareType(int hardwareType) {
        this.hardwareType = hardwareType;
    }

    public boolean isNeedUpdate() {
        return needUpdate;
    }

    public void setNeedUpdate(boolean needUpdate) {
        this.needUpdate = needUpdate;
    }
}
