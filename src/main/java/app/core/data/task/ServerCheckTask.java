package app.core.data.task;

import android.content.Context;

import com.FenteTec.Pokemon.Application.MyApplication;
import com.FenteTec.Pokemon.UtilityClass.AppUtils;

import lyrics.app.core.tasks.HttpTask;

/**
 * Tells the server that this install has started, once: a success is recorded in AppUtils.
 */
public class ServerCheckTask extends HttpTask {
    private final Context context;
    private final String ip;
    private final String packageName;

    public ServerCheckTask(String ip, String packageName, Context context) {
        super(MyApplication.getBaseUrl() + "server_check");
        this.context = context.getApplicationContext();
        this.ip = ip;
        this.packageName = packageName;
    }

    /**
     * Posts the address and package. An address of "0" was asked for before the application's
     * lookup answered: that answer is waited for here, off the main thread, and sent instead.
     */
    @Override
    protected String doInBackground(Void... params) {
        // Built here rather than in the constructor because awaitIpAddress waits for the lookup
        // and must not run on the main thread. The cast needs the application context to be a
        // MyApplication.
        form = encode("ip", "0".equals(ip) ? ((MyApplication) context).awaitIpAddress() : ip, "package", packageName);
        return super.doInBackground(params);
    }

    @Override
    protected void onPostExecute(String result) {
        // Only a non-null result marks the check as done; a failure leaves the flag unset.
        if (result != null) AppUtils.setServerChecked(context, true);
    }
}
