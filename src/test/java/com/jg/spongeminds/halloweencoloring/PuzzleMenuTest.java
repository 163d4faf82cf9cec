/*
 * Tests the puzzle menu activity in landscape, reaching it the way a user does. setUp starts
 * MainActivity, clicks its puzzles button and builds PuzzleMenu from the intent that click
 * started. The tests check four things: the two thumbnail rows, the launch of a puzzle with the
 * saved difficulty, the lock's response to version and connectivity, and that destroying the menu
 * writes UserData to the shared preferences. Static flags are set before each test so that results
 * do not depend on test order. Thumbnails, broadcasts and saves complete later, so the tests poll
 * with short sleeps while idling the main looper.
 */
package com.jg.spongeminds.halloweencoloring;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jg.spongeminds.halloweencoloring.data.UserData;
import com.jg.toolbox.AdTool;
import com.jg.toolbox.InternetConnectionObserver;
import com.jg.toolbox.RunConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The puzzle menu, opened from MainActivity. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class PuzzleMenuTest {
    ActivityController<PuzzleMenu> controller;
    PuzzleMenu menu;

    @Before
    public void setUp() {
        // These are static fields, so they would carry over between tests. Each test starts
        // online, without the full version, and with the ad checkpoint at zero, which the first
        // test expects the menu to move past.
        InternetConnectionObserver.CONNECTED = true;
        RunConfig.FULL_VERSION = false;
        AdTool.checkpoint = 0;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.button_puzzles).performClick();
        // getNextStartedActivity returns the intent MainActivity fired on the click, so PuzzleMenu
        // gets exactly the extras that real navigation would give it.
        controller = Robolectric.buildActivity(PuzzleMenu.class, shadowOf(main).getNextStartedActivity()).setup();
        menu = controller.get();
    }

    @After
    public void tearDown() {
        // The lock test sets CONNECTED to false, and being static it would leak into whichever
        // test runs next.
        InternetConnectionObserver.CONNECTED = true;
    }

    /**
     * Collects the top row before the bottom row, so index 3 is the fourth thumbnail of the top
     * row. The cast assumes that every child of both rows is an ImageView.
     */
    List<ImageView> thumbnails() {
        List<ImageView> thumbnails = new ArrayList<>();
        for (int id : new int[] {R.id.scroller_container_top, R.id.scroller_container_bottom}) {
            LinearLayout row = menu.findViewById(id);
            for (int i = 0; i < row.getChildCount(); i++) thumbnails.add((ImageView) row.getChildAt(i));
        }
        return thumbnails;
    }

    @Test
    public void thumbnailsOpenThePuzzleWithTheSavedDifficulty() throws Exception {
        assertTrue("interstitials are offered through AdTool", AdTool.checkpoint > 0);
        List<ImageView> thumbnails = thumbnails();
        assertEquals(14, thumbnails.size());
        // Each thumbnail bitmap is expected to be a square a quarter of the screen height on a
        // side; a 1080-pixel-tall display gives 270.
        int side = menu.getResources().getDisplayMetrics().heightPixels / 4;
        for (ImageView thumbnail : thumbnails) {
            // Polls each thumbnail for up to 300 × 10 ms (about 3 s), idling the main looper so
            // that any result posted to it is applied to the view.
            for (int i = 0; i < 300 && thumbnail.getDrawable() == null; i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
        List<String> names = new ArrayList<>(Arrays.asList(menu.imagesTop));
        names.addAll(Arrays.asList(menu.imagesBottom));
        for (ImageView thumbnail : thumbnails) {
            // remove takes out one occurrence per tag. A tag missing from both arrays fails, and a
            // name shown twice must appear twice in the arrays.
            assertTrue(names.remove((String) thumbnail.getTag()));
            Bitmap bitmap = ((BitmapDrawable) thumbnail.getDrawable()).getBitmap();
            assertEquals(side, bitmap.getWidth());
            assertEquals(side, bitmap.getHeight());
        }

        // Set before the click, because the intent must carry the difficulty in force at click
        // time.
        UserData.puzzle_difficulty = 16;
        ImageView witch = thumbnails.get(3);
        assertEquals("witch", witch.getTag());
        witch.performClick();
        assertEquals(View.VISIBLE, menu.findViewById(R.id.loading).getVisibility());
        Intent intent = shadowOf(menu).getNextStartedActivity();
        assertEquals(PuzzleActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("witch", intent.getStringExtra("image"));
        assertEquals(16, intent.getIntExtra("difficulty", 0));

        // Back from the puzzle: it has loaded, so the spinner goes and the selection is cleared.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // The menu is paused before the puzzle is created and resumed after it. The media info
        // provider gives every data source a 1000 ms duration, so the puzzle's MediaPlayer setup
        // has media info to prepare against.
        controller.pause();
        Robolectric.buildActivity(PuzzleActivity.class, intent).create();
        controller.resume();
        assertEquals(View.INVISIBLE, menu.findViewById(R.id.loading).getVisibility());
        assertEquals("", menu.strPuzzle);
    }

    @Test
    public void theLockFollowsFullVersionAndConnectivity() throws Exception {
        View lock = menu.findViewById(R.id.puzzle_lock);
        // The lock is refreshed on focus gain. It stays hidden when online, and it also stays
        // hidden when offline as long as the full version is set.
        menu.onWindowFocusChanged(true);
        assertEquals(View.INVISIBLE, lock.getVisibility());
        InternetConnectionObserver.CONNECTED = false;
        RunConfig.FULL_VERSION = true;
        menu.onWindowFocusChanged(true);
        assertEquals(View.INVISIBLE, lock.getVisibility());

        RunConfig.FULL_VERSION = false;
        InternetConnectionObserver.CONNECTED = true;
        // CONNECTED is set back to true here. The lock can only appear if the connectivity
        // broadcast reaches InternetConnectionObserver, which must read the null active network
        // and mark the device offline.
        ConnectivityManager cm = (ConnectivityManager) menu.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        menu.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        for (int i = 0; i < 300 && lock.getVisibility() != View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals("offline, not full version", View.VISIBLE, lock.getVisibility());
    }

    @Test
    @Config(qualifiers = "port")
    public void aPortraitMenuGainsFocusWithoutALock() {
        // A portrait instance leaves lock null, so this checks that a focus change does not
        // dereference it.
        menu.onWindowFocusChanged(true);
        assertNull("a portrait instance has no views", menu.lock);
    }

    @Test
    public void navigationFinishesAndDestroySavesUserData() throws Exception {
        menu.findViewById(R.id.navigation).performClick();
        assertTrue(menu.isFinishing());
        UserData.puzzle_difficulty = 25;
        // Destroy starts the save, which lands asynchronously, so the preference is polled for up
        // to 200 × 10 ms.
        controller.pause().stop().destroy();
        for (int i = 0; i < 200 && RunConfig.SHARED_PREF.getInt("puzzle_difficulty", 0) != 25; i++)
            Thread.sleep(10);
        assertEquals(25, RunConfig.SHARED_PREF.getInt("puzzle_difficulty", 0));
    }
}
