/*
 * Assembles the JSON body for ad requests. DeviceInfoHelper.createRequest fills an AdRequest
 * holder with application and device fields, and the two static builders serialize its AppInfo and
 * DeviceInfo parts under "applicationInformation" and "deviceInformation". buildRequest passes the
 * orientation as the adsense style and returns an empty object when the context is null.
 * buildTokenRequest adds a token, overrides the style with MobiAdSdkInside.orientation, and
 * returns null on any failure.
 */
package app.report.core.model.request;

import android.content.Context;

import com.fentalix.mobiadsdk.model.MobiAdSdkInside;

import app.report.core.util.DeviceInfoHelper;
import app.report.core.util.SdkLog;

import org.json.JSONException;
import org.json.JSONObject;

public class AdRequest {
    //应用信息
    public AppInfo appInfo;

    //设备信息
    public DeviceInfo deviceInfo;

    /**
     * Both parts are created here, so createRequest can call their setters without null checks.
     */
    public AdRequest() {
        appInfo = new AppInfo();
        deviceInfo = new DeviceInfo();
    }

    public static JSONObject buildRequest(Context context, String appId, String appKey, int orientation) {
        JSONObject json = new JSONObject();

        // The int orientation becomes the style string, e.g. 2 becomes "2". createRequest returns
        // null only for a null context, and then the empty object is returned.
        AdRequest adRequest = DeviceInfoHelper.createRequest(context,appId,appKey,String.valueOf(orientation));

        if (adRequest != null) {
            try {
                // 构建应用信息对象
                JSONObject appInfoJson = adRequest.appInfo.toJson();
                json.put("applicationInformation", appInfoJson);
                // 构建设备信息对象
                JSONObject deviceInfoJson = adRequest.deviceInfo.toJson();
                json.put("deviceInformation", deviceInfoJson);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return json;
    }

    public static JSONObject buildTokenRequest(Context context, String videoAdId, String token, String appId, String appKey) {
        JSONObject json = new JSONObject();
        // A null context makes createRequest return null, the dereference below throws, and the
        // catch turns that into a null result.
        AdRequest adRequest =DeviceInfoHelper.createRequest(context,appId,appKey,"");
        try {
            // 构建应用信息对象
            JSONObject appInfoJson = adRequest.appInfo.toJson();
            // Replaces the empty style that createRequest set with the SDK-wide orientation, e.g.
            // 1 gives "1"; the AppInfo field itself keeps "".
            appInfoJson.put("adsenseStyle", MobiAdSdkInside.orientation + "");
            json.put("applicationInformation", appInfoJson);
            // 构建设备信息对象
            JSONObject deviceInfoJson = adRequest.deviceInfo.toJson();
            json.put("deviceInformation", deviceInfoJson);
            json.put("token", token);
        } catch (Exception e) {
            SdkLog.logError("创建参数异常：" + e.getMessage());
            return null;
        }
        return json;
    }
}
