/*
 * Writes to the Android log under the tag "mobisdklog". logError and logInfo print only when
 * Constants.DEBUG is 1, while the Force variants always print. logWarn takes the caller's tag and
 * is gated by Constants.HTTP_DEBUG instead.
 */
package app.report.core.util;

import android.util.Log;

import com.fentalix.mobiadsdk.config.Constants;

public class SdkLog {


    public static void logError(String msg){
        if(Constants.DEBUG == 1){
            Log.e("mobisdklog",msg);
        }

    }

    public static void logErrorForce(String msg){
        Log.e("mobisdklog",msg);
    }

    public static void logInfo(String msg){
        if(Constants.DEBUG == 1){
            Log.i("mobisdklog",msg);
        }

    }

    public static void logInfoForce(String msg){
        Log.i("mobisdklog",msg);
    }


    public static void logWarn(String tag, String msg){
        if(Constants.HTTP_DEBUG == 1){
            Log.w(tag,msg);
        }
    }
}
