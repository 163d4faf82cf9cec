/*
 * The launcher activity works in a set order on create. It first points RunConfig.SHARED_PREF at
 * the app's private preferences, then loads UserData and DataApp, then begins Mobile Ads
 * initialization. The ready flags are switched, and the global interstitial is set up with this
 * activity, only in the completion callback. A click handler opens PuzzleMenu.
 */
package com.jg.spongeminds.halloweencoloring;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.jg.spongeminds.halloweencoloring.data.DataApp;
import com.jg.spongeminds.halloweencoloring.data.UserData;
import com.jg.toolbox.AdInterstitialGlobal;
import com.jg.toolbox.Logg;
import com.jg.toolbox.RunConfig;

/**
 * The launcher: loads the saved data, starts the ads and opens the puzzle menu.
 */
public class MainActivity extends Activity {
    static final String TAG = "MainActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logg.log(TAG, "onCreate");
        setContentView(R.layout.activity_main);

        /* Saved data: AdTool paces ads from DataApp's install time. */
        RunConfig.SHARED_PREF = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        // Reads the preferences assigned just above, so that assignment has to come first.
        UserData.load(RunConfig.SHARED_PREF);
        DataApp.load();

        /* Ads: AdInterstitialAdMob loads nothing until ADS_INITIALIZED. */
        RunConfig.ADS_INITIALIZING = true;
        // The listener runs once initialization completes, not during onCreate. Until then
        // ADS_INITIALIZING stays true and ADS_INITIALIZED false.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                RunConfig.ADS_INITIALIZING = false;
                RunConfig.ADS_INITIALIZED = true;
                // MainActivity.this is needed because a plain this inside the anonymous listener
                // would be the listener itself.
                AdInterstitialGlobal.getInstance().initAdInterstitial(MainActivity.this);
            }
        });
    }

    /**
     * No listener is set in code, yet clicking button_puzzles lands here, so the signature stays
     * public with one View parameter.
     */
    public void onClickPuzzles(View v) {
        startActivity(new Intent(this, PuzzleMenu.class));
    }
}
