/*
 * Tests the two debug overlays, one for a plain activity and one for the game activity. Each keeps
 * rewriting a TextView while RunConfig.SHOW_DEBUG_WINDOW is true and removes the view from its
 * parent once the flag is cleared. The overlay runs on its own thread and posts its text updates.
 * The test polls the main looper until a line appears, then flips
 * InternetConnectionObserver.CONNECTED to see a later refresh, and finally joins the thread.
 */
package com.jg.toolbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jg.spongeminds.halloweencoloring.flyer.DodgeTreeGame;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The overlay refreshes its text every 500 ms while shown, and removes it after. */
@RunWith(RobolectricTestRunner.class)
public class DebugWindowTest {

    @After
    public void tearDown() {
        // Both flags are static; they are reset so later tests start with the overlay off and the
        // network marked up.
        RunConfig.SHOW_DEBUG_WINDOW = false;
        InternetConnectionObserver.CONNECTED = true;
    }

    /** Lets the UI thread run what the worker posted, until the text shows the wanted line. */
    static void awaitText(TextView text, String line) throws InterruptedException {
        // 300 rounds of 10 ms give about three seconds for the worker to post and the looper to
        // run it.
        for (int i = 0; i < 300 && !text.getText().toString().contains(line); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // The current text is the failure message, so a timeout shows what the overlay last wrote.
        assertTrue(text.getText().toString(), text.getText().toString().contains(line));
    }

    /** Runs the overlay on a worker thread as its caller does, then hides it. */
    static void showThenHide(Runnable overlay, FrameLayout parent, TextView text) throws Exception {
        RunConfig.SHOW_DEBUG_WINDOW = true;
        InternetConnectionObserver.CONNECTED = true;
        Thread worker = new Thread(overlay);
        worker.start();
        awaitText(text, "CONNECTED = true");
        // Changing the flag only after the first line appears shows that the text is read again on
        // a later cycle, not written once.
        InternetConnectionObserver.CONNECTED = false;
        awaitText(text, "CONNECTED = false");

        RunConfig.SHOW_DEBUG_WINDOW = false;
        // Clearing the flag ends the worker's loop; the 2 s join limits the wait, and the idle
        // then runs the removal the worker posted.
        worker.join(2000);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(text.getParent());
        assertEquals(0, parent.getChildCount());
    }

    @Test
    public void activityOverlayRefreshesThenGoes() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout parent = new FrameLayout(activity);
        TextView text = new TextView(activity);
        parent.addView(text);
        showThenHide(new DebugWindow$1(activity, text, parent), parent, text);
    }

    @Test
    public void glOverlayRefreshesThenGoes() throws Exception {
        DodgeTreeGame game = Robolectric.buildActivity(DodgeTreeGame.class).setup().get();
        FrameLayout parent = new FrameLayout(game);
        TextView text = new TextView(game);
        parent.addView(text);
        showThenHide(new DebugWindow$2(game, text, parent), parent, text);
        // The game activity's resolution must appear in the overlay as 1920 by 1080.
        assertTrue(text.getText().toString().contains("GAME_RES w=1920.0 h=1080.0"));
    }
}
