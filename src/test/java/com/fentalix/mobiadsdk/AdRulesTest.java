/*
 * Checks the rules that decide whether a load yields an ad: the per-day show cap, the order in
 * which getAdFromAdList rotates through a list, the 600 ms refusal of repeated loads of one kind,
 * the error callbacks and reports for a missing container or a missing ad, the cursor and insert
 * handling of the show-count store, and a load without a listener after activation failed. Each
 * test starts from SdkTestSupport.resetMobiAdSdk and a new AdServer that the SDK is pointed at.
 * Listener callbacks are recorded as strings in seen, so a whole sequence of outcomes is asserted
 * at once.
 */
package com.fentalix.mobiadsdk;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.FrameLayout;

import com.fentalix.mobiadsdk.bean.Ad;
import com.fentalix.mobiadsdk.bean.MobiAdSlot;
import com.fentalix.mobiadsdk.callback.ActivateCallBack;
import com.fentalix.mobiadsdk.db.AdShowDao;
import com.fentalix.mobiadsdk.listener.MobiBannerAdListener;
import com.fentalix.mobiadsdk.listener.MobiLoadNativeExpressAdListener;
import com.fentalix.mobiadsdk.listener.MobiSplashAdListener;
import com.fentalix.mobiadsdk.model.MobiAdSDK;
import com.fentalix.mobiadsdk.model.MobiAdSdkHelper;
import com.fentalix.mobiadsdk.model.MobiSplashView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.db.AdStatusDbHelper;
import stub.AdServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules the MobiAdSDK jobs rest on: show cap, rotation, throttling and the error paths. */
@RunWith(RobolectricTestRunner.class)
public class AdRulesTest {

    private AdServer server;
    private Activity activity;
    /**
     * Callback outcomes in arrival order, such as "loaded" or "error " plus the message; JUnit
     * builds a new test instance per test, so the list starts empty each time.
     */
    private final List<String> seen = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        SdkTestSupport.resetMobiAdSdk();
        server = new AdServer();
        server.pointMobiAdSdk();
        // setup() takes the Robolectric activity through create, start and resume before any load
        // uses it.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void showsCountPerDayUpToPlayerTimes() throws Exception {
        server.addAd("banner", new JSONObject().put("id", "once").put("playerTimes", 1)
                .put("adimageUrl", server.addMedia("once.png", SdkTestSupport.png(4, 4))));
        initSdk();
        MobiAdSDK.loadBannerAd(activity, slot("banner", null), bannerListener());
        // 650 ms is past the 600 ms window in which a second banner load would be refused as a
        // repeat, so the second result comes from the cap: the one show that playerTimes 1 allows
        // was used by the first load.
        Thread.sleep(650);
        MobiAdSDK.loadBannerAd(activity, slot("banner", null), bannerListener());
        assertEquals("[loaded, error 暂无广告数据]", seen.toString());

