/*
 * Shared static timing and permission checks for ads. checkpoint holds the time of the last ad
 * event. isTimeForAd allows an ad only after the first-call arming, the install grace period and
 * the interval have all passed. showInterstitial chains the gatekeeper, the timer and the loaded
 * check, then shows the ad on the activity's UI thread.
 */
package com.jg.toolbox;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.jg.spongeminds.halloweencoloring.data.DataApp;

public class AdTool {
    public static final String TAG = "AdTool";
    public static final String ADMOB_TAG = ".Ads.AdMob";
    public static final String CHARTBOOST_TAG = ".Ads.Chartboost";
    public static final String ADCOLONY_TAG = ".Ads.AdColony";
    public static long checkpoint;

    public static boolean isTimeForAd() {
        // The first call only arms the timer and returns false, so no ad can show before one full
        // interval has passed.
        if(checkpoint == 0) {
            setCheckpoint();
            return false;
        }
        // No ads during the first ADS_OOBE_DELAY_THRESHOLD milliseconds after the app was
        // installed.
        if((System.currentTimeMillis() - DataApp.APP_INSTALL_TIMESTAMP) < BuildSettings.ADS_OOBE_DELAY_THRESHOLD) return false;
        long thresh = BuildSettings.AD_TIMER_THRESHOLD;
        if(BuildSettings.DEVELOPER_MODE && BuildSettings.DEVELOPER_AD_TIMER_THRESHOLD > 0) thresh = BuildSettings.DEVELOPER_AD_TIMER_THRESHOLD;
        // For example, with thresh at 90000 and the checkpoint set 100000 ms ago, 100000 is above
        // 90000, so this returns true.
        return (System.currentTimeMillis() - checkpoint) > thresh;
    }

    public static void setCheckpoint() {
        Logg.ads(TAG, "resetting checkpoint");
        checkpoint = System.currentTimeMillis();
    }

    public static void showInterstitial(final Activity activity) {
        if (!AdTool.getAdsGatekeeperPermission("AdToolshowInterstitial")) return;
        if(!isTimeForAd()) {
            Logg.ads(TAG, "showInterstitial(): Not time for ad");
            return;
        }
        if(!AdInterstitialGlobal.getInstance().isLoaded()) {
            Logg.ads(TAG, "showInterstitial(): Interstitial is not loaded or is null");
            return;
        }
        // The show is posted to the activity's UI thread, so the caller can be on any thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdInterstitialGlobal.getInstance().showAdInterstitial(activity);
            }
        });
    }

    public static boolean getAdsGatekeeperPermission(String tag) {
        if(BuildSettings.ADS_ENABLED) {
            Logg.ads(TAG, tag + ".AdsGatekeeper(): Access granted.");
            return true;
        }
        Logg.ads(TAG, tag + ".AdsGatekeeper(): Ads are turned off.");
        return false;
    }

    public static void showToastAd(final Context ctx) {
        Toast.makeText(ctx, "Toast Ad", Toast.LENGTH_SHORT).show();
        // A toast ad also resets the checkpoint, so it counts toward spacing the next ad.
        setCheckpoint();
    }
}
