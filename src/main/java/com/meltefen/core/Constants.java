/*
 * Holds the SDK's fixed names and version, the server endpoint URLs, the debug switches and the
 * negative error codes that HttpRequest hands to HttpCallback.onFailure.
 */
package com.meltefen.core;

/**
 * Sdk 常量
 */
public class Constants {

	public static final String TOKEN = "token";

	// SDK版本号
	public static final String SDK_VERSION = "3.0.3";

	// 包名
	public static final String SDK_PACKET_NAME = "com.meltefen";
	public static final String FOLDER_NAME="melteFenSdk";

	// 请求服务器地址
	public static String INTERFACE_SERVER_HOST = "https://api.sdk.example/roc-api";

	/**
	 * The url_ fields below are joined from these hosts once, when the class loads, so assigning a
	 * new host later does not change any URL already built.
	 */
	public static String REPORT_SERVER_HOST = "https://api.sdk.example/roc-api";

	// 激活接口
	public static String url_activate = INTERFACE_SERVER_HOST + "/api/init";
	// 补充感知接口
	public static String url_getsense = INTERFACE_SERVER_HOST + "/api/getsense";
	// 数据接口
	public static String url_report = REPORT_SERVER_HOST + "/api/report";

	public static String url_stacktracereport = REPORT_SERVER_HOST
			+ "/api/wrong";


	// 调试开关
	public static int DEBUG;
	
	// 网络请求调试开关
	public static int HTTP_DEBUG = 0;
	
	public static String SIGN_DEBUG = "NEO_DEBUG";

	/**
	 * The three error codes are distinct negatives: -1 for a missing request URL, -2 for a failed
	 * request and -3 for a response the parser rejects.
	 */
	public static int ERROR_CODE_SYS = -1;

	public static int ERROR_CODE_NET = -2;

	public static int ERROR_PARSE_RSP = -3;

}
