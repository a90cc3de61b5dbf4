// Stand-in for the mediation SDK's com.anythink.core.api.ATSDK, written for this project.
package com.anythink.core.api;

import android.content.Context;

public class ATSDK {

    private static String appId;
    private static String appKey;

    public static void setNetworkLogDebug(boolean debug) {
    }

    public static void integrationChecking(Context context) {
    }

    public static void init(Context context, String appId, String appKey) {
        ATSDK.appId = appId;
        ATSDK.appKey = appKey;
    }

    /**
     * null until init has run.
     */
    public static String getAppId() {
        return appId;
    }

    public static String getAppKey() {
        return appKey;
    }
}
