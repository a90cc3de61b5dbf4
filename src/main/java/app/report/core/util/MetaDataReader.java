/*
 * Reads values from the app's manifest meta-data bundle through PackageManager with GET_META_DATA.
 * On a missing key or any exception, the int reader returns 0 and the String reader returns "". A
 * missing key is also logged through SdkLog. getPacketId supplies the packageId sent with
 * requests.
 */
package app.report.core.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.fentalix.mobiadsdk.config.Constants;

public class MetaDataReader {
    public static int getMetaDataInt(Context context, String metaData) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // With no meta-data at all, info.metaData is null and the resulting exception is
            // caught, giving 0. A stored value that is not an Integer fails the cast and also
            // gives 0.
            if (info.metaData.containsKey(metaData)) {
                return (int) info.metaData.get(metaData);
            } else {
                SdkLog.logError("meta-data 中不存在key");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static String getMetaDataString(Context context, String metaData) {
        String meta;
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData.containsKey(metaData)) {
                // Any stored type is turned into text, e.g. an integer entry 42 becomes "42"; a
                // present key with a null value throws and yields "".
                meta = info.metaData.get(metaData).toString();
            } else {
                SdkLog.logError("meta-data 中不存在key");
                meta = "";
            }
        } catch (Exception e) {
            meta = "";
            e.printStackTrace();
        }
        if(meta==null){
            meta="";
        }


        return meta.trim();
    }

    public static int getSignDebugInt(Context context) {
        return getMetaDataInt(context, Constants.SIGN_DEBUG);
    }

    public static String getPacketId(Context context) {
        return getMetaDataString(context, "NEO_PACKET_ID");
    }
}
