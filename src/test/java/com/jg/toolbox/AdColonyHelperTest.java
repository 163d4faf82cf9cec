/*
 * Tests AdColonyHelper with the AdColony SDK. The constructor requests an interstitial, and a
 * filled ad is kept in mInterstitial. showAd shows the ad only once AdTool judges it is time, and
 * closing the ad resets the checkpoint and requests the next one. A missing or expired ad triggers
 * a new request, and only one request runs at a time. Requests complete when the main looper is
 * idled.
 */
package com.jg.toolbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.adcolony.sdk.AdColonyZone;
import com.jg.spongeminds.halloweencoloring.data.DataApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** AdColonyHelper keeps one interstitial and shows it when AdTool says it is time. */
@RunWith(RobolectricTestRunner.class)
public class AdColonyHelperTest {
    AdColonyHelper helper;
    /**
     * Counts filled callbacks, so the tests can tell how many requests actually completed.
     */
    int filled;

    /** The caller forwards the SDK's callbacks to the helper, as its class comment asks. */
    final AdColonyInterstitialListener listener = new AdColonyInterstitialListener() {
        @Override
        public void onRequestFilled(AdColonyInterstitial ad) {
            filled++;
            helper.onRequestFilled(ad);
        }

        @Override
        public void onRequestNotFilled(AdColonyZone zone) {
            helper.onRequestNotFilled(zone);
        }

        @Override
        public void onClosed(AdColonyInterstitial ad) {
            helper.onClosed(ad);
        }
    };

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The install time and checkpoint are static inputs to AdTool's timing, so both are fixed
        // here to make each test independent of the others.
        DataApp.APP_INSTALL_TIMESTAMP = System.currentTimeMillis() - 13 * 60 * 1000L;
        AdTool.checkpoint = 0;
        helper = new AdColonyHelper(activity, AdColonyHelper.AdColonyOrientation.LANDSCAPE,
                "app", "zone", listener);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void keepsTheAdAndShowsItWhenItIsTime() {
        assertTrue("the constructor requests", helper.isRequesting);
        idle();
        assertFalse(helper.isRequesting);
        AdColonyInterstitial ad = helper.mInterstitial;
        assertNotNull(ad);

        // With the checkpoint at 0, the first check sets it and returns false, leaving the ad
        // unshown.
        assertFalse("not time yet: the first check starts the clock", helper.showAd());
        assertSame("kept for later", ad, helper.mInterstitial);
        assertFalse(ad.isExpired());

        // A checkpoint 91 s old counts as due. The assertions right after showAd show that the
        // close callback runs within that call.
        AdTool.checkpoint = System.currentTimeMillis() - 91 * 1000L;
        long before = System.currentTimeMillis();
        assertTrue(helper.showAd());
        assertTrue("closed: the checkpoint is reset", AdTool.checkpoint >= before);
        assertTrue("closed: the next one is requested", helper.isRequesting);
        idle();
        assertNotNull(helper.mInterstitial);
        assertFalse(helper.mInterstitial == ad);
    }

    @Test
    public void aMissingOrExpiredAdIsRequestedAgain() {
        idle();
        // A destroyed ad counts as expired: showAd drops it and requests a replacement.
        helper.mInterstitial.destroy();
        assertFalse(helper.showAd());
        assertNull(helper.mInterstitial);
        assertTrue(helper.isRequesting);
        idle();
        assertNotNull(helper.mInterstitial);

        helper.mInterstitial = null;
        assertFalse(helper.showAd());
        assertTrue(helper.isRequesting);
    }

    @Test
    public void onlyOneRequestAtATime() {
        // A second request made while the constructor's request is pending, followed by showAd,
        // still yields only one fill.
        helper.requestAd();
        helper.showAd();
        idle();
        assertEquals(1, filled);
        // Holding an unexpired ad, requestAd makes no new request.
        helper.requestAd();
        idle();
        assertEquals("a good ad is kept, not requested again", 1, filled);
    }
}
