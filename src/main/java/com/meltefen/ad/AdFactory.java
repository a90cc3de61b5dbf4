/*
 * Initializes the TopOn ad SDK through ATSDK and creates ad implementations by reflection. A
 * network number is looked up in mAdTypeClassName to get a class name, that class is loaded, and
 * its public static no-argument getInstance is invoked and cast to AdInterf. IS_INIT_TOP_ON holds
 * the result of the most recent initAdInstance call for TopOn.
 */
package com.meltefen.ad;

import android.content.Context;
import android.text.TextUtils;

import com.anythink.core.api.ATSDK;
import com.meltefen.core.Constants;
import com.meltefen.util.LogUtil;

import java.lang.reflect.Method;
import java.util.HashMap;

public class AdFactory {
    public static boolean IS_INIT_TOP_ON = false;

    /**
     * Filled once by the static block with a single entry, key 8 (AD_TOP_ON); any other key yields
     * null.
     */
    public static HashMap<Integer, String> mAdTypeClassName = new HashMap<>();

    private static final String getInstanceMethodName = "getInstance";

    static {
        mAdTypeClassName.put(AdConfig.AD_TOP_ON, "com.meltefen.ad.instance.TopOn");
    }

    public static String getAdTypeClassName(int adType) {
        return mAdTypeClassName.get(adType);
    }

    /**
     * Does nothing for any adType other than AD_TOP_ON. Only Error subclasses thrown by the SDK
     * calls are caught and set the flag false; a RuntimeException propagates and leaves the flag
     * unchanged.
     */
    public static void initAdInstance(Context context,int adType, String appId, String appKey) {
        if(adType==AdConfig.AD_TOP_ON) {
            if (!TextUtils.isEmpty(appId)) {
                try {

                    ATSDK.setNetworkLogDebug(Constants.DEBUG != 0); // 打开log调试
                    ATSDK.integrationChecking(context);
                    ATSDK.init(context, appId, appKey);
                    LogUtil.showInfo("melteFenSdk","topon初始化成功 appid:" + appId);
                    IS_INIT_TOP_ON = true;
                } catch (Error e) {
                    IS_INIT_TOP_ON = false;
                    LogUtil.showInfo("melteFenSdk","TOP_ON_SDK 初始化失败");
                }
            } else {
                IS_INIT_TOP_ON = false;
                LogUtil.showInfo("melteFenSdk","TOP_ON_SDK 初始化失败 sdkInitId为空。");
            }
        }

    }

    /**
     * An unmapped type gives a null name, which makes Class.forName throw in the other overload,
     * so the result is null.
     */
    public static AdInterf produceAd(int adType) {
        String adClassName = getAdTypeClassName(adType);
        return produceAd(adClassName);
    }

    /**
     * Any failure (class not found, no public getInstance, a non-static method, a result that is
     * not an AdInterf) is printed and turned into null, as is a null instance.
     */
    public static AdInterf produceAd(String adClassName) {
        try {
            Class<?> adClass = Class.forName(adClassName);
            Method getInstance = adClass.getMethod(getInstanceMethodName);

            AdInterf adInterf = (AdInterf) getInstance.invoke(null);
            if (adInterf != null) {
                return adInterf;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }
}
