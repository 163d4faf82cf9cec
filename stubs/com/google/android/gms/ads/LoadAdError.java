// Stand-in for the AdMob SDK's LoadAdError: the AdError reported when an ad fails
// to load; not the real SDK.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(int code, String message) {
        super(code, message);
    }
}
