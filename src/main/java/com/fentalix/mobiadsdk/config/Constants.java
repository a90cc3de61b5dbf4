/*
 * Holds the SDK's shared settings: a log tag, debug switches, the two server hosts and the
 * endpoint URLs built from them, the SDK version string and negative error codes.
 */
package com.fentalix.mobiadsdk.config;

public class Constants {

    /**
     * 日志标识
     */
    public static final String LOGTAG = "mobisdklog";

    /***
     * 调试
     */
    public static int DEBUG = 0;

    /**
     * http debug
     */
    public static int HTTP_DEBUG = 0;

    public static String INTERFACE_SERVER_HOST = "https://api.adserver.example";
    public static String REPORT_SERVER_HOST = "https://result.adserver.example";


    /**
     * These URLs are concatenated once, when the class initializes, so assigning a new host
     * afterwards leaves url_activate, url_get_adsense and url_report pointing at the old one.
     */
    public static String url_activate = INTERFACE_SERVER_HOST + "/ad-api/sdk/api/init";
    public static String url_get_adsense = INTERFACE_SERVER_HOST + "/ad-api/sdk/api/getAdsense";

    public static String url_report = REPORT_SERVER_HOST + "/ad-api/sdk/api/report";

    /***
     * 版本信息
     */
    public static String SDK_VERSION = "1.0.2";


    public static String SIGN_DEBUG = "NEO_DEBUG";


    /**
     * 错误码
     */
    public static int ERROR_CODE_SYS = -1;
    public static int ERROR_CODE_NET = -2;
    public static int ERROR_PARSE_RSP = -3;


}
