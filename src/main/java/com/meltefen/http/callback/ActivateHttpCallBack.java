/*
 * Adapts the generic HttpCallback for an ActivateResponse to an ActivateListener. A failure passes
 * the error code and message through unchanged, and a success passes the parsed response through.
 */
package com.meltefen.http.callback;

import com.meltefen.http.HttpCallback;
import com.meltefen.listener.ActivateListener;
import com.meltefen.model.response.ActivateResponse;

public class ActivateHttpCallBack implements HttpCallback<ActivateResponse> {

    private ActivateListener activateListener;

    /**
     * The listener is stored without a null check, so a null here gives a NullPointerException at
     * the first callback.
     */
    public ActivateHttpCallBack(ActivateListener activateListener){
        this.activateListener = activateListener;
    }

    @Override
    public void onFailure(int errCode, String errMsg) {
        activateListener.onFailure(errCode,errMsg);
    }

    @Override
    public void onSuccess(ActivateResponse response) {
        activateListener.onActivateSuccess(response);
    }
}
