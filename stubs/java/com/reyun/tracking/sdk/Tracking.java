// Stand-in for the analytics SDK's com.reyun.tracking.sdk.Tracking, written for this project.
package com.reyun.tracking.sdk;

import android.app.Application;

import java.util.UUID;

public class Tracking {

    private static String deviceId;

    public static void initWithKeyAndChannelId(Application context, String appKey, String channelId) {
        deviceId = UUID.randomUUID().toString();
    }

    public static String getDeviceId() {
        return deviceId;
    }
}
