package com.fentalix.mobiadsdk.listener;

/**
 * 插屏广告加载相关动作的监听回调类，用于返回广告加载事件
 */
public interface MobiLoadInterstitialAdListener extends AdBaseListener {
    /**
     * 当插屏广告请求成功并获取广告时回调
     */
    void onInterstitialLoaded();

    /**
     * 插屏广告请求失败回调
     *
     * @param errorMsg
     */
    void onInterstitialError(String errorMsg);

}
