/*
 * Covers MelteFenSDK.initSDK against an AdServer. The tests check success, server and network
 * failures, the device fields sent on activation, and the listener being dropped by destory. They
 * also check that activation is retried on later ad loads. Two lower-level pieces are tested as
 * well: response parsing, and form bodies sent through HttpRequest. The init helper starts
 * initialisation with app-1 and key-1 and blocks until the recorder logs any callback. Several
 * tests wait on the SDK's static flags is_activate and activating rather than on callbacks.
 */
package com.meltefen;

import android.app.Activity;

import com.anythink.core.api.ATSDK;
import com.fentalix.mobiadsdk.SdkTestSupport;
import com.meltefen.ad.module.MelteFenSlot;
import com.meltefen.core.Constants;
import com.meltefen.core.MelteFenSDK;
import com.meltefen.core.MelteFenSDKInside;
import com.meltefen.http.HttpRequest;
import com.meltefen.listener.InitializeListener;
import com.meltefen.listener.NeoBannerAdListener;
import com.meltefen.model.response.ActivateResponse;
import com.meltefen.model.response.SenseResponse;
import com.meltefen.util.CrashHandler;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stub.AdServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class MelteFenInitTest {

    private AdServer server;
    private final List<String> seen = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        MelteFenTestSupport.resetMelteFenSdk();
        server = new AdServer();
        server.pointMelteFenSdk();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void init() throws Exception {
        MelteFenSDK.initSDK(RuntimeEnvironment.getApplication(), "app-1", "key-1",
                MelteFenTestSupport.recorder(InitializeListener.class, seen));
        // Both onInitializeSuccess and onFailure begin with on, so the wait ends on either success
        // or failure.
        MelteFenTestSupport.awaitCall(seen, "on");
    }

    @Test
    public void initActivatesAndInitialisesTheMediationSdk() throws Exception {
        // The activation reply names the mediation app id and key, and init passes them on to
        // ATSDK, as the next assertions check.
        server.setSdk("at-app", "at-key");
        init();
        assertEquals("[onInitializeSuccess]", seen.toString());
        assertEquals("at-app", ATSDK.getAppId());
        assertEquals("at-key", ATSDK.getAppKey());
        // Init also installs the SDK's CrashHandler as the process-wide default handler.
        assertSame(CrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
        assertEquals("app-1", server.received(AdServer.MELTE + "init").get(0)
                .getJSONObject("applicationInformation").getString("appid"));
    }

    @Test
    public void destoryDropsTheInitListener() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MelteFenSDK.initSDK(RuntimeEnvironment.getApplication(), "app-1", "key-1",
                MelteFenTestSupport.recorder(InitializeListener.class, seen));
        // destory is called before the activation reply arrives. Waiting for is_activate shows
        // that activation still finished, while the empty list shows the listener heard nothing.
        MelteFenSDK.destory(activity);
        SdkTestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return MelteFenSDKInside.is_activate;
            }
        });
        assertEquals("[]", seen.toString());
    }

    @Test
    public void serverErrorReachesTheListener() throws Exception {
        server.failInit(500, "no such app");
        init();
        // An HTTP 500 with a message reaches the listener as the parse error code, not as a
        // network error.
        assertEquals("[onFailure:" + Constants.ERROR_PARSE_RSP + "]", seen.toString());
    }

    @Test
    public void networkErrorReachesTheListener() throws Exception {
        server.stop();
        init();
        // With the server stopped, the request cannot connect, and the listener gets -2.
        assertEquals("[onFailure:-2]", seen.toString());
    }

    @Test
    public void activationNamesTheDeviceMakerAndModel() throws Exception {
        ShadowBuild.setManufacturer("maker");
        ShadowBuild.setModel("model-1");
        init();
        JSONObject device = server.received(AdServer.MELTE + "init").get(0).getJSONObject("deviceInformation");
        assertEquals("maker", device.getString("manufacture"));
        assertEquals("model-1", device.getString("mobileModel"));
    }

    @Test
    public void repliesAreParsedIntoTheObjectGiven() throws Exception {
        JSONObject reply = new JSONObject("{\"code\":200,\"result\":{\"token\":\"t-1\",\"adsenseid\":\"s-1\"}}");
        ActivateResponse activated = new ActivateResponse();
        // parseResponseJson fills and returns the object passed in, not the object it is called
        // on.
        assertSame(activated, new ActivateResponse().parseResponseJson(reply, activated));
        assertEquals("t-1", activated.getToken());
        SenseResponse sense = new SenseResponse();
        new SenseResponse().parseResponseJson(reply, sense);
        assertEquals("s-1", sense.getAdsenseId());
    }

    @Test
    public void activationIsTriedAgainAfterTwoFailures() throws Exception {
        // Both the init here and the first banner load fail to activate, because nothing listens
        // at the server's address.
        server.stop();
        init();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MelteFenSlot slot = new MelteFenSlot.Builder().setSenseId("b").build();
        MelteFenSDK.loadBannerAd(activity, slot, MelteFenTestSupport.recorder(NeoBannerAdListener.class, seen));
        awaitActivation();
        // A new server is pointed at. The next banner load must start activation again, and the
        // new server sees exactly one init request.
        server = new AdServer();
        server.pointMelteFenSdk();
        MelteFenSDK.loadBannerAd(activity, slot, MelteFenTestSupport.recorder(NeoBannerAdListener.class, seen));
        awaitActivation();
        assertEquals(1, server.received(AdServer.MELTE + "init").size());
    }

    private void awaitActivation() throws Exception {
        SdkTestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !MelteFenSDKInside.activating;
            }
        });
    }

    @Test
    public void aFormBodyKeepsChineseText() throws Exception {
        // The body holds Chinese text, and the server must decode it back unchanged, as the check
        // below shows.
        new HttpRequest<Object>(RuntimeEnvironment.getApplication(), null, null)
                .execute(server.url(AdServer.MELTE + "report"), "{\"msg\":\"广告\"}", "[]");
        SdkTestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !server.received(AdServer.MELTE + "report").isEmpty();
            }
        });
        assertEquals("广告", server.received(AdServer.MELTE + "report").get(0).getString("msg"));
    }
}
