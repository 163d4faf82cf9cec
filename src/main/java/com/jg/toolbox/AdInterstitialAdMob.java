/*
 * Manages one Google Mobile Ads interstitial. The constructor starts the first load, and the class
 * holds at most one loaded ad, which it shows only when AdTool.isTimeForAd allows it. After the ad
 * is dismissed, or fails to show or to load, it loads another. requestAd skips loading when ads
 * are not initialized, when there is no connection, or when a load is still in flight; an
 * in-flight load is treated as abandoned after 2000 ms. Failed loads retry after 10 seconds
 * through a main-looper handler that destroy clears. Showing or closing an ad resets AdTool's
 * shared checkpoint, which spaces out later ads.
 */
package com.jg.toolbox;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * AdMob Interstitial.
 */
public class AdInterstitialAdMob implements AdInterstitial  {
    public static final String TAG = "AdInterstitialAdMob";
    private String mInterstitialAdUnitId;
    private InterstitialAd mInterstitialAd = null;
    private AdListener mAdListener;
    /**
     * This callback is attached to each ad in onAdLoaded, so it applies to whichever ad is
     * currently held.
     */
    private FullScreenContentCallback mFullScreenContentCallback;
    /**
     * True from the moment load is called until its callback returns, or until onAdClosed runs.
     */
    public boolean isRequesting = false;
    /**
     * The time of the last load call, used by isRequestTimedOut.
     */
    long requestCheckpoint = 0;
    /**
     * The time the current ad arrived, which showAdInterstitial uses to throw away stale ads.
     */
    long LOAD_TIMESTAMP = 0;

    Context mCtx;
    /** Runs the delayed retries, so destroy can cancel them. */
    final Handler mHandler = new Handler(Looper.getMainLooper());

    public AdInterstitialAdMob(Context ctx) {
        // Uses the ad unit id from IdVault and the built-in callback.
        this(ctx, IdVault.getAdMobIdInterstitial(), null);
    }

    public AdInterstitialAdMob(Context ctx, String adUnitId) {
        this(ctx, adUnitId, null);
    }

