/*
 * Walks the status screens under Robolectric by clicking rows. Each click records an Intent, and
 * open() builds the next screen from it, going from the language list to categories, statuses and
 * the pager. It does this once for all statuses and once for saved favourites. Each favourite
 * click is checked twice: in the database through fav() and in the heart icon through assertHeart.
 * Pausing and resuming earlier screens then checks that they show the changed flags.
 */
package dalnotro.dpandstatus;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sevenstar.dpandstatus.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import dalnotro.dpandstatus.activity.FavShowStatusActivity;
import dalnotro.dpandstatus.activity.FavStatusActivity;
import dalnotro.dpandstatus.activity.FavStatusCatActivity;
import dalnotro.dpandstatus.activity.FavStatusListActivity;
import dalnotro.dpandstatus.activity.ShowStatusActivity;
import dalnotro.dpandstatus.activity.StatusActivity;
import dalnotro.dpandstatus.activity.StatusAllCatActivity;
import dalnotro.dpandstatus.activity.StatusAllListActivity;
import dalnotro.dpandstatus.database.StatusDatabase;

public class StatusScreensTest extends ServerTestBase {

    /** Builds the screen the last click started, from the Intent the app sent. */
    private <T extends Activity> ActivityController<T> open(Class<T> screen) {
        Intent next = nextStarted();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup();
    }

    private static int count(Activity screen) {
        // Counts adapter items, not laid-out rows.
        return ((RecyclerView) screen.findViewById(R.id.status_recycler)).getAdapter().getItemCount();
    }

    private static View row(Activity screen, int position) {
        // Idles the main looper first so pending layout runs; findViewHolderForAdapterPosition
        // gives null for a row not laid out, and that would throw here.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = screen.findViewById(R.id.status_recycler);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static void assertHeart(int icon, View view, int id) {
        // Compares the resource id the drawable was created from, which tells heart_fill from
        // heart_strock without looking at pixels.
        assertEquals(icon, shadowOf(((ImageView) view.findViewById(id)).getDrawable()).getCreatedFromResId());
    }

    private String fav(String table, String statusId) {
        // Opens a fresh StatusDatabase on each call, so the flag is read as stored, not as any
        // screen holds it.
        return new StatusDatabase(app).getFavoriteValue(table, statusId);
    }

