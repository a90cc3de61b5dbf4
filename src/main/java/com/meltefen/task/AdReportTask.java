/*
 * Builds and sends one ad event report. The constructor copies slot fields (source, sense, group
 * and SDK ids) and SDK-wide values (context, device id, Android id, app id, token) from the
 * MelteFenSDKInside singleton, plus the event id. buildJson turns these fields into the request
 * body, and report() posts it to the report endpoint with a callback that only logs the outcome.
 * The getters and setters are the only route between the constructor and buildJson, so a value
 * changed through a setter before report() is the one that gets sent.
 */
package com.meltefen.task;

import android.content.Context;
import android.text.TextUtils;

import com.meltefen.ad.module.MelteFenSlot;
import com.meltefen.core.Constants;
import com.meltefen.core.MelteFenSDKInside;
import com.meltefen.http.HttpCallback;
import com.meltefen.http.HttpRequest;
import com.meltefen.http.parser.AdReportResultParser;
import mimetro.mimetro.mimetro.neo_int.response.ReportTaskResponse;
import com.meltefen.util.DeviceInfoUtil;
import com.meltefen.util.LocalStorage;
import com.meltefen.util.LogUtil;
import com.meltefen.util.PacketUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AdReportTask {
    /**
     * 上报接口和上报数据
     */
    private int adSdkId = 0;           //广告源Id
    /**
     * Each of these fields maps to exactly one key in buildJson.
     */
    private String adSenseId = "";      //广告位Id
    private int eventId = 0;            //事件Id
    private String androidId = null;
    private String appId = null;
    private String groupid = null;
    private String imei = null;
    private String packageId = null;
    private String sdkVersion = null;
    private String sourceId = null;
    private String token = null;
    private Context context =null;
    private int reportCount = 0;

    /**
     * A null slot returns at once, leaving every field, context included, at its default.
     */
    public AdReportTask(MelteFenSlot melteFenSlot, int eventId) {
        if (melteFenSlot == null){
            return;
        }
        this.context = MelteFenSDKInside.getOkInstance().mContext;
        String sdkDeviceId = MelteFenSDKInside.getOkInstance().deviceId;
        // A device id set on the SDK takes priority over the value read from the phone; an empty
        // string counts as unset.
        if (sdkDeviceId != null && sdkDeviceId.length() > 0){
            this.setImei(sdkDeviceId);
        }else {
            this.setImei(DeviceInfoUtil.getIMEI(context));
        }

        LogUtil.i("melteFenSdk","sdkID="+melteFenSlot.getAdSdkId()+"   开始上报：eventId="+eventId+" SourceId="+melteFenSlot.getSourceId());
        this.setAdSdkId(melteFenSlot.getAdSdkId());
        this.setAdSenseId(melteFenSlot.getSenseId());
        this.setAndroidId(MelteFenSDKInside.getOkInstance().androidId);
        this.setAppId(MelteFenSDKInside.getOkInstance().appId);
        this.setGroupid(melteFenSlot.getGroupId());
        this.setPackageId(PacketUtils.getPackageId(context));

        this.setSdkVersion(Constants.SDK_VERSION);
        this.setSourceId(melteFenSlot.getSourceId());
        this.setToken(MelteFenSDKInside.getOkInstance().token);
        this.setEventId(eventId);

    }

    public JSONObject buildJson(){
        JSONObject data = new JSONObject();
        try {
            // The keys, with their mixed casing ("adsdkId" but "adsenseid"), form the body exactly
            // as written. The JSONObject.put used here drops a key whose value is null, so an
            // unset token or group id is left out of the body rather than sent as null.
            data.put("adsdkId",this.getAdSdkId());
            data.put("adsenseid",this.getAdSenseId());
            data.put("androidId",this.getAndroidId());
            data.put("appid",this.getAppId());
            data.put("eventId",this.getEventId());
            data.put("groupid",this.getGroupid());
            data.put("imei",this.getImei());
            data.put("packageid",this.getPackageId());
            data.put("sdkVersion",this.getSdkVersion());
            data.put("sourceid",this.getSourceId());
            data.put("token",this.getToken());
        } catch (JSONException e) {
            // If a put fails, the keys added before it are still returned.
            e.printStackTrace();
            return data;
        }
        return data;
    }

    public int getAdSdkId() {
        return adSdkId;
    }

    public String getAdSenseId() {
        return adSenseId;
    }

    public String getAndroidId() {
        return androidId;
    }

    public String getAppId() {
        return appId;
    }

    public int getEventId() {
        return eventId;
    }

    public String getGroupid() {
        return groupid;
    }

    public String getImei() {
        return imei;
    }

    public String getPackageId() {
        return packageId;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public String getSourceId() {
        return sourceId;
    }

    public String getToken() {
        return token;
    }

    /**
     * 上报
     */
    public void report(){
        String url = "";
        // The endpoint is the stored "reportUrl" base plus "/api/report", or Constants.url_report
        // when none is stored; ExceptionReportTask reads the same key.
        String string = LocalStorage.getInstance(context).getString("reportUrl","");
        if(TextUtils.isEmpty(string)){
            url = Constants.url_report;
        }else {
            url = string + "/api/report";
        }

        JSONObject jsonObject = this.buildJson();
        HttpRequest<ReportTaskResponse> request = new HttpRequest<ReportTaskResponse>(
                context, new AdReportResultParser(), new ReportTaskHttpCallBack());
        request.execute(url,jsonObject.toString());

        // Logged after execute is called, and only when Constants.HTTP_DEBUG is 1, through
        // LogUtil.he.
        LogUtil.he("","AdReportTask 上报地址：" + url + "  上报数据：" + jsonObject.toString());
    }

    public void setAdSdkId(int adSdkId) {
        this.adSdkId = adSdkId;
    }

    public void setAdSenseId(String adSenseId) {
        this.adSenseId = adSenseId;
    }

    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setEventId(int eventId) {
        this.eventId = eventId;
    }

    public void setGroupid(String groupid) {
        this.groupid = groupid;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    //上报监听
    private class ReportTaskHttpCallBack implements HttpCallback<ReportTaskResponse> {

        @Override
        public void onFailure(int code, String msg) {
            // A failure is only logged; this callback sends no retry.
            LogUtil.showInfo("melteFenSdk","上报失败");
        }

        @Override
        public void onSuccess(ReportTaskResponse object) {
            LogUtil.he("","AdReportTask上报成功，object: " + object.toString());
            reportCount = 0;
        }

    }

}
