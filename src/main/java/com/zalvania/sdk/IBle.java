package com.zalvania.sdk;

import java.util.List;

/**
 * 与信标的GATT连接。请求的结果以 {@link BleService#getIntentFilter()} 中的广播返回，
 * 附带 ADDRESS、UUID、STATUS、VALUE、REQUEST、REASON
 */
public interface IBle {

    void requestConnect(String address);

    void disconnect(String address);

    /**
     * @return 已发现的服务，未连接时为 null
     */
    List<BleGattService> getServices(String address);

    void requestReadCharacteristic(String address, BleGattCharacteristic characteristic);

    /**
     * @param note 请求的说明，失败时作为 REQUEST 返回
     */
    void requestWriteCharacteristic(String address, BleGattCharacteristic characteristic, String note);
}
