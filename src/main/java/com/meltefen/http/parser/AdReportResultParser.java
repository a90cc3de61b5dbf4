package com.meltefen.http.parser;

import com.meltefen.http.ResponseParser;
import mimetro.mimetro.mimetro.neo_int.response.ReportTaskResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class AdReportResultParser implements ResponseParser<ReportTaskResponse> {

    @Override
    public ReportTaskResponse getResponse(String response) {
        try{
            JSONObject jsonObject = new JSONObject(response);
            ReportTaskResponse reportTaskResponse = new ReportTaskResponse();
            // optInt gives 0 when "code" is absent or not a number.
            reportTaskResponse.setRetCode(jsonObject.optInt("code"));
            reportTaskResponse.setRetMsg(jsonObject.optString("message"));
            // Only a reply whose code equals successCode is returned. Any other code gives null,
            // as malformed JSON does, so the message of a failed report is dropped.
            if (reportTaskResponse.getRetCode() == ReportTaskResponse.successCode){
                return reportTaskResponse;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
