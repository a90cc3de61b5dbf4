/*
 * Loads and shows one ad of each kind through MelteFenSDK, after a full SDK init against an
 * AdServer. For each kind, slot registers a server instruction for the sense id. The test then
 * loads with a recorder listener, waits for the loaded callback, shows the ad and waits for its
 * closing or showing callback. Next it waits on the server's reports for that sense id and
 * compares the whole list of recorded callbacks. Splash and banner have no separate show call,
 * because loading alone leads to their show callback. The view-based kinds also check that exactly
 * one view was added to their container.
 */
package com.meltefen;

import android.app.Activity;
import android.widget.FrameLayout;

import com.meltefen.ad.module.MelteFenSlot;
import com.meltefen.core.MelteFenSDK;
import com.meltefen.listener.NeoBannerAdListener;
import com.meltefen.listener.NeoLoadFullScreenVideoAdListener;
import com.meltefen.listener.NeoLoadInterstitialAdListener;
import com.meltefen.listener.NeoLoadRewardVideoAdListener;
import com.meltefen.listener.NeoNativeExpressAdListener;
import com.meltefen.listener.NeoShowFullScreenVideoAdListener;
import com.meltefen.listener.NeoShowInterstitialAdListener;
import com.meltefen.listener.NeoShowNativeExpressListener;
import com.meltefen.listener.NeoShowRewardVideoAdListener;
import com.meltefen.listener.NeoSplashAdListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stub.AdServer;

import static com.meltefen.MelteFenTestSupport.awaitCall;
import static com.meltefen.MelteFenTestSupport.awaitReport;
import static com.meltefen.MelteFenTestSupport.instruction;
import static com.meltefen.MelteFenTestSupport.recorder;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Each ad kind loaded and shown through MelteFenSDK, with the mediation stand-in filling it. */
@RunWith(RobolectricTestRunner.class)
public class MelteFenAdsTest {

    private AdServer server;
    private Activity activity;
    /**
     * The recorder listeners and initSdk write to this list; each entry names a callback, followed
     * by a colon and its argument when it has one.
     */
    private final List<String> seen = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        MelteFenTestSupport.resetMelteFenSdk();
        server = new AdServer();
        MelteFenTestSupport.initSdk(server, seen);
        // initSdk was handed this same list, so its entries are cleared here to leave only the ad
        // callbacks for the assertions.
        seen.clear();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Each sense id gets its own instruction, with core and source ids built from it; for example,
     * inter gives core-inter and source-inter.
     */
    private MelteFenSlot.Builder slot(String senseId) throws Exception {
        server.addInstruction(senseId, instruction("core-" + senseId, "source-" + senseId));
        return new MelteFenSlot.Builder().setSenseId(senseId);
    }

    @Test
    public void interstitial() throws Exception {
        MelteFenSDK.loadInterstitialAd(activity, slot("inter").build(), recorder(NeoLoadInterstitialAdListener.class, seen));
        awaitCall(seen, "onInterstitialLoaded");
        // The show call is made only after the loaded callback has been recorded.
        MelteFenSDK.showInterstitialAd(activity, recorder(NeoShowInterstitialAdListener.class, seen));
        awaitCall(seen, "onInterstitialClose");
        awaitReport(server, "inter", 3);
        assertEquals("[onInterstitialLoaded:插屏广告加载成功, onInterstitialShow, onInterstitialClose]", seen.toString());
    }

    @Test
    public void fullScreenVideo() throws Exception {
        MelteFenSDK.loadFullScreenVideoAd(activity, slot("full").build(), recorder(NeoLoadFullScreenVideoAdListener.class, seen));
        awaitCall(seen, "onFullScreenVideoLoaded");
        MelteFenSDK.showFullScreenVideoAd(activity, recorder(NeoShowFullScreenVideoAdListener.class, seen));
        awaitCall(seen, "onFullScreenVideoClose");
        awaitReport(server, "full", 3);
        assertEquals("[onFullScreenVideoLoaded:全屏视频广告加载成功, onFullScreenVideoShow, onFullScreenVideoClose]", seen.toString());
    }

    @Test
    public void rewardVideo() throws Exception {
        MelteFenSDK.loadRewardVideoAd(activity, slot("reward").build(), recorder(NeoLoadRewardVideoAdListener.class, seen));
        awaitCall(seen, "onRewardVideoLoaded");
        MelteFenSDK.showRewardVideoAd(activity, recorder(NeoShowRewardVideoAdListener.class, seen));
        awaitCall(seen, "onRewardVideoClose");
        awaitReport(server, "reward", 3);
        // The reward kind is the only one with callbacks between show and close: the reward
        // callback and the video-complete callback.
        assertEquals("[onRewardVideoLoaded:激励视频广告加载成功, onRewardVideoShow, onReward, onVideoComplete, onRewardVideoClose]",
                seen.toString());
    }

    @Test
    public void nativeExpress() throws Exception {
        FrameLayout container = new FrameLayout(activity);
        // The native slot carries its width, its height and the container the ad view goes into,
        // and the same slot object is passed to the show call.
        MelteFenSlot slot = slot("native").setExpressViewWidth(320).setExpressViewHeight(200).setNativeView(container).build();
        MelteFenSDK.loadNativeExpressAd(activity, slot, recorder(NeoNativeExpressAdListener.class, seen));
        awaitCall(seen, "onNativeExpressLoaded");
        MelteFenSDK.showNativeExpressAd(activity, slot, recorder(NeoShowNativeExpressListener.class, seen));
        awaitCall(seen, "onNativeExpressShow");
        awaitReport(server, "native", 3);
        assertEquals("[onNativeExpressLoaded:加载成功, onNativeExpressShow]", seen.toString());
        assertEquals(1, container.getChildCount());
    }

    @Test
    public void splashIntoItsContainer() throws Exception {
        FrameLayout container = new FrameLayout(activity);
        // No show call follows, because loading with a splash view is enough to reach
        // onSplashShow.
        MelteFenSDK.loadSplashAd(activity, slot("splash").setSplashView(container).build(), recorder(NeoSplashAdListener.class, seen));
        awaitCall(seen, "onSplashShow");
        awaitReport(server, "splash", 3);
        assertEquals("[onSplashLoaded, onSplashShow]", seen.toString());
        assertEquals(1, container.getChildCount());
    }

    @Test
    public void banner() throws Exception {
        MelteFenSDK.loadBannerAd(activity, slot("banner").setBannerViewWidth(320).setBanerViewHeight(50).build(),
                recorder(NeoBannerAdListener.class, seen));
        awaitCall(seen, "onBannerShow");
        awaitReport(server, "banner", 3);
        assertEquals("[onBannerLoaded, onBannerShow]", seen.toString());
        // The sense request sent during loading carries a non-empty token field.
        assertTrue(server.received(AdServer.MELTE + "getsense").get(0).getString("token").length() > 0);
    }
}
