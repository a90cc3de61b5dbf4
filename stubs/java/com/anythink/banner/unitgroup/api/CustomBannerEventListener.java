// Stand-in for the mediation SDK's banner impression listener of custom-network adapters (com.anythink.banner.unitgroup.api.CustomBannerEventListener), written for this project.
package com.anythink.banner.unitgroup.api;

public interface CustomBannerEventListener {

    void onBannerAdShow();

    void onBannerAdClicked();

    void onBannerAdClose();
}
