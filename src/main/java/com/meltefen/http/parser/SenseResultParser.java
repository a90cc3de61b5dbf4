/*
 * Parses a sense reply string into a SenseResponse, the same way the activate parser works. It
 * logs no successful result, and a JSONException is logged and gives null.
 */
package com.meltefen.http.parser;

import android.util.Log;

import com.meltefen.http.ResponseParser;
import com.meltefen.model.response.SenseResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class SenseResultParser implements ResponseParser<SenseResponse> {

    @Override
    public SenseResponse getResponse(String response) {
        try{
            JSONObject jsonObject = new JSONObject(response);
            SenseResponse senseResponse = new SenseResponse();
            // The instance returned by parseResponseJson replaces the one passed in.
            senseResponse = senseResponse.parseResponseJson(jsonObject, senseResponse);
            return senseResponse;
        } catch (JSONException e) {
            Log.e("NEOTEST", e.toString());
            e.printStackTrace();
        }
        return null;
    }
}
