// Stand-in for the mediation SDK's com.anythink.nativead.unitgroup.api.CustomNativeAdapter, written for this project.
package com.anythink.nativead.unitgroup.api;

import android.content.Context;

import com.anythink.core.api.ATCustomLoadListener;

import java.util.Map;

public abstract class CustomNativeAdapter {

    protected ATCustomLoadListener mLoadListener;

    /** How the mediation SDK hands the adapter its load listener. */
    public void setLoadListener(ATCustomLoadListener value) {
        this.mLoadListener = value;
    }

    public abstract void loadCustomNetworkAd(Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra);

    public abstract void destory();

    public abstract String getNetworkPlacementId();

    public abstract String getNetworkSDKVersion();

    public abstract String getNetworkName();
}
