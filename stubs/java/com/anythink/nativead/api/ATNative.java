// Stand-in for the mediation SDK's com.anythink.nativead.api.ATNative, written for this project.
package com.anythink.nativead.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;

public class ATNative {

    private ATNativeNetworkListener listener;
    private Map<String, Object> localExtra;
    private NativeAd nativeAd;

    public ATNative(Activity activity, String placementId, ATNativeNetworkListener listener) {
        this.listener = listener;
    }

    public void setLocalExtra(Map<String, Object> localExtra) {
        this.localExtra = localExtra;
    }

    /**
     * Posts onNativeAdLoaded on the main looper; getNativeAd then returns the ad.
     */
    public void makeAdRequest() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                nativeAd = new NativeAd();
                listener.onNativeAdLoaded();
            }
        });
    }

    /**
     * null before a load.
     */
    public NativeAd getNativeAd() {
        return nativeAd;
    }
}
