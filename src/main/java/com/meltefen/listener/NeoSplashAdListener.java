package com.meltefen.listener;

/**
 * Splash ad lifecycle, with load and show callbacks in one interface.
 */
public interface NeoSplashAdListener extends AdBaseListener {
    /**
     * 开屏广告加载成功
     */
    void onSplashLoaded();

    /**
     * 开屏广告展现的监听，用于监控广告是否展现成功
     */
    void onSplashShow();

    /**
     * 开屏广告加载失败
     * @param msg 错误信息
     */
    void onSplashError(String msg);

    /**
     * 开屏广告点击
     */
    void onSplashClick();

    /**
     * 开屏广告关闭
     */
    void onSplashClose();

}
