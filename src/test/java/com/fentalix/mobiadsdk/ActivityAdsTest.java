/*
 * Before each test the SDK is reset, a fresh AdServer is started, the SDK is pointed at it and a
 * plain Activity is built as the host; after each test the server is stopped. Tests register ads,
 * initialise through init and record every listener callback as a short string in seen, so
 * assertions compare the exact order of events. await polls seen for one event, bridging the
 * network threads and the main looper. Screens the SDK asks for are read with
 * getNextStartedActivity and started by hand through Robolectric. ThrottleGate.instance is set to
 * null before a repeated load.
 */
package com.fentalix.mobiadsdk;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.VideoView;

import com.fentalix.mobiadsdk.bean.MobiAdSlot;
import com.fentalix.mobiadsdk.bean.MobiSuspendAdSlot;
import com.fentalix.mobiadsdk.callback.ActivateCallBack;
import com.fentalix.mobiadsdk.listener.MobiLoadInterstitialAdListener;
import com.fentalix.mobiadsdk.listener.MobiLoadRewardVideoAdListener;
import com.fentalix.mobiadsdk.listener.MobiShowInterstitialAdListener;
import com.fentalix.mobiadsdk.listener.MobiShowRewardVideoAdListener;
import com.fentalix.mobiadsdk.listener.MobiSuspendAdListener;
import com.fentalix.mobiadsdk.model.InterstitialActivity;
import com.fentalix.mobiadsdk.model.MobiAdSDK;
import com.fentalix.mobiadsdk.model.SuspendAdActivity;
import com.fentalix.mobiadsdk.model.VideoViewActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

import app.report.core.util.ThrottleGate;
import stub.AdServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Interstitial, reward video and suspend ads as a host app loads and shows them. */
@RunWith(RobolectricTestRunner.class)
public class ActivityAdsTest {

    /**
     * The callback log written by every listener the helpers build. JUnit makes a new instance for
     * each test, so it starts empty each time.
     */
    AdServer server;
    Activity host;
    final List<String> seen = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Reset first, so no SDK state from an earlier test survives into this one.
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
    public void interstitialLoadsShowsClosesAndIsUsedUp() throws Exception {
        // ad() gives this ad playerTimes 1, which the closing load of this test depends on.
        server.addAd("inter", ad("i1", "3").put("adimageUrl", server.addMedia("i1.png", SdkTestSupport.png(40, 20))));
        init(server, host);
        MobiAdSlot slot = new MobiAdSlot.Builder().setSenseId("inter").build();

        MobiAdSDK.loadInterstitialAd(host, slot, interstitialLoad());
        await("loaded");
        assertTrue(MobiAdSDK.interstitialAdIsReady());

        MobiAdSDK.showInterstitialAd(host, interstitialShow());
        // showInterstitialAd only asks for the screen. The test starts InterstitialActivity itself
        // from that intent, as the system would.
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(InterstitialActivity.class.getName(), intent.getComponent().getClassName());
        // Readiness drops as soon as show is called, before the screen exists.
        assertFalse(MobiAdSDK.interstitialAdIsReady());
        ActivityController<InterstitialActivity> screen = Robolectric.buildActivity(InterstitialActivity.class, intent).setup();
        await("show");
        // Runs pending main-looper work, so the picture's bitmap is set and laid out before the
        // drawable and width checks.
        shadowOf(Looper.getMainLooper()).idle();
        ImageView pic = screen.get().findViewById(R.id.mobi_interstial_pic);
        assertTrue(pic.getDrawable() instanceof BitmapDrawable);
        assertTrue(pic.getWidth() > 0);

        screen.get().findViewById(R.id.mobi_iv_close).performClick();
        assertTrue(screen.get().isFinishing());
        screen.pause().stop().destroy();
        // Exactly one of each, in order. Only close is pressed, so no click is recorded.
        assertEquals("[loaded, show, close]", seen.toString());
        // the shown ad was released, so it stays not ready after the close
        assertFalse(MobiAdSDK.interstitialAdIsReady());

        // the next load picks again: the one ad has used its daily play, so there is none
        ThrottleGate.instance = null;
        MobiAdSDK.loadInterstitialAd(host, slot, interstitialLoad());
        await("error 暂无广告数据");
    }

