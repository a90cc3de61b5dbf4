/*
 * Static entry point that apps call; every method forwards to MobiAdSdkInside, mostly through its
 * getMobiAdSdkInside singleton, and results come back through the listener passed in. Splash,
 * banner and suspend ads are loaded with a single call, while interstitial, reward video and
 * native express ads are loaded first and displayed by a later show call, with readiness checks
 * for interstitial and reward video in between. Only the reward video load waits on a storage
 * permission request. destory passes the activity on to MobiAdSdkInside.
 */
package com.fentalix.mobiadsdk.model;

import android.app.Activity;
import android.content.Context;

import com.fentalix.mobiadsdk.bean.MobiAdSlot;
import com.fentalix.mobiadsdk.bean.MobiSuspendAdSlot;
import com.fentalix.mobiadsdk.callback.ActivateCallBack;
import com.fentalix.mobiadsdk.listener.MobiBannerAdListener;
import com.fentalix.mobiadsdk.listener.MobiLoadInterstitialAdListener;
import com.fentalix.mobiadsdk.listener.MobiLoadNativeExpressAdListener;
import com.fentalix.mobiadsdk.listener.MobiLoadRewardVideoAdListener;
import com.fentalix.mobiadsdk.listener.MobiShowInterstitialAdListener;
import com.fentalix.mobiadsdk.listener.MobiShowNativeExpressAdListener;
import com.fentalix.mobiadsdk.listener.MobiShowRewardVideoAdListener;
import com.fentalix.mobiadsdk.listener.MobiSplashAdListener;
import com.fentalix.mobiadsdk.listener.MobiSuspendAdListener;

import java.util.List;

import app.sdk.core.util.permission.Permission;
import app.sdk.core.util.permission.PermissionCallback;
import app.sdk.core.util.permission.PermissionHelper;

/**
 * 广告SDK入口类，首先需要初始化SDK，初始化之后可以获取广告
 */
public class MobiAdSDK {

    /**
     * 初始化SDK，
     * @param context 上下文
     * @param appid 应用id
     * @param appKey 应用Key
     * @param orientation
     * @param mobiAdSdkCallBack  SDK初始化的结果回调
     */
    public static void initSDK(Context context, String appid, String appKey, int orientation, ActivateCallBack mobiAdSdkCallBack) {
        // Unlike the other methods, this calls a static initializer rather than going through the
        // singleton, and the outcome is reported through mobiAdSdkCallBack.
        MobiAdSdkInside.initSDK(context, appid, appKey, orientation, mobiAdSdkCallBack);

    }

    /**
     * 加载开屏广告
     *
     * @param context
     * @param mobiAdSlot
     * @param mobiSplashAdListener
     */
    public static void loadSplashAd(Activity context, MobiAdSlot mobiAdSlot, MobiSplashAdListener mobiSplashAdListener) {
        // The splash listener covers the whole life of the ad, delivering the MobiSplashView in
        // onSplashLoaded and then show, click and close events.
        MobiAdSdkInside.getMobiAdSdkInside().loadSplashAd(context, mobiAdSlot, mobiSplashAdListener);
    }


    /**
     * 加载横幅广告
     *
     * @param context
     * @param mobiAdSlot
     * @param mobiBannerAdListener
     */
    public static void loadBannerAd(Activity context, MobiAdSlot mobiAdSlot,
                                    MobiBannerAdListener mobiBannerAdListener) {
        // The loaded ad comes back as a View through onBannerLoaded.
        MobiAdSdkInside.getMobiAdSdkInside().loadBannerAd(context, mobiAdSlot, mobiBannerAdListener);
    }

    /**
     * 加载悬浮广告
     *
     * @param context
     * @param mobiSuspendAdSlot
     * @param mobiSuspendAdListener
     */
    public static void loadSuspendAd(Activity context, MobiSuspendAdSlot mobiSuspendAdSlot,
                                     MobiSuspendAdListener mobiSuspendAdListener) {
        MobiAdSdkInside.getMobiAdSdkInside().loadSuspendAd(context, mobiSuspendAdSlot, mobiSuspendAdListener);
    }

