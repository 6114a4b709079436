/*
 * Tests ExitActivity: the three grids of promoted apps, the yes and no buttons, the cached answer
 * used when offline, and the rate dialog schedule kept in preferences. The apps fill the grids in
 * order: up to six in the first, then up to four, then the rest. The rate dialog tests set the
 * "dialog_count" and "isRated" preferences through setPrefs, start the screen, and read the count
 * back.
 */
package dalnotro.dpandstatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import com.sevenstar.dpandstatus.R;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import dalnotro.dpandstatus.activity.ExitActivity;
import dalnotro.dpandstatus.network.AppUtils;
import dalnotro.dpandstatus.parser.AppItem;
import dalnotro.dpandstatus.parser.PrefsManager;

public class ExitActivityTest extends ServerTestBase {

    private ExitActivity start() {
        return Robolectric.buildActivity(ExitActivity.class).setup().get();
    }

    private static int count(Activity activity, int gridId) {
        GridView grid = activity.findViewById(gridId);
        // The result is -1 for a hidden grid, 0 for a visible grid without an adapter, and
        // otherwise the adapter's count, so the asserts can tell a hidden grid from an empty one.
        return grid.getVisibility() != View.VISIBLE ? -1 : grid.getAdapter() == null ? 0 : grid.getAdapter().getCount();
    }

