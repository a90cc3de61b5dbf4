// Stand-in for the mediation SDK's com.anythink.nativead.api.ATNativeNetworkListener, written for this project.
package com.anythink.nativead.api;

import com.anythink.core.api.AdError;

public interface ATNativeNetworkListener {

    void onNativeAdLoaded();

    void onNativeAdLoadFail(AdError adError);
}
