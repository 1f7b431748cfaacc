package com.FenteTec.Pokemon;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;

import com.FenteTec.Pokemon.Application.MyApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.lang.reflect.Field;
import java.net.URI;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

/**
 * What the tests share: the stub server on the app's one server address, started once for the
 * run, and requests made in line, their answers handed over when the main looper idles.
 */
public abstract class AppTest {
    protected static StubServer server;

    /** Up before the application is made, so that the address lookup of its onCreate finds it. */
    @BeforeClass
    public static void startServer() {
        // One server for the whole run: each class's @BeforeClass finds it started and leaves it.
        if (server == null) {
            // The port comes from the app's base URL, so the app's requests land on the stub.
            server = new StubServer(URI.create(MyApplication.getBaseUrl()).getPort(), new File("stubs/server/data"));
            server.start();
        }
    }

    @Before
    public void runTasksInLine() {
        // Background work runs on the calling thread, so execute() returns with the request done;
        // onPostExecute still waits for the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** SplashActivity makes its CrashHandler the whole JVM's; it must not outlive the test. */
    @After
    public void dropCrashHandler() {
        Thread.setDefaultUncaughtExceptionHandler(null);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs what every looper holds, a list filter's worker among them, then the main looper's answers. */
    protected static void idleAllLoopers() {
        for (Looper l : ShadowLooper.getAllLoopers()) shadowOf(l).idle();
        idle();
    }

    /** What a pull on the layout ends in: its spinner turns and its listener is told. */
    protected static void pullToRefresh(SwipeRefreshLayout layout) throws ReflectiveOperationException {
        // The listener sits in a private field with no getter.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // setRefreshing(true) only shows the spinner; it does not call the listener, hence the
        // direct call.
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    /** The last form of a kind that the stub server received. */
    protected static Map<String, String> lastReceived(String kind) {
        List<Map<String, String>> forms = server.received(kind);
        // Throws if nothing of that kind was received.
        return forms.get(forms.size() - 1);
    }
}
