package com.zalvania.sdk.callback;

import com.zalvania.sdk.ZalvaNia;
import com.zalvania.sdk.BRTThrowable;
import com.zalvania.sdk.Hardware;

/**
 * 识别成功后，尝试和BRTBeacon建立连接
 * 
 */
public interface ZalvaNiaConnectionListener {


	/**
	 * BRTBeacon连接状态的回调
	 * @param mZalvaNia 连接对象
	 * @param state 变化后的状态
	 * @param connStatus 变化后的状态
	 */
	void onConnectedState(ZalvaNia mZalvaNia,int state,int connStatus);

	/**
	 * 连接BRTBeacon成功，并完成鉴权
	 *
	 * @param mZalvaNia ZalvaNia
	 */
	void onAuthentication(ZalvaNia mZalvaNia);


	/**
	 * BRTBeacon连接过程中产生的异常回调
	 * @param brtThrowable 错误描述
	 */
	void onError(BRTThrowable brtThrowable);

    /**
	 * 固件版本更新
     * @param firmWareBean 固件版本信息
     */
    void onFirmWareUpdate(Hardware firmWareBean);

	/**
	 * 修改参数的回调
	 * @param beacon 修改参数的BRTBeacon
	 * @param update_result 执行结果
	 */
	void onUpdateBeaconSuccess(ZalvaNia beacon,int update_result);
}
