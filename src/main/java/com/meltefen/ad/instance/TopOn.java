/*
 * Adapts the AnyThink (TopOn) ad SDK to the AdInterf contract for full-screen video, interstitial,
 * rewarded video, splash, native-express and banner ads. Each load method checks
 * AdFactory.IS_INIT_TOP_ON and saves its activity, slot and listeners into fields. It then builds
 * a new SDK object from slot.getCoreId(), attaches an anonymous listener and starts the request.
 * Each show method saves its own slot and listeners, then shows whichever SDK object the matching
 * load created last. The SDK callbacks read those fields when they fire, so a later load or show
 * call changes who is told. AdReportTask show and click reports are sent every time; all other
 * reports are sent only when Constants.DEBUG is 1.
 */
package com.meltefen.ad.instance;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.anythink.banner.api.ATBannerListener;
import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialListener;
import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeDislikeListener;
import com.anythink.nativead.api.ATNativeEventListener;
import com.anythink.nativead.api.ATNativeNetworkListener;
import com.anythink.nativead.api.NativeAd;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;
import com.anythink.splashad.api.ATSplashAd;
import com.anythink.splashad.api.ATSplashAdListener;
import com.meltefen.ad.AdFactory;
import com.meltefen.ad.AdInterf;
import com.meltefen.ad.module.MelteFenSlot;
import com.meltefen.ad.module.NeoNativeAd;
import com.meltefen.core.Constants;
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
import com.meltefen.task.AdReportTask;
import com.meltefen.util.LogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * One object carries the load and show state for every format at once. The per-format SDK objects
 * live in the fields below, while activities, slots and listeners are fields inherited from
 * AdInterf, so two loads of the same format share and overwrite them.
 */
public class TopOn extends AdInterf {
    /**
     * Set lazily by getInstance. The public constructor can still build separate objects that do
     * not share this state.
     */
    private static TopOn instance = null;
    /**
     * Taken from the slot on each loadSplashAd and passed to the ATSplashAd constructor as the
     * container the splash is drawn into.
     */
    ViewGroup splashViewGroup;
    /**
     * Replaced on every loadBannerAd and handed to the caller through onBannerLoaded.
     * onBannerClose detaches it from whatever parent the caller gave it.
     */
    ATBannerView mBannerView;
    /**
     * Set from the slot on each showNativeExpressAd. The dislike callback empties it, so a close
     * clears the container of the most recent show.
     */
    ViewGroup nativeView;

    /**
     * Written only by loadInterstitialAd and read by showInterstitialAd, which needs it non-null
     * and ready.
     */
    ATInterstitial mInterstitialAd; //插屏
    /**
     * Kept so onAdDismiss can destroy the splash object once it is dismissed.
     */
    ATSplashAd splashAd;
    /**
     * Written only by loadRewardVideoAd. showRewardVideoAd shows it only while isAdReady is true.
     */
    ATRewardVideoAd mRewardVideoAd; //激励视频
    ATNative atNative; //模板渲染
    /**
     * Same SDK class as mInterstitialAd but a separate field, so loading a full-screen video
     * leaves a loaded interstitial in place, and the reverse.
     */
    ATInterstitial fullScreenVideoAd; //全屏广告

    public TopOn() {
    }

    /**
     * Both methods are synchronized on the class, so the null check and the creation run under one
     * lock and instance is assigned once.
     */
    public static synchronized TopOn getInstance() {
        if (instance == null) {
            instance = createInstance();
        }

        return instance;
    }

    /**
     * Repeats the null check under the same class lock, so a call from getInstance returns the
     * existing object instead of replacing it.
     */
    private static synchronized TopOn createInstance() {
        if (instance == null) {
            instance = new TopOn();
        }
        return instance;
    }

    /**
     * 加载全屏视频广告
     *
     * @param fullScreenVideoActivity
     * @param fullScreenMelteFenSlot
     * @param adFullScreenVideoLoadListener
     */

