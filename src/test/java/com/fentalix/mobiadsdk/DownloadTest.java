/*
 * Follows an ad click through ApkDownloader to the installer: an interstitial click downloads an
 * APK and starts an ACTION_VIEW intent carrying a FileProvider content URI, and a reward-video
 * screen installs on a second tap once installs from unknown sources are allowed. Failed downloads
 * send handler messages and start nothing, and a cancel at the start leaves no file behind. Ad
 * setup and activation go through ActivityAdsTest helpers against a new AdServer. setUp clears
 * FileProvider's static root cache so that each test's URIs are built from its own folders.
 */
package com.fentalix.mobiadsdk;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.TextView;

import com.fentalix.mobiadsdk.bean.MobiAdSlot;
import com.fentalix.mobiadsdk.listener.MobiLoadInterstitialAdListener;
import com.fentalix.mobiadsdk.listener.MobiLoadRewardVideoAdListener;
import com.fentalix.mobiadsdk.listener.MobiShowInterstitialAdListener;
import com.fentalix.mobiadsdk.listener.MobiShowRewardVideoAdListener;
import com.fentalix.mobiadsdk.model.InterstitialActivity;
import com.fentalix.mobiadsdk.model.MobiAdSDK;
import com.fentalix.mobiadsdk.model.VideoViewActivity;

