package com.fentalix.mobiadsdk.listener;

/**
 * 全屏视频广告显示相关动作的监听回调类，用于返回广告加载和点击广告事件
 */
public interface MobiShowFullScreenVideoAdListener extends AdBaseListener {
    /**
     * 全屏视频广告显示时回调
     */
    void onFullScreenVideoShow();

    /**
     * 全屏视频广告被点击时回调
     */
    void onFullScreenVideoClick();

    /**
     * 全屏视频广告关闭时回调
     */
    void onFullScreenVideoClose();

    /**
     * 视频播放完成时回调
     */
    void onVideoComplete();

    /**
     * 跳过视频时回调
     */
    void onSkippedVideo();

    /**
     * 全屏视频广告错误时回调
     */
    void onVideoError(String msg);
}
