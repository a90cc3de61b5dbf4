// Stand-in for the mediation SDK's com.anythink.splashad.unitgroup.api.CustomSplashAdapter, written for this project.
package com.anythink.splashad.unitgroup.api;

import android.content.Context;
import android.view.ViewGroup;

import com.anythink.core.api.ATCustomLoadListener;

import java.util.Map;

public abstract class CustomSplashAdapter {

    protected ATCustomLoadListener mLoadListener;
    protected CustomSplashEventListener mImpressionListener;
    protected ViewGroup mContainer;

    /** How the mediation SDK hands the adapter its listeners and the container to draw in. */
    public void setLoadListener(ATCustomLoadListener value) {
        this.mLoadListener = value;
    }

    public void setImpressionListener(CustomSplashEventListener value) {
        this.mImpressionListener = value;
    }

    public void setContainer(ViewGroup value) {
        this.mContainer = value;
    }

    public abstract void destory();

    public abstract String getNetworkPlacementId();

    public abstract void loadCustomNetworkAd(Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra);

    public abstract String getNetworkSDKVersion();

    public abstract String getNetworkName();
}