    @Test
    public void interstitialRefusesLoadWhileLoadingAndShowBeforeLoaded() throws Exception {
        server.addAd("inter", ad("i1", "3").put("adimageUrl", server.addMedia("i1.png", SdkTestSupport.png(40, 20))));
        init(server, host);

        // Show before any load fails at once on the show listener.
        MobiAdSDK.showInterstitialAd(host, interstitialShow());
        assertEquals("[show error 插屏广告加载失败]", seen.toString());

        // a sense the init list lacks goes to the server, so the load stays in flight
        MobiAdSDK.loadInterstitialAd(host, new MobiAdSlot.Builder().setSenseId("other").build(), interstitialLoad());
        // The gate is cleared between the two loads, so the refusal recorded next comes from the
        // load still in flight.
        ThrottleGate.instance = null;
        MobiAdSDK.loadInterstitialAd(host, new MobiAdSlot.Builder().setSenseId("inter").build(), interstitialLoad());
        MobiAdSDK.showInterstitialAd(host, interstitialShow());
        // Load errors and show errors reach different listener methods and are told apart by the
        // "show error" prefix.
        assertEquals("[show error 插屏广告加载失败, error 插屏广告正在加载中！, show error 插屏广告正在加载中]", seen.toString());
        // Waits for the in-flight load to answer, so its callback lands inside this test.
        await("error 暂无广告数据");
    }

    @Test
    public void interstitialAnswersEachLoadCallerAndShowsWithoutAListener() throws Exception {
        server.addAd("inter", ad("i1", "3").put("adimageUrl", server.addMedia("i1.png", SdkTestSupport.png(40, 20))));
        init(server, host);
        MobiAdSlot slot = new MobiAdSlot.Builder().setSenseId("inter").build();
        // A null show listener with nothing loaded is accepted. seen is untouched because no
        // listener writing to it was passed.
        MobiAdSDK.showInterstitialAd(host, null);

        MobiAdSDK.loadInterstitialAd(host, slot, interstitialLoad());
        await("loaded");
        // the ad is held, so the next caller is told at once, and told itself
        final List<String> second = new ArrayList<>();
        ThrottleGate.instance = null;
        MobiAdSDK.loadInterstitialAd(host, slot, new MobiLoadInterstitialAdListener() {
            public void onInterstitialLoaded() { second.add("loaded"); }
            public void onInterstitialError(String errorMsg) { second.add("error " + errorMsg); }
        });
        // second must read [loaded] right after the call, with no await, so the held ad is
        // reported synchronously. seen still reading [loaded] shows the first listener was not
        // called again.
        assertEquals("[loaded]", second.toString());
        assertEquals("[loaded]", seen.toString());
    }