    @Override
    public synchronized void loadFullScreenVideoAd(Activity fullScreenVideoActivity,
                                                   MelteFenSlot fullScreenMelteFenSlot,
                                                   AdVideoLoadListener adFullScreenVideoLoadListener) {
        // AdFactory.IS_INIT_TOP_ON gates every SDK call. When it is false, no TopOn object is
        // created and only the load listener hears about the failure.
        if (AdFactory.IS_INIT_TOP_ON) {
            // The slot's core id is the SDK placement id. It is logged so a request can be matched
            // to its placement.
            String TopOn全屏视频广告id = fullScreenMelteFenSlot.getCoreId();
            LogUtil.i("melteFenSdk", "topon 全屏视频广告 postId:" + TopOn全屏视频广告id);
            // The listener below reads these fields through TopOn.this rather than through the
            // parameters. If another full-screen load runs before this one finishes, that later
            // listener and slot receive this request's result.
            this.fullScreenVideoActivity = fullScreenVideoActivity;
            this.fullScreenMelteFenSlot = fullScreenMelteFenSlot;
            this.adFullScreenVideoLoadListener = adFullScreenVideoLoadListener;
            // Sent only when Constants.DEBUG is 1. Codes 0, 1 and 2 go with request start, load
            // success and load failure in every load method here.
            if (Constants.DEBUG == 1) {
                new AdReportTask(fullScreenMelteFenSlot, 0).report();
            }
            // A new ATInterstitial is built on every call, so an earlier full-screen ad that was
            // loaded but not shown is dropped from the field.
            fullScreenVideoAd = new ATInterstitial(fullScreenVideoActivity, TopOn全屏视频广告id);
            fullScreenVideoAd.setAdListener(new ATInterstitialListener() {
                @Override
                public void onInterstitialAdLoaded() {
                    LogUtil.i("melteFenSdk", "topon 全屏视频广告加载成功");
                    if (Constants.DEBUG == 1) {
                        new AdReportTask(TopOn.this.fullScreenMelteFenSlot, 1).report();
                    }
                    // The show-side listeners used further down stay null until
                    // showFullScreenVideoAd has stored them. Every callback null-checks before
                    // use.
                    if (TopOn.this.adFullScreenVideoLoadListener != null) {
                        TopOn.this.adFullScreenVideoLoadListener.onAdLoadSuccess();
                    }

                }

                @Override
                public void onInterstitialAdLoadFail(AdError adError) {
                    LogUtil.e("melteFenSdk", "topon 全屏视频广告加载失败：" + adError.getDesc());
                    if (Constants.DEBUG == 1) {
                        new AdReportTask(TopOn.this.fullScreenMelteFenSlot, 2).report();
                    }
                    if (TopOn.this.adFullScreenVideoLoadListener != null) {
                        TopOn.this.adFullScreenVideoLoadListener.onFailure(adError.getDesc());
                    }
                }

                @Override
                public void onInterstitialAdClicked(ATAdInfo entity) {
                    // Unlike the interstitial, full-screen click and show reports use the slot
                    // from the load call, not showFullScreenMelteFenSlot. This report is sent
                    // regardless of Constants.DEBUG.
                    new AdReportTask(TopOn.this.fullScreenMelteFenSlot, 4).report();
                    if (neoShowFullScreenVideoAdListener != null) {
                        neoShowFullScreenVideoAdListener.onFullScreenVideoClick();
                    }
                }

                @Override
                public void onInterstitialAdShow(ATAdInfo entity) {
                    // The generic show listener is told before the full-screen listener. Both were
                    // stored by showFullScreenVideoAd.
                    new AdReportTask(TopOn.this.fullScreenMelteFenSlot, 3).report();
                    if (adFullScreenVideoShowListener != null) {
                        adFullScreenVideoShowListener.onAdShowSuccess();
                    }
                    if (neoShowFullScreenVideoAdListener != null) {
                        neoShowFullScreenVideoAdListener.onFullScreenVideoShow();
                    }
                }

                @Override
                public void onInterstitialAdClose(ATAdInfo entity) {
                    // Close is reported only under debug, while show and click above are always
                    // reported.
                    if (Constants.DEBUG == 1) {
                        new AdReportTask(TopOn.this.fullScreenMelteFenSlot, 6).report();
                    }
                    if (neoShowFullScreenVideoAdListener != null) {
                        neoShowFullScreenVideoAdListener.onFullScreenVideoClose();
                    }
                }

                @Override
                public void onInterstitialAdVideoStart(ATAdInfo entity) {
                    // Video start and end go only to the full-screen listener. The generic show
                    // listener has no matching callback here.
                    if (neoShowFullScreenVideoAdListener != null) {
                        neoShowFullScreenVideoAdListener.onFullScreenVideoVideoStart();
                    }
                }

                @Override
                public void onInterstitialAdVideoEnd(ATAdInfo entity) {
                    if (neoShowFullScreenVideoAdListener != null) {
                        neoShowFullScreenVideoAdListener.onFullScreenVideoVideoComplete();
                    }
                }

                @Override
                public void onInterstitialAdVideoError(AdError adError) {
                    // A video error goes to both show listeners; the load listener is not told.
                    if (adFullScreenVideoShowListener != null) {
                        adFullScreenVideoShowListener.onAdShowFailure(adError.getDesc());
                    }
                    if (neoShowFullScreenVideoAdListener != null) {
                        neoShowFullScreenVideoAdListener.onFullScreenVideoVideoError(adError.getDesc());
                    }
                }
            });
            // Starts the request. The outcome arrives later in onInterstitialAdLoaded or
            // onInterstitialAdLoadFail above.
            fullScreenVideoAd.load();
        } else {
            // When the SDK is not initialised no field is written, so earlier listeners and any
            // earlier ad object stay in place.
            LogUtil.e("melteFenSdk", "topon SDK 未初始化！");
            if (adFullScreenVideoLoadListener != null) {
                adFullScreenVideoLoadListener.onFailure("topon SDK 未初始化！");
            }
        }
    }

    /**
     * 加载插屏广告
     *
     * @param interstitialActivity
     * @param interstitialMelteFenSlot
     * @param interstitialAdLoadListener
     */

    @Override
    public synchronized void loadInterstitialAd(Activity interstitialActivity,
                                                MelteFenSlot interstitialMelteFenSlot,
                                                AdLoadListener interstitialAdLoadListener) {
        if (AdFactory.IS_INIT_TOP_ON) {
            // Same flow as the full-screen load, but against the separate mInterstitialAd field
            // and the interstitial listener fields.
            String TopOn插屏广告id = interstitialMelteFenSlot.getCoreId();
            LogUtil.i("melteFenSdk", "topon Interstitial广告 postId:" + TopOn插屏广告id);
            this.interstitialActivity = interstitialActivity;
            this.interstitialMelteFenSlot = interstitialMelteFenSlot;
            this.interstitialAdLoadListener = interstitialAdLoadListener;
            if (Constants.DEBUG == 1) {
                new AdReportTask(interstitialMelteFenSlot, 0).report();
            }
            // A fresh ATInterstitial per call replaces any previous interstitial that has not been
            // shown.
            mInterstitialAd = new ATInterstitial(interstitialActivity, TopOn插屏广告id);
            mInterstitialAd.setAdListener(new ATInterstitialListener() {
                @Override
                public void onInterstitialAdLoaded() {
                    LogUtil.i("melteFenSdk", "topon Interstitial广告加载成功");
                    if (Constants.DEBUG == 1) {
                        new AdReportTask(TopOn.this.interstitialMelteFenSlot, 1).report();
                    }
                    if (TopOn.this.interstitialActivity != null) {
                        TopOn.this.interstitialAdLoadListener.onAdLoadSuccess();
                    }

                }

                @Override
                public void onInterstitialAdLoadFail(AdError adError) {
                    // The SDK's error description is passed on unchanged to the load listener.
                    LogUtil.e("melteFenSdk", "topon Interstitial广告加载失败：" + adError.getDesc());
                    if (Constants.DEBUG == 1) {
                        new AdReportTask(TopOn.this.interstitialMelteFenSlot, 2).report();
                    }
                    if (TopOn.this.interstitialAdLoadListener != null) {
                        TopOn.this.interstitialAdLoadListener.onFailure(adError.getDesc());
                    }
                }

                @Override
                public void onInterstitialAdClicked(ATAdInfo entity) {
                    // Click, show and close are reported against showInterstitialMelteFenSlot, the
                    // slot passed to showInterstitialAd, not against the slot used for loading.
                    new AdReportTask(showInterstitialMelteFenSlot, 4).report();
                    if (neoShowInterstitialAdListener != null) {
                        neoShowInterstitialAdListener.onInterstitialClick();
                    }
                }

                @Override
                public void onInterstitialAdShow(ATAdInfo entity) {
                    // The show report is unconditional. The generic and then the interstitial show
                    // listener are told.
                    new AdReportTask(showInterstitialMelteFenSlot, 3).report();
                    if (interstitialAdShowListener != null) {
                        interstitialAdShowListener.onAdShowSuccess();
                    }
                    if (neoShowInterstitialAdListener != null) {
                        neoShowInterstitialAdListener.onInterstitialShow();
                    }
                }

                @Override
                public void onInterstitialAdClose(ATAdInfo entity) {
                    // Reported only under debug. The close goes to the interstitial listener
                    // alone.
                    if (Constants.DEBUG == 1) {
                        new AdReportTask(showInterstitialMelteFenSlot, 6).report();
                    }
                    if (neoShowInterstitialAdListener != null) {
                        neoShowInterstitialAdListener.onInterstitialClose();
                    }
                }

                // Interstitial video start and end are not forwarded to any listener.
                @Override
                public void onInterstitialAdVideoStart(ATAdInfo entity) {


                }

                @Override
                public void onInterstitialAdVideoEnd(ATAdInfo entity) {


                }

                @Override
                public void onInterstitialAdVideoError(AdError adError) {
                    // Video errors use onFailure on the AdShowListener and onAdShowError on the
                    // interstitial listener; the load listener is not told.
                    if (interstitialAdShowListener != null) {
                        interstitialAdShowListener.onFailure(adError.getDesc());
                    }
                    if (neoShowInterstitialAdListener != null) {
                        neoShowInterstitialAdListener.onAdShowError(adError.getDesc());
                    }
                }
            });
            // Starts the asynchronous load. showInterstitialAd later checks isAdReady on this same
            // object.
            mInterstitialAd.load();
        } else {
            LogUtil.e("melteFenSdk", "topon SDK 未初始化！");
            if (interstitialAdLoadListener != null) {
                interstitialAdLoadListener.onFailure("topon SDK 未初始化！");
            }
        }
    }

