/*
 * Callback pair: onActivate without data, or onFailure with code and message.
 */
package com.fentalix.mobiadsdk.callback;

public interface ActivateCallBack {

    void onActivate();

    void onFailure(int code,String errorMsg);

}
