package com.meltefen.listener;

import android.view.View;

/**
 * Banner lifecycle callbacks. The loaded view reaches the caller only through onBannerLoaded, and
 * close also passes a message.
 */
public interface NeoBannerAdListener extends AdBaseListener {
    /**
     * banner加载成功
     * @param view 广告视图
     */
    void onBannerLoaded(View view);

    /**
     * banner加载失败
     * @param msg 错误信息
     */
    void onBannerError(String msg);

    /**
     * banner显示
     */
    void onBannerShow();

    /**
     * banner广告点击
     */
    void onBannerClick();

    /**
     * banner关闭
     * @param msg 错误信息
     */
    void onBannerClose(String msg);

}
