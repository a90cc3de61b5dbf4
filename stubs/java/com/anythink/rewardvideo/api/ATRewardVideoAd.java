// Stand-in for the mediation SDK's com.anythink.rewardvideo.api.ATRewardVideoAd, written for this project.
package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;

public class ATRewardVideoAd {

    private ATRewardVideoListener listener;
    private boolean ready;

    public ATRewardVideoAd(Activity activity, String placementId) {
    }

    public void setAdListener(ATRewardVideoListener listener) {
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
                    listener.onRewardedVideoAdLoaded();
                } else {
                    listener.onRewardedVideoAdFailed(new AdError("", "ATSDK not initialised"));
                }
            }
        });
    }

    public boolean isAdReady() {
        return ready;
    }

    /**
     * A loaded ad plays through once: start, reward, end, close, posted on the main looper.
     */
    public void show(Activity activity) {
        if (ready) {
            ready = false;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onRewardedVideoAdPlayStart(new ATAdInfo());
                    listener.onReward(new ATAdInfo());
                    listener.onRewardedVideoAdPlayEnd(new ATAdInfo());
                    listener.onRewardedVideoAdClosed(new ATAdInfo());
                }
            });
        }
    }
}
