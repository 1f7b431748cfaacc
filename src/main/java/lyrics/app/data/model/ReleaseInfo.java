/*
 * Holds an album with all its text fields, and can pass between screens as a Parcelable.
 * writeToParcel sends albumId, then the 16 texts as one string array, and the Parcel constructor
 * reads them back by index. texts() and that constructor must therefore list the fields in the
 * same order, which also matches DatabaseHelper's album columns.
 */
package lyrics.app.data.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An album, as the server sends it and the database keeps it.
 */
public class ReleaseInfo implements Parcelable {
    public int albumId;
    public String albumName, language, actors, artist, releaseDate, rated, runtime, genre, director,
            writer, plot, country, awards, metascore, modifiedDate, updateSongDate;

    public ReleaseInfo() {
    }

    public int getAlbumId() {
        return albumId;
    }

    /** The album's id, as an anniversary entry gives it. */
    public int getId() {
        return albumId;
    }

    public String getAlbumName() {
        return albumName;
    }

    /** yyyy-MM-dd. */
    public String getReleaseDate() {
        return releaseDate;
    }

    public String getArtistName() {
        return artist;
    }

    /** An anniversary entry is the album itself. */
    public ReleaseInfo getReleaseInfo() {
        return this;
    }

    /**
     * Runs from index 0, albumName, to 15, updateSongDate; a new field has to be added here and at
     * the matching index in the Parcel constructor.
     */
    private String[] texts() {
        return new String[]{albumName, language, actors, artist, releaseDate, rated, runtime, genre,
                director, writer, plot, country, awards, metascore, modifiedDate, updateSongDate};
    }

    protected ReleaseInfo(Parcel in) {
        albumId = in.readInt();
        // createStringArray returns the array that writeStringArray wrote, so it holds the 16
        // texts in texts() order.
        String[] t = in.createStringArray();
        albumName = t[0]; language = t[1]; actors = t[2]; artist = t[3]; releaseDate = t[4];
        rated = t[5]; runtime = t[6]; genre = t[7]; director = t[8]; writer = t[9]; plot = t[10];
        country = t[11]; awards = t[12]; metascore = t[13]; modifiedDate = t[14]; updateSongDate = t[15];
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(albumId);
        dest.writeStringArray(texts());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ReleaseInfo> CREATOR = new Creator<ReleaseInfo>() {
        @Override
        public ReleaseInfo createFromParcel(Parcel in) {
            return new ReleaseInfo(in);
        }

        @Override
        public ReleaseInfo[] newArray(int size) {
            return new ReleaseInfo[size];
        }
    };
}
