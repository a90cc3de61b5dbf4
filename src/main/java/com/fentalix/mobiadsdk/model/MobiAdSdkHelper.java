/*
 * Activates an ad SDK, caches its ad lists and picks which ad to show next. activate posts the app
 * credentials and stores the returned token, server URLs and ad-sense lists in static fields, then
 * clears old play records and cached files. getAdList serves an ad-sense's ads from that cache and
 * falls back to getNetAd, which reloads every sense from the server. getAdFromAdList picks one ad
 * per type by rotating past the last played id, honouring per-ad play limits counted in AdShowDao
 * and skipping ids in the shared failure list. loadRewardVideo uses that pick to cache a rewarded
 * video, retrying with the next ad on each download failure.
 */
package com.fentalix.mobiadsdk.model;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.fentalix.mobiadsdk.bean.Ad;
import com.fentalix.mobiadsdk.bean.AdSense;
import com.fentalix.mobiadsdk.callback.ActivateCallBack;
import com.fentalix.mobiadsdk.callback.LoadAdCallBack;
import com.fentalix.mobiadsdk.callback.LoadVideoCallBack;
import com.fentalix.mobiadsdk.config.Constants;
import com.fentalix.mobiadsdk.db.AdShowDao;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.core.ErrorCodes;
import app.net.HttpPostTask;
import app.net.ResultCallback;
import ads.download.ApkDownloader;
import ads.download.VideoCacheLoader;
import app.report.core.util.PrefStore;
import app.report.core.util.SdkLog;
import app.report.core.model.request.AdRequest;
import mimetro.mimetro.mimetro.neo_int.response.ActivationParser;
import mimetro.mimetro.mimetro.neo_int.response.ActivationResponse;
import mimetro.mimetro.mimetro.neo_int.response.AdSenseParser;
import mimetro.mimetro.mimetro.neo_int.response.AdSenseResponse;

import org.json.JSONObject;

/**
 * A single shared helper comes from getMobiAdSdkHelp. Most of its data lives in static fields, so
 * every instance sees the same activation and ad lists.
 */
public class MobiAdSdkHelper {
    /**
     * Holds the list and callback of the current rewarded-video load, so a failed download can
     * call loadRewardVideo again with the same arguments.
     */
    public List<Ad> reAdList;
    public static LoadVideoCallBack reCallBack;
    /**
     * Created lazily. It is volatile so that the double-checked creation in getMobiAdSdkHelp
     * publishes a fully built object to other threads.
     */
    public static volatile MobiAdSdkHelper sdkHelp;
    /**
     * Set only by a successful activation (code 200) and reset to null by any failed one.
     * getNetAd, cleanCache, getAdFromAdList and updateAdShowTime read its token and sameday value.
     */
    public static ActivationResponse activateResponse;
    /**
     * Lists all ad-senses the SDK knows. Activation fills it first, and getNetAd later replaces it
     * as a whole; getLocalAd searches it by ad-sense id.
     */
    public static List<AdSense> adSenseList;
    /**
     * Ids whose load failed in the current selection round; getAdFromAdList skips them. The list
     * is cleared when a pick finds nothing or a reward video caches successfully. Duplicates may
     * be added, since isFailAd only checks membership.
     */
    public static List<String> failAdID = new ArrayList<String>();
    /**
     * True from just before the activation request is sent until either of its callbacks runs;
     * activate uses it to refuse a second concurrent activation.
     */
    public static boolean isActivating = false;
    public static String lastSplashID = "";//开屏广告，最后一次播放的广告id：用来判断是否重复
    public static String lastBannerID = "";//Banner广告，最后一次播放的广告id：用来判断是否重复
    public static String lastInterstitialID = "";//插屏广告，最后一次播放的广告id：用来判断是否重复
    public static String lastNativeExpressID = "";//信息流广告，最后一次播放的广告id：用来判断是否重复
    public static String lastRewardID = "";//激励视频广告，最后一次播放的广告id：用来判断是否重复

