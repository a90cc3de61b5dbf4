package com.meltefen.listener;

/**
 * Load outcome for rewarded video. Success passes the request id.
 */
public interface NeoLoadRewardVideoAdListener extends AdBaseListener{
    /**
     * 视频加载成功
     * @param reqId  请求id
     */
    void onRewardVideoLoaded(String reqId);

    /**
     * 视频广告加载失败
     * @param msg 错误详情
     */
    void onRewardVideoError(String msg);
}
