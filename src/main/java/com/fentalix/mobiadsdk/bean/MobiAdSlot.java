/*
 * Describes one ad request: the caller fills a MobiAdSlot.Builder with a container view, optional
 * native views, express view size, reward details, user id, sense id and orientation, and build()
 * copies those values into a new slot that also keeps the builder. The constructor does not set
 * coreId, adSdkId, groupId or sourceId; they are filled afterwards through their setters.
 * destory() releases the view references held by both the slot and its builder.
 */
package com.fentalix.mobiadsdk.bean;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

public class MobiAdSlot {

    // 声明广告容器
    public ViewGroup viewGroup;
    /**
     * This field and adSdkId, groupId and sourceId are the only ones the constructor leaves
     * untouched, so they hold null or 0 until their setters run.
     */
    public String coreId;
    // adsdk id
    public int adSdkId;
    // 广告源的组id
    public String groupId;
    // adsense的资源Id
    public String sourceId;

    /**
     * Kept so destory() can also clear the views the builder still holds; slots built from one
     * builder share it, so destroying any of them clears the builder's views for the others'
     * future builds.
     */
    public Builder builder;
    public String senseId;
    public View nativeView;
    public Button nativeCreative;
    public ImageView nativeDisLike;
    public String userId;
    public int rewardAmount;
    public String rewardName;

    public float expressViewWidth;
    public float expressViewHeight;

    public int orientation;

    /**
     * Copies the builder's values at build time, so builder setters called afterwards change the
     * builder but not this slot's fields.
     */
    public MobiAdSlot(Builder builder) {
        this.builder = builder;
        this.viewGroup = builder.viewGroup;
        this.expressViewWidth = builder.expressViewWidth;
        this.expressViewHeight = builder.expressViewHeight;
        this.nativeView = builder.nativeView;
        this.nativeCreative = builder.nativeCreative;
        this.nativeDisLike = builder.nativeDisLike;
        this.senseId = builder.senseId;
        this.rewardName = builder.rewardName;
        this.rewardAmount = builder.rewardAmount;
        this.userId = builder.userId;
        this.orientation = builder.orientation;
    }

    /**
     * Nulls the four view references here and in the builder, leaving ids, reward data, sizes and
     * orientation intact; the builder check covers the public field being reassigned, since the
     * constructor cannot store null without first throwing.
     */
    public void destory(){
        viewGroup = null;
        nativeView = null;
        nativeCreative = null;
        nativeDisLike = null;
        if(builder != null){
            builder.viewGroup = null;
            builder.nativeView = null;
            builder.nativeCreative = null;
            builder.nativeDisLike = null;
        }
    }

    public int getAdSdkId() {
        return adSdkId;
    }

    public String getCoreId() {
        return coreId;
    }

    public float getExpressViewHeight() {
        return expressViewHeight;
    }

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

    public View getNativeView() {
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

    public String getSenseId() {
        return senseId;
    }

    public String getSourceId() {
        return sourceId;
    }

    public String getUserId() {
        return userId;
    }

    public ViewGroup getViewGroup() {
        return viewGroup;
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

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    /**
     * Every setter returns this so calls chain, as in new
     * Builder().setSenseId(id).setViewGroup(container).build(); values never set keep Java
     * defaults of null, 0 or 0f.
     */
    public static class Builder{

        public ViewGroup viewGroup;
        public String senseId;
        public View nativeView;
        public Button nativeCreative;
        public ImageView nativeDisLike;
        public String userId;

        public int rewardAmount;
        public String rewardName;

        public float expressViewWidth;
        public float expressViewHeight;

        public int orientation;

        public Builder() {

        }

        public MobiAdSlot build() {
            return new MobiAdSlot(this);
        }

        public Builder setExpressViewHeight(float expressViewHeight) {
            this.expressViewHeight = expressViewHeight;
            return this;
        }

        public Builder setExpressViewWidth(float expressViewWidth) {
            this.expressViewWidth = expressViewWidth;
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

        public Builder setNativeView(View nativeView) {
            this.nativeView = nativeView;
            return this;
        }

        public Builder setOrientation(int orientation) {
            this.orientation = orientation;
            return this;
        }

        public Builder setRewardAmount(int rewardAmount) {
            this.rewardAmount = rewardAmount;
            return this;
        }

        public Builder setRewardName(String rewardName) {
            this.rewardName = rewardName;
            return this;
        }

        public Builder setSenseId(String senseId) {
            this.senseId = senseId;
            return this;
        }

        public Builder setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public Builder setViewGroup(ViewGroup viewGroup) {
            this.viewGroup = viewGroup;
            return this;
        }

    }

    public static class BuilderSuspendAd {

    }

}
