/*
 * Forwards the results of a sense request from HttpCallback to a SenseListener. A success goes to
 * onGetSenseSuccess with the parsed response, and a failure keeps its code and message.
 */
package com.meltefen.http.callback;

import com.meltefen.http.HttpCallback;
import com.meltefen.listener.SenseListener;
import com.meltefen.model.response.SenseResponse;

public class SenseHttpCallBack implements HttpCallback<SenseResponse> {

    private SenseListener senseListener;

    /**
     * No null check is made, so a null listener fails only when a result arrives.
     */
    public SenseHttpCallBack(SenseListener listener){
        senseListener = listener;
    }

    @Override
    public void onFailure(int errCode, String errMsg) {
        this.senseListener.onFailure(errCode,errMsg);
    }

    @Override
    public void onSuccess(SenseResponse response) {
        this.senseListener.onGetSenseSuccess(response);
    }
}
