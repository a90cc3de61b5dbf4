package com.meltefen.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.meltefen.ad.AdFactory;
import com.meltefen.ad.AdInterf;
import com.meltefen.ad.Advertisement;
import com.meltefen.ad.module.ErrorCode;
import com.meltefen.ad.module.MelteFenSlot;
import com.meltefen.db.AdShowDao;
import com.meltefen.http.HttpRequest;
import com.meltefen.listener.ActivateListener;
import com.meltefen.listener.AdLoadListener;
import com.meltefen.listener.AdShowListener;
import com.meltefen.listener.AdVideoLoadListener;
import com.meltefen.listener.AdVideoShowListener;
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
import com.meltefen.listener.SenseListener;
import com.meltefen.model.AdShowList;
import com.meltefen.model.request.ActivateRequest;
import com.meltefen.model.response.ActivateResponse;
import com.meltefen.model.response.NeoSdkList;
import com.meltefen.model.response.SenseResponse;
import com.meltefen.task.ActivateTask;
import com.meltefen.task.SenseTask;
import com.meltefen.util.CrashHandler;
import com.meltefen.util.DeviceInfoUtil;
import com.meltefen.util.LocalStorage;
import com.meltefen.util.LogUtil;
import com.meltefen.util.PacketUtils;
import com.reyun.tracking.sdk.Tracking;

import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONObject;

public class MelteFenSDKInside {

    /**
     * One lock guards both creating and reading instance, so the check-then-create in getInstance
     * cannot run twice across threads and getOkInstance never sees a half-built object.
     */
    private static final Lock lock = new ReentrantLock();
    private static MelteFenSDKInside instance;
    /**
     * Set to true together with the instance inside the lock; the load methods treat it as
     * "getInstance has run", which says nothing about whether activation succeeded.
     */
    private static boolean initialized = false;
    /**
     * Kept on the instance so the retry paths in the load methods can call init again with the
     * same credentials that initSDK was given.
     */
    public String appId;
    private String appKey;
    private InitializeListener initializeListener;
    /**
     * Empty until onActivate stores the server token; getToken also falls back to the copy saved
     * in LocalStorage, so a token from an earlier run can be used before a new activation
     * finishes.
     */
    public String token = "";
    /**
     * Set from the interface URL of the activation reply, the same value that onActivate also
     * writes to LocalStorage under "interfaceUrl".
     */
    private String activateUrl = "";
    /**
     * Static activation state shared by every load method: is_activate becomes true only in
     * onActivate and false on activation failure, while activating stays true from the moment the
     * request is sent until either callback runs.
     */
    public static boolean is_activate = false;
    public static boolean activating = false;
    /**
     * Set from the activation reply; when false, onActivate initializes no ad-network adapters and
     * leaves the stored show counts alone.
     */
    public boolean is_show = false;
    public HttpRequest<ActivateResponse> mActivateRequest = null;
    int initCount;
    /**
     * Both ids are filled once in initSDK, androidId from Settings.Secure.ANDROID_ID and deviceId
     * from the Tracking library after it has been started.
     */
    public String androidId;
    public String deviceId;
    /**
     * Adapter list from the last activation reply, read only when is_show is true.
     */
    private List<NeoSdkList> sdkList;

    /**
     * Static, and written only by the constructor, so it holds the context of the first
     * getInstance call; on the initSDK path that context has already been cast to Application.
     */
    public static Context mContext;

    private MelteFenSDKInside(Context context) {
        mContext = context;
    }

    /**
     * Creates the instance on the first call only; every later call returns the same object and
     * ignores its context argument.
     */
    public static MelteFenSDKInside getInstance(Context context) {
        try {
            lock.lock();
            if (!initialized) {
                instance = new MelteFenSDKInside(context);
                initialized = true;
            }
            return instance;
        } finally {
            lock.unlock();
        }
    }

    /**
     * Never creates anything: before the first getInstance it returns null, afterwards the same
     * object getInstance returns.
     */
    public static MelteFenSDKInside getOkInstance() {
        try {
            lock.lock();
            return instance;
        } finally {
            lock.unlock();
        }
    }


    /**
     * Reads storage only when the in-memory token is empty and caches what it finds; the result
     * can still be empty or null before any activation, which TextUtils.isEmpty in getSense treats
     * as missing.
     */
    private String getToken() {
        if (TextUtils.isEmpty(token)) {
            token = LocalStorage.getInstance(mContext).getString(
                    "token");
        }
        return token;
    }

    /**
     * Entered from initSDK and from every retry path, which pass a null listener; the listener
     * field is overwritten before the count check, so the first retry replaces the listener given
     * to initSDK and later activation results reach nobody.
     */
    private void init(String appId, String appKey,
                      InitializeListener initializelistener) {
        instance.initializeListener = initializelistener;
        // initCount counts the activations still running, and both activation callbacks lower it
        // again, so at most two run at once; a failed or expired activation is tried again by the
        // next retry from the ad loaders or from an expired token.
        if (initCount > 1) {
            return;
        }
        initCount++;
        // The packaged log setting is applied before each activation request, so logging during
        // the request follows the app package; onActivate may raise it afterwards.
        Constants.DEBUG = PacketUtils.getLogStatus(mContext);
        activate(appId, appKey);
    }

    /**
     * 初始化sdk
     */
    public static void initSDK(Context context, String appId,
                               String appKey, InitializeListener initializelistener) {

        // A non-null instance means initSDK (or getInstance) already ran; the call returns at
        // once, and the listener is not called on this or the next early return, only a log line
        // is written when a listener was passed.
        if (MelteFenSDKInside.instance != null) {
            if (initializelistener != null) {
                LogUtil.showInfo("melteFenSdk", "请勿重复初始化");
            }
            return;
        }
        if (context == null || TextUtils.isEmpty(appId)
                || TextUtils.isEmpty(appKey)) {
            if (initializelistener != null) {
                LogUtil.showInfo("melteFenSdk", "参数异常");
            }
            return;
        }
        LogUtil.showInfo("melteFenSdk", "开始激活SDK，appId：" + appId);
        // The context is cast to Application, so a plain Activity context throws
        // ClassCastException here before any SDK state has been created.
        String key = PacketUtils.getTrackingKey(context);
        Tracking.initWithKeyAndChannelId((Application) context, key, "_default_");
        // Crash handling is set up with the appId before the instance exists, so crashes during
        // the rest of setup are covered.
        CrashHandler.getInstance().init(context, appId);
        // The returned object is not used; the static instance field it fills is read directly on
        // the following lines.
        MelteFenSDKInside.getInstance(context);
        // Every identity field is filled before init so it is already set when the activation
        // request is built and when later retries reuse appId and appKey.
        instance.androidId = Settings.Secure.getString(
                context.getContentResolver(), Settings.Secure.ANDROID_ID);
        instance.appId = appId;
        instance.appKey = appKey;
        instance.deviceId = Tracking.getDeviceId();
        LogUtil.showInfo("melteFenSdk", "热云DeviceId:" + instance.deviceId);
        instance.init(appId, appKey, initializelistener);
    }

