/*
 * Reads app and device details from Android system services and gathers them into an
 * ActivateRequest. getDeviceInfo fills the application part from this class's package helpers and
 * PacketUtils, then the device part from Settings.Secure, MacInfo, the telephony lookup, Build
 * fields and getAccessPoint. getIMEI, getPackageName and getVersionName catch exceptions and
 * return a fallback instead of throwing. The IMEI field uses the SDK-level device id when set,
 * otherwise the phone's device id, otherwise ANDROID_ID when a telephony service exists.
 */
package com.meltefen.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.meltefen.core.Constants;
import com.meltefen.core.MelteFenSDKInside;
import com.meltefen.model.request.ActivateRequest;

public class DeviceInfoUtil {

    /**
     *
     * android.Manifest.permission.ACCESS_NETWORK_STATE
     *
     * @return
     * 1: wifi
     * 0: other network or not connected
     */
    public static String getAccessPoint(Context context){
        ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null){
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            // Mobile data counts as "0", the same as no network.
            if((networkInfo != null) && (networkInfo.getType()== ConnectivityManager.TYPE_WIFI)) {
                return "1";
            }
        }
        return "0";
    }

    /**
     * 获取app应用名称
     */
    public static String getAppName(Context context){
        // Looks up this app's own package and returns its label as loaded through the
        // PackageManager.
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageInfo.applicationInfo.loadLabel(context.getPackageManager()).toString();
    }


    public static ActivateRequest getDeviceInfo(Context context,String appId,String appKey){
        // A null context yields null instead of a partial request.
        if(context == null){
            return null ;
        }
        ActivateRequest activateRequest = new ActivateRequest();
        //SDK版本
        activateRequest.applicationInfo.setSdkVersion(Constants.SDK_VERSION);
        //app id
        activateRequest.applicationInfo.setAppId(appId);
        //app key
        activateRequest.applicationInfo.setAppKey(appKey);
        //包名
        activateRequest.applicationInfo.setPackageName(DeviceInfoUtil.getPackageName(context));
        //应用名称
        activateRequest.applicationInfo.setAppName(DeviceInfoUtil.getAppName(context));
        //应用版本
        activateRequest.applicationInfo.setAppVersion(DeviceInfoUtil.getVersionName(context));
        activateRequest.applicationInfo.setPackageId(PacketUtils.getPackageId(context));

        String myAndroidID = "";
        String myMAC = "";
        String myIMEI = "";
        // ANDROID_ID is read here for the deviceInfo field and may be read again below as the IMEI
        // fallback.
        myAndroidID = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);

        // Any failure reading the MAC leaves it as an empty string; MacInfo itself falls back to a
        // stored or random address.
        try {
            myMAC = MacInfo.getMacInfo(context);
        } catch (Exception e) {
            e.printStackTrace();
        }

        TelephonyManager telephonyManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        // Without a telephony service the IMEI stays empty unless the SDK-level device id below
        // replaces it; with one, a null or empty device id is replaced by ANDROID_ID.
        if (telephonyManager != null) {
            myIMEI = DeviceInfoUtil.getIMEI(context);
            if (myIMEI == null || myIMEI.length() == 0) {
                myIMEI = Settings.Secure.getString(context.getContentResolver(),
                        Settings.Secure.ANDROID_ID);
            }
        }


        String myManufacture = "";
        String myMobileModel = "";
        myMobileModel = android.os.Build.MODEL.trim();
        // Spaces are removed from both values, e.g. "Pixel 5" becomes "Pixel5".
        myManufacture = android.os.Build.MANUFACTURER.trim();
        myMobileModel = myMobileModel.replaceAll(" ", "");
        myManufacture = myManufacture.replaceAll(" ", "");

        String sysVersionCode = "";
        String sysVersionName = "";
        // sysVersionCode is the API level as text, e.g. "30" on API 30, while sysVersionName is
        // the release string such as "11".
        int apiVersionCode = android.os.Build.VERSION.SDK_INT;
        sysVersionCode = "" + apiVersionCode;
        sysVersionName = android.os.Build.VERSION.RELEASE;

        // Only "1" (Wi-Fi) or "0" can come back here.
        String myNetworkType = getAccessPoint(context);

        //设备信息
        //设备ID
        activateRequest.deviceInfo.setAndroidId(myAndroidID);
        //IMEI（终端唯一识别标志）
        String sdkDeviceId = MelteFenSDKInside.getOkInstance().deviceId;
        // Same priority as in AdReportTask: a non-empty SDK-level device id wins over the IMEI
        // gathered above.
        if (sdkDeviceId != null && sdkDeviceId.length() > 0){
            activateRequest.deviceInfo.setImei(sdkDeviceId);
        }else {
            activateRequest.deviceInfo.setImei(myIMEI);
        }

        //MAC
        activateRequest.deviceInfo.setMac(myMAC);
        //manufacture
        activateRequest.deviceInfo.setManufacture(myManufacture);
        //mobileModel
        activateRequest.deviceInfo.setMobileModel(myMobileModel);
        //networkType （0：not wifi or not connected 1: wifi）
        activateRequest.deviceInfo.setNetworkType(myNetworkType);
        //手机操作系统版本（1，2，3，4，5.）
        activateRequest.deviceInfo.setSysVersionCode(sysVersionCode);
        //系统版本号：
        activateRequest.deviceInfo.setSysVersionName(sysVersionName);
        //设备类型（目前0，苹果；1,安卓）
        activateRequest.deviceInfo.setSysType(1);

        return activateRequest;
    }

    /**
     * 获取IMEI
     */
    public static String getIMEI(Context context) {
        // Reading the device id needs phone-state permission; any exception, such as a
        // SecurityException without it or a missing telephony service, falls back to ANDROID_ID. A
        // null returned without an exception is passed through to the caller.
        String deviceId = "";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context
                    .getSystemService(context.TELEPHONY_SERVICE);
            deviceId = telephonyManager.getDeviceId();
        } catch (Exception e) {
            deviceId = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        }
        return deviceId;
    }

    public static String getPackageName(Context context) {
        // Any exception yields an empty string.
        String result = "";
        try {
            result = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0)
                    .packageName;
        }
        catch (Exception e)
        {
        }
        return result;
    }

    public static String getVersionName(Context context) {
        // Returns "" when the package lookup fails; otherwise the manifest versionName.
        String version = "";
        //获取packagemanager的实例
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packInfo = null;
        try {
            packInfo = packageManager.getPackageInfo(context.getPackageName(),0);
            version = packInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    /** 检查网络是否可以
     */
    public static boolean is_network(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            // Returns true whenever an active NetworkInfo exists; its connected state is not
            // checked.
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            if (info != null) {
                return true;
            }
        }
        return false;
    }

}
