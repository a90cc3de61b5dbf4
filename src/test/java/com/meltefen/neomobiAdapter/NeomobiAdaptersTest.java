/*
 * Robolectric tests in which the test plays the mediation SDK's host part for each neomobi
 * adapter. Each adapter is created by class name, handed a Seen recorder as its load and event
 * listener, and loaded with a serverExtra map (unitId, appid, appkey, orientation) against a local
 * AdServer. setUp resets the Mobi SDK statics and points the SDK at that server. The success tests
 * then show the ad the way a host would: attaching the banner view, building the Activity whose
 * start was requested, driving the video player or clicking a view. They compare the ordered
 * callback list. The error tests cover an unknown sense id, an application context, a numeric
 * orientation and an empty image URL, and each of them ends in onAdLoadError.
 */
package com.meltefen.neomobiAdapter;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.anythink.banner.unitgroup.api.CustomBannerAdapter;
import com.anythink.banner.unitgroup.api.CustomBannerEventListener;
import com.anythink.core.api.ATCustomLoadListener;
import com.anythink.core.api.BaseAd;
import com.anythink.interstitial.unitgroup.api.CustomInterstitialAdapter;
import com.anythink.interstitial.unitgroup.api.CustomInterstitialEventListener;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;
import com.anythink.nativead.unitgroup.api.CustomNativeAdapter;
import com.anythink.nativead.unitgroup.api.CustomNativeEventListener;
import com.anythink.rewardvideo.unitgroup.api.CustomRewardVideoAdapter;
import com.anythink.rewardvideo.unitgroup.api.CustomRewardedVideoEventListener;
import com.anythink.splashad.unitgroup.api.CustomSplashAdapter;
import com.anythink.splashad.unitgroup.api.CustomSplashEventListener;
import com.fentalix.mobiadsdk.R;
import com.fentalix.mobiadsdk.SdkTestSupport;
import com.fentalix.mobiadsdk.model.InterstitialActivity;
import com.fentalix.mobiadsdk.model.MobiNativeExpressView;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stub.AdServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of the mediation SDK: creates each neomobi adapter by class name, hands it its
 * listeners, loads through MobiAdSDK against the ad-server stand-in and shows.
 */
@RunWith(RobolectricTestRunner.class)
public class NeomobiAdaptersTest {

    private AdServer server;
    private Activity activity;
    /**
     * This is the string addMedia returns for an 8x8 PNG, and ad() puts it in every ad as
     * adimageUrl.
     */
    private String image;
    /**
     * A single recorder implements every listener interface, so one list shows the order of load
     * and impression callbacks together.
     */
    private final Seen seen = new Seen();

