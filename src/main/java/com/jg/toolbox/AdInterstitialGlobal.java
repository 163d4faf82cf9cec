package com.jg.toolbox;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.FullScreenContentCallback;

/**
 * This class is used to manage the app's interstitial ads.
 */
public class AdInterstitialGlobal {
    /**
     * Process-wide holder for a single AdInterstitial.
     */
    static final String TAG = "AdInterstitialGlobal";
    private AdInterstitial adInterstitial;

    /**
     * Classic Singleton pattern
     */
    public static AdInterstitialGlobal getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Inner class to implement the Singleton pattern
     */
    private static final class SingletonHolder {
        /**
         * The holder class makes the instance on the first getInstance call, and JVM class
         * initialization makes that thread-safe.
         */
        private static final AdInterstitialGlobal INSTANCE = new AdInterstitialGlobal();
    }

    /**
     * Initialize the class
     */
    public void initAdInterstitial(Context ctx) {
        // Repeat calls keep the first instance and the context it was built with.
        if(adInterstitial != null) { return; }
        adInterstitial = new AdInterstitialAdMob(ctx);
    }

    /**
     * Show interstitial
     */
    public void showAdInterstitial(Activity activity) {
        Logg.ads(TAG, "showAdInterstitial");
        // initAdInterstitial must run first; unlike isLoaded, there is no null check here.
        adInterstitial.showAdInterstitial(activity);
    }

    public void resume(Activity activity) {
    }

    public void setCallback(FullScreenContentCallback listener) {
    }

    /**
     * Is this ad operational?
     */
    public boolean isLoaded() {
        if(adInterstitial == null) return false;
        return adInterstitial.isLoaded();
    }
}
