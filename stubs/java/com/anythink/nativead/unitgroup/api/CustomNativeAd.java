// Stand-in for the mediation SDK's com.anythink.nativead.unitgroup.api.CustomNativeAd, written for this project.
package com.anythink.nativead.unitgroup.api;

import android.view.View;

import com.anythink.core.api.BaseAd;

public class CustomNativeAd extends BaseAd {

    private CustomNativeEventListener eventListener;

    public void setNativeEventListener(CustomNativeEventListener listener) {
        this.eventListener = listener;
    }

    public boolean isNativeExpress() {
        return false;
    }

    public View getAdMediaView(Object... objects) {
        return null;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void destroy() {
    }

    public void notifyAdClicked() {
        if (eventListener != null) {
            eventListener.onAdClicked();
        }
    }

    public void notifyAdDislikeClick() {
        if (eventListener != null) {
            eventListener.onAdDislikeClick();
        }
    }
}
