/*
 * Wraps the SDK's splash ads for the mediation framework's splash slot. loadCustomNetworkAd
 * applies the same serverExtra validation and SDK initialisation as the other adapters, then calls
 * loadSplashAd on the UI thread. loadSplashAd hands the inherited mContainer to the SDK, so the ad
 * is rendered into the view group the framework supplies. A single SDK listener carries both load
 * outcomes to mLoadListener and display events to mImpressionListener. The loaded MobiSplashView
 * is kept in splashView until destory clears it.
 */
package com.meltefen.neomobiAdapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.anythink.splashad.unitgroup.api.CustomSplashAdapter;
import com.fentalix.mobiadsdk.bean.MobiAdSlot;
import com.fentalix.mobiadsdk.callback.ActivateCallBack;
import com.fentalix.mobiadsdk.config.AdConfig;
import com.fentalix.mobiadsdk.config.Constants;
import com.fentalix.mobiadsdk.listener.MobiSplashAdListener;
import com.fentalix.mobiadsdk.model.MobiAdSDK;
import com.fentalix.mobiadsdk.model.MobiSplashView;
import com.meltefen.util.LogUtil;

import java.util.Map;

public class neomobiSplashAdapter extends CustomSplashAdapter {
    ViewGroup splashViewContainer;
    String unitId = "";
    String appid = "";
    String appkey = "";
    Activity activity;
    int orientation = AdConfig.VERTICAL;

    /**
     * Only drops the reference to the loaded view; the SDK itself is not told.
     */
    @Override
    public void destory() {
        splashView = null;
    }

    @Override
    public String getNetworkPlacementId() {
        return unitId;
    }

    /**
     * Set in onSplashLoaded and cleared by destory.
     */
    MobiSplashView splashView;

    @Override
    public void loadCustomNetworkAd(Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra) {
        // A null or non-Activity context leaves activity null and fails the check below.
        activity = context instanceof Activity ? (Activity) context : null;
        if (activity == null || serverExtra == null) {
            if(mLoadListener!= null){
                mLoadListener.onAdLoadError("","neomobi parameter is empty.");
            }
            return;
        }
        // A non-String value throws ClassCastException to the caller; there is no try block here.
        if (serverExtra.containsKey("unitId")) {
            unitId = (String) serverExtra.get("unitId");
        }
        if(TextUtils.isEmpty(unitId)){
            if(mLoadListener!= null){
                mLoadListener.onAdLoadError("","neomobi unitId is empty.");
            }
            return;
        }
        if (serverExtra.containsKey("appid")) {
            appid = (String) serverExtra.get("appid");
        }
        if (serverExtra.containsKey("appkey")) {
            appkey = (String) serverExtra.get("appkey");
        }
        if(TextUtils.isEmpty(appid) || TextUtils.isEmpty(appkey)){
            if(mLoadListener!= null){
                mLoadListener.onAdLoadError("","neomobi appid or appkey is empty.");
            }
            return;
        }
        // Only the String "1" selects VERTICAL; any other value selects LANDSCAPE.
        if (serverExtra.containsKey("orientation")) {
            if("1".equals(serverExtra.get("orientation"))){
                orientation = AdConfig.VERTICAL;
            }else{
                orientation = AdConfig.LANDSCAPE;
            }
        }

        MobiAdSDK.initSDK(context,appid, appkey, orientation, new ActivateCallBack() {
            @Override
            public void onActivate() {
                // The activity was checked non-null before initSDK, so this guard only matters if
                // the field changes in between.
                if(activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        public void run() {
                            loadSplashAd();
                        }
                    });
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                LogUtil.showInfo("mobisdklog","neomobi\u521d\u59cb\u5316\u5931\u8d25:" + errorMessage);
                if (mLoadListener != null){
                    mLoadListener.onAdLoadError("", "neomobi\u521d\u59cb\u5316\u5931\u8d25\uff1a" + errorMessage);
                }
            }
        });
    }

    /**
     * mContainer comes from the CustomSplashAdapter base class; the SDK renders the splash into
     * it.
     */
    public void loadSplashAd(){
        // Build the ad slot inside the splash container
        MobiAdSlot slot = new MobiAdSlot.Builder()
                .setViewGroup(mContainer)
                .setSenseId(unitId)
                .build();
        MobiAdSDK.loadSplashAd(activity,slot,new MobiSplashAdListener(){
            @Override
            public void onSplashLoaded(MobiSplashView mobiSplashView) {
                LogUtil.showInfo("neomobiAdapterTag","neomobi \u5f00\u5c4f\u5e7f\u544a\u52a0\u8f7d\u6210\u529f");
                // Kept so destory can clear it; nothing else here reads it.
                splashView = mobiSplashView;
                if (mLoadListener != null){
                    // The SDK gives a single loaded callback, so data-loaded and cache-loaded are
                    // signalled together.
                    mLoadListener.onAdDataLoaded();
                    mLoadListener.onAdCacheLoaded();
                }
            }

            @Override
            public void onSplashError(String s) {
                LogUtil.showInfo("neomobiAdapterTag","neomobi \u5f00\u5c4f\u5e7f\u544a\u52a0\u8f7d\u5931\u8d25:" + s);
                if (mLoadListener != null){
                    // Load errors reach mLoadListener with an empty error code.
                    mLoadListener.onAdLoadError("", s);
                }
            }

            @Override
            public void onSplashShow() {
                LogUtil.showInfo("neomobiAdapterTag","neomobi \u5f00\u5c4f\u5e7f\u544a\u663e\u793a");
                if (mImpressionListener != null){
                    mImpressionListener.onSplashAdShow();
                }
            }

            @Override
            public void onSplashClick() {
                LogUtil.showInfo("neomobiAdapterTag","neomobi \u5f00\u5c4f\u5e7f\u544a\u70b9\u51fb");
                if (mImpressionListener != null) {
                    mImpressionListener.onSplashAdClicked();
                }
            }

            @Override
            public void onSplashClose() {
                LogUtil.showInfo("neomobiAdapterTag","neomobi \u5f00\u5c4f\u5e7f\u544a\u5173\u95ed");
                if (mImpressionListener != null){
                    // The SDK's close event is reported to the framework as a dismissal.
                    mImpressionListener.onSplashAdDismiss();
                }
            }
        });
    }



    @Override
    public String getNetworkSDKVersion() {
        return Constants.SDK_VERSION;
    }

    @Override
    public String getNetworkName() {
        return "NEOMOBI AD";
    }
}
