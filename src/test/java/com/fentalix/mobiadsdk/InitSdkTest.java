/*
 * Checks activation: an empty app id is refused with code -1 before initSDK returns, a
 * gzip-compressed server reply still activates, the init request carries the device maker and
 * model, and ActivationParser accepts a reply that has no ad groups. Each test gets a new AdServer
 * and a reset SDK.
 */
package com.fentalix.mobiadsdk;

import android.app.Activity;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import com.fentalix.mobiadsdk.callback.ActivateCallBack;
import com.fentalix.mobiadsdk.model.MobiAdSDK;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import mimetro.mimetro.mimetro.neo_int.response.ActivationParser;
import mimetro.mimetro.mimetro.neo_int.response.ActivationResponse;
import stub.AdServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class InitSdkTest {

    AdServer server;
    Activity host;

    @Before
    public void setUp() throws Exception {
        SdkTestSupport.resetMobiAdSdk();
        server = new AdServer();
        server.pointMobiAdSdk();
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void emptyAppIdReportsFailure() {
        final List<String> seen = new ArrayList<>();
        MobiAdSDK.initSDK(RuntimeEnvironment.getApplication(), "", "key", 1, new ActivateCallBack() {
            @Override
            public void onActivate() {
                seen.add("activate");
            }

            @Override
            public void onFailure(int code, String message) {
                seen.add("failure " + code);
            }
        });
        // Asserted with no wait, so the failure callback must run on the calling thread during
        // initSDK, and onActivate must not run.
        assertEquals("[failure -1]", seen.toString());
    }

    @Test
    public void activatesOnAGzippedReply() throws Exception {
        // Server replies are gzip-compressed from here on, and ActivityAdsTest.init must still
        // complete.
        server.gzipAnswers();
        ActivityAdsTest.init(server, host);
    }

    @Test
    public void activationSendsTheDeviceMakerAndModel() throws Exception {
        ShadowBuild.setManufacturer("Acme");
        ShadowBuild.setModel("Phone X1");
        ActivityAdsTest.init(server, host);
        JSONObject device = server.received(AdServer.MOBI + "init").get(0).getJSONObject("deviceInformation");
        assertEquals("Acme", device.getString("manufacture"));
        // The model is sent with its space removed, "Phone X1" becoming "PhoneX1", while the maker
        // is sent unchanged.
        assertEquals("PhoneX1", device.getString("mobileModel"));
    }

    @Test
    public void aReplyWithoutAdGroupsKeepsTheTokenAndUrls() {
        ActivationResponse reply = new ActivationParser().parse(
                "{\"code\":200,\"message\":\"ok\",\"result\":{\"token\":\"t1\",\"interfaceUrl\":\"http://a\",\"sameday\":\"20260101\"}}");
        assertNotNull(reply);
        assertEquals("t1", reply.getToken());
        assertEquals("http://a", reply.getInterfaceUrl());
        // A reply without an ad group list yields an empty list, not null, so a caller can read
        // its size.
        assertEquals(0, reply.getAdsenseList().size());
    }
}
