/*
 * Checks StatusDatabase against the database bundled with the app. createDatabase runs before each
 * test, then the tests read categories and statuses by table name. They set favourite flags and
 * check the per-category favourite totals that follow from them.
 */
package dalnotro.dpandstatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Before;
import org.junit.Test;

import dalnotro.dpandstatus.database.StatusDatabase;
import dalnotro.dpandstatus.model.StatusItem;

public class StatusDatabaseTest extends ServerTestBase {

    private StatusDatabase db;

    @Before
    public void copyBundledDatabase() throws Exception {
        db = new StatusDatabase(app);
        db.createDatabase();
    }

    /**
     * Checks key, value and extra in that order; in getCategories extra matches the category's
     * status count (Love has 2 statuses and extra "2"), and in getFavoriteCategories it holds the
     * favourite count.
     */
    private static void assertItem(String key, String value, String extra, StatusItem item) {
        assertEquals(key, item.getKey());
        assertEquals(value, item.getValue());
        assertEquals(extra, item.getExtra());
    }

    @Test
    public void readsCategoriesAndStatusesOfTheBundledDatabase() {
        List<StatusItem> categories = db.getCategories("english_cat");
        // Ten categories come back in key order, keys "1" to "10".
        assertEquals(10, categories.size());
        for (int i = 0; i < 10; i++) {
            assertEquals(String.valueOf(i + 1), categories.get(i).getKey());
        }
        assertItem("1", "Love", "2", categories.get(0));
        assertItem("10", "Good Night", "3", categories.get(9));

        List<StatusItem> love = db.getStatuses("english_status", "1");
        assertEquals(2, love.size());
        assertEquals("1", love.get(0).getKey());
        assertEquals("2", love.get(1).getKey());
        assertEquals("Right now I believe that love needs patience and care so hold on to it.", love.get(0).getValue());
        // The label carries the favourite flag, "0" before any update and "1" once marked (see the
        // favourite test).
        assertEquals("0", love.get(0).getLabel());

        // An unknown table gives null, not an empty list.
        assertNull(db.getCategories("no_such_cat"));
    }

    @Test
    public void favouritesAreStoredAndCountedPerCategory() {
        List<StatusItem> attitude = db.getStatuses("english_status", "3");
        // updateFavorite and updateStatusFavorite return the rows changed: 1 for an existing
        // status id, 0 for id 999.
        assertEquals(1, db.updateFavorite("1", "english_status", "1"));
        assertEquals(1, db.updateStatusFavorite(attitude.get(0), "english_status", "1"));
        assertEquals(1, db.updateStatusFavorite(attitude.get(1), "english_status", "1"));
        assertEquals(0, db.updateFavorite("999", "english_status", "1"));

        // Trace: Love has 1 marked status and Attitude has 2, so only these two categories come
        // back, with extras "1" and "2"; unmarked categories are left out.
        List<StatusItem> categories = db.getFavoriteCategories("english_cat", "english_status");
        assertEquals(2, categories.size());
        assertItem("1", "Love", "1", categories.get(0));
        assertItem("3", "Attitude", "2", categories.get(1));

        List<StatusItem> favourites = db.getFavoriteStatuses("english_status", "3");
        assertEquals(2, favourites.size());
        assertEquals(attitude.get(0).getKey(), favourites.get(0).getKey());
        assertEquals(attitude.get(1).getValue(), favourites.get(1).getValue());
        assertEquals("1", favourites.get(0).getLabel());
        assertTrue(db.getFavoriteStatuses("english_status", "2").isEmpty());
        assertEquals("1", db.getFavoriteValue("english_status", attitude.get(0).getKey()));
        // A status id that is missing gives "0", not null.
        assertEquals("0", db.getFavoriteValue("english_status", "999"));

        // Unmarking Love's only favourite removes Love from the favourite categories, leaving
        // Attitude alone.
        db.updateFavorite("1", "english_status", "0");
        categories = db.getFavoriteCategories("english_cat", "english_status");
        assertEquals(1, categories.size());
        assertItem("3", "Attitude", "2", categories.get(0));
    }
}
