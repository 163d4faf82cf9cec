/*
 * Manages one AdMob interstitial and builds banner views. requestAd creates the InterstitialAd
 * lazily and loads it, but refuses while SDK initialisation is unfinished, while an ad is already
 * loaded, or while a request younger than 20 seconds is pending. showAd shows a loaded ad when
 * AdTool allows, and onAdClosed starts the next load. resume re-requests, and destroy drops the ad
 * so the next requestAd builds a fresh one.
 */
package com.jg.toolbox;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;

import com.google.ads.mediation.chartboost.ChartboostAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class AdMobHelper {

	public static final String TAG = ".AdMobHelper.";
	// Set by constructor
	Context ctx;
    private String mInterstitialAdUnitId;
	private AdListener mAdListener;


	private InterstitialAd mInterstitialAd = null;

    /**
     * Cleared only by onAdClosed, or by requestAd once the pending request is more than 20 seconds
     * old.
     */
    public boolean isRequesting = false;

	private Bundle bunChartboost = new ChartboostAdapter.ChartboostExtrasBundleBuilder().build();

	public AdMobHelper(Context context, String interstitialAdUnitId, AdListener adListener) {
		Logg.log(TAG, "Creating new instance of AdMobHelper");
		ctx = context;
        mInterstitialAdUnitId = interstitialAdUnitId;
		mAdListener = adListener;
		requestAd();
	}

    public void resume() {
        Logg.log(TAG, "resume");
        requestAd();
    }
    public void start() {
        Logg.log(TAG, "start");
    }
    public void pause() {
        Logg.log(TAG, "pause");
    }
    public void stop() {
        Logg.log(TAG, "stop");
    }
    public void destroy() {
        Logg.log(TAG, "destroy");
        mInterstitialAd = null;
    }
    public void onBackPressed() {
        Logg.log(TAG, "onBackPressed");
    }

    /**
     * Wall-clock time in milliseconds when the last load started; it stays 0 until then.
     */
    long requestCheckpoint = 0;

    /**
     * Example: a load started at 1000 ms is still pending at 15000 (14000 elapsed) but counts as
     * timed out at 21001 (20001 > 20000).
     */
    boolean isRequestTimedOut () {
        return System.currentTimeMillis() - requestCheckpoint > 20000;
    }

    public void requestAd() {

	    if (!RunConfig.MOBILE_ADS_INITIALIZED) {
	        Logg.log(TAG, "requestAd(): MobileAds.initialize has not completed...exiting");
	        return;
        }

		// A timed-out request is abandoned and a new load starts below, so a request that never
		// reports back cannot block loading for more than 20 seconds.
		if (isRequesting) {

		    if (isRequestTimedOut()) {
                isRequesting = false;
                Logg.log(TAG, "requestAd(): Request timed out.");
            } else {
                Logg.log(TAG, "requestAd(): Request already in progress...exiting");
                return;
            }
        }

		if (mInterstitialAd == null) {
			Logg.log(TAG, "requestAd(): mInterstitialAd is null. Creating new interstitial.");
			mInterstitialAd = new InterstitialAd(ctx);
			mInterstitialAd.setAdUnitId(mInterstitialAdUnitId);
            mInterstitialAd.setAdListener(mAdListener);
		} else {
			if (mInterstitialAd.isLoaded()) {
				Logg.log(TAG, "requestAd(): We already have an interstitial loaded...exiting");
			    return;
            }
        }
		Logg.log(TAG, "requestAd(): Requesting interstitial ad");
		AdRequest.Builder adRequest = new AdRequest.Builder();
		// The flag and checkpoint are set before loadAd, so any requestAd call made during the
		// load sees it as pending.
		isRequesting = true;
		requestCheckpoint = System.currentTimeMillis();
		mInterstitialAd.loadAd(adRequest.build());
	}




	/**
	 * Unlike requestAd, this never starts a load; a missing or unloaded ad simply returns false.
	 */
	public boolean showAd() {
		if (mInterstitialAd == null) {
			Logg.log(TAG, "showAd(): mInterstitial is null");
			return false;
		}

		if (mInterstitialAd.isLoaded()) {
			Logg.log(TAG, "showAd(): mInterstitial is loaded");
			if (AdTool.isTimeForAd()) {
				Logg.log(TAG, "showAd(): isTimeForAd = true");
				Logg.log(TAG, "showAd(): showing ad");
				mInterstitialAd.show();
				return true;
			} else {
				Logg.log(TAG, "showAd(): isTimeForAd = false");
				return false;
			}
			
		} else {
			Logg.log(TAG, "showAd(): mInterstitial is not loaded");
			return false;
		}
	}

	/**
	 * Clears the pending flag first so requestAd can start the next load, then calls
	 * AdTool.setCheckpoint.
	 */
	public void onAdClosed() {
		Logg.log(TAG, "closing ad");
        isRequesting = false;
		requestAd();
		AdTool.setCheckpoint();
	}

	void initMediation() {

	}

	/**
	 * Small, normal and unrecognised screen sizes get BANNER, while large and extra-large get
	 * LEADERBOARD. The view starts loading at once and is returned without being added to any
	 * layout.
	 */
	public static AdView newBannerAd(Context mContext, String id, AdListener l) {

		AdView av = new AdView(mContext);

		switch(DeviceInfo.SCREENLAYOUT_SIZE) {
			case Configuration.SCREENLAYOUT_SIZE_SMALL:
				Logg.log("SCREEN SIZE=", "SMALL");
				av.setAdSize(AdSize.BANNER);
				break;
			case Configuration.SCREENLAYOUT_SIZE_NORMAL:
				Logg.log("SCREEN SIZE=", "NORMAL");
				av.setAdSize(AdSize.BANNER);
				break;
			case Configuration.SCREENLAYOUT_SIZE_LARGE:
				Logg.log("SCREEN SIZE=", "LARGE");
				av.setAdSize(AdSize.LEADERBOARD);
				break;
			case Configuration.SCREENLAYOUT_SIZE_XLARGE:
				Logg.log("SCREEN SIZE=", "XLARGE");
				av.setAdSize(AdSize.LEADERBOARD);
				break;
			default:
				av.setAdSize(AdSize.BANNER);
		}


		AdRequest.Builder adRequest = new AdRequest.Builder();
		av.setAdUnitId(id);
		av.setAdListener(l);
		av.loadAd(adRequest.build());
		return av;
	}

}
