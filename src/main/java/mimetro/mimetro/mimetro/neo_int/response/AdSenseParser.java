/*
 * Parses an ad-group reply into an AdSenseResponse, reading the code and message from the top
 * level. On code 200 it walks the adsenseGrop array inside the result object and turns each entry
 * into an AdSense with its ads. Ad fields are read as in ActivationParser, with empty-string
 * defaults and playerTimes defaulting to 1. A non-200 code or a missing result leaves the ad list
 * null without logging; a JSONException returns null.
 */
package mimetro.mimetro.mimetro.neo_int.response;

import com.fentalix.mobiadsdk.bean.Ad;
import com.fentalix.mobiadsdk.bean.AdSense;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdSenseParser implements Parser<AdSenseResponse> {
    @Override
    public AdSenseResponse parse(String json) {
        try {
            AdSenseResponse adSenseResponse = new AdSenseResponse();

            JSONObject jsonObject = new JSONObject(json);
            // A missing code becomes -1, which skips the body and returns a response holding only
            // the code and message.
            adSenseResponse.setRetCode(jsonObject.optInt("code", -1));
            adSenseResponse.setRetMsg(jsonObject.optString("message", ""));
            if (adSenseResponse.getRetCode() == 200) {
                JSONObject result = jsonObject.optJSONObject("result");
                if (null != result) {
                    // getJSONArray throws when adsenseGrop is missing or not an array, so that
                    // case lands in the catch and the whole parse returns null.
                    JSONArray adSenseArray = result.getJSONArray("adsenseGrop");
                    if (null != adSenseArray) {
                        List<AdSense> adSenseList = new ArrayList<>();
                        for (int i = 0; i < adSenseArray.length(); i++) {
                            AdSense adSense = new AdSense();
                            List<Ad> adList = new ArrayList<>();

                            // Each group entry must be a JSON object; a null from optJSONObject
                            // makes the next call throw NullPointerException outside the
                            // JSONException handler.
                            JSONObject adSenseJsonObject = adSenseArray.optJSONObject(i);
                            adSense.setAdsenseid(adSenseJsonObject.optString("adsenseid", ""));

                            JSONArray adsArray = adSenseJsonObject.optJSONArray("adsensesList");
                            // A group lacking adsensesList skips setAdList and keeps AdSense's
                            // initial list value.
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
                                    // The only numeric ad field; a missing or non-numeric value
                                    // gives 1.
                                    ad.setPlayerTimes(adJsonObject.optInt("playerTimes", 1));
                                    ad.setSourceId(adJsonObject.optString("sourceId", ""));

                                    adList.add(ad);
                                }

                                adSense.setAdList(adList);
                            }

                            // Every group is kept in reply order, even one with no ads.
                            adSenseList.add(adSense);
                        }

                        adSenseResponse.setAdsenseList(adSenseList);
                    }
                }
            }

            return adSenseResponse;
        } catch (JSONException e) {
            // Unlike ActivationParser this path logs nothing, so the caller sees only null.
            return null;
        }
    }
}
