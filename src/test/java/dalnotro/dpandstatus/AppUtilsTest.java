/*
 * Checks AppUtils.listImages on a real folder under external storage. Only names ending in .jpg
 * count, and they come back as full paths in descending order (1900, 1800, 1700). Files inside the
 * .fav subfolder are left out, and a missing folder gives an empty list.
 */
package dalnotro.dpandstatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import dalnotro.dpandstatus.network.AppUtils;

public class AppUtilsTest extends ServerTestBase {

    @Test
    public void listImagesGivesOnlyJpgsNewestFirstAndNothingForMissingFolder() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "saved");
        assertTrue(dir.mkdirs());
        // 2000.png and 2200.jpg.part show that the match is on the .jpg ending, not on "jpg"
        // appearing anywhere in the name.
        for (String name : new String[] {"1700.jpg", "1900.jpg", "1800.jpg", "2000.png", "2100.txt", "2200.jpg.part"}) {
            assertTrue(new File(dir, name).createNewFile());
        }
        File fav = new File(dir, ".fav"); // favourites stay out of the saved list
        assertTrue(fav.mkdir());
        assertTrue(new File(fav, "2300.jpg").createNewFile());

        // The expected paths are built as folder plus "/" plus name, so the result must hold
        // absolute paths rather than bare names.
        List<String> expected = Arrays.asList(dir + "/1900.jpg", dir + "/1800.jpg", dir + "/1700.jpg");
        assertEquals(expected, AppUtils.listImages(dir, "image"));
        assertEquals(0, AppUtils.listImages(new File(dir, "missing"), "image").size());
    }
}