    /**
     * 加载插屏广告
     *
     * @param context
     * @param mobiAdSlot
     * @param mobiLoadInterstitialAdListener
     */
    public static void loadInterstitialAd(Activity context, MobiAdSlot mobiAdSlot, MobiLoadInterstitialAdListener mobiLoadInterstitialAdListener) {
        // This call only loads; display is a separate showInterstitialAd call, and
        // interstitialAdIsReady reports whether an ad is available.
        MobiAdSdkInside.getMobiAdSdkInside().loadInterstitialAd(context, mobiAdSlot, mobiLoadInterstitialAdListener);
    }


    /**
     * 加载信息流广告
     *
     * @param mobiAdSlot
     * @param mobiLoadNativeExpressAdListener
     */
    public static void loadNativeExpressAd(final MobiAdSlot mobiAdSlot, final MobiLoadNativeExpressAdListener mobiLoadNativeExpressAdListener) {
        // No Activity is needed to load; the one used for display is passed to showNativeExpressAd
        // later.
        MobiAdSdkInside.getMobiAdSdkInside().loadNativeExpressAd(mobiAdSlot, mobiLoadNativeExpressAdListener);
    }


    /**
     * 加载激励视频广告
     *
     * @param context
     * @param mobiAdSlot
     * @param mobiLoadRewardVideoAdListener
     */
    public static void loadRewardVideoAd(final Activity context, final MobiAdSlot mobiAdSlot, final MobiLoadRewardVideoAdListener mobiLoadRewardVideoAdListener) {
        // The actual load happens inside this callback, so the listener hears nothing until the
        // permission result arrives. A plain denial calls onRewardVideoError, while a permanent
        // denial or a partial grant opens the app settings and calls neither the error nor the
        // loaded callback.
        PermissionCallback callback = new PermissionCallback() {
            @Override
            public void onDenied(List<String> permissions, boolean doNotAskAgain) {
                if (doNotAskAgain) {
                    PermissionHelper.openSettings(context);
                } else {
                    mobiLoadRewardVideoAdListener.onRewardVideoError("获取权限失败");
                }
            }

            @Override
            public void onGranted(List<String> permissions, boolean allGranted) {
                if (allGranted) {
                    // context, slot and listener are captured as finals by the callback and passed
                    // on unchanged once every requested permission is granted.
                    MobiAdSdkInside.getMobiAdSdkInside().loadRewardVideoAd(context, mobiAdSlot, mobiLoadRewardVideoAdListener);
                } else {
                    PermissionHelper.openSettings(context);
                }
            }
        };

        PermissionHelper.with(context).permission(Permission.STORAGE)
                .request(callback);
    }


    /**
     * 显示激励视频广告
     *
     * @param activity
     * @param mobiShowRewardVideoAdListener
     */
    public static void showRewardVideoAd(Activity activity, MobiShowRewardVideoAdListener mobiShowRewardVideoAdListener) {
        MobiAdSdkInside.getMobiAdSdkInside().showRewardVideoAd(activity, mobiShowRewardVideoAdListener);
    }

    /**
     * 当前是否有激励视频广告
     *
     * @return
     */
    public static boolean isRewardVideoAdReady() {
        return MobiAdSdkInside.getMobiAdSdkInside().isRewardVideoAdReady();
    }

    /**
     * 显示插屏广告
     *
     * @param activity
     * @param mobiShowInterstitialAdListener
     */
    public static void showInterstitialAd(Activity activity, MobiShowInterstitialAdListener mobiShowInterstitialAdListener) {
        MobiAdSdkInside.getMobiAdSdkInside().showInterstitialAd(activity, mobiShowInterstitialAdListener);
    }

    /**
     * 是否有插屏广告
     *
     * @return true，有；false,没有
     */
    public static boolean interstitialAdIsReady() {
        return MobiAdSdkInside.getMobiAdSdkInside().interstitialAdIsReady();
    }

    public static void showNativeExpressAd(Activity activity, MobiShowNativeExpressAdListener mobiShowNativeExpressAdListener) {
        MobiAdSdkInside.getMobiAdSdkInside().showNativeExpressAd(activity, mobiShowNativeExpressAdListener);
    }

    public static void destory(Activity act) {
        // The method name keeps this spelling and matches MobiAdSdkInside.destory, so callers must
        // use it as written.
        MobiAdSdkInside.destory(act);
    }

}
