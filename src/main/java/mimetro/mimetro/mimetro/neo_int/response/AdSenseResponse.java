/*
 * Carries a parsed ad-group reply: the code, the message and the ad groups that AdSenseParser
 * fills in. getMessage and getRetMsg return the same field.
 */
package mimetro.mimetro.mimetro.neo_int.response;

import com.fentalix.mobiadsdk.bean.AdSense;

import java.util.List;

public class AdSenseResponse {
    public int retCode;
    public String retMsg;

    public void setRetCode(int retCode) {
        this.retCode = retCode;
    }

    public String getRetMsg() {
        return retMsg;
    }

    public String getMessage() {
        return retMsg;
    }

    public void setRetMsg(String retMsg) {
        this.retMsg = retMsg;
    }

    public int getRetCode() {
        return retCode;
    }

    /**
     * Stays null unless the reply had code 200 and a result object with an adsenseGrop array.
     */
    public List<AdSense> adsenseList;

    public List<AdSense> getAdsenseList() {
        return adsenseList;
    }

    public void setAdsenseList(List<AdSense> adsenseList) {
        this.adsenseList = adsenseList;
    }
}
