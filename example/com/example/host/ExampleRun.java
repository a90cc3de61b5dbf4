package com.example.host;

import android.content.Intent;
import android.os.Looper;

import com.fentalix.mobiadsdk.R;
import com.fentalix.mobiadsdk.SdkTestSupport;
import com.fentalix.mobiadsdk.model.InterstitialActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the example under Robolectric: `mvn -B test -Dtest=ExampleRun` (a plain `mvn test` leaves
 * it out). It plays the host app's part: its manifest meta-data, then the Activity's life.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {

    @Test
    public void run() throws Exception {
        SdkTestSupport.giveHostMetaData();

        ActivityController<HostActivity> host = Robolectric.buildActivity(HostActivity.class).setup();
        // Seven seconds in 50 ms steps is 140 rounds. The interstitial's start must be recorded by
        // then, or getNextStartedActivity below returns null.
        runFor(7000);
        // the system's part: start the interstitial screen the SDK asked for, then close it
        Intent intent = shadowOf(host.get()).getNextStartedActivity();
        ActivityController<InterstitialActivity> screen = Robolectric.buildActivity(InterstitialActivity.class, intent).setup();
        // One more second of network and looper time, so the screen has its content before the
        // close click.
        runFor(1000);
        screen.get().findViewById(R.id.mobi_iv_close).performClick();
        // The screen is torn down before the host, so the host's onDestroy, which stops the
        // server, runs last.
        screen.pause().stop().destroy();
        host.pause().stop().destroy();
    }

    /** Lets the network threads answer and the main looper run for about this long. */
    static void runFor(long millis) throws InterruptedException {
        // Each round sleeps so background threads get real time, then advances the paused main
        // looper by the same 50 ms. A millis of 1000 gives 20 rounds, and 0 gives none.
        for (long t = 0; t < millis; t += 50) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }
}
