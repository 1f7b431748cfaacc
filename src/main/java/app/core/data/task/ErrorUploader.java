package app.core.data.task;

import com.FenteTec.Pokemon.Application.MyApplication;

import lyrics.app.core.tasks.HttpTask;

/**
 * Sends a full error report, with the device's details, to the server as soon as it is made.
 */
public class ErrorUploader {

    /**
     * Sending happens in the constructor, to the same error_report address as ErrorReporter, with
     * only subject and report fields.
     */
    public ErrorUploader(String subject, String report) {
        HttpTask.send(MyApplication.getBaseUrl() + "error_report", "subject", subject, "report", report);
    }
}
