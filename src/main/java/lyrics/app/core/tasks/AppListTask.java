/*
 * Builds the apps query URL from the given base, then reports to its own Listener instead of
 * HttpTask's TaskListener.
 */
package lyrics.app.core.tasks;

import lyrics.app.core.models.ErrorInfo;

/**
 * Asks the server for a page of the apps it promotes to this app's users.
 */
public class AppListTask extends HttpTask {
    public interface Listener {
        void onResultOut(String result, int method, ErrorInfo error);

        void onErrorFind(String APIUrl, int method, ErrorInfo error);
    }

    /**
     * This field hides HttpTask's listener and must be set before the task finishes, because
     * onPostExecute calls it for every outcome.
     */
    public Listener listener;

    public AppListTask(String baseUrl, String packageName, String limit, String offset, int method) {
        super(baseUrl + "apps?" + encode("package", packageName, "limit", limit, "offset", offset));
        this.method = method;
    }

    @Override
    protected void onPostExecute(String result) {
        if (result != null) listener.onResultOut(result, method, null);
        else listener.onErrorFind(url, method, error);
    }
}