    /**
     * Records a failed ad id. The id is dropped only if the list reference is null.
     */
    public static synchronized  void addFailAd(String id) {
        if (failAdID != null)
            failAdID.add(id);
    }
    /**
     * Tests membership in failAdID one entry at a time. A null or empty id counts as failed, so
     * such ads are never chosen.
     */
    private boolean isFailAd(String id) {
        boolean isFail = false;
        if (TextUtils.isEmpty(id)) return true;//空标识为失败广告
        for (int i = 0; i < failAdID.size(); i++) {
            if (id.equals(failAdID.get(i))) {
                isFail = true;
                break;
            }
        }
        return isFail;
    }

    public synchronized  void cleanFailAd() {
        if (failAdID != null)
            failAdID.clear();
    }

    /**
     * The first, unlocked test skips the lock once the instance exists. The second test inside the
     * lock stops two threads that both saw null from each creating a helper.
     */
    public static MobiAdSdkHelper getMobiAdSdkHelp() {
        if (sdkHelp == null) {
            synchronized (MobiAdSdkHelper.class) {
                if (sdkHelp == null) {
                    sdkHelp = new MobiAdSdkHelper();
                }
            }
        }
        return sdkHelp;
    }

    /**
     * Activates the SDK asynchronously. The callback gets onActivate after a 200 response and
     * onFailure with a message otherwise. An empty appId or appKey fails at once and sends no
     * request.
     */
    public  void activate(final String appId, final String appKey, int adsenseStyle, final ActivateCallBack callBack) {
        SdkLog.logInfoForce("开始激活 appId:" + appId + " appKey:****" + " adsenseStyle:" + adsenseStyle);
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {
            if (callBack != null) {
                callBack.onFailure(-1, "appid 或 appkey 不能为空");
            }
            return;
        }
        if (isActivating && callBack != null) {
            callBack.onFailure(-1, "正在激活中，请不要重复激活。");
            return;
        }
        // The request body is built from the shared application context, so
        // MobiAdSdkInside.aContext must be set before activation.
        JSONObject body = AdRequest.buildRequest(MobiAdSdkInside.aContext, appId, appKey, adsenseStyle);
        HttpPostTask<ActivationResponse> task = new HttpPostTask<ActivationResponse>(MobiAdSdkInside.aContext, new ActivationParser(), new ResultCallback<ActivationResponse>() {
            @Override
            public void onSuccess(ActivationResponse pojo) {
                // Both callbacks clear the flag first, so a new activation is allowed whatever the
                // outcome.
                isActivating = false;
                if (pojo == null) {
                    SdkLog.logErrorForce("激活失败,数据解析异常。");
                    activateResponse = null;
                    adSenseList = null;
                    if (callBack != null) {
                        callBack.onFailure(-1, "激活失败:数据解析异常");
                    }
                    return;
                }
                int responseCode = pojo.getCode();
                if (responseCode == 200) {
                    SdkLog.logInfo("激活解析成功");

                    // Both caches are dropped before the new response is stored, so old and new
                    // activation data never mix.
                    activateResponse = null;
                    adSenseList = null;
                    activateResponse = pojo;
                    // The saved interfaceUrl sets the base URL of later activation and ad-sense
                    // requests, even for new helper instances.
                    PrefStore pref = PrefStore.of(MobiAdSdkInside.aContext);
                    pref.saveValue("interfaceUrl", pojo.getInterfaceUrl());
                    pref.saveValue("reportUrl", pojo.getReportUrl());

                    adSenseList = pojo.getAdsenseList();

                    // Only the value "1" turns debug on. Any other value clears HTTP_DEBUG but
                    // leaves Constants.DEBUG as it was.
                    if ("1".equals(pojo.getIsdebug())) {
                        Constants.DEBUG = 1;
                        Constants.HTTP_DEBUG = 1;
                    } else {
                        Constants.HTTP_DEBUG = 0;
                    }

                    //清除缓存数据
                    cleanCache();

                    if (callBack != null) {
                        callBack.onActivate();
                    }
                } else {
                    SdkLog.logErrorForce("激活失败   errorCode: " + responseCode + "  errorMessage: " + pojo.getMessage());
                    activateResponse = null;
                    adSenseList = null;
                    if (callBack != null) {
                        callBack.onFailure(-1, "激活失败:" + pojo.getMessage());
                    }
                }

            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                isActivating = false;
                SdkLog.logErrorForce("激活失败   errorCode: " + errorCode + "  errorMessage: " + errorMessage);
                activateResponse = null;
                adSenseList = null;
                if (callBack != null) {
                    callBack.onFailure(errorCode, "激活失败:" + errorMessage);
                }
            }
        });
        // Set after the task is built but before execute, so the flag is already true when the
        // request starts.
        isActivating = true;
        PrefStore pref = PrefStore.of(MobiAdSdkInside.aContext);
        String interfaceUrl = pref.getValue("interfaceUrl", "");
        String url;
        // Uses the built-in activation URL when no interfaceUrl has been saved or the saved value
        // is the literal text "null". Otherwise the init path is appended to the saved base.
        if (TextUtils.isEmpty(interfaceUrl) || "null".equals(interfaceUrl)) {
            url = Constants.url_activate;
        } else {
            url = interfaceUrl + "/rocad-api/neomobi/api/init";
        }
        task.execute(url, body.toString());
    }


