/*
 * Posts an activation JSON payload to the server. The constructor only stores the payload,
 * listener and context; activate() picks the endpoint, logs it and the payload, and sends the
 * payload through an HttpRequest whose result goes through ActivateResultParser to an
 * ActivateHttpCallBack built around the listener.
 */
package com.meltefen.task;

import android.content.Context;
import android.text.TextUtils;

import com.meltefen.core.Constants;
import com.meltefen.core.MelteFenSDKInside;
import com.meltefen.http.HttpRequest;
import com.meltefen.http.callback.ActivateHttpCallBack;
import com.meltefen.http.parser.ActivateResultParser;
import com.meltefen.listener.ActivateListener;
import com.meltefen.model.response.ActivateResponse;
import com.meltefen.util.LocalStorage;
import com.meltefen.util.LogUtil;

import org.json.JSONObject;

/**
 * 激活任务
 *
 */
public class ActivateTask {
    private JSONObject activateJson = null;
    private ActivateListener activateListener = null;
    private Context context = null;

    public ActivateTask(JSONObject activateJson, ActivateListener activateListener, Context context) {
        this.activateJson = activateJson;
        this.activateListener = activateListener;
        this.context =context;
    }

    public void activate(){
        String url = "";
        // A non-empty stored "interfaceUrl" replaces the built-in endpoint, with "/api/init"
        // appended directly, so a stored value ending in "/" yields a double slash.
        String string = LocalStorage.getInstance(context).getString("interfaceUrl","");
        if(TextUtils.isEmpty(string)){
            url = Constants.url_activate;
        }else {
            url = string + "/api/init";
        }
        LogUtil.showInfo("melteFenSdk","url:" + url);
        // activateJson must be non-null, since its text is both logged here and used as the
        // request body.
        LogUtil.showInfo("melteFenSdk","postData:" + activateJson.toString());
        HttpRequest<ActivateResponse> request = new HttpRequest<>(
                context, new ActivateResultParser(), new ActivateHttpCallBack(activateListener));
        // The request is stored on the SDK singleton before it runs, where code holding that
        // singleton can reach it.
        MelteFenSDKInside.getOkInstance().mActivateRequest = request;
        request.execute(url,activateJson.toString());
    }
}
