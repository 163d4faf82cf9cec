// Stand-in for the AdColony SDK's AdColonyAppOptions: holds the options the callers set;
// not the real SDK.
package com.adcolony.sdk;

public class AdColonyAppOptions {
    private int requestedAdOrientation = -1;
    private boolean keepScreenOn;

    public AdColonyAppOptions setRequestedAdOrientation(int orientation) {
        requestedAdOrientation = orientation;
        return this;
    }

    public AdColonyAppOptions setKeepScreenOn(boolean keepScreenOn) {
        this.keepScreenOn = keepScreenOn;
        return this;
    }
}
