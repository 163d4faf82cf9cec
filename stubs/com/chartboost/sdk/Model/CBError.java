// Stand-in for the Chartboost SDK's CBError: only the impression errors the
// stand-in reports; not the real SDK.
package com.chartboost.sdk.Model;

public class CBError {
    private CBError() {
    }

    public enum CBImpressionError {
        SESSION_NOT_STARTED,
        NO_HOST_ACTIVITY
    }
}
