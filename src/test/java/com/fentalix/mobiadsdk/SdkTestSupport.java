package com.fentalix.mobiadsdk;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;

import com.fentalix.mobiadsdk.model.MobiAdSdkHelper;
import com.fentalix.mobiadsdk.model.MobiAdSdkInside;

import java.io.ByteArrayOutputStream;
import java.util.concurrent.Callable;

import ads.download.VideoCacheLoader;
import app.db.AdStatusDbHelper;
import app.report.core.util.ThrottleGate;

import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/** Test helpers: the SDKs keep their state in statics, which outlive one Robolectric test. */
public final class SdkTestSupport {

    /** Forgets what MobiAdSDK holds from an earlier test, and gives the app a host's meta-data. */
    public static void resetMobiAdSdk() {
        // Robolectric gives each test a fresh application, so the manifest meta-data is set again
        // on every reset.
        giveHostMetaData();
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
        MobiAdSdkHelper.isActivating = false;
        MobiAdSdkHelper.failAdID.clear();
        MobiAdSdkHelper.lastSplashID = "";
        MobiAdSdkHelper.lastBannerID = "";
        MobiAdSdkHelper.lastInterstitialID = "";
        MobiAdSdkHelper.lastNativeExpressID = "";
        MobiAdSdkHelper.lastRewardID = "";
        // The singletons are dropped so the next use builds them afresh for this test's
        // application.
        AdStatusDbHelper.instance = null;
        VideoCacheLoader.instance = null;
        ThrottleGate.instance = null;
    }

    /** The meta-data a host app declares in its manifest. */
    public static void giveHostMetaData() {
        Bundle meta = new Bundle();
        meta.putInt("NEO_DEBUG", 0);
        // Reports carry this value as their packageid ("pk1").
        meta.putString("NEO_PACKET_ID", "pk1");
        meta.putString("NEO_TRACKING_KEY", "tk1");
        // Edits the installed package's application info in place, so the SDK's meta-data lookup
        // finds this bundle.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).applicationInfo.metaData = meta;
    }

    /** A PNG picture of this size, as an ad server serves one. */
    public static byte[] png(int width, int height) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument has no effect. Decoding yields exactly width x
        // height.
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** Runs the main looper until the condition holds; fails after 15 s. */
    public static void await(Callable<Boolean> condition) throws Exception {
        // Deadline is 15000 ms from now.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            // Runs the main-looper tasks posted by the SDK's background threads. The sleep gives
            // those threads time to post.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
