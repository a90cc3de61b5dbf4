/*
 * Acts as the single entry point and shared state holder for the ad SDK. initSDK stores the app
 * credentials and starts activation through MobiAdSdkHelper. Each ad kind (splash, banner,
 * interstitial, reward video, suspend, native express) has a public load method that passes a
 * ThrottleGate check, validates its arguments and, when MobiAdSdkHelper.activateResponse is still
 * null, activates first; it then continues in a matching "2" method that fetches ads with
 * getAdList. Activities, listeners and loaded ads are kept in static and instance fields, and the
 * show, click and close callbacks forward events to whichever listener is stored there.
 * Interstitial, reward video and native express ads must be loaded before they are shown, and
 * destory(activity) drops references to an activity that is going away.
 */
package com.fentalix.mobiadsdk.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import com.fentalix.mobiadsdk.bean.Ad;
import com.fentalix.mobiadsdk.bean.MobiAdSlot;
import com.fentalix.mobiadsdk.bean.MobiSuspendAdSlot;
import com.fentalix.mobiadsdk.callback.ActivateCallBack;
import com.fentalix.mobiadsdk.callback.LoadAdCallBack;
import com.fentalix.mobiadsdk.callback.LoadVideoCallBack;
import com.fentalix.mobiadsdk.config.AdConfig;
import com.fentalix.mobiadsdk.config.Constants;
import com.fentalix.mobiadsdk.listener.MobiBannerAdListener;
import com.fentalix.mobiadsdk.listener.MobiLoadInterstitialAdListener;
import com.fentalix.mobiadsdk.listener.MobiLoadNativeExpressAdListener;
import com.fentalix.mobiadsdk.listener.MobiLoadRewardVideoAdListener;
import com.fentalix.mobiadsdk.listener.MobiShowInterstitialAdListener;
import com.fentalix.mobiadsdk.listener.MobiShowNativeExpressAdListener;
import com.fentalix.mobiadsdk.listener.MobiShowRewardVideoAdListener;
import com.fentalix.mobiadsdk.listener.MobiSplashAdListener;
import com.fentalix.mobiadsdk.listener.MobiSuspendAdListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import app.report.AdReport;
import app.report.core.util.MetaDataReader;
import app.report.core.util.ThrottleGate;
import app.report.core.util.SdkLog;

public class MobiAdSdkInside {

	/**
	 * Shared application context. The constructor always overwrites it, while initSDK sets it only
	 * when it is still null.
	 */
	public static Context aContext;
	/**
	 * volatile so the double-checked creation in getMobiAdSdkInside(Context) publishes a fully
	 * built instance; initSDK treats a non-null value as meaning setup has already happened.
	 */
	public static volatile MobiAdSdkInside mobiAdSdkInside;
	/**
	 * Filled once by initSDK from Settings.Secure.ANDROID_ID.
	 */
	public static String androidId;
	/**
	 * Kept by initSDK together with appKey and orientation; every later lazy activate call in the
	 * load methods reuses these stored values.
	 */
	public static String appId;
	public static String appKey;
	/**
	 * Taken only by the no-argument getter; creation in getMobiAdSdkInside(Context) synchronizes
	 * on the class instead.
	 */
	public static final Lock lock = new ReentrantLock();
	/**
	 * initSDK narrows it to VERTICAL or LANDSCAPE; it starts as VERTICAL until initSDK runs.
	 */
	public static int orientation = AdConfig.VERTICAL;

	// 开屏广告
	public static Activity splashActivity;
	/**
	 * At most one splash view is held at a time: loadSplashAd2 destroys the old one before a new
	 * request, and destory releases it when its activity ends.
	 */
	public MobiSplashView mobiSplashView;
	public MobiAdSlot splashAdSlot;
	public static MobiSplashAdListener mobiSplashAdListener;
	/**
	 * Becomes true when loadSplashAd2 starts and false on each failure branch of its callback.
	 */
	public boolean splashAdIsloading = false;

	// banner广告
	public static Activity bannerActivity;
	/**
	 * Static, so the latest loadBannerAd2 call replaces the listener for every banner callback.
	 */
	public static MobiBannerAdListener mobiBannerAdListener;
	public MobiAdSlot bannerAdSlot;
	public MobiBannerView mobiBannerView;

	// 插屏广告
	public static Activity showInterstitialActivity;
	/**
	 * The single ready interstitial ad; loadInterstitialAd2 sets it and showInterstitialAd
	 * consumes it, so null means nothing is ready to show.
	 */
	public static Ad interstitialAd;
	public MobiAdSlot interstitialAdSlot;
	/**
	 * Kept apart from the show listener because load and show are separate calls and may use
	 * different listener objects.
	 */
	public static MobiLoadInterstitialAdListener mobiLoadInterstitialAdListener; // 加载监听
	public static MobiShowInterstitialAdListener mobiShowInterstitialAdListener; // 展示监听
	/**
	 * The activity passed to the load call; showInterstitialActivity is the one that launched the
	 * display.
	 */
	public static Activity interstitialActivity;
	/**
	 * Guards against overlapping fetches; cleared as the first step of both getAdList callbacks.
	 */
	public boolean interstitialIsloading = false;
	/**
	 * Set by showInterstitialAd and reset only by onInterstitialAdClose, so while it stays true
	 * every further show is rejected.
	 */
	public boolean interstitialAdIsShowing = false;

	// 激励视频广告
	public static Activity showRewardVideoActivity;
	/**
	 * Slot from the most recent reward video load.
	 */
	public MobiAdSlot rewardVideoAdSlot;
	public static MobiLoadRewardVideoAdListener mobiLoadRewardVideoAdListener; // 加载监听
	public static MobiShowRewardVideoAdListener mobiShowRewardVideoAdListener; // 展示监听
	/**
	 * A non-null value means a video is ready; showRewardVideoAd sets it to null after launching
	 * playback, and within this class it is only ever assigned null.
	 */
	public static Ad rewardVideoAd;
	/**
	 * Covers only the getAdList request; it is cleared before the video download through
	 * loadRewardVideo begins.
	 */
	public boolean rewardVideoIsloading = false;
	/**
	 * Set by showRewardVideoAd and cleared only by onRewardVideoClose.
	 */
	public boolean rewardVideoIsShowing = false;

