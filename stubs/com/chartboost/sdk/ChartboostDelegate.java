// Stand-in for the Chartboost SDK's ChartboostDelegate: empty hooks for SDK start and interstitial
// events; not the real SDK.
package com.chartboost.sdk;

import com.chartboost.sdk.Model.CBError;

public abstract class ChartboostDelegate {
    public void didCloseInterstitial(String location) {
    }

    public void didDismissInterstitial(String location) {
    }

    public void didDisplayInterstitial(String location) {
    }

    public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error) {
    }

    public void didInitialize() {
    }
}