    /**
     * 加载信息流原生广告
     *
     * @param activity
     * @param slot
     * @param neoNativeAdListener
     * @param nativeAdShowListener
     */
    @Override
    public synchronized void loadNativeAd(Activity activity, MelteFenSlot slot, NeoNativeAdListener neoNativeAdListener, AdShowListener nativeAdShowListener) {
        // No plain native ads are served here. The call logs, passes a fixed failure text to
        // nativeAdShowListener, which must therefore be non-null, and leaves neoNativeAdListener
        // and all fields untouched.
        LogUtil.e("melteFenSdk", "topon SDK 无Native广告！");
        nativeAdShowListener.onFailure("无广告源可加载！");
        return;
    }

    /**
     * 加载模板渲染广告
     *
     * @param nativeExpressActivity
     * @param nativeExpressMelteFenSlot
     * @param neoNativeExpressAdListener
     * @param nativeExpressAdLoadListener
     */

    @Override
    public synchronized void loadNativeExpressAd(Activity nativeExpressActivity,
                                                 MelteFenSlot nativeExpressMelteFenSlot,
                                                 NeoNativeExpressAdListener neoNativeExpressAdListener,
                                                 AdLoadListener nativeExpressAdLoadListener) {
        if (AdFactory.IS_INIT_TOP_ON) {
            // Both the express listener and the generic load listener are stored, because the
            // network listener below reports load success and failure to both.
            String TopOn模板渲染广告id = nativeExpressMelteFenSlot.getCoreId();
            LogUtil.i("melteFenSdk", "topon SDK 模块渲染广告postId:" + TopOn模板渲染广告id);
            this.nativeExpressActivity = nativeExpressActivity;
            this.nativeExpressMelteFenSlot = nativeExpressMelteFenSlot;
            this.neoNativeExpressAdListener = neoNativeExpressAdListener;
            this.nativeExpressAdLoadListener = nativeExpressAdLoadListener;
            if (Constants.DEBUG == 1) {
                new AdReportTask(nativeExpressMelteFenSlot, 0).report();
            }
            // atNative is replaced on every load. showNativeExpressAd reads from whichever instance
            // was created last, so a second load discards the first one's result.
            atNative = new ATNative(nativeExpressActivity, TopOn模板渲染广告id,
                    new ATNativeNetworkListener() {
                        @Override
                        public void onNativeAdLoaded() {
                            if (Constants.DEBUG == 1) {
                                new AdReportTask(TopOn.this.nativeExpressMelteFenSlot, 1).report();
                            }
                            LogUtil.e("melteFenSdk", "topon 模块渲染广告加载成功");
                            // Both the generic load listener and the express listener are told of
                            // success, in that order. Nothing is rendered until showNativeExpressAd
                            // is called.
                            if (TopOn.this.nativeExpressAdLoadListener != null) {
                                TopOn.this.nativeExpressAdLoadListener.onAdLoadSuccess();
                            }
                            if (TopOn.this.neoNativeExpressAdListener != null) {
                                TopOn.this.neoNativeExpressAdListener.onNativeExpressLoaded("加载成功");
                            }
                        }

                        @Override
                        public void onNativeAdLoadFail(AdError adError) {
                            if (Constants.DEBUG == 1) {
                                new AdReportTask(TopOn.this.nativeExpressMelteFenSlot, 2).report();
                            }
                            // The error code is logged here, but only the description reaches the
                            // listeners.
                            LogUtil.e("melteFenSdk", "topon 模块渲染广告加载失败 adError:" + adError.getDesc() + "  code:" + adError.getCode());
                            if (TopOn.this.nativeExpressAdLoadListener != null) {
                                TopOn.this.nativeExpressAdLoadListener.onFailure(adError.getDesc());
                            }
                            if (TopOn.this.neoNativeExpressAdListener != null) {
                                // The express listener gets a prefixed message, while the load
                                // listener above gets the bare SDK description.
                                TopOn.this.neoNativeExpressAdListener.onLoadError("模块渲染广告加载失败 adError:" + adError.getDesc());
                            }
                        }
                    });
            //设置广告预期尺寸
            float width = nativeExpressMelteFenSlot.getExpressViewWidth();
            // The width is a float and the int cast truncates it toward zero, so a slot width of
            // 360.7 becomes 360. The height is already an int and passes unchanged.
            int height = nativeExpressMelteFenSlot.getExpressViewHeight();
            int adWidth = (int) width;
            int adHeight = height;
            // One size pair is stored under several key names, so each network adapter can find it
            // under its own key.
            Map<String, Object> localMap = new HashMap<>();
            localMap.put("tt_image_width", adWidth);
            localMap.put("tt_image_height", adHeight);
            //Mintegral配置方式
            localMap.put("mintegral_auto_render_native_width", adWidth);
            localMap.put("mintegral_auto_render_native_height", adHeight);
            localMap.put("key_width", adWidth);
            localMap.put("key_height", adHeight);

            // The local extras are set before makeAdRequest so that this request carries the
            // expected size.
            atNative.setLocalExtra(localMap);
            // The request is asynchronous. Results arrive in the ATNativeNetworkListener passed to
            // the constructor.
            atNative.makeAdRequest();
        } else {
            // Both listeners hear about the uninitialised SDK, and atNative keeps any earlier
            // instance.
            LogUtil.e("melteFenSdk", "TopOn SDK 未初始化！");
            if (neoNativeExpressAdListener != null) {
                neoNativeExpressAdListener.onLoadError("TopOn SDK 未初始化！");
            }
            if (nativeExpressAdLoadListener != null) {
                nativeExpressAdLoadListener.onFailure("TopOn SDK 未初始化！");
            }
        }
    }

