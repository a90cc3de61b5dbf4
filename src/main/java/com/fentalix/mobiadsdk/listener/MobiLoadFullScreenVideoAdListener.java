package com.fentalix.mobiadsdk.listener;

/**
 * 全屏视频广告加载相关动作的监听回调类，用于返回广告加载事件
 */
public interface MobiLoadFullScreenVideoAdListener extends AdBaseListener {
    /**
     * 全屏视频广告请求成功时回调
     */
    void onFullScreenVideoLoaded(String mobiAdId);

    /**
     * 全屏视频广告请求失败时回调
     *
     * @param errorMsg
     */
    void onFullScreenVideoError(String errorMsg);
}
