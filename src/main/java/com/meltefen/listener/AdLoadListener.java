package com.meltefen.listener;

/**
 * Load result for an ad. Failure carries only a message, with no numeric code.
 */
public interface AdLoadListener extends AdBaseListener {
    /**
     * 广告加载成功
     */
    void onAdLoadSuccess();

    /**
     * 广告加载失败
     * @param errMsg 错误详情
     */
    void onFailure(String errMsg);
}
