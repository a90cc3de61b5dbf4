/*
 * Wraps the SDK's native template ads for the mediation framework's native slot.
 * loadCustomNetworkAd first validates the serverExtra entries and reads the template size from
 * localExtra, then initialises the SDK. Once the SDK reports activation, loading moves onto the UI
 * thread. A successful load immediately triggers showNativeExpressAd, and only the view delivered
 * there is wrapped in a NeomobiNativeAd and passed to onAdCacheLoaded. The fields carry the
 * configuration and that wrapper across these asynchronous callbacks, so click and close events
 * reach the framework through the same wrapper.
 */
package com.meltefen.neomobiAdapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.anythink.nativead.unitgroup.api.CustomNativeAdapter;
import com.fentalix.mobiadsdk.bean.MobiAdSlot;
import com.fentalix.mobiadsdk.callback.ActivateCallBack;
import com.fentalix.mobiadsdk.config.AdConfig;
import com.fentalix.mobiadsdk.config.Constants;
import com.fentalix.mobiadsdk.listener.MobiLoadNativeExpressAdListener;
import com.fentalix.mobiadsdk.listener.MobiShowNativeExpressAdListener;
import com.fentalix.mobiadsdk.model.MobiAdSDK;
import com.fentalix.mobiadsdk.model.MobiNativeExpressView;
import com.meltefen.util.LogUtil;

import java.util.Map;

public class neomobiNativeAdapter extends CustomNativeAdapter{
    /**
     * Taken from the load context and later reused as the host for showNativeExpressAd.
     */
    Activity activity;
    /**
     * Stays at its previous value when a later call omits the key, so a second load can reuse an
     * earlier id.
     */
    String unitId = "";
    String unitType = "";

