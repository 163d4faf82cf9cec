// Stand-in for the AdMob SDK's OnInitializationCompleteListener: told once
// MobileAds.initialize is done; not the real SDK.
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus status);
}
