/*
 * Holds a parsed activation reply: the status code and message, session values such as the token,
 * the interface and report URLs, the app name and a debug flag, and the ad groups.
 * ActivationParser fills it through the setters.
 */
package mimetro.mimetro.mimetro.neo_int.response;

import com.fentalix.mobiadsdk.bean.AdSense;

import java.util.List;

public class ActivationResponse {

    /**
     * Callers tell success apart by comparing this with 200; ActivationParser stores -1 when the
     * reply has no code.
     */
    public int code;
    public String message;
    public String sameday;
    public String token;
    public String interfaceUrl;
    public String reportUrl;
    /**
     * Stored as a string flag that defaults to "1" when the reply omits it.
     */
    public String isdebug;
    public String appName;
    /**
     * Null unless the parser reached a 200 reply with a result object; empty when that reply had
     * no group list.
     */
    public List<AdSense> adsenseList;

    public String getSameday() {
        return sameday;
    }

    public String getToken() {
        return token;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getInterfaceUrl() {
        return interfaceUrl;
    }

    public void setSameday(String sameday) {
        this.sameday = sameday;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getIsdebug() {
        return isdebug;
    }

    public List<AdSense> getAdsenseList() {
        return adsenseList;
    }

    public void setIsdebug(String isdebug) {
        this.isdebug = isdebug;
    }

    public void setSend(String send) {
    }

    public int getCode() {
        return code;
    }

    public void setInterfaceUrl(String interfaceUrl) {
        this.interfaceUrl = interfaceUrl;
    }

    public void setEffectiveTime(String effectiveTime) {
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setReportUrl(String reportUrl) {
        this.reportUrl = reportUrl;
    }

    public String getReportUrl() {
        return reportUrl;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAdsenseList(List<AdSense> adsenseList) {
        this.adsenseList = adsenseList;
    }
}
