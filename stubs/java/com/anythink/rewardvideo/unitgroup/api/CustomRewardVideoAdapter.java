// Stand-in for the mediation SDK's com.anythink.rewardvideo.unitgroup.api.CustomRewardVideoAdapter, written for this project.
package com.anythink.rewardvideo.unitgroup.api;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.ATCustomLoadListener;

import java.util.Map;

public abstract class CustomRewardVideoAdapter {

    protected ATCustomLoadListener mLoadListener;
    protected CustomRewardedVideoEventListener mImpressionListener;

    /** How the mediation SDK hands the adapter its listeners. */
    public void setLoadListener(ATCustomLoadListener value) {
        this.mLoadListener = value;
    }

    public void setImpressionListener(CustomRewardedVideoEventListener value) {
        this.mImpressionListener = value;
    }

    public abstract boolean isAdReady();

    public abstract void show(Activity activity);

    public abstract void destory();

    public abstract String getNetworkPlacementId();

    public abstract void loadCustomNetworkAd(Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra);

    public abstract String getNetworkSDKVersion();

    public abstract String getNetworkName();
}
