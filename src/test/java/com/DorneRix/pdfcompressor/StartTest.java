/*
 * Robolectric tests of app start-up through the launcher intent, and of the settings download.
 * launch() resolves the launcher activity from the package manager, so the test follows the
 * manifest rather than a class named here. The offline test checks the splash's three-second wait
 * on the looper clock; the online one waits on real threads until the splash moves on after its
 * fetch fails. HttpHandler is tried against a local HTTP server.
 */
package com.DorneRix.pdfcompressor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.DorneRix.pdfcompressor.Peroactivity.PeroMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

/**
 * Starts the app as its launcher does. Also the README's start command: it prints the screen that
 * the splash reaches.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @SuppressWarnings("unchecked")
    private Activity launch() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Resolves the manifest's launcher activity for this package.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> splash = (Class<? extends Activity>) Class.forName(launcher.getComponent().getClassName());
        return Robolectric.buildActivity(splash, launcher).setup().get();
    }

    private void reached(Intent next) {
        // Printed before the assertion, so the start command shows the screen reached even when it
        // is not the main screen.
        System.out.println("Reached: " + next.getComponent().getClassName());
        assertEquals(PeroMainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void offlineOpensMainScreenAfterThreeSeconds() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network makes the splash take its offline path.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Activity splash = launch();

        // 2900 ms must start nothing; 100 ms more reaches 3000 ms, when the main screen must
        // start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(shadowOf(splash).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        reached(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void onlineWithoutSettingsToastsThenOpensMainScreen() throws Exception {
        Activity splash = launch();

        // The fetch runs on a background thread, so the test waits in real time rather than
        // advancing the looper clock.
        reached(TestSupport.awaitStarted(splash));
        assertEquals("Couldn't get json from server. Check LogCat for possible errors!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void settingsFetchGivesTheBodyOrNullOnFailure() throws Exception {
        // Port 0 lets the system pick a free port on loopback, and the backlog of 0 takes the
        // default.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/ads.json", exchange -> {
            byte[] body = "{\"ads\":{}}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            String base = "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.getAddress().getPort();
            assertEquals("{\"ads\":{}}", new HttpHandler().makeServiceCall(base + "/ads.json"));
            // A path with no context gets a 404, for which makeServiceCall returns null.
            assertNull("a 404", new HttpHandler().makeServiceCall(base + "/missing.json"));
        } finally {
            // In finally, so the server stops even when an assertion fails.
            server.stop(0);
        }
    }
}
