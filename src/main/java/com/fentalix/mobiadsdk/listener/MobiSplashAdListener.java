package com.fentalix.mobiadsdk.listener;

import com.fentalix.mobiadsdk.model.MobiSplashView;

/**
 * 开屏广告加载相关动作的监听回调类，用于返回广告加载和点击广告事件
 */
public interface MobiSplashAdListener extends AdBaseListener {

    /**
     * 当开屏广告请求成功时回调
     */
    void onSplashLoaded(MobiSplashView view);

    /**
     * 当开屏广告请求失败时回调
     *
     * @param errorMsg
     */
    void onSplashError(String errorMsg);

    /**
     * 当开屏广告曝光时回调
     */
    void onSplashShow();

    /**
     * 当开屏广告被点击时回调
     */
    void onSplashClick();

    /**
     * 当开屏广告关闭时回调
     */
    void onSplashClose();

}
