/*
 * Numeric ad network identifiers and the set of ad format names.
 */
package com.meltefen.ad;

public class AdConfig {
    public final static int AD_TOP_ON = 8;

    public enum AdType {
        adSplash, adBanner, adInteraction, adNative, adNativeExpress, adRewardVideo, adFullScreenVideo
    }
}
