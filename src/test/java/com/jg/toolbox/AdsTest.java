/*
 * Robolectric tests for the interstitial pacing in AdTool and for the load, show, expiry and retry
 * cycle of AdInterstitialAdMob. setUp forces the shared static state before each test: ads
 * initialized, online, the pacing clock unset and the install 13 minutes in the past. Time is
 * moved by pushing AdTool.checkpoint and the install timestamp backwards instead of advancing a
 * clock. Work queued on the main looper, such as finishing a load or retrying one, runs only when
 * idle() or idleFor() drains it.
 */
package com.jg.toolbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.jg.spongeminds.halloweencoloring.data.DataApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** AdTool's pacing and AdInterstitialAdMob's load, show and reload cycle. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /**
     * One minute in milliseconds, the unit for the install-age offsets below.
     */
    static final long MINUTE = 60 * 1000L;
    Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // These fields are static and outlive a single test, so each one is reset here.
        RunConfig.ADS_INITIALIZED = true;
        InternetConnectionObserver.CONNECTED = true;
        // Zero means the pacing clock has not started, so the first isTimeForAd call starts it
        // instead of allowing an ad.
        AdTool.checkpoint = 0;
        // At 13 minutes the install is older than the 12-minute limit, so only the checkpoint
        // decides whether it is time for an ad.
        DataApp.APP_INSTALL_TIMESTAMP = System.currentTimeMillis() - 13 * MINUTE;
    }

    static void idle() {
        // Runs every task already due on the main looper without moving its clock; ad loads finish
        // here.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Makes the next isTimeForAd() true: 12 minutes after install, 90 s after the checkpoint. */
    static void makeItTimeForAd() {
        // 91 s leaves one second of margin over the 90 s gap, so the time read inside the call
        // cannot fall under it.
        AdTool.checkpoint = System.currentTimeMillis() - 91 * 1000L;
    }

    @Test
    public void interstitialIsShownWhenItIsTimeAndReloaded() {
        AdInterstitialGlobal.getInstance().initAdInterstitial(app);
        idle();
        assertTrue(AdInterstitialGlobal.getInstance().isLoaded());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // The checkpoint is still zero, so this call only starts the clock and the loaded ad stays
        // unused.
        AdTool.showInterstitial(activity);
        assertTrue("the first check only starts the clock", AdInterstitialGlobal.getInstance().isLoaded());
        assertTrue(AdTool.checkpoint > 0);

        makeItTimeForAd();
        // Read before the show, so a checkpoint reset during the show must be at least this value.
        long before = System.currentTimeMillis();
        AdTool.showInterstitial(activity);
        assertTrue("shown and dismissed: the checkpoint is reset", AdTool.checkpoint >= before);
        // Showing uses up the ad; the reload it queues finishes only on the next idle.
        assertFalse(AdInterstitialGlobal.getInstance().isLoaded());
        idle();
        assertTrue("the next one is loaded", AdInterstitialGlobal.getInstance().isLoaded());
    }

    @Test
    public void isTimeForAdPacesAds() {
        assertTrue(AdTool.getAdsGatekeeperPermission("test"));
        assertFalse(AdTool.isTimeForAd());
        assertTrue("the first check starts the clock", AdTool.checkpoint > 0);

        // 89 s is one second short of the 90 s gap, the case just under the threshold.
        AdTool.checkpoint = System.currentTimeMillis() - 89 * 1000L;
        assertFalse("within 90 s of the checkpoint", AdTool.isTimeForAd());
        makeItTimeForAd();
        assertTrue(AdTool.isTimeForAd());

        // 11 minutes since install fails the 12-minute rule, so no ad is allowed.
        DataApp.APP_INSTALL_TIMESTAMP = System.currentTimeMillis() - 11 * MINUTE;
        assertFalse("within 12 minutes of install", AdTool.isTimeForAd());
    }

    @Test
    public void nothingLoadsBeforeInitializationOrWhileOffline() {
        RunConfig.ADS_INITIALIZED = false;
        // The constructor runs while ads are not initialized, so it starts no request.
        AdInterstitialAdMob ad = new AdInterstitialAdMob(app, "unit");
        assertFalse(ad.isRequesting);
        RunConfig.ADS_INITIALIZED = true;
        InternetConnectionObserver.CONNECTED = false;
        ad.requestAd();
        assertFalse(ad.isRequesting);
        InternetConnectionObserver.CONNECTED = true;
        // Now initialized and online, so the request starts; it completes only when the main
        // looper runs.
        ad.requestAd();
        assertTrue(ad.isRequesting);
        idle();
        assertTrue(ad.isLoaded());
    }

    @Test
    public void aStaleRequestNoLongerBlocksANewOne() {
        AdInterstitialAdMob ad = new AdInterstitialAdMob(app, "unit");
        // The constructor starts a request at once.
        assertTrue(ad.isRequesting);
        // A checkpoint 1 ms after the epoch makes the pending request very old, so requestAd
        // treats it as stale and starts a new one even though isRequesting is set.
        ad.requestCheckpoint = 1;
        ad.isRequesting = true;
        ad.requestAd();
        assertTrue("a new request was made", ad.requestCheckpoint > 1);

        // A one-second-old request is inside the 2 s window, so the next call must leave the
        // checkpoint unchanged.
        long checkpoint = System.currentTimeMillis() - 1000;
        ad.requestCheckpoint = checkpoint;
        ad.requestAd();
        assertEquals("a request under 2 s old blocks", checkpoint, ad.requestCheckpoint);
    }

    @Test
    public void anAdOlderThanAnHourIsDroppedAndReloaded() {
        AdInterstitialAdMob ad = new AdInterstitialAdMob(app, "unit");
        idle();
        assertTrue(ad.isLoaded());
        // 61 minutes puts the load past the one-hour limit.
        ad.LOAD_TIMESTAMP = System.currentTimeMillis() - 61 * MINUTE;
        makeItTimeForAd();
        long checkpoint = AdTool.checkpoint;
        ad.showAdInterstitial(Robolectric.buildActivity(Activity.class).setup().get());
        // The pacing checkpoint is unchanged, which shows the ad was never displayed.
        assertEquals("not shown", checkpoint, AdTool.checkpoint);
        assertFalse(ad.isLoaded());
        assertTrue(ad.isRequesting);
        idle();
        assertTrue(ad.isLoaded());
    }

    @Test
    public void aFailedLoadIsRetriedTenSecondsLater() {
        // With an empty unit id the load fails.
        AdInterstitialAdMob ad = new AdInterstitialAdMob(app, "");
        idle();
        assertFalse(ad.isLoaded());
        assertFalse(ad.isRequesting);
        // Zeroing the checkpoint lets the retry show up as a new non-zero timestamp.
        ad.requestCheckpoint = 0;
        // idleFor advances the looper clock: the retry is not due after 9 s, and the next second
        // brings the total to 10 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertEquals(0, ad.requestCheckpoint);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue("retried", ad.requestCheckpoint > 0);

        AdInterstitialAdMob destroyed = new AdInterstitialAdMob(app, "");
        idle();
        // After destroy, the retry queued by the failed load must do nothing.
        destroyed.destroy();
        destroyed.requestCheckpoint = 0;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals("no retry after destroy", 0, destroyed.requestCheckpoint);
    }

    @Test
    public void toastAdShowsAndResetsTheCheckpoint() {
        long before = System.currentTimeMillis();
        // The toast ad resets the pacing clock just as a shown interstitial does.
        AdTool.showToastAd(app);
        assertEquals("Toast Ad", ShadowToast.getTextOfLatestToast());
        assertTrue(AdTool.checkpoint >= before);
    }
}
