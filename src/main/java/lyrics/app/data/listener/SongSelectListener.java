package lyrics.app.data.listener;

import lyrics.app.data.model.GenreItem;

/**
 * Told which device song the user picked.
 */
public interface SongSelectListener {
    /**
     * Called with the item the user picked in the song picker.
     */
    void onSongSelected(GenreItem song);
}
