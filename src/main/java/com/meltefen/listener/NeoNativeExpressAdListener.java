package com.meltefen.listener;

/**
 * Load outcome for native template ads. Success passes the request id of the loaded ad.
 */
public interface NeoNativeExpressAdListener extends AdBaseListener{
    /**
     * 原生模板广告加载成功回调接口
     * @param reqId 请求id
     */
    void onNativeExpressLoaded(String reqId);

    /**
     * 原生模板广告加载失败回调接口
     * @param msg 错误原因
     */
    void onLoadError(String msg);

}
