/*
 * Builds a GET request for the albums released on a given day and month, with the app code and an
 * offset as query parameters, and hands the outcome to one callback once HttpTask finishes.
 */
package app.core.data.task;

import com.FenteTec.Pokemon.Application.MyApplication;

import lyrics.app.core.models.ErrorInfo;
import lyrics.app.core.tasks.HttpTask;

/**
 * Asks the server for the albums released on a day and month of any year.
 */
public class ReleaseFetchTask extends HttpTask {
    public interface ReleaseFetchCallback {
        void onResponse(String response, ErrorInfo error);

        void onErrorReceive(String errorMessage, ErrorInfo error);
    }

    public ReleaseFetchCallback callback;

    public ReleaseFetchTask(String day, String month, String appCode, String offset) {
        super(MyApplication.getBaseUrl() + "releases?" + encode("day", day, "month", month, "app", appCode, "offset", offset));
    }

    @Override
    protected void onPostExecute(String result) {
        // A non-null result is the response body; otherwise the error recorded by HttpTask
        // supplies the message. callback is used directly, so it must be set before execute.
        if (result != null) callback.onResponse(result, null);
        else callback.onErrorReceive(error.message, error);
    }
}
