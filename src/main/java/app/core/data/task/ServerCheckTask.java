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

    public ServerCheckTask(String ip, String packageName, Context context) {
        super(MyApplication.getBaseUrl() + "server_check", "ip", ip, "package", packageName);
        this.context = context.getApplicationContext();
    }

    @Override
    protected void onPostExecute(String result) {
        if (result != null) AppUtils.setServerChecked(context, true);
    }
}