    /**
     * Picks the next rewarded ad (type 5), caches its video and reports the local path. On a
     * download failure the ad id goes into failAdID and the method calls itself again, so each
     * retry picks a different ad. Once getAdFromAdList finds none, it clears the failure list and
     * the callback gets onFailure. Example: if ads A and B both fail, the loads run A, then B,
     * then report no data.
     */
    public  void loadRewardVideo(List<Ad> adList, LoadVideoCallBack callBack) {
        reAdList = adList;
        reCallBack = callBack;
        final Ad ad = getAdFromAdList(reAdList, 5);
        if (ad != null) {
            VideoCacheLoader.getInstance(MobiAdSdkInside.aContext).load(ad.getVedioUrl(), new LoadVideoCallBack() {
                @Override
                public void onFailure(String errorMessage) {
                    addFailAd(ad.getId());//加入失败广告
                    loadRewardVideo(reAdList, reCallBack);
                }
                @Override
                public void onSuccess(String path) {
                    // An empty path counts as a failed cache but, unlike onFailure, does not retry
                    // another ad.
                    if (!TextUtils.isEmpty(path)) {
                        MobiAdSdkInside.rewardVideoAd = ad;
                        MobiAdSdkInside.rewardVideoAd.setLocalCachePath(path);
                        cleanFailAd();//清除失败广告
                        reCallBack.onSuccess(path);
                    } else {
                        MobiAdSdkInside.rewardVideoAd = null;
                        reCallBack.onFailure("激励视频缓存失败");
                    }
                }
            });
        } else {
            MobiAdSdkInside.rewardVideoAd = null;
            reCallBack.onFailure("暂无广告数据.");
        }
    }

