/*
 * Holds the display data of one native ad: title, description, icon and image URLs, an image list,
 * an express flag, an interaction type and the views to render. Most fields are public as well as
 * wrapped in getters and setters, so values can be read or written either way.
 */
package com.meltefen.ad.module;

import android.view.View;

import java.util.List;

public class NeoNativeAd {
    public String desc;
    public boolean isNativeExpress;
    public int interactionType;
    public String iconUrl;
    public String imgUrl ;
    /**
     * Stored by reference: the list passed to setImgList is the same object getImgList returns.
     */
    public List<String> imgList;
    public String title;
    /**
     * getNativeView and getmNativeView both read this field, and setNativeView and setmNativeView
     * both write it, so either pair works.
     */
    public View mNativeView;
    /**
     * Package-private, unlike the other fields; from outside the package it is reached only
     * through getMediaView and setMediaView.
     */
    View mediaView;

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public List<String> getImgList() {
        return imgList;
    }

    public void setImgList(List<String> imgList) {
        this.imgList = imgList;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public View getNativeView() {
        return mNativeView;
    }

    public void setmNativeView(View mNativeView) {
        this.mNativeView = mNativeView;
    }

    public View getmNativeView() {
        return mNativeView;
    }
    public void setNativeView(View mNativeView) {
        this.mNativeView = mNativeView;
    }

    public boolean isNativeExpress() {
        return isNativeExpress;
    }

    public void setNativeExpress(boolean nativeExpress) {
        isNativeExpress = nativeExpress;
    }

    public int getInteractionType() {
        return interactionType;
    }

    public void setInteractionType(int interactionType) {
        this.interactionType = interactionType;
    }

    public View getMediaView() {
        return mediaView;
    }

    public void setMediaView(View mediaView) {
        this.mediaView = mediaView;
    }
}
