/*
 * Adds onAdLoadCached beside the load success and message-only failure callbacks.
 */
package com.meltefen.listener;

public interface AdVideoLoadListener extends AdBaseListener{
    void onAdLoadSuccess();
    void onAdLoadCached();
    void onFailure(String errMsg);
}
