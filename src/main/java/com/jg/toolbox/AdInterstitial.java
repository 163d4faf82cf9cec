package com.jg.toolbox;

import android.app.Activity;

/**
 * An interstitial of one ad network, as AdInterstitialGlobal holds it.
 */
public interface AdInterstitial {

    void resume(Activity activity);

    void showAdInterstitial(Activity activity);

    boolean isLoaded();
}
