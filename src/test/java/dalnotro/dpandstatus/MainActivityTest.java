/*
 * Tests MainActivity's launcher screen: the promoted apps it fetches or reads from cached json,
 * its menu, the storage permission flow of the start button, the exit screen opened by back, and
 * how it reacts to network changes. Online, it shows 16 fetched apps, caches their json under
 * "splash1_json", takes the privacy and more-apps links from the answer, and keeps the banner
 * invisible. Offline, it reads the cached json and shows the banner. Menu items are clicked
 * through the ListView inside the popup that the menu button opens.
 */
package dalnotro.dpandstatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.sevenstar.dpandstatus.R;

import java.io.File;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import dalnotro.dpandstatus.activity.DpCategoryActivity;
import dalnotro.dpandstatus.activity.ExitActivity;
import dalnotro.dpandstatus.activity.MainActivity;
import dalnotro.dpandstatus.activity.WebActivity;
import dalnotro.dpandstatus.network.AppUtils;
import dalnotro.dpandstatus.parser.AppApiClient;
import dalnotro.dpandstatus.parser.PrefsManager;
import standin.StandInServer;

public class MainActivityTest extends ServerTestBase {

    private MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private RecyclerView splashList(MainActivity activity) throws InterruptedException {
        RecyclerView list = activity.findViewById(R.id.rv_splash_apps);
        // The fetch is asynchronous, so this waits for at least one laid-out row.
        waitFor(() -> list.getAdapter() != null && list.getChildCount() > 0);
        return list;
    }

