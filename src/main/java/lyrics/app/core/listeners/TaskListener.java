package lyrics.app.core.listeners;

import lyrics.app.core.models.ErrorInfo;

/**
 * Told the server's answer to a request, or its error, with the method code the request was
 * made with.
 */
public interface TaskListener {
    /**
     * method is the task's own code, so one listener can tell its requests apart.
     */
    void onResult(String result, int method, ErrorInfo error);

    void onError(String APIUrl, int method, ErrorInfo error);
}
