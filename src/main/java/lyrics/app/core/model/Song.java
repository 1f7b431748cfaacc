/*
 * Holds a song as the database and the server describe it, and can travel in an Intent or Bundle
 * as a Parcelable. The Parcel constructor reads songId, albumId, title, artistYear and lyrics in
 * exactly the order writeToParcel writes them, so the two have to change together.
 */
package lyrics.app.core.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A song of an album, with its lyrics.
 */
public class Song implements Parcelable {
    /**
     * albumId links the song to its album's Album_ID; unlike the other fields, it has no getter.
     */
    public int songId, albumId;
    public String title, artistYear, lyrics;

    public Song() {
    }

    public int getSongId() {
        return songId;
    }

    public String getTitle() {
        return title;
    }

    public String getArtistYear() {
        return artistYear;
    }

    public String getLyrics() {
        return lyrics;
    }

    protected Song(Parcel in) {
        songId = in.readInt();
        albumId = in.readInt();
        title = in.readString();
        artistYear = in.readString();
        lyrics = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(songId);
        dest.writeInt(albumId);
        dest.writeString(title);
        dest.writeString(artistYear);
        dest.writeString(lyrics);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Song> CREATOR = new Creator<Song>() {
        @Override
        public Song createFromParcel(Parcel in) {
            return new Song(in);
        }

        @Override
        public Song[] newArray(int size) {
            return new Song[size];
        }
    };
}
