package com.fentalix.mobiadsdk.listener;

import com.fentalix.mobiadsdk.model.MobiNativeExpressView;

/**
 * 信息流广告显示相关动作的监听回调类，用于返回广告加载和点击广告事件
 */
public interface MobiShowNativeExpressAdListener extends AdBaseListener {
    /**
     * 当广告曝光时回调
     *
     * @param view
     */
    void onNativeExpressShow(MobiNativeExpressView view);

    /**
     * 当广告被点击时回调
     */
    void onNativeExpressClick();

    /**
     * 当广告关闭时回调
     */
    void onNativeExpressClose();

    /**
     * 显示广告失败时回调
     */
    void onNativeExpressShowError(String errorMsg);
}
