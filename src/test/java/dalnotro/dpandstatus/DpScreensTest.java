/*
 * Drives the image screens under Robolectric and waits until each RecyclerView holds the expected
 * number of items before tapping rows. The expected counts are 16 latest or trending images, four
 * categories and four images in category 1. Each tap is checked through the next started intent:
 * the activity it names and the extras it carries, such as position, image, name, id and fromFav.
 * Several tests read AppUtils.dpImages, the shared static list that each screen fills from its
 * answer. The saved and favourite tests create empty files under AppUtils.storageRoot and check
 * the paths handed on.
 */
package dalnotro.dpandstatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sevenstar.dpandstatus.R;

import java.io.File;
import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;

import dalnotro.dpandstatus.activity.*;
import dalnotro.dpandstatus.adapter.FavDpAdapter;
import dalnotro.dpandstatus.network.AppUtils;
import dalnotro.dpandstatus.parser.ImageItem;
import dalnotro.dpandstatus.realm.RealmManager;

public class DpScreensTest extends ServerTestBase {

    /**
     * setup() runs create, start, post-create, resume and visible, so the returned activity is
     * already laid out. When the intent is null, Robolectric supplies a default one.
     */
    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The recycler once it holds count items, laid out. */
    private static RecyclerView grid(Activity activity, int id, int count) throws InterruptedException {
        RecyclerView list = activity.findViewById(id);
        // The screens fill their lists after an asynchronous fetch, so this waits for three
        // things: an adapter, the exact count, and at least one laid-out child. A count alone does
        // not mean the rows exist yet.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count && list.getChildCount() > 0);
        return list;
    }

    /** Scrolls the item into view and clicks its view with that id. */
    private static void tap(RecyclerView list, int position, int id) {
        // Idling the main looper runs the layout pass that the scroll requested, so a holder
        // exists for a row that was off screen.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(id).performClick();
    }

    private void assertOpened(Class<?> screen, Intent started) {
        // Only the target class is compared here; the callers check the extras themselves.
        assertEquals(screen.getName(), started.getComponent().getClassName());
    }

