/*
 * Initialization outcome: success without data, or an error code and message.
 */
package com.meltefen.listener;

public interface InitializeListener extends AdBaseListener{
    void onInitializeSuccess();
    void onFailure(int errCode, String errMsg);
}
