package com.fentalix.mobiadsdk;

import android.os.Looper;

import com.fentalix.mobiadsdk.model.MobiAdSdkHelper;
import com.fentalix.mobiadsdk.model.MobiAdSdkInside;

import java.util.concurrent.Callable;

import ads.download.VideoCacheLoader;
import app.db.AdStatusDbHelper;
import app.report.core.util.ThrottleGate;

import static org.robolectric.Shadows.shadowOf;

/** Test helpers: the SDKs keep their state in statics, which outlive one Robolectric test. */
public final class SdkTestSupport {

    /** Forgets what MobiAdSDK holds from an earlier test. */
    public static void resetMobiAdSdk() {
        MobiAdSdkInside.mobiAdSdkInside = null;
        MobiAdSdkInside.aContext = null;
        MobiAdSdkInside.interstitialAd = null;
        MobiAdSdkInside.rewardVideoAd = null;
        MobiAdSdkInside.nativeExpressAd = null;
        MobiAdSdkInside.nativeExpressIsloading = false;
        MobiAdSdkInside.nativeExpressIsShowing = false;
        MobiAdSdkHelper.sdkHelp = null;
        MobiAdSdkHelper.activateResponse = null;
        MobiAdSdkHelper.adSenseList = null;
        MobiAdSdkHelper.isActivateing = false;
        MobiAdSdkHelper.failAdID.clear();
        MobiAdSdkHelper.lastSplashID = "";
        MobiAdSdkHelper.lastBannerID = "";
        MobiAdSdkHelper.lastInterstitialID = "";
        MobiAdSdkHelper.lastNativeExpressID = "";
        MobiAdSdkHelper.lastRewardID = "";
        AdStatusDbHelper.instance = null;
        VideoCacheLoader.instance = null;
        ThrottleGate.instance = null;
    }

    /** Runs the main looper until the condition holds; fails after 15 s. */
    public static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
