/*
 * Robolectric tests of PuzzleActivity in landscape, with the test playing the render thread. frame
 * runs the current screen's update, then its present with a recording Graphics swapped into
 * puzzle.g, which records the pixmaps drawn. Touches are given in 1280 x 800 frame-buffer pixels
 * and scaled to the view's pixels. The board is a mod x mod grid of pieceSize squares starting at
 * (250, 10), and pieces are read through reflection on their private fields.
 */
package com.jg.spongeminds.halloweencoloring;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.jg.spongeminds.framework.Graphics;
import com.jg.spongeminds.framework.Pixmap;
import com.jg.spongeminds.framework.Screen;
import com.jg.spongeminds.halloweencoloring.data.UserData;
import com.jg.toolbox.InternetConnectionObserver;
import com.jg.toolbox.RunConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;

/** A puzzle played with touches on its view, the host playing the render thread. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class PuzzleActivityTest {
    PuzzleActivity puzzle;
    /**
     * Counts plays of the completion sound, which the tests replace with a lambda.
     */
    int completionSounds;
    /** The pixmaps the screen drew in the last frame. */
    final List<Pixmap> drawn = new ArrayList<>();

    @Before
    public void setUp() {
        // Every media file reports a 1000 ms duration and no preparation delay, so MediaPlayer
        // setup succeeds.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        InternetConnectionObserver.CONNECTED = true;
        // Each test starts online, as the free version.
        RunConfig.FULL_VERSION = false;
        puzzle = launch("witch", PuzzleActivity.EASY);
    }

    /**
     * Image name and difficulty go in as intent extras; setup() takes the activity through create,
     * start and resume.
     */
    static PuzzleActivity launch(String image, int difficulty) {
        Intent intent = new Intent().putExtra("image", image).putExtra("difficulty", difficulty);
        return Robolectric.buildActivity(PuzzleActivity.class, intent).setup().get();
    }

    /** A touch at frame-buffer pixel (x, y), sent to the game's view in view pixels. */
    void touch(int action, int x, int y) {
        DisplayMetrics metrics = puzzle.getResources().getDisplayMetrics();
        // Adding 0.5 aims at the pixel's centre. On a 1920-pixel-wide screen, x 600 becomes 600.5
        // * 1920 / 1280 = 900.75.
        float viewX = (x + 0.5f) * metrics.widthPixels / 1280f;
        float viewY = (y + 0.5f) * metrics.heightPixels / 800f;
        ViewGroup content = puzzle.findViewById(android.R.id.content);
        // The game's view is the content frame's first child.
        content.getChildAt(0).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, viewX, viewY, 0));
    }

    /** One frame of the render thread: update, then present into a recording Graphics. */
    void frame(float deltaTime) {
        Screen screen = puzzle.getCurrentScreen();
        screen.update(deltaTime);
        final Graphics real = puzzle.g;
        drawn.clear();
        // Only drawPixmap is recorded. drawRect does nothing, while loading and size go to the
        // real Graphics, which is put back after present.
        puzzle.g = new Graphics() {
            public Pixmap newPixmap(String fileName, PixmapFormat format) { return real.newPixmap(fileName, format); }
            public void drawPixmap(Pixmap pixmap, float x, float y) { drawn.add(pixmap); }
            public void drawRect(int x, int y, int width, int height, int color) { }
            public int getWidth() { return real.getWidth(); }
            public int getHeight() { return real.getHeight(); }
        };
        screen.present(deltaTime);
        puzzle.g = real;
    }

    void tap(int x, int y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        // A tap is a DOWN followed by one frame, with no UP, so the screen has to act on the press
        // alone.
        frame(0.1f);
    }

    /** An int field of a piece (PuzzleActivity's pieces are its private inner class). */
    static int field(Object piece, String name) {
        try {
            java.lang.reflect.Field field = piece.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.getInt(piece);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    int numberAt(int slot) {
        return field(puzzle.pixmapList.get(slot), "pieceNumber");
    }

    /** Drags the piece in one board slot (list order, row by row) onto another and lets go. */
    void drag(int from, int to) {
        int size = puzzle.pieceSize, mod = puzzle.mod;
        // Slot s lies in column s % mod and row s / mod. With mod 2 and pieceSize 390, slot 3
        // centres at (250 + 390 + 195, 10 + 390 + 195) = (835, 595).
        touch(MotionEvent.ACTION_DOWN, 250 + from % mod * size + size / 2, 10 + from / mod * size + size / 2);
        touch(MotionEvent.ACTION_MOVE, 250 + to % mod * size + size / 2, 10 + to / mod * size + size / 2);
        touch(MotionEvent.ACTION_UP, 250 + to % mod * size + size / 2, 10 + to / mod * size + size / 2);
        // One frame after all three touches lets update handle the drag.
        frame(0.1f);
    }

    /** Swaps pieces into their slots until only leave + 1 pieces are out of place. */
    void solve(int leave) {
        // A permutation never has exactly one piece out of place, so solve(0) finishes the board
        // and solve(1) stops with two pieces left.
        for (int slot = 0; slot < puzzle.pixmapList.size(); slot++) {
            // Searches later slots for the piece numbered slot and drags it in.
            for (int other = slot + 1; numberAt(slot) != slot && outOfPlace() > leave + 1; other++)
                if (numberAt(other) == slot) drag(other, slot);
        }
    }

    int outOfPlace() {
        int count = 0;
        for (int slot = 0; slot < puzzle.pixmapList.size(); slot++) if (numberAt(slot) != slot) count++;
        return count;
    }

    @Test
    public void aPuzzleIsPlayedToTheEnd() {
        // The first frame shows the Ready state and the full image as a preview.
        frame(0.1f);
        assertEquals(PuzzleActivity.GameState.Ready, puzzle.state);
        assertTrue("the preview shows", drawn.contains(puzzle.image));
        // Swaps the completion Sound for a counting lambda.
        puzzle.puzzle_complete = volume -> completionSounds++;
        // A tap mid-frame at (600, 400) starts the game.
        tap(600, 400);
        assertEquals(PuzzleActivity.GameState.Running, puzzle.state);

        Object first = puzzle.pixmapList.get(0), second = puzzle.pixmapList.get(1);
        int firstX = field(first, "xPos"), secondX = field(second, "xPos");
        // Swapping slots 0 and 1 exchanges both the list entries and their x positions.
        drag(0, 1);
        assertSame(second, puzzle.pixmapList.get(0));
        assertSame(first, puzzle.pixmapList.get(1));
        assertEquals(secondX, field(first, "xPos"));
        assertEquals(firstX, field(second, "xPos"));

        solve(0);
        assertEquals(PuzzleActivity.GameState.GameOver, puzzle.state);
        // The completion sound plays exactly once.
        assertEquals(1, completionSounds);
        assertTrue("the fastest trophy", drawn.contains(puzzle.trophyCheetah));
    }

    @Test
    public void completionNeedsEveryPieceInPlace() {
        puzzle.puzzle_complete = volume -> completionSounds++;
        tap(600, 400);
        solve(1);
        // Two pieces still out of place keep the game Running, with no sound.
        assertEquals(2, outOfPlace());
        assertEquals(PuzzleActivity.GameState.Running, puzzle.state);
        assertEquals(0, completionSounds);
        solve(0);
        assertEquals(PuzzleActivity.GameState.GameOver, puzzle.state);
    }

    @Test
    public void theTrophyFollowsTheArrowsBand() {
        Pixmap[] trophies = {puzzle.trophyCheetah, puzzle.trophyRabbit, puzzle.trophySquirrel,
                puzzle.trophyButterfly, puzzle.trophyTurtle};
        // Values on both sides of each 160-unit boundary. The trophy index is arrowY / 160 capped
        // at 4, so 159.9 picks the cheetah, 160 the rabbit, and 800 (index 5) the turtle.
        float[] arrows = {0, 159.9f, 160, 319.9f, 320, 479.9f, 480, 639.9f, 640, 800};
        puzzle.state = PuzzleActivity.GameState.GameOver;
        for (float arrowY : arrows) {
            puzzle.arrowY = arrowY;
            // frame(0) redraws the GameOver screen without advancing time.
            frame(0);
            Pixmap expected = trophies[Math.min(4, (int) (arrowY / 160))];
            for (Pixmap trophy : trophies) assertEquals("arrow at " + arrowY, trophy == expected, drawn.contains(trophy));
        }
    }

    @Test
    public void theDifficultyButtonCyclesAndRebuildsThePieces() {
        // From EASY, each tap on the difficulty button steps 9, 16, 25 and then wraps back to 4.
        int[] cycle = {9, 16, 25, 4};
        for (int difficulty : cycle) {
            tap(100, 280);
            assertEquals(difficulty, puzzle.intDifficulty);
            assertEquals("the next puzzle starts there", difficulty, UserData.puzzle_difficulty);
            assertEquals(difficulty, puzzle.pixmapList.size());
            assertEquals((int) Math.sqrt(difficulty), puzzle.mod);
            // Integer division gives 780 / 4 = 195 for 16 pieces and 780 / 5 = 156 for 25.
            assertEquals(780 / puzzle.mod, puzzle.pieceSize);
            // Each rebuild leaves the board shuffled.
            assertTrue(outOfPlace() > 0);
        }
    }

    @Test
    public void restartActsOnlyAfterASolve() {
        tap(600, 400);
        List<Object> pieces = new ArrayList<>(puzzle.pixmapList);
        // Restart during play is ignored, so both the state and the piece order stay the same.
        tap(100, 480);
        assertEquals(PuzzleActivity.GameState.Running, puzzle.state);
        assertEquals(pieces, puzzle.pixmapList);
        solve(0);
        tap(100, 480);
        // After a solve, restart returns to Ready with a shuffled board.
        assertEquals(PuzzleActivity.GameState.Ready, puzzle.state);
        assertTrue(outOfPlace() > 0);
    }

    @Test
    public void newPuzzleFinishesAndHomeGoesBackToTheStart() {
        tap(100, 680);
        assertTrue(puzzle.isFinishing());

        puzzle = launch("bat", PuzzleActivity.HARD);
        // Home starts MainActivity with CLEAR_TOP, which drops the activities above it in the
        // task, and finishes this one.
        tap(100, 80);
        Intent home = shadowOf(puzzle).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(puzzle.isFinishing());
    }

    @Test
    public void offlineOnlyTheFullVersionStays() {
        InternetConnectionObserver.CONNECTED = false;
        RunConfig.FULL_VERSION = true;
        // The connectivity check runs when the window gains focus. Offline, the full version keeps
        // playing and the free version finishes.
        puzzle.onWindowFocusChanged(true);
        assertFalse(puzzle.isFinishing());
        RunConfig.FULL_VERSION = false;
        puzzle.onWindowFocusChanged(true);
        assertTrue(puzzle.isFinishing());
        // Restores the online state that setUp assumes.
        InternetConnectionObserver.CONNECTED = true;
    }

    @Test
    public void anEmptyImageNameFinishesAtOnce() {
        Intent intent = new Intent().putExtra("image", "").putExtra("difficulty", 4);
        // create() is enough here, since an empty image name finishes the activity during
        // onCreate.
        assertTrue(Robolectric.buildActivity(PuzzleActivity.class, intent).create().get().isFinishing());
    }
}
