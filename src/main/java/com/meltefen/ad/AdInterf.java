/*
 * Abstract base for one ad network's implementation. For each ad format it records the activity,
 * slot and listeners passed to each load or show call so subclasses can use them in their
 * callbacks, and the matching close handler clears them again. Subclasses supply the readiness
 * checks for reward video, full-screen video and interstitial ads. Load, show and close methods
 * are synchronized on the instance. The two splash listeners are static, so they are shared by
 * every instance, and a later splash load or close from any instance replaces them.
 */
package com.meltefen.ad;

import android.app.Activity;
import android.content.Context;

import com.meltefen.ad.module.MelteFenSlot;
import com.meltefen.listener.AdLoadListener;
import com.meltefen.listener.AdShowListener;
import com.meltefen.listener.AdVideoLoadListener;
import com.meltefen.listener.AdVideoShowListener;
import com.meltefen.listener.NeoBannerAdListener;
import com.meltefen.listener.NeoNativeAdListener;
import com.meltefen.listener.NeoNativeExpressAdListener;
import com.meltefen.listener.NeoShowFullScreenVideoAdListener;
import com.meltefen.listener.NeoShowInterstitialAdListener;
import com.meltefen.listener.NeoShowNativeExpressListener;
import com.meltefen.listener.NeoShowRewardVideoAdListener;
import com.meltefen.listener.NeoSplashAdListener;

public abstract class AdInterf {

    /**
     * Set by init; this base class only stores them.
     */
    public Context context;
    public String adAppId;
    public String adAppKey;

    public Activity splashActivity;
    public MelteFenSlot splashMelteFenSlot;
    /**
     * Static, unlike the other listener fields, so every AdInterf instance reads and overwrites
     * the same splash listeners.
     */
    public static NeoSplashAdListener neoSplashAdListener;
    public static AdShowListener splashAdShowListener;

    public Activity bannerActivity;
    public MelteFenSlot bannerMelteFenSlot;
    public NeoBannerAdListener neoBannerAdListener;
    public AdShowListener bannerAdShowListener;

    public Activity rewardVideoActivity;
    public MelteFenSlot rewardVideoMelteFenSlot;
    public AdVideoLoadListener adRewardVideoLoadListener;
    public AdVideoShowListener adRewardVideoShowListener;
    public NeoShowRewardVideoAdListener neoShowRewardVideoAdListener;
    public Activity showRewardVideoActivity;
    public MelteFenSlot showRewardVideoMelteFenSlot;

    public Activity fullScreenVideoActivity;
    public MelteFenSlot fullScreenMelteFenSlot;
    public AdVideoLoadListener adFullScreenVideoLoadListener;
    public AdVideoShowListener adFullScreenVideoShowListener;

    public Activity interstitialActivity;
    public MelteFenSlot interstitialMelteFenSlot;
    public AdLoadListener interstitialAdLoadListener;

    public Activity nativeExpressActivity;
    public MelteFenSlot nativeExpressMelteFenSlot;
    public AdLoadListener nativeExpressAdLoadListener;
    public AdShowListener nativeExpressAdShowListener;
    public NeoNativeExpressAdListener neoNativeExpressAdListener;

    public Activity nativeActivity;
    public MelteFenSlot nativeMelteFenSlot;
    public AdShowListener nativeAdShowListener;
    public NeoNativeAdListener neoNativeAdListener;


    public Activity showInterstitialActivity;
    public MelteFenSlot showInterstitialMelteFenSlot;
    public NeoShowInterstitialAdListener neoShowInterstitialAdListener;
    public AdShowListener interstitialAdShowListener;


    public Activity showFullScreenVideoActivity;
    public MelteFenSlot showFullScreenMelteFenSlot;
    public NeoShowFullScreenVideoAdListener neoShowFullScreenVideoAdListener;

    public Activity showNativeExpressActivity;
    public MelteFenSlot showNativeExpressSlot;
    public NeoShowNativeExpressListener neoShowNativeExpressListener;


    /**
     * Stores the context and network credentials without validation; nothing in this class calls
     * it.
     */
    public void init(Context context, String adAppId, String adAppKey) {
        this.context = context;
        this.adAppId = adAppId;
        this.adAppKey = adAppKey;
    }

    /**
     * Writes the two static listeners through the class name, so a splash load on one instance
     * replaces the listeners any other instance was holding; the instance lock does not order
     * these writes across instances.
     */
    public synchronized void loadSplashAd(Activity splashActivity, MelteFenSlot splashMelteFenSlot, NeoSplashAdListener neoSplashAdListener, AdShowListener adShowListener) {
        this.splashActivity = splashActivity;
        this.splashMelteFenSlot = splashMelteFenSlot;
        AdInterf.neoSplashAdListener = neoSplashAdListener;
        AdInterf.splashAdShowListener = adShowListener;
    }


