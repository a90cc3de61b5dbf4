/*
 * Requests ad-slot data: getSense() posts the stored JSON to the endpoint derived from
 * "interfaceUrl" and hands the result through SenseResultParser to a SenseHttpCallBack built
 * around the listener.
 */
package com.meltefen.task;

import android.content.Context;
import android.text.TextUtils;

import com.meltefen.core.Constants;
import com.meltefen.http.HttpRequest;
import com.meltefen.http.callback.SenseHttpCallBack;
import com.meltefen.http.parser.SenseResultParser;
import com.meltefen.listener.SenseListener;
import com.meltefen.model.response.SenseResponse;
import com.meltefen.util.LocalStorage;

import org.json.JSONObject;

/**
 * 获取广告位任务
 *
 */
public class SenseTask {
    private JSONObject getSenseJson = null;
    private SenseListener senseListener = null;
    private Context context = null;

    public SenseTask(JSONObject getSenseJson, SenseListener senseListener, Context context) {
        this.getSenseJson = getSenseJson;
        this.senseListener = senseListener;
        this.context =context;
    }

    public void getSense(){
        String url = "";
        // Shares the "interfaceUrl" key with ActivateTask; a stored base gets "/api/getsense"
        // appended, otherwise Constants.url_getsense is used.
        String string = LocalStorage.getInstance(context).getString("interfaceUrl","");
        if(TextUtils.isEmpty(string)){
            url = Constants.url_getsense;
        }else {
            url = string + "/api/getsense";
        }

        HttpRequest<SenseResponse> request = new HttpRequest<>(
                context, new SenseResultParser(), new SenseHttpCallBack(senseListener));
        // getSenseJson must be non-null, since its text is the request body.
        request.execute(url,getSenseJson.toString());
    }
}
