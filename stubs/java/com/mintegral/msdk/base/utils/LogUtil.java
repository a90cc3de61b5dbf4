// Stand-in for the ad network SDK's com.mintegral.msdk.base.utils.LogUtil, written for this project.
package com.mintegral.msdk.base.utils;

public class LogUtil {

    public static void log(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }
}
