/*
 * Checks DatabaseHelper's album and app tables directly. A repeated id is stored once, albums come
 * highest id first and deleteFirstRecords trims from that end, releases match on month and day in
 * any year, and app rows replace one another by id and clear fully. insert stores an album where
 * only the id and date vary, and ids joins a result's ids with spaces for one comparison.
 */
package lyrics.app.core.database;

import static org.junit.Assert.assertEquals;

import com.FenteTec.Pokemon.AppTest;

import lyrics.app.data.model.ReleaseInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest extends AppTest {
    private final DatabaseHelper database = new DatabaseHelper(RuntimeEnvironment.getApplication());

    private int insert(int id, String releaseDate) {
        return database.insertAlbum(id, "Album " + id, "", "", "Singer", releaseDate, "", "", "", "", "", "", "", "", "", "", "");
    }

    private String ids(ArrayList<ReleaseInfo> albums) {
        StringBuilder ids = new StringBuilder();
        for (ReleaseInfo album : albums) ids.append(album.getAlbumId()).append(' ');
        return ids.toString().trim();
    }

    @Test
    public void anAlbumStoredTwiceCountsOnce() {
        // insertAlbum answers 1 for a new row and 0 when the id already exists, leaving one row.
        assertEquals(1, insert(7, "2020-01-01"));
        assertEquals(0, insert(7, "2020-01-01"));
        assertEquals(1, database.getAlbums().size());
    }

    @Test
    public void albumsComeNewestFirstAndTheMatchUpdateDeletesTheFirst() {
        for (int id = 1; id <= 35; id++) insert(id, "2020-01-01");
        // All dates are equal, so the order runs by id from 35 down: index 0 is 35 and index 30 is
        // 5.
        assertEquals(35, database.getAlbums().get(0).getAlbumId());
        assertEquals(5, database.getAlbums().get(30).getAlbumId());
        // Removing the 30 rows at the head of that order, 35 down to 6, leaves 5 to 1.
        database.deleteFirstRecords(30);
        assertEquals("5 4 3 2 1", ids(database.getAlbums()));
    }

    @Test
    public void releasesAreFoundByMonthAndDayInAnyYear() {
        insert(1, "2005-06-15");
        insert(2, "2015-06-15");
        insert(3, "2015-06-16");
        insert(4, "2015-07-15");
        // Month and day 06-15 match ids 1 and 2 across years but not 06-16 or 07-15; both queries
        // list the later year first, and getEventsForDate takes day before month.
        assertEquals("2 1", ids(database.getReleasesByDate("06-15")));
        assertEquals("2 1", ids(database.getEventsForDate("15", "06")));
    }

    @Test
    public void theMoreAppListIsReplacedOnReload() {
        database.insertMoreApp(1, "p", "One", "com.one", "", "1.png", "1", "", "");
        // The same id again replaces the row, so one app remains with the new name.
        database.insertMoreApp(1, "p", "One again", "com.one", "", "1.png", "1", "", "");
        assertEquals(1, database.getMoreApps().size());
        assertEquals("One again", database.getMoreApps().get(0).getAppName());
        // clearApps empties the table, so only the app inserted after it remains.
        database.clearApps();
        database.insertMoreApp(2, "p", "Two", "com.two", "", "2.png", "1", "", "");
        assertEquals(1, database.getMoreApps().size());
        assertEquals("com.two", database.getMoreApps().get(0).getAppPackage());
    }
}
