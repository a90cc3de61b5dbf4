/*
 * Builds the activation request body. DeviceInfoUtil collects application and device details into
 * an ActivateRequest, and its two parts are added to the caller's JSON object under fixed keys.
 */
package com.meltefen.model.request;

import android.content.Context;

import com.meltefen.util.DeviceInfoUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivateRequest {
    /**
     * Created eagerly, so a new instance can be serialized without null checks.
     */
    public ApplicationInfo applicationInfo = new ApplicationInfo();
    public DeviceInfo deviceInfo = new DeviceInfo();

    /**
     * Mutates and returns the same jsonObject that was passed in.
     */
    public static JSONObject getActivateJson(Context context, JSONObject jsonObject, String appId, String appKey) {
        ActivateRequest activateRequest = DeviceInfoUtil.getDeviceInfo(context, appId, appKey);
        // If DeviceInfoUtil returns null, the object comes back unchanged and has neither key.
        if (activateRequest != null){
            try {
                jsonObject.put("applicationInformation", activateRequest.applicationInfo.getJson());
                jsonObject.put("deviceInformation", activateRequest.deviceInfo.getJson());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonObject;
    }
}
