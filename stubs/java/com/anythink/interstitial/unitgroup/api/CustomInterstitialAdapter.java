// Stand-in for the mediation SDK's com.anythink.interstitial.unitgroup.api.CustomInterstitialAdapter, written for this project.
package com.anythink.interstitial.unitgroup.api;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.ATCustomLoadListener;

import java.util.Map;

public abstract class CustomInterstitialAdapter {

    protected ATCustomLoadListener mLoadListener;
    protected CustomInterstitialEventListener mImpressListener;

    /** How the mediation SDK hands the adapter its listeners. */
    public void setLoadListener(ATCustomLoadListener value) {
        this.mLoadListener = value;
    }

    public void setImpressListener(CustomInterstitialEventListener value) {
        this.mImpressListener = value;
    }

    public abstract void loadCustomNetworkAd(Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra);

    public abstract void destory();

    public abstract boolean isAdReady();

    public abstract String getNetworkName();

    public abstract String getNetworkPlacementId();

    public abstract String getNetworkSDKVersion();

    public abstract void show(Activity activity);
}
