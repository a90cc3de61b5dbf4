/*
 * Carries the settings for one ad load: container views and size values for splash, express,
 * banner and native formats, reward name and amount, user id, orientation, sense id and an
 * ATNativeAdRenderer. Callers fill a Builder through its chained setters and call build, which
 * copies each builder field into a new slot that also keeps a reference to the builder. The ad SDK
 * id, core id, group id, same-day value and source id are not part of the builder and are assigned
 * with setters on the built slot. destory drops the view references from both the slot and its
 * builder.
 */
package com.meltefen.ad.module;

import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.anythink.nativead.api.ATNativeAdRenderer;

public class MelteFenSlot {


    /**
     * Kept so destory can also clear the view fields the builder still holds; without it the
     * builder would keep pointing at those views.
     */
    private Builder builder;
    /**
     * Not copied from the builder; stays 0 until setAdSdkId is called on the built slot.
     */
    private int adSdkId;


    private ViewGroup splashView;
    private int expressViewWidth;//这里指的是开发者传入的宽和高
    private int expressViewHeight;
    /**
     * Filled from setBanerViewHeight and setBannerViewWidth; left at 0 when those are not called.
     */
    private int bannerViewWidth;
    private int bannerViewHeight;

    private ViewGroup nativeView;
    private Button nativeCreative;
    private ImageView nativeDisLike;
    private int viewPadding;

    private  String senseId;
    private String rewardName; //奖励名称
    private int rewardAmount;//奖励数量
    private String userId; //用户id
    private int orientation;//是否横屏
    /**
     * These four strings start as null and are set only through their setters after build.
     */
    private String coreId;
    private String groupId;	// 广告组id
    private String sameDay;
    private String sourceId;	// 源id
    /**
     * Package-private, unlike the other fields; copied from the builder at construction.
     */
    ATNativeAdRenderer nativeRender;

    /**
     * Only the four view fields are released, so the view getters return null afterwards while
     * sizes, ids, reward data and the renderer keep their values.
     */
    public void destory(){
        splashView=null;
        nativeView=null;
        nativeCreative=null;
        nativeDisLike=null;
        if (builder!=null){
            builder.splashView=null;
            builder.nativeView=null;
            builder.nativeCreative=null;
            builder.nativeDisLike=null;
        }
    }

    public int getAdSdkId() {
        return adSdkId;
    }

    public int getBannerViewHeight() {
        return bannerViewHeight;
    }

    public int getBannerViewWidth() {
        return bannerViewWidth;
    }

    public String getCoreId() {
        return coreId;
    }

    public int getExpressViewHeight() {
        return expressViewHeight;
    }

    /**
     * The stored int is widened to float on return.
     */
    public float getExpressViewWidth() {
        return expressViewWidth;
    }

    public String getGroupId() {
        return groupId;
    }

    public Button getNativeCreative() {
        return nativeCreative;
    }

    public ImageView getNativeDisLike() {
        return nativeDisLike;
    }

    public ATNativeAdRenderer getNativeRender(){
        return nativeRender;
    }

    public ViewGroup getNativeView() {

        return nativeView;
    }

    public int getOrientation() {
        return orientation;
    }

    public int getRewardAmount() {
        return rewardAmount;
    }

    public String getRewardName() {
        return rewardName;
    }

    public String getSameDay() {
        return sameDay;
    }

    public String getSenseId() {
        return senseId;
    }

    public String getSourceId() {
        return sourceId;
    }

    public ViewGroup getSplashView() {
        return splashView;
    }

    public String getUserId() {
        return userId;
    }

    public int getViewPadding(){
        return viewPadding;
    }




    public void setAdSdkId(int adSdkId) {
        this.adSdkId = adSdkId;
    }

    public void setCoreId(String coreId) {
        this.coreId = coreId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setSameDay(String sameDay) {
        this.sameDay = sameDay;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    /**
     * Private, so a slot can only come from Builder.build; values are copied at that moment, so
     * later builder setter calls do not change this slot's fields.
     */
    private MelteFenSlot(Builder builder) {
         this.builder=builder;
        this.splashView=builder.splashView;
        this.expressViewWidth=builder.expressViewWidth;
        this.expressViewHeight=builder.expressViewHeight;
        this.bannerViewWidth=builder.bannerViewWidth;
        this.bannerViewHeight=builder.bannerViewHeight;
        this.nativeView=builder.nativeView;
        this.nativeCreative=builder.nativeCreative;
        this.nativeDisLike=builder.nativeDisLike;
        this.senseId = builder.senseId;
        this.rewardName=builder.rewardName;
        this.rewardAmount=builder.rewardAmount;
        this.userId=builder.userId;
        this.orientation=builder.orientation;
        this.nativeRender=builder.nativeRender;
        this.viewPadding=builder.viewPadding;

    }


    /**
     * Each setter stores its argument and returns the same builder, so calls can be chained;
     * fields left unset reach the slot as 0 or null. Each build makes a new slot from the current
     * values, but all slots built from one builder share it, and destory on any of them clears
     * that builder's view fields.
     */
    public static class Builder {
        private ViewGroup splashView;
        private int expressViewWidth;//这里指的是开发者传入的宽和高
        private int expressViewHeight;
        private int bannerViewWidth;
        private int bannerViewHeight;

        private ViewGroup nativeView;
        private Button nativeCreative;
        private ImageView nativeDisLike;

        private  String senseId;
        private String rewardName; //奖励名称
        private int rewardAmount;//奖励数量
        private String userId; //用户id
        private int orientation;//是否横屏
        ATNativeAdRenderer nativeRender;
        private int viewPadding;

        public MelteFenSlot build() {

            return new MelteFenSlot(this);
        }

        public Builder setBanerViewHeight(int height) {
            this.bannerViewHeight = height;
            return this;
        }

        public Builder setBannerViewWidth(int width) {
            this.bannerViewWidth = width;
            return this;
        }

        public Builder setExpressViewHeight(int height) {
            this.expressViewHeight = height;
            return this;
        }

        public Builder setExpressViewWidth(int width) {
            this.expressViewWidth = width;
            return this;
        }

        public Builder setNativeCreative(Button nativeCreative) {
            this.nativeCreative = nativeCreative;
            return this;
        }

        public Builder setNativeDisLike(ImageView nativeDisLike) {
            this.nativeDisLike = nativeDisLike;
            return this;
        }

        public Builder setNativeRender(ATNativeAdRenderer nativeRender){
            this.nativeRender=nativeRender;
            return this;
        }

        public Builder setNativeView(ViewGroup nativeView) {
            this.nativeView = nativeView;
            return this;
        }

        /**
         * Stored as given; nothing here checks the value's range.
         */
        public Builder setOrientation(int orientation){
            this.orientation=orientation;
            return this;
        }

        public Builder setRewardAmount(int num) {
            this.rewardAmount = num;
            return this;
        }

        public Builder setRewardName(String name) {
            this.rewardName = name;
            return this;
        }


        public Builder setSenseId(String senseId) {
            this.senseId = senseId;
            return this;
        }
        public Builder setSplashView(ViewGroup viewGroup) {
            this.splashView = viewGroup;
            return this;
        }


        public Builder setUserId(String userId) {
            this.userId = userId;
            return this;
        }

    }
}
