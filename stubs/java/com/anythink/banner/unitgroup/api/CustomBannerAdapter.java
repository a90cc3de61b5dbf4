// Stand-in for the mediation SDK's com.anythink.banner.unitgroup.api.CustomBannerAdapter, written for this project.
package com.anythink.banner.unitgroup.api;

import android.content.Context;
import android.view.View;

import com.anythink.core.api.ATCustomLoadListener;

import java.util.Map;

public abstract class CustomBannerAdapter {

    protected ATCustomLoadListener mLoadListener;
    protected CustomBannerEventListener mImpressionEventListener;

    /** How the mediation SDK hands the adapter its listeners. */
    public void setLoadListener(ATCustomLoadListener value) {
        this.mLoadListener = value;
    }

    public void setImpressionEventListener(CustomBannerEventListener value) {
        this.mImpressionEventListener = value;
    }

    public abstract void loadCustomNetworkAd(Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra);

    public abstract void destory();

    public abstract View getBannerView();

    public abstract String getNetworkName();

    public abstract String getNetworkPlacementId();

    public abstract String getNetworkSDKVersion();
}
