/*
 * Runs the launch as a single test and records its screens. start follows the launcher intent to
 * its activity, polls until it starts another, then builds that one and lets it load. show
 * measures, lays out, prints and draws each screen. print walks the view tree depth first and
 * writes only visible TextViews that have text, skipping whole hidden branches.
 */
package com.FenteTec.Pokemon;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The app's start here, where Robolectric is its host (README: run with -Dtest=StartApp): with the
 * stub server up, Android's launch of the manifest's launcher activity, the splash screen, then,
 * once its requests are answered, the album list. It prints what each screen shows and saves a
 * picture of each in target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h780dp")
public class StartApp extends AppTest {

    @Test
    public void start() throws Exception {
        ShadowPausedAsyncTask.reset();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The class comes from the launch intent rather than being fixed, so the run follows
        // whatever the manifest declares.
        Activity splash = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        show(splash, "splash");
        Intent next = null;
        // At most 200 rounds, about 10 s of sleep and 10 s of looper clock; if the splash never
        // starts anything, next stays null and the line after the loop throws.
        for (int i = 0; i < 200 && next == null; i++) {
            // The real sleep gives work outside the main looper time to finish, and the looper
            // step delivers answers and advances the splash's delayed start.
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            next = shadowOf(splash).getNextStartedActivity();
        }
        Activity list = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        // A fixed 40 rounds of 50 ms, about 2 s, for the list's requests to answer before it is
        // drawn.
        for (int i = 0; i < 40; i++) {
            Thread.sleep(50);
            idle();
        }
        show(list, "album-list");
    }

    private static void show(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Measures and lays out the decor view at its current size so draw has positions; that
        // size follows the @Config qualifiers.
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        root.layout(0, 0, root.getWidth(), root.getHeight());
        System.out.println("== " + activity.getClass().getSimpleName() + " ==");
        print(root);
        // With the NATIVE graphics mode, draw paints real pixels into this ARGB_8888 bitmap.
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        // The target directory must exist, or FileOutputStream throws; an earlier picture of the
        // same name is overwritten.
        try (FileOutputStream out = new FileOutputStream("target/start-" + name + ".png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture: target/start-" + name + ".png");
    }

    private static void print(View view) {
        // A hidden view hides its subtree, so returning here skips its children too.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
