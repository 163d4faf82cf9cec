/*
 * Robolectric test of the launcher. Each launch builds MainActivity through resume and then drains
 * the main looper, so the ad completion callback has run before the flags are read. setUp clears
 * the interstitial singleton by reflection, resets the ads flag and marks the network as
 * connected. The test then checks that a second launch reads what the first one saved.
 */
package com.jg.spongeminds.halloweencoloring;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.jg.spongeminds.halloweencoloring.data.DataApp;
import com.jg.spongeminds.halloweencoloring.data.UserData;
import com.jg.toolbox.AdInterstitialGlobal;
import com.jg.toolbox.InternetConnectionObserver;
import com.jg.toolbox.RunConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

/** The launcher loads the saved data, starts the ads and opens the puzzle menu. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** A fresh process: no interstitial yet, ads not initialized. */
    @Before
    public void setUp() throws Exception {
        // adInterstitial is private in AdInterstitialGlobal, so reflection is the way to clear it.
        Field adInterstitial = AdInterstitialGlobal.class.getDeclaredField("adInterstitial");
        adInterstitial.setAccessible(true);
        adInterstitial.set(AdInterstitialGlobal.getInstance(), null);
        RunConfig.ADS_INITIALIZED = false;
        InternetConnectionObserver.CONNECTED = true;
    }

    static MainActivity launch() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling runs posted main-thread work, including the Mobile Ads completion listener.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void startLoadsDataStartsAdsAndOpensThePuzzleMenu() throws Exception {
        MainActivity activity = launch();
        assertTrue(RunConfig.SHARED_PREF != null);
        // A first launch on empty preferences leaves the rate counter at 1.
        assertEquals(1, UserData.RATE_APP_COUNTER);
        long installed = DataApp.APP_INSTALL_TIMESTAMP;
        assertTrue(installed > 0);
        assertTrue(RunConfig.ADS_INITIALIZED);
        assertTrue("the interstitial is loaded", AdInterstitialGlobal.getInstance().isLoaded());

        activity.findViewById(R.id.button_puzzles).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(PuzzleMenu.class.getName(), started.getComponent().getClassName());

        // Polls up to 200 times with 10 ms sleeps, about 2 s, until the stored counter reads 1, so
        // the relaunch loads the saved value.
        for (int i = 0; i < 200 && RunConfig.SHARED_PREF.getInt("rate_app_counter", 0) != 1; i++)
            Thread.sleep(10);
        launch();
        assertEquals("a second launch counts up", 2, UserData.RATE_APP_COUNTER);
        // The install timestamp stays as the first launch set it.
        assertEquals(installed, DataApp.APP_INSTALL_TIMESTAMP);
    }
}
