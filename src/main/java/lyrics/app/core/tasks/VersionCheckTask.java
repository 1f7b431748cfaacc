package lyrics.app.core.tasks;

import lyrics.app.core.models.ErrorInfo;

/**
 * Asks the server for the app's latest version; a failure hands the listener a null result and
 * the error.
 */
public class VersionCheckTask extends HttpTask {
    public interface Listener {
        void onTaskComplete(String result, ErrorInfo error);
    }

    /**
     * Separate from HttpTask's listener and called without a null check, so it must be set before
     * the task ends.
     */
    public Listener listener;

    public VersionCheckTask(String baseUrl, String packageName) {
        super(baseUrl + "version?" + encode("package", packageName));
    }

    @Override
    protected void onPostExecute(String result) {
        // error stays null on success.
        listener.onTaskComplete(result, error);
    }
}
