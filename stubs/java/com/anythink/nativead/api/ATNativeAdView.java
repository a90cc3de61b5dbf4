// Stand-in for the mediation SDK's com.anythink.nativead.api.ATNativeAdView, written for this project.
package com.anythink.nativead.api;

import android.app.Activity;
import android.widget.FrameLayout;

public class ATNativeAdView extends FrameLayout {

    public ATNativeAdView(Activity activity) {
        super(activity);
    }
}