    /**
     * 激活sdk
     */
    protected void activate(String appId, String appKey) {
        // Empty credentials end the call before activating is set and before any request, so
        // neither activation callback runs for this attempt.
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {
            LogUtil.showInfo("melteFenSdk", "appid或appkey不能为空");
            return;
        }
        // Set before the request goes out so that loaders called meanwhile take the "still
        // initializing" branch instead of starting another activation.
        activating = true;
        // The request body starts as an empty JSONObject that ActivateRequest.getActivateJson
        // fills with the credentials and whatever else it adds; object2 is what gets sent.
        JSONObject object = new JSONObject();
        JSONObject object2 = ActivateRequest.getActivateJson(mContext, object,
                appId, appKey);
        new ActivateTask(object2, new ActivateListener() {

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                // Clearing both flags puts the SDK in the "not active, not activating" state, so
                // the next ad load call starts a fresh activation through init.
                is_activate = false;
                activating = false;
                initCount--;
                LogUtil.e("melteFenSdk", "激活失败" + "   errorCode: " + errorCode + "  errorMessage: " + errorMessage);
                if (initializeListener != null) {
                    // Only the listener still stored at this moment is told; after a retry from a
                    // loader it is null.
                    initializeListener.onFailure(errorCode, errorMessage);
                }
            }

            @Override
            public void onActivateSuccess(ActivateResponse result) {
                LogUtil.showInfo("melteFenSdk", "SDK激活成功");
                // onActivate runs before activating is cleared, so is_activate is already true
                // when the in-progress flag drops.
                onActivate(result);
                activating = false;
                initCount--;
            }

        }, mContext).activate();
    }


    /**
     * Only drops the initialization listener, so an activation still running finishes without
     * reporting to it.
     */
    public synchronized void destory(Activity activity) {
        initializeListener = null;
    }

    /**
     * 根据广告位id，获取对应广告源
     */
    public void getSense(Context context, String senseId,
                         SenseListener senseListener) {

        // Any exception while building the body is printed and swallowed, and in that case
        // senseListener is never called.
        try {
            String token = getToken();
            // Before the first activation the token is usually empty, so this returns -1 through
            // the listener; the loaders show that as a source-fetch error.
            if (TextUtils.isEmpty(token) || TextUtils.isEmpty(senseId)) {
                senseListener.onFailure(-1, "参数异常");
                return;
            }
            // When device info cannot be built the request carries only adsenseid and token.
            ActivateRequest request = DeviceInfoUtil.getDeviceInfo(context,
                    appId, appKey);
            JSONObject object = new JSONObject();
            object.put("adsenseid", senseId);
            object.put("token", token);
            if (request != null) {
                object.put("applicationInformation", request.applicationInfo.getJson());
                object.put("deviceInformation", request.deviceInfo.getJson());
            }
            // The loaders call Advertisement.getAdList right after a 200 result from this request,
            // so they rely on the placement data it fetches.
            SenseTask getSenseTask = new SenseTask(object, senseListener, context);
            getSenseTask.getSense();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*================================         Splash       =======================================*/

    /**
     * 加载开屏广告
     */

    public void loadSplashAd(final Activity splashActivity, final MelteFenSlot slot
            , final NeoSplashAdListener mSplashAdListener) {

        // Null activity or slot is reported through the listener rather than thrown.
        if (splashActivity == null || slot == null || mSplashAdListener == null) {
            mSplashAdListener.onSplashError("参数不能为空");
            return;
        }
        // Only proves getInstance ran; activation is checked separately below.
        if (!MelteFenSDKInside.initialized) {
            mSplashAdListener.onSplashError("SDK未完成初始化");
            return;
        }

        // Three states: inactive and idle restarts activation and reports an error so the caller
        // retries later; inactive while activating reports a wait; active goes on to load. Neither
        // of the first two loads an ad on this call.
        if (!MelteFenSDKInside.is_activate) {
            if (MelteFenSDKInside.activating == false) {
                instance.init(instance.appId, instance.appKey, null);
                mSplashAdListener.onSplashError("SDK重新激活，请稍后重试。");
            } else {
                mSplashAdListener.onSplashError("SDK初始化中，请在初始化完成后调取广告。");
                return;
            }
        } else {

            final String senseId = slot.getSenseId();
            // Cached placement data for this sense id skips the network round trip.
            if (Advertisement.isLoadSenseInfoList(senseId)) {
                loadSplashAd2(splashActivity, slot, mSplashAdListener);
            } else {
                instance.getSense(mContext, senseId,
                        new SenseListener() {

                            @Override
                            public void onGetSenseSuccess(SenseResponse result) {
                                // Code 200 goes on to the load, TOKEN_OVERDUE starts a new
                                // activation and then reports failure, and any other code is
                                // reported with an empty message; both error paths go through this
                                // listener's own onFailure.
                                if (result.getRetCode() == 200) {
                                    LogUtil.i("melteFenSdk", "根据广告位获取具体广告sdk成功");
                                    loadSplashAd2(splashActivity, slot, mSplashAdListener);
                                } else if (result.getRetCode() == ErrorCode.TOKEN_OVERDUE) {
                                    instance.init(instance.appId, instance.appKey, null);
                                    onFailure(ErrorCode.TOKEN_OVERDUE, "code=301 (token过期) 请稍后重试");
                                } else {
                                    onFailure(result.getRetCode(), "");
                                }
                            }

                            @Override
                            public void onFailure(int errorCode, String errorMessage) {
                                LogUtil.e("melteFenSdk", "开屏广告-广告源获取失败:" + errorMessage);
                                if (mSplashAdListener != null) {
                                    mSplashAdListener.onSplashError("广告源获取失败");
                                }
                            }
                        });
            }
        }
    }

    /**
     * Splash ads are loaded and shown in one adapter call, so nothing is kept in fields for a
     * later show.
     */
    private void loadSplashAd2(final Activity splashActivity, final MelteFenSlot slot
            , final NeoSplashAdListener mSplashAdListener) {

        // Only the first entry of the list is tried per call. On failure its source id is
        // recorded, and Advertisement.getAdList leaves failed sources out on the next call.
        List<AdShowList> list = Advertisement.getAdList(slot.getSenseId());
        // An empty list means every source is gone or marked failed; clearing the failed set lets
        // the next call start over. Example: sources A and B, A fails, the next call gets only B,
        // B fails, the next call gets an empty list and resets, and the call after that sees A and
        // B again.
        if (list.size() == 0) {
            LogUtil.e("melteFenSdk", "无可用广告源");
            Advertisement.removeAllFailSourceId();

            if (mSplashAdListener != null) {
                mSplashAdListener.onSplashError("无可用广告源");
            }
        } else if (list.size() > 0) {
            // The first entry's ids are copied into the caller's slot, which is then the only
            // carrier of the chosen source to the adapter, so the caller's object is changed by
            // this call.
            final String sourceId = list.get(0).getSourceId();
            final String sameDay = list.get(0).getSameDay();
            final int adSdkId = list.get(0).getAdSdkId();
            final String coreId = list.get(0).getCoreId();
            String groupId = list.get(0).getGroupId();
            slot.setAdSdkId(adSdkId);
            slot.setCoreId(coreId);
            slot.setSourceId(sourceId);
            slot.setGroupId(groupId);
            slot.setSameDay(sameDay);

            // AdFactory maps adSdkId to a class name and builds the adapter; a null result ends
            // the call, and unlike the interstitial and video loaders the source is not marked
            // failed here, so the next call picks it again.
            final AdInterf adInterf = AdFactory.produceAd(AdFactory.getAdTypeClassName(adSdkId));
            if (adInterf == null) {
                mSplashAdListener.onSplashError("adInterf 不存在");
                LogUtil.e("melteFenSdk", " adInterf 不存在");
                return;
            }
            // The caller's listener goes straight to the adapter; the AdShowListener only keeps
            // the count and the failed-source set.
            adInterf.loadSplashAd(splashActivity, slot, mSplashAdListener, new AdShowListener() {

                @Override
                public void onAdShowSuccess() {

                    // Bumps the show count for this source and day, then clears the failed set so
                    // every source is eligible again after any success.
                    updateAdShowTime(mContext, sourceId, sameDay);
                    Advertisement.removeAllFailSourceId();

                }

                @Override
                public void onFailure(String errorMessage) {
                    //记录失败的广告源
                    Advertisement.addFailSourceId(sourceId);
                }
            });
        }

    }


    /*================================      Interstitial(插屏)      =======================================*/

    /**
     * 加载插屏广告
     */
    public void loadInterstitialAd(final Activity interstitialActivity
            , final MelteFenSlot slot, final NeoLoadInterstitialAdListener listener) {

        // Same null, init and activation checks as the splash loader, in the same order.
        if (interstitialActivity == null || slot == null || listener == null) {
            listener.onInterstitialError("参数不能为空");
            return;
        }
        if (!MelteFenSDKInside.initialized) {
            listener.onInterstitialError("SDK未完成初始化");
            return;
        }
        if (!MelteFenSDKInside.is_activate) {
            if (MelteFenSDKInside.activating == false) {
                instance.init(instance.appId, instance.appKey, null);
                listener.onInterstitialError("SDK重新激活，请稍后重试。");
            } else {
                listener.onInterstitialError("SDK初始化中，请在初始化完成后调取广告。");
                return;
            }
        } else {
            // A load already running or an ad on screen refuses the call; an ad already loaded is
            // reported as loaded again without any new request.
            if (interstitialAdIsLoading) {
                listener.onInterstitialError("插屏广告正在加载中");
                return;
            }
            if (interstitialAdIsShowing) {
                listener.onInterstitialError("请在广告关闭后调用本方法");
                return;
            }
            if (Advertisement.getCPADisLoad()) {
                listener.onInterstitialLoaded("插屏广告已加载");
                return;
            }
            Advertisement.addInterstitialMelteFenSlot(slot);//记录需要加载插屏的广告配置
            //先查询sense，获取对应的广告源
            final String senseId = slot.getSenseId();
            if (Advertisement.isLoadSenseInfoList(senseId)) {//根据senseid判断广告源是否存在
                //如果存在，直接调用load方法加载广告
                getLoadInterstitialSource(interstitialActivity, slot, listener);
            } else {
                instance.getSense(mContext, senseId, new SenseListener() {

                    @Override
                    public void onGetSenseSuccess(SenseResponse result) {
                        if (result.getRetCode() == 200) {
                            getLoadInterstitialSource(interstitialActivity, slot, listener);
                        } else if (result.getRetCode() == ErrorCode.TOKEN_OVERDUE) {
                            instance.init(instance.appId, instance.appKey, null);
                            onFailure(ErrorCode.TOKEN_OVERDUE, "code=301 (token过期) 请稍后重试");
                        } else {
                            onFailure(result.getRetCode(), "");
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMessage) {
                        // The loading flag is only set once a source is chosen, so on a sense
                        // failure it is usually already false; clearing it here keeps the guard
                        // open for the next call either way.
                        interstitialAdIsLoading = false;
                        LogUtil.e("melteFenSdk", "根据广告位获取具体广告sdk失败 errorMessage:" + errorMessage);
                        listener.onInterstitialError("广告源获取失败");
                    }
                });
            }
        }

    }

    /**
     * Loading is true from source choice until the adapter's load callback; showing is true from
     * showInterstitialAd until its show callback. Both block new loads and shows.
     */
    public boolean interstitialAdIsLoading = false;
    public boolean interstitialAdIsShowing = false;

    /**
     * Adapter and slot kept by getLoadInterstitialSource for showInterstitialAd; a load failure
     * sets both back to null.
     */
    AdInterf interstitialAdInterf;
    MelteFenSlot interstitialMelteFenSlot;

    //从服务器获取到广告源，调取load方法加载广告
    private void getLoadInterstitialSource(final Activity interstitialActivity
            , final MelteFenSlot slot, final NeoLoadInterstitialAdListener listener) {

        List<AdShowList> list = Advertisement.getAdList(slot.getSenseId());//从广告源列表中选择第一个广告源ID
        if (list.size() == 0) {
            interstitialAdIsLoading = false;
            LogUtil.e("melteFenSdk", "插屏加载无可用广告源");
            Advertisement.removeAllFailSourceId();
            listener.onInterstitialError("插屏无可用广告源");
        } else if (list.size() > 0) {
            // Marked as loading only once a real source exists, so an empty list leaves the guard
            // open.
            interstitialAdIsLoading = true;
            final String sourceId = list.get(0).getSourceId();
            final String sameDay = list.get(0).getSameDay();
            final int adSdkId = list.get(0).getAdSdkId();
            final String coreId = list.get(0).getCoreId();
            String groupId = list.get(0).getGroupId();
            slot.setAdSdkId(adSdkId);
            slot.setCoreId(coreId);
            slot.setSourceId(sourceId);
            slot.setGroupId(groupId);
            slot.setSameDay(sameDay);
            //根据广告SDK id获取相应的广告工厂，生产出该sdk广告
            final AdInterf adInterf = AdFactory.produceAd(AdFactory.getAdTypeClassName(adSdkId));
            // A missing adapter marks the source failed, so the next load moves on to the
            // following entry of the list.
            if (adInterf == null) {
                interstitialAdIsLoading = false;
                Advertisement.addFailSourceId(sourceId);
                LogUtil.e("melteFenSdk", "adInterf 不存在");
                listener.onInterstitialError("插屏无可用广告源");
                return;
            }
            interstitialAdInterf = adInterf;
            interstitialMelteFenSlot = slot;
            //插屏广告load
            adInterf.loadInterstitialAd(interstitialActivity, slot, new AdLoadListener() {

                @Override
                public void onAdLoadSuccess() {

                    interstitialAdIsLoading = false;
                    // Sets the loaded marker that both loadInterstitialAd and showInterstitialAd
                    // read.
                    Advertisement.addCPAdisLoad(1);
                    listener.onInterstitialLoaded("插屏广告加载成功");
                }

                @Override
                public void onFailure(String errorMessage) {
                    interstitialAdIsLoading = false;
                    // Dropping the saved adapter and slot makes showInterstitialAd report that
                    // nothing is loaded.
                    interstitialAdInterf = null;
                    interstitialMelteFenSlot = null;
                    Advertisement.addFailSourceId(sourceId);
                    listener.onInterstitialError("插屏广告加载失败");

                }
            });
        }
    }

    /**
     * 展示插屏广告
     */
    public void showInterstitialAd(final Activity showInterstitialActivity
            , final NeoShowInterstitialAdListener listener) {

        // The guards run in this order: loading, showing, loaded marker, then the saved adapter
        // and slot; the first one that fails decides the error message.
        if (interstitialAdIsLoading) {
            listener.onAdShowError("插屏广告正在加载中");
            return;
        }
        if (interstitialAdIsShowing) {
            listener.onAdShowError("插屏广告正在显示中");
            return;
        }
        if (!Advertisement.getCPADisLoad()) {
            listener.onAdShowError("未加载插屏广告");
            return;
        }

        if (interstitialAdInterf != null && interstitialMelteFenSlot != null) {
            // Set before the adapter call, and each of the two show callbacks clears it again.
            interstitialAdIsShowing = true;
            interstitialAdInterf.showInterstitialAd(showInterstitialActivity
                    , interstitialMelteFenSlot, listener, new AdShowListener() {

                        @Override
                        public void onAdShowSuccess() {
                            interstitialAdIsShowing = false;
                            LogUtil.i("melteFenSdk", "该插屏广告源曝光成功sourceId:" + interstitialMelteFenSlot.getSourceId());
                            updateAdShowTime(showInterstitialActivity, interstitialMelteFenSlot.getSourceId(), interstitialMelteFenSlot.getSameDay());
                            // Clearing the loaded marker forces a new load before the next show,
                            // even though the saved adapter and slot stay in place.
                            Advertisement.removeAllCPAdisLoad();
                            Advertisement.removeAllFailSourceId();
                        }

                        @Override
                        public void onFailure(String errorMessage) {

                            // Unlike the video show paths, the loaded marker is left set here, so
                            // showInterstitialAd can be called again with the same saved adapter.
                            Advertisement.addFailSourceId(interstitialMelteFenSlot.getSourceId());
                            LogUtil.e("melteFenSdk", "该插屏广告源曝光失败，原因：" + errorMessage
                                    + "sourceId:" + interstitialMelteFenSlot.getSourceId() + " ,执行下一个广告源");
                            interstitialAdIsShowing = false;
                        }
                    });
        } else {
            listener.onAdShowError("未加载插屏广告");
        }
    }

    /*================================      FullScreenVideo（全屏视频）      =======================================*/

    public boolean fullScreenVideoIsLoading = false;

    /**
     * The reward-video flags are static while the other per-type flags are instance fields; with
     * the single instance they behave the same.
     */
    public static boolean rewardVideoIsloading = false;
    public static boolean rewardVideoIsShowing = false;


    public boolean fullScreenVideoIsShowing = false;
    AdInterf fullScreenVideoAdInterf;
    MelteFenSlot fullScreenVideoSlot;

    /**
     * 加载全屏视频
     */
    public void loadFullScreenVideoAd(final Activity activity,final MelteFenSlot slot,
                                       final NeoLoadFullScreenVideoAdListener listener) {

        // There is no null check on the arguments here, so the first check is whether getInstance
        // has run.
        if (!MelteFenSDKInside.initialized) {//sdk是否进行过初始化
            listener.onFullScreenVideoError("SDK未完成初始化");
            return;
        }

        if (!MelteFenSDKInside.is_activate) {//sdk是否激活
            if (MelteFenSDKInside.activating == false) {
                instance.init(instance.appId, instance.appKey, null);
                listener.onFullScreenVideoError("SDK重新激活，请稍后重试。");
            } else {
                listener.onFullScreenVideoError("SDK初始化中，请在初始化完成后调取广告。");
                return;
            }
        } else {
            loadFullScreenVideoAdNow(activity,slot, listener);
        }

    }

    /**
     * 加载全屏视频
     */
    private void loadFullScreenVideoAdNow(final Activity adActivity,final MelteFenSlot melteFenSlot,
                                           final NeoLoadFullScreenVideoAdListener neoLoadFullScreenVideoAdListener) {

        // This check comes before the loading check, so a set loaded marker wins even while a load
        // is running and also clears the loading flag.
        if (Advertisement.getFSVADisLoad()) {//全屏视频广告是否已加载
            neoLoadFullScreenVideoAdListener.onFullScreenVideoLoaded("全屏视频广告已加载");
            fullScreenVideoIsLoading = false;
            return;
        }

        if (fullScreenVideoIsLoading) {//全屏视频广告正在加载
            neoLoadFullScreenVideoAdListener.onFullScreenVideoError("全屏视频广告正在加载中");
            return;
        }

        // Unlike the interstitial path, loading is marked before the sense lookup, so each failure
        // path below must clear it, which the sense onFailure does.
        fullScreenVideoIsLoading = true;
        Advertisement.addFullScreenVideoMelteFenSlot(melteFenSlot);//记录需要加载全屏视频的广告配置

        //先查询sense，获取对应的广告源
        final String senseId = melteFenSlot.getSenseId();
        if (Advertisement.isLoadSenseInfoList(senseId)) {//根据senseid判断广告源是否存在
            //如果存在，直接调用load方法加载广告
            getLoadFullScreenVideoSource(adActivity,melteFenSlot, neoLoadFullScreenVideoAdListener);
        } else {
            instance.getSense(mContext, senseId, new SenseListener() {

                @Override
                public void onGetSenseSuccess(SenseResponse result) {

                    if (result.getRetCode() == 200) {
                        getLoadFullScreenVideoSource(adActivity,melteFenSlot, neoLoadFullScreenVideoAdListener);
                    } else if (result.getRetCode() == ErrorCode.TOKEN_OVERDUE) {
                        instance.init(instance.appId, instance.appKey, null);
                        onFailure(ErrorCode.TOKEN_OVERDUE, "code=301 (token过期) 请稍后重试");
                    } else {
                        onFailure(result.getRetCode(), "");
                    }
                }

                @Override
                public void onFailure(int errorCode, String errorMessage) {

                    LogUtil.e("melteFenSdk", "根据广告位获取具体广告sdk失败 errorMessage:" + errorMessage);
                    fullScreenVideoIsLoading = false;
                    neoLoadFullScreenVideoAdListener.onFullScreenVideoError("广告位获取失败");
                }
            });
        }
    }

    /**
     * 从服务器获取到广告源，调取load方法加载广告（全屏视频）
     */
    private void getLoadFullScreenVideoSource(final Activity adActivity, final MelteFenSlot melteFenSlot,
                                               final NeoLoadFullScreenVideoAdListener neoLoadFullScreenVideoAdListener) {
        // Uses the same first-entry choice and failed-source reset as the other loaders.
        List<AdShowList> list = Advertisement.getAdList(melteFenSlot.getSenseId());
        if (list.size() == 0) {
            LogUtil.e("melteFenSdk", "全屏视频加载无可用广告源 size = 0");
            Advertisement.removeAllFailSourceId();
            fullScreenVideoIsLoading = false;
            neoLoadFullScreenVideoAdListener.onFullScreenVideoError("全屏视频无可用广告源");
        } else if (list.size() > 0) {
            fullScreenVideoIsLoading = true;
            final String sourceId = list.get(0).getSourceId();
            final String sameDay = list.get(0).getSameDay();
            final int adSdkId = list.get(0).getAdSdkId();
            final String coreId = list.get(0).getCoreId();
            String groupId = list.get(0).getGroupId();

            melteFenSlot.setAdSdkId(adSdkId);
            melteFenSlot.setCoreId(coreId);
            melteFenSlot.setSourceId(sourceId);
            melteFenSlot.setGroupId(groupId);
            melteFenSlot.setSameDay(sameDay);

            final AdInterf adInterf = AdFactory.produceAd(AdFactory.getAdTypeClassName(adSdkId));
            // The adapter and slot are stored before the null check, so a missing adapter also
            // replaces any previously saved adapter with null.
            fullScreenVideoAdInterf = adInterf;
            fullScreenVideoSlot = melteFenSlot;
            if (adInterf == null) {
                fullScreenVideoIsLoading = false;
                Advertisement.addFailSourceId(sourceId);
                LogUtil.e("melteFenSdk", "全屏视频 adInterf 不存在");
                neoLoadFullScreenVideoAdListener.onFullScreenVideoError("全屏视频无可用广告源");
            } else {


                adInterf.loadFullScreenVideoAd(adActivity, melteFenSlot, new AdVideoLoadListener() {

                    // A cached callback only clears the loading flag; the loaded marker and the
                    // caller's loaded callback come from onAdLoadSuccess. The reward-video loader
                    // does the opposite.
                    @Override
                    public void onAdLoadCached() {

                        fullScreenVideoIsLoading = false;

                        LogUtil.i("melteFenSdk", "全屏视频广告已缓存到本地");
                    }

                    @Override
                    public void onAdLoadSuccess() {

                        LogUtil.i("melteFenSdk", "全屏视频广告加载成功");
                        Advertisement.addFSVAdisLoad(1);
                        fullScreenVideoIsLoading = false;
                        neoLoadFullScreenVideoAdListener.onFullScreenVideoLoaded("全屏视频广告加载成功");
                    }

                    @Override
                    public void onFailure(String errorMessage) {

                        LogUtil.e("melteFenSdk", "全屏视频广告加载失败 message:" + errorMessage);
                        // The source is marked failed so that the next full-screen load skips it.
                        Advertisement.addFailSourceId(sourceId);
                        fullScreenVideoIsLoading = false;
                        neoLoadFullScreenVideoAdListener.onFullScreenVideoError("全屏视频广告加载失败");
                    }
                });
            }
        }
    }


    /**
     * Saved by loadNativeExpressAd2 for showNativeExpressAd; the loader's parameter has the same
     * name as the slot field, hence this.nativeExpressSlot there.
     */
    AdInterf nativeExpressAdInterf;
    MelteFenSlot nativeExpressSlot;

    /**
     * 加载模版广告
     */
    public void loadNativeExpressAd(final Activity nativeExpressActivity, final MelteFenSlot nativeExpressSlot,
                                     final NeoNativeExpressAdListener neoNativeExpressAdListener) {

        // Native express has no loading flag, so a second call while a load is running starts
        // another load.
        if (nativeExpressActivity == null || nativeExpressSlot == null || neoNativeExpressAdListener == null) {
            neoNativeExpressAdListener.onLoadError("参数不能为空");
            return;
        }
        if (!MelteFenSDKInside.initialized) {
            neoNativeExpressAdListener.onLoadError("SDK未完成初始化");
            return;
        }
        if (!MelteFenSDKInside.is_activate) {
            if (MelteFenSDKInside.activating == false) {
                instance.init(instance.appId, instance.appKey, null);
                neoNativeExpressAdListener.onLoadError("SDK重新激活，请稍后重试。");
            } else {
                neoNativeExpressAdListener.onLoadError("SDK初始化中，请在初始化完成后调取广告。");
                return;
            }
        } else {

            // Counts as already loaded only when the marker and both saved references are present.
            if (Advertisement.getNativeExpressisLoad() && nativeExpressAdInterf != null && this.nativeExpressSlot != null) {
                neoNativeExpressAdListener.onNativeExpressLoaded("模板广告已加载，请勿重复操作。");
                return;
            }
            final String senseId = nativeExpressSlot.getSenseId();
            if (Advertisement.isLoadSenseInfoList(senseId)) {
                loadNativeExpressAd2(nativeExpressActivity, nativeExpressSlot, neoNativeExpressAdListener);
            } else {
                instance.getSense(mContext, senseId, new SenseListener() {

                    @Override
                    public void onGetSenseSuccess(SenseResponse result) {
                        if (result.getRetCode() == 200) {
                            loadNativeExpressAd2(nativeExpressActivity, nativeExpressSlot, neoNativeExpressAdListener);
                        } else if (result.getRetCode() == ErrorCode.TOKEN_OVERDUE) {
                            instance.init(instance.appId, instance.appKey, null);
                            onFailure(ErrorCode.TOKEN_OVERDUE, "code=301 (token过期) 请稍后重试");
                        } else {
                            onFailure(result.getRetCode(), "");
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMessage) {
                        LogUtil.e("melteFenSdk", "原生模板广告源获取失败:" + errorMessage);
                        if (neoNativeExpressAdListener != null) {
                            neoNativeExpressAdListener.onLoadError("广告源获取失败");
                        }
                    }
                });
            }
        }
    }


    /**
     * 从服务器获取到广告源，调取load方法加载广告（原生模板广告）
     */
    private void loadNativeExpressAd2(final Activity nativeExpressActivity, final MelteFenSlot nativeExpressSlot,
                                       final NeoNativeExpressAdListener neoNativeExpressAdListener) {

        List<AdShowList> list = Advertisement.getAdList(nativeExpressSlot.getSenseId());
        if (list.size() == 0) {
            LogUtil.e("melteFenSdk", "原生模板广告，无可用广告源");
            Advertisement.removeAllFailSourceId();
            if (neoNativeExpressAdListener != null) {
                neoNativeExpressAdListener.onLoadError("原生模板广告，无可用广告源");
            }
        } else if (list.size() > 0) {
            final String sourceId = list.get(0).getSourceId();
            final String sameDay = list.get(0).getSameDay();
            final int adSdkId = list.get(0).getAdSdkId();
            final String coreId = list.get(0).getCoreId();
            String groupId = list.get(0).getGroupId();

            nativeExpressSlot.setAdSdkId(adSdkId);
            nativeExpressSlot.setCoreId(coreId);
            nativeExpressSlot.setSourceId(sourceId);
            nativeExpressSlot.setGroupId(groupId);
            nativeExpressSlot.setSameDay(sameDay);

            final AdInterf adInterf = AdFactory.produceAd(AdFactory.getAdTypeClassName(adSdkId));
            nativeExpressAdInterf = adInterf;
            // Both are stored before the null check, so a missing adapter leaves
            // nativeExpressAdInterf null and the show method reports that nothing is loaded.
            this.nativeExpressSlot = nativeExpressSlot;
            if (adInterf == null) {
                neoNativeExpressAdListener.onLoadError("加载原生模板广告 adInterf 不存在");
                return;
            }
            // The caller's listener goes to the adapter, which reports the load to it directly;
            // the AdLoadListener only sets the marker on success and drops the adapter on failure,
            // without marking the source failed.
            adInterf.loadNativeExpressAd(nativeExpressActivity, nativeExpressSlot, neoNativeExpressAdListener, new AdLoadListener() {

                @Override
                public void onAdLoadSuccess() {
                    Advertisement.addNativeExpressAdisLoad(1);
                }

                @Override
                public void onFailure(String errorMessage) {
                    nativeExpressAdInterf = null;
                }
            });
        }
    }


    /**
     * 展示已加载的原生模板广告
     */
    public void showNativeExpressAd(final Activity activity, final MelteFenSlot melteFenSlot,
                                    final NeoShowNativeExpressListener listener) {

        // Null arguments are reported through the listener's show error.
        if (activity == null || melteFenSlot == null || listener == null) {
            listener.onShowError("参数不能为空");
            return;
        }

        if (!MelteFenSDKInside.initialized) {
            listener.onShowError("SDK未完成初始化");
            return;
        }

        if (!Advertisement.getNativeExpressisLoad()) {//原生模板广告是否已加载
            listener.onShowError("未加载原生模板广告");
            return;
        }

        if (nativeExpressAdInterf == null || nativeExpressSlot == null) {
            listener.onShowError("未加载原生模板广告");
            return;
        }

        // The ids of the loaded source are copied into the caller's slot, so the adapter shows
        // with the caller's object but the loaded source's ids.
        melteFenSlot.setAdSdkId(nativeExpressSlot.getAdSdkId());
        melteFenSlot.setCoreId(nativeExpressSlot.getCoreId());
        melteFenSlot.setSourceId(nativeExpressSlot.getSourceId());
        melteFenSlot.setGroupId(nativeExpressSlot.getGroupId());
        melteFenSlot.setSameDay(nativeExpressSlot.getSameDay());
        nativeExpressAdInterf.showNativeExpressAd(activity, melteFenSlot, listener, new AdShowListener() {

            @Override
            public void onAdShowSuccess() {
                updateAdShowTime(mContext, melteFenSlot.getSourceId(), melteFenSlot.getSameDay());
                Advertisement.removeAllFailSourceId();
                // Success and failure both clear the loaded marker, so each load allows only one
                // show attempt.
                Advertisement.removeNativeExpressisLoad();
            }

            @Override
            public void onFailure(String errorMessage) {
                Advertisement.removeNativeExpressisLoad();
                Advertisement.addFailSourceId(melteFenSlot.getSourceId());
            }
        });

        // The stored references are cleared right after show starts, so each loaded native-express
        // ad can be shown only once, even when the show later fails; the listener above reads the
        // source from the caller's slot, which holds a copy.
        nativeExpressAdInterf = null;
        nativeExpressSlot = null;
    }


    /**
     * Saved by getLoadRewardVideoSource only when an adapter exists, and read by
     * showRewardVideoAd.
     */
    AdInterf rewardVideoAdInterf;
    MelteFenSlot rewardVideoSlot;

    /**
     * 加载激励视频
     */
    public void loadRewardVideoAd(final Activity activity,final MelteFenSlot slot,
                                   final NeoLoadRewardVideoAdListener listener) {

        // No null checks on the arguments; the init and activation checks match the full-screen
        // loader.
        if (!initialized) {
            listener.onRewardVideoError("SDK未完成初始化");
            return;
        }

        if (!is_activate) {
            if (activating == false) {
                instance.init(instance.appId, instance.appKey, null);
                listener.onRewardVideoError("SDK重新激活，请稍后重试。");
            } else {
                listener.onRewardVideoError("SDK初始化中，请在初始化完成后调取广告。");
                return;
            }
        } else {
            loadRewardVideoAdNow(activity, slot, listener);
        }

    }

    /**
     * 加载激励广告
     */
    private void loadRewardVideoAdNow(final Activity adActivity,final MelteFenSlot melteFenSlot,
                                       final NeoLoadRewardVideoAdListener neoLoadRewardVideoAdListener) {
        // A load that is already running or showing is refused through the error callback, with
        // the reason as the message.
        if (rewardVideoIsloading) {
            neoLoadRewardVideoAdListener.onRewardVideoError("激励视频广告正在加载中");
            return;
        }

        if (rewardVideoIsShowing) {
            neoLoadRewardVideoAdListener.onRewardVideoError("请在广告关闭后调用本方法");
            return;
        }

        // Checked after the loading and showing guards, so an ad on screen is refused even if the
        // marker is still set.
        if (Advertisement.getRVADisLoad()) {//激励视频广告是否已加载
            neoLoadRewardVideoAdListener.onRewardVideoLoaded("激励视频广告已加载");
            return;
        }

        Advertisement.addRewardVideoMelteFenSlot(melteFenSlot);//记录需要加载激励视频的广告配置

        //先查询sense，获取对应的广告源
        final String senseId = melteFenSlot.getSenseId();
        // Unlike the full-screen path, the loading flag is not set until getLoadRewardVideoSource
        // picks a source.
        if (Advertisement.isLoadSenseInfoList(senseId)) {//根据senseid判断广告源是否存在
            //如果存在，直接调用load方法加载广告
            getLoadRewardVideoSource(adActivity, melteFenSlot, neoLoadRewardVideoAdListener);
        } else {
            instance.getSense(mContext, senseId, new SenseListener() {

                @Override
                public void onGetSenseSuccess(SenseResponse result) {

                    if (result.getRetCode() == 200) {
                        getLoadRewardVideoSource(adActivity, melteFenSlot, neoLoadRewardVideoAdListener);
                    } else if (result.getRetCode() == ErrorCode.TOKEN_OVERDUE) {
                        instance.init(instance.appId, instance.appKey, null);
                        onFailure(ErrorCode.TOKEN_OVERDUE, "code=301 (token过期) 请稍后重试");
                    } else {
                        onFailure(result.getRetCode(), "");
                    }
                }

                @Override
                public void onFailure(int errorCode, String errorMessage) {
                    LogUtil.e("melteFenSdk", "根据广告位获取具体广告sdk失败 errorMessage:" + errorMessage);
                    rewardVideoIsloading = false;
                    neoLoadRewardVideoAdListener.onRewardVideoError("广告位获取失败");
                    // Re-activates when there is no token or the token has expired; for a
                    // TOKEN_OVERDUE result init has already run in onGetSenseSuccess, so it runs
                    // twice. With initCount at 0 both calls pass the cap and two activations
                    // start.
                    if (TextUtils.isEmpty(getToken()) || errorCode == ErrorCode.TOKEN_OVERDUE) {
                        instance.init(instance.appId, instance.appKey, null);
                    }
                }
            });
        }
    }

    /**
     * 从服务器获取到广告源，调取load方法加载广告(激励视频)
     */
    private void getLoadRewardVideoSource(final Activity adActivity, final MelteFenSlot melteFenSlot,
                                           final NeoLoadRewardVideoAdListener neoLoadRewardVideoAdListener) {

        // Same first-entry choice and failed-source reset as the other loaders.
        List<AdShowList> list = Advertisement.getAdList(melteFenSlot.getSenseId());//从广告源ID列表中获取广告ID
        if (list.size() == 0) {
            rewardVideoIsloading = false;
            LogUtil.e("melteFenSdk", "激励视频加载无可用广告源");
            Advertisement.removeAllFailSourceId();
            neoLoadRewardVideoAdListener.onRewardVideoError("激励视频无可用广告源");
        } else if (list.size() > 0) {
            rewardVideoIsloading = true;
            final String sourceId = list.get(0).getSourceId();
            final String sameDay = list.get(0).getSameDay();
            final int adSdkId = list.get(0).getAdSdkId();
            final String coreId = list.get(0).getCoreId();
            String groupId = list.get(0).getGroupId();

            melteFenSlot.setAdSdkId(adSdkId);
            melteFenSlot.setCoreId(coreId);
            melteFenSlot.setSourceId(sourceId);
            melteFenSlot.setGroupId(groupId);
            melteFenSlot.setSameDay(sameDay);

            final AdInterf adInterf = AdFactory.produceAd(AdFactory.getAdTypeClassName(adSdkId));//根据广告SDK id获取相应的广告
            // A missing adapter marks the source failed and leaves the saved adapter and slot from
            // any earlier load untouched.
            if (adInterf == null) {
                rewardVideoIsloading = false;
                Advertisement.addFailSourceId(sourceId);
                LogUtil.e("melteFenSdk", "adInterf 不存在");
                neoLoadRewardVideoAdListener.onRewardVideoError("激励视频无可用广告源");
            } else {
                // Stored before the load starts so the callbacks and showRewardVideoAd find them.
                this.rewardVideoSlot = melteFenSlot;
                rewardVideoAdInterf = adInterf;
                adInterf.loadRewardVideoAd(adActivity, melteFenSlot, new AdVideoLoadListener() {

                    // For reward video the cached callback is where the ad counts as loaded: the
                    // marker is set and the caller is told. onAdLoadSuccess only clears the
                    // loading flag, so the caller hears nothing until the adapter reports the
                    // cache.
                    @Override
                    public void onAdLoadCached() {
                        LogUtil.i("melteFenSdk", "激励视频广告已缓存到本地");
                        Advertisement.addRVAdisLoad(1);
                        rewardVideoIsloading = false;
                        neoLoadRewardVideoAdListener.onRewardVideoLoaded("激励视频广告加载成功");
                    }

                    @Override
                    public void onAdLoadSuccess() {
                        rewardVideoIsloading = false;
                        LogUtil.i("melteFenSdk", "激励视频广告加载成功");
                    }

                    @Override
                    public void onFailure(String errorMessage) {
                        LogUtil.e("melteFenSdk", "激励视频加载失败 sdkID:" + adSdkId + "   message:" + errorMessage);
                        Advertisement.addFailSourceId(sourceId);
                        rewardVideoIsloading = false;
                        // Only the adapter is dropped; the slot stays set, but showRewardVideoAd
                        // checks both and reports that nothing is loaded.
                        rewardVideoAdInterf = null;
                        neoLoadRewardVideoAdListener.onRewardVideoError("激励视频广告加载失败");


                    }
                });
            }
        }
    }

    /**
     * 加载 Banner广告
     */
    public void loadBannerAd(final Activity bannerActivity, final MelteFenSlot melteFenSlot,
                             final NeoBannerAdListener neoBannerAdListener) {

        // Banners, like splash ads, keep no load state: the adapter loads and shows them in one
        // call, so there is no loading flag and no separate show method.
        if (bannerActivity == null || melteFenSlot == null || neoBannerAdListener == null) {
            neoBannerAdListener.onBannerError("参数不能为空");
            return;
        }
        if (!MelteFenSDKInside.initialized) {
            neoBannerAdListener.onBannerError("SDK未完成初始化");
            return;
        }
        if (!MelteFenSDKInside.is_activate) {
            if (MelteFenSDKInside.activating == false) {
                instance.init(instance.appId, instance.appKey, null);
                neoBannerAdListener.onBannerError("SDK重新激活，请稍后重试。");
            } else {
                neoBannerAdListener.onBannerError("SDK初始化中，请在初始化完成后调取广告。");
                return;
            }
        } else {

            final String senseId = melteFenSlot.getSenseId();
            if (Advertisement.isLoadSenseInfoList(senseId)) {
                loadBannerAd2(bannerActivity, melteFenSlot, neoBannerAdListener);
            } else {
                instance.getSense(mContext, senseId, new SenseListener() {

                    @Override
                    public void onGetSenseSuccess(SenseResponse result) {
                        if (result.getRetCode() == 200) {
                            LogUtil.i("melteFenSdk", "根据广告位获取具体广告sdk成功");
                            loadBannerAd2(bannerActivity, melteFenSlot, neoBannerAdListener);
                        } else if (result.getRetCode() == ErrorCode.TOKEN_OVERDUE) {
                            instance.init(instance.appId, instance.appKey, null);
                            onFailure(ErrorCode.TOKEN_OVERDUE, "code=301 (token过期) 请稍后重试");
                        } else {
                            onFailure(result.getRetCode(), "");
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMessage) {
                        LogUtil.e("melteFenSdk", "根据广告位获取具体广告sdk失败 errorMessage:" + errorMessage);
                        neoBannerAdListener.onBannerError("广告源获取失败");
                    }
                });
            }
        }

    }


    /**
     * 从服务器获取到广告源，调取load方法加载广告（banner）
     */
    private void loadBannerAd2(final Activity bannerActivity, final MelteFenSlot melteFenSlot,
                               final NeoBannerAdListener neoBannerAdListener) {

        List<AdShowList> list = Advertisement.getAdList(melteFenSlot.getSenseId());
        if (list.size() == 0) {
            // An empty list resets the failed set so the next banner call can try every source
            // again.
            Advertisement.removeAllFailSourceId();
            neoBannerAdListener.onBannerError("无可用广告源");

        } else if (list.size() > 0) {
            final String sourceId = list.get(0).getSourceId();
            final String sameDay = list.get(0).getSameDay();
            final int adSdkId = list.get(0).getAdSdkId();
            final String coreId = list.get(0).getCoreId();
            final String groupId = list.get(0).getGroupId();
            melteFenSlot.setAdSdkId(adSdkId);
            melteFenSlot.setCoreId(coreId);
            melteFenSlot.setSourceId(sourceId);
            melteFenSlot.setGroupId(groupId);
            melteFenSlot.setSameDay(sameDay);

            final AdInterf adInterf = AdFactory.produceAd(AdFactory.getAdTypeClassName(adSdkId));
            // A missing adapter ends the call without marking the source failed, so the next call
            // picks the same entry.
            if (adInterf == null) {
                neoBannerAdListener.onBannerError("adInterf 不存在");
                return;
            }
            adInterf.loadBannerAd(bannerActivity, melteFenSlot, neoBannerAdListener,
                    new AdShowListener() {

                        @Override
                        public void onAdShowSuccess() {
                            // Shows are counted per source and day, and the failed set is cleared
                            // after a success.
                            updateAdShowTime(mContext, sourceId, sameDay);
                            Advertisement.removeAllFailSourceId();

                        }

                        @Override
                        public void onFailure(String errorMessage) {
                            Advertisement.addFailSourceId(sourceId);
                        }
                    });
        }
    }


    /**
     * 更新广告曝光次数
     */
    private void updateAdShowTime(Context mContext, String sourceId, String sameDay) {
        // Read-modify-write on the count: a stored 2 becomes 3. Any database exception is printed
        // and swallowed, so ad callbacks never see it.
        try {
            AdShowDao adShowDao = new AdShowDao(mContext);
            int time = adShowDao.getTime(sourceId, sameDay);
            adShowDao.updateAdTime(sourceId, sameDay, time + 1);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 获取已经曝光的次数
     */
    private int getAdShowTime(Context context, String sourceId, String sameDay) {
        // Unlike updateAdShowTime this does not catch exceptions, so database errors reach the
        // caller.
        return new AdShowDao(context).getTime(sourceId, sameDay);
    }


    /**
     * 激活接口返回值
     */

    protected void onActivate(ActivateResponse serverInfo) {
        // The interface and report URLs are saved before is_activate is set, so code that runs
        // once activation is true finds them in LocalStorage.
        LocalStorage localStorage = LocalStorage.getInstance(mContext);
        localStorage.putString("interfaceUrl",
                serverInfo.getInterfaceUrl());
        localStorage.putString("reportUrl",
                serverInfo.getReportUrl());
        is_activate = true;
        // The token is kept in memory and in LocalStorage, which is where getToken falls back to.
        token = serverInfo.getToken();
        LocalStorage.getInstance(mContext)
                .putString("token", token);
        activateUrl = serverInfo.getInterfaceUrl();
        // Only a server value of 1 overrides DEBUG; any other value leaves the packaged setting
        // applied in init.
        Constants.HTTP_DEBUG = serverInfo.getLogShow();// 是否打印log
        if (Constants.HTTP_DEBUG == 1) {
            Constants.DEBUG = Constants.HTTP_DEBUG;
        }
        // Written through instance but read as this.is_show; both refer to the one object.
        instance.is_show = serverInfo.getShow();
        if (is_show) {
            sdkList = serverInfo.getSdkList();
            if (sdkList != null) {
                // Each listed adapter is initialized with its own id and key; the local appId and
                // appKey hide the fields of the same names inside this loop.
                for (int i = 0; i < sdkList.size(); i++) {
                    int sdkId = sdkList.get(i).getAdSdkId();
                    String appId = sdkList.get(i).getSdkInitId();
                    String appKey = sdkList.get(i).getSdkInitKey();
                    AdFactory.initAdInstance(mContext, sdkId, appId, appKey);

                }
            }
            try {
                AdShowDao adShowDao = new AdShowDao(mContext);
                // The server's sameDay value is passed to AdShowDao.deleteData; a database error
                // is printed and skipped so the success callback below still runs.
                adShowDao.deleteData(serverInfo.getSameDay());
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        // Success is reported even when is_show is false and no adapter was set up; the listener
        // is null after destory or after a retry init.
        if (initializeListener != null) {
            initializeListener.onInitializeSuccess();
        }

    }


    public void showFullScreenVideoAd(final Activity showFullScreenVideoActivity
            , final NeoShowFullScreenVideoAdListener neoShowFullScreenVideoAdListener) {

        // Same guard order as showInterstitialAd: loading, showing, loaded marker, then the saved
        // adapter and slot.
        if (fullScreenVideoIsLoading) {

            neoShowFullScreenVideoAdListener.onFullScreenVideoVideoError("全屏视频广告正在加载中");
            return;
        }
        if (fullScreenVideoIsShowing) {
            neoShowFullScreenVideoAdListener.onFullScreenVideoVideoError("全屏视频广告正在显示中");
            return;
        }
        if (!Advertisement.getFSVADisLoad()) {
            neoShowFullScreenVideoAdListener.onFullScreenVideoVideoError("未加载全屏视频广告");
            return;
        }
        if (fullScreenVideoAdInterf != null && fullScreenVideoSlot != null) {
            // Set before the adapter call; each of the three callbacks clears it.
            fullScreenVideoIsShowing = true;
            fullScreenVideoAdInterf.showFullScreenVideoAd(showFullScreenVideoActivity
                    , fullScreenVideoSlot
                    , neoShowFullScreenVideoAdListener, new AdVideoShowListener() {

                        @Override
                        public void onAdShowSuccess() {

                            fullScreenVideoIsShowing = false;
                            LogUtil.i("melteFenSdk", "该全屏视频广告源曝光成功");
                            updateAdShowTime(showFullScreenVideoActivity
                                    , fullScreenVideoSlot.getSourceId(), fullScreenVideoSlot.getSameDay());
                            // After a success the loaded marker is cleared, so a new load is
                            // needed before the next show.
                            Advertisement.removeAllFSVAdisLoad();
                            Advertisement.removeAllFailSourceId();

                        }

                        @Override
                        public void onAdShowFailure(String errorMessage) {

                            fullScreenVideoIsShowing = false;
                            // Both failure callbacks clear the marker and mark the source failed,
                            // so after a failed show the next load moves on to another source.
                            Advertisement.removeAllFSVAdisLoad();
                            Advertisement.addFailSourceId(fullScreenVideoSlot.getSourceId());
                            LogUtil.e("melteFenSdk", "该全屏视频广告源曝光失败，原因：" + errorMessage);
                        }

                        @Override
                        public void onFailure(String errorMessage) {
                            fullScreenVideoIsShowing = false;
                            Advertisement.removeAllFSVAdisLoad();
                            Advertisement.addFailSourceId(fullScreenVideoSlot.getSourceId());
                            LogUtil.e("melteFenSdk", "该全屏视频广告源曝光失败，原因：" + errorMessage);

                        }
                    });
        } else {
            // This branch covers a missing full-screen adapter or slot.
            neoShowFullScreenVideoAdListener.onFullScreenVideoVideoError("未加载全屏视频广告");
        }
    }

    /**
     * 展示激励视频
     */
    public void showRewardVideoAd(final Activity showRewardVideoActivity
            , final NeoShowRewardVideoAdListener neoShowRewardVideoAdListener) {

        // Same guard order as the full-screen show, reported through onVideoError.
        if (rewardVideoIsloading) {
            neoShowRewardVideoAdListener.onVideoError("激励视频广告正在加载中");
            return;
        }

        if (rewardVideoIsShowing) {
            neoShowRewardVideoAdListener.onVideoError("激励视频广告正在显示中");
            return;
        }

        if (!Advertisement.getRVADisLoad()) {
            neoShowRewardVideoAdListener.onVideoError("未加载激励视频广告");
            return;
        }

        if (rewardVideoAdInterf != null && rewardVideoSlot != null) {
            // The static showing flag also makes loadRewardVideoAdNow refuse new loads until one
            // of the callbacks below clears it.
            rewardVideoIsShowing = true;
            rewardVideoAdInterf.showRewardVideoAd(showRewardVideoActivity, rewardVideoSlot
                    , neoShowRewardVideoAdListener, new AdVideoShowListener() {

                        @Override
                        public void onAdShowSuccess() {
                            rewardVideoIsShowing = false;
                            LogUtil.i("melteFenSdk", "该激励视频广告源曝光成功");
                            updateAdShowTime(showRewardVideoActivity, rewardVideoSlot.getSourceId(), rewardVideoSlot.getSameDay());
                            // Clearing the loaded marker means each reward load allows at most one
                            // successful show.
                            Advertisement.removeAllRVAdisLoad();
                            Advertisement.removeAllFailSourceId();


                        }

                        @Override
                        public void onAdShowFailure(String errorMessage) {
                            rewardVideoIsShowing = false;
                            // Any show failure clears the marker and marks the source failed, so
                            // the caller must load again and the next load skips this source.
                            Advertisement.removeAllRVAdisLoad();
                            Advertisement.addFailSourceId(rewardVideoSlot.getSourceId());
                            LogUtil.e("melteFenSdk", "该激励视频广告源曝光失败." + errorMessage);

                        }

                        @Override
                        public void onFailure(String errorMessage) {
                            rewardVideoIsShowing = false;
                            Advertisement.removeAllRVAdisLoad();
                            Advertisement.addFailSourceId(rewardVideoSlot.getSourceId());
                            LogUtil.e("melteFenSdk", "该激励视频广告源曝光失败：" + errorMessage);

                        }
                    });
        } else {
            neoShowRewardVideoAdListener.onVideoError("未加载激励视频广告");
        }
    }

    public void loadNativeAd(Activity nativeActivity, MelteFenSlot melteFenSlot, NeoNativeAdListener neoNativeAdListener) {

    }


}
