package com.jg.toolbox;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

/**
 * Logging gated by the BuildSettings switches: log and error by LOG_ENABLED, ads by LOG_ADS and
 * touch by LOG_TOUCHES. toastLog also shows its message as a Toast under LOG_ENABLED.
 */
public class Logg {

    public static void log(String tag, String msg) {
        if (BuildSettings.LOG_ENABLED) Log.d(tag, msg);
    }

    public static void ads(String tag, String msg) {
        if (BuildSettings.LOG_ADS) Log.d(tag, msg);
    }

    public static void touch(String tag, String msg) {
        if (BuildSettings.LOG_TOUCHES) Log.d(tag, msg);
    }

    public static void error(String tag, String msg, Throwable tr) {
        if (BuildSettings.LOG_ENABLED) Log.e(tag, msg, tr);
    }

    public static void toastLog(Context ctx, String tag, String msg) {
        if (!BuildSettings.LOG_ENABLED) return;
        Log.d(tag, msg);
        Toast.makeText(ctx, tag + ": " + msg, Toast.LENGTH_SHORT).show();
    }
}