import androidx.core.content.FileProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import ads.download.ApkDownloader;
import stub.AdServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** An ad click that downloads an APK and hands it to the installer. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

    AdServer server;
    Activity host;

    @Before
    public void setUp() throws Exception {
        SdkTestSupport.resetMobiAdSdk();
        server = new AdServer();
        server.pointMobiAdSdk();
        host = Robolectric.buildActivity(Activity.class).setup().get();
        // Storage access is granted through ActivityAdsTest before any download writes the APK.
        ActivityAdsTest.grantStorage();
        forgetFileProviderRoots();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void interstitialClickDownloadsApkAndOpensInstallerThroughFileProvider() throws Exception {
        // Arbitrary bytes: the saved file is only compared with what the server sent, never
        // parsed.
        byte[] apk = "not really an apk".getBytes("UTF-8");
        server.addAd("inter", ActivityAdsTest.ad("i1", "1").put("adimageUrl", server.addMedia("i1.png", SdkTestSupport.png(40, 20)))
                .put("addownUrl", server.addMedia("game.apk", apk)));
        ActivityAdsTest.init(server, host);
        final List<String> seen = new ArrayList<>();
        MobiAdSDK.loadInterstitialAd(host, new MobiAdSlot.Builder().setSenseId("inter").build(), new MobiLoadInterstitialAdListener() {
            public void onInterstitialLoaded() { seen.add("loaded"); }
            public void onInterstitialError(String errorMsg) { seen.add("error " + errorMsg); }
        });
        SdkTestSupport.await(() -> seen.contains("loaded"));
        MobiAdSDK.showInterstitialAd(host, new MobiShowInterstitialAdListener() {
            public void onInterstitialShow() { seen.add("show"); }
            public void onInterstitialClick() { seen.add("click"); }
            public void onInterstitialClose() { seen.add("close"); }
            public void onAdShowError(String errorMsg) { seen.add("show error " + errorMsg); }
        });
        // Robolectric only records started activities, so the InterstitialActivity is built here
        // from the intent that showInterstitialAd started.
        InterstitialActivity screen = Robolectric.buildActivity(InterstitialActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        SdkTestSupport.await(() -> seen.contains("show"));

        // The click starts the download; the installer intent comes later from another thread,
        // hence the wait on peekNextStartedActivity, which leaves the intent in place for the next
        // line.
        screen.findViewById(R.id.mobi_interstial_pic).performClick();
        SdkTestSupport.await(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent install = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // Without the read grant the installer could not open the content URI.
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri uri = install.getData();
        // the manifest's authority is the package name Robolectric gives the app plus ".mobiFileProvider"
        assertEquals("com.fentalix.mobiadsdk", host.getPackageName());
        // The segment external_apk and the file name game.apk, taken from the download URL, map to
        // the file whose bytes are checked next.
        assertEquals("content://com.fentalix.mobiadsdk.mobiFileProvider/external_apk/game.apk", uri.toString());
        assertArrayEquals(apk, Files.readAllBytes(new File(ApkDownloader.getApkDirectory(), "game.apk").toPath()));
        // No close has been recorded by this point, so the click did not close the interstitial.
        assertEquals("[loaded, show, click]", seen.toString());
    }

    @Test
    public void videoScreenInstallTapInstallsFromThatScreen() throws Exception {
        // Installs from unknown sources start out refused, so the first tap can only download.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(false);
        server.addAd("reward", ActivityAdsTest.ad("r1", "1").put("vedioUrl", server.addMedia("r1.mp4", new byte[2048]))
                .put("addownUrl", server.addMedia("game.apk", new byte[5000])));
        ActivityAdsTest.init(server, host);
        final List<String> seen = new ArrayList<>();
        MobiAdSDK.loadRewardVideoAd(host, new MobiAdSlot.Builder().setSenseId("reward").build(), new MobiLoadRewardVideoAdListener() {
            public void onRewardVideoLoaded(String mobiAdId) { seen.add("loaded"); }
            public void onRewardVideoError(String errorMsg) { seen.add("error " + errorMsg); }
        });
        SdkTestSupport.await(() -> seen.contains("loaded"));
        MobiAdSDK.showRewardVideoAd(host, new MobiShowRewardVideoAdListener() {
            public void onRewardVideoShow() { seen.add("show"); }
            public void onRewardVideoClick() { seen.add("click"); }
            public void onRewardVideoClose() { seen.add("close"); }
            public void onReward() { seen.add("reward"); }
            public void onVideoComplete() { seen.add("complete"); }
            public void onVideoError(String msg) { seen.add("show error " + msg); }
        });
        VideoViewActivity screen = Robolectric.buildActivity(VideoViewActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();

        // the download finishes, but installing from unknown sources is not allowed yet
        screen.findViewById(R.id.mobi_fl_banner).performClick();
        final TextView down = screen.findViewById(R.id.mobi_tv_down);
        SdkTestSupport.await(() -> {
            // Each poll runs the main looper 300 ms ahead so that posted updates reach the label,
            // until it reads 安装 ("install").
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            return "安装".equals(down.getText().toString());
        });
        // The download has finished, yet no installer was started while installs were refused.
        assertNull(shadowOf(screen).getNextStartedActivity());

        // the user allows it and taps "install": the video screen starts the installer
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(true);
        // A second tap on the same area now starts the installer from the video screen itself
        // rather than from host.
        screen.findViewById(R.id.mobi_fl_banner).performClick();
        Intent install = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("content://com.fentalix.mobiadsdk.mobiFileProvider/external_apk/game.apk", install.getData().toString());
    }

    @Test
    public void failedDownloadsReportOnceAndInstallNothing() throws Exception {
        ActivityAdsTest.init(server, host);
        final List<Integer> what = new ArrayList<>();
        // Records each message's what value, in the order the main looper handles them.
        Handler handler = new Handler(Looper.getMainLooper(), msg -> {
            what.add(msg.what);
            return true;
        });
        // a missing file (404), and a URL with no file name, which names the apk folder itself
        for (String url : Arrays.asList(server.url("/media/missing.apk"), server.url("/media/"))) {
            what.clear();
            // The host activity is passed in as well; it is where an installer would be started.
            new ApkDownloader().startDownload(url, handler, host);
            // 2 marks the failure, so the wait is for that value.
            SdkTestSupport.await(() -> what.contains(2));
            // The pause and idle let any late message be handled, so "[4, 2]" shows that 4 came
            // first and nothing followed the failure.
            Thread.sleep(300);
            shadowOf(Looper.getMainLooper()).idle();
            // The URL is the assertion message, so a failure names which of the two cases broke.
            assertEquals(url, "[4, 2]", what.toString());
            assertNull(shadowOf(host).getNextStartedActivity());
        }
    }

    @Test
    public void aCancelledDownloadInstallsNothing() throws Exception {
        ActivityAdsTest.init(server, host);
        final ApkDownloader downloader = new ApkDownloader();
        final CountDownLatch cancelled = new CountDownLatch(1);
        // the screen goes away as the download starts (message 4), before a byte is read
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
                if (msg.what == 4) {
                    downloader.cancel();
                    cancelled.countDown();
                }
                return super.sendMessageAtTime(msg, uptimeMillis);
            }
        };
        downloader.startDownload(server.addMedia("game.apk", new byte[50000]), handler, host);
        // Waits up to 15 s for message 4 to have triggered the cancel.
        assertTrue(cancelled.await(15, TimeUnit.SECONDS));
        synchronized (downloader) {
            // downloadApk holds this lock until the download has ended
        }
        assertNull(shadowOf(host).getNextStartedActivity());
        // Neither an installer nor a partly written game.apk is left after the cancel.
        assertFalse(new File(ApkDownloader.getApkDirectory(), "game.apk").exists());
    }

    /**
     * FileProvider keeps each authority's roots in a static cache, which outlives a test, while
     * Robolectric gives every test new cache folders.
     */
    static void forgetFileProviderRoots() throws Exception {
        // The field is private to FileProvider, so it is reached by reflection; once the map is
        // cleared the next URI lookup builds its roots from this test's folders.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }
}
