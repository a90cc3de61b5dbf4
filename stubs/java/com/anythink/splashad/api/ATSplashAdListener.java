// Stand-in for the mediation SDK's com.anythink.splashad.api.ATSplashAdListener, written for this project.
package com.anythink.splashad.api;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

public interface ATSplashAdListener {

    void onAdLoaded();

    void onNoAdError(AdError adError);

    void onAdShow(ATAdInfo adInfo);

    void onAdTick(long tick);

    void onAdDismiss(ATAdInfo adInfo);

    void onAdClick(ATAdInfo adInfo);
}