        MobiAdSdkHelper helper = MobiAdSdkHelper.getMobiAdSdkHelp();
        String today = MobiAdSdkHelper.activateResponse.getSameday();
        List<Ad> list = Arrays.asList(ad("a", 2));
        // Five shows recorded under another day must not count toward today's cap, so the pick
        // below still returns a.
        new AdShowDao(RuntimeEnvironment.getApplication()).saveShowTime("a", "20000101", 5);
        assertSame(list.get(0), helper.getAdFromAdList(list, 2));
        MobiAdSdkHelper.updateAdShowTime("a");
        assertSame(list.get(0), helper.getAdFromAdList(list, 2));
        MobiAdSdkHelper.updateAdShowTime("a");
        // Today's count goes 0, 1, 2; at 2 it reaches playerTimes 2 and the ad is no longer
        // picked, and the stored count for today is 2, not 7, so the older day stayed apart.
        assertNull(helper.getAdFromAdList(list, 2));
        assertEquals(2, new AdShowDao(RuntimeEnvironment.getApplication()).getShowTime("a", today));
    }

    @Test
    public void rotationSkipsTheLastShownUnlessItIsTheLastEntry() throws Exception {
        initSdk();
        MobiAdSdkHelper helper = MobiAdSdkHelper.getMobiAdSdkHelp();
        List<Ad> list = Arrays.asList(ad("a", 9), ad("b", 9), ad("c", 9));
        List<String> picks = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            // With nothing failed the picks run a, b, a: b is chosen because a was shown last,
            // then a again rather than c, so only the last shown entry is skipped.
            picks.add(helper.getAdFromAdList(list, 4).getId());
        }
        MobiAdSdkHelper.addFailAd("a");
        MobiAdSdkHelper.addFailAd("b");
        // With a and b marked failed only c is eligible; it is picked twice in a row because, as
        // the last entry, it is not skipped even though it was just shown.
        picks.add(helper.getAdFromAdList(list, 4).getId());
        picks.add(helper.getAdFromAdList(list, 4).getId());
        assertEquals("[a, b, a, c, c]", picks.toString());

        MobiAdSdkHelper.addFailAd("c");
        // Once every entry has failed the pick returns null and failAdID is emptied, so the next
        // call starts over at a.
        assertNull(helper.getAdFromAdList(list, 4));
        assertTrue(MobiAdSdkHelper.failAdID.isEmpty());
        assertEquals("a", helper.getAdFromAdList(list, 4).getId());
    }

    @Test
    public void eachLoadKindRefusesASecondCallWithin600Ms() throws Exception {
        initSdk();
        MobiSplashAdListener splashListener = splashListener();
        MobiLoadNativeExpressAdListener nativeListener = new MobiLoadNativeExpressAdListener() {
            public void onNativeExpressLoaded() { seen.add("native loaded"); }
            public void onNativeExpressError(String errorMsg) { seen.add("native " + errorMsg); }
        };
        // With a null slot the first splash load fails the parameter check and the immediate
        // second one is refused as a repeat, so a call rejected for its parameters still opens the
        // 600 ms window.
        MobiAdSDK.loadSplashAd(activity, null, splashListener);
        MobiAdSDK.loadSplashAd(activity, null, splashListener);
        // The banner load right after is judged on its parameters rather than refused, so the
        // window is kept per load kind.
        MobiAdSDK.loadBannerAd(activity, null, bannerListener());
        MobiAdSDK.loadNativeExpressAd(null, nativeListener);
        MobiAdSDK.loadNativeExpressAd(null, nativeListener);
        Thread.sleep(650);
        // After 650 ms the splash load is checked on its parameters again instead of being
        // refused.
        MobiAdSDK.loadSplashAd(activity, null, splashListener);
        assertEquals("[splash 参数异常, splash 重复点击, error 参数异常, native 参数异常, native 重复点击, splash 参数异常]",
                seen.toString());
    }

    @Test
    public void missingContainerAndMissingAdsReportErrors() throws Exception {
        // The picture URL names media that was never added to the server, yet the splash fails
        // before that on its null container.
        server.addAd("splash", new JSONObject().put("id", "sp").put("adimageUrl", server.url("/media/none.png")));
        initSdk();
        MobiAdSDK.loadSplashAd(activity, slot("splash", null), splashListener());
        // No ad was added for this sense id, which gives the no-data error.
        MobiAdSDK.loadBannerAd(activity, slot("nothing-here", null), bannerListener());
        SdkTestSupport.await(() -> seen.size() == 2);
        assertEquals("[splash 传入显示BannerView的容器不能为空, error 暂无广告数据]", seen.toString());
        // Both loads together cause exactly one getAdsense request.
        assertEquals(1, server.received(AdServer.MOBI + "getAdsense").size());
        // Reports reach the server asynchronously, so the test waits for all three and sorts them
        // before comparing.
        SdkTestSupport.await(() -> server.received(AdServer.MOBI + "report").size() == 3);
        List<String> events = new ArrayList<>();
        for (JSONObject body : server.received(AdServer.MOBI + "report")) {
            JSONObject info = body.getJSONObject("adsenseInformation");
            // Each entry is the event id followed by the adsense id; the banner's no-ad report
            // carries an empty id, which gives the bare "2".
            events.add(info.getInt("eventId") + info.getString("adsenseid"));
        }
        events.sort(null);
        assertEquals("[1sp, 2, 2sp]", events.toString());
    }

    @Test
    public void showCountStoreClosesItsCursorsAndGivesUpAnInsertThatKeepsFailing() throws Exception {
        final List<Cursor> cursors = new ArrayList<>();
        // Replaces the shared helper so every database it hands out records its cursors:
        // getWritableDatabase reopens the helper's own file with a cursor factory that keeps each
        // cursor it creates.
        AdStatusDbHelper.instance = new AdStatusDbHelper(RuntimeEnvironment.getApplication()) {
            @Override
            public SQLiteDatabase getWritableDatabase() {
                return SQLiteDatabase.openDatabase(super.getWritableDatabase().getPath(), (db, driver, table, query) -> {
                    Cursor cursor = new SQLiteCursor(driver, table, query);
                    cursors.add(cursor);
                    return cursor;
                }, SQLiteDatabase.OPEN_READWRITE);
            }
        };
        final AdShowDao dao = new AdShowDao(RuntimeEnvironment.getApplication());
        dao.saveShowTime("a", "20261213", 1);
        dao.saveShowTime("a", "20261213", 2);
        assertEquals(2, dao.getShowTime("a", "20261213"));
        // Two saves and one read create three cursors, and each must be closed by the time the
        // calls return.
        assertEquals(3, cursors.size());
        for (Cursor cursor : cursors) {
            assertTrue(cursor.isClosed());
        }

        // a store that refuses every insert, as a full disk does
        AdStatusDbHelper.instance.getWritableDatabase()
                .execSQL("create trigger refuse before insert on ad_show_status begin select raise(abort, 'full'); end");
        // The save runs on a daemon thread so that a save which never returns cannot keep the JVM
        // alive; join waits at most 5 s.
        Thread save = new Thread(() -> dao.saveShowTime("b", "20261213", 1));
        save.setDaemon(true);
        save.start();
        save.join(5000);
        // The save must have given up within those 5 s, and no count was stored for b.
        assertFalse(save.isAlive());
        assertEquals(0, dao.getShowTime("b", "20261213"));
    }

    @Test
    public void aNativeExpressLoadWithoutAListenerFailsQuietly() throws Exception {
        // Activation is made to fail with a 500, so the later load has to activate again.
        server.failInit(500, "down");
        MobiAdSDK.initSDK(RuntimeEnvironment.getApplication(), "app1", "key1", 1, null);
        // Waits until the first activation attempt has ended before starting the load.
        SdkTestSupport.await(() -> !MobiAdSdkHelper.isActivating);
        // the load activates again, and that fails too
        MobiAdSDK.loadNativeExpressAd(slot("native", null), null);
        SdkTestSupport.await(() -> !MobiAdSdkHelper.isActivating);
        // One init request comes from initSDK and one from the load; the null listener must not
        // make the load throw.
        assertEquals(2, server.received(AdServer.MOBI + "init").size());
    }

    // --- helpers ---

    private void initSdk() throws Exception {
        // A one-element array lets the anonymous callback set a flag that the await lambda reads.
        final boolean[] done = new boolean[1];
        MobiAdSDK.initSDK(RuntimeEnvironment.getApplication(), "app1", "key1", 1, new ActivateCallBack() {
            public void onActivate() { done[0] = true; }
            // A failure goes into seen, so it shows up in any later assertion on that list.
            public void onFailure(int code, String message) { seen.add("init failure " + message); }
        });
        SdkTestSupport.await(() -> done[0]);
    }

    private MobiAdSlot slot(String senseId, FrameLayout container) {
        // The container may be null; the builder receives it as given, which the container-error
        // test relies on.
        return new MobiAdSlot.Builder().setSenseId(senseId).setViewGroup(container).build();
    }

    /**
     * Builds an Ad with only an id and a daily show cap, enough for direct getAdFromAdList calls
     * that need no server.
     */
    private static Ad ad(String id, int playerTimes) {
        Ad ad = new Ad();
        ad.setId(id);
        ad.setPlayerTimes(playerTimes);
        return ad;
    }

    private MobiBannerAdListener bannerListener() {
        return new MobiBannerAdListener() {
            // Only load outcomes are recorded; show, click and close stay empty so seen holds
            // nothing else.
            public void onBannerLoaded(View v) { seen.add("loaded"); }
            public void onBannerError(String errorMsg) { seen.add("error " + errorMsg); }
            public void onBannerShow() { }
            public void onBannerClick() { }
            public void onBannerClose() { }
        };
    }

    private MobiSplashAdListener splashListener() {
        return new MobiSplashAdListener() {
            public void onSplashLoaded(MobiSplashView view) { seen.add("splash loaded"); }
            public void onSplashError(String errorMsg) { seen.add("splash " + errorMsg); }
            public void onSplashShow() { }
            public void onSplashClick() { }
            public void onSplashClose() { }
        };
    }
}
