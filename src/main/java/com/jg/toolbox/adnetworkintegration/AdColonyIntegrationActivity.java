/*
 * Standalone activity that exercises AdColony interstitials through a single full-screen button.
 * onCreate configures the SDK, builds the listener and the button, then requests an ad. The
 * listener updates the held interstitial, the requestingAd flag and the button text. A tap shows
 * the held ad, starts a request, or shows a toast while one is pending.
 */
package com.jg.toolbox.adnetworkintegration;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyAppOptions;
import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.adcolony.sdk.AdColonyZone;

public class AdColonyIntegrationActivity extends Activity {

    final String TAG = "AdColony";

    final String ADCOLONY_APP_ID = "YOUR_ADCOLONY_APP_ID";
    final String ADCOLONY_ZONE_ID = "YOUR_ADCOLONY_ZONE_ID";

    AdColonyInterstitialListener listener;

    AdColonyInterstitial interstitial;

    Button button;

    /**
     * Set by requestAd and cleared by the fill and no-fill callbacks; it only decides what a tap
     * does when no ad is held.
     */
    boolean requestingAd = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AdColonyAppOptions ao = new AdColonyAppOptions();
        ao.setRequestedAdOrientation(1);
        AdColony.configure(this, ao, ADCOLONY_APP_ID, ADCOLONY_ZONE_ID);

        listener = new AdColonyInterstitialListener() {

            @Override
            public void onRequestFilled(AdColonyInterstitial ad) {
                Log.d(TAG, "onRequestFilled");
                requestingAd = false;
                interstitial = ad;
                button.setText("Ad loaded successfully. Touch screen to show ad from AdColony");
            }

            @Override
            public void onRequestNotFilled(AdColonyZone zone) {
                Log.d(TAG, "onRequestNotFilled");
                Log.d(TAG, "Zone: " + zone.getZoneID() + " Valid: " + zone.isValid());
                requestingAd = false;
                button.setText("Request not filled. Tap screen to try again.");
            }

            @Override
            public void onOpened(AdColonyInterstitial ad) {
                Log.d(TAG, "onOpened");
            }

            @Override
            public void onClosed(AdColonyInterstitial ad) {
                Log.d(TAG, "onClosed");
                // The shown ad is destroyed and cleared, and no new request starts until the next
                // tap.
                interstitial.destroy();
                interstitial = null;
                button.setText("Touch screen to request new ad from AdColony");
            }

            @Override
            public void onExpiring(AdColonyInterstitial ad) {
                Log.d(TAG, "onExpiring");
                // The held ad can no longer be shown, so it is dropped and a new one requested.
                interstitial = null;
                requestAd();
            }
        };

        button = new Button(this);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (interstitial != null) {
                    interstitial.show();
                } else {
                    if (!requestingAd) {
                        requestAd();
                    } else {
                        Toast.makeText(AdColonyIntegrationActivity.this, "Interstitial not ready.", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        // The button is created and set before requestAd because requestAd writes its text.
        setContentView(button);
        requestAd();
    }

    /**
     * Sends a request without checking requestingAd; onClick does that check, while onCreate and
     * onExpiring call this directly.
     */
    void requestAd() {
        requestingAd = true;
        button.setText("Requesting ad from AdColony...");
        AdColony.requestInterstitial(ADCOLONY_ZONE_ID, listener);
    }

}
