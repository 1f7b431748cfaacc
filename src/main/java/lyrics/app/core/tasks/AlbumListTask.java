package lyrics.app.core.tasks;

import com.FenteTec.Pokemon.Application.MyApplication;

/**
 * Asks the server for a page of albums, newest first.
 */
public class AlbumListTask extends HttpTask {
    public AlbumListTask(String limit, String offset, int method) {
        // Both values are URL-encoded, and a null one is sent as empty.
        super(MyApplication.getBaseUrl() + "albums?" + encode("limit", limit, "offset", offset));
        this.method = method;
    }
}
