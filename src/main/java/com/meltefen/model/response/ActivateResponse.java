/*
 * Turns an activation reply into this object. The code and message are always copied. Only when
 * the code is 200 are the URLs, token, flags and SDK list read from the nested "result" object,
 * with the SDK list decoded by fastjson into NeoSdkList items. parseResponseJson fills the
 * instance passed to it, not necessarily the receiver, and returns null for any other code.
 */
package com.meltefen.model.response;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActivateResponse {

    /**
     * Boxed Integer; the comparison in parseResponseJson unboxes it, so it compares by value
     * against the int code.
     */
    private final Integer ActivateSuc = 200;
    private int retCode;
    private String retMessage;
    public String token;
    public String interfaceUrl;
    public String reportUrl;

    public List<NeoSdkList> sdkList;
    public boolean show;
    public String sameDay;
    /**
     * Starts at 1, but parseResponseJson overwrites it with optInt, which yields 0 when "result"
     * exists but has no "logShow" key.
     */
    public  int logShow=1;

    public String getInterfaceUrl() {
        return interfaceUrl;
    }

    public int getLogShow() {
        return logShow;
    }

    public String getReportUrl() {
        return reportUrl;
    }

    public int getRetCode() {
        return retCode;
    }

    public String getRetMessage() {
        return retMessage;
    }

    public String getSameDay() {
        return sameDay;
    }

    public List<NeoSdkList> getSdkList() {
        return sdkList;
    }

    public boolean getShow() {
        return show;
    }

    public String getToken() {
        return token;
    }

    /**
     * Writes into activateResponse, not this, so the caller can pass a fresh object or the
     * receiver itself. A missing "code" reads as 0 and so takes the null branch.
     */
    public ActivateResponse parseResponseJson(JSONObject response, ActivateResponse activateResponse) {
        activateResponse.setRetCode(response.optInt("code"));
        activateResponse.setRetMessage(response.optString("message"));
        if (activateResponse.getRetCode() == ActivateSuc) {
            JSONObject result = response.optJSONObject("result");
            // With code 200 but no "result", the object is still returned, carrying only code and
            // message.
            if (result != null) {
                activateResponse.setInterfaceUrl(result.optString("interfaceUrl"));
                activateResponse.setReportUrl(result.optString("reportUrl"));
                activateResponse.setToken(result.optString("token"));
                activateResponse.setShow(result.optBoolean("show"));
                activateResponse.setSameDay(result.optString("sameday"));
                activateResponse.setLogShow(result.optInt("logShow"));
                // When "sdkList" is absent the setter is skipped, so sdkList keeps whatever value
                // the instance already had.
                JSONArray instructions = result.optJSONArray("sdkList");
                if (instructions != null) {
                    // The org.json array is re-serialised to text so fastjson can map each element
                    // onto NeoSdkList by property name.
                    List<NeoSdkList> list = com.alibaba.fastjson.JSONArray.parseArray(instructions.toString(), NeoSdkList.class);
                    activateResponse.setSdkList(list);
                }
            }
            return activateResponse;
        } else {
            return null;
        }
    }

    public void setInterfaceUrl(String interfaceUrl) {
        this.interfaceUrl = interfaceUrl;
    }

    public void setLogShow(int logShow) {
        this.logShow = logShow;
    }

    public void setReportUrl(String reportUrl) {
        this.reportUrl = reportUrl;
    }

    public void setRetCode(int retCode) {
        this.retCode = retCode;
    }

    public void setRetMessage(String retMessage) {
        this.retMessage = retMessage;
    }

    public void setSameDay(String sameDay) {
        this.sameDay = sameDay;
    }

    public void setSdkList(List<NeoSdkList> sdkList) {
        this.sdkList = sdkList;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public String toString() {
        return "ActivateResponse{" +
                "ActivateSuc=" + ActivateSuc +
                ", retCode=" + retCode +
                ", retMessage='" + retMessage + '\'' +
                ", token='" + token + '\'' +
                ", interfaceUrl='" + interfaceUrl + '\'' +
                ", reportUrl='" + reportUrl + '\'' +
                ", sdkList=" + sdkList +
                ", show=" + show +
                ", sameDay='" + sameDay + '\'' +
                ", logShow=" + logShow +
                '}';
    }
}
