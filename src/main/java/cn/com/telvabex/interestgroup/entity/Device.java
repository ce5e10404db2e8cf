package cn.com.telvabex.interestgroup.entity;

import java.io.Serializable;

/**
 * Serializable bean for one beacon; deviceUUID is its lower-case MAC address and function
 * is filled in by the app when a device is picked for an activity.
 */
public class Device implements Serializable {

    private String deviceName;
    private String deviceUUID;
    private String function;//设备功能

    public String getDeviceName() {
        return deviceName;
    }

    public String getDeviceUUID() {
        return deviceUUID;
    }

    public String getFunction() {
        return function;
    }

    public void setFunction(String function) {
        this.function = function;
    }
}
