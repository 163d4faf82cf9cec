/*
 * Standalone activity that starts the Chartboost SDK and shows its interstitial at the Default
 * location on each button tap. It forwards every lifecycle event and the back button to the SDK.
 * The delegate calls the base implementation and then only logs each callback.
 */
package com.jg.toolbox.adnetworkintegration;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError;

public class ChartboostIntegrationActivity extends Activity {

    private static final String CHARTBOOST_APP_ID = "YOUR_CHARTBOOST_APP_ID";
    private static final String CHARTBOOST_APP_SIGNATURE = "YOUR_CHARTBOOST_APP_SIGNATURE";
    private final String TAG = "Chartboost";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The delegate field is initialised when the activity is constructed, so it is already
        // non-null when setDelegate runs below.
        super.onCreate(savedInstanceState);

        // Configure the Chartboost SDK
        Chartboost.startWithAppId(this, CHARTBOOST_APP_ID, CHARTBOOST_APP_SIGNATURE);

        // Set up the delegate
        Chartboost.setDelegate(delegate);

        // Notify the beginning of the session
        Chartboost.onCreate(this);

        Button b = new Button(this);
        b.setText("Touch screen to show ad from Chartboost");
        b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No check for a cached ad precedes this call; each tap asks the SDK to show at
                // the location named Default.
                Chartboost.showInterstitial("Default");
            }
        });

        setContentView(b);
    }

    /**
     *  Chartboost delegate.
     **/
    final ChartboostDelegate delegate = new ChartboostDelegate() {
        /**
         * Called when an interstitial is closed
         **/
        @Override
        public void didCloseInterstitial(String location) {
            super.didCloseInterstitial(location);
            Log.d(TAG, "didCloseInterstitial");
        }

        /**
         * Called when an interstitial is dismissed
         **/
        @Override
        public void didDismissInterstitial(String location) {
            super.didDismissInterstitial(location);
            Log.d(TAG, "didDismissInterstitial");
        }

        /**
         * Called when an interstitial is shown
         **/
        @Override
        public void didDisplayInterstitial(String location) {
            super.didDisplayInterstitial(location);
            Log.d(TAG, "didDisplayInterstitial");
        }

        /**
         * Called when an interstitial has failed to load
         **/
        @Override
        public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error) {
            super.didFailToLoadInterstitial(location, error);
            // error.name() gives the enum constant's name, so the log shows which impression error
            // occurred.
            Log.d(TAG, "didFailToLoadInterstitial Error: " + error.name());
        }

        /**
         * Called after the SDK completes its initialization
         **/
        @Override
        public void didInitialize() {
            super.didInitialize();
            Log.d(TAG, "didInitialize");

        }
    };


    /**
     * Each lifecycle override calls super first and then passes the same event to the SDK with
     * this activity.
     */
    @Override
    protected void onStart() {
        super.onStart();
        Chartboost.onStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Chartboost.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Chartboost.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Chartboost.onStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Chartboost.onDestroy(this);
    }

    @Override
    public void onBackPressed() {
        // The SDK gets the back press first; the activity's default back handling runs only when
        // the SDK returns false.
        if (!Chartboost.onBackPressed())
            super.onBackPressed();
    }

}
