/*
 * Static facade that apps call to start the SDK and to load, show and destroy ads. Only initSDK
 * calls a static method of MelteFenSDKInside; every other method fetches the instance from
 * getOkInstance() on each call and forwards its arguments unchanged. All shared state therefore
 * lives in that instance, and this class holds none. The load methods take a MelteFenSlot
 * describing the ad; most show methods take only an Activity and a listener.
 */
package com.meltefen.core;

import android.app.Activity;
import android.content.Context;

import com.meltefen.ad.module.MelteFenSlot;
import com.meltefen.listener.InitializeListener;
import com.meltefen.listener.NeoBannerAdListener;
import com.meltefen.listener.NeoLoadFullScreenVideoAdListener;
import com.meltefen.listener.NeoLoadInterstitialAdListener;
import com.meltefen.listener.NeoLoadRewardVideoAdListener;
import com.meltefen.listener.NeoNativeAdListener;
import com.meltefen.listener.NeoNativeExpressAdListener;
import com.meltefen.listener.NeoShowFullScreenVideoAdListener;
import com.meltefen.listener.NeoShowInterstitialAdListener;
import com.meltefen.listener.NeoShowNativeExpressListener;
import com.meltefen.listener.NeoShowRewardVideoAdListener;
import com.meltefen.listener.NeoSplashAdListener;

/**
 * Public entry point of the SDK. Every call except initSDK goes through
 * MelteFenSDKInside.getOkInstance(), so its state is whatever getOkInstance() returns.
 */
public class MelteFenSDK {
    /**
     * Forwards all four arguments unchanged to MelteFenSDKInside.initSDK.
     */
    public static void initSDK(Context context, String appId, String appKey, InitializeListener listener) {
        MelteFenSDKInside.initSDK(context, appId, appKey, listener);
    }

    /**
     * Each load method passes the activity, slot and listener unchanged to the instance method of
     * the same name and adds no checks of its own.
     */
    public static void loadInterstitialAd(Activity activity, MelteFenSlot slot, NeoLoadInterstitialAdListener listener) {
        MelteFenSDKInside.getOkInstance().loadInterstitialAd(activity, slot, listener);
    }

    public static void loadFullScreenVideoAd(Activity activity, MelteFenSlot slot, NeoLoadFullScreenVideoAdListener listener) {
        MelteFenSDKInside.getOkInstance().loadFullScreenVideoAd(activity, slot, listener);
    }

    public static void loadRewardVideoAd(Activity activity, MelteFenSlot slot, NeoLoadRewardVideoAdListener listener) {
        MelteFenSDKInside.getOkInstance().loadRewardVideoAd(activity, slot, listener);
    }

    /**
     * Private, so only code inside this class can call it; apps cannot load native ads through
     * this facade.
     */
    private static void loadNativeAd(Activity activity, MelteFenSlot slot, NeoNativeAdListener listener) {
        MelteFenSDKInside.getOkInstance().loadNativeAd(activity, slot, listener);
    }

    public static void loadNativeExpressAd(Activity activity, MelteFenSlot slot, NeoNativeExpressAdListener listener) {
        MelteFenSDKInside.getOkInstance().loadNativeExpressAd(activity, slot, listener);
    }

    public static void loadSplashAd(Activity activity, MelteFenSlot slot, NeoSplashAdListener listener) {
        MelteFenSDKInside.getOkInstance().loadSplashAd(activity, slot, listener);
    }

    public static void loadBannerAd(Activity activity, MelteFenSlot slot, NeoBannerAdListener listener) {
        MelteFenSDKInside.getOkInstance().loadBannerAd(activity, slot, listener);
    }

    /**
     * No slot is passed here, so which ad is shown is decided inside the instance returned by
     * getOkInstance().
     */
    public static void showInterstitialAd(Activity activity, NeoShowInterstitialAdListener listener) {
        MelteFenSDKInside.getOkInstance().showInterstitialAd(activity, listener);
    }

    public static void showRewardVideoAd(Activity activity, NeoShowRewardVideoAdListener listener) {
        MelteFenSDKInside.getOkInstance().showRewardVideoAd(activity, listener);
    }

    public static void showFullScreenVideoAd(Activity activity, NeoShowFullScreenVideoAdListener listener) {
        MelteFenSDKInside.getOkInstance().showFullScreenVideoAd(activity, listener);
    }

    /**
     * The misspelled name matches the instance method it forwards to.
     */
    public static void destory(Activity activity) {
        MelteFenSDKInside.getOkInstance().destory(activity);
    }

    /**
     * Unlike the other show methods, this one takes a slot as well as the activity and listener.
     */
    public static void showNativeExpressAd(Activity activity, MelteFenSlot slot, NeoShowNativeExpressListener listener) {
        MelteFenSDKInside.getOkInstance().showNativeExpressAd(activity, slot, listener);
    }
}
