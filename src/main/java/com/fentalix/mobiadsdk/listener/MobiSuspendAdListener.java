package com.fentalix.mobiadsdk.listener;

/**
 * 悬浮广告加载相关动作的监听回调类，用于返回广告加载和点击广告事件
 */
public interface MobiSuspendAdListener extends AdBaseListener {

    /**
     * 当广告请求成功时回调
     *
     */
    void onSuspendAdLoaded();

    /**
     * 当广告请求失败时回调
     *
     * @param errorMsg
     */
    void onSuspendAdError(String errorMsg);

    /**
     * 当广告曝光时回调
     */
    void onSuspendAdShow();

    /**
     * 当广告被点击时回调
     */
    void onSuspendAdClick();

    /**
     * 当广告关闭时回调
     */
    void onSuspendAdClose();

}