    /**
     * 加载激励视频广告
     *
     * @param rewardVideoActivity
     * @param rewardVideoMelteFenSlot
     * @param adRewardVideoLoadListener
     */

    @Override
    public synchronized void loadRewardVideoAd(Activity rewardVideoActivity,
                                               MelteFenSlot rewardVideoMelteFenSlot,
                                               AdVideoLoadListener adRewardVideoLoadListener) {
        if (AdFactory.IS_INIT_TOP_ON) {
            // Follows the same store-then-create pattern as the other loads, using the
            // rewarded-video fields.
            String TopOn激励广告Id = rewardVideoMelteFenSlot.getCoreId();
            LogUtil.i("melteFenSdk", "TopOn RewardVideo广告SourceId:" + TopOn激励广告Id);
            this.rewardVideoActivity = rewardVideoActivity;
            this.rewardVideoMelteFenSlot = rewardVideoMelteFenSlot;
            this.adRewardVideoLoadListener = adRewardVideoLoadListener;
            if (Constants.DEBUG == 1) {
                new AdReportTask(rewardVideoMelteFenSlot, 0).report();
            }
            // Each call builds a new ATRewardVideoAd, so showRewardVideoAd always uses the most
            // recently loaded one.
            mRewardVideoAd = new ATRewardVideoAd(rewardVideoActivity, TopOn激励广告Id);
            mRewardVideoAd.setAdListener(new ATRewardVideoListener() {
                @Override
                public void onRewardedVideoAdLoaded() {
                    LogUtil.i("melteFenSdk", "topon RewardVideo广告加载完成");
                    if (Constants.DEBUG == 1) {
                        new AdReportTask(TopOn.this.rewardVideoMelteFenSlot, 1).report();
                    }
                    if (TopOn.this.adRewardVideoLoadListener != null) {
                        // Success is reported as onAdLoadCached, not as onAdLoadSuccess as in the
                        // full-screen and interstitial loads.
                        TopOn.this.adRewardVideoLoadListener.onAdLoadCached();
                    }
                }

                @Override
                public void onRewardedVideoAdFailed(AdError adError) {
                    if (Constants.DEBUG == 1) {
                        new AdReportTask(TopOn.this.rewardVideoMelteFenSlot, 2).report();
                    }
                    if (TopOn.this.adRewardVideoLoadListener != null) {
                        // The SDK description is appended straight after the prefix text with no
                        // separator.
                        TopOn.this.adRewardVideoLoadListener.onFailure("广告加载失败：errorCode" + adError.getDesc());
                    }
                    // A load failure also reaches the rewarded-video show listener if one is still
                    // stored from an earlier showRewardVideoAd call.
                    if (neoShowRewardVideoAdListener != null) {
                        neoShowRewardVideoAdListener.onVideoError("视频播放异常:" + adError.getDesc());
                    }
                }

                @Override
                public void onRewardedVideoAdPlayStart(ATAdInfo entity) {
                    LogUtil.i("melteFenSdk", "topon RewardVideo广告播放");
                    // The play-start report uses the slot stored by showRewardVideoAd and is sent
                    // regardless of debug.
                    new AdReportTask(showRewardVideoMelteFenSlot, 3).report();
                    // Once a show activity is stored, both show listeners are called without null
                    // checks, so showRewardVideoAd must be given non-null listeners.
                    if (showRewardVideoActivity != null) {
                        adRewardVideoShowListener.onAdShowSuccess();
                        neoShowRewardVideoAdListener.onRewardVideoShow();
                    }
                }

                @Override
                public void onRewardedVideoAdPlayEnd(ATAdInfo entity) {
                    if (Constants.DEBUG == 1) {
                        // Playback end is reported only under debug, against the show slot.
                        new AdReportTask(showRewardVideoMelteFenSlot, 8).report();
                    }
                    if (neoShowRewardVideoAdListener != null) {
                        neoShowRewardVideoAdListener.onVideoComplete();
                    }
                }

                @Override
                public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo entity) {
                    // Both the SDK code and description are logged. The generic listener receives
                    // only a fixed text, the rewarded listener the description.
                    LogUtil.showInfo("melteFenSdk", "errorCode:" + adError.getCode() + "desc:" + adError.getDesc());
                    if (Constants.DEBUG == 1) {
                        new AdReportTask(showRewardVideoMelteFenSlot, 9).report();
                    }
                    if (adRewardVideoShowListener != null) {
                        adRewardVideoShowListener.onAdShowFailure("播放异常");
                    }
                    if (neoShowRewardVideoAdListener != null) {
                        neoShowRewardVideoAdListener.onVideoError("视频播放异常:" + adError.getDesc());
                    }
                }

                @Override
                public void onRewardedVideoAdPlayClicked(ATAdInfo entity) {
                    // Click reports are unconditional, like the play-start report above.
                    new AdReportTask(showRewardVideoMelteFenSlot, 4).report();
                    if (neoShowRewardVideoAdListener != null) {
                        neoShowRewardVideoAdListener.onRewardVideoClick();
                    }
                }

                @Override
                public void onReward(ATAdInfo aTAdInfo) {
                    // The reward goes only to the rewarded-video listener; AdVideoShowListener has
                    // no reward callback here.
                    LogUtil.showInfo("melteFenSdk", "topon: " + "onReward");
                    if (Constants.DEBUG == 1) {
                        new AdReportTask(showRewardVideoMelteFenSlot, 12).report();
                    }
                    if (neoShowRewardVideoAdListener != null) {
                        neoShowRewardVideoAdListener.onReward();
                    }
                }

                @Override
                public void onRewardedVideoAdClosed(ATAdInfo entity) {
                    // Close is reported under debug only and forwarded to the rewarded-video
                    // listener.
                    if (Constants.DEBUG == 1) {
                        new AdReportTask(showRewardVideoMelteFenSlot, 6).report();
                    }
                    if (neoShowRewardVideoAdListener != null) {
                        neoShowRewardVideoAdListener.onRewardVideoClose();
                    }
                }
            });
            // Starts loading. showRewardVideoAd checks isAdReady on this object before showing it.
            mRewardVideoAd.load();
        } else {
            LogUtil.e("melteFenSdk", "TopOn SDK 未初始化！");
            if (adRewardVideoLoadListener != null) {
                adRewardVideoLoadListener.onFailure("TopOn SDK 未初始化！");
            }
        }

    }

    /**
     * 加载开屏广告
     *
     * @param splashActivity
     * @param splashMelteFenSlot
     * @param neoSplashAdListener
     * @param splashAdShowListener
     */

    @Override
    public synchronized void loadSplashAd(Activity splashActivity,
                                          MelteFenSlot splashMelteFenSlot,
                                          NeoSplashAdListener neoSplashAdListener,
                                          AdShowListener splashAdShowListener) {
        if (AdFactory.IS_INIT_TOP_ON) {
            // Splash has no separate show step here: the SDK object gets its container, placement
            // id and listener in one constructor call.
            String TopOn开屏广告Id = splashMelteFenSlot.getCoreId();
            LogUtil.i("melteFenSdk", "TopOn SDK Splash广告 postId:" + TopOn开屏广告Id);
            this.splashActivity = splashActivity;
            this.splashMelteFenSlot = splashMelteFenSlot;
            // The splash listeners are stored in static fields of AdInterf rather than in fields
            // of this object.
            AdInterf.neoSplashAdListener = neoSplashAdListener;
            AdInterf.splashAdShowListener = splashAdShowListener;
            if (Constants.DEBUG == 1) {
                new AdReportTask(splashMelteFenSlot, 0).report();
            }
            // The slot must supply a container. A null one ends the call after the debug request
            // report has already been sent.
            splashViewGroup = splashMelteFenSlot.getSplashView();
            if (splashViewGroup == null) {
                // Only neoSplashAdListener is told here, so it must be non-null whenever the slot
                // has no container.
                neoSplashAdListener.onSplashError("开屏容器为空！");
                return;
            }
            // Replaces splashAd. The previous splash object, if any, is not destroyed at this
            // point.
            splashAd = new ATSplashAd(splashActivity, splashViewGroup, TopOn开屏广告Id, new ATSplashAdListener() {
                @Override
                public void onAdLoaded() {
                    if (Constants.DEBUG == 1) {
                        new AdReportTask(TopOn.this.splashMelteFenSlot, 1).report();
                    }
                    AdInterf.neoSplashAdListener.onSplashLoaded();
                }

                @Override
                public void onNoAdError(AdError adError) {
                    LogUtil.e("melteFenSdk", "TopOn Splash广告 加载失败:" + adError.getDesc());
                    if (Constants.DEBUG == 1) {
                        new AdReportTask(TopOn.this.splashMelteFenSlot, 2).report();
                    }
                    // On failure the generic listener hears the bare description and the splash
                    // listener a prefixed one.
                    if (AdInterf.splashAdShowListener != null) {
                        AdInterf.splashAdShowListener.onFailure(adError.getDesc());
                    }
                    if (AdInterf.neoSplashAdListener != null) {
                        AdInterf.neoSplashAdListener.onSplashError("Splash广告 加载失败:" + adError.getDesc());
                    }
                }

                @Override
                public void onAdShow(ATAdInfo entity) {
                    // The show report is sent regardless of debug. The splash listener is told
                    // before the generic one, the reverse of the full-screen and interstitial
                    // order.
                    new AdReportTask(TopOn.this.splashMelteFenSlot, 3).report();
                    if (AdInterf.neoSplashAdListener != null) {
                        AdInterf.neoSplashAdListener.onSplashShow();
                    }
                    if (AdInterf.splashAdShowListener != null) {
                        AdInterf.splashAdShowListener.onAdShowSuccess();
                    }
                }

                @Override
                public void onAdTick(long tick) {

                }

                @Override
                public void onAdDismiss(ATAdInfo entity) {
                    if (Constants.DEBUG == 1) {
                        new AdReportTask(TopOn.this.splashMelteFenSlot, 6).report();
                    }
                    // The splash object is destroyed before the close callback. The field still
                    // holds it until the next splash load replaces it.
                    if (splashAd != null) {
                        splashAd.onDestory();
                    }
                    if (AdInterf.neoSplashAdListener != null) {
                        AdInterf.neoSplashAdListener.onSplashClose();
                    }
                }

                @Override
                public void onAdClick(ATAdInfo entity) {
                    // Clicks are reported regardless of debug.
                    new AdReportTask(TopOn.this.splashMelteFenSlot, 4).report();
                    if (AdInterf.neoSplashAdListener != null) {
                        AdInterf.neoSplashAdListener.onSplashClick();
                    }
                }

            });
        } else {
            LogUtil.e("melteFenSdk", "TopOn SDK 未初始化！");
            if (splashAdShowListener != null) {
                splashAdShowListener.onFailure("TopOn SDK 未初始化！");
            }
            if (neoSplashAdListener != null) {
                neoSplashAdListener.onSplashError("TopOn SDK 未初始化！");
            }
        }
    }

    /**
     * Returns false whatever has loaded. showFullScreenVideoAd checks readiness on the SDK object
     * itself instead.
     */
    @Override
    public boolean isFullScreenVideoReady() {
        return false;
    }

    /**
     * Returns false regardless of the interstitial's state; showInterstitialAd calls isAdReady
     * directly.
     */
    @Override
    public boolean isInterstitialReady() {
        return false;
    }

    /**
     * Returns false regardless of the rewarded ad's state; showRewardVideoAd calls isAdReady
     * directly.
     */
    @Override
    public boolean isRewardVideoReady() {
        return false;
    }

    /**
     * 展示全屏视频广告
     *
     * @param showFullScreenVideoActivity
     * @param showFullScreenMelteFenSlot
     * @param neoShowFullScreenVideoAdListener
     * @param adFullScreenVideoShowListener
     */

    @Override
    public synchronized void showFullScreenVideoAd(Activity showFullScreenVideoActivity,
                                                   MelteFenSlot showFullScreenMelteFenSlot,
                                                   NeoShowFullScreenVideoAdListener neoShowFullScreenVideoAdListener,
                                                   AdVideoShowListener adFullScreenVideoShowListener) {
        if (AdFactory.IS_INIT_TOP_ON) {
            // These fields are read by the listener attached in loadFullScreenVideoAd. That is how
            // show, click, close and video events reach the listeners passed here.
            this.showFullScreenVideoActivity = showFullScreenVideoActivity;
            this.showFullScreenMelteFenSlot = showFullScreenMelteFenSlot;
            this.neoShowFullScreenVideoAdListener = neoShowFullScreenVideoAdListener;
            this.adFullScreenVideoShowListener = adFullScreenVideoShowListener;
            // fullScreenVideoAd is null until loadFullScreenVideoAd has run with the SDK
            // initialised; showing before that fails through the listeners.
            if (fullScreenVideoAd != null && fullScreenVideoAd.isAdReady()) {
                // Display results arrive through that load-time listener, not through a return
                // value.
                fullScreenVideoAd.show(showFullScreenVideoActivity);
            } else {
                // Both show listeners receive the same fixed failure text.
                LogUtil.e("melteFenSdk", "全屏视频广告展示失败");
                if (adFullScreenVideoShowListener != null) {
                    adFullScreenVideoShowListener.onAdShowFailure("全屏视频广告");
                }
                if (neoShowFullScreenVideoAdListener != null) {
                    neoShowFullScreenVideoAdListener.onFullScreenVideoVideoError("全屏视频广告");
                }
            }
        } else {
            LogUtil.e("melteFenSdk", "topon SDK未初始化");
            if (adFullScreenVideoShowListener != null) {
                adFullScreenVideoShowListener.onAdShowFailure("SDK未初始化");
            }
            if (neoShowFullScreenVideoAdListener != null) {
                neoShowFullScreenVideoAdListener.onFullScreenVideoVideoError("SDK未初始化");
            }
        }
    }

    /**
     * 展示插屏广告
     *
     * @param showInterstitialActivity
     * @param showInterstitialMelteFenSlot
     * @param neoShowInterstitialAdListener
     * @param interstitialAdShowListener
     */

    @Override
    public synchronized void showInterstitialAd(Activity showInterstitialActivity,
                                                MelteFenSlot showInterstitialMelteFenSlot,
                                                NeoShowInterstitialAdListener neoShowInterstitialAdListener,
                                                AdShowListener interstitialAdShowListener) {
        if (AdFactory.IS_INIT_TOP_ON) {
            this.showInterstitialActivity = showInterstitialActivity;
            // Stored before showing, because the load-time listener reads these fields as soon as
            // the SDK fires show or click.
            this.showInterstitialMelteFenSlot = showInterstitialMelteFenSlot;
            this.neoShowInterstitialAdListener = neoShowInterstitialAdListener;
            this.interstitialAdShowListener = interstitialAdShowListener;
            // mInterstitialAd is likewise set only by loadInterstitialAd; showing before that fails
            // through the listeners.
            if (mInterstitialAd != null && mInterstitialAd.isAdReady()) {
                // Results come back through the ATInterstitialListener attached in
                // loadInterstitialAd.
                mInterstitialAd.show(showInterstitialActivity);

            } else {
                LogUtil.e("melteFenSdk", "GDT SDK Interstitial广告展示失败");
                // A missing or unready ad fails through both show listeners with the same text.
                if (interstitialAdShowListener != null) {
                    interstitialAdShowListener.onFailure("插屏广告展示失败");
                }
                if (neoShowInterstitialAdListener != null) {
                    neoShowInterstitialAdListener.onAdShowError("插屏广告展示失败");
                }
            }
        } else {
            LogUtil.e("melteFenSdk", "topon SDK未初始化");
            if (interstitialAdShowListener != null) {
                interstitialAdShowListener.onFailure("SDK未初始化");
            }
            if (neoShowInterstitialAdListener != null) {
                neoShowInterstitialAdListener.onAdShowError("SDK未初始化");
            }
        }
    }

    /**
     * 展示激励视频广告
     *
     * @param showRewardVideoActivity
     * @param showRewardVideoMelteFenSlot
     * @param neoShowRewardVideoAdListener
     * @param adRewardVideoShowListener
     */

    @Override
    public synchronized void showRewardVideoAd(Activity showRewardVideoActivity,
                                               MelteFenSlot showRewardVideoMelteFenSlot,
                                               NeoShowRewardVideoAdListener neoShowRewardVideoAdListener,
                                               AdVideoShowListener adRewardVideoShowListener) {
        if (AdFactory.IS_INIT_TOP_ON) {
            // Stored before show so that onRewardedVideoAdPlayStart and the later callbacks find
            // the show slot and listeners.
            this.showRewardVideoActivity = showRewardVideoActivity;
            this.showRewardVideoMelteFenSlot = showRewardVideoMelteFenSlot;
            this.neoShowRewardVideoAdListener = neoShowRewardVideoAdListener;
            this.adRewardVideoShowListener = adRewardVideoShowListener;
            // Like the other show methods, this one null-checks the ad, so showing before any load
            // fails through the listeners. adRewardVideoShowListener itself must be non-null.
            if (mRewardVideoAd != null && mRewardVideoAd.isAdReady()) {
                mRewardVideoAd.show(showRewardVideoActivity);
            } else {
                // Called without a null check, so adRewardVideoShowListener must be non-null when
                // the ad is not ready.
                adRewardVideoShowListener.onAdShowFailure("广告未准备完成");
                if (neoShowRewardVideoAdListener != null) {
                    neoShowRewardVideoAdListener.onVideoError("广告未准备完成");
                }
            }
        } else {
            // Nothing is stored in this branch, so an earlier show's listeners remain in place.
            adRewardVideoShowListener.onAdShowFailure("SDK未初始化完成");
            if (neoShowRewardVideoAdListener != null) {
                neoShowRewardVideoAdListener.onVideoError("SDK未初始化完成");
            }
        }

    }

    /**
     * 展示模板广告
     *
     * @param showNativeExpressActivity
     * @param showNativeExpressSlot
     * @param neoShowNativeExpressListener
     * @param nativeExpressAdShowListener
     */
    @Override
    public synchronized void showNativeExpressAd(Activity showNativeExpressActivity,
                                              MelteFenSlot showNativeExpressSlot,
                                              NeoShowNativeExpressListener neoShowNativeExpressListener,
                                              AdShowListener nativeExpressAdShowListener) {

        // Without a prior loadNativeExpressAd there is no ATNative to read from. The method then
        // reports the failure to both listeners and returns.
        if (atNative == null) {
            if (nativeExpressAdShowListener != null) {
                nativeExpressAdShowListener.onFailure("模板广告加载异常");
            }
            if (neoShowNativeExpressListener != null) {
                neoShowNativeExpressListener.onShowError("模板广告加载异常");
            }
            return;
        }
        // Stored only after the atNative check. The impression callback reads
        // nativeExpressAdShowListener from this field.
        this.showNativeExpressActivity = showNativeExpressActivity;
        this.showNativeExpressSlot = showNativeExpressSlot;
        this.neoShowNativeExpressListener = neoShowNativeExpressListener;
        this.nativeExpressAdShowListener = nativeExpressAdShowListener;
        // Takes the ad from the last makeAdRequest. A null result leads to the failure branch at
        // the end.
        NativeAd mNativeAd = atNative.getNativeAd();
        if (mNativeAd != null) {
            // A new ad view is made on each show and placed in the slot's container below.
            ATNativeAdView aTNativeAdView = new ATNativeAdView(showNativeExpressActivity);
            mNativeAd.setDislikeCallbackListener(new ATNativeDislikeListener() {
                @Override
                public void onAdCloseButtonClick(ATNativeAdView view, ATAdInfo entity) {
                    if (Constants.DEBUG == 1) {
                        // Uses the slot passed to this call, captured by the anonymous class, not
                        // the showNativeExpressSlot field.
                        new AdReportTask(showNativeExpressSlot, 6).report();
                    }
                    // nativeView is the field, so if another show has run since, this close
                    // empties that later container.
                    if (nativeView != null) {
                        nativeView.removeAllViews();
                    }
                    if (neoShowNativeExpressListener != null) {
                        neoShowNativeExpressListener.onNativeExpressClose();
                    }
                }
            });
            mNativeAd.setNativeEventListener(new ATNativeEventListener() {
                @Override
                public void onAdImpressed(ATNativeAdView view, ATAdInfo entity) {
                    new AdReportTask(showNativeExpressSlot, 3).report();
                    NeoNativeAd mNeoNativeAd = new NeoNativeAd();
                    mNeoNativeAd.setNativeView(view);
                    // The generic listener is read from the field, while the express listener is
                    // the captured parameter. A later show therefore changes who gets
                    // onAdShowSuccess, but not who gets onNativeExpressShow, for this ad.
                    if (TopOn.this.nativeExpressAdShowListener != null) {
                        TopOn.this.nativeExpressAdShowListener.onAdShowSuccess();
                    }
                    if (neoShowNativeExpressListener != null) {
                        neoShowNativeExpressListener.onNativeExpressShow();
                    }

                }

                @Override
                public void onAdClicked(ATNativeAdView view, ATAdInfo entity) {
                    // The click report is unconditional.
                    new AdReportTask(showNativeExpressSlot, 4).report();
                    if (neoShowNativeExpressListener != null) {
                        neoShowNativeExpressListener.onNativeExpressClick();
                    }
                }

                @Override
                public void onAdVideoProgress(ATNativeAdView view, int progress) {
                    // 广告视频播放进度更新回调
                }

                @Override
                public void onAdVideoStart(ATNativeAdView view) {
                    // 广告视频开始播放
                }

                @Override
                public void onAdVideoEnd(ATNativeAdView view) {
                    // 广告视频结束播放
                }
            });
            // The container comes from the slot on every show and is kept in nativeView for the
            // dislike callback.
            nativeView = showNativeExpressSlot.getNativeView();
            if (nativeView != null) {
                // Clearing first keeps repeated shows from stacking ad views in the same
                // container.
                nativeView.removeAllViews();
                nativeView.addView(aTNativeAdView);
                // The view is added to the container before rendering, and prepare follows
                // renderAdView on the same view with no extra click views or layout params.
                mNativeAd.renderAdView(aTNativeAdView, showNativeExpressSlot.getNativeRender());
                mNativeAd.prepare(aTNativeAdView, null, null);
            } else {
                // A missing container fails the show after the dislike and event listeners have
                // already been set on the ad.
                if (nativeExpressAdShowListener != null) {
                    nativeExpressAdShowListener.onFailure("模板广告加载异常");
                }
                if (neoShowNativeExpressListener != null) {
                    neoShowNativeExpressListener.onShowError("nativeView 容器不能为空");
                }
            }
        } else {
            if (nativeExpressAdShowListener != null) {
                nativeExpressAdShowListener.onFailure("模板广告加载异常");
            }
            if (neoShowNativeExpressListener != null) {
                neoShowNativeExpressListener.onShowError("模板广告加载异常");
            }
        }
    }

    /**
     * 加载banner广告
     *
     * @param bannerActivity
     * @param bannerMelteFenSlot
     * @param neoBannerAdListener
     * @param bannerAdShowListener
     */

    @Override
    public synchronized void loadBannerAd(Activity bannerActivity,
                                          MelteFenSlot bannerMelteFenSlot,
                                          NeoBannerAdListener neoBannerAdListener,
                                          AdShowListener bannerAdShowListener) {
        if (AdFactory.IS_INIT_TOP_ON) {
            // The banner callbacks read these fields, so a second loadBannerAd redirects every
            // event of the first banner to the new listeners.
            this.bannerActivity = bannerActivity;
            this.bannerMelteFenSlot = bannerMelteFenSlot;
            this.neoBannerAdListener = neoBannerAdListener;
            this.bannerAdShowListener = bannerAdShowListener;
            String TopOnBanner广告id = bannerMelteFenSlot.getCoreId();
            if (Constants.DEBUG == 1) {
                new AdReportTask(bannerMelteFenSlot, 0).report();
            }
            LogUtil.i("melteFenSdk", "topon Banner广告 postId:" + TopOnBanner广告id);
            // A new banner view is created per load. It is not added to any container here; the
            // caller receives it in onBannerLoaded.
            mBannerView = new ATBannerView(bannerActivity);
            //设置宽高
            int width = bannerMelteFenSlot.getBannerViewWidth();
            int height = bannerMelteFenSlot.getBannerViewHeight();
            // Layout params are set only when both sizes are positive. For example, width 320 and
            // height 0 leaves the view's own params. Centre gravity applies only if the caller
            // puts the view in a FrameLayout.
            if (width > 0 && height > 0) {
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
                layoutParams.gravity = Gravity.CENTER;
                mBannerView.setLayoutParams(layoutParams);
            }
            // The unit id and listener are set before loadAd so that the request and its callbacks
            // use them.
            mBannerView.setUnitId(TopOnBanner广告id);
            mBannerView.setBannerAdListener(new ATBannerListener() {
                @Override
                public void onBannerLoaded() {
                    if (Constants.DEBUG == 1) {
                        new AdReportTask(TopOn.this.bannerMelteFenSlot, 1).report();
                    }
                    LogUtil.i("melteFenSdk", "topon Banner广告加载成功");
                    // Once bannerActivity is set, both listeners are called without null checks,
                    // so loadBannerAd needs non-null listeners.
                    if (TopOn.this.bannerActivity != null) {
                        TopOn.this.bannerAdShowListener.onAdShowSuccess();
                        // The generic listener hears success here and again in onBannerShow, so
                        // one banner can produce two onAdShowSuccess calls.
                        TopOn.this.neoBannerAdListener.onBannerLoaded(mBannerView);
                    }
                }

                @Override
                public void onBannerFailed(AdError adError) {
                    if (Constants.DEBUG == 1) {
                        new AdReportTask(TopOn.this.bannerMelteFenSlot, 2).report();
                    }
                    LogUtil.e("melteFenSdk", "topon Banner广告加载失败");
                    if (TopOn.this.bannerAdShowListener != null) {
                        TopOn.this.bannerAdShowListener.onFailure(adError.getDesc());
                    }
                    if (TopOn.this.neoBannerAdListener != null) {
                        TopOn.this.neoBannerAdListener.onBannerError("topon Banner广告加载失败" + adError.getDesc());
                    }
                }

                @Override
                public void onBannerClicked(ATAdInfo entity) {
                    new AdReportTask(TopOn.this.bannerMelteFenSlot, 4).report();
                    if (TopOn.this.neoBannerAdListener != null) {
                        TopOn.this.neoBannerAdListener.onBannerClick();
                    }
                }

                @Override
                public void onBannerShow(ATAdInfo entity) {
                    new AdReportTask(TopOn.this.bannerMelteFenSlot, 3).report();
                    if (TopOn.this.bannerActivity != null) {
                        // Here the banner listener is told before the generic one, the reverse of
                        // the load callback above.
                        TopOn.this.neoBannerAdListener.onBannerShow();
                        TopOn.this.bannerAdShowListener.onAdShowSuccess();
                    }

                }

                @Override
                public void onBannerClose(ATAdInfo entity) {
                    // The view is detached from its parent before the close is reported, so the
                    // caller does not have to remove it.
                    if (mBannerView != null && mBannerView.getParent() != null) {
                        ((ViewGroup) mBannerView.getParent()).removeView(mBannerView);
                    }
                    if (Constants.DEBUG == 1) {
                        new AdReportTask(TopOn.this.bannerMelteFenSlot, 6).report();
                    }
                    if (TopOn.this.neoBannerAdListener != null) {
                        TopOn.this.neoBannerAdListener.onBannerClose("用户关闭");
                    }
                }

                // Auto-refresh success is not forwarded to any listener.
                @Override
                public void onBannerAutoRefreshed(ATAdInfo entity) {


                }

                @Override
                public void onBannerAutoRefreshFail(AdError adError) {
                    // A refresh failure reaches the same listeners as a load failure but sends no
                    // report.
                    if (TopOn.this.bannerAdShowListener != null) {
                        TopOn.this.bannerAdShowListener.onFailure(adError.getDesc());
                    }
                    if (TopOn.this.neoBannerAdListener != null) {
                        TopOn.this.neoBannerAdListener.onBannerError("topon Banner刷新失败：" + adError.getDesc());
                    }
                }
            });
            // Starts the asynchronous banner load. All results arrive in the ATBannerListener set
            // above.
            mBannerView.loadAd();
        } else {
            // No field is written when the SDK is not initialised, so a previous banner view and
            // its listeners are kept.
            LogUtil.e("melteFenSdk", "topon SDK 未初始化！");
            if (bannerAdShowListener != null) {
                bannerAdShowListener.onFailure("topon SDK 未初始化！");
            }
            if (neoBannerAdListener != null) {
                neoBannerAdListener.onBannerError("topon SDK 未初始化！");
            }
        }
    }

}
