// Stand-in for the mediation SDK's load listener of custom-network adapters (com.anythink.core.api.ATCustomLoadListener), written for this project.
package com.anythink.core.api;

public interface ATCustomLoadListener {

    void onAdLoadError(String errorCode, String errorMsg);

    void onAdDataLoaded();

    void onAdCacheLoaded(BaseAd... ads);
}
