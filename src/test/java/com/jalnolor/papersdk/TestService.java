/*
 * Starts one AnalysisServer per JVM and points the library's context and its three Retrofit
 * clients at it on every start call. It also provides a polling wait that drives the paused main
 * looper, where network and Rx answers are delivered.
 */
package com.jalnolor.papersdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.jalnolor.papersdk.http.client.ExtBasicRetrofitClient;
import com.jalnolor.papersdk.http.client.ExtSassRetrofitClient;
import com.jalnolor.papersdk.http.client.ExtSassRetryRetrofitClient;
import com.jalnolor.stubserver.AnalysisServer;

import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/**
 * Starts the service stand-in once and points the library's context and clients at it.
 */
public final class TestService {
    /**
     * Static, so the server and its recorded requests persist across tests and test classes.
     */
    public static AnalysisServer server;
    public static String baseUrl;

    public static AnalysisServer start() throws Exception {
        // Only the first call starts a server; later calls reuse its URL.
        if (server == null) {
            server = new AnalysisServer();
            baseUrl = server.start();
        }
        // Context and clients are reset on every call, so a test that changed them does not affect
        // the next.
        ScApp.getInstance().initContext(RuntimeEnvironment.getApplication(), "testApp", "testSecret", "testUnion");
        ExtBasicRetrofitClient.getInstance().initBaseUrl(baseUrl);
        ExtSassRetrofitClient.getInstance().initBaseUrl(baseUrl);
        ExtSassRetryRetrofitClient.getInstance().initBaseUrl(baseUrl);
        return server;
    }

    /** Runs the main looper until the condition holds (network and Rx answers arrive there). */
    public static void await(BooleanSupplier done) throws InterruptedException {
        // 20-second limit; each pass idles the main looper and sleeps 10ms so background threads
        // can post answers.
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // A final idle delivers anything posted as the condition turned true or time ran out,
        // before the assertion.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", done.getAsBoolean());
    }
}
