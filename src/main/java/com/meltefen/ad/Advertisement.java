/*
 * Keeps process-wide advertising state in static collections: cached show-order lists per
 * placement id, the placement ids that were requested, the source ids that failed, per-format load
 * markers, and the slot objects for interstitial, full-screen video and reward video. Callers
 * record events through the add methods and query them through getAdList, isLoadSenseInfoList,
 * isFailSourceId and the get…isLoad methods. getAdList consults the failure list, so a source
 * added with addFailSourceId drops out of every placement's list until clean or
 * removeAllFailSourceId empties it. Every method is static and synchronized on the class, so calls
 * from different threads run one at a time.
 */
package com.meltefen.ad;

import com.meltefen.ad.module.MelteFenSlot;
import com.meltefen.model.AdShowList;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

public class Advertisement {
    /**
     * Duplicates are kept. One call to removeToAdSenseIdList removes every copy.
     */
    private static LinkedList<String> adSenseIdList = new LinkedList<>();//记录请求过的广告位id
    /**
     * Matched with String.equals in isFailSourceId, which getAdList uses to filter each cached
     * list.
     */
    private static LinkedList<String> adFailSourceIdList = new LinkedList<>();//记录请求失败的广告源id
    /**
     * Maps a placement id to its show-order list; the list object passed in is stored by
     * reference, and a later put for the same id replaces it.
     */
    private static LinkedHashMap<String, List<AdShowList>> adLists = new LinkedHashMap<String, List<AdShowList>>();

    /**
     * These four lists act as flags: only their size is ever read, never their contents, so any
     * added id makes the matching get…isLoad method return true until that list is cleared.
     */
    private static  LinkedList<Integer> isCPAdLoad=new LinkedList<>();
    private static LinkedList<Integer> isRVAdLoad=new LinkedList<>();
    private static LinkedList<Integer> isFSVAdLoad=new LinkedList<>();
    private static LinkedList<Integer> isNativeExpressAdLoad=new LinkedList<>();
    /**
     * Holds at most three slots, under the fixed keys CPAdSdkSlot, FSVAdSdkSlot and RVAdSdkSlot;
     * adding again for a key replaces the earlier slot.
     */
    private static LinkedHashMap<String,MelteFenSlot> adMelteFenSlot=new LinkedHashMap<>();


    /**
     * 保存广告显示列表信息
     */
    public synchronized static void addAdList(String adPlacementId, List<AdShowList> list) {
        adLists.put(adPlacementId, list);
    }


    public synchronized static void addCPAdisLoad(int id){
        isCPAdLoad.add(id);
    }
    public synchronized static void addNativeExpressAdisLoad(int id){
        isNativeExpressAdLoad.add(id);
    }

    public synchronized static void addFSVAdisLoad(int id){
        isFSVAdLoad.add(id);
    }

    public synchronized static void addRVAdisLoad(int id){
        isRVAdLoad.add(id);
    }

    public synchronized static void addFailSourceId(String id){
        adFailSourceIdList.add(id);
    }

    /**
     * Resets the failure list and the four load markers, but leaves the requested placement ids,
     * the cached show-order lists and the stored slots untouched.
     */
    public static synchronized void clean(){
        if (adFailSourceIdList!=null){
            adFailSourceIdList.clear();
        }
        if (isCPAdLoad!=null){
            isCPAdLoad.clear();
        }
        if (isRVAdLoad!=null){
            isRVAdLoad.clear();
        }
        if (isFSVAdLoad!=null){
            isFSVAdLoad.clear();
        }
        if (isNativeExpressAdLoad!=null){
            isNativeExpressAdLoad.clear();
        }
    }

    /**
     * Appends even if the id is already present, so isLoadSenseInfoList keeps returning true for
     * it until removeToAdSenseIdList runs.
     */
    public synchronized static void addToAdSenseIdList(String id) {
        adSenseIdList.add(id);
    }


    public synchronized static void addInterstitialMelteFenSlot(MelteFenSlot melteFenSlot){
        adMelteFenSlot.put("CPAdSdkSlot",melteFenSlot);
    }

    public synchronized static void addFullScreenVideoMelteFenSlot(MelteFenSlot melteFenSlot){
        adMelteFenSlot.put("FSVAdSdkSlot",melteFenSlot);
    }

    public synchronized static void addRewardVideoMelteFenSlot(MelteFenSlot melteFenSlot){
        adMelteFenSlot.put("RVAdSdkSlot",melteFenSlot);
    }

    /**
     * 删除对应广告位缓存的广告列表
     */
    public synchronized static void deleteAdList(String adPlacementId) {
        adLists.remove(adPlacementId);
    }

