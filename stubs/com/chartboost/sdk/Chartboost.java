// Stand-in for the Chartboost SDK's Chartboost: tracks start, delegate and host activity state
// and reports an interstitial's display/dismiss/close right away; nothing is fetched or drawn;
// not the real SDK.
package com.chartboost.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.chartboost.sdk.Model.CBError;

public class Chartboost {
    private static boolean started;
    private static ChartboostDelegate delegate;
    private static Activity host;
    private static boolean hostResumed;
    private static boolean showing;

    private Chartboost() {
    }

    /** Marks the SDK started and posts didInitialize to whichever delegate is set when it runs. */
    public static void startWithAppId(Context context, String appId, String appSignature) {
        started = true;
        new Handler(Looper.getMainLooper()).post(() -> {
            ChartboostDelegate d = delegate;
            if (d != null) {
                d.didInitialize();
            }
        });
    }

    public static void setDelegate(ChartboostDelegate chartboostDelegate) {
        delegate = chartboostDelegate;
    }

    public static void onCreate(Activity activity) {
        setHost(activity);
    }

    public static void onStart(Activity activity) {
        setHost(activity);
    }

    public static void onResume(Activity activity) {
        if (activity == host) {
            hostResumed = true;
        }
    }

    public static void onPause(Activity activity) {
        if (activity == host) {
            hostResumed = false;
        }
    }

    public static void onStop(Activity activity) {
    }

    public static void onDestroy(Activity activity) {
        if (activity == host) {
            host = null;
            hostResumed = false;
        }
    }

    private static void setHost(Activity activity) {
        if (activity != host) {
            host = activity;
            hostResumed = false;
        }
    }

    /** Fails without a started session or a resumed host; else reports display, dismiss, close. */
    public static void showInterstitial(String location) {
        ChartboostDelegate d = delegate;
        if (!started) {
            if (d != null) {
                d.didFailToLoadInterstitial(location,
                        CBError.CBImpressionError.SESSION_NOT_STARTED);
            }
            return;
        }
        if (host == null || !hostResumed) {
            if (d != null) {
                d.didFailToLoadInterstitial(location, CBError.CBImpressionError.NO_HOST_ACTIVITY);
            }
            return;
        }
        showing = true;
        try {
            if (d != null) {
                d.didDisplayInterstitial(location);
                d.didDismissInterstitial(location);
            }
        } finally {
            showing = false;
        }
        if (d != null) {
            d.didCloseInterstitial(location);
        }
    }

    /** True only while an interstitial is showing (the press is then taken by the ad). */
    public static boolean onBackPressed() {
        return showing;
    }
}
