/*
 * Turns an activation reply JSON into an ActivationResponse, reading the status code and message
 * from the top level. On code 200 it also reads session values from the result object, such as the
 * token, the interface and report URLs and a debug flag. It then builds a list of ad groups, each
 * holding its ads. Missing strings fall back to empty strings and missing numbers to fixed
 * defaults, so null comes only from input that is not a JSON object or from a 200 reply without a
 * result object. A non-200 code is logged and returned with only the code and message filled in.
 */
package mimetro.mimetro.mimetro.neo_int.response;

import app.report.core.util.SdkLog;

import com.fentalix.mobiadsdk.bean.Ad;
import com.fentalix.mobiadsdk.bean.AdSense;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivationParser implements Parser<ActivationResponse> {
    @Override
    public ActivationResponse parse(String json) {
        try {
            ActivationResponse activationResponse = new ActivationResponse();

            JSONObject jsonObject = new JSONObject(json);
            // A missing code becomes -1, which never equals 200, so the reply takes the failure
            // branch but is still returned.
            activationResponse.setCode(jsonObject.optInt("code", -1));
            activationResponse.setMessage(jsonObject.optString("message", ""));
            if (activationResponse.getCode() == 200) {
                JSONObject result = jsonObject.optJSONObject("result");
                if (null != result) {
                    activationResponse.setSameday(result.optString("sameday", ""));
                    activationResponse.setSend(result.optString("send", ""));
                    activationResponse.setToken(result.optString("token", ""));
                    activationResponse.setEffectiveTime(result.optString("effectiveTime", ""));
                    activationResponse.setInterfaceUrl(result.optString("interfaceUrl", ""));
                    activationResponse.setReportUrl(result.optString("reportUrl", ""));
                    activationResponse.setAppName(result.optString("appName", ""));
                    // isdebug defaults to "1" when absent, unlike the other strings, which default
                    // to empty.
                    activationResponse.setIsdebug(result.optString("isdebug", "1"));

                    // A reply without the group list has no ad groups; it leaves an empty list.
                    JSONArray adSenseArray = result.optJSONArray("adsenseGropsList");
                    if (null != adSenseArray) {
                        List<AdSense> adSenseList = new ArrayList<>();
                        for (int i = 0; i < adSenseArray.length(); i++) {
                            AdSense adSense = new AdSense();
                            List<Ad> adList = new ArrayList<>();

                            // Each group entry must be a JSON object: optJSONObject gives null
                            // otherwise, and the next call then throws NullPointerException, which
                            // the JSONException handler does not catch.
                            JSONObject adSenseJsonObject = adSenseArray.optJSONObject(i);
                            adSense.setAdsenseid(adSenseJsonObject.optString("adsenseid", ""));

                            // When a group has no adsensesList, setAdList is skipped and the group
                            // keeps AdSense's own initial list value.
                            JSONArray adsArray = adSenseJsonObject.optJSONArray("adsensesList");
                            if (null != adsArray) {
                                for (int j = 0; j < adsArray.length(); j++) {
                                    Ad ad = new Ad();

                                    JSONObject adJsonObject = adsArray.optJSONObject(j);
                                    ad.setAdclickType(adJsonObject.optString("adclickType", ""));
                                    ad.setAddescribe(adJsonObject.optString("addescribe", ""));
                                    ad.setAddownUrl(adJsonObject.optString("addownUrl", ""));
                                    ad.setAdimageUrl(adJsonObject.optString("adimageUrl", ""));
                                    ad.setAdinformationUrl(adJsonObject.optString("adinformationUrl", ""));
                                    ad.setAdpagebuttonUrl(adJsonObject.optString("adpagebuttonUrl", ""));
                                    ad.setAdpageimageUrl(adJsonObject.optString("adpageimageUrl", ""));
                                    ad.setAdreturnUrl(adJsonObject.optString("adreturnUrl", ""));
                                    ad.setAdsensePosition(adJsonObject.optString("adsensePosition", ""));
                                    ad.setAdsenseStyle(adJsonObject.optString("adsenseStyle", ""));
                                    ad.setAdsenseSystype(adJsonObject.optString("adsenseSystype", ""));
                                    ad.setAdtitile(adJsonObject.optString("adtitile", ""));
                                    ad.setId(adJsonObject.optString("id", ""));
                                    ad.setIocUrl(adJsonObject.optString("iocUrl", ""));
                                    ad.setPacketid(adJsonObject.optString("packetid", ""));
                                    ad.setVedioUrl(adJsonObject.optString("vedioUrl", ""));

                                    ad.setPutType(adJsonObject.optString("putType", ""));
                                    ad.setPutPrice(adJsonObject.optString("putPrice", ""));
                                    ad.setPlanId(adJsonObject.optString("planId", ""));
                                    // playerTimes is the only numeric ad field and becomes 1 when
                                    // it is missing or not a number.
                                    ad.setPlayerTimes(adJsonObject.optInt("playerTimes", 1));
                                    ad.setSourceId(adJsonObject.optString("sourceId", ""));

                                    adList.add(ad);
                                }

                                adSense.setAdList(adList);
                            }

                            // Every group is appended in reply order, even one with no ads, so
                            // list indices match the reply array.
                            adSenseList.add(adSense);
                        }

                        activationResponse.setAdsenseList(adSenseList);
                    } else {
                        activationResponse.setAdsenseList(new ArrayList<AdSense>());
                    }

                } else {
                    // A success code without a result object is logged and reported as null rather
                    // than as a partly filled response.
                    SdkLog.logError("激活解析失败：result json数据为null");
                    return null;
                }
            } else {
                // Non-200 replies are only logged; the returned object keeps its code and message,
                // and its ad list stays null for the caller to check.
                SdkLog.logError("激活解析失败：" + activationResponse.getMessage());
            }
            return activationResponse;
        } catch (JSONException e) {
            // Input that is not a JSON object, or whose top level cannot be parsed, is logged and
            // yields null.
            SdkLog.logError("激活解析失败：" + e.getMessage());
            return null;
        }
    }
}