    @Before
    public void setUp() throws Exception {
        // The SDK's statics are wiped before the new server is created and pointed at, so nothing
        // from an earlier test's server remains.
        SdkTestSupport.resetMobiAdSdk();
        server = new AdServer();
        server.pointMobiAdSdk();
        image = server.addMedia("ad.png", SdkTestSupport.png(8, 8));
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void bannerLoadsAndShows() throws Exception {
        server.addAd("banner-1", ad("b1"));
        CustomBannerAdapter adapter = (CustomBannerAdapter) create("neomobiBannerAdapter");
        adapter.setLoadListener(seen);
        adapter.setImpressionEventListener(seen);
        // The third argument is null because the banner load needs no local extras.
        adapter.loadCustomNetworkAd(activity, serverExtra("banner-1"), null);
        seen.await("onAdCacheLoaded");
        // The banner view is attached only after the cache has loaded, and the test then waits for
        // onBannerAdShow.
        activity.setContentView(adapter.getBannerView());
        seen.await("onBannerAdShow");
        assertEquals("[onAdDataLoaded, onAdCacheLoaded, onBannerAdShow]", seen.toString());
    }

    @Test
    public void interstitialLoadsAndShows() throws Exception {
        server.addAd("inter-1", ad("i1"));
        CustomInterstitialAdapter adapter = (CustomInterstitialAdapter) create("neomobiInterstitialAdapter");
        adapter.setLoadListener(seen);
        adapter.setImpressListener(seen);
        adapter.loadCustomNetworkAd(activity, serverExtra("inter-1"), null);
        seen.await("onAdCacheLoaded");
        // isAdReady must already be true once onAdCacheLoaded has arrived, before show is called.
        assertTrue(adapter.isAdReady());
        adapter.show(activity);
        // show only requests an InterstitialActivity start, which Robolectric records without
        // launching. The test builds that Activity from the recorded Intent so that its lifecycle
        // runs and reports the show.
        Intent started = shadowOf(activity).getNextStartedActivity();
        Robolectric.buildActivity(InterstitialActivity.class, started).setup();
        seen.await("onInterstitialAdShow");
        assertEquals("[onAdDataLoaded, onAdCacheLoaded, onInterstitialAdShow]", seen.toString());
    }

    @Test
    public void rewardVideoLoadsPlaysAndCloses() throws Exception {
        // These storage permissions are granted before every reward video load in these tests.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A short byte array is served as the media and named under vedioUrl in the ad JSON.
        server.addAd("reward-1", ad("r1").put("vedioUrl", server.addMedia("r1.mp4", new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'})));
        CustomRewardVideoAdapter adapter = (CustomRewardVideoAdapter) create("neomobiRewardAdapter");
        adapter.setLoadListener(seen);
        adapter.setImpressionListener(seen);
        adapter.loadCustomNetworkAd(activity, serverExtra("reward-1"), null);
        seen.await("onAdCacheLoaded");
        assertTrue(adapter.isAdReady());
        adapter.show(activity);
        Intent started = shadowOf(activity).getNextStartedActivity();
        // The player Activity is built from the Intent that show recorded, just like the
        // interstitial.
        ActivityController<VideoViewActivity> player = Robolectric.buildActivity(VideoViewActivity.class, started).setup();
        VideoView video = player.get().findViewById(R.id.video_view);
        // ShadowMediaPlayer needs MediaInfo registered for data source "r1" before prepare; this
        // one gives a duration of 15000 ms and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("r1"), new ShadowMediaPlayer.MediaInfo(15000, 0));
        MediaPlayer mediaPlayer = new MediaPlayer();
        mediaPlayer.setDataSource("r1");
        mediaPlayer.prepare();
        // The VideoView's prepared listener is called directly with the prepared player, and this
        // is what reports onRewardedVideoAdPlayStart.
        shadowOf(video).getOnPreparedListener().onPrepared(mediaPlayer);
        // Pausing, stopping and destroying the player Activity reports the close. The expected
        // list has no onAdDataLoaded for the reward adapter, unlike the banner, interstitial,
        // splash and native tests.
        player.pause().stop().destroy();
        assertEquals("[onAdCacheLoaded, onRewardedVideoAdPlayStart, onRewardedVideoAdClosed]", seen.toString());
    }

    @Test
    public void splashLoadsShowsInTheContainerAndCloses() throws Exception {
        server.addAd("splash-1", ad("s1"));
        FrameLayout container = new FrameLayout(activity);
        // The container is attached to the window before the load so that the splash view it
        // receives is shown.
        activity.setContentView(container);
        CustomSplashAdapter adapter = (CustomSplashAdapter) create("neomobiSplashAdapter");
        adapter.setLoadListener(seen);
        adapter.setImpressionListener(seen);
        adapter.setContainer(container);
        adapter.loadCustomNetworkAd(activity, serverExtra("splash-1"), null);
        seen.await("onSplashAdShow");
        // The splash adapter added exactly one child, its own view, to the container it was given.
        assertEquals(1, container.getChildCount());
        // Clicking the skip view is what produces onSplashAdDismiss.
        container.findViewById(R.id.mobi_tv_skip).performClick();
        assertEquals("[onAdDataLoaded, onAdCacheLoaded, onSplashAdShow, onSplashAdDismiss]", seen.toString());
    }

    @Test
    public void nativeExpressLoadsWithItsViewAndPassesClicks() throws Exception {
        server.addAd("native-1", ad("n1"));
        CustomNativeAdapter adapter = (CustomNativeAdapter) create("neomobiNativeAdapter");
        adapter.setLoadListener(seen);
        // nativeExtra gives a width of 600 and a height of 400 as key_width and key_height.
        adapter.loadCustomNetworkAd(activity, serverExtra("native-1"), nativeExtra());
        seen.await("onAdCacheLoaded");
        // onAdCacheLoaded handed over the native ad, which Seen keeps in ads in arrival order.
        CustomNativeAd nativeAd = (CustomNativeAd) seen.ads.get(0);
        assertTrue(nativeAd.isNativeExpress());
        MobiNativeExpressView view = (MobiNativeExpressView) nativeAd.getAdMediaView();
        activity.setContentView(view);
        // The event listener is set after the load and before the click, so that the click on the
        // picture view reaches seen as onAdClicked.
        nativeAd.setNativeEventListener(seen);
        view.findViewById(R.id.mobi_native_express_pic).performClick();
        assertEquals("[onAdDataLoaded, onAdCacheLoaded, onAdClicked]", seen.toString());
    }

    /** The view failing to show ends the mediation's load with an error. */
    @Test
    public void nativeExpressShowErrorReachesTheLoadListener() throws Exception {
        // With an empty image URL, the ad data still arrives (onAdDataLoaded), and the load then
        // fails with the image error.
        server.addAd("native-1", ad("n1").put("adimageUrl", ""));
        CustomNativeAdapter adapter = (CustomNativeAdapter) create("neomobiNativeAdapter");
        adapter.setLoadListener(seen);
        adapter.loadCustomNetworkAd(activity, serverExtra("native-1"), nativeExtra());
        seen.await("onAdLoadError");
        assertEquals("[onAdDataLoaded, onAdLoadError 获取不到广告图片]", seen.toString());
    }

    /** Each adapter, asked for a sense id the server holds no ad for, ends with onAdLoadError. */
    @Test
    public void unknownSenseIdReachesOnAdLoadError() throws Exception {
        // Only banner-1 has an ad, so "no-such-sense" gets none for every adapter.
        server.addAd("banner-1", ad("b1"));
        FrameLayout container = new FrameLayout(activity);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        String[] adapters = {"neomobiBannerAdapter", "neomobiInterstitialAdapter", "neomobiRewardAdapter",
                "neomobiSplashAdapter", "neomobiNativeAdapter"};
        for (String name : adapters) {
            Seen errors = new Seen();
            Object adapter = create(name);
            if (adapter instanceof CustomBannerAdapter) {
                ((CustomBannerAdapter) adapter).setLoadListener(errors);
            } else if (adapter instanceof CustomInterstitialAdapter) {
                ((CustomInterstitialAdapter) adapter).setLoadListener(errors);
            } else if (adapter instanceof CustomRewardVideoAdapter) {
                ((CustomRewardVideoAdapter) adapter).setLoadListener(errors);
            } else if (adapter instanceof CustomSplashAdapter) {
                ((CustomSplashAdapter) adapter).setLoadListener(errors);
                ((CustomSplashAdapter) adapter).setContainer(container);
            } else {
                ((CustomNativeAdapter) adapter).setLoadListener(errors);
            }
            // Calling through reflection lets one loop cover all five adapter types, and each load
            // is passed nativeExtra.
            adapter.getClass().getMethod("loadCustomNetworkAd", android.content.Context.class, Map.class, Map.class)
                    .invoke(adapter, activity, serverExtra("no-such-sense"), nativeExtra());
            errors.await("onAdLoadError");
            // There must be exactly one callback, so no onAdDataLoaded comes before the error.
            assertEquals(name, 1, errors.size());
            // The splash adapter reports its own load failure, while the others report the no-data
            // message; the check accepts either.
            assertTrue(name + " " + errors, errors.get(0).contains("暂无广告数据") || errors.get(0).contains("开屏广告加载失败"));
        }
    }

    /** Each adapter, loaded with the application context rather than an Activity, ends with onAdLoadError. */
    @Test
    public void applicationContextReachesOnAdLoadError() throws Exception {
        // Even "banner-1", which has an ad, fails here. The list is compared right after load
        // returns without any await, so the error must already have been reported by the time
        // loadCustomNetworkAd returned.
        for (String name : ADAPTERS) {
            Seen errors = new Seen();
            load(name, errors, RuntimeEnvironment.getApplication(), serverExtra("banner-1"));
            assertEquals(name + " " + errors, "[onAdLoadError neomobi parameter is empty.]", errors.toString());
        }
    }

    /** An orientation given as a number, not a string, does not stop the load. */
    @Test
    public void numericOrientationStillLoads() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        for (String name : ADAPTERS) {
            Seen errors = new Seen();
            Map<String, Object> extra = serverExtra("no-such-sense");
            // The orientation becomes an Integer in place of serverExtra's String "1".
            extra.put("orientation", 1);
            load(name, errors, activity, extra);
            errors.await("onAdLoadError");
            // Reaching the server's no-data answer shows that the load got past reading the
            // orientation.
            assertTrue(name + " " + errors, errors.get(0).contains("暂无广告数据") || errors.get(0).contains("开屏广告加载失败"));
        }
    }

    private static final String[] ADAPTERS = {"neomobiBannerAdapter", "neomobiInterstitialAdapter",
            "neomobiRewardAdapter", "neomobiSplashAdapter", "neomobiNativeAdapter"};

    /** Plays the mediation SDK's part for one adapter: its load listener, the splash container, the load. */
    private void load(String name, Seen listener, android.content.Context context, Map<String, Object> extra) throws Exception {
        Object adapter = create(name);
        // getMethod needs the exact parameter type, which is ATCustomLoadListener, to find
        // setLoadListener on every adapter class.
        adapter.getClass().getMethod("setLoadListener", ATCustomLoadListener.class).invoke(adapter, listener);
        // The splash adapter is given a container before its load, as in
        // splashLoadsShowsInTheContainerAndCloses.
        if (adapter instanceof CustomSplashAdapter) {
            ((CustomSplashAdapter) adapter).setContainer(new FrameLayout(activity));
        }
        adapter.getClass().getMethod("loadCustomNetworkAd", android.content.Context.class, Map.class, Map.class)
                .invoke(adapter, context, extra, nativeExtra());
    }

    private static Object create(String simpleName) throws Exception {
        // The simple name is resolved in this test's own package, and newInstance needs a public
        // no-argument constructor.
        return Class.forName("com.meltefen.neomobiAdapter." + simpleName).newInstance();
    }

    private static Map<String, Object> serverExtra(String unitId) {
        Map<String, Object> extra = new HashMap<>();
        extra.put("unitId", unitId);
        extra.put("appid", "app-1");
        extra.put("appkey", "key-1");
        // The orientation is passed as a String here; numericOrientationStillLoads replaces it
        // with an Integer.
        extra.put("orientation", "1");
        return extra;
    }

    private static Map<String, Object> nativeExtra() {
        Map<String, Object> extra = new HashMap<>();
        extra.put("key_width", 600);
        extra.put("key_height", 400);
        return extra;
    }

    /**
     * This builds the ad JSON the server returns for a unit; the image is the PNG served in setUp,
     * and the title embeds the id.
     */
    private JSONObject ad(String id) throws Exception {
        return new JSONObject().put("id", id).put("adclickType", "3").put("adimageUrl", image)
                .put("adtitile", "title " + id).put("playerTimes", 5);
    }

    /** Records, in order, what reaches the mediation's listeners. */
    static class Seen extends ArrayList<String> implements ATCustomLoadListener, CustomBannerEventListener,
            CustomInterstitialEventListener, CustomRewardedVideoEventListener, CustomSplashEventListener,
            CustomNativeEventListener {
        /**
         * This holds the BaseAd arguments of every onAdCacheLoaded call, in order, so the native
         * test can take the loaded ad.
         */
        final List<BaseAd> ads = new ArrayList<>();

        void await(final String event) throws Exception {
            // The match is by prefix, so an event name such as "onAdLoadError" also matches
            // entries that carry a message after it.
            SdkTestSupport.await(() -> {
                for (String s : this) {
                    if (s.startsWith(event)) {
                        return true;
                    }
                }
                return false;
            });
        }

        /**
         * The code is dropped and the message is appended after a space, so the assertions compare
         * only the message text.
         */
        public void onAdLoadError(String code, String msg) { add("onAdLoadError " + msg); }
        public void onAdDataLoaded() { add("onAdDataLoaded"); }
        /**
         * Every ad passed in the varargs is kept in ads, and an empty array adds nothing there.
         */
        public void onAdCacheLoaded(BaseAd... loaded) { add("onAdCacheLoaded"); ads.addAll(java.util.Arrays.asList(loaded)); }
        public void onBannerAdShow() { add("onBannerAdShow"); }
        public void onBannerAdClicked() { add("onBannerAdClicked"); }
        public void onBannerAdClose() { add("onBannerAdClose"); }
        public void onInterstitialAdVideoError(String code, String msg) { add("onInterstitialAdVideoError " + msg); }
        public void onInterstitialAdShow() { add("onInterstitialAdShow"); }
        public void onInterstitialAdClose() { add("onInterstitialAdClose"); }
        public void onInterstitialAdClicked() { add("onInterstitialAdClicked"); }
        public void onRewardedVideoAdPlayStart() { add("onRewardedVideoAdPlayStart"); }
        public void onRewardedVideoAdClosed() { add("onRewardedVideoAdClosed"); }
        public void onRewardedVideoAdPlayClicked() { add("onRewardedVideoAdPlayClicked"); }
        public void onRewardedVideoAdPlayFailed(String code, String msg) { add("onRewardedVideoAdPlayFailed " + msg); }
        public void onRewardedVideoAdPlayEnd() { add("onRewardedVideoAdPlayEnd"); }
        public void onReward() { add("onReward"); }
        public void onSplashAdShow() { add("onSplashAdShow"); }
        public void onSplashAdClicked() { add("onSplashAdClicked"); }
        public void onSplashAdDismiss() { add("onSplashAdDismiss"); }
        public void onAdClicked() { add("onAdClicked"); }
        public void onAdDislikeClick() { add("onAdDislikeClick"); }
    }
}
