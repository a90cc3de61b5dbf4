package com.meltefen.util;

import android.content.Context;

import com.meltefen.core.Constants;

import app.report.core.util.MetaDataReader;

/**
 * Reads the host app's manifest meta-data: NEO_DEBUG (int), NEO_PACKET_ID and NEO_TRACKING_KEY
 * (strings). A missing key gives 0 or "".
 */
public class PacketUtils {

    public static int getLogStatus(Context context) {
        // Reads the value under the key in Constants.SIGN_DEBUG as an int. A missing key gives 0.
        return MetaDataReader.getMetaDataInt(context, Constants.SIGN_DEBUG);
    }

    public static String getPackageId(Context context) {
        // Keys must match the host manifest's meta-data names exactly.
        return MetaDataReader.getMetaDataString(context, "NEO_PACKET_ID");
    }

    public static String getTrackingKey(Context context) {
        return MetaDataReader.getMetaDataString(context, "NEO_TRACKING_KEY");
    }
}
