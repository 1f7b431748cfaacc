/*
 * Checks the favourite round trip: marking a song on its lyrics screen lists it on the favourites
 * screen, and unmarking it there removes it. The helpers imported from SongListActivityTest open
 * the first album's song list and a song from a list.
 */
package com.FenteTec.Pokemon.Activities;

import static com.FenteTec.Pokemon.Activities.SongListActivityTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.CheckBox;

import com.FenteTec.Pokemon.AppTest;
import com.FenteTec.Pokemon.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LyricsScrollingActivityTest extends AppTest {

    @Test
    public void aSongMarkedFavouriteIsListedInFavouritesUntilUnmarked() {
        NavigationDrawerActivity drawer = Robolectric.buildActivity(NavigationDrawerActivity.class).setup().get();
        idle();
        drawer.navigationView.getMenu().performIdentifierAction(R.id.nav_fav, 0);
        ActivityController<FavouriteListActivity> favourites =
                Robolectric.buildActivity(FavouriteListActivity.class, shadowOf(drawer).getNextStartedActivity()).setup();
        assertEquals(0, songCount(favourites.get()));

        ((CheckBox) openSong(songList(firstAlbumIntent()), 1).findViewById(R.id.cb_favourite)).performClick();
        // The favourites screen is paused and resumed after each mark change, before its count is
        // read.
        favourites.pause().resume();
        assertEquals(1, songCount(favourites.get()));
        assertEquals("Your Voice On The Radio", text(row(favourites.get(), 0), R.id.tv_single_raw));

        CheckBox favourite = openSong(favourites.get(), 0).findViewById(R.id.cb_favourite);
        assertTrue(favourite.isChecked());
        favourite.performClick();
        favourites.pause().resume();
        assertEquals(0, songCount(favourites.get()));
    }
}