	// 悬浮广告
	public Activity suspendActivity;
	/**
	 * loadSuspendAd stores the slot, activity and listener on the instance because loadSuspendAd2
	 * takes no parameters and reads them from here.
	 */
	public MobiSuspendAdSlot suspendAdSlot;
	/**
	 * Replaced wholesale by each successful fetch and may become null when the fetch returns null;
	 * callers of getSuspendAdList must allow for that.
	 */
	public List<Ad> suspendAdList = new ArrayList<Ad>();
	public MobiSuspendAdListener mobiSuspendAdListener;

	// 模板信息流广告
	public MobiNativeExpressView mobiNativeExpressView;
	/**
	 * Slot from the last native express load; showNativeExpressAd reuses it when it builds the
	 * view.
	 */
	public MobiAdSlot loadNativeExpressAdSlot;
	public static MobiLoadNativeExpressAdListener mobiLoadNativeExpressAdListener;
	public static MobiShowNativeExpressAdListener mobiShowNativeExpressAdListener;
	public static Activity nativeExpressShowActivity;
	/**
	 * Holds one loaded native express ad until showNativeExpressAd consumes it; a failed reload
	 * also clears it.
	 */
	public static Ad nativeExpressAd;
	/**
	 * Static, unlike the loading flags of the interstitial and reward video ads, so it is shared
	 * with any other instance.
	 */
	public static boolean nativeExpressIsloading = false;
	/**
	 * Set by showNativeExpressAd and cleared by closeNativeExpressAd.
	 */
	public static boolean nativeExpressIsShowing = false;
	
	/**
	 * Only records the context. The shared instance is created through
	 * getMobiAdSdkInside(Context), which initSDK calls.
	 */
	public MobiAdSdkInside(Context context) {
		aContext = context;
	}

	public static void destory(Activity activity){
		// Compares by reference, so only fields that point at this exact activity are cleared;
		// call it from the activity's own teardown so that finished activities are not kept alive.
		SdkLog.logInfoForce("destory ");
		// Drops every reference to this activity and releases the views shown in it.
		if (splashActivity == activity) splashActivity = null;
		if (bannerActivity == activity) bannerActivity = null;
		if (interstitialActivity == activity) interstitialActivity = null;
		if (showInterstitialActivity == activity) showInterstitialActivity = null;
		if (showRewardVideoActivity == activity) showRewardVideoActivity = null;
		if (nativeExpressShowActivity == activity) nativeExpressShowActivity = null;
		// Static activity fields are cleared even before init, but views and the suspend activity
		// live on the instance and can only exist once it has been created.
		if (mobiAdSdkInside == null) return;
		if (mobiAdSdkInside.suspendActivity == activity) mobiAdSdkInside.suspendActivity = null;
		// A view is released only when it was built for this same activity, so closing an
		// unrelated activity does not remove an ad shown elsewhere.
		if (mobiAdSdkInside.mobiSplashView != null && mobiAdSdkInside.mobiSplashView.splashActivity == activity) {
			mobiAdSdkInside.mobiSplashView.destory();
			mobiAdSdkInside.mobiSplashView = null;
		}
		if (mobiAdSdkInside.mobiBannerView != null && mobiAdSdkInside.mobiBannerView.bannerActivity == activity) {
			mobiAdSdkInside.mobiBannerView.destory();
			mobiAdSdkInside.mobiBannerView = null;
		}
		if (mobiAdSdkInside.mobiNativeExpressView != null && mobiAdSdkInside.mobiNativeExpressView.nativeExpressShowActivity == activity) {
			mobiAdSdkInside.mobiNativeExpressView.closeAd();
			mobiAdSdkInside.mobiNativeExpressView = null;
		}
	}
	
	/** 单例模式 */
	public static synchronized MobiAdSdkInside getMobiAdSdkInside() {
		// Returns the current instance and never creates one, so it yields null until initSDK or
		// the Context overload has run.
		try {
			lock.lock();
			return mobiAdSdkInside;
		} finally {
			lock.unlock();
		}
	}

	/** 单例模式 */
	public static MobiAdSdkInside getMobiAdSdkInside(Context context) {
		// Double-checked locking: the unsynchronized first check keeps later calls cheap, and the
		// second check inside the lock stops two threads from each creating an instance.
		if (mobiAdSdkInside == null) {

			synchronized (MobiAdSdkInside.class) {

				if (mobiAdSdkInside == null) {
					mobiAdSdkInside = new MobiAdSdkInside(context);
				}
			}
		}
		return mobiAdSdkInside;
	}

