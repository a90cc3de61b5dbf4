package com.fentalix.mobiadsdk.listener;

/**
 * 插屏广告显示相关动作的监听回调类，用于返回广告加载和点击广告事件
 */
public interface MobiShowInterstitialAdListener extends AdBaseListener {

    /**
     * 当插屏广告广告曝光时回调
     */
    void onInterstitialShow();

    /**
     * 当插屏广告广告被点击时回调
     */
    void onInterstitialClick();

    /**
     * 当插屏广告广告关闭时回调
     */
    void onInterstitialClose();

    /**
     * 插屏广告展示失败
     *
     * @param errorMsg
     */
    void onAdShowError(String errorMsg);
}
