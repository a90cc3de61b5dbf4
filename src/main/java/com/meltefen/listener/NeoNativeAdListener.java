package com.meltefen.listener;

import com.meltefen.ad.module.NeoNativeAd;

/**
 * Native ad lifecycle. onNativeShow hands over the NeoNativeAd being shown, while onNativeLoaded
 * passes nothing.
 */
public interface NeoNativeAdListener extends AdBaseListener {
    /**
     * 原生广告加载成功
     */
    void onNativeLoaded();

    /**
     * 原生广告显示成功
     */
    void onNativeShow(NeoNativeAd ad);

    /**
     * 原生广告加载失败
     * @param msg 错误详情
     */
    void onNativeError(String msg);

    /**
     * 原生广告点击
     */
    void onNativeClick();

    /**
     * 原生广告关闭
     * @param msg 错误详情
     */
    void onNativeClose(String msg);
}
