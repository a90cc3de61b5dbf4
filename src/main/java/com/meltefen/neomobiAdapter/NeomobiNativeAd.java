/*
 * Native ad object for the AnyThink mediation layer whose express flag and media view are set from
 * outside. The lifecycle overrides only delegate to the base class.
 */
package com.meltefen.neomobiAdapter;

import android.view.View;

import com.anythink.nativead.unitgroup.api.CustomNativeAd;

public class NeomobiNativeAd extends CustomNativeAd {
    boolean isNativeExpress;
    View adMediaView;


    @Override
    public boolean isNativeExpress() {
        return isNativeExpress;
    }

    public void setNativeExpress(boolean nativeExpress) {
        isNativeExpress = nativeExpress;
    }

    @Override
    public View getAdMediaView(Object... objects) {
        // Ignores its arguments and returns the view last passed to setAdMediaView, or null before
        // any call.
        return adMediaView;
    }

    public void setAdMediaView(View adMediaView) {
        this.adMediaView = adMediaView;
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void destroy() {
        super.destroy();

    }
}
