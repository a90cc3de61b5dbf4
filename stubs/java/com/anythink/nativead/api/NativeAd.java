// Stand-in for the mediation SDK's com.anythink.nativead.api.NativeAd, written for this project.
package com.anythink.nativead.api;

import android.view.View;
import android.view.ViewGroup;

import com.anythink.core.api.ATAdInfo;

import java.util.List;

public class NativeAd {

    private ATNativeDislikeListener dislikeListener;
    private ATNativeEventListener eventListener;

    public void setDislikeCallbackListener(ATNativeDislikeListener listener) {
        this.dislikeListener = listener;
    }

    public void setNativeEventListener(ATNativeEventListener listener) {
        this.eventListener = listener;
    }

    /**
     * The renderer may be null.
     */
    public void renderAdView(ATNativeAdView view, ATNativeAdRenderer renderer) {
    }

    /**
     * Counts as the impression.
     */
    public void prepare(ATNativeAdView view, List<View> clickViews, ViewGroup.LayoutParams layoutParams) {
        if (eventListener != null) {
            eventListener.onAdImpressed(view, new ATAdInfo());
        }
    }
}
