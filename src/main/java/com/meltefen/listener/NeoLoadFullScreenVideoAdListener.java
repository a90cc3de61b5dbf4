package com.meltefen.listener;

/**
 * Load outcome for full-screen video. Success passes the request id of the loaded ad.
 */
public interface NeoLoadFullScreenVideoAdListener extends AdBaseListener{
    /**
     * 加载全屏广告成功
     * @param reqId 请求id
     */
    void onFullScreenVideoLoaded(String reqId);

    /**
     * 全屏广告加载失败
     * @param msg 错误详情
     */
    void onFullScreenVideoError(String msg);
}
