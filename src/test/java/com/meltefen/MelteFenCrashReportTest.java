/*
 * Checks the crash handler that the SDK installs at init. Calling the default uncaught-exception
 * handler must send a report to the server's wrong endpoint. It must then hand the same throwable
 * on to the handler that was in place before init. The report body holds the app id and the stack
 * trace, which is gzipped and then Base64-encoded.
 */
package com.meltefen;

import android.util.Base64;

import com.fentalix.mobiadsdk.SdkTestSupport;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.zip.GZIPInputStream;

import stub.AdServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MelteFenCrashReportTest {

    private AdServer server;

    @Before
    public void setUp() throws Exception {
        MelteFenTestSupport.resetMelteFenSdk();
        server = new AdServer();
    }

    @After
    public void tearDown() {
        server.stop();
        // Clears the default handler so that the SDK's handler does not carry over into later
        // tests in this JVM.
        Thread.setDefaultUncaughtExceptionHandler(null);
    }

    @Test
    public void uncaughtExceptionIsReportedThenHandedOn() throws Exception {
        final List<Throwable> handedOn = new ArrayList<>();
        // This handler is set before initSdk, so it becomes the one the SDK's handler hands
        // exceptions on to.
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                handedOn.add(e);
            }
        });
        MelteFenTestSupport.initSdk(server, new ArrayList<String>());
        IllegalStateException crash = new IllegalStateException("boom");

        // Calls the installed handler directly instead of throwing, so the test thread keeps
        // running.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
        SdkTestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !server.received(AdServer.MELTE + "wrong").isEmpty();
            }
        });

        assertEquals(1, handedOn.size());
        assertSame(crash, handedOn.get(0));
        JSONObject body = server.received(AdServer.MELTE + "wrong").get(0);
        assertEquals("app-1", body.getString("appId"));
        // Decodes in the reverse order of the encoding: Base64 first, then gunzip.
        String trace = gunzip(Base64.decode(body.getString("stacktrace"), Base64.DEFAULT));
        // The trace begins with the exception text, then five dashes, then the top frame, which is
        // this test method.
        assertTrue(trace, trace.startsWith("java.lang.IllegalStateException: boom-----"
                + "com.meltefen.MelteFenCrashReportTest.uncaughtExceptionIsReportedThenHandedOn("));
    }

    /**
     * Reads until read returns -1 at the end of the stream; with a 1024-byte buffer, read never
     * returns 0 before then. The collected bytes are decoded as UTF-8.
     */
    private static String gunzip(byte[] data) throws Exception {
        InputStream in = new GZIPInputStream(new ByteArrayInputStream(data));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toString("UTF-8");
    }
}
