/*
 * Gathers application and device identifiers from the Android framework and packs them into a new
 * AdRequest. createRequest is the entry point. For the app part it reads package name, label,
 * version and the manifest meta-data id. For the device part it reads the Android ID, a MAC from
 * MacHelper, a device id with Android ID fallback, build properties and a Wi-Fi flag. The helper
 * methods each query PackageManager, TelephonyManager or ConnectivityManager separately and mostly
 * turn failures into empty strings.
 */
package app.report.core.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import androidx.core.app.ActivityCompat;

import app.report.core.model.request.AdRequest;

import com.fentalix.mobiadsdk.config.Constants;

public class DeviceInfoHelper {

    public static AdRequest createRequest(Context context,String appId,String appKey, String adsenseStyle){
        // buildRequest checks for this null result.
        if (context ==null){
            return null;
        }
        AdRequest adRequest = new AdRequest();
        adRequest.appInfo.setSdkVersion(Constants.SDK_VERSION);
        adRequest.appInfo.setAppId(appId);
        adRequest.appInfo.setAppKey(appKey);
        adRequest.appInfo.setPackageName(getPackageName(context));
        adRequest.appInfo.setAppName(getAppName(context));
        adRequest.appInfo.setAppVersion(getAppVersion(context));
        adRequest.appInfo.setPackageId(MetaDataReader.getPacketId(context));
        adRequest.appInfo.setAdsenseStyle(adsenseStyle);

        String androidId = "";
        String mac = "";
        String imei = "";

        androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // getMacAddress declares SocketException from interface enumeration; on any exception mac
        // stays "" and the request is still built.
        try {
          mac = MacHelper.getMacAddress(context);
        } catch (Exception e) {
            e.printStackTrace();
        }

        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Without a telephony service imei stays "". Otherwise getDeviceId already returns the
        // Android ID when READ_PHONE_STATE is missing, and null or "" also falls back to the
        // Android ID, so "imei" may equal "androidId".
        if(tm!=null){
            imei = getDeviceId(context);
            if(imei == null || imei.length() == 0){
                imei = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            }
        }

        // Trimmed here and stripped of inner spaces below, e.g. " Pixel 7 " becomes "Pixel 7" and
        // then "Pixel7".
        String manufacture = Build.MANUFACTURER.trim();
        String mobileModel= Build.MODEL.trim();
        // API level as decimal text, e.g. 33 becomes "33"; the version name is the release string
        // as the platform reports it.
        String sysVersionCode = android.os.Build.VERSION.SDK_INT  + "";
        String sysVersionName = android.os.Build.VERSION.RELEASE;
        int sysType = 1;
        String networkType = getNetworkType(context);

        adRequest.deviceInfo.setImei(imei);
        adRequest.deviceInfo.setAndroidId(androidId);
        adRequest.deviceInfo.setImei(imei);
        adRequest.deviceInfo.setMac(mac);
        adRequest.deviceInfo.setManufacture(manufacture.replaceAll(" ",""));
        adRequest.deviceInfo.setMobileModel(mobileModel.replaceAll(" ",""));
        adRequest.deviceInfo.setNetworkType(networkType);
        adRequest.deviceInfo.setSysVersionCode(sysVersionCode);
        adRequest.deviceInfo.setSysVersionName(sysVersionName);
        adRequest.deviceInfo.setSysType(sysType);

        return adRequest;
    }

    @SuppressLint("HardwareIds")
    public static String getDeviceId(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Without the permission the Android ID is returned instead, and the caller cannot
            // tell which identifier it got.
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            }
            // If tm is null the call below throws, and the catch returns "" as for any other
            // exception, including a SecurityException.
            assert tm != null;
            return tm.getDeviceId();
        } catch (Exception e) {

            return "";
        }
    }

    /**
     * Reads the app's own ApplicationInfo and returns its label through loadLabel, which resolves
     * a label resource to text.
     */
    public static String getAppName(Context context){
        PackageManager packageManager = null;
        ApplicationInfo applicationInfo = null;
        try {
            packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(),0);
            applicationInfo = packageInfo.applicationInfo;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return applicationInfo.loadLabel(context.getPackageManager()).toString();
    }

    /**
     * Looks up the context's own package and returns its name, or "" on any exception.
     */
    public static String getPackageName(Context context) {
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            return info.packageName;
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * Returns the own package's versionName, or "" when the lookup fails.
     */
    public static String getAppVersion(Context context){
        PackageManager pm = context.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageInfo!=null?packageInfo.versionName:"";
    }

    /**
     * True whenever an active network is reported; whether it is actually connected is not
     * checked.
     */
    public static  boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        return !(connectivityManager == null || connectivityManager.getActiveNetworkInfo() == null);
    }

    /**
     * Encodes the active network as "1" for Wi-Fi and "0" for everything else: mobile data, other
     * types, no active network or no ConnectivityManager.
     */
    public static String getNetworkType(Context context) {
        int nType = 0;
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService (Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (null != networkInfo) {
                if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    nType = 1;
                }

            }
        }
        return  nType+"";
    }


}