    String appid = "";
    String appkey = "";
    /**
     * VERTICAL until serverExtra carries an "orientation" entry; the value then persists across
     * loads on this instance.
     */
    int orientation = AdConfig.VERTICAL;
    /**
     * Both sizes stay 0 when localExtra lacks the keys, and that 0 is passed into the ad slot as
     * is.
     */
    int unitWidth;
    int unitHeight;
    /**
     * Set only inside the show callback, and only when mLoadListener is non-null; the click and
     * close handlers do nothing while it is null.
     */
    NeomobiNativeAd neomobiNativeAd;
    @Override
    public void loadCustomNetworkAd(Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra) {
        // A null or non-Activity context leaves activity null and is reported through onAdLoadError.
        activity = context instanceof Activity ? (Activity) context : null;
        // Each failure path reports through mLoadListener with an empty error code and returns
        // without touching the SDK.
        if(activity == null || serverExtra == null){
            if(mLoadListener!= null){
                mLoadListener.onAdLoadError("","neomobi parameter is empty.");
            }
            return;
        }
        try {
            // An entry that is not a String throws ClassCastException here; the catch below logs
            // it and execution carries on to initSDK.
            if (serverExtra.containsKey("unitId")) {
                unitId = (String) serverExtra.get("unitId");
            }
            if(TextUtils.isEmpty(unitId)){
                if(mLoadListener!= null){
                    mLoadListener.onAdLoadError("","neomobi unitid is empty.");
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
            // Only the String "1" selects VERTICAL; any other value, including an Integer 1,
            // selects LANDSCAPE.
            if (serverExtra.containsKey("orientation")) {
                if("1".equals(serverExtra.get("orientation"))){
                    orientation = AdConfig.VERTICAL;
                }else{
                    orientation = AdConfig.LANDSCAPE;
                }
            }

            if(serverExtra.containsKey("unitType")){
                // A present key with a null value throws NullPointerException, which the catch
                // logs.
                unitType = serverExtra.get("unitType").toString();
            }
            // localExtra is not null-checked; a null localExtra throws here and is swallowed by the catch,
            // leaving width and height at 0 or their previous values.
            if(localExtra.containsKey("key_width")) {
                // A value such as "320" parses to 320; a non-numeric value throws
                // NumberFormatException, and unitHeight is then left unread.
                unitWidth = Integer.parseInt(localExtra.get("key_width").toString());
            }

            if(localExtra.containsKey("key_height")) {
                unitHeight = Integer.parseInt(localExtra.get("key_height").toString());
            }
        }catch (Exception e){
            LogUtil.showInfo("neomobiAdapterTag","neomobi:" + e.getMessage().toString());
        }
        MobiAdSDK.initSDK(context,appid, appkey, orientation, new ActivateCallBack() {
            @Override
            public void onActivate() {
                // The cast is valid because the earlier check rejected any context that is not an
                // Activity; runOnUiThread moves the SDK load onto the main thread.
                if(context != null) {
                    ((Activity) context).runOnUiThread(new Runnable() {
                        public void run() {
                            loadNativeExpressAd();
                        }
                    });
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                LogUtil.showInfo("neomobiAdapterTag","neomobi\u521d\u59cb\u5316\u5931\u8d25:" + errorMessage);
                // Initialisation failure is reported as a load error, and the SDK's errorCode is
                // dropped.
                if (mLoadListener != null){
                    mLoadListener.onAdLoadError("", "neomobi\u521d\u59cb\u5316\u5931\u8d25\uff1a" + errorMessage);
                }
            }
        });

    }

    /**
     * Builds the slot from unitId and the stored width and height, so loadCustomNetworkAd must
     * have set them first.
     */
    private void loadNativeExpressAd(){

        // Build the ad slot
        MobiAdSlot slot = new MobiAdSlot.Builder()
                .setSenseId(unitId)
                .setExpressViewWidth(unitWidth)
                .setExpressViewHeight(unitHeight)
                .build();
        MobiAdSDK.loadNativeExpressAd(slot, new MobiLoadNativeExpressAdListener() {
            @Override
            public void onNativeExpressError(String msg) {
                LogUtil.showInfo("neomobiAdapterTag","neomobi \u539f\u751f\u6a21\u677f\u5e7f\u544a\u52a0\u8f7d\u5931\u8d25:" + msg);
                if (mLoadListener != null){
                    mLoadListener.onAdLoadError("", msg);
                }
            }
            @Override
            public void onNativeExpressLoaded() {
                LogUtil.showInfo("neomobiAdapterTag","neomobi \u539f\u751f\u6a21\u677f\u5e7f\u544a\u52a0\u8f7d\u6210\u529f");
                if (mLoadListener != null){
                    // Only data-loaded is signalled here; cache-loaded waits for the show
                    // callback, which supplies the view.
                    mLoadListener.onAdDataLoaded();
                }
                showNativeExpressAd();
            }
        });
    }

    private void showNativeExpressAd(){
        // Uses the activity captured during load as the host for the template view.
        MobiAdSDK.showNativeExpressAd(activity,new MobiShowNativeExpressAdListener(){
            @Override
            public void onNativeExpressShow(MobiNativeExpressView mobiNativeExpressView) {
                LogUtil.showInfo("mobisdklog","neomobi \u539f\u751f\u6a21\u677f\u5e7f\u544a\u663e\u793a");
                if(mLoadListener != null) {
                    // A fresh wrapper replaces any earlier one, so later clicks and closes are
                    // forwarded only through the newest ad.
                    neomobiNativeAd = new NeomobiNativeAd();
                    neomobiNativeAd.setNativeExpress(true);
                    neomobiNativeAd.setAdMediaView(mobiNativeExpressView);
                    mLoadListener.onAdCacheLoaded(neomobiNativeAd);
                }
            }

            @Override
            public void onNativeExpressShowError(String msg) {
                LogUtil.showInfo("mobisdklog","neomobi \u539f\u751f\u6a21\u677f\u5e7f\u544a\u663e\u793a\u5f02\u5e38\uff1a" + msg );
                if (mLoadListener != null){
                    // Show errors arrive before onAdCacheLoaded, so they are reported as load
                    // failures.
                    mLoadListener.onAdLoadError("", msg);
                }
            }

            @Override
            public void onNativeExpressClose() {
                LogUtil.showInfo("mobisdklog","neomobi \u539f\u751f\u6a21\u677f\u5e7f\u544a\u5173\u95ed");
                // The SDK's close event is forwarded to the framework as a dislike click.
                if (neomobiNativeAd != null) {
                    neomobiNativeAd.notifyAdDislikeClick();
                }
            }

            @Override
            public void onNativeExpressClick() {
                LogUtil.showInfo("mobisdklog","neomobi \u539f\u751f\u6a21\u677f\u5e7f\u544a\u70b9\u51fb");
                if (neomobiNativeAd != null) {
                    neomobiNativeAd.notifyAdClicked();
                }
            }
        });
    }


    @Override
    public void destory() {

    }

    @Override
    public String getNetworkPlacementId() {
        // Returns "" until a load has read an id from serverExtra.
        return unitId;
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