    @Test
    public void homeGridTilesOpenTheirScreens() throws Exception {
        RecyclerView tiles = grid(start(DpCategoryActivity.class, null), R.id.rstatus, 7);
        ImageView tile = tiles.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ivStatus);
        waitFor(() -> tile.getDrawable() != null);
        // There are seven tiles in order. The last two both open SaveImageActivity and differ only
        // by the fromFav extra, which is true only at index 6.
        Class<?>[] screens = {LatestDpActivity.class, TrendingDpActivity.class, CategoriesActivity.class,
                StatusActivity.class, FavStatusActivity.class, SaveImageActivity.class, SaveImageActivity.class};
        for (int i = 0; i < screens.length; i++) {
            tap(tiles, i, R.id.ivStatus);
            Intent started = nextStarted();
            assertOpened(screens[i], started);
            assertEquals(i == 6, started.getBooleanExtra("fromFav", false));
        }
    }

    @Test
    public void latestDpsShowServerImagesAndTapOpensViewerAtThatPosition() throws Exception {
        RecyclerView list = grid(start(LatestDpActivity.class, null), R.id.latest_dps, 16);
        assertEquals(16, AppUtils.dpImages.size());
        assertTrue(AppUtils.dpImages.get(0).getAppImage().contains("/files/images/"));
        tap(list, 1, R.id.latestdp);
        Intent started = nextStarted();
        assertOpened(DpViewActivity.class, started);
        // The viewer gets both the tapped position and that item's image address, and the address
        // is taken from the shared AppUtils.dpImages list.
        assertEquals(1, started.getIntExtra("position", -1));
        assertEquals(AppUtils.dpImages.get(1).getAppImage(), started.getStringExtra("image"));
    }

    @Test
    public void trendingDpsFillFromServer() throws Exception {
        grid(start(TrendingDpActivity.class, null), R.id.trending_dps, 16);
        assertEquals(16, AppUtils.dpImages.size());
    }

    @Test
    public void emptyOrMissingAnswerKeepsTheShownImages() throws Exception {
        LatestDpActivity activity = start(LatestDpActivity.class, null);
        RecyclerView list = grid(activity, R.id.latest_dps, 16);
        RecyclerView.Adapter<?> shown = list.getAdapter();
        ArrayList<ImageItem> kept = AppUtils.dpImages;
        // A null list and an empty list are both passed straight to the callback. The screen must
        // ignore them, keeping the same adapter instance and the same dpImages object, which is
        // why assertSame is used rather than equality.
        activity.onImagesLoaded(null);
        activity.onImagesLoaded(new ArrayList<>());
        assertSame(shown, list.getAdapter());
        assertSame(kept, AppUtils.dpImages);
        assertEquals(16, shown.getItemCount());
    }

    @Test
    public void categoriesListServerCategoriesAndOpenTheirImages() throws Exception {
        RecyclerView rows = grid(start(CategoriesActivity.class, null), R.id.dp_categories, 4);
        View first = rows.getChildAt(0);
        // The row texts come through unchanged from the parsed item: the number keeps its trailing
        // dot, and the count keeps its suffix with two spaces.
        assertEquals("1.", ((TextView) first.findViewById(R.id.tv_cat_number)).getText().toString());
        assertEquals("Nature", ((TextView) first.findViewById(R.id.tv_cat_name)).getText().toString());
        assertEquals("4  Images", ((TextView) first.findViewById(R.id.tv_cat_count)).getText().toString());
        first.findViewById(R.id.ll_category).performClick();
        Intent sub = nextStarted();
        assertOpened(SubCategoryActivity.class, sub);
        assertEquals("Nature", sub.getStringExtra("name"));
        // The id extra has its dot stripped, so "1." becomes "1".
        assertEquals("1", sub.getStringExtra("id"));

        // The same intent that the category row started opens SubCategoryActivity here, so this
        // screen loads the four images of category 1.
        RecyclerView images = grid(start(SubCategoryActivity.class, sub), R.id.sub_category, 4);
        assertTrue(AppUtils.dpImages.get(3).getAppImage().endsWith("/1_Nature/4.png"));
        tap(images, 2, R.id.latestdp);
        Intent viewer = nextStarted();
        assertOpened(DpViewActivity.class, viewer);
        assertEquals(2, viewer.getIntExtra("position", -1));
    }

    private File image(String folder, String name) throws Exception {
        // Files go under storageRoot/Dp and Status plus an optional subfolder. They are given
        // numeric names so that the newest-first order has something to sort on.
        File file = new File(AppUtils.storageRoot + "/Dp and Status" + folder, name);
        file.getParentFile().mkdirs();
        assertTrue(file.createNewFile());
        return file;
    }

    @Test
    public void savedImagesListNewestFirstAndOpenInViewer() throws Exception {
        image("", "1700000000000.jpg");
        File newest = image("", "1800000000000.jpg");
        SaveImageActivity activity = start(SaveImageActivity.class, null);
        RecyclerView list = grid(activity, R.id.save_img, 2);
        assertEquals(View.GONE, activity.findViewById(R.id.noimage).getVisibility());
        tap(list, 0, R.id.imgIcon);
        Intent view = nextStarted();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("image/*", view.getType());
        assertEquals(newest.getAbsolutePath(), view.getData().getPath());
    }

    @Test
    public void favouriteImagesComeFromFavFolderOrShowNoImageText() throws Exception {
        Intent fav = new Intent().putExtra("fromFav", true);
        // This screen starts before any file exists, so the favourite folder is empty and the
        // noimage text shows.
        SaveImageActivity empty = start(SaveImageActivity.class, fav);
        assertEquals(View.VISIBLE, empty.findViewById(R.id.noimage).getVisibility());

        image("", "1700000000000.jpg");
        File favourite = image("/.fav", "1900000000000.jpg");
        // With fromFav set, only the file in .fav is listed, so the count is 1 even though a saved
        // image also exists.
        RecyclerView list = grid(start(SaveImageActivity.class, fav), R.id.save_img, 1);
        tap(list, 0, R.id.imgIcon);
        assertEquals(favourite.getAbsolutePath(), nextStarted().getData().getPath());
    }

    @Test
    public void favouriteDpsShowTheStoredFavourites() throws Exception {
        RealmManager store = RealmManager.initFromApplication(app);
        ImageItem item = new ImageItem();
        // The nanoTime query makes the address unique, because the favourites store outlives each
        // test. For the same reason, the count to wait for is read back after the insert rather
        // than assumed.
        item.setAppImage(AppUtils.imageBaseUrl.replace("/app", "/files/images/3_Funny/1.png?fav=" + System.nanoTime()));
        store.getRealm().copyToRealm(item);
        int stored = store.queryAllItems().size();
        RecyclerView list = grid(start(FavouriteDpsActivity.class, null), R.id.fav_dp_rec, stored);
        assertTrue(list.getAdapter() instanceof FavDpAdapter);
        // The favourites screen fills the shared AppUtils.dpImages, which must include the item
        // that was just stored.
        assertTrue(AppUtils.dpImages.contains(item));
    }
}
