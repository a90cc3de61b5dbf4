package com.meltefen.util;

import com.meltefen.core.Constants;

public class LogUtil {


    /**
     * Output depends on Constants.DEBUG; a null or empty tag becomes "melteFenSdk".
     */
    public static void e(String msg1, String msg2) {
        if(Constants.DEBUG == 1){
            if (msg1 == null || msg1.equals(""))
                msg1 = "melteFenSdk";
            android.util.Log.e(msg1, msg2);
        }
    }
    /**
     * Controlled by HTTP_DEBUG rather than DEBUG, and logs at warning level.
     */
    public static void he(String msg1, String msg2) {
        if(Constants.HTTP_DEBUG == 1){
            if (msg1 == null || msg1.equals(""))
                msg1 = "melteFenSdk";
            android.util.Log.w(msg1, msg2);
        }
    }
    public static void i(String msg1, String msg2) {
        if(Constants.DEBUG == 1){
            if (msg1 == null || msg1.equals(""))
                msg1 = "melteFenSdk";
            android.util.Log.i(msg1, msg2);
        }
    }

    /**
     * Always logs, regardless of either debug flag.
     */
    public static void showInfo(String msg1, String msg2) {
        android.util.Log.i(msg1, msg2);
    }

}
