/*
 * Callbacks while an interstitial is shown: shown, show error with a message, click, and close.
 * None of them carries a request id.
 */
package com.meltefen.listener;

public interface NeoShowInterstitialAdListener extends AdBaseListener{
    /**
     * 广告展现的监听，展现成功
     */
    void onInterstitialShow();

    /**
     * 广告展示失败
     * @param msg 错误详情
     */
    void onAdShowError(String msg);

    /**
     * 广告展现的监听，广告被点击
     */
    void onInterstitialClick();

    /**
     * 广告展现的监听，广告已关闭
     */
    void onInterstitialClose();
}
