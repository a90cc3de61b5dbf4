package com.fentalix.mobiadsdk.listener;

/**
 * 信息流广告加载相关动作的监听回调类，用于返回广告加载和点击广告事件
 */
public interface MobiLoadNativeExpressAdListener extends AdBaseListener {
    /**
     * 当广告请求成功时回调
     */
    void onNativeExpressLoaded();

    /**
     * 当广告请求失败时回调
     *
     * @param errorMsg
     */
    void onNativeExpressError(String errorMsg);
}
