/*
 * Robolectric tests for the WhatsApp updater screen, run against a local HTTP server that answers
 * with whatever the page field holds. setUp starts the server, points VersionChecker at it and
 * holds AsyncTask work in checks instead of running it. runCheck then starts the activity, runs
 * the oldest queued task by hand and idles the main looper so its results reach the views. Each
 * test sets page, and the installed app or connectivity, before calling runCheck.
 */
package com.teltezo.app.gbchat.statussaver.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.teltezo.app.gbchat.statussaver.R;
import com.teltezo.app.gbchat.statussaver.Splashexit.activity.P_ThirdSplashActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import app.quickreply.util.VersionChecker;

@RunWith(RobolectricTestRunner.class)
public class UpdaterTest {
    private HttpServer server;
    private String page;
    private final List<Runnable> checks = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free loopback port, which is read back when the URL is
        // built below.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/android/", exchange -> {
            // The handler reads page on every request, so a test can change it between checks.
            byte[] body = page.getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // The trailing path matches the context created above, so the check's request reaches the
        // handler.
        VersionChecker.pageUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/android/";
        // The check's background work waits here until the test runs it.
        ShadowPausedAsyncTask.overrideExecutor(checks::add);
    }

    @After
    public void tearDown() {
        // A zero delay stops the server at once and frees its port.
        server.stop(0);
    }

    private P_WhatsAppUpdaterActivity runCheck() {
        P_WhatsAppUpdaterActivity activity = Robolectric.setupActivity(P_WhatsAppUpdaterActivity.class);
        // Before its task runs, the screen shows the wheel and hides the latest version.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.progress_wheel).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.whatsapp_latest_version).getVisibility());
        // Removing index 0 takes the oldest queued check; with none queued this throws
        // IndexOutOfBoundsException.
        checks.remove(0).run();
        // Idling runs the main-thread callbacks the task posted, which update the views.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, activity.findViewById(R.id.progress_wheel).getVisibility());
        return activity;
    }

    private static String text(P_WhatsAppUpdaterActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void updaterShowsInstalledAndLatestVersionAndLinksToDownloadPage() {
        ToolScreensTest.installWhatsApp();
        page = "<html><p>Version 2.24.1.6</p></html>";
        P_WhatsAppUpdaterActivity activity = runCheck();
        assertEquals("2.23.0", text(activity, R.id.whatsapp_installed_version));
        assertEquals("2.24.1.6", text(activity, R.id.whatsapp_latest_version));

        activity.findViewById(R.id.download_btn).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The download link is the fixed public page, not the test server's URL.
        assertEquals("http://www.whatsapp.com/android/", intent.getDataString());
        assertEquals("Open browser and paste this link to Install latest Version", ShadowToast.getTextOfLatestToast());

        // Starting from "0" proves that navigating up is what sets the flag to "1".
        P_ThirdSplashActivity.showAdFlag = "0";
        activity.onSupportNavigateUp();
        assertEquals("1", P_ThirdSplashActivity.showAdFlag);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void updaterWithoutVersionOrConnectionShowsNotAvailable() {
        // Online, but the page names no version.
        page = "<html>maintenance</html>";
        P_WhatsAppUpdaterActivity activity = runCheck();
        assertEquals("WhatsApp is not installed", text(activity, R.id.whatsapp_installed_version));
        assertEquals("", text(activity, R.id.error_text));
        assertEquals("not available", text(activity, R.id.whatsapp_latest_version));

        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the second check reports no connection instead of reading a
        // version.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        activity = runCheck();
        assertEquals("No internet connection", text(activity, R.id.error_text));
        assertEquals("not available", text(activity, R.id.whatsapp_latest_version));
    }
}
