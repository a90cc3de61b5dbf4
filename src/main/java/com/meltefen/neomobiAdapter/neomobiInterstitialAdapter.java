/*
 * Interstitial adapter that plugs this ad SDK into AnyThink mediation. Loading follows the same
 * checks and MobiAdSDK initialisation as the banner adapter, then loadInterstitialAd runs on the
 * UI thread. No ad object is kept on the adapter: readiness is asked of MobiAdSDK through
 * isAdReady, and show asks the SDK to display with the caller's Activity. Load events go to
 * mLoadListener and display events to mImpressListener.
 */
package com.meltefen.neomobiAdapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.anythink.interstitial.unitgroup.api.CustomInterstitialAdapter;
import com.fentalix.mobiadsdk.bean.MobiAdSlot;
import com.fentalix.mobiadsdk.callback.ActivateCallBack;
import com.fentalix.mobiadsdk.config.AdConfig;
import com.fentalix.mobiadsdk.config.Constants;
import com.fentalix.mobiadsdk.listener.MobiLoadInterstitialAdListener;
import com.fentalix.mobiadsdk.listener.MobiShowInterstitialAdListener;
import com.fentalix.mobiadsdk.model.MobiAdSDK;
import com.meltefen.util.LogUtil;

import java.util.Map;

public class neomobiInterstitialAdapter extends CustomInterstitialAdapter {
    /**
     * Assigned only when serverExtra has the key, so values from an earlier load on this adapter
     * carry over when a key is missing.
     */
    String unitId = "", appid = "", appkey = "";
    int orientation = AdConfig.VERTICAL;
    Activity activity;

    @Override
    public void loadCustomNetworkAd(Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra) {
        activity = context instanceof Activity ? (Activity) context : null;
        if (activity == null || serverExtra == null) {
            if (mLoadListener != null) {
                mLoadListener.onAdLoadError("", "neomobi parameter is empty.");
            }
            return;
        }
        // Each early return below reports onAdLoadError and skips initialisation entirely.
        if (serverExtra.containsKey("unitId")) {
            unitId = (String) serverExtra.get("unitId");
        }
        if (TextUtils.isEmpty(unitId)) {
            if (mLoadListener != null) {
                mLoadListener.onAdLoadError("", "neomobi unitId is empty.");
            }
            return;
        }
        if (serverExtra.containsKey("appid")) {
            appid = (String) serverExtra.get("appid");
        }
        if (serverExtra.containsKey("appkey")) {
            appkey = (String) serverExtra.get("appkey");
        }
        if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(appkey)) {
            if (mLoadListener != null) {
                mLoadListener.onAdLoadError("", "neomobi appid or appkey is empty.");
            }
            return;
        }
        if (serverExtra.containsKey("orientation")) {
            // Only the String "1" means vertical; any other value, including an Integer 1, selects
            // landscape.
            if ("1".equals(serverExtra.get("orientation"))) {
                orientation = AdConfig.VERTICAL;
            } else {
                orientation = AdConfig.LANDSCAPE;
            }
        }


        // The adapter's identity string is logged so that lines from separate adapter instances
        // can be told apart.
        LogUtil.showInfo("neomobiAdapterTag", "initSDK" + this);

        MobiAdSDK.initSDK(context, appid, appkey, orientation, new ActivateCallBack() {
            @Override
            public void onActivate() {
                // Reads the activity field when activation arrives, so a newer load on this
                // adapter that reassigned it decides which Activity loads the ad.
                if (activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LogUtil.showInfo("neomobiAdapterTag", "runOnUiThread" + neomobiInterstitialAdapter.this);
                            loadInterstitialAd();
                        }
                    });

                }

            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                LogUtil.showInfo("neomobiAdapterTag", "neomobi初始化失败:" + errorMsg);
                if (mLoadListener != null) {
                    mLoadListener.onAdLoadError("", "neomobi初始化失败：" + errorMsg);
                }
            }
        });

    }

    /**
     * The loaded ad is not returned to the adapter; isAdReady and show reach it through
     * MobiAdSDK's static calls.
     */
    private void loadInterstitialAd() {
        MobiAdSlot adSlot = new MobiAdSlot.Builder().setSenseId(unitId).build();
        // Uses the same field-held Activity as the activation callback.
        MobiAdSDK.loadInterstitialAd(activity, adSlot, new MobiLoadInterstitialAdListener() {
            @Override
            public void onInterstitialLoaded() {
                LogUtil.showInfo("neomobiAdapterTag", "neomobi 插屏广告加载成功" + neomobiInterstitialAdapter.this);
                if (mLoadListener != null) {
                    // Data-loaded and cache-loaded are reported together from the single load
                    // callback.
                    mLoadListener.onAdDataLoaded();
                    mLoadListener.onAdCacheLoaded();
                } else {
                    LogUtil.showInfo("neomobiAdapterTag", "Interstitial mLoadListener 为空");
                }
            }

            @Override
            public void onInterstitialError(String message) {
                LogUtil.showInfo("neomobiAdapterTag", "neomobi 插屏广告加载失败:" + message);
                if (mLoadListener != null) {
                    // Load failures pass the SDK message with an empty error code.
                    mLoadListener.onAdLoadError("", message);
                }
            }
        });
    }

    @Override
    public void destory() {

    }

    @Override
    public boolean isAdReady() {
        // A static query, so it reflects MobiAdSDK's interstitial state rather than anything
        // stored on this adapter or its unitId.
        return MobiAdSDK.interstitialAdIsReady();
    }

    @Override
    public String getNetworkName() {
        return "NEOMOBI AD";
    }

    @Override
    public String getNetworkPlacementId() {
        return unitId;
    }

    @Override
    public String getNetworkSDKVersion() {
        return Constants.SDK_VERSION;
    }

    @Override
    public void show(Activity activity) {
        // The parameter shadows the field, so display uses the Activity the caller passes, not the
        // one used for loading.
        MobiAdSDK.showInterstitialAd(activity, new MobiShowInterstitialAdListener() {
            @Override
            public void onAdShowError(String msg) {
                LogUtil.showInfo("neomobiAdapterTag", "neomobi 插屏广告显示失败：" + msg);
                if (mImpressListener != null) {
                    // Display failures are reported as a video error with an empty code.
                    mImpressListener.onInterstitialAdVideoError("", msg);
                }
            }

            @Override
            public void onInterstitialShow() {
                LogUtil.showInfo("neomobiAdapterTag", "neomobi 插屏广告显示");
                if (mImpressListener != null) {
                    mImpressListener.onInterstitialAdShow();
                }
            }

            @Override
            public void onInterstitialClose() {
                LogUtil.showInfo("neomobiAdapterTag", "neomobi 插屏广告关闭");
                if (mImpressListener != null) {
                    mImpressListener.onInterstitialAdClose();
                }
            }

            @Override
            public void onInterstitialClick() {
                LogUtil.showInfo("neomobiAdapterTag", "neomobi 插屏广告点击");
                if (mImpressListener != null) {
                    mImpressListener.onInterstitialAdClicked();
                }
            }
        });
    }
}
