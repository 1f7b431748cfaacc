/*
 * Keeps the app's albums, songs, promoted apps, load dates, quotes and anniversaries in one SQLite
 * file, and maps rows to and from the model objects. Album and app rows are built from the
 * ALBUM_TEXTS and APP_TEXTS column lists, and queryAlbums and getMoreApps read them back by column
 * position. Each list's order therefore has to match both its table and its reader. Song writes go
 * through insertSong, which replaceSongs and setFavourite call first so that a row exists before
 * it is pruned or marked.
 */
package lyrics.app.core.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import lyrics.app.core.model.Song;
import lyrics.app.core.models.MoreApp;
import lyrics.app.core.models.VisitDate;
import lyrics.app.data.model.Anniversary;
import lyrics.app.data.model.Quote;
import lyrics.app.data.model.ReleaseInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The app's local database: the albums, their songs and favourites, the promoted apps, the dates
 * of the last loads, and the quotes and anniversaries of the bundled data.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    /**
     * Text columns of album, in table order after Album_ID. insertAlbum takes its values in this
     * order, queryAlbums reads columns 1 to 16 in it, and ReleaseInfo.texts lists its fields the
     * same way.
     */
    private static final String[] ALBUM_TEXTS = {"Album_Name", "Language", "Actors_Actresses", "Artist",
            "Release_Date", "Rated", "Runtime", "Genre", "Director", "Writer", "Plot", "Country", "Awards",
            "Metascore", "Modified_Date", "Update_Song_Date"};
    /**
     * Text columns of more_app after Assignapp_ID, in the order insertMoreApp takes its values and
     * getMoreApps reads columns 1 to 8.
     */
    private static final String[] APP_TEXTS = {"Assignapp_Package", "App_Name", "App_Package", "App_Link",
            "App_Icon", "PriorityID", "Description", "EntryDate"};

    public DatabaseHelper(Context context) {
        // The file is songs.db at schema version 1; SQLiteOpenHelper runs onCreate only when that
        // database is first created.
        super(context, "songs.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE visit_date (id INTEGER PRIMARY KEY, date TEXT)");
        // join puts " TEXT, " between the names and the trailing " TEXT" closes the last one, so
        // all 16 album fields become TEXT columns after the integer key.
        db.execSQL("CREATE TABLE album (Album_ID INTEGER PRIMARY KEY, " + TextUtils.join(" TEXT, ", ALBUM_TEXTS) + " TEXT)");
        db.execSQL("CREATE TABLE more_app (Assignapp_ID INTEGER PRIMARY KEY, " + TextUtils.join(" TEXT, ", APP_TEXTS) + " TEXT)");
        // favourite defaults to 0, so a song inserted without that column starts unmarked.
        db.execSQL("CREATE TABLE song (Song_ID INTEGER PRIMARY KEY, Album_ID INTEGER, Title TEXT, Artist_Year TEXT, Lyrics TEXT, favourite INTEGER DEFAULT 0)");
        // quote and anniversary have no key, so each insert adds a row, and only clearBundledData
        // takes repeated ones away.
        db.execSQL("CREATE TABLE quote (title TEXT, text TEXT)");
        db.execSQL("CREATE TABLE anniversary (title TEXT, description TEXT, link_id TEXT, image_name TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void insertVisitDate(int id, String date) {
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("date", date);
        // id is the primary key, so CONFLICT_REPLACE overwrites the date kept for that id instead
        // of adding a second row; this is why updateVisitDate can simply call this method.
        getWritableDatabase().insertWithOnConflict("visit_date", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void updateVisitDate(int id, String date) {
        insertVisitDate(id, date);
    }

    public ArrayList<VisitDate> getVisitDates(int id) {
        ArrayList<VisitDate> dates = new ArrayList<>();
        // Because id is the key, the list holds at most one entry, and it is empty when nothing
        // was stored for that id.
        Cursor cursor = getReadableDatabase().rawQuery("SELECT date FROM visit_date WHERE id = ?", new String[]{String.valueOf(id)});
        while (cursor.moveToNext()) dates.add(new VisitDate(cursor.getString(0)));
        cursor.close();
        return dates;
    }

    /** Answers 1 when the album was stored, 0 when it was there already. */
    public int insertAlbum(int albumId, String... texts) {
        ContentValues values = new ContentValues();
        values.put("Album_ID", albumId);
        // texts must hold at least 16 values in ALBUM_TEXTS order; fewer throws
        // ArrayIndexOutOfBoundsException, and any extra ones are ignored.
        for (int i = 0; i < ALBUM_TEXTS.length; i++) values.put(ALBUM_TEXTS[i], texts[i]);
        // CONFLICT_IGNORE leaves an existing row with the same Album_ID untouched and makes the
        // call return -1.
        return getWritableDatabase().insertWithOnConflict("album", null, values, SQLiteDatabase.CONFLICT_IGNORE) == -1 ? 0 : 1;
    }

    /** Newest first: the server numbers its albums in the order they come out. */
    public ArrayList<ReleaseInfo> getAlbums() {
        return queryAlbums("SELECT * FROM album ORDER BY Album_ID DESC");
    }

    public void clearAlbums() {
        getWritableDatabase().delete("album", null, null);
    }

    /** Deletes the first (newest) count albums of the list. */
    public void deleteFirstRecords(int count) {
        // The subquery picks the count highest ids, the same rows that getAlbums lists first. With
        // ids 1 to 10 and count 3, albums 10, 9 and 8 are deleted. The count is bound as the LIMIT
        // parameter.
        getWritableDatabase().execSQL("DELETE FROM album WHERE Album_ID IN (SELECT Album_ID FROM album ORDER BY Album_ID DESC LIMIT ?)",
                new Object[]{count});
    }

    /** The albums released on a month and day (MM-dd) of any year. */
    public ArrayList<ReleaseInfo> getReleasesByDate(String monthDay) {
        // substr is 1-based, so characters 6 to 10 of a yyyy-MM-dd date are its month and day:
        // "2020-01-05" gives "01-05".
        return queryAlbums("SELECT * FROM album WHERE substr(Release_Date, 6, 5) = ? ORDER BY Album_ID DESC", monthDay);
    }

    public ArrayList<ReleaseInfo> getEventsForDate(String day, String month) {
        // Builds the MM-dd key as month, then day: "01" and "05" give "01-05". Parts that are not
        // two digits, such as "1", match no stored date.
        return getReleasesByDate(month + "-" + day);
    }

    /**
     * Reads columns by position, so it relies on SELECT * returning Album_ID followed by the
     * ALBUM_TEXTS columns in creation order.
     */
    private ArrayList<ReleaseInfo> queryAlbums(String sql, String... args) {
        ArrayList<ReleaseInfo> albums = new ArrayList<>();
        Cursor c = getReadableDatabase().rawQuery(sql, args);
        while (c.moveToNext()) {
            ReleaseInfo a = new ReleaseInfo();
            a.albumId = c.getInt(0);
            a.albumName = c.getString(1); a.language = c.getString(2); a.actors = c.getString(3);
            a.artist = c.getString(4); a.releaseDate = c.getString(5); a.rated = c.getString(6);
            a.runtime = c.getString(7); a.genre = c.getString(8); a.director = c.getString(9);
            a.writer = c.getString(10); a.plot = c.getString(11); a.country = c.getString(12);
            a.awards = c.getString(13); a.metascore = c.getString(14); a.modifiedDate = c.getString(15);
            a.updateSongDate = c.getString(16);
            albums.add(a);
        }
        c.close();
        return albums;
    }

    public void insertMoreApp(int assignAppId, String... texts) {
        ContentValues values = new ContentValues();
        values.put("Assignapp_ID", assignAppId);
        for (int i = 0; i < APP_TEXTS.length; i++) values.put(APP_TEXTS[i], texts[i]);
        // Unlike insertAlbum, this replaces a stored app that has the same Assignapp_ID with the
        // new values.
        getWritableDatabase().insertWithOnConflict("more_app", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public ArrayList<MoreApp> getMoreApps() {
        ArrayList<MoreApp> apps = new ArrayList<>();
        // Apps come back in ascending Assignapp_ID order, not by PriorityID.
        Cursor c = getReadableDatabase().rawQuery("SELECT * FROM more_app ORDER BY Assignapp_ID", null);
        while (c.moveToNext()) {
            MoreApp app = new MoreApp();
            app.assignAppId = c.getInt(0);
            app.assignAppPackage = c.getString(1); app.appName = c.getString(2); app.appPackage = c.getString(3);
            app.appLink = c.getString(4); app.appIcon = c.getString(5); app.priorityId = c.getString(6);
            app.description = c.getString(7); app.entryDate = c.getString(8);
            apps.add(app);
        }
        c.close();
        return apps;
    }

    public void clearApps() {
        getWritableDatabase().delete("more_app", null, null);
    }

    /** Keeps a song, or brings the one already kept up to date; either way it keeps its favourite mark. */
    public void insertSong(Song song) {
        ContentValues values = new ContentValues();
        values.put("Song_ID", song.songId);
        values.put("Album_ID", song.albumId);
        values.put("Title", song.title);
        values.put("Artist_Year", song.artistYear);
        values.put("Lyrics", song.lyrics);
        // The values leave out favourite, so the update keeps an existing mark and a fresh insert
        // gets the default 0. The insert runs only when no row had this Song_ID.
        if (getWritableDatabase().update("song", values, "Song_ID = ?", new String[]{String.valueOf(song.songId)}) == 0)
            getWritableDatabase().insert("song", null, values);
    }

    /** Makes the kept songs of an album those of the server's answer; those kept before keep their favourite marks. */
    public void replaceSongs(int albumId, List<Song> songs) {
        // args[0] binds Album_ID, and the rest bind the ids to keep, one for each "?" placeholder
        // built below.
        String[] args = new String[songs.size() + 1];
        args[0] = String.valueOf(albumId);
        for (int i = 0; i < songs.size(); i++) {
            insertSong(songs.get(i));
            args[i + 1] = String.valueOf(songs.get(i).songId);
        }
        String kept = TextUtils.join(", ", Collections.nCopies(songs.size(), "?"));
        // Deletes this album's rows whose ids the new list lacks. If songs 10, 11 and 12 are kept
        // and the answer has 10 and 12, song 11 is removed and 10 and 12 keep their marks.
        getWritableDatabase().delete("song", "Album_ID = ? AND Song_ID NOT IN (" + kept + ")", args);
    }

    public ArrayList<Song> getSongs(int albumId) {
        return querySongs("SELECT * FROM song WHERE Album_ID = ? ORDER BY Song_ID", String.valueOf(albumId));
    }

    public ArrayList<Song> getFavourites() {
        // Only songs with favourite = 1, from all albums, sorted by title.
        return querySongs("SELECT * FROM song WHERE favourite = 1 ORDER BY Title");
    }

    public boolean isFavourite(int songId) {
        Cursor c = getReadableDatabase().rawQuery("SELECT 1 FROM song WHERE Song_ID = ? AND favourite = 1", new String[]{String.valueOf(songId)});
        // moveToFirst is true only if some row matched, so a song that is not stored counts as not
        // a favourite.
        boolean favourite = c.moveToFirst();
        c.close();
        return favourite;
    }

    /** Marks or unmarks a song as a favourite, keeping the song if it is not kept yet. */
    public void setFavourite(Song song, boolean favourite) {
        // Makes sure the row exists, because the update below changes nothing when no row has this
        // Song_ID.
        insertSong(song);
        ContentValues values = new ContentValues();
        values.put("favourite", favourite ? 1 : 0);
        // Only the favourite column is written here, so the song's other fields stay as insertSong
        // left them.
        getWritableDatabase().update("song", values, "Song_ID = ?", new String[]{String.valueOf(song.songId)});
    }

    /**
     * Maps columns by position: 0 Song_ID, 1 Album_ID, 2 Title, 3 Artist_Year, 4 Lyrics. The
     * favourite column is not copied into Song.
     */
    private ArrayList<Song> querySongs(String sql, String... args) {
        ArrayList<Song> songs = new ArrayList<>();
        Cursor c = getReadableDatabase().rawQuery(sql, args);
        while (c.moveToNext()) {
            Song s = new Song();
            s.songId = c.getInt(0);
            s.albumId = c.getInt(1);
            s.title = c.getString(2);
            s.artistYear = c.getString(3);
            s.lyrics = c.getString(4);
            songs.add(s);
        }
        c.close();
        return songs;
    }

    /** Empties the quotes and anniversaries before the bundled data is loaded again. */
    public void clearBundledData() {
        getWritableDatabase().delete("quote", null, null);
        getWritableDatabase().delete("anniversary", null, null);
    }

    public void insertQuote(String title, String text) {
        ContentValues values = new ContentValues();
        values.put("title", title);
        values.put("text", text);
        getWritableDatabase().insert("quote", null, values);
    }

    public void insertAnniversary(String title, String description, String linkId, String imageName) {
        ContentValues values = new ContentValues();
        values.put("title", title);
        values.put("description", description);
        values.put("link_id", linkId);
        values.put("image_name", imageName);
        getWritableDatabase().insert("anniversary", null, values);
    }

    public ArrayList<Quote> getQuotes() {
        ArrayList<Quote> quotes = new ArrayList<>();
        Cursor c = getReadableDatabase().rawQuery("SELECT title, text FROM quote", null);
        while (c.moveToNext()) quotes.add(new Quote(c.getString(0), c.getString(1)));
        c.close();
        return quotes;
    }

    public ArrayList<Anniversary> getAnniversaries() {
        ArrayList<Anniversary> anniversaries = new ArrayList<>();
        Cursor c = getReadableDatabase().rawQuery("SELECT title, description, link_id, image_name FROM anniversary", null);
        while (c.moveToNext()) anniversaries.add(new Anniversary(c.getString(0), c.getString(1), c.getString(2), c.getString(3)));
        c.close();
        return anniversaries;
    }
}
