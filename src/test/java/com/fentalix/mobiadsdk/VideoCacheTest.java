/*
 * Checks VideoCacheLoader against files placed under the app's external cache and against an
 * AdServer that the SDK is pointed at. Each test calls the loader and records every callback as a
 * line in seen, so the assertions compare the exact sequence of reports. The load helper waits for
 * a first report and then lets the main looper run again, so a duplicate report would also show
 * up. The last test runs activation through ActivityAdsTest.init and checks which cache files are
 * left afterwards.
 */
package com.fentalix.mobiadsdk;

import android.app.Activity;
import android.os.Looper;

import com.fentalix.mobiadsdk.callback.LoadVideoCallBack;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import ads.download.VideoCacheLoader;
import stub.AdServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The video cache: reuse of a cached file, failures, and the clean on activation. */
@RunWith(RobolectricTestRunner.class)
public class VideoCacheTest {

    AdServer server;
    File cache;
    File videos;
    /**
     * The callbacks fill this list in arrival order with one entry per report, so its size counts
     * the reports.
     */
    final List<String> seen = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // The loader is a singleton held in a static, and the reset nulls it so that this test
        // gets a fresh instance.
        SdkTestSupport.resetMobiAdSdk();
        server = new AdServer();
        server.pointMobiAdSdk();
        cache = RuntimeEnvironment.getApplication().getExternalCacheDir();
        videos = new File(cache, "video");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void anAlreadyCachedVideoIsUsedWithoutDownloading() throws Exception {
        // The cached file is found by the URL's last path segment, which is clip.mp4 under the
        // video folder.
        File cached = file(new File(videos, "clip.mp4"));
        // the server does not have it: only the cached file can answer
        load(server.url("/media/clip.mp4"));
        assertEquals("[success " + cached.getAbsolutePath() + "]", seen.toString());
    }

    @Test
    public void failedLoadsReportOnce() throws Exception {
        load(server.url("/media/missing.mp4"));
        // no file name: without one the cache folder itself would count as the video
        load(server.url("/media/"));
        // Two entries for two loads show that each failure was reported exactly once.
        assertEquals("[failure 视频加载失败, failure 视频加载失败]", seen.toString());
    }

    @Test
    public void twoLoadsAtOnceEachHearOfTheirOwnVideo() throws Exception {
        for (final String name : Arrays.asList("a", "b")) {
            file(new File(videos, name + ".mp4"));
            VideoCacheLoader.getInstance(RuntimeEnvironment.getApplication()).load(server.url("/media/" + name + ".mp4"), new LoadVideoCallBack() {
                public void onSuccess(String path) { seen.add(name + " " + new File(path).getName()); }
                public void onFailure(String errorMessage) { seen.add(name + " failure"); }
            });
        }
        SdkTestSupport.await(() -> seen.size() == 2);
        // The two loads finish in no fixed order, so the list is sorted before it is compared.
        Collections.sort(seen);
        assertEquals("[a a.mp4, b b.mp4]", seen.toString());
    }

    @Test
    public void activationCleansCachedVideosAndApks() throws Exception {
        File video = file(new File(videos, "old.mp4"));
        // This file lies directly in the cache folder, outside both video and apk, so activation
        // must leave it in place.
        File hostFile = file(new File(cache, "host.mp4"));
        File apk = file(new File(cache, "apk/old.apk"));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityAdsTest.init(server, host);
        assertFalse(video.exists());
        assertFalse(apk.exists());
        assertTrue(hostFile.exists());
        // Only the contents of the apk folder are deleted, and the folder itself stays.
        assertTrue(new File(cache, "apk").isDirectory());
    }

    void load(String url) throws Exception {
        // Counting from the current size lets the wait end on the next report even when seen
        // already holds earlier ones.
        final int before = seen.size();
        VideoCacheLoader.getInstance(RuntimeEnvironment.getApplication()).load(url, new LoadVideoCallBack() {
            public void onSuccess(String path) { seen.add("success " + path); }
            public void onFailure(String errorMessage) { seen.add("failure " + errorMessage); }
        });
        SdkTestSupport.await(() -> seen.size() > before);
        // a second report would come right after the first
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Writes 16 zero bytes and creates any missing parent folders first; the tests never read the
     * content.
     */
    static File file(File f) throws Exception {
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[16]);
        }
        return f;
    }
}
