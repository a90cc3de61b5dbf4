/*
 * Holds the application fields of an ad request and serializes them into a flat JSONObject.
 * createRequest fills it through the setters and toJson reads it back through the getters, so
 * getter behavior decides what is sent. Only getAppName substitutes an empty string for null.
 */
package app.report.core.model.request;

import org.json.JSONException;
import org.json.JSONObject;

public class AppInfo {
    public String sdkVersion;
    //应用申请ID
    public String appId;

    //应用申请的Key
    public String appKey;

    //包名（例：com.baidu.web）
    public String packageName;

    //应用的包ID
    public String packageId;

    //应用名称
    public String appName;

    //应用版本号
    public String appVersion;

    /**
     * createRequest sets this to the orientation number as text for normal requests and to "" for
     * token requests.
     */
    public String adsenseStyle;

    /**
     * 应用包名（例：com.baidu.web）
     */
    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /** 设置应用sdk版本
     */
    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    /**
     * 广告样式
     */
    public  String getAdsenseStyle() {
        return adsenseStyle;
    }

    /**
     * 应用申请的Key
     */
    public  String getAppKey() {
        return appKey;
    }

    /**
     * 应用申请ID
     */
    public  String getAppId() {
        return appId;
    }

    /**
     * 应用名称
     */
    public String getAppName() {
        // Mapping null to "" keeps the "appName" key in toJson output; other null fields are
        // dropped, because JSONObject.put with a null value removes the key.
        return appName == null?"":appName;
    }

    /**
     * 应用版本号
     */
    public String getAppVersion() {
        return appVersion;
    }

    /**
     * 应用的包ID
     */
    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    /**
     * 应用的包ID
     */
    public String getPackageId() {
        return packageId;
    }

    /**
     * 应用包名（例：com.baidu.web）
     */
    public  String getPackageName() {
        return packageName;
    }

    public void setAdsenseStyle(String adsenseStyle) {
        this.adsenseStyle = adsenseStyle;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    /**
     * The keys do not always match the field names ("appid", "packageid"), so the output format
     * cannot be read off the fields alone.
     */
    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("sdkVersion", getSdkVersion());
            jsonObject.put("appid", getAppId());
            jsonObject.put("appKey", getAppKey());
            jsonObject.put("packageName", getPackageName());
            jsonObject.put("packageid", getPackageId());
            jsonObject.put("appName", getAppName());
            jsonObject.put("appVersion", getAppVersion());
            jsonObject.put("adsenseStyle", getAdsenseStyle());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
}
