package com.fentalix.mobiadsdk.listener;

/**
 * 激励视频广告加载相关动作的监听回调类，用于返回广告加载和点击广告事件
 */
public interface MobiLoadRewardVideoAdListener extends AdBaseListener {
    /**
     * 激励视频广告请求成功时回调
     */
    void onRewardVideoLoaded(String mobiAdId);

    /**
     * 激励视频广告请求失败时回调
     *
     * @param errorMsg
     */
    void onRewardVideoError(String errorMsg);
}