    public AdInterstitialAdMob(Context ctx, String adUnitId, final FullScreenContentCallback callback) {
        Logg.ads(TAG, "Constructor: AdInterstitialAdMob");
        mCtx = ctx;
        mInterstitialAdUnitId = adUnitId;
        // A null callback selects the default one below.
        if (callback != null) {
            mFullScreenContentCallback = callback;
        } else {
            mFullScreenContentCallback = new FullScreenContentCallback() {
                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    // Called when fullscreen content failed to show.
                    super.onAdFailedToShowFullScreenContent(adError);
                    Logg.ads(TAG + AdTool.ADMOB_TAG, "onAdFailedToShowFullScreenContent");
                    Logg.toastLog(mCtx, TAG + AdTool.ADMOB_TAG, adError.getMessage());
                    // The failed ad is dropped so that requestAd will load a new one instead of
                    // exiting early.
                    mInterstitialAd = null;
                    requestAd();
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    // Called when fullscreen content is shown.
                    super.onAdShowedFullScreenContent();
                    Logg.ads(TAG + AdTool.ADMOB_TAG, "onAdShowedFullScreenContent");
                    // Resetting the checkpoint when the ad shows makes the gap before the next ad
                    // count from this showing.
                    AdTool.setCheckpoint();
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    // Called when fullscreen content is dismissed.
                    super.onAdDismissedFullScreenContent();
                    Logg.ads(TAG + AdTool.ADMOB_TAG, "onAdDismissedFullScreenContent");
                    // Dismissal runs the same cleanup and reload as onAdClosed.
                    onAdClosed();
                }

                @Override
                public void onAdImpression() {
                    // Called when an impression is recorded for an ad.
                    super.onAdImpression();
                    Logg.ads(TAG + AdTool.ADMOB_TAG, "onAdImpression");
                }
            };
        }
        // A load starts right away only if every guard in requestAd passes; otherwise nothing
        // loads until some later call to requestAd.
        requestAd();
    }

    @Override
    public void resume(Activity activity) {
        Logg.ads(TAG, "resume");
    }

    public void destroy() {
        Logg.ads(TAG, "destroy");
        mInterstitialAd = null;
        mCtx = null;
        // Cancels any pending retry posted by delayedRequestAd.
        mHandler.removeCallbacksAndMessages(null);
    }

    boolean isRequestTimedOut() {
        // For example, with requestCheckpoint at 10000 and the current time at 12500, the
        // difference is 2500, which is above 2000, so this returns true.
        return (System.currentTimeMillis() - requestCheckpoint) > 2000L;
    }

    public void requestAd() {
        // The guards run in order: SDK initialized, then connected, then no load in flight. The
        // first one that fails returns without loading.
        if (!RunConfig.ADS_INITIALIZED) {
            Logg.ads(TAG, "requestAd(): MobileAds.initialize has not completed...exiting");
            return;
        }
        if (!InternetConnectionObserver.CONNECTED) {
            Logg.ads(TAG, "requestAd(): No internet connection. Canceling adRequest.");
            return;
        }
        // A load older than 2000 ms stops blocking: the flag is cleared and a new load goes ahead.
        // A newer load makes this call exit.
        if (isRequesting) {
            if (isRequestTimedOut()) {
                isRequesting = false;
                Logg.ads(TAG, "requestAd(): Request timed out.");
            } else {
                Logg.ads(TAG, "requestAd(): Request already in progress...exiting");
                return;
            }
        }
        AdRequest.Builder builder = new AdRequest.Builder();
        // Only one ad is held at a time; an ad that is already loaded is kept as it is.
        if (mInterstitialAd == null) {
            Logg.ads(TAG, "requestAd(): mInterstitialAd is null...calling Interstitial.load() for adUnitId="+mInterstitialAdUnitId);
            isRequesting = true;
            requestCheckpoint = System.currentTimeMillis();
            InterstitialAd.load(mCtx, mInterstitialAdUnitId, builder.build(),
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(InterstitialAd interstitialAd) {
                            // The mInterstitialAd reference will be null until
                            // an ad is loaded.
                            super.onAdLoaded(interstitialAd);
                            Logg.ads(TAG, "onAdLoaded");
                            isRequesting = false;
                            LOAD_TIMESTAMP = System.currentTimeMillis();
                            mInterstitialAd = interstitialAd;
                            // Without this, the ad's show events would not reach the default
                            // callback or the one given to the constructor.
                            mInterstitialAd.setFullScreenContentCallback(mFullScreenContentCallback);
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            // Handle the error
                            super.onAdFailedToLoad(loadAdError);
                            isRequesting = false;
                            Logg.ads(TAG, "onAdFailedToLoad: error=" + loadAdError.getMessage());
                            // The retry runs requestAd again with all its guards, so repeated
                            // failures keep retrying every 10 seconds until a load succeeds or
                            // destroy runs.
                            delayedRequestAd();
                        }
                    });
            Logg.ads(TAG, "requestAd(): Requesting interstitial ad");
        } else {
            Logg.ads(TAG, "requestAd(): We already have an interstitial loaded...exiting");
        }
    }

    void delayedRequestAd() {
        Logg.ads(TAG, "delayedRequestAd()");
        // Posts to the main looper after 10000 ms; the method reference keeps this instance
        // reachable until the post runs or is removed.
        mHandler.postDelayed(this::requestAd, 10000);
    }

    @Override
    public void showAdInterstitial(final Activity activity) {
        // With no ad loaded, nothing is shown now; a load is started for a later call.
        if(mInterstitialAd == null) {
            Logg.ads(TAG, "showAdInterstitial(): mInterstitial is null");
            requestAd();
            return;
        }
        // Discard the ad if it's older than 60 minutes
        if ((System.currentTimeMillis() - LOAD_TIMESTAMP) > 3600 * 1000) {
            mInterstitialAd = null;
            requestAd();
            return;
        }
        Logg.ads(TAG, "showAdInterstitial(): mInterstitial is loaded");
        // When it is not yet time, the loaded ad is kept for a later call. isTimeForAd can also
        // reset the checkpoint the first time it runs.
        if(AdTool.isTimeForAd()) {
            Logg.ads(TAG, "showAdInterstitial(): isTimeForAd = true");
            Logg.ads(TAG, "showAdInterstitial(): showing ad with adUnitId="+mInterstitialAd.getAdUnitId());
            mInterstitialAd.show(activity);
        }
        else {
            Logg.ads(TAG, "showAdInterstitial(): isTimeForAd = false");
        }
    }

    public void onAdClosed() {
        Logg.ads(TAG, "closing ad");
        isRequesting = false;
        mInterstitialAd = null;
        // Closing restarts the ad interval, so the next ad is measured from this moment.
        AdTool.setCheckpoint();
        requestAd();
    }

    @Override
    public boolean isLoaded() {
        // True only means an ad object is held; it may already be past the 60-minute limit, which
        // only showAdInterstitial checks.
        return mInterstitialAd != null;
    }
}