    @Test
    public void rewardVideoLoadsPlaysRewardsAndCloses() throws Exception {
        // Storage is granted first, so the load goes ahead without a permission request.
        grantStorage();
        // 2048 zero bytes serve as the video file; their full size is checked after the download.
        server.addAd("reward", ad("r1", "3").put("vedioUrl", server.addMedia("r1.mp4", new byte[2048])));
        init(server, host);
        MobiAdSlot slot = new MobiAdSlot.Builder().setSenseId("reward").build();

        MobiAdSDK.loadRewardVideoAd(host, slot, rewardLoad());
        await("loaded");
        assertTrue(MobiAdSDK.isRewardVideoAdReady());

        MobiAdSDK.showRewardVideoAd(host, rewardShow());
        assertFalse(MobiAdSDK.isRewardVideoAdReady());
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(VideoViewActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<VideoViewActivity> screen = Robolectric.buildActivity(VideoViewActivity.class, intent).setup();
        VideoView video = screen.get().findViewById(R.id.video_view);
        String path = shadowOf(video).getVideoPath();
        // The file at the VideoView's path already has all 2048 bytes, so the download finished
        // before the screen was started.
        assertEquals(2048, new java.io.File(path).length());

        MediaPlayer player = preparedPlayer(path);
        // Nothing plays media here, so the prepared and completion callbacks are fired by hand.
        // Completion is what yields "reward" and then "complete" in seen.
        shadowOf(video).getOnPreparedListener().onPrepared(player);
        shadowOf(video).getOnCompletionListener().onCompletion(player);
        screen.get().findViewById(R.id.mobi_iv_close).performClick();
        assertTrue(screen.get().isFinishing());
        screen.pause().stop().destroy();
        assertEquals("[loaded, show, reward, complete, close]", seen.toString());
    }

    @Test
    public void rewardVideoRefusesSecondLoadAndEarlyShowAndReportsDeniedPermission() throws Exception {
        init(server, host);
        // added after init, so the load asks the server and stays in flight a while
        server.addAd("reward", ad("r1", "3").put("vedioUrl", server.addMedia("r1.mp4", new byte[2048])));
        MobiAdSlot slot = new MobiAdSlot.Builder().setSenseId("reward").build();

        // storage denied (may be asked again): the load reports it
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE, true);
        // The load asks for storage through the host activity, and denyRequestedPermissions
        // answers that request.
        MobiAdSDK.loadRewardVideoAd(host, slot, rewardLoad());
        denyRequestedPermissions(host);
        assertEquals("[error 获取权限失败]", seen.toString());
        // Cleared so the next assertion lists only the calls that follow.
        seen.clear();

        grantStorage();
        // Expected order: show is refused before any ad exists, the first load is accepted, the
        // second is refused while the first is in flight, then loaded arrives, and a load after
        // that is refused because an ad is already held.
        MobiAdSDK.showRewardVideoAd(host, rewardShow());
        MobiAdSDK.loadRewardVideoAd(host, slot, rewardLoad());
        ThrottleGate.instance = null;
        MobiAdSDK.loadRewardVideoAd(host, slot, rewardLoad());
        await("loaded");
        ThrottleGate.instance = null;
        MobiAdSDK.loadRewardVideoAd(host, slot, rewardLoad());
        assertEquals("[show error 激励视屏未加载完成，请稍后播放！, error 激励视屏正在加载中, loaded, error 激励视屏已加载]", seen.toString());
    }

