/*
 * Gives Robolectric tests a local HTTP server that serves the files under stubs/server/content.
 * Before each test it points the app's static AppUtils URLs at that server and resets the rest of
 * AppUtils' shared state. Subclasses then drive screens and call waitFor, which pumps the main
 * looper until asynchronous results arrive. Small helpers switch connectivity and read the Intents
 * the app started.
 */
package dalnotro.dpandstatus;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import dalnotro.dpandstatus.network.AppUtils;
import standin.StandInServer;

/** Runs the stand-in server and points the app's AppUtils settings at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {

    /**
     * Static, so one server serves every subclass in the JVM; the null check in startServer keeps
     * later test classes from binding a second one.
     */
    static HttpServer server;
    protected Application app;

    @BeforeClass
    public static void startServer() throws Exception {
        if (server == null) {
            // Port 0 lets the system pick a free port, so pointAppAtServer reads the real port
            // back from getAddress; the relative content folder resolves against the working
            // directory.
            server = StandInServer.start(0, new File("stubs/server/content"));
        }
    }

    @Before
    public void pointAppAtServer() {
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        AppUtils.serverBaseUrl = base + "/service";
        AppUtils.imageBaseUrl = base + "/app";
        // AppUtils keeps these as statics, so each test starts with empty lists; otherwise data
        // loaded by one test would still be there in the next.
        AppUtils.splashAds = new ArrayList<>();
        AppUtils.exitAds = new ArrayList<>();
        AppUtils.categories = new ArrayList<>();
        AppUtils.dpImages = new ArrayList<>();
        AppUtils.privacyLink = "";
        AppUtils.moreAppsLink = "";
        AppUtils.bitmap = null;
        AppUtils.rateDialogEnabled = true;
        AppUtils.storageRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
        app = RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until the condition holds (Volley, Glide and AsyncTask deliver there). */
    protected static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 1000 rounds, each an idle plus a 10 ms sleep, so at least about ten seconds pass
        // before the assertion fails with "timed out"; the sleep gives background threads time to
        // post to the main looper.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    protected void setOnline(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(ConnectivityManager.class);
        // Online makes the mobile network info the active one; offline sets it to null, so
        // getActiveNetworkInfo returns null.
        shadowOf(cm).setActiveNetworkInfo(online ? cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) : null);
    }

    protected ShadowApplication shadowApp() {
        return shadowOf(app);
    }

    protected Intent nextStarted() {
        // Removes and returns the oldest Intent recorded by startActivity, or null if no activity
        // was started since.
        return shadowApp().getNextStartedActivity();
    }
}
