// Stand-in for the mediation SDK's interstitial impression listener of custom-network adapters (com.anythink.interstitial.unitgroup.api.CustomInterstitialEventListener), written for this project.
package com.anythink.interstitial.unitgroup.api;

public interface CustomInterstitialEventListener {

    void onInterstitialAdVideoError(String errorCode, String errorMsg);

    void onInterstitialAdShow();

    void onInterstitialAdClose();

    void onInterstitialAdClicked();
}
