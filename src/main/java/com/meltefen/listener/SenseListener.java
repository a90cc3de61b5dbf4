/*
 * Outcome of a sense request: a parsed SenseResponse, or an error code and message.
 */
package com.meltefen.listener;

import com.meltefen.model.response.SenseResponse;

public interface SenseListener extends AdBaseListener{
    void onGetSenseSuccess(SenseResponse senseResponse);
    void onFailure(int errCode, String errMsg);
}
