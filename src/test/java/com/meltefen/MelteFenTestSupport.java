package com.meltefen;

import com.anythink.core.api.ATSDK;
import com.fentalix.mobiadsdk.SdkTestSupport;
import com.meltefen.ad.AdFactory;
import com.meltefen.ad.AdInterf;
import com.meltefen.ad.Advertisement;
import com.meltefen.ad.instance.TopOn;
import com.meltefen.core.Constants;
import com.meltefen.core.MelteFenSDK;
import com.meltefen.core.MelteFenSDKInside;
import com.meltefen.db.ZtyDBHelper;
import com.meltefen.listener.InitializeListener;
import com.meltefen.util.CrashHandler;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import stub.AdServer;

/** Test helpers: MelteFenSDK keeps its state in statics, which outlive one Robolectric test. */
public final class MelteFenTestSupport {

    /** Forgets what MelteFenSDK, its TopOn adapter and the mediation stand-in hold from an earlier test. */
    public static void resetMelteFenSdk() throws Exception {
        // Every step sets a field back to its state before any init; adding a static to
        // MelteFenSDK means adding it here.
        SdkTestSupport.giveHostMetaData();
        set(MelteFenSDKInside.class, "instance", null);
        set(MelteFenSDKInside.class, "initialized", false);
        MelteFenSDKInside.is_activate = false;
        MelteFenSDKInside.activating = false;
        MelteFenSDKInside.mContext = null;
        MelteFenSDKInside.rewardVideoIsloading = false;
        MelteFenSDKInside.rewardVideoIsShowing = false;
        AdFactory.IS_INIT_TOP_ON = false;
        AdInterf.neoSplashAdListener = null;
        AdInterf.splashAdShowListener = null;
        set(TopOn.class, "instance", null);
        set(ZtyDBHelper.class, "instance", null);
        Advertisement.clean();
        // These are cleared in place, not replaced. Any value that is not a Collection is cast to
        // Map.
        for (String name : new String[]{"adSenseIdList", "adLists", "adMelteFenSlot"}) {
            Object value = get(Advertisement.class, name);
            if (value instanceof Collection) {
                ((Collection<?>) value).clear();
            } else {
                ((Map<?, ?>) value).clear();
            }
        }
        Constants.DEBUG = 0;
        Constants.HTTP_DEBUG = 0;
        // Init with nulls leaves the mediation SDK not initialised until a test or initSdk
        // initialises it again.
        ATSDK.init(null, null, null);
        // The default handler is removed only when it is CrashHandler; any other handler is left
        // alone.
        if (Thread.getDefaultUncaughtExceptionHandler() == CrashHandler.getInstance()) {
            Thread.setDefaultUncaughtExceptionHandler(null);
        }
    }

    /**
     * Points MelteFenSDK at the server, whose init reply names the mediation SDK ("at-app",
     * "at-key"), and runs initSDK as a host app does, with a listener recording into seen; returns
     * when the listener has heard back.
     */
    public static void initSdk(AdServer server, List<String> seen) throws Exception {
        server.setSdk("at-app", "at-key");
        server.pointMelteFenSdk();
        MelteFenSDK.initSDK(RuntimeEnvironment.getApplication(), "app-1", "key-1", recorder(InitializeListener.class, seen));
        awaitCall(seen, "on");
    }

    /** A getsense instruction for the mediation SDK (adSdkId 8). */
    public static JSONObject instruction(String coreId, String sourceId) throws Exception {
        // The rules tests also use adSdkId 5, which names no usable SDK.
        return new JSONObject().put("adSdkId", 8).put("coreId", coreId).put("sourceId", sourceId);
    }

    /** Idles the main looper until seen holds a call that starts with prefix. */
    public static void awaitCall(final List<String> seen, final String prefix) throws Exception {
        SdkTestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A prefix match, so "on" is met by any callback at all.
                for (String call : seen) {
                    if (call.startsWith(prefix)) {
                        return true;
                    }
                }
                return false;
            }
        });
    }

    /** Idles the main looper until the server has received a report of the event for the sense id. */
    public static void awaitReport(final AdServer server, final String senseId, final int eventId) throws Exception {
        SdkTestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (JSONObject body : server.received(AdServer.MELTE + "report")) {
                    // opt getters let bodies without these fields simply not match, rather than
                    // throw.
                    if (senseId.equals(body.optString("adsenseid")) && body.optInt("eventId") == eventId) {
                        return true;
                    }
                }
                return false;
            }
        });
    }

    /**
     * A listener of the given interface that adds every callback it gets to seen: its name, and
     * ":" and the first argument when that is a String or a number.
     */
    @SuppressWarnings("unchecked")
    public static <T> T recorder(Class<T> type, final List<String> seen) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) {
                // equals and hashCode are answered by identity and never recorded, so the proxy
                // can sit in sets and maps.
                if (method.getDeclaringClass() == Object.class) {
                    return method.getName().equals("equals") ? proxy == args[0] : System.identityHashCode(proxy);
                }
                // args is null for methods with no parameters. Only the first argument is
                // recorded, and only when it is a String or a Number.
                boolean plain = args != null && (args[0] instanceof String || args[0] instanceof Number);
                seen.add(plain ? method.getName() + ":" + args[0] : method.getName());
                // Always null, so only listener methods returning void or an object may be called
                // through the proxy; a primitive return type would get a NullPointerException.
                return null;
            }
        });
    }

    private static void set(Class<?> type, String name, Object value) throws Exception {
        // getDeclaredField looks only at that class, not its superclasses; the fields are static,
        // so the receiver is null.
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    private static Object get(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }
}
