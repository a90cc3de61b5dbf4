// Stand-in for the mediation SDK's splash impression listener of custom-network adapters (com.anythink.splashad.unitgroup.api.CustomSplashEventListener), written for this project.
package com.anythink.splashad.unitgroup.api;

public interface CustomSplashEventListener {

    void onSplashAdShow();

    void onSplashAdClicked();

    void onSplashAdDismiss();
}
