/*
 * Callbacks for a banner ad: onBannerLoaded hands over the ad View, onBannerError reports a failed
 * request, and the rest follow showing, clicking and closing.
 */
package com.fentalix.mobiadsdk.listener;

import android.view.View;

public interface MobiBannerAdListener extends AdBaseListener {
    /**
     * 横幅广告请求成功并获得View时回调
     */
    void onBannerLoaded(View view);

    /**
     * 横幅广告请求失败时回调
     *
     * @param errorMsg
     */
    void onBannerError(String errorMsg);

    /**
     * 横幅广告展示
     */
    void onBannerShow();

    /**
     * 横幅广告被点击时回调
     */
    void onBannerClick();

    /**
     * 横幅广告关闭时回调
     */
    void onBannerClose();

}