    /**
     * 根据广告位获取对应的广告显示顺序配置
     */
    public synchronized static List<AdShowList> getAdList(String adPlacementId) {
        // A missing placement yields a new empty list, never null. Sources that isFailSourceId
        // reports are left out; the returned list is a new one, so changes to it are not cached.
        List<AdShowList> list = adLists.get(adPlacementId);
        if (list == null) {
            return new ArrayList<>();
        }
        // Keeps the cached order: sources A, B, C with B marked failed yield A, C.
        List<AdShowList> left = new ArrayList<>();
        for (AdShowList adShowList : list) {
            if (!isFailSourceId(adShowList.getSourceId())) {
                left.add(adShowList);
            }
        }
        return left;
    }


    /**
     * True as soon as addCPAdisLoad has been called once since the last clean or
     * removeAllCPAdisLoad; the stored ids themselves are not compared.
     */
    public synchronized static boolean getCPADisLoad(){
        if (isCPAdLoad.size()>0){
            return  true;
        }
        return false;
    }

    public synchronized static boolean getNativeExpressisLoad(){
        if (isNativeExpressAdLoad.size()>0){
            return  true;
        }
        return false;
    }


    public synchronized static boolean getFSVADisLoad(){
        if (isFSVAdLoad.size()>0){
            return  true;
        }
        return false;
    }

    public synchronized static boolean getRVADisLoad(){
        if (isRVAdLoad.size()>0){
            return  true;
        }
        return false;
    }

    public synchronized static MelteFenSlot getInterstitialMelteFenSlot(){
        // Returns null until addInterstitialMelteFenSlot has been called.
        return adMelteFenSlot.get("CPAdSdkSlot");
    }

    public synchronized static MelteFenSlot getFullScreenVideoMelteFenSlot(){
        return adMelteFenSlot.get("FSVAdSdkSlot");
    }

    public synchronized static MelteFenSlot getRewardVideoMelteFenSlot(){
        return adMelteFenSlot.get("RVAdSdkSlot");
    }

    /**
     * 判断最近是否请求过
     */
    public synchronized static boolean isLoadSenseInfoList(String id) {
        // Linear scan with String.equals; a null id never matches, since equals(null) is false.
        if (adSenseIdList != null) {
            for (int i = 0; i < adSenseIdList.size(); i++) {
                if (adSenseIdList.get(i).equals(id)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 判断该广告源最近是否失败了
     */
    public synchronized static boolean isFailSourceId(String id) {
        // The scan keeps going after a match and returns the flag at the end, which gives the same
        // result as stopping at the first match.
        if (adFailSourceIdList.size()>0) {
            boolean exists=false;
            for (int i=0;i<adFailSourceIdList.size();i++){
                if (adFailSourceIdList.get(i).equals(id)) {
                    exists=true;
                }
            }

            return exists;
        }
        return false;
    }

    /**
     * 移除所有广告源失败记录
     */
    public synchronized static void removeAllFailSourceId() {
       if (adFailSourceIdList!=null){
           adFailSourceIdList.clear();
       }
    }



    /**
     * 移除所有插屏广告加载状态
     */

    public synchronized  static void removeAllCPAdisLoad(){
        if (isCPAdLoad!=null){
            isCPAdLoad.clear();
        }
    }

    /**
     * 移除原生模板广告加载状态
     */
    public synchronized  static void removeNativeExpressisLoad(){
        if (isNativeExpressAdLoad!=null){
            isNativeExpressAdLoad.clear();
        }
    }

    /**
     * 移除所有全屏视频广告加载状态
     */
    public synchronized  static void removeAllFSVAdisLoad() {
        // Clearing only when non-empty has the same effect as the unconditional clear in the other
        // remove methods.
        if (isFSVAdLoad.size()>0){
            isFSVAdLoad.clear();
        }


    }

    /**
     * 移除所有激励视频广告加载状态
     */
    public synchronized  static void removeAllRVAdisLoad(){
        if (isRVAdLoad!=null){

            isRVAdLoad.clear();
        }
    }


    /**
     * 从集合中删除指定占位id
     */
    public synchronized static void removeToAdSenseIdList(String id) {
        // For [a, b, b, c] and id b: at i=1 the first b is removed and i drops to 0, then back to
        // 1, where the second b now sits and is removed too, leaving [a, c].
        if (adSenseIdList.size() > 0) {
            // Removing by index shifts later elements left, so i steps back to read the element
            // that moved into the removed slot.
            for (int i = 0; i < adSenseIdList.size(); i++) {
                if (adSenseIdList.get(i).equals(id)) {
                    adSenseIdList.remove(i);
                    i--;
                }
            }
        }
    }
}
