/*
 * Tests DpViewActivity's share, download, wallpaper and favourite buttons on the image at position
 * 2 of category 2. Before each test, the category answer is fetched directly, parsed with
 * ImageApiClient into AppUtils.dpImages, and the viewer is started with position 2, so the viewer
 * reads its image from that shared list. The download and favourite tests wait for AppUtils.bitmap
 * before they click. Saved copies are then looked for as .jpg files under storageRoot/Dp and
 * Status.
 */
package dalnotro.dpandstatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Intent;
import android.net.Uri;

import com.sevenstar.dpandstatus.R;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import dalnotro.dpandstatus.activity.DpViewActivity;
import dalnotro.dpandstatus.network.AppUtils;
import dalnotro.dpandstatus.parser.ImageApiClient;
import dalnotro.dpandstatus.parser.ImageItem;
import dalnotro.dpandstatus.realm.RealmManager;

public class DpViewActivityTest extends ServerTestBase {

    private DpViewActivity viewer;

    /** The Love category's images, as the server answers them, in AppUtils.dpImages; opens the viewer at 2. */
    @Before
    public void openViewerOnServerImages() throws Exception {
        try (InputStream in = new URL(AppUtils.imageBaseUrl + "/categoryimage?category_id=2").openStream()) {
            String answer = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            // Only the "data" array of the answer is parsed into items.
            AppUtils.dpImages = new ImageApiClient().parseSubCategoryImages(new JSONObject(answer).getJSONArray("data"));
        }
        // unique to this test: the favourites store outlives it; the server ignores the query
        ImageItem current = AppUtils.dpImages.get(2);
        current.setAppImage(current.getAppImage() + "?t=" + System.nanoTime());
        viewer = Robolectric.buildActivity(DpViewActivity.class, new Intent().putExtra("position", 2)).setup().get();
    }

    private File[] savedJpgs(String folder) {
        // listFiles returns null when the folder does not exist yet, so an empty array is returned
        // instead.
        File[] files = new File(AppUtils.storageRoot + "/Dp and Status" + folder).listFiles((d, n) -> n.endsWith(".jpg"));
        return files == null ? new File[0] : files;
    }

    @Test
    public void shareWritesPngToCacheAndOffersIt() throws Exception {
        viewer.findViewById(R.id.iv_share).performClick();
        // The chooser is started asynchronously after the tap, so the test waits for it before
        // taking it.
        waitFor(() -> shadowApp().peekNextStartedActivity() != null);
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/*", share.getType());
        // The stream Uri is a file path. It must point at image.png in the external cache dir and
        // hold data.
        File png = new File(((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        assertEquals(new File(viewer.getExternalCacheDir(), "image.png"), png);
        assertTrue(png.length() > 0);
    }

    @Test
    public void downloadSavesJpgInAppFolder() throws Exception {
        // The test waits for AppUtils.bitmap to be set before clicking, so that the saved jpg has
        // content.
        waitFor(() -> AppUtils.bitmap != null);
        viewer.findViewById(R.id.iv_download).performClick();
        File[] saved = savedJpgs("");
        assertEquals(1, saved.length);
        assertTrue(saved[0].length() > 0);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Image downloaded successfully"));
    }

    @Test
    public void wallpaperBecomesTheImage() throws Exception {
        WallpaperManager manager = WallpaperManager.getInstance(app);
        viewer.findViewById(R.id.iv_wallpaper).performClick();
        // The wallpaper is set asynchronously. Robolectric's WallpaperManager shadow records the
        // bitmap under FLAG_SYSTEM.
        waitFor(() -> shadowOf(manager).getBitmap(WallpaperManager.FLAG_SYSTEM) != null);
        assertEquals("Wallpaper Set", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void favouriteStoresImageAndFileAndSecondTapRemovesThem() throws Exception {
        String url = AppUtils.dpImages.get(2).getAppImage();
        RealmManager store = RealmManager.initFromActivity(viewer);
        waitFor(() -> AppUtils.bitmap != null);
        viewer.findViewById(R.id.iv_favourite).performClick();
        // The stored record is found by its image address. Its title holds the path of the jpg
        // copy in the .fav folder.
        assertEquals(1, store.queryByAppImage(url).size());
        File copy = new File(store.queryByAppImage(url).get(0).getTitle());
        assertEquals(copy, savedJpgs("/.fav")[0]);
        assertTrue(copy.length() > 0);

        // A second tap toggles the favourite off: both the record and the file copy are removed.
        viewer.findViewById(R.id.iv_favourite).performClick();
        assertEquals(0, store.queryByAppImage(url).size());
        assertFalse(copy.exists());
    }
}
