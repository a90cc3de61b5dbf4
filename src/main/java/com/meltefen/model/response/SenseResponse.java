/*
 * Parses a sense reply and spreads its instructions to two places. On code 200 with a "result"
 * holding an "instructions" array, each instruction is decoded into InstructionList and mapped to
 * an AdShowList carrying the reply's groupid and sameday. A row is inserted through AdShowDao when
 * none exists for that sourceId and sameday, and the full list is handed to Advertisement under
 * the adsense id. The instance is returned for every code, so callers must check getRetCode.
 */
package com.meltefen.model.response;

import com.meltefen.ad.Advertisement;
import com.meltefen.core.MelteFenSDKInside;
import com.meltefen.db.AdShowDao;
import com.meltefen.model.AdShowList;
import com.meltefen.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SenseResponse {

    private final Integer GetSenseSuc = 200;
    private int retCode;
    private String retMessage;
    public String adsenseId;
    public String groupId;
    public String sameDay;
    /**
     * Named like its type; the setter assigns it without this because the parameter name differs
     * in case.
     */
    public List<InstructionList> InstructionList;

    public String getAdsenseId() {
        return adsenseId;
    }

    public String getGroupId() {
        return groupId;
    }

    public List<InstructionList> getInstructionList() {
        return InstructionList;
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

    public SenseResponse parseResponseJson(JSONObject response, SenseResponse senseResponse) {
        // Logs the whole raw reply before any parsing.
        LogUtil.he("", "getSense parseResponseJson() response: " + response.toString());
        senseResponse.setRetCode(response.optInt("code"));
        senseResponse.setRetMessage(response.optString("message"));
        if (senseResponse.getRetCode() == GetSenseSuc) {
            JSONObject result = response.optJSONObject("result");
            if (result != null) {
                // Read once and used both as this object's id and as the key under which
                // Advertisement receives the list.
                String senseId = result.optString("adsenseid");
                senseResponse.setAdsenseId(senseId);
                senseResponse.setGroupId(result.optString("groupid"));
                senseResponse.setSameDay(result.optString("sameday"));
                JSONArray instructions = result.optJSONArray("instructions");
                if (instructions != null) {
                    List<InstructionList> list = com.alibaba.fastjson.JSONArray.parseArray(instructions.toString(), InstructionList.class);
                    senseResponse.setInstructionList(list);
                    // Collects every instruction, including those whose row already exists, so
                    // Advertisement always gets the full list even when no database insert
                    // happens.
                    List<AdShowList> mList = new ArrayList<>();
                    for (int i = 0; i < list.size(); i++) {
                        AdShowList showList = new AdShowList();
                        showList.setAdSdkId(list.get(i).getAdSdkId());
                        showList.setCoreId(list.get(i).getCoreId());
                        showList.setCoreId2(list.get(i).getCoreId2());
                        showList.setCoreKey(list.get(i).getCoreKey());
                        showList.setCoreId2(list.get(i).getCoreId2());
                        showList.setGroupId(result.optString("groupid"));
                        showList.setSourceId(list.get(i).getSourceId());
                        showList.setFrequency(list.get(i).getFrequency());
                        showList.setSameDay(result.optString("sameday"));
                        mList.add(showList);
                        // A new DAO is created each pass, using the context held by
                        // MelteFenSDKInside.getOkInstance().
                        AdShowDao dao = new AdShowDao(MelteFenSDKInside.getOkInstance().mContext);
                        // A row is inserted only when isExist reports no match for this sourceId
                        // and sameday pair. For example, a reply repeated with the same sameday
                        // finds its rows and inserts none.
                        boolean exists = dao.isExist(list.get(i).getSourceId(), result.optString("sameday"));
                        if (!exists) {
                            dao.insertNew(showList);
                        }
                    }
                    // The list is registered under senseId before senseId is added to the id list.
                    Advertisement.addAdList(senseId, mList);
                    LogUtil.e("", "具体广告SDK ID信息加入到Advertisement中");
                    Advertisement.addToAdSenseIdList(senseId);
                }
            }
        }

        // Returned even for a failed code, unlike ActivateResponse, which returns null on failure.
        return senseResponse;
    }

    public void setAdsenseId(String adsenseId) {
        this.adsenseId = adsenseId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setInstructionList(List<InstructionList> instructionList) {
        InstructionList = instructionList;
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
}
