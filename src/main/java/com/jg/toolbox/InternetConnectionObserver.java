/*
 * Tracks whether the device can reach the internet and publishes the answer in the static
 * CONNECTED flag. The constructor registers a receiver for connectivity-change broadcasts. Each
 * broadcast starts a thread that checks for an active network and then probes CHECK_URL, after
 * which the listener is called. onPause unregisters the receiver and onResume registers it again.
 * Every instance writes the same static flag.
 */
package com.jg.toolbox;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class InternetConnectionObserver {
    private static final String TAG = "InternetConnectionObserver";

    /**
     * Starts true before any check. It is written from probe threads and read by other classes,
     * such as the debug windows.
     */
    public static boolean CONNECTED = true;

    /**
     * The address probed on each connectivity broadcast; it must answer 204 with an empty body.
     */
    public static String CHECK_URL = "http://clients3.google.com/generate_204";

    private Context mCtx;
    private InternetAccessReceiver mReceiver;
    private InternetConnectListener mListener;

    public InternetConnectionObserver(Context context, InternetConnectListener internetConnectListener) {
        mCtx = context;
        mListener = internetConnectListener;

        registerReceiver(true);
    }

    /**
     * It always unregisters first, so repeated registration does not stack receivers.
     * Unregistering one that is not registered throws IllegalArgumentException, which is caught.
     * This happens on the constructor's first call and after a repeated onPause.
     */
    private void registerReceiver(boolean register) {
        if (mReceiver == null) {
            mReceiver = new InternetAccessReceiver();
        }

        try {
            mCtx.unregisterReceiver(mReceiver);
        }
        catch (IllegalArgumentException ex) {
            Logg.log(TAG, "Unregistering receiver failed. IllegalArgumentException caught.");
        }

        if (register) {
            IntentFilter intentFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
            mCtx.registerReceiver(mReceiver, intentFilter);
        }
    }

    /**
     * A null active network, as with airplane mode, counts as unavailable.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) mCtx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    public void onPause() {
        registerReceiver(false);
    }

    public void onResume() {
        registerReceiver(true);
    }

    /**
     * Each call starts a new thread, so quick successive broadcasts can run overlapping probes,
     * and whichever finishes last sets CONNECTED.
     */
    void updateInternetStatus() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                if (isNetworkAvailable()) {

                    HttpURLConnection urlConnection = null;
                    try {
                        Logg.log(TAG + ".updateInternetStatus", "trying HttpURLConnection");
                        urlConnection = (HttpURLConnection) (new URL(CHECK_URL).openConnection());
                        urlConnection.setRequestProperty("User-Agent", "Android");
                        urlConnection.setRequestProperty("Connection", "close");
                        urlConnection.setConnectTimeout(2000);
                        urlConnection.connect();

                        // Only a 204 with zero content length sets true. Any other answer, such as
                        // a 200 with a page body, leaves CONNECTED at its previous value.
                        if (urlConnection.getResponseCode() == 204 && urlConnection.getContentLength() == 0) {
                            CONNECTED = true;
                        }

                        urlConnection.disconnect();

                    } catch (IOException e) {
                        Logg.error(TAG + ".updateInternetStatus", "Error checking internet connection", e);

                        // Connect timeouts after 2000 ms also land here as IOException and set the
                        // flag to false.
                        CONNECTED = false;

                    } finally {
                        // This disconnect covers the exception path. On success disconnect runs
                        // twice.
                        if (urlConnection != null) {
                            urlConnection.disconnect();
                        }
                    }

                } else {
                    Logg.log(TAG + ".updateInternetStatus", "No network available!");

                    CONNECTED = false;
                }

                // Called on the probe thread after every check, whatever the outcome, so a
                // listener touching views must switch to the UI thread.
                mListener.onInternetStatusUpdated();
            }
        }).start();
    }

    /**
     * An inner class, so each receiver holds its observer and calls that observer's
     * updateInternetStatus.
     */
    class InternetAccessReceiver extends BroadcastReceiver {
        public static final String TAG = "InternetAccessReceiver";

        public InternetAccessReceiver() {
            Logg.log(TAG, "constructor");
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            Logg.log(TAG, "onReceive action="+intent.getAction());
            updateInternetStatus();
        }
    }

    /**
     * The single callback runs on a background thread after each status check.
     */
    public interface InternetConnectListener {
        void onInternetStatusUpdated();
    }
}