	/**
	 * 初始化SDK
	 * 
	 * @param context
	 * @param appId（应用ID）
	 * @param appKey（应用Key）
	 */
	public static synchronized void initSDK(Context context, String appId, String appKey, int orientation, final ActivateCallBack activateCallBack) throws NullPointerException {
		// Invalid input goes to the callback when one is given; the NullPointerException is thrown
		// only when there is no callback to tell.
		if (context == null || TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {
			if (activateCallBack == null) {
				throw new NullPointerException("传入参数不能为空！");
			}
			activateCallBack.onFailure(-1, "传入参数不能为空！");
			return;
		}
		// Keeps the first context ever set rather than replacing it on a repeat call.
		if(aContext == null) {
			aContext = context;
		}
		
		// An existing instance means initSDK already ran. Callers get a failure while activation
		// is still in progress, a new activation when the last one failed, or an immediate
		// onActivate otherwise.
		if (mobiAdSdkInside != null) {
			if (MobiAdSdkHelper.getMobiAdSdkHelp().isActivating) {
				// 如果SDK正在激活中
				if (activateCallBack != null) {
					activateCallBack.onFailure(-1, "neomobi SDK正在激活中，请稍后再试。");
				}
				return;
			}
			if (MobiAdSdkHelper.activateResponse == null) {
				MobiAdSdkHelper.getMobiAdSdkHelp().activate(MobiAdSdkInside.appId, MobiAdSdkInside.appKey, MobiAdSdkInside.orientation, activateCallBack);
			} else if (activateCallBack != null) {
				activateCallBack.onActivate();
			}
			return;
		}
		
		// Runs only on the first call; everything below sets global configuration exactly once.
		mobiAdSdkInside = MobiAdSdkInside.getMobiAdSdkInside(context);

		// Any value other than the two AdConfig constants is quietly replaced by VERTICAL.
		if (orientation == AdConfig.VERTICAL || orientation == AdConfig.LANDSCAPE) {
			MobiAdSdkInside.orientation = orientation;
		} else {
			MobiAdSdkInside.orientation = AdConfig.VERTICAL;
		}

		MobiAdSdkInside.appId = appId;
		MobiAdSdkInside.appKey = appKey;
		MobiAdSdkInside.androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		// The debug setting comes from app metadata through MetaDataReader, read with the stored
		// context.
		Constants.DEBUG = MetaDataReader.getSignDebugInt(aContext);
		
		// The caller's callback receives the activation result; while activation runs, repeat
		// initSDK calls are turned away by the isActivating check above.
		MobiAdSdkHelper.getMobiAdSdkHelp().activate(appId, appKey,MobiAdSdkInside.orientation, activateCallBack);
	}

	/***** 开屏广告 ****/
	
	/**
	 * 加载开屏广告
	 * 
	 * @param splashAdSlot
	 */
	public void loadSplashAd(final Activity activity, final MobiAdSlot splashAdSlot, final MobiSplashAdListener mobiSplashAdListener) {
		
		// A call rejected by the throttle only gets an error callback; no splash state is changed.
		if(!ThrottleGate.getInstance().allowClick()) {
			if(mobiSplashAdListener != null) {
				mobiSplashAdListener.onSplashError("重复点击");
			}
			return;
		}
		
		// Without a listener there is nobody to tell, so bad input is then dropped silently.
		if (mobiSplashAdListener == null || splashAdSlot == null || activity == null) {
			if (mobiSplashAdListener != null)
				mobiSplashAdListener.onSplashError("参数异常");
			return;
		}
		if (mobiAdSdkInside == null) {
			mobiSplashAdListener.onSplashError("SDK初始化异常");
			return;
		}
		// Lazy activation: if no activation response exists yet, the SDK activates first and
		// continues in onActivate; an activation failure goes to the splash listener instead of
		// loading.
		if (MobiAdSdkHelper.activateResponse == null) {
			MobiAdSdkHelper.getMobiAdSdkHelp().activate(appId, appKey, orientation,new ActivateCallBack() {
						@Override
						public void onActivate() {
							loadSplashAd2(activity, splashAdSlot,mobiSplashAdListener);
						}
						@Override
						public void onFailure(int code, String message) {
							if (mobiSplashAdListener != null)
								mobiSplashAdListener.onSplashError("SDK激活失败");
						}
					});
		} else {
			loadSplashAd2(activity, splashAdSlot,mobiSplashAdListener);
		}
	}
	
	public void loadSplashAd2(Activity activity, MobiAdSlot splashAdSlot,final MobiSplashAdListener mobiSplashAdListener) {
		// The slot, listener and activity go into shared fields, and the callback reads those
		// fields rather than the parameters, so a newer load made before this callback fires
		// changes where this result is shown.
		splashAdIsloading = true;
		
		if (mobiSplashView != null) {
			mobiSplashView.destory();
			mobiSplashView = null;
		}

		mobiAdSdkInside.splashAdSlot = splashAdSlot;
		MobiAdSdkInside.mobiSplashAdListener = mobiSplashAdListener;
		MobiAdSdkInside.splashActivity = activity;
		
		MobiAdSdkHelper.getMobiAdSdkHelp().getAdList(splashAdSlot.getSenseId(), new LoadAdCallBack() {
			@Override
			public void onSuccess(List<Ad> adList) {
				if(adList != null) {
					// The second argument differs per ad kind in this class: 1 for splash, 2 for
					// banner, 3 for interstitial and 4 for native express.
					Ad ad = MobiAdSdkHelper.getMobiAdSdkHelp().getAdFromAdList(adList, 1);
					if(ad != null ) {
						// AdReport is built with 1 on paths that go on to show or keep an ad and
						// with 2 on every failure path.
						new AdReport(ad, 1).report();
						
						mobiSplashView = new MobiSplashView(splashActivity, mobiAdSdkInside.splashAdSlot, MobiAdSdkInside.mobiSplashAdListener);
						ViewGroup viewGroup = mobiAdSdkInside.splashAdSlot.getViewGroup();
			
						// The container comes from the slot; without one the ad is already fetched
						// but cannot be shown, so it is reported with 2 and the listener gets an
						// error.
						if (viewGroup != null) {
							viewGroup.removeAllViews();
							viewGroup.addView(mobiSplashView);
							mobiSplashView.show(ad);
						} else {
							// 开屏广告加载失败
							new AdReport(ad, 2).report();
							
							splashAdIsloading = false;
							
							if (MobiAdSdkInside.mobiSplashAdListener != null)
								MobiAdSdkInside.mobiSplashAdListener.onSplashError("传入显示BannerView的容器不能为空");
						}
					}else {
						// Here ad is null, so the report below is built with a null ad.
						Log.i("melteFenSdk", "显示开屏广告-1");
						// 开屏广告加载失败
						new AdReport(ad, 2).report();
						
						splashAdIsloading = false;
						if (MobiAdSdkInside.mobiSplashAdListener != null)
							MobiAdSdkInside.mobiSplashAdListener.onSplashError("暂无广告数据");
					}
				}else {
					new AdReport(null, 2).report();
					
					splashAdIsloading = false;
					if (MobiAdSdkInside.mobiSplashAdListener != null)
						MobiAdSdkInside.mobiSplashAdListener.onSplashError("暂无广告数据");
				}
				
			}
			@Override
			public void onFailure(int code, String message) {
				new AdReport(null, 2).report();
				
				splashAdIsloading = false;
				if (MobiAdSdkInside.mobiSplashAdListener != null)
					MobiAdSdkInside.mobiSplashAdListener.onSplashError("开屏广告加载失败！");
			}
		});
	}

	/***** banner广告 ****/
	
	/**
	 * 加载banner广告
	 * 
	 * @param activity
	 * @param bannerAdSlot
	 */
	public void loadBannerAd(final Activity activity, final MobiAdSlot bannerAdSlot,final MobiBannerAdListener mobiBannerAdListener) {
	
		if(!ThrottleGate.getInstance().allowOpen()) {
			if(mobiBannerAdListener != null) {
				mobiBannerAdListener.onBannerError("重复点击");
			}
			return;
		}
		
		if (mobiBannerAdListener == null || bannerAdSlot == null || activity == null) {
			if (mobiBannerAdListener != null) {
				mobiBannerAdListener.onBannerError("参数异常");
			}
			return;
		}
		if (mobiAdSdkInside == null) {
			mobiBannerAdListener.onBannerError("SDK初始化异常");
			return;
		}
		if (MobiAdSdkHelper.activateResponse == null) {
			MobiAdSdkHelper.getMobiAdSdkHelp().activate(appId, appKey, orientation,new ActivateCallBack() {
						@Override
						public void onActivate() {
							loadBannerAd2(activity, bannerAdSlot,mobiBannerAdListener);
						}
						@Override
						public void onFailure(int code, String message) {
							if (mobiBannerAdListener != null)
								mobiBannerAdListener.onBannerError("SDK激活失败");
						}
					});
		} else {
			loadBannerAd2(activity, bannerAdSlot,mobiBannerAdListener);
		}
	}
	
	public void loadBannerAd2(Activity activity, MobiAdSlot bannerAdSlot,final MobiBannerAdListener mobiBannerAdListener) {
		
		if (mobiBannerView != null) {
			mobiBannerView.destory();
			mobiBannerView = null;
		}
		
		bannerActivity = activity;
		mobiAdSdkInside.bannerAdSlot = bannerAdSlot;
		
		MobiAdSdkInside.mobiBannerAdListener = mobiBannerAdListener;
		
		MobiAdSdkHelper.getMobiAdSdkHelp().getAdList(bannerAdSlot.getSenseId(), new LoadAdCallBack() {
			@Override
			public void onSuccess(List<Ad> adList) {
				if(adList != null ) {
					Ad ad = MobiAdSdkHelper.getMobiAdSdkHelp().getAdFromAdList(adList, 2);
					if(ad != null){
						new AdReport(ad, 1).report();
						
						// Built from the static fields set above rather than the parameters, so a
						// later load or destory between request and callback changes what this
						// view receives.
						mobiBannerView = new MobiBannerView(bannerActivity, mobiAdSdkInside.bannerAdSlot, MobiAdSdkInside.mobiBannerAdListener);
						mobiBannerView.show(ad);
					}else {
						new AdReport(ad, 2).report();
						if (MobiAdSdkInside.mobiBannerAdListener != null) {
							MobiAdSdkInside.mobiBannerAdListener.onBannerError("暂无广告数据");
						}
					}
				}else {
					new AdReport(null, 2).report();
					if (MobiAdSdkInside.mobiBannerAdListener != null) {
						MobiAdSdkInside.mobiBannerAdListener.onBannerError("暂无广告数据");
					}
				}
			}
			@Override
			public void onFailure(int code, String message) {
				// Request failure and empty data reach the listener with the same message.
				new AdReport(null, 2).report();
				if (MobiAdSdkInside.mobiBannerAdListener != null) {
					MobiAdSdkInside.mobiBannerAdListener.onBannerError("暂无广告数据");
				}
			}
		});
	}
	
	/***** 插屏广告 ****/
	
	/**
	 * 加载插屏广告
	 * 
	 * @param activity
	 * @param interstitialAdSlot
	 */
	public void loadInterstitialAd(final Activity activity, final MobiAdSlot interstitialAdSlot, final MobiLoadInterstitialAdListener mobiLoadInterstitialAdListener) {
		
		if(!ThrottleGate.getInstance().allowShow()) {
			if(mobiLoadInterstitialAdListener != null) {
				mobiLoadInterstitialAdListener.onInterstitialError("重复点击");
			}
			return;
		}
				
		if (mobiLoadInterstitialAdListener == null || interstitialAdSlot == null || activity == null) {
			if (mobiLoadInterstitialAdListener != null)
				mobiLoadInterstitialAdListener.onInterstitialError("参数异常");
			return;
		}
		if (mobiAdSdkInside == null) {
			mobiLoadInterstitialAdListener.onInterstitialError("SDK初始化异常");
			return;
		}
		if (MobiAdSdkHelper.activateResponse == null) {
			MobiAdSdkHelper.getMobiAdSdkHelp().activate(appId, appKey, orientation,new ActivateCallBack() {
						@Override
						public void onActivate() {
							loadInterstitialAd2(activity, interstitialAdSlot,mobiLoadInterstitialAdListener);
						}
						@Override
						public void onFailure(int code, String message) {
							mobiLoadInterstitialAdListener.onInterstitialError("SDK激活失败");
						}
					});
		} else {
			loadInterstitialAd2(activity, interstitialAdSlot, mobiLoadInterstitialAdListener);
		}
	}
	
	public void loadInterstitialAd2(Activity activity, MobiAdSlot interstitialAdSlot, MobiLoadInterstitialAdListener mobiLoadInterstitialAdListener) {
		// Rejects overlapping loads; when an ad is already held it reports loaded at once without
		// fetching, so repeat loads are cheap until that ad is shown.
		if(interstitialIsloading) {
			mobiLoadInterstitialAdListener.onInterstitialError("插屏广告正在加载中！");
			return;
		}
		
		if(interstitialAd != null) {
			mobiLoadInterstitialAdListener.onInterstitialLoaded();
			return;
		}
		
		// Set before getAdList so that a second call made before the callback hits the guard
		// above.
		interstitialIsloading = true;
		
		interstitialActivity = activity;
		mobiAdSdkInside.interstitialAdSlot = interstitialAdSlot;
		
		MobiAdSdkInside.mobiLoadInterstitialAdListener = mobiLoadInterstitialAdListener;
		
		MobiAdSdkHelper.getMobiAdSdkHelp().getAdList(mobiAdSdkInside.interstitialAdSlot.getSenseId(), new LoadAdCallBack() {
			@Override
			public void onSuccess(List<Ad> adList) {
				// Cleared first, before any listener call, so a listener that loads again from
				// inside its callback is not rejected.
				interstitialIsloading = false;
				if(adList != null ) {
					Ad ad = MobiAdSdkHelper.getMobiAdSdkHelp().getAdFromAdList(adList, 3);
					if(ad != null){
						
						MobiAdSdkInside.interstitialAd = ad;
						new AdReport(ad, 1).report();
						
						onInterstitialAdLoaded();
					}else {
						// Reports the static field, which the early return on a held ad leaves
						// null while a request is in progress.
						new AdReport(interstitialAd, 2).report();
						onInterstitialAdLoadfail("暂无广告数据");
					}
				}else {
					new AdReport(interstitialAd, 2).report();
					onInterstitialAdLoadfail("暂无广告数据");
				}
			}
			@Override
			public void onFailure(int code, String message) {
				interstitialIsloading = false;
				
				new AdReport(interstitialAd, 2).report();
				onInterstitialAdLoadfail("暂无广告数据");
			}
		});
	}
	
	
	/** 展示广告 */
	public void showInterstitialAd(Activity activity, MobiShowInterstitialAdListener mobiShowInterstitialAdListener) {
		
		// Checks run in order: missing activity, fetch in progress, display already open, nothing
		// loaded; each gives its own error and leaves state untouched.
		if(activity == null) {
			if(mobiShowInterstitialAdListener != null) {
				mobiShowInterstitialAdListener.onAdShowError("参数异常");
			}
			return;
		}
		
		if(interstitialIsloading) {
			if(mobiShowInterstitialAdListener != null)
				mobiShowInterstitialAdListener.onAdShowError("插屏广告正在加载中");
			return;
		}
		
		if(interstitialAdIsShowing) {
			if(mobiShowInterstitialAdListener != null)
				mobiShowInterstitialAdListener.onAdShowError("插屏广告正在显示中");
			return;
		}
		
		if(interstitialAd == null) {
			if(mobiShowInterstitialAdListener != null)
				mobiShowInterstitialAdListener.onAdShowError("插屏广告加载失败");
			return;
		}
		
		// The show listener is stored statically because the display activity later reports
		// through onInterstitialAdShow, onInterstitialAdClick and onInterstitialAdClose.
		showInterstitialActivity = activity;
		MobiAdSdkInside.mobiShowInterstitialAdListener = mobiShowInterstitialAdListener;
		interstitialAdIsShowing = true;
		
		// 跳转 Activity显示插屏广告
		Intent intent = new Intent(showInterstitialActivity, InterstitialActivity.class);
		// The ad travels as a Serializable under "ad" inside an extra named "bundle"; the
		// receiving activity has to read those same keys.
		Bundle bundle = new Bundle();
		bundle.putSerializable("ad", interstitialAd);
		intent.putExtra("bundle", bundle);
		showInterstitialActivity.startActivity(intent);
		// Cleared after launch so each loaded ad is shown once; a new load is needed before the
		// next show.
		interstitialAd = null;
	}
	
	public void onInterstitialAdLoaded() {
		// Forwards to the listener stored by the latest load call, not necessarily the one passed
		// to an earlier load.
		if (mobiLoadInterstitialAdListener != null)
			mobiLoadInterstitialAdListener.onInterstitialLoaded();
	}

	public void onInterstitialAdLoadfail(String error) {
		if (mobiLoadInterstitialAdListener != null)
			mobiLoadInterstitialAdListener.onInterstitialError(error);
	}

	/**插屏广告展示成功*/
	public void onInterstitialAdShow() {
		if (mobiShowInterstitialAdListener != null)
			mobiShowInterstitialAdListener.onInterstitialShow();
	}

	/**插屏广告关闭*/
	public void onInterstitialAdClose() {
		
		// Resetting the showing flag here is what allows the next showInterstitialAd; if close is
		// never reported, all later shows are rejected.
		interstitialAdIsShowing = false;
		showInterstitialActivity = null;
	
		if (mobiShowInterstitialAdListener != null)
			mobiShowInterstitialAdListener.onInterstitialClose();
	}

	/**插屏广告点击*/
	public void onInterstitialAdClick() {
		if (mobiShowInterstitialAdListener != null)
			mobiShowInterstitialAdListener.onInterstitialClick();
	}

	/**检查插屏广告是否准备好*/
	public boolean interstitialAdIsReady() {
		// Ready means an ad is held and no display is open; the loading flag is not checked
		// because a held ad already blocks new fetches.
		if(mobiAdSdkInside != null && interstitialAd != null && !interstitialAdIsShowing) {
			return true;
		}
		return false;
	}
	
	/***** 激励视频广告 ****/
	
	public boolean isRewardVideoAdReady() {
		// Unlike the interstitial check this looks at the loading flag rather than the showing
		// flag; the result is logged on every call.
		boolean rs = false;
		if(mobiAdSdkInside != null && rewardVideoAd != null && !rewardVideoIsloading) {
			rs = true;
		}
		SdkLog.logInfoForce("isRewardVideoAdReady:" + rs);
		return rs;
	}
	
	/**
	 * 加载激励视频广告
	 * 
	 * @param activity
	 * @param rewardVideoAdSlot
	 */
	public void loadRewardVideoAd(final Activity activity, final MobiAdSlot rewardVideoAdSlot, final MobiLoadRewardVideoAdListener mobiLoadRewardVideoAdListener) {
		
		// A null listener or slot returns without any callback, and the activity is not checked
		// here.
		if(!ThrottleGate.getInstance().allowRequest()) {
			if(mobiLoadRewardVideoAdListener != null) {
				mobiLoadRewardVideoAdListener.onRewardVideoError("重复点击");
			}
			return;
		}
		
		if (mobiLoadRewardVideoAdListener == null || rewardVideoAdSlot == null) {
			return;
		}
		if (mobiAdSdkInside == null) {
			mobiLoadRewardVideoAdListener.onRewardVideoError("SDK初始化异常");
			return;
		}
		if (MobiAdSdkHelper.activateResponse == null) {
			MobiAdSdkHelper.getMobiAdSdkHelp().activate(appId, appKey, orientation,new ActivateCallBack() {
						@Override
						public void onActivate() {
							loadRewardVideoAd2(activity ,rewardVideoAdSlot,mobiLoadRewardVideoAdListener);
						}
						@Override
						public void onFailure(int code, String message) {
							if (mobiLoadRewardVideoAdListener != null)
								mobiLoadRewardVideoAdListener.onRewardVideoError("SDK激活失败");
						}
					});
		} else {
			loadRewardVideoAd2(activity ,rewardVideoAdSlot, mobiLoadRewardVideoAdListener);
		}
	}
	
	public void loadRewardVideoAd2(Activity activity, MobiAdSlot rewardVideoAdSlot,MobiLoadRewardVideoAdListener mobiLoadRewardVideoAdListener) {
		// Both guards report an error, so unlike the interstitial path a repeat load while a video
		// is held yields an error rather than a loaded callback.
		if(rewardVideoIsloading) {
			mobiLoadRewardVideoAdListener.onRewardVideoError("激励视屏正在加载中");
			return;
		}
		if(rewardVideoAd != null) {
			mobiLoadRewardVideoAdListener.onRewardVideoError("激励视屏已加载");
			return;
		}
		rewardVideoIsloading = true;
		
		showRewardVideoActivity = activity;
		MobiAdSdkInside.mobiLoadRewardVideoAdListener = mobiLoadRewardVideoAdListener;
		mobiAdSdkInside.rewardVideoAdSlot = rewardVideoAdSlot;
		String senseId = rewardVideoAdSlot.getSenseId();
		// The flag was already set above, so it has to be reset on this early return, or every
		// later load would fail as still loading.
		if(TextUtils.isEmpty(senseId)) {
			MobiAdSdkInside.mobiLoadRewardVideoAdListener.onRewardVideoError("广告位ID不能为空");
			rewardVideoIsloading = false;
			return;
		}
		MobiAdSdkHelper.getMobiAdSdkHelp().getAdList(senseId, new LoadAdCallBack() {
			@Override
			public void onSuccess(List<Ad> adList) {
				// Cleared as soon as the ad list arrives, before the video download, so
				// isRewardVideoAdReady depends only on rewardVideoAd while the download runs.
				rewardVideoIsloading = false;
				// 请求激励视屏广告成功
				if(adList != null) {
					// The whole list goes to MobiAdSdkHelper.loadRewardVideo; success and failure
					// of that step, not of the list request, decide which listener callback fires.
					MobiAdSdkHelper.getMobiAdSdkHelp().loadRewardVideo(adList, new LoadVideoCallBack() {
						@Override
						public void onSuccess(String url) {
							// 激励视频资源加载成功
							new AdReport(rewardVideoAd, 1).report();
							if (MobiAdSdkInside.mobiLoadRewardVideoAdListener != null)
								MobiAdSdkInside.mobiLoadRewardVideoAdListener.onRewardVideoLoaded("激励视频缓存成功");
						}
						@Override
						public void onFailure(String message) {
							// 激励视频资源加载失败
							new AdReport(rewardVideoAd, 2).report();
							
							if (MobiAdSdkInside.mobiLoadRewardVideoAdListener != null)
								MobiAdSdkInside.mobiLoadRewardVideoAdListener.onRewardVideoError(message);
						}
					});
				}else {
					// 激励视屏广告为空
					new AdReport(rewardVideoAd, 2).report();
					if (MobiAdSdkInside.mobiLoadRewardVideoAdListener != null)
						MobiAdSdkInside.mobiLoadRewardVideoAdListener.onRewardVideoError("暂无广告数据");
				}
				
			}
			@Override
			public void onFailure(int code, String message) {
				// 激励视屏广告加载失败
				new AdReport(rewardVideoAd, 2).report();
				rewardVideoIsloading = false;
				if (MobiAdSdkInside.mobiLoadRewardVideoAdListener != null)
					MobiAdSdkInside.mobiLoadRewardVideoAdListener.onRewardVideoError("激励视频加载失败："+message);
			}
		});
	}
	
	/**
	 * 展示广告
	 * 
	 * @param activity
	 */
	public void showRewardVideoAd(Activity activity,final MobiShowRewardVideoAdListener mobiShowRewardVideoAdListener) {
		// A missing listener or activity is only logged, since no callback can be made without the
		// listener.
		if (mobiShowRewardVideoAdListener == null) {
			SdkLog.logInfoForce("mobiShowRewardVideoAdListener为空");
			return;
		}
		if (activity == null) {
			SdkLog.logInfoForce("showRewardVideoActivity为空");
			return;
		}
		// Needs completed activation as well as an instance, because unlike the load methods this
		// call does not trigger activation.
		if (mobiAdSdkInside == null || MobiAdSdkHelper.activateResponse == null) {
			mobiShowRewardVideoAdListener.onVideoError("SDK未初始化完成");
			return;
		}
		
		
		if(rewardVideoIsShowing) {
			mobiShowRewardVideoAdListener.onVideoError("激励视屏正在播放");
			return;
		}
		
		if(rewardVideoAd == null || rewardVideoIsloading) {
			mobiShowRewardVideoAdListener.onVideoError("激励视屏未加载完成，请稍后播放！");
			return;
		}
		// Marked as showing before launch; the flag stays set until the playback activity reports
		// onRewardVideoClose.
		rewardVideoIsShowing = true;
		MobiAdSdkInside.mobiShowRewardVideoAdListener = mobiShowRewardVideoAdListener;
		showRewardVideoActivity = activity;

		// 跳转Activity播放视频广告
		Intent intent = new Intent(showRewardVideoActivity, VideoViewActivity.class);
		// Same extras layout as the interstitial: the ad serialized under "ad" inside an extra
		// named "bundle".
		Bundle bundle = new Bundle();
		bundle.putSerializable("ad", rewardVideoAd);
		intent.putExtra("bundle", bundle);
		showRewardVideoActivity.startActivity(intent);
		
		// Consumed at launch, so each cached video plays once and a new load is needed for the
		// next one.
		rewardVideoAd = null;
	}
	
	/**激励视频播放完毕*/
	public void onVideoComplete() {
		// These forwarders use the listener stored by the latest showRewardVideoAd call.
		if (mobiShowRewardVideoAdListener != null)
			mobiShowRewardVideoAdListener.onVideoComplete();
	}

	/**激励视频播放出错*/
	public void onVideoError(String errString) {
		if (mobiShowRewardVideoAdListener != null)
			mobiShowRewardVideoAdListener.onVideoError(errString);
	}

	/**激励视频发放奖励*/
	public void onReward() {
		if (mobiShowRewardVideoAdListener != null)
			mobiShowRewardVideoAdListener.onReward();
	}
	/**激励视屏展示成功*/
	public void onRewardVideoShow() {
		if (mobiShowRewardVideoAdListener != null)
			mobiShowRewardVideoAdListener.onRewardVideoShow();
	}
	/**激励视屏广告展示关闭*/
	public void onRewardVideoClose() {
		rewardVideoIsShowing = false;
		if (mobiShowRewardVideoAdListener != null)
			mobiShowRewardVideoAdListener.onRewardVideoClose();
	}
	/**激励视屏广告点击*/
	public void onRewardVideoClick() {
		
		// Clears the stored activity on click but leaves the showing flag alone; only
		// onRewardVideoClose resets that.
		showRewardVideoActivity = null;
		if (mobiShowRewardVideoAdListener != null)
			mobiShowRewardVideoAdListener.onRewardVideoClick();
	}

	/***************** 悬浮广告 **********************/
	
	public MobiSuspendAdSlot getSuspendAdSlot() {
		return suspendAdSlot;
	}

	public List<Ad> getSuspendAdList() {
		return suspendAdList;
	}
	
	/**
	 * The activity, slot and listener are stored before activation, so loadSuspendAd2 can run from
	 * the activation callback with no arguments.
	 */
	public void loadSuspendAd(final Activity activity, final MobiSuspendAdSlot suspendAdSlot, final MobiSuspendAdListener mobiSuspendAdListener) {
		
		if(!ThrottleGate.getInstance().allowOpen()) {
			if(mobiSuspendAdListener != null) {
				mobiSuspendAdListener.onSuspendAdError("重复点击");
			}
			return;
		}
		
		if (mobiSuspendAdListener == null || suspendAdSlot == null || activity == null) {
			if (mobiSuspendAdListener != null)
				mobiSuspendAdListener.onSuspendAdError("参数异常");
			return;
		}
		if (mobiAdSdkInside == null) {
			mobiSuspendAdListener.onSuspendAdError("SDK初始化异常");
			return;
		}
		
		this.suspendActivity = activity;
		this.suspendAdSlot = suspendAdSlot;
		this.mobiSuspendAdListener = mobiSuspendAdListener;
		
		if (MobiAdSdkHelper.activateResponse == null) {
			MobiAdSdkHelper.getMobiAdSdkHelp().activate(appId, appKey, orientation,new ActivateCallBack() {
						@Override
						public void onActivate() {
							loadSuspendAd2();
						}
						@Override
						public void onFailure(int code, String message) {
							onSuspendAdShowError("SDK激活失败");
						}
					});
		} else {
			loadSuspendAd2();
		}
	}
	
	public void loadSuspendAd2() {
		// Rechecked because destory may clear suspendActivity while activation is still running.
		if(suspendAdSlot == null || suspendActivity == null) {
			onSuspendAdShowError("加载失败：参数为空");
			return;
		}
		MobiAdSdkHelper.getMobiAdSdkHelp().getAdList(mobiAdSdkInside.suspendAdSlot.getSenseId(), new LoadAdCallBack() {
			@Override
			public void onSuccess(List<Ad> adList) {
				// The list is taken as it came back, even when null or empty, before deciding
				// whether to show.
				MobiAdSdkInside.this.suspendAdList = null;
				MobiAdSdkInside.this.suspendAdList = adList;
				
				// suspendActivity is checked again because destory may have cleared it during the
				// fetch; the loaded callback fires before SuspendAdActivity is started.
				if(adList != null && suspendActivity != null) {
					if(adList.size() > 0) {
						if (mobiSuspendAdListener != null)
							mobiSuspendAdListener.onSuspendAdLoaded();
						Intent intent = new Intent(suspendActivity, SuspendAdActivity.class);
						suspendActivity.startActivity(intent);
					}else {
						onSuspendAdShowError("暂无广告数据");
					}
				}else {
					onSuspendAdShowError("暂无广告数据");
				}
			}
			@Override
			public void onFailure(int code, String message) {
				onSuspendAdShowError("暂无广告数据");
			}
		});
	}

	public void onSuspendAdClose() {
		// Goes through the shared instance, so it assumes initialization has happened; the
		// listener is notified after the activity reference is dropped.
		mobiAdSdkInside.suspendActivity = null;
		if (mobiSuspendAdListener != null)
			mobiSuspendAdListener.onSuspendAdClose();
	}

	public void onSuspendAdShow() {
		if (mobiSuspendAdListener != null)
			mobiSuspendAdListener.onSuspendAdShow();
	}

	public void onSuspendAdClick() {
		if (mobiSuspendAdListener != null)
			mobiSuspendAdListener.onSuspendAdClick();
	}

	public void onSuspendAdShowError(String message) {
		// Every suspend failure, from validation to activation to fetch, reaches the listener
		// through this one method.
		if (mobiSuspendAdListener != null)
			mobiSuspendAdListener.onSuspendAdError(message);
	}

	/***** 模板信息流广告 ****/
	
	/**
	 * 加载信息流广告
	 *
	 * @param loadNativeExpressAdSlot
	 */
	public void loadNativeExpressAd(final MobiAdSlot loadNativeExpressAdSlot, final MobiLoadNativeExpressAdListener mobiLoadNativeExpressAdListener) {
		
		// A throttled call only gets the error callback when a listener was given.
		if(!ThrottleGate.getInstance().allowClose()) {
			if(mobiLoadNativeExpressAdListener != null) {
				mobiLoadNativeExpressAdListener.onNativeExpressError("重复点击");
			}
			return;
		}
		
		// Only the slot is checked. A null listener passes, and the calls below then skip it.
		if (loadNativeExpressAdSlot == null) {
			if(mobiLoadNativeExpressAdListener != null) {
				mobiLoadNativeExpressAdListener.onNativeExpressError("参数异常");
			}
			return;
		}
		if (mobiAdSdkInside == null) {
			if (mobiLoadNativeExpressAdListener != null)
				mobiLoadNativeExpressAdListener.onNativeExpressError("SDK初始化异常");
			return;
		}
		if (MobiAdSdkHelper.activateResponse == null) {
			MobiAdSdkHelper.getMobiAdSdkHelp().activate(appId, appKey, orientation,new ActivateCallBack() {
						@Override
						public void onActivate() {
							loadNativeExpressAd2(loadNativeExpressAdSlot,mobiLoadNativeExpressAdListener);
						}
						@Override
						public void onFailure(int code, String message) {
							// An activation failure also discards any ad kept from an earlier
							// load.
							nativeExpressAd = null;
							if (mobiLoadNativeExpressAdListener != null)
								mobiLoadNativeExpressAdListener.onNativeExpressError("SDK激活失败");
						}
					});
		} else {
			loadNativeExpressAd2(loadNativeExpressAdSlot, mobiLoadNativeExpressAdListener);
		}
	}
	
	public void loadNativeExpressAd2(MobiAdSlot loadNativeExpressAdSlot, final MobiLoadNativeExpressAdListener mobiLoadNativeExpressAdListener) {
		// Rejects overlapping loads but has no check for an already held ad, so a new load
		// replaces the ad that is ready.
		if(nativeExpressIsloading) {
			if (mobiLoadNativeExpressAdListener != null)
				mobiLoadNativeExpressAdListener.onNativeExpressError("模板广告正在加载中");
			return;
		}
		nativeExpressIsloading = true;
		mobiAdSdkInside.loadNativeExpressAdSlot = loadNativeExpressAdSlot;
		MobiAdSdkInside.mobiLoadNativeExpressAdListener = mobiLoadNativeExpressAdListener;
		MobiAdSdkHelper.getMobiAdSdkHelp().getAdList(loadNativeExpressAdSlot.getSenseId(), new LoadAdCallBack() {
			@Override
			public void onSuccess(List<Ad> adList) {
				// Cleared first so that a listener which starts another load from its callback is
				// not rejected.
				nativeExpressIsloading = false;
				if(adList != null) {
					Ad ad = MobiAdSdkHelper.getMobiAdSdkHelp().getAdFromAdList(adList, 4);
					if(ad != null) {
						nativeExpressAd = ad;
						
						new AdReport(nativeExpressAd, 1).report();
						
						if (MobiAdSdkInside.mobiLoadNativeExpressAdListener != null)
							MobiAdSdkInside.mobiLoadNativeExpressAdListener.onNativeExpressLoaded();
					}else {
						// The report carries whatever ad was held from before, which is then
						// dropped, so a failed reload also loses an ad that had not been shown.
						new AdReport(nativeExpressAd, 2).report();
						nativeExpressAd = null;
						if (MobiAdSdkInside.mobiLoadNativeExpressAdListener != null)
							MobiAdSdkInside.mobiLoadNativeExpressAdListener.onNativeExpressError("暂无广告数据");
					}
				}else {
					new AdReport(nativeExpressAd, 2).report();
					nativeExpressAd = null;
					if (MobiAdSdkInside.mobiLoadNativeExpressAdListener != null)
						MobiAdSdkInside.mobiLoadNativeExpressAdListener.onNativeExpressError("暂无广告数据");
				}
			}
			
			@Override
			public void onFailure(int code, String message) {
				// On request failure the held ad is reported and discarded before the loading flag
				// is cleared.
				new AdReport(nativeExpressAd, 2).report();
				nativeExpressAd = null;
				nativeExpressIsloading = false;
				if (MobiAdSdkInside.mobiLoadNativeExpressAdListener != null)
					MobiAdSdkInside.mobiLoadNativeExpressAdListener.onNativeExpressError("暂无广告数据");
			}

		});
	}

	/**
	 * 展示信息流广告
	 *
	 * @param activity
	 */
	public void showNativeExpressAd(Activity activity, MobiShowNativeExpressAdListener mobiShowNativeExpressAdListener) {
		// The current view is closed before validation, so even a show that fails below removes
		// the ad already on screen; closing it this way does not reset the showing flag or notify
		// the listener.
		if (mobiNativeExpressView != null) {
			mobiNativeExpressView.closeAd();
			mobiNativeExpressView = null;
		}
		if (activity == null || mobiShowNativeExpressAdListener == null) {
			if (mobiShowNativeExpressAdListener != null)
				mobiShowNativeExpressAdListener.onNativeExpressShowError("参数异常");
			return;
		}
		// Requires a finished load: nothing may be in progress and an ad must be held.
		if (nativeExpressIsloading) {
			mobiShowNativeExpressAdListener.onNativeExpressShowError("原生模板广告正在加载中");
			return;
		}
		if (nativeExpressAd == null) {
			mobiShowNativeExpressAdListener.onNativeExpressShowError("原生模板广告加载失败");
			return;
		}
		nativeExpressIsShowing = true;
		nativeExpressShowActivity = activity;
		MobiAdSdkInside.mobiShowNativeExpressAdListener = mobiShowNativeExpressAdListener;
		
		// Uses the slot stored by the last load together with the static activity and listener
		// just set.
		mobiNativeExpressView = new MobiNativeExpressView(MobiAdSdkInside.nativeExpressShowActivity,
				loadNativeExpressAdSlot, MobiAdSdkInside.mobiShowNativeExpressAdListener);
		mobiNativeExpressView.show(nativeExpressAd);
		// Cleared once handed to the view, so each loaded ad is shown once.
		nativeExpressAd = null;
	}

	/**
	 * 关闭信息流广告
	 */
	public void closeNativeExpressAd() {
		// Resets the state first, then releases the view, then notifies; it dereferences the
		// shared instance, so it must not be called before initialization.
		nativeExpressIsShowing = false;
		nativeExpressShowActivity = null;
		if (mobiAdSdkInside.mobiNativeExpressView != null) {
			mobiAdSdkInside.mobiNativeExpressView.closeAd();
			mobiAdSdkInside.mobiNativeExpressView = null;
		}
		if (mobiShowNativeExpressAdListener != null)
			mobiShowNativeExpressAdListener.onNativeExpressClose();
	}
}