    /**
     * Requests the ad-senses for senseId with the activation token, so activateResponse must be
     * non-null. Every outcome reaches the callback, either as onSuccess with that sense's ads or
     * as onFailure with ErrorCodes.errorCode.
     */
    private void getNetAd(final String senseId, final LoadAdCallBack callBack) {
        JSONObject obj = AdRequest.buildTokenRequest(MobiAdSdkInside.aContext, senseId, activateResponse.getToken(), MobiAdSdkInside.appId, MobiAdSdkInside.appKey);
        if (obj == null) {
            callBack.onFailure(ErrorCodes.errorCode, "创建参数错误");
            return;
        }
        HttpPostTask<AdSenseResponse> task = new HttpPostTask<AdSenseResponse>(MobiAdSdkInside.aContext, new AdSenseParser(), new ResultCallback<AdSenseResponse>() {
            @Override
            public void onSuccess(AdSenseResponse pojo) {
                if (pojo != null) {
                    int responseCode = pojo.getRetCode();
                    // Only a 200 code with a non-empty list changes adSenseList. A reply that
                    // lacks senseId still replaces the list and then reports no data.
                    if (responseCode == 200) {
                        List<AdSense> newList = pojo.getAdsenseList();
                        if (newList != null && newList.size() > 0) {
                            // Replaces every sense list in place with the server's list. The clear
                            // only happens when the new list is non-empty, so an empty reply keeps
                            // the old data. An activation without a list starts an empty one.
                            if (adSenseList == null) adSenseList = new ArrayList<AdSense>();
                            adSenseList.clear();
                            adSenseList.addAll(newList);

                            List<Ad> adList = getLocalAd(senseId);
                            if (adList != null) {
                                SdkLog.logInfoForce("到重服务器加载广告列表成功 size=" + adList.size());
                                callBack.onSuccess(getLocalAd(senseId));//返回
                            } else {
                                SdkLog.logErrorForce("到重服务器加载广告列表失败 senseId=" + senseId + " adList=null");
                                callBack.onFailure(ErrorCodes.errorCode, "暂无广告数据");
                            }
                        } else {
                            SdkLog.logErrorForce("到重服务器加载广告列表成功 size=0");
                            callBack.onFailure(ErrorCodes.errorCode, "暂无广告数据");
                        }
                    } else {
                        SdkLog.logErrorForce("到重服务器加载广告列表失败 code:" + responseCode + " message:" + pojo.getMessage());
                        callBack.onFailure(ErrorCodes.errorCode, pojo.getMessage());
                    }
                } else {
                    SdkLog.logErrorForce("到重服务器加载广告列表失败 adsenseResponse等于null");
                    callBack.onFailure(ErrorCodes.errorCode, "广告加载失败");
                }
            }
            @Override
            public void onFailure(int errorCode, String errorMessage) {
                SdkLog.logErrorForce("广告加载失败" + "   errorCode: " + errorCode + "  errorMessage: " + errorMessage);
                callBack.onFailure(ErrorCodes.errorCode, "广告加载失败" + "   errorCode: " + errorCode + "  errorMessage: " + errorMessage);
            }
        });
        // Chooses the base URL the same way activate does, but with the ad-sense path instead of
        // init.
        PrefStore pref = PrefStore.of(MobiAdSdkInside.aContext);
        String interfaceUrl = pref.getValue("interfaceUrl", "");
        String url;
        if (TextUtils.isEmpty(interfaceUrl) || "null".equals(interfaceUrl)) {
            url = Constants.url_get_adsense;
        } else {
            url = interfaceUrl + "/rocad-api/neomobi/api/getAdsense";
        }
        task.execute(url, obj.toString());
    }
    /**
     * Returns the ad list of the first ad-sense whose id equals key. It returns null when the list
     * is missing or nothing matches, and the list it returns may itself be empty.
     */
    private  List<Ad> getLocalAd(String key){
        if(adSenseList != null){
        for (AdSense adSense : adSenseList) {
            if (key.equals(adSense.getAdsenseid())) {
                return adSense.getAdList();
            }
        }
        }
        return null;
    }


    public  void printAdInfo(Ad mAd) {
        if (mAd != null) {
            SdkLog.logInfoForce("##------------------广告信息----------------------");
            SdkLog.logInfoForce(mAd.toString());
            SdkLog.logInfoForce("------------------------------------------------##");
        }
    }

    /**
     * 清除已经播放过的广告信息,及缓存视频
     */
    public  void cleanCache() {
        // Runs after each successful activation. Any exception is caught and logged, so activation
        // still reports success.
        try {
            if (activateResponse == null) return;
            //清除广告播放信息
            AdShowDao dao = new AdShowDao(MobiAdSdkInside.aContext);
            // Passes the activation's sameday value to AdShowDao.deleteBefore. The same value keys
            // play counts in getAdShowTime and updateAdShowTime.
            dao.deleteBefore(activateResponse.getSameday());
            //清除缓存视频
            VideoCacheLoader.getInstance(MobiAdSdkInside.aContext).deleteCachedVideo();
            //清除下载apk
            String path = ApkDownloader.getApkDirectory();
            // Deletes only the files directly inside the download directory, not the directory
            // itself.
            File file = new File(path);
            if (file.exists()) {
                for (File apk : file.listFiles()) {
                    apk.delete();
                }
            }
            SdkLog.logInfoForce("清除缓存数据,成功");
        } catch (Exception e) {
            SdkLog.logInfoForce("清除缓存数据,失败：" + e.getMessage());
        }
    }

    /**
     * Returns cached ads when the sense has at least one. A missing or empty list goes to the
     * server through getNetAd, which replaces adSenseList for every sense.
     */
    public void getAdList(String senseId, LoadAdCallBack callBack) {
        List<Ad> list = getLocalAd(senseId);
        if (list != null && list.size() > 0) {
            SdkLog.logInfoForce("返回本地广告列表：adList size=" + list.size());
            callBack.onSuccess(list);
        } else {
            SdkLog.logInfoForce("到重服务器加载广告列表 senseId：" + senseId);
            getNetAd(senseId, callBack);
        }
    }

