/*
 * Holds the application fields sent at activation and turns them into a JSONObject. The setters
 * store values without checks. getJson reads each field through its getter and writes seven keys,
 * and "appid" and "packageid" are lowercase, unlike the field names. Only appName gets an
 * empty-string fallback, so the other keys can be missing from the output.
 */
package com.meltefen.model.request;

import org.json.JSONException;
import org.json.JSONObject;

public class ApplicationInfo {
    /**
     * appId : 当前application ID
     * appKey : 当前application key
     * packageName : 包名
     * appVersion : 当前app版本
     * appName : 当前应用名称
     */

    private String sdkVersion;
    private String appId;
    private String appKey;
    private String packageName;
    private String packageId;
    private String appVersion;
    private String appName;

    public String getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getAppName() {
        // Replacing null with "" keeps the appName key present in getJson, because JSONObject.put
        // with a null value removes the key.
        if(appName==null){
            return "";
        }
        return appName;
    }

    public String getAppVersion() {
        return appVersion;
    }

    /**
     * Example: with only appId "a1" set, the result is {"appid":"a1","appName":""}, and every
     * other null field adds no key.
     */
    public JSONObject getJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("sdkVersion", getSdkVersion());
            // The key is "appid", not the field name appId, so keep this string when renaming the
            // field.
            jsonObject.put("appid", getAppId());
            jsonObject.put("appKey", getAppKey());
            jsonObject.put("packageName", getPackageName());
            // The lowercase "packageid" differs from the getter name in the same way.
            jsonObject.put("packageid", getPackageId());
            jsonObject.put("appName", getAppName());
            jsonObject.put("appVersion", getAppVersion());
        } catch (JSONException e) {
            // On a put failure, keys already written stay and the remaining keys are skipped.
            e.printStackTrace();
        }
        return jsonObject;
    }

    public String getPackageId() {
        return packageId;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }
}
