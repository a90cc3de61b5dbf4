/*
 * Callbacks while a reward video plays: show, playback error, completion, click, and close.
 * onReward is a separate callback beside onVideoComplete, so the two can be handled differently.
 */
package com.meltefen.listener;

public interface NeoShowRewardVideoAdListener extends AdBaseListener{
    /**
     * 视频广告曝光监听回调
     */
    void onRewardVideoShow();

    /**
     * 视频广告播放失败回调
     * @param msg 错误原因
     */
    void onVideoError(String msg);

    /**
     * 视频播放完成回调
     */
    void onVideoComplete();

    /**
     * 视频广告点击回调
     */
    void onRewardVideoClick();

    /**
     * 视频广告关闭回调
     */
    void onRewardVideoClose();

    /**
     * 看完视频后回调
     */
    void onReward();
}