    /**
     * Returns the first ad in list order that meets three tests. It must not be the last one
     * played for this type, unless it is the list's final entry. It must have been shown fewer
     * times than its getPlayerTimes in the current sameday period, and it must not have failed.
     * Types 1 to 5 each keep their own last-played id; any other type matches nothing and returns
     * null. Example: with list A, B and last id A, the pick is B. On the next call the last id B
     * is the final entry, so the scan from index 0 gives A again.
     */
    public Ad getAdFromAdList(List<Ad> adList,int type) {//获取一组广告（轮训）
        Ad ad = null;
        for (int i = 0; adList != null && i < adList.size(); i++) {
            int count = adList.size();
            Ad candidate = adList.get(i);
            String id = candidate.getId();//当前播放 的id
            if (type == 1) {//splash
                if (id.equals(lastSplashID) && i < count - 1) {//当前播放的 == 最后一次播放的  并且不是广告列表里的最后一个
                    SdkLog.logInfoForce("播放下一个 1");
                } else if (getAdShowTime(id, activateResponse.getSameday()) < candidate.getPlayerTimes() && !isFailAd(id)) {
                    lastSplashID = id;
                    ad = candidate;
                    break;
                }
            } else if (type == 2) {//banner
                if (id.equals(lastBannerID) && i < count - 1) {//当前播放的 == 最后一次播放的  并且不是广告列表里的最后一个
                    SdkLog.logInfoForce("播放下一个 2");
                } else if (getAdShowTime(id, activateResponse.getSameday()) < candidate.getPlayerTimes() && !isFailAd(id)) {
                    lastBannerID = id;
                    ad = candidate;
                    break;
                }
            } else if (type == 3) {//inter
                if (id.equals(lastInterstitialID) && i < count - 1) {//当前播放的 == 最后一次播放的  并且不是广告列表里的最后一个
                    SdkLog.logInfoForce("播放下一个 3");
                } else if (getAdShowTime(id, activateResponse.getSameday()) < candidate.getPlayerTimes() && !isFailAd(id)) {
                    lastInterstitialID = id;
                    ad = candidate;
                    break;
                }
            } else if (type == 4) {//native
                if (id.equals(lastNativeExpressID) && i < count - 1) {//当前播放的 == 最后一次播放的  并且不是广告列表里的最后一个
                    SdkLog.logInfoForce("播放下一个 4");
                } else if (getAdShowTime(id, activateResponse.getSameday()) < candidate.getPlayerTimes() && !isFailAd(id)) {
                    lastNativeExpressID = id;
                    ad = candidate;
                    break;
                }
            } else if (type == 5) {//reward
                if (id.equals(lastRewardID) && i < count - 1) {//当前播放的 == 最后一次播放的  并且不是广告列表里的最后一个
                    SdkLog.logInfoForce("播放下一个 5");
                } else if (getAdShowTime(id, activateResponse.getSameday()) < candidate.getPlayerTimes() && !isFailAd(id)) {
                    lastRewardID = id;
                    ad = candidate;
                    break;
                }
            }
        }

        // An empty round clears failAdID, so ads that failed before become eligible on the next
        // call.
        if(ad == null) {
            SdkLog.logInfoForce("没有广告 "+type);
            cleanFailAd();
                      }
        return ad;
    }

    /**
     * Returns 0 when the lookup throws, so a storage error makes the ad look unplayed. Callers
     * pass the activation's sameday value as adToken.
     */
    public int getAdShowTime(String id, String adToken) { //查询广告播放次数
        int time = 0;
        try {
            AdShowDao dao = new AdShowDao(MobiAdSdkInside.aContext);
            time = dao.getShowTime(id, adToken);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return time;
    }

    /**
     * Reads the play count for id in the current sameday period, adds one and saves it. Errors,
     * including those from a missing activation, are only printed, and the count stays unchanged.
     */
    public  static void updateAdShowTime(final String id) {//更新广告播放次数
        try {
            AdShowDao dao = new AdShowDao(MobiAdSdkInside.aContext);
            int time = dao.getShowTime(id, activateResponse.getSameday()) + 1;
            dao.saveShowTime(id, activateResponse.getSameday(), time);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