    /**
     * Copy must put exactly the status text on the clipboard; share must start a chooser wrapping
     * an ACTION_SEND with that text as EXTRA_TEXT.
     */
    private void assertCopiesAndShares(Activity screen, String status) {
        screen.findViewById(R.id.copy).performClick();
        ClipboardManager clipboard = app.getSystemService(ClipboardManager.class);
        assertEquals(status, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        screen.findViewById(R.id.share).performClick();
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(status, share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void languageCategoryListAndPagerShowTheDatabaseAndStoreFavourites() throws Exception {
        StatusActivity languages = Robolectric.buildActivity(StatusActivity.class).setup().get();
        // Nine language rows; row 1 is Hindi.
        assertEquals(9, count(languages));
        View hindi = row(languages, 1);
        assertEquals("2. Hindi Status", text(hindi, R.id.status_name));
        hindi.findViewById(R.id.ll_cat).performClick();

        StatusAllCatActivity categories = open(StatusAllCatActivity.class).get();
        assertEquals("Hindi Status", text(categories.getWindow().getDecorView(), R.id.name));
        assertEquals(15, count(categories)); // hindi_cat
        View love = row(categories, 0);
        assertEquals("1. Love", text(love, R.id.status_name));
        // "4 Status" matches the four rows the list screen shows below.
        assertEquals("4 Status", text(love, R.id.status_number));
        love.findViewById(R.id.ll_cat).performClick();

        ActivityController<StatusAllListActivity> listScreen = open(StatusAllListActivity.class);
        StatusAllListActivity list = listScreen.get();
        assertEquals(4, count(list)); // hindi_status, cat_id 1
        View first = row(list, 0);
        assertEquals("1. Every day reminds me that love stays with you for years so hold on to it.",
                text(first, R.id.status_name));
        first.findViewById(R.id.img_fav).performClick();
        // Clicking the heart on the first row stores "1" for hindi_status id 1 and fills its icon
        // at once.
        assertEquals("1", fav("hindi_status", "1"));
        assertHeart(R.mipmap.heart_fill, first, R.id.img_fav);
        View second = row(list, 1);
        // The second row is marked as well, then opened, so the pager starts on item 1 with a
        // filled heart.
        second.findViewById(R.id.img_fav).performClick();
        second.findViewById(R.id.ll_cat).performClick();

        ShowStatusActivity show = open(ShowStatusActivity.class).get();
        ViewPager pager = show.findViewById(R.id.viewPager);
        assertEquals(1, pager.getCurrentItem());
        assertHeart(R.mipmap.heart_fill, show.getWindow().getDecorView(), R.id.favourite);
        assertCopiesAndShares(show, "Keep in mind that love is the best gift of all.");
        // Two clicks toggle there and back: heart_fill to heart_strock with "0" stored, then back
        // to heart_fill with "1".
        show.findViewById(R.id.favourite).performClick();
        assertEquals("0", fav("hindi_status", "2"));
        assertHeart(R.mipmap.heart_strock, show.getWindow().getDecorView(), R.id.favourite);
        show.findViewById(R.id.favourite).performClick();
        assertEquals("1", fav("hindi_status", "2"));
        assertHeart(R.mipmap.heart_fill, show.getWindow().getDecorView(), R.id.favourite);

        // Item 2, the third status, was never marked, so waitFor pumps the looper until the heart
        // shows heart_strock.
        pager.setCurrentItem(2);
        waitFor(() -> shadowOf(((ImageView) show.findViewById(R.id.favourite)).getDrawable())
                .getCreatedFromResId() == R.mipmap.heart_strock);
        assertCopiesAndShares(show, "Keep in mind that love needs patience and care even on Mondays.");

        // After a pause and resume, row 1 on the list must show heart_fill, matching the "1" left
        // by the pager's two toggles.
        listScreen.pause().resume();
        assertHeart(R.mipmap.heart_fill, row(list, 1), R.id.img_fav);
    }

    @Test
    public void savedStatusScreensShowOnlyFavouritesAndUnmarkingEmptiesThem() throws Exception {
        StatusDatabase db = new StatusDatabase(app);
        db.createDatabase();
        db.updateFavorite("5", "bangle_status", "1"); // both in bangla category 2, Friendship
        db.updateFavorite("6", "bangle_status", "1");

        FavStatusActivity languages = Robolectric.buildActivity(FavStatusActivity.class).setup().get();
        assertEquals(9, count(languages));
        // Row 3 is Bangla.
        row(languages, 3).findViewById(R.id.ll_cat).performClick();

        ActivityController<FavStatusCatActivity> categoryScreen = open(FavStatusCatActivity.class);
        FavStatusCatActivity categories = categoryScreen.get();
        assertEquals("Bangla Status", text(categories.getWindow().getDecorView(), R.id.name));
        // Only Friendship has favourites, so one category shows, and "2 Status" counts its two
        // marked statuses.
        assertEquals(1, count(categories));
        View friendship = row(categories, 0);
        assertEquals("1. Friendship", text(friendship, R.id.status_name));
        assertEquals("2 Status", text(friendship, R.id.status_number));
        friendship.findViewById(R.id.ll_cat).performClick();

        ActivityController<FavStatusListActivity> listScreen = open(FavStatusListActivity.class);
        FavStatusListActivity list = listScreen.get();
        assertEquals(2, count(list));
        View first = row(list, 0);
        assertEquals("1. Deep down I know that a true friend turns small moments into big ones so hold on to it.",
                text(first, R.id.status_name));
        assertHeart(R.mipmap.heart_fill, first, R.id.img_fav);
        // Unmarking on the saved list stores "0" and switches the icon to heart_strock; the row
        // stays, so row 1 can still be opened next.
        first.findViewById(R.id.img_fav).performClick();
        assertEquals("0", fav("bangle_status", "5"));
        assertHeart(R.mipmap.heart_strock, first, R.id.img_fav);
        row(list, 1).findViewById(R.id.ll_cat).performClick();

        FavShowStatusActivity show = open(FavShowStatusActivity.class).get();
        // The pager opens on item 1, the row that was clicked.
        assertEquals(1, ((ViewPager) show.findViewById(R.id.viewPager)).getCurrentItem());
        assertHeart(R.mipmap.heart_fill, show.getWindow().getDecorView(), R.id.favourite);
        assertCopiesAndShares(show,
                "Today I learned that a true friend stays with you for years more than words can say.");
        // Unmarking status 6 leaves both Friendship statuses at "0".
        show.findViewById(R.id.favourite).performClick();
        assertEquals("0", fav("bangle_status", "6"));
        assertHeart(R.mipmap.heart_strock, show.getWindow().getDecorView(), R.id.favourite);

        listScreen.pause().resume();
        // After resume the list still has a row 1, now with heart_strock.
        assertHeart(R.mipmap.heart_strock, row(list, 1), R.id.img_fav);
        categoryScreen.pause().resume();
        // With both favourites gone, resuming the category screen reloads it to zero rows.
        assertEquals(0, count(categories));
    }
}
