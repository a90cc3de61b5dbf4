package com.meltefen.listener;

/**
 * Load outcome for interstitial ads. Success passes the request id of the loaded ad.
 */
public interface NeoLoadInterstitialAdListener extends AdBaseListener{
    /**
     * 插屏广告加载成功
     * @param  reqId 请求id
     */
    void onInterstitialLoaded(String reqId);

    /**
     * 插屏广告加载失败
     * @param msg 错误详情
     */
    void onInterstitialError(String msg);
}
