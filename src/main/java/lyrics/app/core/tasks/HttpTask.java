package lyrics.app.core.tasks;

import android.os.AsyncTask;

import lyrics.app.core.listeners.TaskListener;
import lyrics.app.core.models.ErrorInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * One request to the app's server, made off the main thread: a GET, or a POST of the form's
 * name and value pairs. The answer comes back as text to onPostExecute on the main thread, which
 * hands it to the listener, if any, with the method code; on a failure it is null and error tells
 * why.
 */
public abstract class HttpTask extends AsyncTask<Void, Void, String> {
    public TaskListener listener;
    /**
     * Stays 1 unless a subclass sets its own code.
     */
    protected int method = 1;
    protected final String url;
    protected String form;
    protected ErrorInfo error;

    protected HttpTask(String url, String... form) {
        this.url = url;
        // No pairs means no body, so doInBackground sends a GET.
        this.form = form.length == 0 ? null : encode(form);
    }

    /** Posts a form and forgets the answer. */
    public static void send(String url, String... form) {
        // An empty anonymous subclass, as HttpTask is abstract; with no listener the answer is
        // dropped.
        new HttpTask(url, form) {
        }.execute();
    }

    /** name=value pairs, URL-encoded and joined with '&'. */
    public static String encode(String... pairs) {
        StringBuilder query = new StringBuilder();
        try {
            // Pairs go name, then value, and an odd count throws ArrayIndexOutOfBoundsException.
            // Names are not encoded, values are, and null becomes empty: ("limit", "10", "q",
            // null) gives "limit=10&q=".
            for (int i = 0; i < pairs.length; i += 2) {
                if (i > 0) query.append('&');
                query.append(pairs[i]).append('=').append(URLEncoder.encode(pairs[i + 1] == null ? "" : pairs[i + 1], "UTF-8"));
            }
        } catch (IOException e) {
            // UnsupportedEncodingException is an IOException, and UTF-8 is always supported.
            throw new IllegalStateException(e);
        }
        return query.toString();
    }

    @Override
    protected String doInBackground(Void... params) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // 10 s to connect, 20 s for each read.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(20000);
            // setDoOutput makes the request a POST.
            if (form != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(form.getBytes("UTF-8"));
                }
            }
            // Any status from 400 up ends here with a null result and the status in error.
            if (connection.getResponseCode() >= 400) {
                error = new ErrorInfo("HTTP " + connection.getResponseCode() + " from " + url);
                return null;
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[8192];
                // read answers -1 at the end of the stream, and never 0 with this non-empty
                // buffer.
                for (int n; (n = in.read(buffer)) > 0; ) body.write(buffer, 0, n);
            }
            return body.toString("UTF-8");
        } catch (IOException e) {
            error = new ErrorInfo(e.toString());
            return null;
        }
    }

    @Override
    protected void onPostExecute(String result) {
        // With no listener the result is dropped.
        if (listener == null) return;
        if (result != null) listener.onResult(result, method, null);
        else listener.onError(url, method, error);
    }
}
