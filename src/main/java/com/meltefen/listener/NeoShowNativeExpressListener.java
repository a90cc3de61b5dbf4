package com.meltefen.listener;

/**
 * Show callbacks for native template ads. Unlike the other listeners, this one does not extend
 * AdBaseListener.
 */
public interface NeoShowNativeExpressListener {
    /**
     * 原生模板广告展示成功
     */
    void onNativeExpressShow();

    /**
     * 原生模板广告展示失败
     * @param msg  错误详情
     */
    void onShowError(String msg);

    /**
     * 原生模板广告点击
     */
    void onNativeExpressClick();

    /**
     * 原生模板广告关闭
     */
    void onNativeExpressClose();
}
