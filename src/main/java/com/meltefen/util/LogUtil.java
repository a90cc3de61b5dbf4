/*
 * Thin wrappers over android.util.Log, switched on and off by flags in Constants.
 */
package com.meltefen.util;

import com.meltefen.core.Constants;

public class LogUtil {


    /**
     * Output depends on Constants.DEBUG; a null or empty tag becomes "melteFenSdk".
     */
    public static void e(String tag, String msg) {
        if(Constants.DEBUG == 1){
            if (tag == null || tag.equals(""))
                tag = "melteFenSdk";
            android.util.Log.e(tag, msg);
        }
    }
    /**
     * Gated by Constants.HTTP_DEBUG rather than DEBUG, and logs at warning level; the tag defaults
     * as in e.
     */
    public static void he(String tag, String msg) {
        if(Constants.HTTP_DEBUG == 1){
            if (tag == null || tag.equals(""))
                tag = "melteFenSdk";
            android.util.Log.w(tag, msg);
        }
    }
    public static void i(String tag, String msg) {
        if(Constants.DEBUG == 1){
            if (tag == null || tag.equals(""))
                tag = "melteFenSdk";
            android.util.Log.i(tag, msg);
        }
    }

    /**
     * Logs unconditionally with the tag as given, whatever the debug flags.
     */
    public static void showInfo(String tag, String msg) {
        android.util.Log.i(tag, msg);
    }

}