    private static ArrayList<AppItem> apps(int n) {
        ArrayList<AppItem> apps = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            AppItem app = new AppItem();
            app.setAppName("App " + i);
            // Names and links differ by index, so a tap can be traced back to its position.
            app.setAppLink("market://details?id=app" + i);
            apps.add(app);
        }
        return apps;
    }

    private int dialogCount() {
        return AppUtils.getPreferenceInt(app, "dialog_count");
    }

    @Test
    public void exitAppsFromServerFillThreeGridsAndOpenTheirLinks() throws Exception {
        // A count of 2 without rating shows no rate dialog, which keeps the grid checks free of
        // it.
        setPrefs(2, false);
        ExitActivity activity = start();
        waitFor(() -> count(activity, R.id.gvAppList2) > 0);
        assertEquals(6, count(activity, R.id.gvAppList));
        assertEquals(4, count(activity, R.id.gvAppList1));
        assertEquals(6, count(activity, R.id.gvAppList2));
        // The server's answer is cached under "exit_json" for offline starts.
        assertTrue(PrefsManager.getInstance(app).readPref("exit_json").contains("application_name"));

        GridView like = activity.findViewById(R.id.gvAppList2);
        like.performItemClick(null, 0, 0);
        // The third grid's first cell is index 10 of AppUtils.exitAds: 6 apps in the first grid
        // plus 4 in the second.
        assertEquals(AppUtils.exitAds.get(10).getAppLink(), nextStarted().getDataString());

        activity.findViewById(R.id.btnRate).performClick();
        // The rate button opens the https store page for the app's own package.
        assertEquals("https://play.google.com/store/apps/details?id=" + app.getPackageName(), nextStarted().getDataString());
    }

    @Test
    public void yesClosesWithOkAndNoClosesWithoutIt() {
        setPrefs(2, false);
        ExitActivity yes = start();
        yes.findViewById(R.id.btnYes).performClick();
        assertTrue(yes.isFinishing());
        // Yes finishes with RESULT_OK, which MainActivity takes as the signal to close. No
        // finishes with RESULT_CANCELED.
        assertEquals(Activity.RESULT_OK, shadowOf(yes).getResultCode());

        ExitActivity no = start();
        no.findViewById(R.id.btnNo).performClick();
        assertTrue(no.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(no).getResultCode());
    }

    @Test
    public void appsSplitSixFourAndTheRest() {
        // Offline with no cached json, the apps section stays gone until onExitLoaded is called
        // directly.
        setOnline(false);
        setPrefs(2, false);
        ExitActivity activity = start();
        assertEquals(View.GONE, activity.findViewById(R.id.loutApps).getVisibility());
        // With 4 apps, all of them go in the first grid and the second stays hidden.
        activity.onExitLoaded(apps(4));
        assertEquals(4, count(activity, R.id.gvAppList));
        assertEquals(-1, count(activity, R.id.gvAppList1));
        // With 6 apps, the first grid is full, the second shows but is empty, and the third stays
        // hidden.
        activity.onExitLoaded(apps(6));
        assertEquals(6, count(activity, R.id.gvAppList));
        assertEquals(0, count(activity, R.id.gvAppList1));
        assertEquals(-1, count(activity, R.id.gvAppList2));
        // With 8 apps, 2 are left for the second grid.
        activity.onExitLoaded(apps(8));
        assertEquals(2, count(activity, R.id.gvAppList1));
        // With 14 apps, the split is 6, 4 and the remaining 4. An empty list afterwards leaves the
        // grids as they were.
        activity.onExitLoaded(apps(14));
        assertEquals(6, count(activity, R.id.gvAppList));
        assertEquals(4, count(activity, R.id.gvAppList1));
        assertEquals(4, count(activity, R.id.gvAppList2));
        activity.onExitLoaded(new ArrayList<>());
        assertEquals(4, count(activity, R.id.gvAppList2));
    }

    @Test
    public void heldListShowsAtOnceAndOfflineReadsCachedJsonAlsoOnNetworkChange() {
        setPrefs(2, false);
        AppUtils.exitAds = apps(7);
        // Only create() runs here. A non-empty AppUtils.exitAds is shown during onCreate, and 7
        // apps leave 1 for the second grid.
        ExitActivity held = Robolectric.buildActivity(ExitActivity.class).create().get();
        assertEquals(1, count(held, R.id.gvAppList1));

        setOnline(false);
        ExitActivity empty = start();
        assertEquals(View.GONE, empty.findViewById(R.id.loutApps).getVisibility());
        PrefsManager.getInstance(app).writePref("exit_json", "{\"data\":[{\"application_name\":\"A\","
                + "\"application_link\":\"market://a\",\"icon_link\":\"http://i\"}]}");
        // The open screen reads the cached exit_json again on a connectivity broadcast. Idling the
        // looper delivers that broadcast.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, count(empty, R.id.gvAppList));

        ExitActivity cached = start();
        assertEquals(1, count(cached, R.id.gvAppList));
        ((GridView) cached.findViewById(R.id.gvAppList)).performItemClick(null, 0, 0);
        // Tapping a cached app while offline starts nothing.
        assertNull(nextStarted());
    }

    private void setPrefs(int count, boolean rated) {
        AppUtils.setPreferenceInt(app, "dialog_count", count);
        AppUtils.setPreferenceBoolean(app, "isRated", rated);
    }

    private Dialog startAndWaitForRateDialog() {
        // The reset makes getLatestDialog see only dialogs from this start. Idling three seconds
        // of looper time lets a delayed dialog appear.
        ShadowDialog.reset();
        start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    @Test
    public void rateDialogShowsOnCountOneAndRotatesOnlyWhenRated() {
        // With fresh preferences, the first start shows the dialog and stores a count of 1.
        assertTrue(startAndWaitForRateDialog().isShowing());
        assertEquals(1, dialogCount());

        // With a count of 2 and no rating, no dialog shows and the count stays the same.
        setPrefs(2, false);
        assertNull(startAndWaitForRateDialog());
        assertEquals(2, dialogCount());

        // With a count of 1 and rated, the dialog shows and the count becomes 2. Pressing rate
        // then opens the market link, moves the count to 3 and closes the dialog.
        setPrefs(1, true);
        Dialog dialog = startAndWaitForRateDialog();
        assertEquals(2, dialogCount());
        dialog.findViewById(R.id.rate).performClick();
        assertEquals("market://details?id=" + app.getPackageName(), nextStarted().getDataString());
        assertEquals(3, dialogCount());
        assertFalse(dialog.isShowing());

        // A rated count of 5 goes back to 1 on start.
        setPrefs(5, true);
        start();
        assertEquals(1, dialogCount());
    }

    @Test
    public void remindLaterAndNoThanksResetTheSchedule() {
        setPrefs(1, true);
        // No thanks resets the count to 1, clears isRated and leaves AppUtils.rateDialogEnabled
        // on.
        startAndWaitForRateDialog().findViewById(R.id.nothanks).performClick();
        assertEquals(1, dialogCount());
        assertFalse(AppUtils.getPreferenceBoolean(app, "isRated"));
        assertTrue(AppUtils.rateDialogEnabled);

        // Remind later also resets the count to 1, but it turns rateDialogEnabled off, so the next
        // start shows no dialog.
        startAndWaitForRateDialog().findViewById(R.id.remindlater).performClick();
        assertEquals(1, dialogCount());
        assertFalse(AppUtils.rateDialogEnabled);
        assertNull(startAndWaitForRateDialog());
    }
}