    /**
     * A depth-first search for the first ListView under the given view; it returns null if there
     * is none.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = findList(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private void clickMenu(MainActivity activity, int itemId) {
        activity.findViewById(R.id.menu).performClick();
        // The menu shows as a popup window, and the popup's content holds the ListView of menu
        // items.
        ListView list = findList(shadowApp().getLatestPopupWindow().getContentView());
        // Every item with the wanted id is clicked by its index, which is how the popup's list
        // delivers a selection.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((MenuItem) list.getAdapter().getItem(i)).getItemId() == itemId) {
                list.performItemClick(null, i, i);
            }
        }
    }

    @Test
    public void onlineStartShowsFetchedSplashAppsAndKeepsTheirJson() throws Exception {
        MainActivity activity = start();
        RecyclerView list = splashList(activity);
        assertEquals(16, list.getAdapter().getItemCount());
        assertEquals("Sunrise Quotes", ((TextView) list.getChildAt(0).findViewById(R.id.tv_app_name)).getText());
        assertTrue(PrefsManager.getInstance(app).readPref("splash1_json").contains("Sunrise Quotes"));
        assertTrue(AppUtils.privacyLink.endsWith("/pages/privacy.html"));
        assertTrue(AppUtils.moreAppsLink.endsWith("/pages/more.html"));
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.banner).getVisibility());
        // The exit screen's app list is also fetched at start, into AppUtils.exitAds.
        waitFor(() -> AppUtils.exitAds.size() == 16);
    }

    @Test
    public void offlineStartShowsCachedSplashJsonAndBannerAndRegistersNoToken() {
        // The cached json has one app and its own links, so the offline path can be told apart
        // from the server's answer.
        PrefsManager.getInstance(app).writePref("splash1_json", "{\"ac_link\":\"http://more\",\"privacy_link\":\"http://privacy\","
                + "\"data\":[{\"application_name\":\"Cached\",\"application_link\":\"market://x\",\"icon_link\":\"http://i\"}]}");
        setOnline(false);
        MainActivity activity = start();
        RecyclerView list = activity.findViewById(R.id.rv_splash_apps);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("http://more", AppUtils.moreAppsLink);
        assertEquals("http://privacy", AppUtils.privacyLink);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.banner).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.native_ad_container).getVisibility());
        // The "gm" flag stays "0" offline, because no token is registered without network.
        assertEquals("0", app.getSharedPreferences(app.getPackageName(), 0).getString("gm", ""));
    }

    @Test
    public void firstLaunchWithNetworkRegistersTheToken() throws Exception {
        // Registrations are counted before start, because the registration list is shared by all
        // tests.
        int before = StandInServer.registrations.size();
        start();
        assertEquals("1", app.getSharedPreferences(app.getPackageName(), 0).getString("gm", ""));
        waitFor(() -> StandInServer.registrations.size() > before);
        String[] pair = StandInServer.registrations.get(before);
        // Each registration is a pair: the app id, then the app name.
        assertEquals(AppUtils.appId, pair[0]);
        assertEquals("Dp and Status", pair[1]);
    }

    @Test
    public void menuSharesBannerRatesAndOpensMore() throws Exception {
        // With read permission granted, share goes straight to the chooser.
        shadowApp().grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity activity = start();
        splashList(activity);

        clickMenu(activity, R.id.share);
        Intent chooser = nextStarted();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        Uri image = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(new File(image.getPath()).length() > 0);

        clickMenu(activity, R.id.rate);
        assertEquals("market://details?id=" + app.getPackageName(), nextStarted().getDataString());

        clickMenu(activity, R.id.more);
        assertEquals(AppUtils.moreAppsLink, nextStarted().getDataString());
    }

    @Test
    public void privacyPolicyOpensTitledPageOfTheServersLink() throws Exception {
        MainActivity activity = start();
        splashList(activity);
        clickMenu(activity, R.id.privacy_policy);
        // The privacy item starts WebActivity, and the test builds the activity from that very
        // intent.
        WebActivity web = Robolectric.buildActivity(WebActivity.class, nextStarted()).setup().get();
        assertEquals("Privacy Policy", web.getSupportActionBar().getTitle());
        assertTrue((web.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        assertEquals(AppUtils.privacyLink, shadowOf((WebView) web.findViewById(R.id.wvPrivacyPolicy)).getLastLoadedUrl());
        assertTrue(AppUtils.privacyLink.endsWith("/pages/privacy.html"));
        // Up navigation finishes the page.
        web.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(web.isFinishing());
    }

    @Test
    public void parseAppsGivesNullForAMalformedItem() throws Exception {
        // One item without all its fields makes parseApps return null for the whole list, not a
        // shorter list.
        assertNull(new AppApiClient().parseApps(new JSONArray("[{\"application_name\":\"A\"}]")));
    }

    @Test
    public void menuAsksForPermissionToShareAndNeedsNetworkForMoreAndPrivacy() {
        shadowApp().denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity activity = start();
        clickMenu(activity, R.id.share);
        // Without permission, share asks for it with request code 1001 instead of sharing.
        assertEquals(1001, shadowOf(activity).getLastRequestedPermission().requestCode);
        // Robolectric records the permission request as a started activity, so it is taken off
        // before the next checks.
        nextStarted(); // the permission request

        // Offline, privacy policy only shows a toast, and more opens nothing.
        setOnline(false);
        clickMenu(activity, R.id.privacy_policy);
        assertEquals("No Internet Connection..", ShadowToast.getTextOfLatestToast());
        clickMenu(activity, R.id.more);
        assertNull(nextStarted());
    }

    @Test
    public void startOpensHomeGridWithPermissionAndAsksWithoutIt() {
        shadowApp().denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity activity = start();
        activity.findViewById(R.id.ll_Start).performClick();
        // Start asks for permission with code 45 when it is missing, and starts nothing else after
        // the request.
        assertEquals(45, shadowOf(activity).getLastRequestedPermission().requestCode);
        nextStarted(); // the permission request
        assertNull(nextStarted());

        shadowApp().grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // A granted result for code 45 opens DpCategoryActivity.
        activity.onRequestPermissionsResult(45, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(DpCategoryActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void deniedStartAsksAgainOnlyWhileAllowedAndACancelledRequestIsADenial() {
        shadowApp().denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity activity = start();
        String[] read = {Manifest.permission.READ_EXTERNAL_STORAGE};
        int[] denied = {PackageManager.PERMISSION_DENIED};
        // A denial without a rationale to show starts nothing, not even a new permission request.
        activity.onRequestPermissionsResult(45, read, denied); // "don't ask again"
        assertNull(nextStarted());
        // Empty arrays, as a cancelled request gives, also count as a denial.
        activity.onRequestPermissionsResult(45, new String[0], new int[0]);
        assertNull(nextStarted());

        // Once the rationale flag is set, a denial asks again with code 45.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(read[0], true);
        activity.onRequestPermissionsResult(45, read, denied);
        assertEquals(45, shadowOf(activity).getLastRequestedPermission().requestCode);
    }

    @Test
    public void backOpensExitScreenAndOnlyItsYesClosesTheApp() {
        MainActivity activity = start();
        activity.onBackPressed();
        Intent exit = nextStarted();
        assertEquals(ExitActivity.class.getName(), exit.getComponent().getClassName());

        // Only RESULT_OK from the exit screen finishes the main screen; a cancel leaves it
        // running.
        shadowOf(activity).receiveResult(exit, Activity.RESULT_CANCELED, null);
        assertFalse(activity.isFinishing());
        shadowOf(activity).receiveResult(exit, Activity.RESULT_OK, null);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void networkChangeRefreshesTheScreen() {
        MainActivity activity = start();
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.banner).getVisibility());
        setOnline(false);
        // The broadcast is delivered when the main looper idles, after which the offline banner
        // shows.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.banner).getVisibility());
    }
}
