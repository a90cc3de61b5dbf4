/*
 * Banner adapter that plugs this ad SDK into AnyThink mediation. loadCustomNetworkAd checks the
 * context and server parameters, initialises MobiAdSDK with appid, appkey and orientation, and on
 * activation posts loadBannerAd to the UI thread. loadBannerAd requests a banner for unitId,
 * stores the returned view for getBannerView, and forwards SDK events to the load and impression
 * listeners. Each early failure reports onAdLoadError and returns before initialisation.
 */
package com.meltefen.neomobiAdapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.anythink.banner.unitgroup.api.CustomBannerAdapter;
import com.fentalix.mobiadsdk.bean.MobiAdSlot;
import com.fentalix.mobiadsdk.callback.ActivateCallBack;
import com.fentalix.mobiadsdk.config.AdConfig;
import com.fentalix.mobiadsdk.config.Constants;
import com.fentalix.mobiadsdk.listener.MobiBannerAdListener;
import com.fentalix.mobiadsdk.model.MobiAdSDK;
import com.fentalix.mobiadsdk.model.MobiBannerView;
import com.meltefen.util.LogUtil;

import java.util.Map;

public class neomobiBannerAdapter extends CustomBannerAdapter {
    MobiBannerView mBannerView;

    /**
     * Fields are overwritten only when their key is present, so a later load whose serverExtra
     * lacks "appid" reuses the appid from an earlier load on the same adapter.
     */
    String unitId = "", appid = "", appkey = "";
    /**
     * Like the strings, it keeps the value from a previous load when "orientation" is absent.
     */
    int orientation = AdConfig.VERTICAL;
    Activity activity;

    @Override
    public void loadCustomNetworkAd(Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra) {
        // The context is kept as an Activity because loading and UI-thread posting need one; any
        // other context ends the load with a load error.
        activity = context instanceof Activity ? (Activity) context : null;
        if (activity == null || serverExtra == null) {
            if (mLoadListener != null) {
                mLoadListener.onAdLoadError("", "neomobi parameter is empty.");
            }
            return;
        }
        if (serverExtra.containsKey("unitId")) {
            // The cast throws ClassCastException if the value is not a String.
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
            // Only the exact String "1" selects vertical. An Integer 1 or "2" both fall to
            // landscape, since "1".equals compares against a String.
            if ("1".equals(serverExtra.get("orientation"))) {
                orientation = AdConfig.VERTICAL;
            } else {
                orientation = AdConfig.LANDSCAPE;
            }

        }


        MobiAdSDK.initSDK(context, appid, appkey, orientation, new ActivateCallBack() {
            @Override
            public void onActivate() {
                // This context already passed the instanceof Activity check, so the cast refers to
                // the same object as activity.
                if (context != null) {
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadBannerAd();
                        }
                    });

                }

            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                // An initialisation failure is logged and reported as a load error, so
                // loadBannerAd is not reached.
                LogUtil.showInfo("neomobiAdapterTag", "neomobi初始化失败:" + errorMsg);
                if (mLoadListener != null) {
                    mLoadListener.onAdLoadError("", "neomobi初始化失败：" + errorMsg);
                }
            }
        });

    }

    public void loadBannerAd() {
        // The unit id from serverExtra becomes the slot's sense id.
        MobiAdSlot adSlot = new MobiAdSlot.Builder().setSenseId(unitId).build();
        MobiAdSDK.loadBannerAd(activity, adSlot, new MobiBannerAdListener() {
            @Override
            public void onBannerLoaded(View adView) {
                LogUtil.showInfo("neomobiAdapterTag", "neomobi Banner广告加载成功");
                // Kept for getBannerView, which returns null until this callback runs.
                mBannerView = (MobiBannerView) adView;
                if (mLoadListener != null) {
                    // Data-loaded and cache-loaded are reported back to back from the same
                    // callback.
                    mLoadListener.onAdDataLoaded();
                    mLoadListener.onAdCacheLoaded();
                } else {
                    LogUtil.showInfo("neomobiAdapterTag", "banner mLoadListener 为空");
                }
            }

            @Override
            public void onBannerShow() {
                LogUtil.showInfo("neomobiAdapterTag", "neomobi Banner广告显示");
                if (mImpressionEventListener != null) {
                    mImpressionEventListener.onBannerAdShow();
                }
            }

            @Override
            public void onBannerClick() {
                LogUtil.showInfo("neomobiAdapterTag", "neomobi Banner广告点击");
                if (mImpressionEventListener != null) {
                    mImpressionEventListener.onBannerAdClicked();
                }
            }

            @Override
            public void onBannerClose() {
                LogUtil.showInfo("neomobiAdapterTag", "neomobi Banner广告关闭");
                if (mImpressionEventListener != null) {
                    mImpressionEventListener.onBannerAdClose();
                }
            }

            @Override
            public void onBannerError(String message) {
                // Load errors pass the SDK message through with an empty error code.
                LogUtil.showInfo("neomobiAdapterTag", "neomobi Banner广告加载失败:" + message);
                if (mLoadListener != null) {
                    mLoadListener.onAdLoadError("", message);
                }
            }
        });
    }

    @Override
    public void destory() {

    }

    @Override
    public View getBannerView() {
        return mBannerView;
    }

    @Override
    public String getNetworkName() {
        return "NEOMOBI AD";
    }

    @Override
    public String getNetworkPlacementId() {
        // Returns "" before a load has supplied a unitId.
        return unitId;
    }

    @Override
    public String getNetworkSDKVersion() {
        return Constants.SDK_VERSION;
    }
}
