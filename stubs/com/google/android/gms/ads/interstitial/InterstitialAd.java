// Stand-in for the AdMob SDK's InterstitialAd: loads answer on the main looper,
// show() just runs the shown/dismissed callbacks; nothing is fetched or drawn; not the real SDK.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

public class InterstitialAd {
    /** Error code reported when load gets no ad unit id. */
    private static final int ERROR_CODE_INVALID_REQUEST = 1;

    private final String adUnitId;
    private FullScreenContentCallback callback;

    private InterstitialAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** Answers on the main looper: a missing ad unit id fails, any other loads a new ad for it. */
    public static void load(Context context, final String adUnitId, AdRequest request,
            final InterstitialAdLoadCallback loadCallback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adUnitId == null || adUnitId.isEmpty()) {
                loadCallback.onAdFailedToLoad(
                        new LoadAdError(ERROR_CODE_INVALID_REQUEST, "Missing ad unit id"));
            } else {
                loadCallback.onAdLoaded(new InterstitialAd(adUnitId));
            }
        });
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    /** Reports the ad as shown and then dismissed, right away; without a callback does nothing. */
    public void show(Activity activity) {
        FullScreenContentCallback cb = callback;
        if (cb == null) {
            return;
        }
        cb.onAdShowedFullScreenContent();
        cb.onAdDismissedFullScreenContent();
    }
}
