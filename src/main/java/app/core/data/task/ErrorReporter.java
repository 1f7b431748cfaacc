package app.core.data.task;

import com.FenteTec.Pokemon.Application.MyApplication;

import lyrics.app.core.tasks.HttpTask;

/**
 * Sends an error report to the server's error log as soon as it is made.
 */
public class ErrorReporter {

    /**
     * The report is sent from the constructor, so creating the object is the whole call.
     */
    public ErrorReporter(String ip, String type, String app, String where, String message,
                         String extra1, String extra2, String extra3, String extra4) {
        HttpTask.send(MyApplication.getBaseUrl() + "error_report", "ip", ip, "type", type, "app", app,
                "where", where, "message", message, "extra1", extra1, "extra2", extra2, "extra3", extra3, "extra4", extra4);
    }
}
