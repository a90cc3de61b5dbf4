package com.fentalix.mobiadsdk.config;

/**
 * 广告配置信息
 */
public class AdConfig {

    /**
     * 竖版
     */
    public static int VERTICAL = 1;

    /**
     * 横版
     */
    public static int LANDSCAPE = 2;
}
