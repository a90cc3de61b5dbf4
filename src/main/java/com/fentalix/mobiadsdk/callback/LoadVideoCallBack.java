package com.fentalix.mobiadsdk.callback;

/**
 * On success this gets the local path of the video; on failure it gets an error message.
 */
public interface LoadVideoCallBack {

    void onSuccess(String localPath);

    void onFailure(String errorMessage);
}
