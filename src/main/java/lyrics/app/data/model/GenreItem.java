package lyrics.app.data.model;

/**
 * A song on the device, as the song picker groups and lists it.
 */
public class GenreItem {
    /**
     * Fixed at construction; album is read as a field, the others through getters.
     */
    private final String name, artistName;
    public final String album;

    public GenreItem(String name, String artistName, String album) {
        this.name = name;
        this.artistName = artistName;
        this.album = album;
    }

    /** The song's title. */
    public String getName() {
        return name;
    }

    /** The name a group of songs goes by: its artist. */
    public String getSecondaryName() {
        return artistName;
    }

    public String getArtistName() {
        return artistName;
    }
}
