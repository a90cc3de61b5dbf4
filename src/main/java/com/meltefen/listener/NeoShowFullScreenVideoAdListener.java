/*
 * Callbacks while a full-screen video is shown: exposure, playback start, completion, playback
 * error with a message, click, and close. Unlike the reward video show listener, it has no reward
 * callback.
 */
package com.meltefen.listener;

public interface NeoShowFullScreenVideoAdListener extends AdBaseListener{
    /**
     *
     * 视频广告曝光监听回调
     */
    void onFullScreenVideoShow();

    /**
     * 视频广告播放失败回调
     * @param msg 错误原因
     */
    void onFullScreenVideoVideoError(String msg);

    /**
     *
     * 视频播放开始回调
     */
    void onFullScreenVideoVideoStart();

    /**
     * 视频播放完成回调
     */
    void onFullScreenVideoVideoComplete();

    /**
     * 视频广告点击回调
     */
    void onFullScreenVideoClick();

    /**
     * 视频广告关闭回调
     */
    void onFullScreenVideoClose();
}
