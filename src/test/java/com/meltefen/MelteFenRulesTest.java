/*
 * Robolectric tests that run MelteFenSDK against a local AdServer and pin down the rules its ad
 * jobs follow. An expired token starts one re-activation each time it happens. A source that
 * failed is refused once and then tried again. A load or show that clashes with one already under
 * way gets a refusal message. Before each test, setUp wipes the SDK's static state, starts a new
 * server, builds an Activity and runs initSDK. Callbacks reach recorder proxies that append "name"
 * or "name:firstArg" to the shared seen list, and most assertions compare that list's text against
 * an exact order.
 */
package com.meltefen;

import android.app.Activity;
import android.widget.FrameLayout;

import com.anythink.core.api.ATSDK;
import com.fentalix.mobiadsdk.SdkTestSupport;
import com.meltefen.ad.AdFactory;
import com.meltefen.ad.Advertisement;
import com.meltefen.ad.instance.TopOn;
import com.meltefen.ad.module.MelteFenSlot;
import com.meltefen.core.MelteFenSDK;
import com.meltefen.core.MelteFenSDKInside;
import com.meltefen.db.AdShowDao;
import com.meltefen.db.ZtyDBHelper;
import com.meltefen.listener.AdLoadListener;
import com.meltefen.listener.AdShowListener;
import com.meltefen.listener.AdVideoShowListener;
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
import com.meltefen.model.AdShowList;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stub.AdServer;

import static com.meltefen.MelteFenTestSupport.awaitCall;
import static com.meltefen.MelteFenTestSupport.instruction;
import static com.meltefen.MelteFenTestSupport.recorder;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The rules the ad jobs rest on: token expiry, activation count, failed sources, refusals. */
@RunWith(RobolectricTestRunner.class)
public class MelteFenRulesTest {

    /**
     * A new server per test, stopped in tearDown, so the requests it received never count towards
     * a later test.
     */
    private AdServer server;
    private Activity activity;
    /**
     * Every recorder in a test writes into this list in arrival order, so one toString shows how
     * callbacks from different listeners interleave.
     */
    private final List<String> seen = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // This must come first because the SDK keeps its state in statics that survive from the
        // previous test under the same runner.
        MelteFenTestSupport.resetMelteFenSdk();
        server = new AdServer();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        MelteFenTestSupport.initSdk(server, seen);
        // This drops the initialisation callback, so the assertions see only the calls the test
        // itself triggers.
        seen.clear();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The instruction gives the sense id coreId "core-<id>" and sourceId "source-<id>", which is
     * why later assertions can expect names such as "source-native"; the returned slot carries
     * only the sense id.
     */
    private MelteFenSlot slot(String senseId) throws Exception {
        server.addInstruction(senseId, instruction("core-" + senseId, "source-" + senseId));
        return new MelteFenSlot.Builder().setSenseId(senseId).build();
    }

    private void loadBanner(String senseId, String awaited) throws Exception {
        // The list is cleared first so that awaitCall cannot match a banner callback left over
        // from an earlier load.
        seen.clear();
        MelteFenSDK.loadBannerAd(activity, slot(senseId), recorder(NeoBannerAdListener.class, seen));
        awaitCall(seen, awaited);
    }