    /**
     * Overwrites the previous banner activity, slot and listener; only onBannerAdClose clears
     * them.
     */
    public synchronized void loadBannerAd(Activity bannerActivity, MelteFenSlot bannerMelteFenSlot, NeoBannerAdListener neoBannerAdListener, AdShowListener adShowListener) {
        this.bannerActivity = bannerActivity;
        this.bannerMelteFenSlot = bannerMelteFenSlot;
        this.neoBannerAdListener = neoBannerAdListener;
    }


    /**
     * Reward video load and show keep separate activity and slot fields, so a show can use a
     * different slot from the one loaded; onRewardVideoAdClose destroys both.
     */
    public synchronized void loadRewardVideoAd(Activity rewardVideoActivity, MelteFenSlot rewardVideoMelteFenSlot, AdVideoLoadListener adRewardVideoLoadListener) {
        this.rewardVideoActivity = rewardVideoActivity;
        this.rewardVideoMelteFenSlot = rewardVideoMelteFenSlot;
        this.adRewardVideoLoadListener = adRewardVideoLoadListener;
    }


    /**
     * Full-screen video mirrors reward video with separate load and show slots, but no close
     * handler in this class clears or destroys the full-screen fields.
     */
    public synchronized void loadFullScreenVideoAd(Activity fullScreenVideoActivity, MelteFenSlot fullScreenMelteFenSlot, AdVideoLoadListener adFullScreenVideoLoadListener) {
        this.fullScreenVideoActivity = fullScreenVideoActivity;
        this.fullScreenMelteFenSlot = fullScreenMelteFenSlot;
        this.adFullScreenVideoLoadListener = adFullScreenVideoLoadListener;
    }


    /**
     * Implemented by each network to report whether a loaded reward video can be shown; this class
     * never checks it before storing show arguments.
     */
    public abstract boolean isRewardVideoReady();
    public synchronized void showRewardVideoAd(Activity rewardVideoActivity, MelteFenSlot rewardVideoMelteFenSlot, NeoShowRewardVideoAdListener neoShowRewardVideoAdListener, AdVideoShowListener adRewardVideoShowListener) {
        this.showRewardVideoActivity = rewardVideoActivity;
        this.showRewardVideoMelteFenSlot = rewardVideoMelteFenSlot;
        this.neoShowRewardVideoAdListener = neoShowRewardVideoAdListener;
        this.adRewardVideoShowListener = adRewardVideoShowListener;
    }

    /**
     * Same role as isRewardVideoReady, for the full-screen video format.
     */
    public abstract boolean isFullScreenVideoReady();
    /**
     * The last argument is a show listener and is stored in
     * adFullScreenVideoShowListener.
     */
    public synchronized void showFullScreenVideoAd(Activity showFullScreenVideoActivity, MelteFenSlot showFullScreenMelteFenSlot,  NeoShowFullScreenVideoAdListener neoShowFullScreenVideoAdListener, AdVideoShowListener adFullScreenVideoShowListener) {
        this.showFullScreenVideoActivity = showFullScreenVideoActivity;
        this.showFullScreenMelteFenSlot = showFullScreenMelteFenSlot;
        this.neoShowFullScreenVideoAdListener = neoShowFullScreenVideoAdListener;
        this.adFullScreenVideoShowListener = adFullScreenVideoShowListener;
    }



    /**
     * Interstitial load keeps only a load listener; the show listener arrives later through
     * showInterstitialAd.
     */
    public synchronized void loadInterstitialAd(Activity interstitialActivity, MelteFenSlot interstitialMelteFenSlot, AdLoadListener interstitialAdLoadListener) {
        this.interstitialActivity = interstitialActivity;
        this.interstitialMelteFenSlot = interstitialMelteFenSlot;
        this.interstitialAdLoadListener = interstitialAdLoadListener;
    }
    public abstract boolean isInterstitialReady();
    /**
     * Show arguments are stored even when isInterstitialReady is false; checking readiness is left
     * to the caller or subclass.
     */
    public synchronized void showInterstitialAd(Activity showInterstitialActivity, MelteFenSlot showInterstitialMelteFenSlot, NeoShowInterstitialAdListener neoShowInterstitialAdListener, AdShowListener adShowListener) {
        this.showInterstitialActivity = showInterstitialActivity;
        this.showInterstitialMelteFenSlot = showInterstitialMelteFenSlot;
        this.neoShowInterstitialAdListener = neoShowInterstitialAdListener;
        this.interstitialAdShowListener = adShowListener;
    }



