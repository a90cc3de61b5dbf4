package com.fentalix.mobiadsdk.listener;

/**
 * 激励视频广告显示相关动作的监听回调类，用于返回广告加载和点击广告事件
 */
public interface MobiShowRewardVideoAdListener extends AdBaseListener {
    /**
     * 激励视频广告显示时回调
     */
    void onRewardVideoShow();

    /**
     * 激励视频广告被点击时回调
     */
    void onRewardVideoClick();

    /**
     * 激励视频广告关闭时回调
     */
    void onRewardVideoClose();

    /**
     * 激励视频广告达到奖励条件时回调
     */
    void onReward();

    /**
     * 视频播放完成时回调
     */
    void onVideoComplete();

    /**
     * 激励视频广告错误时回调
     */
    void onVideoError(String msg);
}
