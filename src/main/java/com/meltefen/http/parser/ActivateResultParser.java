/*
 * Turns a raw response string into an ActivateResponse by building a JSONObject and letting
 * ActivateResponse fill itself. The result is logged at info level, and a JSON error gives null.
 */
package com.meltefen.http.parser;

import android.util.Log;

import com.meltefen.http.ResponseParser;
import com.meltefen.model.response.ActivateResponse;
import com.meltefen.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivateResultParser implements ResponseParser<ActivateResponse> {

    @Override
    public ActivateResponse getResponse(String response) {
        try{
            JSONObject jsonObject = new JSONObject(response);
            ActivateResponse activateResponse = new ActivateResponse();
            // parseResponseJson gets the fresh instance, and its return value replaces that
            // instance.
            activateResponse = activateResponse.parseResponseJson(jsonObject, activateResponse);
            LogUtil.i("melteFenSdk","activateResponse:" + activateResponse);

            return activateResponse;
        } catch (JSONException e) {
            Log.e("melteFenSdk", e.toString());
            e.printStackTrace();
        }
        // Reached only after a JSONException, so callers must handle null.
        return null;
    }
}
