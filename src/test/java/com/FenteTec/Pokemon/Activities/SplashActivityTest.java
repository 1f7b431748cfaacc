package com.FenteTec.Pokemon.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.FenteTec.Pokemon.AppTest;
import com.FenteTec.Pokemon.UtilityClass.AppUtils;

import lyrics.app.core.database.DatabaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest extends AppTest {

    private Intent startSplash(Intent intent) {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void splashLoadsTheBundledDataAndOpensTheServersAlbums() {
        Intent next = startSplash(new Intent());
        assertEquals(NavigationDrawerActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(AppUtils.isDataLoaded(RuntimeEnvironment.getApplication()));
        assertEquals(3, new DatabaseHelper(RuntimeEnvironment.getApplication()).getQuotes().size());

        NavigationDrawerActivity list = Robolectric.buildActivity(NavigationDrawerActivity.class, next).setup().get();
        idle();
        assertEquals(10, list.adapter.getCount());
        assertEquals("Marble Rivers", list.albumList.get(0).getAlbumName());
    }
}
