/*
 * Tests the Chartboost integration screen by reading what its delegate logs under the Chartboost
 * tag. Chartboost.showInterstitial fails unless the session was started and the host activity is
 * resumed. Otherwise it reports display, dismiss and close within the call. onBackPressed returns
 * true only while an ad is showing. The log is cleared in setUp and after each read, so each check
 * sees only the messages written since the last one.
 */
package com.jg.toolbox.adnetworkintegration;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** The Chartboost test screen starts the SDK, forwards its lifecycle and shows an ad. */
@RunWith(RobolectricTestRunner.class)
public class ChartboostIntegrationActivityTest {
    ActivityController<ChartboostIntegrationActivity> controller;
    View button;

    @Before
    public void setUp() {
        // ShadowLog keeps entries across tests; clearing it first keeps earlier output out of the
        // checks.
        ShadowLog.clear();
        controller = Robolectric.buildActivity(ChartboostIntegrationActivity.class).setup();
        // Runs the posted didInitialize so that the first read finds it.
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup content = controller.get().findViewById(android.R.id.content);
        // The button is the first child of the content view.
        button = content.getChildAt(0);
    }

    static List<String> delegateHeard() {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Chartboost")) messages.add(item.msg);
        // Cleared after reading, so the next call returns only newer messages.
        ShadowLog.clear();
        return messages;
    }

    @Test
    public void theButtonShowsTheDefaultInterstitial() {
        assertTrue(delegateHeard().contains("didInitialize"));
        button.performClick();
        List<String> heard = delegateHeard();
        assertTrue(heard.toString(), heard.contains("didDisplayInterstitial"));
        assertTrue(heard.contains("didDismissInterstitial"));
        assertTrue(heard.contains("didCloseInterstitial"));
    }

    @Test
    public void lifecycleCallsReachTheSdk() {
        // Pausing marks the host as not resumed, so a show fails with NO_HOST_ACTIVITY.
        controller.pause();
        button.performClick();
        assertTrue(delegateHeard().contains("didFailToLoadInterstitial Error: NO_HOST_ACTIVITY"));
        controller.resume();
        button.performClick();
        assertTrue(delegateHeard().contains("didDisplayInterstitial"));
    }

    @Test
    public void backPressGoesToTheActivityWhileNoAdShows() {
        // No ad is showing, so the SDK does not take the press and the activity finishes.
        controller.get().onBackPressed();
        assertTrue(controller.get().isFinishing());
        assertFalse(delegateHeard().contains("didDisplayInterstitial"));
    }
}
