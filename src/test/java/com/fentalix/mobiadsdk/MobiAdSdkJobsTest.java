/*
 * Runs each public MobiAdSDK job the way a host app calls it: activation, splash, banner and
 * native express ads shown in a container, a click that opens WebViewActivity, destory for one
 * activity, and direct AdReport calls. The activate callback and every ad listener append to the
 * one list seen, so each test asserts the full order of callbacks, starting with "activate".
 * Reports sent to the server are read back through events(); because they arrive asynchronously,
 * the tests wait for the expected event ids instead of comparing their order. Every ad built by
 * ad() serves the same 8 by 6 PNG, which assertPicture checks in the view.
 */
package com.fentalix.mobiadsdk;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.fentalix.mobiadsdk.bean.Ad;
import com.fentalix.mobiadsdk.bean.MobiAdSlot;
import com.fentalix.mobiadsdk.callback.ActivateCallBack;
import com.fentalix.mobiadsdk.listener.MobiBannerAdListener;
import com.fentalix.mobiadsdk.listener.MobiLoadNativeExpressAdListener;
import com.fentalix.mobiadsdk.listener.MobiShowNativeExpressAdListener;
import com.fentalix.mobiadsdk.listener.MobiSplashAdListener;
import com.fentalix.mobiadsdk.model.MobiAdSDK;
import com.fentalix.mobiadsdk.model.MobiAdSdkInside;
import com.fentalix.mobiadsdk.model.MobiBannerView;
import com.fentalix.mobiadsdk.model.MobiNativeExpressView;
import com.fentalix.mobiadsdk.model.MobiSplashView;
import com.fentalix.mobiadsdk.model.WebViewActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import app.report.AdReport;
import app.report.core.util.TickTimer;
import stub.AdServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The MobiAdSDK jobs, each as a host app calls them, against the ad-server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MobiAdSdkJobsTest {

    private AdServer server;
    private Activity activity;
    /**
     * The activity's content view; splash, banner and native views are expected to appear in it
     * and to leave it on close.
     */
    private FrameLayout container;
    private final List<String> seen = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        SdkTestSupport.resetMobiAdSdk();
        server = new AdServer();
        server.pointMobiAdSdk();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        activity.setContentView(container);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void initSdkActivatesOrReportsTheServerError() throws Exception {
        initSdk();
        assertEquals("[activate]", seen.toString());

        // The SDK is reset mid-test so that the second initSDK starts with no activation.
        SdkTestSupport.resetMobiAdSdk();
        seen.clear();
        server.failInit(500, "app blocked");
        MobiAdSDK.initSDK(RuntimeEnvironment.getApplication(), "app1", "key1", 1, activateCallBack());
        await(() -> !seen.isEmpty());
        // The failure arrives with code -1 and the server's message after a fixed prefix.
        assertEquals("[failure -1 激活失败:app blocked]", seen.toString());
    }

    @Test
    public void splashShowsInTheContainerAndSkipClosesIt() throws Exception {
        server.addAd("splash", ad("sp1", "3"));
        initSdk();
        final MobiSplashView[] view = new MobiSplashView[1];
        MobiAdSDK.loadSplashAd(activity, slot("splash"), new MobiSplashAdListener() {
            public void onSplashLoaded(MobiSplashView v) { view[0] = v; seen.add("loaded"); }
            public void onSplashError(String errorMsg) { seen.add("error " + errorMsg); }
            public void onSplashShow() { seen.add("show"); }
            public void onSplashClick() { seen.add("click"); }
            public void onSplashClose() { seen.add("close"); }
        });
        await(() -> seen.contains("show"));
        // The splash view is added to the slot's container as its first child.
        assertSame(view[0], container.getChildAt(0));
        assertPicture(view[0].mobi_iv_splash_pic);
        // After the show, reports with event ids 3 and 1 reach the server.
        await(() -> events().contains(3));
        assertTrue(events().contains(1));

        // Skip closes at once: close is recorded and the container is emptied before performClick
        // returns.
        view[0].mobi_tv_skip.performClick();
        assertEquals("[activate, loaded, show, close]", seen.toString());
        assertEquals(0, container.getChildCount());
        // Reports with event ids 6 and 5 follow the skip.
        await(() -> events().contains(6) && events().contains(5));
    }

    @Test
    public void bannerLoadsShowsAndCloses() throws Exception {
        server.addAd("banner", ad("bn1", "3"));
        initSdk();
        final View[] view = new View[1];
        MobiAdSDK.loadBannerAd(activity, slot("banner"), bannerListener(view));
        await(() -> seen.contains("show"));
        // bannerListener put the view into container on load, so its image can be checked once
        // show arrives.
        assertPicture((ImageView) view[0].findViewById(R.id.mobi_iv_banner));
        await(() -> events().contains(3));

        // Close is recorded on the close button's click without any wait.
        view[0].findViewById(R.id.mobi_iv_close).performClick();
        assertEquals("[activate, loaded, show, close]", seen.toString());
    }

    @Test
    public void aPictureThatFailsToLoadIsAnErrorAndNoShow() throws Exception {
        // Both ads point their picture at media that was never added to the server.
        server.addAd("splash", ad("sp5", "3").put("adimageUrl", server.url("/media/none.png")));
        server.addAd("banner", ad("bn5", "3").put("adimageUrl", server.url("/media/none.png")));
        initSdk();
        final MobiSplashView[] view = new MobiSplashView[1];
        MobiAdSDK.loadSplashAd(activity, slot("splash"), new MobiSplashAdListener() {
            public void onSplashLoaded(MobiSplashView v) { view[0] = v; }
            public void onSplashError(String errorMsg) { seen.add("splash error " + errorMsg); }
            public void onSplashShow() { seen.add("splash show"); }
            public void onSplashClick() { }
            public void onSplashClose() { seen.add("splash close"); }
        });
        // Two entries, activate and the splash error, with no show in between.
        await(() -> seen.size() == 2);
        // the countdown has stopped, so no close follows the error
        assertNull(view[0].timer.timer);

        MobiAdSDK.loadBannerAd(activity, slot("banner"), bannerListener(new View[1]));
        await(() -> seen.contains("error 图片加载失败"));
        // The banner view is handed over as loaded before its picture fails, so loaded comes
        // before the error.
        assertEquals("[activate, splash error 图片加载失败, loaded, error 图片加载失败]", seen.toString());
    }

    @Test
    public void nativeExpressShowsInTheSlotContainerAndCloses() throws Exception {
        server.addAd("native", ad("nt1", "3"));
        initSdk();
        MobiAdSlot slot = new MobiAdSlot.Builder().setSenseId("native").setViewGroup(container)
                .setExpressViewWidth(600).setExpressViewHeight(400).build();
        MobiShowNativeExpressAdListener showListener = nativeShowListener();
        MobiAdSDK.showNativeExpressAd(activity, showListener);
        // Showing before any load fails at once with the native template error.
        assertEquals("[activate, show error 原生模板广告加载失败]", seen.toString());

        MobiAdSDK.loadNativeExpressAd(slot, new MobiLoadNativeExpressAdListener() {
            public void onNativeExpressLoaded() { seen.add("loaded"); }
            public void onNativeExpressError(String errorMsg) { seen.add("error " + errorMsg); }
        });
        await(() -> seen.contains("loaded"));
        MobiAdSDK.showNativeExpressAd(activity, showListener);
        await(() -> seen.contains("show"));
        // The express view goes into the slot's container, not into the activity passed to
        // showNativeExpressAd.
        MobiNativeExpressView view = (MobiNativeExpressView) container.getChildAt(0);
        assertPicture(view.findViewById(R.id.mobi_native_express_pic));

        view.findViewById(R.id.mobi_iv_close).performClick();
        assertEquals("[activate, show error 原生模板广告加载失败, loaded, show, close]", seen.toString());
        // Close removes the express view from the container.
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void clickOnAWebAdOpensWebViewActivityOnItsUrl() throws Exception {
        String page = server.url("/landing");
        // Click type "2" with an adreturnUrl makes a click open that page in WebViewActivity.
        server.addAd("banner", ad("bn2", "2").put("adreturnUrl", page));
        initSdk();
        final View[] view = new View[1];
        MobiAdSDK.loadBannerAd(activity, slot("banner"), bannerListener(view));
        await(() -> seen.contains("show"));

        view[0].findViewById(R.id.mobi_iv_banner).performClick();
        // The click started an activity from activity; the test builds WebViewActivity from the
        // recorded intent to check which URL it loaded.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        assertEquals(page, shadowOf(web.webView).getLastLoadedUrl());
        // The click is reported with event id 4.
        await(() -> events().contains(4));
    }

    @Test
    public void destoryReleasesWhatTheSdkHoldsForTheActivity() throws Exception {
        server.addAd("splash", ad("sp2", "3"));
        server.addAd("banner", ad("bn3", "3"));
        server.addAd("native", ad("nt3", "3"));
        initSdk();
        MobiAdSDK.loadSplashAd(activity, slot("splash"), new MobiSplashAdListener() {
            public void onSplashLoaded(MobiSplashView v) { }
            public void onSplashError(String errorMsg) { }
            public void onSplashShow() { seen.add("splash shown"); }
            public void onSplashClick() { }
            public void onSplashClose() { }
        });
        MobiAdSDK.loadBannerAd(activity, slot("banner"), bannerListener(new View[1]));
        FrameLayout nativeContainer = new FrameLayout(activity);
        MobiAdSDK.loadNativeExpressAd(new MobiAdSlot.Builder().setSenseId("native").setViewGroup(nativeContainer).build(),
                new MobiLoadNativeExpressAdListener() {
                    public void onNativeExpressLoaded() { }
                    public void onNativeExpressError(String errorMsg) { }
                });
        MobiAdSDK.showNativeExpressAd(activity, nativeShowListener());
        // Two "show" entries, one from the banner and one from the native view, plus the splash
        // show.
        await(() -> seen.contains("splash shown") && Collections.frequency(seen, "show") == 2);
        // References are taken before destory clears these fields, so the objects themselves can
        // be checked afterwards.
        MobiAdSdkInside inside = MobiAdSdkInside.getMobiAdSdkInside();
        MobiSplashView splash = inside.mobiSplashView;
        TickTimer countdown = splash.timer;
        MobiBannerView banner = inside.mobiBannerView;

        // Destroying a different activity leaves this activity's banner and native view in place.
        MobiAdSDK.destory(Robolectric.buildActivity(Activity.class).setup().get());
        assertSame(activity, MobiAdSdkInside.bannerActivity);
        assertEquals(1, nativeContainer.getChildCount());

        // Destroying the activity the ads were loaded with clears the static activity fields, the
        // held views, the splash countdown and the banner's activity, and removes the views from
        // both containers.
        MobiAdSDK.destory(activity);
        assertNull(MobiAdSdkInside.splashActivity);
        assertNull(MobiAdSdkInside.bannerActivity);
        assertNull(MobiAdSdkInside.nativeExpressShowActivity);
        assertNull(inside.mobiSplashView);
        assertNull(inside.mobiBannerView);
        assertNull(inside.mobiNativeExpressView);
        assertNull(splash.splashActivity);
        assertNull(countdown.timer);
        assertNull(banner.bannerActivity);
        assertEquals(0, container.getChildCount());
        assertEquals(0, nativeContainer.getChildCount());
    }

    @Test
    public void reportsReachTheServerWithTheGivenEventIds() throws Exception {
        initSdk();
        Ad ad = new Ad();
        ad.setId("ad9");
        ad.setPlanId("plan9");
        // Reports are sent directly, with no ad loaded first.
        new AdReport(ad, 4).report();
        // A null ad leaves the adsense id and plan id empty.
        new AdReport(null, 2).report();
        await(() -> server.received(AdServer.MOBI + "report").size() == 2);
        List<String> got = new ArrayList<>();
        for (JSONObject body : server.received(AdServer.MOBI + "report")) {
            JSONObject info = body.getJSONObject("adsenseInformation");
            // optString gives "" when planId is absent, so every line keeps five fields.
            got.add(info.getInt("eventId") + " " + info.getString("adsenseid") + " " + info.optString("planId")
                    + " " + info.getString("appid") + " " + info.getString("packageid"));
        }
        got.sort(null);
        // Sorted to drop arrival order; "2   app1 pk1" has three spaces because the null-ad report
        // has an empty adsenseid and planId, and app1 is the app id given to initSDK.
        assertEquals("[2   app1 pk1, 4 ad9 plan9 app1 pk1]", got.toString());
    }

    // --- helpers ---

    private void initSdk() throws Exception {
        MobiAdSDK.initSDK(RuntimeEnvironment.getApplication(), "app1", "key1", 1, activateCallBack());
        // A failed activation adds a different entry, so "activate" would never appear.
        await(() -> seen.contains("activate"));
    }

    private ActivateCallBack activateCallBack() {
        return new ActivateCallBack() {
            public void onActivate() { seen.add("activate"); }
            public void onFailure(int code, String message) { seen.add("failure " + code + " " + message); }
        };
    }

    private MobiBannerAdListener bannerListener(final View[] view) {
        return new MobiBannerAdListener() {
            // The listener adds the view to the container itself, as a host app does with a
            // banner.
            public void onBannerLoaded(View v) { view[0] = v; container.addView(v); seen.add("loaded"); }
            public void onBannerError(String errorMsg) { seen.add("error " + errorMsg); }
            public void onBannerShow() { seen.add("show"); }
            public void onBannerClick() { seen.add("click"); }
            public void onBannerClose() { seen.add("close"); }
        };
    }

    private MobiShowNativeExpressAdListener nativeShowListener() {
        return new MobiShowNativeExpressAdListener() {
            public void onNativeExpressShow(MobiNativeExpressView view) { seen.add("show"); }
            public void onNativeExpressClick() { seen.add("click"); }
            public void onNativeExpressClose() { seen.add("close"); }
            public void onNativeExpressShowError(String errorMsg) { seen.add("show error " + errorMsg); }
        };
    }

    private MobiAdSlot slot(String senseId) {
        return new MobiAdSlot.Builder().setSenseId(senseId).setViewGroup(container).build();
    }

    private JSONObject ad(String id, String clickType) throws Exception {
        // playerTimes 5 leaves room under the daily show cap for every show in one test, and the
        // picture is an 8 by 6 PNG.
        return new JSONObject().put("id", id).put("adclickType", clickType).put("playerTimes", 5)
                .put("adimageUrl", server.addMedia(id + ".png", SdkTestSupport.png(8, 6)));
    }

    private static void assertPicture(ImageView view) {
        // The image must be drawn as a BitmapDrawable; its 8 by 6 size matches png(8, 6) from
        // ad(), showing the served picture was decoded into the view.
        Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
        assertEquals(8, shown.getWidth());
        assertEquals(6, shown.getHeight());
    }

    /** The event ids of the reports the server has received. */
    private List<Integer> events() throws Exception {
        List<Integer> ids = new ArrayList<>();
        // The event id sits under adsenseInformation in each report body.
        for (JSONObject body : server.received(AdServer.MOBI + "report")) {
            ids.add(body.getJSONObject("adsenseInformation").getInt("eventId"));
        }
        return ids;
    }

    private static void await(Callable<Boolean> condition) throws Exception {
        // Short form of SdkTestSupport.await for the lambdas in this class.
        SdkTestSupport.await(condition);
    }
}
