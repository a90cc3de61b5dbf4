// Stand-in for the mediation SDK's com.anythink.nativead.api.ATNativeDislikeListener, written for this project.
package com.anythink.nativead.api;

import com.anythink.core.api.ATAdInfo;

public interface ATNativeDislikeListener {

    void onAdCloseButtonClick(ATNativeAdView view, ATAdInfo adInfo);
}