    /**
     * Stores the load listener in nativeExpressAdLoadListener; nothing in this class clears that
     * field or nativeExpressMelteFenSlot.
     */
    public synchronized void loadNativeExpressAd(Activity nativeExpressActivity, MelteFenSlot nativeExpressMelteFenSlot, NeoNativeExpressAdListener neoNativeExpressAdListener, AdLoadListener adLoadListener) {
        this.nativeExpressActivity = nativeExpressActivity;
        this.nativeExpressMelteFenSlot = nativeExpressMelteFenSlot;
        this.neoNativeExpressAdListener = neoNativeExpressAdListener;
        this.nativeExpressAdLoadListener = adLoadListener;
    }

    /**
     * This fills the native express show fields, and its show listener shares
     * nativeExpressAdShowListener with the express load path.
     */
    public synchronized void showNativeExpressAd(Activity showNativeExpressActivity, MelteFenSlot showNativeExpressSlot, NeoShowNativeExpressListener neoShowNativeExpressListener, AdShowListener nativeExpressAdShowListener) {
        this.showNativeExpressActivity = showNativeExpressActivity;
        this.showNativeExpressSlot = showNativeExpressSlot;
        this.neoShowNativeExpressListener = neoShowNativeExpressListener;
        this.nativeExpressAdShowListener = nativeExpressAdShowListener;
    }

    /**
     * The native format takes its show listener at load time, since this class has no separate
     * native show method.
     */
    public synchronized void loadNativeAd(Activity nativeActivity, MelteFenSlot nativeMelteFenSlot,NeoNativeAdListener neoNativeAdListener, AdShowListener adShowListener) {
        this.nativeActivity = nativeActivity;
        this.nativeMelteFenSlot = nativeMelteFenSlot;
        this.neoNativeAdListener = neoNativeAdListener;
        this.nativeAdShowListener = adShowListener;
    }

    /**
     * Clearing the static listeners here also removes them for every other instance. The slot
     * reference stays set after destory, so a second close without a new load destroys the same
     * slot again.
     */
    public synchronized void onSplashAdClose() {
        splashActivity = null;
        neoSplashAdListener = null;
        splashAdShowListener = null;
        if (splashMelteFenSlot != null) {
            splashMelteFenSlot.destory();
        }
    }

    /**
     * bannerMelteFenSlot itself is kept after destory is called, only the activity and listener are
     * cleared.
     */
    public synchronized void onBannerAdClose() {
        bannerActivity = null;
        neoBannerAdListener = null;
        if (bannerMelteFenSlot != null) {
            bannerMelteFenSlot.destory();
        }
    }

    /**
     * Clears the listeners but not showRewardVideoActivity. If the same slot object was passed to
     * both load and show, destory runs on it twice.
     */
    public synchronized void onRewardVideoAdClose() {
        rewardVideoActivity = null;
        adRewardVideoLoadListener = null;
        neoShowRewardVideoAdListener = null;
        adRewardVideoShowListener = null;
        if (rewardVideoMelteFenSlot != null) {
            rewardVideoMelteFenSlot.destory();
        }

        if (showRewardVideoMelteFenSlot != null) {
            showRewardVideoMelteFenSlot.destory();
        }
    }


    /**
     * Clears both the load-side and show-side interstitial activities and listeners, then destroys
     * each slot that is set; a single slot passed to both calls gets destory twice.
     */
    public synchronized void onInterstitialAdClose() {
        interstitialActivity = null;
        interstitialAdLoadListener = null;
        showInterstitialActivity = null;
        neoShowInterstitialAdListener = null;
        interstitialAdShowListener = null;

        if (interstitialMelteFenSlot != null) {
            interstitialMelteFenSlot.destory();
        }

        if (showInterstitialMelteFenSlot != null) {
            showInterstitialMelteFenSlot.destory();
        }
    }


    /**
     * Unlike the other close handlers, this one destroys no slot, and nativeExpressAdLoadListener,
     * showNativeExpressActivity, showNativeExpressSlot and neoShowNativeExpressListener stay set
     * until replaced.
     */
    public synchronized void onNativeExpressAdClose() {
        nativeExpressActivity = null;
        neoNativeExpressAdListener = null;
        nativeExpressAdShowListener = null;
    }



    /**
     * nativeMelteFenSlot is destroyed but kept, so a later close destroys it again unless
     * loadNativeAd replaced it.
     */
    public synchronized void onNativeAdClose() {
        nativeActivity = null;
        neoNativeAdListener = null;
        nativeAdShowListener = null;
        if (nativeMelteFenSlot != null) {
            nativeMelteFenSlot.destory();
        }
    }

}
