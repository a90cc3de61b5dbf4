// Stand-in for the mediation SDK's com.anythink.interstitial.api.ATInterstitial, written for this project.
package com.anythink.interstitial.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;

public class ATInterstitial {

    private ATInterstitialListener listener;
    private boolean ready;

    public ATInterstitial(Activity activity, String placementId) {
    }

    public void setAdListener(ATInterstitialListener listener) {
        this.listener = listener;
    }

    /**
     * Loads only after ATSDK.init; the result is posted on the main looper.
     */
    public void load() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (ATSDK.getAppId() != null) {
                    ready = true;
                    listener.onInterstitialAdLoaded();
                } else {
                    listener.onInterstitialAdLoadFail(new AdError("", "ATSDK not initialised"));
                }
            }
        });
    }

    public boolean isAdReady() {
        return ready;
    }

    /**
     * A loaded ad is shown and closed once; the callbacks are posted on the main looper.
     */
    public void show(Activity activity) {
        if (ready) {
            ready = false;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onInterstitialAdShow(new ATAdInfo());
                    listener.onInterstitialAdClose(new ATAdInfo());
                }
            });
        }
    }
}