    @Test
    public void suspendAdShowsItsAdsInThePagerAndCloses() throws Exception {
        // Two ads under one sense, in order. The pager is expected to hold both, with the first
        // title in view.
        server.addAd("suspend", ad("s1", "3").put("adimageUrl", server.addMedia("s1.png", SdkTestSupport.png(40, 20))).put("adtitile", "first"));
        server.addAd("suspend", ad("s2", "3").put("adimageUrl", server.addMedia("s2.png", SdkTestSupport.png(40, 20))).put("adtitile", "second"));
        init(server, host);

        MobiAdSDK.loadSuspendAd(host, new MobiSuspendAdSlot.Builder().setSenseId("suspend").build(), new MobiSuspendAdListener() {
            public void onSuspendAdLoaded() { seen.add("loaded"); }
            public void onSuspendAdError(String errorMsg) { seen.add("error " + errorMsg); }
            public void onSuspendAdShow() { seen.add("show"); }
            public void onSuspendAdClick() { seen.add("click"); }
            public void onSuspendAdClose() { seen.add("close"); }
        });
        await("loaded");
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(SuspendAdActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<SuspendAdActivity> screen = Robolectric.buildActivity(SuspendAdActivity.class, intent).setup();
        await("show");
        SuspendAdActivity act = screen.get();
        // One indicator child for each ad.
        assertEquals(2, act.indicator.getChildCount());
        assertEquals("first", act.titleView.getText().toString());
        final ImageView page = (ImageView) act.viewPager.getChildAt(0);
        // Page images arrive asynchronously, so the check polls until the first page has a bitmap.
        SdkTestSupport.await(() -> page.getDrawable() instanceof BitmapDrawable);

        act.findViewById(R.id.mobi_tv_close).performClick();
        assertTrue(act.isFinishing());
        screen.pause().stop().destroy();
        assertEquals("[loaded, show, close]", seen.toString());
    }

    // ---- helpers (also used by DownloadTest) ----

    static JSONObject ad(String id, String clickType) throws Exception {
        // Every ad built here gets playerTimes 1.
        return new JSONObject().put("id", id).put("adclickType", clickType).put("playerTimes", 1);
    }

    /**
     * Blocks until onActivate fires. done is a one-element array so the anonymous callback can set
     * it. onFailure throws an AssertionError carrying the SDK's message.
     */
    static void init(AdServer server, Activity host) throws Exception {
        final boolean[] done = new boolean[1];
        MobiAdSDK.initSDK(host, "app1", "key1", 1, new ActivateCallBack() {
            public void onActivate() { done[0] = true; }
            public void onFailure(int code, String message) { throw new AssertionError(message); }
        });
        SdkTestSupport.await(() -> done[0]);
    }

    /**
     * Grants both storage permissions on the application, so checkSelfPermission reports them as
     * granted.
     */
    static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    static MediaPlayer preparedPlayer(String path) throws Exception {
        // Robolectric needs media info registered for the path before prepare: a 3000 ms duration
        // and a 0 ms preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(3000, 0));
        MediaPlayer player = new MediaPlayer();
        player.setDataSource(path);
        player.prepare();
        return player;
    }

    /** Answers the permission request the SDK made on the activity with a denial. */
    static void denyRequestedPermissions(Activity activity) throws Exception {
        // Activity.requestPermissions goes out as a start-for-result intent, so the helper waits
        // until Robolectric has recorded one.
        SdkTestSupport.await(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        org.robolectric.shadows.ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        String[] names = request.intent.getStringArrayExtra(android.content.pm.PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        int[] results = new int[names.length];
        // Each requested name is answered PERMISSION_DENIED, in the order it was asked, and the
        // reply is delivered back to the activity as its result.
        java.util.Arrays.fill(results, android.content.pm.PackageManager.PERMISSION_DENIED);
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent()
                .putExtra(android.content.pm.PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(android.content.pm.PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
        // Runs the resulting callbacks on the main thread before the caller asserts.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /**
     * Passes once the exact string appears anywhere in seen, so an earlier identical entry also
     * satisfies it.
     */
    void await(String event) throws Exception {
        SdkTestSupport.await(() -> seen.contains(event));
    }

    /**
     * Each helper builds a fresh listener that writes into seen. Error texts carry a prefix, so
     * load errors and show errors can be told apart in one list.
     */
    MobiLoadInterstitialAdListener interstitialLoad() {
        return new MobiLoadInterstitialAdListener() {
            public void onInterstitialLoaded() { seen.add("loaded"); }
            public void onInterstitialError(String errorMsg) { seen.add("error " + errorMsg); }
        };
    }

    MobiShowInterstitialAdListener interstitialShow() {
        return new MobiShowInterstitialAdListener() {
            public void onInterstitialShow() { seen.add("show"); }
            public void onInterstitialClick() { seen.add("click"); }
            public void onInterstitialClose() { seen.add("close"); }
            public void onAdShowError(String errorMsg) { seen.add("show error " + errorMsg); }
        };
    }

    /**
     * The ad id passed to onRewardVideoLoaded is ignored; only "loaded" is recorded.
     */
    MobiLoadRewardVideoAdListener rewardLoad() {
        return new MobiLoadRewardVideoAdListener() {
            public void onRewardVideoLoaded(String mobiAdId) { seen.add("loaded"); }
            public void onRewardVideoError(String errorMsg) { seen.add("error " + errorMsg); }
        };
    }

    /**
     * onVideoError is recorded under the same "show error" prefix as a show failure, so the two
     * cannot be told apart in seen.
     */
    MobiShowRewardVideoAdListener rewardShow() {
        return new MobiShowRewardVideoAdListener() {
            public void onRewardVideoShow() { seen.add("show"); }
            public void onRewardVideoClick() { seen.add("click"); }
            public void onRewardVideoClose() { seen.add("close"); }
            public void onReward() { seen.add("reward"); }
            public void onVideoComplete() { seen.add("complete"); }
            public void onVideoError(String msg) { seen.add("show error " + msg); }
        };
    }
}
