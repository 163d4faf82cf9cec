// Stand-in for the AdColony SDK's AdColony: remembers the configured zones and fills requests for
// them on the main looper; no network; not the real SDK.
package com.adcolony.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class AdColony {
    private static Set<String> zoneIds = new HashSet<>();

    private AdColony() {
    }

    /** Replaces the configured zone ids with the given ones. */
    public static boolean configure(Context ctx, AdColonyAppOptions options, String appId,
            String... zoneIds) {
        AdColony.zoneIds = zoneIds == null
                ? new HashSet<>() : new HashSet<>(Arrays.asList(zoneIds));
        return true;
    }

    /**
     * Answers on the main looper: filled for a zone configured at the time of the request, not
     * filled otherwise. Returns false (and queues nothing) without a listener.
     */
    public static boolean requestInterstitial(final String zoneId,
            final AdColonyInterstitialListener listener) {
        if (listener == null) {
            return false;
        }
        final boolean configured = zoneIds.contains(zoneId);
        return new Handler(Looper.getMainLooper()).post(() -> {
            if (configured) {
                listener.onRequestFilled(new AdColonyInterstitial(listener));
            } else {
                listener.onRequestNotFilled(new AdColonyZone(zoneId, false));
            }
        });
    }
}
