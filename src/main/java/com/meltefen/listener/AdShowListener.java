/*
 * Show outcome: success without data, or failure with only a message.
 */
package com.meltefen.listener;

public interface AdShowListener extends AdBaseListener {
    void onAdShowSuccess();
    void onFailure(String errMsg);
}
