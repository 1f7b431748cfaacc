package app.core.data.task;

import android.content.Context;
import android.os.AsyncTask;

import com.FenteTec.Pokemon.UtilityClass.AppUtils;

import lyrics.app.core.database.DatabaseHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Loads the app's bundled data (assets/app_data.tsv: the quotes and anniversaries that the
 * notifications show) into the database, records it as loaded, then calls back.
 */
public class AppDataLoader extends AsyncTask<Void, Void, Void> {
    public interface AppDataLoaderCallback {
        void onStartupComplete();
    }

    public AppDataLoaderCallback callback;
    private final Context context;

    public AppDataLoader(Context context) {
        // The application context is kept so the background task holds no activity.
        this.context = context.getApplicationContext();
    }

    /** Each line: "quote", title, text; or "anniversary", title, description, link id, image name. */
    @Override
    protected Void doInBackground(Void... params) {
        DatabaseHelper database = new DatabaseHelper(context);
        // Cleared before the file is read, so a load that runs again replaces the bundled rows
        // instead of adding them a second time.
        database.clearBundledData();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open("app_data.tsv"), "UTF-8"))) {
            for (String line; (line = reader.readLine()) != null; ) {
                // Each line must be tab-separated with every field of its kind present; lines
                // whose first field is neither kind are skipped.
                String[] f = line.split("\t");
                if (f[0].equals("quote")) database.insertQuote(f[1], f[2]);
                else if (f[0].equals("anniversary")) database.insertAnniversary(f[1], f[2], f[3], f[4]);
            }
            // Reached only after the whole file was read; a read failure leaves the loaded flag as
            // it was.
            AppUtils.setDataLoaded(context, true);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        // Runs on the main thread, also after a failed read; with no callback set, the load
        // finishes without telling anyone.
        if (callback != null) callback.onStartupComplete();
    }
}
