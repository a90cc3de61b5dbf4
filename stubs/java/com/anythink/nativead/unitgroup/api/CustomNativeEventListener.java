// Stand-in for the mediation SDK's listener a host sets on a custom native ad (com.anythink.nativead.unitgroup.api.CustomNativeEventListener), written for this project.
package com.anythink.nativead.unitgroup.api;

public interface CustomNativeEventListener {

    void onAdClicked();

    void onAdDislikeClick();
}
