/*
 * Callback receiving a list of Ad on success, or a code and message.
 */
package com.fentalix.mobiadsdk.callback;

import com.fentalix.mobiadsdk.bean.Ad;

import java.util.List;

public interface LoadAdCallBack {

    void onSuccess(List<Ad> adList);

    void onFailure(int code, String errorMsg);
}
