// Stand-in for the mediation SDK's com.anythink.splashad.api.ATSplashAd, written for this project.
package com.anythink.splashad.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.anythink.core.api.ATAdInfo;

public class ATSplashAd {

    private View splashView;

    /**
     * Creating the ad posts onAdLoaded, then adds a view to the container and posts onAdShow.
     */
    public ATSplashAd(final Activity activity, final ViewGroup container, String placementId,
                      final ATSplashAdListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onAdLoaded();
                splashView = new View(activity);
                container.addView(splashView);
                listener.onAdShow(new ATAdInfo());
            }
        });
    }

    public void onDestory() {
        if (splashView != null && splashView.getParent() != null) {
            ((ViewGroup) splashView.getParent()).removeView(splashView);
        }
    }
}
