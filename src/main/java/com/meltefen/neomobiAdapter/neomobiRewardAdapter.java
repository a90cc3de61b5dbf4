/*
 * Wraps the SDK's rewarded video ads for the mediation framework's reward slot.
 * loadCustomNetworkAd validates the serverExtra entries, initialises the SDK and, after
 * activation, calls loadRewardAd on the UI thread. loadRewardAd signals onAdCacheLoaded once the
 * SDK reports a loaded video. Readiness is answered by the SDK through isAdReady. show then
 * forwards each playback event to mImpressionListener. Unlike the native adapter, nothing here
 * catches exceptions, so a bad serverExtra value propagates out of loadCustomNetworkAd.
 */
package com.meltefen.neomobiAdapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.anythink.rewardvideo.unitgroup.api.CustomRewardVideoAdapter;
import com.fentalix.mobiadsdk.bean.MobiAdSlot;
import com.fentalix.mobiadsdk.callback.ActivateCallBack;
import com.fentalix.mobiadsdk.config.AdConfig;
import com.fentalix.mobiadsdk.config.Constants;
import com.fentalix.mobiadsdk.listener.MobiLoadRewardVideoAdListener;
import com.fentalix.mobiadsdk.listener.MobiShowRewardVideoAdListener;
import com.fentalix.mobiadsdk.model.MobiAdSDK;
import com.meltefen.util.LogUtil;

import java.util.Map;

public class neomobiRewardAdapter extends CustomRewardVideoAdapter {
    /**
     * Null until a load reads it, so getNetworkPlacementId can return null; TextUtils.isEmpty
     * treats null as empty.
     */
    String unitId;
    String appid = "";
    String appkey = "";
    Activity activity;
    int orientation = AdConfig.VERTICAL;
    /**
     * The SDK call takes no slot or id, so readiness is not tied to this adapter's unitId.
     */
    @Override
    public boolean isAdReady() {
        return MobiAdSDK.isRewardVideoAdReady();
    }

    @Override
    public void show(Activity activity) {
        // Overwrites the activity stored at load time with the one the framework shows in.
        this.activity = activity;
        LogUtil.showInfo("neomobiAdapterTag","neomobi show()");
        // Each SDK playback callback is logged and mapped one-to-one onto the impression listener.
        MobiAdSDK.showRewardVideoAd(activity,new MobiShowRewardVideoAdListener(){
            @Override
            public void onRewardVideoShow() {
                LogUtil.showInfo("neomobiAdapterTag","neomobi \u6fc0\u52b1\u89c6\u9891\u663e\u793a");
                if (mImpressionListener != null){
                    mImpressionListener.onRewardedVideoAdPlayStart();
                }
            }

            @Override
            public void onRewardVideoClose() {
                LogUtil.showInfo("neomobiAdapterTag","neomobi \u6fc0\u52b1\u89c6\u9891\u5173\u95ed");
                if (mImpressionListener != null){
                    mImpressionListener.onRewardedVideoAdClosed();
                }
            }

            @Override
            public void onRewardVideoClick() {
                LogUtil.showInfo("neomobiAdapterTag","neomobi \u6fc0\u52b1\u89c6\u9891\u70b9\u51fb");
                if (mImpressionListener != null) {
                    mImpressionListener.onRewardedVideoAdPlayClicked();
                }
            }

            @Override
            public void onVideoError(String msg) {
                LogUtil.showInfo("neomobiAdapterTag","neomobi \u6fc0\u52b1\u89c6\u9891\u64ad\u653e\u5931\u8d25:" + msg);
                if (mImpressionListener != null){
                    // Playback errors go to the impression listener, not to mLoadListener, because
                    // loading has already finished by this point.
                    mImpressionListener.onRewardedVideoAdPlayFailed("",  msg);
                }
            }

            @Override
            public void onVideoComplete() {
                LogUtil.showInfo("neomobiAdapter","neomobi \u6fc0\u52b1\u89c6\u9891\u64ad\u653e\u5b8c\u6210");
                if (mImpressionListener != null){
                    mImpressionListener.onRewardedVideoAdPlayEnd();
                }
            }

            @Override
            public void onReward() {
                LogUtil.showInfo("neomobiAdapterTag","neomobi \u6fc0\u52b1\u89c6\u9891\u83b7\u53d6\u6fc0\u52b1");
                if (mImpressionListener != null) {
                    mImpressionListener.onReward();
                }
            }
        });
    }

    /**
     * Nothing is released; the SDK is reached only through static calls.
     */
    @Override
    public void destory() {

    }

    @Override
    public String getNetworkPlacementId() {
        return unitId;
    }

    @Override
    public void loadCustomNetworkAd(Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra) {
        LogUtil.showInfo("neomobiAdapterTag","loadCustomNetworkAd");

        // A null or non-Activity context leaves activity null and fails the check below.
        activity = context instanceof Activity ? (Activity) context : null;

        if (activity == null || serverExtra == null) {
            if(mLoadListener!= null){
                mLoadListener.onAdLoadError("","neomobi parameter is empty.");
            }
            return;
        }

        // A non-String value throws ClassCastException straight out to the caller, because nothing
        // here catches it.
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
        // Only the String "1" selects VERTICAL; any other value selects LANDSCAPE, and an absent
        // key keeps the previous value.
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
                // Uses the stored activity rather than the context argument to reach the UI
                // thread.
                if(activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        public void run() {
                            loadRewardAd();
                        }
                    });
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                LogUtil.showInfo("neomobiAdapterTag","neomobi\u521d\u59cb\u5316\u5931\u8d25:" + errorMessage);
                // Initialisation failure is reported as a load error, and errorCode is not passed
                // on.
                if (mLoadListener != null){
                    mLoadListener.onAdLoadError("", "neomobi\u521d\u59cb\u5316\u5931\u8d25\uff1a" + errorMessage);
                }
            }
        });
    }

    /**
     * The slot carries only unitId, so loadCustomNetworkAd must have set unitId and activity
     * before this runs.
     */
    public void loadRewardAd() {
        // Build the ad slot
        MobiAdSlot slot = new MobiAdSlot.Builder()
                .setSenseId(unitId)
                .build();

        MobiAdSDK.loadRewardVideoAd(activity,slot,new MobiLoadRewardVideoAdListener() {
            @Override
            public void onRewardVideoLoaded(String message) {
                LogUtil.showInfo("neomobiAdapterTag","neomobi \u6fc0\u52b1\u89c6\u9891\u5e7f\u544a\u52a0\u8f7d\u6210\u529f:" + message);
                if (mLoadListener != null){
                    // Only onAdCacheLoaded is signalled, and the SDK's message is only logged.
                    mLoadListener.onAdCacheLoaded();
                }
            }

            @Override
            public void onRewardVideoError(String s) {
                LogUtil.showInfo("neomobiAdapterTag","neomobi \u6fc0\u52b1\u89c6\u9891\u5e7f\u544a\u52a0\u8f7d\u5931\u8d25:" + s);
                if (mLoadListener != null){
                    mLoadListener.onAdLoadError("", s);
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
