/*
 * Tests the AdColony integration screen, whose button text follows each request and show.
 * AdColony.requestInterstitial answers by posting to the main looper, so a result arrives only
 * when the looper runs. show() reports opened and then closed at once, and an ad counts as expired
 * after it is shown or destroyed. Configuring AdColony again with another zone makes later
 * requests for the screen's zone come back not filled.
 */
package com.jg.toolbox.adnetworkintegration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyAppOptions;
import com.adcolony.sdk.AdColonyInterstitial;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The AdColony test screen requests, then shows, and its text follows the callbacks. */
@RunWith(RobolectricTestRunner.class)
public class AdColonyIntegrationActivityTest {
    AdColonyIntegrationActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(AdColonyIntegrationActivity.class).setup().get();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    String text() {
        return activity.button.getText().toString();
    }

    @Test
    public void requestsThenShowsAnInterstitial() {
        assertEquals("requested on create, filled on the main looper",
                "Ad loaded successfully. Touch screen to show ad from AdColony", text());

        // The click shows the loaded ad, and the opened and closed callbacks both fire within the
        // click.
        activity.button.performClick();
        assertNull("shown, closed and destroyed", activity.interstitial);
        assertEquals("Touch screen to request new ad from AdColony", text());

        // The next click starts a request; its answer is still queued, so the text says it is
        // requesting.
        activity.button.performClick();
        assertEquals("Requesting ad from AdColony...", text());
        // A click before the answer arrives finds no ready ad and only shows a toast.
        activity.button.performClick();
        assertEquals("Interstitial not ready.", ShadowToast.getTextOfLatestToast());
        idle();
        assertEquals("Ad loaded successfully. Touch screen to show ad from AdColony", text());
    }

    @Test
    public void anExpiredAdIsReplacedByANewRequest() {
        idle();
        AdColonyInterstitial expired = activity.interstitial;
        // The ad is destroyed before onExpiring, so the old ad cannot be shown and the click must
        // show the replacement the screen requested.
        expired.destroy();
        activity.listener.onExpiring(expired);
        idle();
        activity.button.performClick();
        assertEquals("a new ad was shown", "Touch screen to request new ad from AdColony", text());
    }

    @Test
    public void anUnfilledRequestCanBeTriedAgain() {
        idle();
        activity.button.performClick();
        // The configured zones are now only another zone, so the screen's next request is not
        // filled.
        AdColony.configure(activity, new AdColonyAppOptions(), "app", "another zone");
        activity.button.performClick();
        idle();
        assertEquals("Request not filled. Tap screen to try again.", text());
    }
}