    private void awaitActivations(final int count) throws Exception {
        SdkTestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The count includes setUp's init request, so 2 means one re-activation. Waiting
                // for activating to go false keeps the next load from racing an activation that is
                // still running.
                return server.received(AdServer.MELTE + "init").size() == count && !MelteFenSDKInside.activating;
            }
        });
    }

    @Test
    public void expiredTokenReactivatesEachTime() throws Exception {
        server.expireTokens();
        // With the tokens expired, the load fails and starts a re-activation, which
        // awaitActivations(2) then waits for.
        loadBanner("b1", "onBannerError");
        awaitActivations(2);
        loadBanner("b1", "onBannerShow");

        // A second expiry must cause a third init request, which shows that re-activation repeats
        // every time rather than happening only once.
        server.expireTokens();
        loadBanner("b2", "onBannerError");
        awaitActivations(3);
        loadBanner("b3", "onBannerShow");
    }

    @Test
    public void aSenseIdAddedTwiceIsForgottenByOneRemove() {
        Advertisement.addToAdSenseIdList("s");
        Advertisement.addToAdSenseIdList("s");
        Advertisement.removeToAdSenseIdList("s");
        // The test passes only if adding is not counted: one remove forgets the id however many
        // times it was added.
        assertFalse(Advertisement.isLoadSenseInfoList("s"));
    }

    @Test
    public void aFailingInsertReturns() throws Exception {
        final AdShowDao dao = new AdShowDao(activity);
        // a database that refuses every insert
        ZtyDBHelper.getInstance(activity).getWritableDatabase().execSQL(ZtyDBHelper.DB_DROP_SQL);
        // The insert runs on a daemon thread so that a hang can neither block the runner nor keep
        // the JVM alive; join waits at most 5000 ms, and the test passes only if the insert
        // returned within that time.
        Thread insert = new Thread(new Runnable() {
            @Override
            public void run() {
                dao.insertNew(new AdShowList());
            }
        });
        insert.setDaemon(true);
        insert.start();
        insert.join(5000);
        assertFalse(insert.isAlive());
    }

    @Test
    public void aNativeExpressShowFailingLaterMarksItsSource() throws Exception {
        // Only the registered instruction is used here; the slot is rebuilt below because the show
        // needs one that carries a native view.
        slot("native");
        MelteFenSlot slot = new MelteFenSlot.Builder().setSenseId("native").setNativeView(new FrameLayout(activity)).build();
        MelteFenSDK.loadNativeExpressAd(activity, slot, recorder(NeoNativeExpressAdListener.class, seen));
        awaitCall(seen, "onNativeExpressLoaded");
        MelteFenSDK.showNativeExpressAd(activity, slot, recorder(NeoShowNativeExpressListener.class, seen));
        // the mediation SDK reports a failure of that show later, through the listener the show gave
        TopOn.getInstance().nativeExpressAdShowListener.onFailure("render failed");
        // The failure arrives after showNativeExpressAd has returned, and it must still put this
        // slot's source ("source-" + "native") on the failed list.
        assertTrue(Advertisement.isFailSourceId("source-native"));
    }

    @Test
    public void topOnTellsTheCallerOfShowsBeforeALoadAndOfLoadsBeforeInit() throws Exception {
        // The TopOn adapter is called directly, without going through MelteFenSDK, so its own
        // guards give the answers; each call is expected to notify both of the listeners it was
        // handed.
        TopOn topOn = TopOn.getInstance();
        MelteFenSlot slot = new MelteFenSlot.Builder().setSenseId("x").build();
        topOn.showFullScreenVideoAd(activity, slot, recorder(NeoShowFullScreenVideoAdListener.class, seen),
                recorder(AdVideoShowListener.class, seen));
        topOn.showInterstitialAd(activity, slot, recorder(NeoShowInterstitialAdListener.class, seen),
                recorder(AdShowListener.class, seen));
        // The two shows above fail because nothing was loaded. Clearing the flag makes each of the
        // following loads report that TopOn is not initialised.
        AdFactory.IS_INIT_TOP_ON = false;
        topOn.loadNativeExpressAd(activity, slot, recorder(NeoNativeExpressAdListener.class, seen),
                recorder(AdLoadListener.class, seen));
        topOn.loadBannerAd(activity, slot, recorder(NeoBannerAdListener.class, seen), recorder(AdShowListener.class, seen));
        topOn.loadSplashAd(activity, slot, recorder(NeoSplashAdListener.class, seen), recorder(AdShowListener.class, seen));
        // There are two entries per call, one per listener, and the order inside each pair shows
        // which listener that method tells first.
        assertEquals("[onAdShowFailure:全屏视频广告, onFullScreenVideoVideoError:全屏视频广告, "
                + "onFailure:插屏广告展示失败, onAdShowError:插屏广告展示失败, "
                + "onLoadError:TopOn SDK 未初始化！, onFailure:TopOn SDK 未初始化！, "
                + "onFailure:topon SDK 未初始化！, onBannerError:topon SDK 未初始化！, "
                + "onFailure:TopOn SDK 未初始化！, onSplashError:TopOn SDK 未初始化！]", seen.toString());
    }

    @Test
    public void failedSourceIsSkippedOnTheNextLoad() throws Exception {
        // This sense id gets a first instruction whose adSdkId differs from instruction()'s 8, and
        // slot() below adds the usual one.
        server.addInstruction("inter", new JSONObject().put("adSdkId", 5).put("coreId", "x").put("sourceId", "unknown-sdk"));
        MelteFenSlot slot = slot("inter");
        MelteFenSDK.loadInterstitialAd(activity, slot, recorder(NeoLoadInterstitialAdListener.class, seen));
        awaitCall(seen, "onInterstitialError");
        MelteFenSDK.loadInterstitialAd(activity, slot, recorder(NeoLoadInterstitialAdListener.class, seen));
        // The first load ends with the no-usable-source error, and the second succeeds from the
        // instruction that slot() added.
        awaitCall(seen, "onInterstitialLoaded");
        assertEquals("[onInterstitialError:插屏无可用广告源, onInterstitialLoaded:插屏广告加载成功]", seen.toString());
        // The slot's source id shows which instruction the successful load used.
        assertEquals("source-inter", slot.getSourceId());
    }

    /** Loads the kind ("inter", "full" or "reward") on its slot and returns the first call heard. */
    private String load(String kind) throws Exception {
        seen.clear();
        MelteFenSlot slot = new MelteFenSlot.Builder().setSenseId(kind).build();
        // Any kind other than "inter" or "full" goes to the reward video load.
        if (kind.equals("inter")) {
            MelteFenSDK.loadInterstitialAd(activity, slot, recorder(NeoLoadInterstitialAdListener.class, seen));
        } else if (kind.equals("full")) {
            MelteFenSDK.loadFullScreenVideoAd(activity, slot, recorder(NeoLoadFullScreenVideoAdListener.class, seen));
        } else {
            MelteFenSDK.loadRewardVideoAd(activity, slot, recorder(NeoLoadRewardVideoAdListener.class, seen));
        }
        // Every listener method name starts with "on", so this waits for any callback at all; seen
        // was just cleared, so index 0 is this load's first callback.
        awaitCall(seen, "on");
        return seen.get(0);
    }

    @Test
    public void aFailedOnlySourceIsRefusedOnceThenTriedAgain() throws Exception {
        List<String> calls = new ArrayList<>();
        for (String kind : new String[]{"inter", "full", "reward"}) {
            slot(kind);
            // the mediation stand-in answers no-fill until it is initialised again
            ATSDK.init(activity, null, null);
            // The first load fails at the mediation layer, which marks the source as failed.
            calls.add(load(kind));
            // The second load is answered with the no-usable-source message for that kind.
            calls.add(load(kind));
            ATSDK.init(activity, "at-app", "at-key");
            // After re-initialising, the third load succeeds, so the failed mark caused exactly
            // one refusal.
            calls.add(load(kind));
        }
        assertEquals("[onInterstitialError:插屏广告加载失败, onInterstitialError:插屏无可用广告源, onInterstitialLoaded:插屏广告加载成功, "
                + "onFullScreenVideoError:全屏视频广告加载失败, onFullScreenVideoError:全屏视频无可用广告源, onFullScreenVideoLoaded:全屏视频广告加载成功, "
                + "onRewardVideoError:激励视频广告加载失败, onRewardVideoError:激励视频无可用广告源, onRewardVideoLoaded:激励视频广告加载成功]",
                calls.toString());
    }

    @Test
    public void interstitialLoadingAndShowingRefusals() throws Exception {
        MelteFenSlot slot = slot("inter");
        NeoLoadInterstitialAdListener load = recorder(NeoLoadInterstitialAdListener.class, seen);
        NeoShowInterstitialAdListener show = recorder(NeoShowInterstitialAdListener.class, seen);
        // A show before any load is refused with the not-loaded message.
        MelteFenSDK.showInterstitialAd(activity, show);
        MelteFenSDK.loadInterstitialAd(activity, slot, load);
        awaitCall(seen, "onInterstitialLoaded");
        // A load while an ad is already loaded reports success with the already-loaded message
        // rather than an error.
        MelteFenSDK.loadInterstitialAd(activity, slot, load);

        MelteFenSDK.showInterstitialAd(activity, show);
        // The first show's onInterstitialShow arrives later, so this second show is refused as
        // still showing, and the load below is told to wait until the ad closes; both refusals are
        // recorded before the show callback.
        MelteFenSDK.showInterstitialAd(activity, show);
        MelteFenSDK.loadInterstitialAd(activity, slot, load);
        awaitCall(seen, "onInterstitialClose");

        // This load's own result is never awaited. The next load and show run while it is still
        // loading, and both are refused with the loading message.
        MelteFenSDK.loadInterstitialAd(activity, slot, load);
        MelteFenSDK.loadInterstitialAd(activity, slot, load);
        MelteFenSDK.showInterstitialAd(activity, show);
        assertEquals("[onAdShowError:未加载插屏广告, onInterstitialLoaded:插屏广告加载成功, onInterstitialLoaded:插屏广告已加载, "
                + "onAdShowError:插屏广告正在显示中, onInterstitialError:请在广告关闭后调用本方法, onInterstitialShow, onInterstitialClose, "
                + "onInterstitialError:插屏广告正在加载中, onAdShowError:插屏广告正在加载中]", seen.toString());
    }

    @Test
    public void failedVideoShowsEndTheShowing() throws Exception {
        MelteFenSDK.loadFullScreenVideoAd(activity, slot("full"), recorder(NeoLoadFullScreenVideoAdListener.class, seen));
        MelteFenSDK.loadRewardVideoAd(activity, slot("reward"), recorder(NeoLoadRewardVideoAdListener.class, seen));
        awaitCall(seen, "onFullScreenVideoLoaded");
        awaitCall(seen, "onRewardVideoLoaded");
        // a re-activation whose sdkList names no mediation app id leaves the mediation SDK unusable
        server.setSdk("", "");
        // Expiring the tokens while the server's sdk settings are empty makes the banner load
        // below re-activate with those settings.
        server.expireTokens();
        loadBanner("b1", "onBannerError");
        awaitActivations(2);

        seen.clear();
        NeoShowFullScreenVideoAdListener full = recorder(NeoShowFullScreenVideoAdListener.class, seen);
        NeoShowRewardVideoAdListener reward = recorder(NeoShowRewardVideoAdListener.class, seen);
        // For each kind, the first show gets the not-initialised message and the repeat gets the
        // not-loaded message rather than a still-showing refusal; this is the test's check that a
        // failed show ends the showing state.
        MelteFenSDK.showFullScreenVideoAd(activity, full);
        MelteFenSDK.showFullScreenVideoAd(activity, full);
        MelteFenSDK.showRewardVideoAd(activity, reward);
        MelteFenSDK.showRewardVideoAd(activity, reward);
        assertEquals("[onFullScreenVideoVideoError:SDK未初始化, onFullScreenVideoVideoError:未加载全屏视频广告, "
                + "onVideoError:SDK未初始化完成, onVideoError:未加载激励视频广告]", seen.toString());
    }
}
