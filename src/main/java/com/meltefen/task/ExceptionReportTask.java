/*
 * Reports a caught Throwable to the server. The constructor flattens the exception and its stack
 * frames into one string, gzips it as UTF-8 and Base64-encodes it. buildJson wraps that with the
 * app id and SDK version, and report() posts the body. One callback instance serves every send
 * made by a task, so its retry counter spans the original send and the resends it triggers.
 */
package com.meltefen.task;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.meltefen.core.Constants;
import com.meltefen.http.HttpCallback;
import com.meltefen.http.HttpRequest;
import com.meltefen.http.parser.AdReportResultParser;
import mimetro.mimetro.mimetro.neo_int.response.ReportTaskResponse;
import com.meltefen.util.LocalStorage;
import com.meltefen.util.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class ExceptionReportTask{
    /**
     * 上报接口和上报数据
     */
    private String appId = "";
    private String sdkVer = "";
    private String stacktrace = "";
    private Context context = null;
    private ReportTaskHttpCallBack reportTaskHttpCallBack;

    public ExceptionReportTask(Context context , String appId, Throwable exception) {
        this.context = context;
        // The callback is created before the null check, so a task built with a null exception can
        // still report, sending the default empty strings.
        reportTaskHttpCallBack = new ReportTaskHttpCallBack();

        if(exception == null){
            LogUtil.e("","ExceptionReportTask exception == null");
            return;
        }

        this.setAppId(appId);
        //Sdk版本号
        this.setSdkVer(Constants.SDK_VERSION);
        String st = "";
        // The text is exception.toString(), then "-----", then each frame followed by two spaces,
        // e.g. "java.lang.IllegalStateException: x-----a.B.run(B.java:9)  a.C.go(C.java:4)  ".
        for (int i = 0; i < exception.getStackTrace().length; i++) {
            StackTraceElement stackTraceElement = exception.getStackTrace()[i];
            st += stackTraceElement + "  ";
        }
        st = exception.toString() +"-----" + st;
        LogUtil.e("","ExceptionReportTask zip stackTrace："+st);
        // Base64.DEFAULT inserts line breaks into long output, so the encoded value can contain
        // newlines.
        st = Base64.encodeToString(zip(st,"UTF-8"),Base64.DEFAULT);
        //异常信息 压缩 编码
        this.setStacktrace(st);
    }

    /**
     * 使用gzip进行压缩
     */
    private byte[] zip(String primStr,String encoding) {
        // Returns null for null or empty input; the constructor never passes such input, since its
        // text always contains "-----".
        if (primStr == null || primStr.length() == 0) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GZIPOutputStream gzip;
        try {
            gzip = new GZIPOutputStream(out);
            gzip.write(primStr.getBytes(encoding));
            gzip.close();
        } catch (IOException e) {
        }
        // An IOException while writing is ignored, and whatever bytes were written before it are
        // returned.
        return out.toByteArray();
    }

    public JSONObject buildJson(){
        JSONObject data = new JSONObject();
        try {
            data.put("appId",this.getAppId());
            data.put("sdkVer",this.getSdkVer());
            data.put("stacktrace",this.getStacktrace());
        } catch (JSONException e) {
            e.printStackTrace();
            return data;
        }
        return data;
    }

    public String getAppId() {
        return appId;
    }

    public String getSdkVer() {
        return sdkVer;
    }

    public String getStacktrace() {
        return stacktrace;
    }

    /**
     * 上报
     */
    public void report(){
        String url = "";
        String string = LocalStorage.getInstance(context).getString("reportUrl","");
        if(TextUtils.isEmpty(string)){
            url = Constants.url_stacktracereport;
        }else {
            url = string + "/api/wrong";
        }

        JSONObject jsonObject = this.buildJson();

        HttpRequest<ReportTaskResponse> request = new HttpRequest<ReportTaskResponse>(
                context, new AdReportResultParser(), reportTaskHttpCallBack);
        request.execute(url,jsonObject.toString());

        LogUtil.he("","ExceptionReportTask 上报地址：" + url + "  上报数据：" + jsonObject.toString());
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setSdkVer(String sdkVer) {
        this.sdkVer = sdkVer;
    }

    public void setStacktrace(String stacktrace) {
        this.stacktrace = stacktrace;
    }

    //上报监听
    private class ReportTaskHttpCallBack implements HttpCallback<ReportTaskResponse> {

        private int reportCount = 0;

        @Override
        public void onFailure(int code, String msg) {
            // Below 3 the report is resent and only then counted; the count goes back to 0 on
            // success or once it reaches 3, so a later failure starts a fresh round of retries.
            if(reportCount < 3){
                LogUtil.he("","ExceptionReportTask上报失败，再试一次  reportCount: " + reportCount);
                report();
                reportCount++;
            }else{
                reportCount = 0;
            }
        }

        @Override
        public void onSuccess(ReportTaskResponse object) {
            reportCount = 0;
        }

    }

}
