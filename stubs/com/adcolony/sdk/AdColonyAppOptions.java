// Stand-in for the AdColony SDK's AdColonyAppOptions: takes the options the callers set (nothing
// here reads them); not the real SDK.
package com.adcolony.sdk;

public class AdColonyAppOptions {
    public AdColonyAppOptions setRequestedAdOrientation(int orientation) {
        return this;
    }

    public AdColonyAppOptions setKeepScreenOn(boolean keepScreenOn) {
        return this;
    }
}
