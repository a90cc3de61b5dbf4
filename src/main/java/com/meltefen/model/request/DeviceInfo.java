/*
 * Holds device details gathered for activation and serializes them with getJson. The setters store
 * values unchecked. getJson writes nine keys: a string field set to null is left out, because
 * JSONObject.put removes the key for a null value. sysType is always present as an int, and it is
 * 0 until it is set.
 */
package com.meltefen.model.request;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfo {
    /**
     * androidId : android id
     * imei : imei
     * sysVersionCode : sdk版本
     * mobileModel : 手机型号
     * manufacture : 硬件制造商
     * networkType : 当前网络
     */

    private int sysType;
    private String androidId;
    private String imei;
    private String mac;
    /**
     * Kept as a String, so it is sent as a JSON string and not as a number.
     */
    private String sysVersionCode;
    private String sysVersionName;
    private String mobileModel;
    private String manufacture;
    /**
     * Free text with no format checked here.
     */
    private String networkType;

    public String getAndroidId() {
        return androidId;
    }

    public String getImei() {
        return imei;
    }

    /**
     * Example: with only sysType set to 1, the result is {"systype":1}, since every null string is
     * dropped.
     */
    public JSONObject getJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("androidId", getAndroidId());
            jsonObject.put("imei", getImei());
            jsonObject.put("mac", getMac());
            // The key "systype" below is lowercase, so keep these keys when renaming fields.
            jsonObject.put("manufacture", getManufacture());
            jsonObject.put("mobileModel", getMobileModel());
            jsonObject.put("networkType", getNetworkType());
            jsonObject.put("sysVersionCode", getSysVersionCode());
            jsonObject.put("sysVersionName", getSysVersionName());
            // sysType is a primitive int, so this key is always written, and it is 0 when it was
            // never set.
            jsonObject.put("systype", getSysType());
        } catch (JSONException e) {
            // A failed put leaves the earlier keys and skips the ones after it.
            e.printStackTrace();
        }
        return jsonObject;
    }

    public String getMac() {
        return mac;
    }

    public String getManufacture() {
        return manufacture;
    }

    public String getMobileModel() {
        return mobileModel;
    }

    public String getNetworkType() {
        return networkType;
    }

    public int getSysType() {
        return sysType;
    }

    public String getSysVersionCode() {
        return sysVersionCode;
    }

    public String getSysVersionName() {
        return sysVersionName;
    }

    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setManufacture(String manufacture) {
        this.manufacture = manufacture;
    }

    public void setMobileModel(String mobileModel) {
        this.mobileModel = mobileModel;
    }

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }

    public void setSysType(int sysType) {
        this.sysType = sysType;
    }

    public void setSysVersionCode(String sysVersionCode) {
        this.sysVersionCode = sysVersionCode;
    }

    public void setSysVersionName(String sysVersionName) {
        this.sysVersionName = sysVersionName;
    }
}
