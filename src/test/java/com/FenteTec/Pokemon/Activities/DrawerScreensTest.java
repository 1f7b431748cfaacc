/*
 * Robolectric tests of three drawer screens: the About text, the help list, and the by-singer list
 * that goes from singers to their albums and back. The singer test writes albums straight into the
 * database through DatabaseHelper before the activity is built, so the screen finds those rows
 * when it is set up.
 */
package com.FenteTec.Pokemon.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.widget.ListView;
import android.widget.TextView;

import com.FenteTec.Pokemon.AppTest;
import com.FenteTec.Pokemon.R;

import lyrics.app.core.database.DatabaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class DrawerScreensTest extends AppTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private static String text(TextView view) {
        return view.getText().toString();
    }

    @Test
    public void aboutShowsTheAppsNameAndVersion() {
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        String details = text(about.findViewById(R.id.tv_details));
        // The details text must begin with the app name and the version, each on its own line. The
        // actual text is passed as the message, so a failure shows it.
        assertTrue(details, details.startsWith("Pokemon Lyrics\nVersion 2.0\n"));
    }

    @Test
    public void helpListsTheHowToUseTexts() {
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        idle();
        ListView list = help.findViewById(R.id.lv_list);
        String[] texts = context.getResources().getStringArray(R.array.how_to_use_texts);
        // There must be one list row per string in how_to_use_texts, and the rows are compared in
        // order.
        assertEquals(texts.length, list.getChildCount());
        for (int i = 0; i < texts.length; i++) {
            assertEquals(texts[i], text(list.getChildAt(i).findViewById(R.id.tv_help_text)));
        }
    }

    @Test
    public void singersOfTheStoredAlbumsOpenTheirOwnAlbumsAndBackReturns() {
        DatabaseHelper db = new DatabaseHelper(context);
        // Zed appears twice, so the singer list has to merge duplicates; Amy sorting before Zed
        // checks the order.
        String[] singers = {"Zed", "Amy", "Zed"};
        for (int i = 0; i < singers.length; i++) {
            // insertAlbum reads 16 texts, so every slot is filled with "" and only the name, the
            // artist (index 3) and the release date (index 4) get real values.
            String[] texts = new String[16];
            Arrays.fill(texts, "");
            texts[0] = "Album " + i;
            texts[3] = singers[i];
            texts[4] = "2020-01-0" + (i + 1);
            db.insertAlbum(i + 1, texts);
        }
        AlbumBySingerActivity activity = Robolectric.buildActivity(AlbumBySingerActivity.class).setup().get();
        ListView list = activity.listView;
        assertEquals(Arrays.asList("Amy", "Zed"), activity.singers);
        assertEquals(2, list.getAdapter().getCount());

        // Position 1 is Zed in the sorted list, so his two albums, ids 1 and 3, should then be
        // listed.
        shadowOf(list).performItemClick(1);
        idle();
        assertEquals("Zed", text(activity.header));
        assertEquals(2, list.getAdapter().getCount());
        for (int i = 0; i < 2; i++) {
            assertEquals("Zed", text(list.getChildAt(i).findViewById(R.id.tv_artist_year)));
        }

        // The first back returns to the singer list and its title; the second back, from that
        // list, finishes the activity.
        activity.findViewById(R.id.iv_back).performClick();
        assertEquals(context.getString(R.string.album_by_singer), text(activity.header));
        assertEquals("Amy", list.getAdapter().getItem(0));
        activity.findViewById(R.id.iv_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
