package com.FenteTec.Pokemon.Application;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.text.format.Formatter;

import lyrics.app.core.tasks.IpFetchTask;
import lyrics.app.core.database.DatabaseHelper;

import com.FenteTec.Pokemon.UtilityClass.AppHelper;
import com.FenteTec.Pokemon.UtilityClass.DebugLog;

/**
 * Application setup: the song database, preferences, and a receiver that looks up the IP address
 * each time a network connects.
 */
public class MyApplication extends Application {
    private boolean fetchingIp = false;
    DatabaseHelper database;
    AppHelper prefs;
    /**
     * "0", "0.0.0.0" (no Wi-Fi address), "" and null all mean no address is known yet.
     */
    String ipAddress = "0";
    BroadcastReceiver networkReceiver;
    /** The lookup that getIpAddress started last, if any. */
    private AsyncTask<Void, Void, String> ipFetch;

    private void initialize() {
        if (database == null) {
            database = new DatabaseHelper(getApplicationContext());
        }
        if (prefs == null) {
            prefs = new AppHelper(getApplicationContext());
        }
        networkReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Only a CONNECTED state starts a lookup. A disconnect is just logged.
                NetworkInfo info = (NetworkInfo) intent.getExtras().get(ConnectivityManager.EXTRA_NETWORK_INFO);
                if (info != null && info.getState() == NetworkInfo.State.CONNECTED) {
                    getIpAddress();
                    DebugLog.log("MyApplication", "Network " + info.getTypeName() + " connected");
                } else if (intent.getBooleanExtra(
                        ConnectivityManager.EXTRA_NO_CONNECTIVITY, Boolean.FALSE)) {
                    DebugLog.log("MyApplication", "There's no network connectivity");
                }
            }
        };

        registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

    }

    /**
     * Returns the cached address if known. If not, it starts a fetch when the network is up and no
     * fetch is running, and returns the current value, which may be "0", until the fetch answers.
     */
    public String getIpAddress() {
        if (ipAddress != null && !ipAddress.equals("0") && !ipAddress.equals("0.0.0.0") && !ipAddress.equals("")) {
            DebugLog.log("MyApplication", "IP present: " + ipAddress);
            return ipAddress;
        } else if (prefs.isNetworkAvailable() && !fetchingIp) {
            fetchingIp = true;
            try {
                DebugLog.log("MyApplication", "else " + ipAddress);
                // The lookup runs off the main thread and its answer is kept when it comes.
                ipFetch = new IpFetchTask() {
                    @Override
                    protected void onPostExecute(String address) {
                        ipAddress = address;
                        fetchingIp = false;
                        DebugLog.log("MyApplication", "IP get: " + ipAddress);
                    }
                }.execute();
            } catch (Exception e) {
                e.printStackTrace();
                WifiManager wm = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
                // If the fetch can't be started, the device's Wi-Fi address is used instead,
                // formatted as a dotted string.
                ipAddress = Formatter.formatIpAddress(wm.getConnectionInfo().getIpAddress());
                fetchingIp = false;
            }
            return ipAddress;
        } else {
            return ipAddress;
        }
    }

    /**
     * For a caller off the main thread: the answer of the lookup that getIpAddress started last,
     * once it has come, or the current value when none was started.
     */
    public String awaitIpAddress() {
        try {
            return ipFetch == null ? ipAddress : ipFetch.get();
        } catch (Exception e) {
            e.printStackTrace();
            return ipAddress;
        }
    }

    /**
     * The server's address, from glob-lib.
     */
    public static native String getBaseUrl();

    static {
        // Loaded once, when the class is initialised, before onCreate runs.
        System.loadLibrary("glob-lib");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initialize();
        getIpAddress();
    }

}
