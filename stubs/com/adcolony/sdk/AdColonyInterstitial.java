// Stand-in for the AdColony SDK's AdColonyInterstitial: show() just reports opened then closed, and
// the ad is expired once shown or destroyed; not the real SDK.
package com.adcolony.sdk;

public class AdColonyInterstitial {
    private final AdColonyInterstitialListener listener;
    private boolean expired;

    AdColonyInterstitial(AdColonyInterstitialListener listener) {
        this.listener = listener;
    }

    /** False for an expired ad; otherwise reports onOpened then onClosed and returns true. */
    public boolean show() {
        if (expired) {
            return false;
        }
        expired = true;
        listener.onOpened(this);
        listener.onClosed(this);
        return true;
    }

    public boolean isExpired() {
        return expired;
    }

    /** Marks the ad expired; always succeeds. */
    public boolean destroy() {
        expired = true;
        return true;
    }
}
