package lyrics.app.core.tasks;

import com.FenteTec.Pokemon.Application.MyApplication;

/**
 * Asks the server for this device's address as the server sees it; "0" when it can't be had.
 */
public class IpFetchTask extends HttpTask {

    public IpFetchTask() {
        super(MyApplication.getBaseUrl() + "ip");
    }

    @Override
    protected String doInBackground(Void... params) {
        String address = super.doInBackground(params);
        // Never null, so the listener's onError never runs; trim drops any line ending or spaces
        // around the address.
        return address == null ? "0" : address.trim();
    }
}
