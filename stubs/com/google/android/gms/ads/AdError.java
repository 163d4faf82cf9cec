// Stand-in for the AdMob SDK's AdError: an error message (callers read only that); not the real SDK.
package com.google.android.gms.ads;

public class AdError {
    private final String message;

    public AdError(int code, String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
