/*
 * Handles Bluetooth device listing and activity check-in. getDeviceList pages the devices of one
 * organisation, filtered by activityType, and decodes them as List<Device>. signin sends the user,
 * activity and device identifiers to the activity check-in path and returns a plain string. Both
 * use the inherited BasicBll helpers with RequestType.GET.
 */
package cn.com.telvabex.interestgroup.bll;

import android.content.Context;

import cn.com.telvabex.enersunlibrary.bll.BasicBll;
import cn.com.telvabex.enersunlibrary.bll.ElListHttpResponseListener;
import cn.com.telvabex.enersunlibrary.bll.ElStringHttpResponseListener;
import cn.com.telvabex.enersunlibrary.bll.PageParams;
import cn.com.telvabex.interestgroup.entity.Device;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public class DeviceBll extends BasicBll<Device> {


    /**
     * 获取蓝牙设备列表
     *
     * @param context
     * @param orgId
     * @param responseListener
     */
    public void getDeviceList(Context context, PageParams pageParams, String orgId, String activityType, ElListHttpResponseListener<Device> responseListener) {
        // activityType is forwarded as a filter alongside orgId, and paging comes from pageParams.
        getList(context, pageParams, new String[]{"orgId", "activityType"}, new String[]{orgId, activityType}, "/zgyz/security/resources/api/device/bluetoothAll", new TypeToken<List<Device>>() {
        }.getType(), responseListener, false, RequestType.GET);
    }

    /**
     * 签到
     *
     * @param context
     * @param userId
     * @param activityId
     * @param responseListener
     */
    public void signin(Context context, String userId, String activityId, String deviceId, ElStringHttpResponseListener responseListener) {
        // The path sits under activity, not device, so check-in is sent against the activity, with
        // deviceId as one of the three parameters.
        getString(context, new String[]{"userId", "activityId", "deviceId"}, new String[]{userId, activityId, deviceId}, "/zgyz/security/resources/api/activity/checkIn", responseListener, false, RequestType.GET);
    }
}
