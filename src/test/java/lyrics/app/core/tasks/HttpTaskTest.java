/*
 * Runs each network task against the stub server and checks what reaches its listener or callback.
 * taskListener records the last result, method code, failed URL and error in shared fields, and
 * appListener forwards AppListTask's callbacks to it, so every task reports into the same fields.
 * Because AppTest runs task work on the calling thread, execute followed by idle is enough for a
 * listener to have run. The last test also reads the forms the stub server received.
 */
package lyrics.app.core.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.FenteTec.Pokemon.AppTest;
import com.FenteTec.Pokemon.Application.MyApplication;
import com.FenteTec.Pokemon.UtilityClass.AppHelper;
import com.FenteTec.Pokemon.UtilityClass.AppUtils;

import app.core.data.task.ErrorReporter;
import app.core.data.task.ErrorUploader;
import app.core.data.task.ReleaseFetchTask;
import app.core.data.task.ServerCheckTask;
import lyrics.app.core.listeners.TaskListener;
import lyrics.app.core.models.ErrorInfo;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Each request against the stub server: its answer, or its error, reaches its listener. */
@RunWith(RobolectricTestRunner.class)
public class HttpTaskTest extends AppTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final String base = MyApplication.getBaseUrl();
    private String answer, failedUrl;
    private int answeredMethod;
    private ErrorInfo error;

    /**
     * onResult leaves error alone and onError leaves answer alone; with a fresh instance per test,
     * a field still null shows that its path never ran.
     */
    private final TaskListener taskListener = new TaskListener() {
        public void onResult(String result, int method, ErrorInfo e) {
            answer = result;
            answeredMethod = method;
        }

        public void onError(String url, int method, ErrorInfo e) {
            failedUrl = url;
            answeredMethod = method;
            error = e;
        }
    };

    private final AppListTask.Listener appListener = new AppListTask.Listener() {
        public void onResultOut(String result, int method, ErrorInfo e) {
            taskListener.onResult(result, method, e);
        }

        public void onErrorFind(String url, int method, ErrorInfo e) {
            taskListener.onError(url, method, e);
        }
    };

    @Test
    public void albumPagesComeBackWithTheirMethodCode() throws Exception {
        // The method code 4 given here is handed back unchanged in onResult.
        AlbumListTask task = new AlbumListTask("3", "2", 4);
        task.listener = taskListener;
        task.execute();
        idle();
        assertEquals(4, answeredMethod);
        assertEquals(24, new JSONArray(answer).getJSONObject(0).getInt("Album_ID"));
        assertEquals(3, new JSONArray(answer).length());
    }

    @Test
    public void appListAnswersAndARefusedConnectionReachTheListener() throws Exception {
        AppListTask task = new AppListTask(base, context.getPackageName(), "5", "0", 2);
        task.listener = appListener;
        task.execute();
        idle();
        assertEquals(2, answeredMethod);
        assertEquals(5, new JSONArray(answer).length());

        // The test expects this connection to be refused; onError gets the URL built from this
        // base with the apps path and an error whose message names the connect failure.
        AppListTask refused = new AppListTask("http://localhost:1/", context.getPackageName(), "5", "0", 1);
        refused.listener = appListener;
        refused.execute();
        idle();
        assertEquals(1, answeredMethod);
        assertTrue(failedUrl.startsWith("http://localhost:1/apps?"));
        assertTrue(error.message.contains("Connect"));
    }

    @Test
    public void anHttpErrorReachesTheErrorPath() {
        // An empty anonymous subclass gives a plain HttpTask for a path the stub server does not
        // serve, so its 404 must take the error path.
        HttpTask task = new HttpTask(base + "no_such_thing") {
        };
        task.listener = taskListener;
        task.execute();
        idle();
        assertNull(answer);
        assertTrue(error.message.startsWith("HTTP 404"));
    }

    @Test
    public void versionAndReleasesAnswerTheirCallbacks() throws Exception {
        VersionCheckTask version = new VersionCheckTask(base, context.getPackageName());
        // VersionCheckTask's listener takes only the result and the error, so a lambda fits.
        version.listener = (result, e) -> answer = result;
        version.execute();
        idle();
        assertEquals("3", new JSONArray(answer).getJSONObject(0).getString("VersionCode"));

        ReleaseFetchTask releases = new ReleaseFetchTask("15", "6", "2", "0");
        releases.callback = new ReleaseFetchTask.ReleaseFetchCallback() {
            public void onResponse(String response, ErrorInfo e) {
                answer = response;
            }

            public void onErrorReceive(String message, ErrorInfo e) {
                error = e;
            }
        };
        releases.execute();
        idle();
        // The release request answers a JSON array of three entries through onResponse.
        assertEquals(3, new JSONArray(answer).length());
    }

    @Test
    public void addressServerCheckAndReportsReachTheServer() throws Exception {
        // IpFetchTask is awaited through get, and the answer must only consist of hex digits, dots
        // and colons, as IPv4 and IPv6 text does.
        assertTrue(new IpFetchTask().execute().get().matches("[0-9a-f.:]+"));

        new ServerCheckTask("1.2.3.4", context.getPackageName(), context).execute();
        idle();
        // The server check sets the stored checked flag and sends the given address as the ip
        // field.
        assertTrue(AppUtils.isServerChecked(context));
        assertEquals("1.2.3.4", lastReceived("server_check").get("ip"));

        // No execute is called, yet the form is read right after, so ErrorReporter and
        // ErrorUploader send from their constructors.
        new ErrorReporter("ip", "E", "app", "Where", "Boom", "", "", "", "");
        assertEquals("Boom", lastReceived("error_report").get("message"));
        new ErrorUploader("Subject", "Report");
        assertEquals("Report", lastReceived("error_report").get("report"));
        // logError sends the ErrorInfo's detail as the detail field of an error report.
        new AppHelper(context).logError(base, "Failed", "OnError", new ErrorInfo("detail"));
        assertEquals("detail", lastReceived("error_report").get("detail"));
    }
}
