/*
 * Holds the data of one ad as a serializable bean: twenty-two public fields, all Strings except
 * the int playerTimes, each with a getter and setter that read or write the field with no checks
 * or conversion. Because the fields are public, callers can also read and write them directly, and
 * both routes touch the same storage. toString renders every field in one line.
 */
package com.fentalix.mobiadsdk.bean;

import java.io.Serializable;

/**
 * Serialization covers every field because each is a String or an int; no serialVersionUID is
 * declared, so the runtime derives one from the class's members, and adding, removing or retyping
 * a field makes instances serialized before that change fail to deserialize.
 */
public class Ad implements Serializable{
    public String adclickType;
    public String addescribe;
    public String addownUrl;
    public String adimageUrl;
    public String adinformationUrl;
    public String adpagebuttonUrl;
    public String adpageimageUrl;
    public String adreturnUrl;
    public String adsensePosition;
    public String adsenseStyle;
    public String adsenseSystype;
    public String adtitile;
    public String id;
    public String iocUrl;
    public String packetid;
    public String vedioUrl;
    /**
     * The only field with an initializer: a new Ad reports 1 here while every String field starts
     * null, and setPlayerTimes can overwrite it with any int, including zero or a negative number.
     */
    public int playerTimes = 1;
    public String planId;
    public String sourceId;
    public String localCachePath;
    public String putType;
    public String putPrice;

    /**
     * Does nothing beyond the field initializers, so an Ad has to be filled through its setters or
     * public fields after construction.
     */
    public Ad() {
    }

    public String getAdclickType() {
        return adclickType;
    }

    public String getAddescribe() {
        return addescribe;
    }

    public String getAddownUrl() {
        return addownUrl;
    }

    public String getAdimageUrl() {
        return adimageUrl;
    }

    public String getAdinformationUrl() {
        return adinformationUrl;
    }

    public String getAdpagebuttonUrl() {
        return adpagebuttonUrl;
    }

    public String getAdpageimageUrl() {
        return adpageimageUrl;
    }

    public String getAdreturnUrl() {
        return adreturnUrl;
    }

    public String getAdsensePosition() {
        return adsensePosition;
    }

    public String getAdsenseStyle() {
        return adsenseStyle;
    }

    public String getAdsenseSystype() {
        return adsenseSystype;
    }

    public String getAdtitile() {
        return adtitile;
    }

    public String getId() {
        return id;
    }

    public String getIocUrl() {
        return iocUrl;
    }

    public String getPacketid() {
        return packetid;
    }

    public String getVedioUrl() {
        return vedioUrl;
    }

    public int getPlayerTimes() {
        return playerTimes;
    }

    public String getPlanId() {
        return planId;
    }

    public String getSourceId() {
        return sourceId;
    }

    /**
     * Setters store the argument as given, null included, and return void, so unlike the slot
     * builders' setters they cannot be chained.
     */
    public void setAdclickType(String adclickType) {
        this.adclickType = adclickType;
    }

    public void setAddescribe(String addescribe) {
        this.addescribe = addescribe;
    }

    public void setAddownUrl(String addownUrl) {
        this.addownUrl = addownUrl;
    }

    public void setAdimageUrl(String adimageUrl) {
        this.adimageUrl = adimageUrl;
    }

    public void setAdinformationUrl(String adinformationUrl) {
        this.adinformationUrl = adinformationUrl;
    }

    public void setAdpagebuttonUrl(String adpagebuttonUrl) {
        this.adpagebuttonUrl = adpagebuttonUrl;
    }

    public void setAdpageimageUrl(String adpageimageUrl) {
        this.adpageimageUrl = adpageimageUrl;
    }

    public void setAdreturnUrl(String adreturnUrl) {
        this.adreturnUrl = adreturnUrl;
    }

    public void setAdsensePosition(String adsensePosition) {
        this.adsensePosition = adsensePosition;
    }

    public void setAdsenseStyle(String adsenseStyle) {
        this.adsenseStyle = adsenseStyle;
    }

    public void setAdsenseSystype(String adsenseSystype) {
        this.adsenseSystype = adsenseSystype;
    }

    public void setAdtitile(String adtitile) {
        this.adtitile = adtitile;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIocUrl(String iocUrl) {
        this.iocUrl = iocUrl;
    }

    public void setPacketid(String packetid) {
        this.packetid = packetid;
    }

    public void setVedioUrl(String vedioUrl) {
        this.vedioUrl = vedioUrl;
    }

    public void setPlayerTimes(int playerTimes) {
        this.playerTimes = playerTimes;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public String getLocalCachePath() {
        return localCachePath;
    }

    public void setLocalCachePath(String localCachePath) {
        this.localCachePath = localCachePath;
    }

    public String getPutType() {
        return putType;
    }

    public String getPutPrice() {
        return putPrice;
    }

    public void setPutType(String putType) {
        this.putType = putType;
    }

    public void setPutPrice(String putPrice) {
        this.putPrice = putPrice;
    }

    @Override
    public String toString() {
        // Prints the fields in declaration order, quoting each String but not playerTimes, and a
        // null String appears as the text null inside quotes; for example, an Ad with only id set
        // to "7" starts with Ad{adclickType='null' and contains id='7' and playerTimes=1.
        return "Ad{" +
                "adclickType='" + adclickType + '\'' +
                ", addescribe='" + addescribe + '\'' +
                ", addownUrl='" + addownUrl + '\'' +
                ", adimageUrl='" + adimageUrl + '\'' +
                ", adinformationUrl='" + adinformationUrl + '\'' +
                ", adpagebuttonUrl='" + adpagebuttonUrl + '\'' +
                ", adpageimageUrl='" + adpageimageUrl + '\'' +
                ", adreturnUrl='" + adreturnUrl + '\'' +
                ", adsensePosition='" + adsensePosition + '\'' +
                ", adsenseStyle='" + adsenseStyle + '\'' +
                ", adsenseSystype='" + adsenseSystype + '\'' +
                ", adtitile='" + adtitile + '\'' +
                ", id='" + id + '\'' +
                ", iocUrl='" + iocUrl + '\'' +
                ", packetid='" + packetid + '\'' +
                ", vedioUrl='" + vedioUrl + '\'' +
                ", playerTimes=" + playerTimes +
                ", planId='" + planId + '\'' +
                ", sourceId='" + sourceId + '\'' +
                ", localCachePath='" + localCachePath + '\'' +
                ", putType='" + putType + '\'' +
                ", putPrice='" + putPrice + '\'' +
                '}';
    }
}
