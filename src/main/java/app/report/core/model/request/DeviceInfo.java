/*
 * Holds the device fields of an ad request and turns them into a JSONObject.
 * DeviceInfoHelper.createRequest fills every field through the setters before toJson is called.
 * The fields are also public, so the setters add no checks and the getters only return the stored
 * values.
 */
package app.report.core.model.request;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfo {
    //网络类型
    public String networkType;
    //MAC地址
    public String mac;
    //IMEI
    public String imei;
    //Android ID
    public String androidId;
    //厂商
    public String manufacture;
    //型号
    public String mobileModel;
    //系统版本
    public String sysVersionCode;
    //系统版本名
    public String sysVersionName;
    //系统类型
    public int sysType;

    public String getNetworkType() {
        return networkType;
    }

    public void setSysVersionCode(String sysVersionCode) {
        this.sysVersionCode = sysVersionCode;
    }

    public String getSysVersionCode() {
        return sysVersionCode;
    }

    public String getSysVersionName() {
        return sysVersionName;
    }

    public String getAndroidId() {
        return androidId;
    }

    public int getSysType() {
        return sysType;
    }

    /**
     * The null-valued string fields are left out of the result, because put with a null value
     * removes the key. sysType goes in as a JSON number, while every other value is a string.
     */
    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("androidId", getAndroidId());
            jsonObject.put("imei", getImei());
            jsonObject.put("mac", getMac());
            jsonObject.put("manufacture", getManufacture());
            jsonObject.put("mobileModel", getMobileModel());
            jsonObject.put("networkType", getNetworkType());
            jsonObject.put("sysVersionCode", getSysVersionCode());
            jsonObject.put("sysVersionName", getSysVersionName());
            // The key is lower-case "systype", unlike the field name; createRequest always stores
            // 1 here.
            jsonObject.put("systype", getSysType());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getMac() {
        return mac;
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

    public void setSysVersionName(String sysVersionName) {
        this.sysVersionName = sysVersionName;
    }

    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }

    public void setSysType(int sysType) {
        this.sysType = sysType;
    }

    public String getImei() {
        return imei;
    }

    public String getManufacture() {
        return manufacture;
    }

    public String getMobileModel() {
        return mobileModel;
    }
}
