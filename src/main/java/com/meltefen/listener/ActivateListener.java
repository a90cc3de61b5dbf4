/*
 * Callback for activation, either a parsed ActivateResponse or an error code with its message.
 */
package com.meltefen.listener;

import com.meltefen.model.response.ActivateResponse;

public interface ActivateListener extends AdBaseListener{
    void onActivateSuccess(ActivateResponse activateResponse);
    void onFailure(int errCode, String errMsg);
}
