/*
 * Tests the tree-dodge game. setUp builds the DodgeTreeGame activity, lays out its GL view if
 * needed, and calls the GL surface callbacks itself with a stub GL10, then takes the current
 * screen and its world. The tests step either the screen (update then present) or the world
 * directly, at 1/60 s per frame. They check the READY, RUNNING, GAMEOVER, RESTART, READY cycle,
 * tree spawning, scoring and removal, the bird's bounds, and the shuffled gap heights. The
 * DodgeTree statics are reset before each test because they carry over between tests.
 */
package com.jg.spongeminds.halloweencoloring.flyer;

import static com.jg.spongeminds.halloweencoloring.flyer.TreeDodgeWorld.GameState.GAMEOVER;
import static com.jg.spongeminds.halloweencoloring.flyer.TreeDodgeWorld.GameState.READY;
import static com.jg.spongeminds.halloweencoloring.flyer.TreeDodgeWorld.GameState.RESTART;
import static com.jg.spongeminds.halloweencoloring.flyer.TreeDodgeWorld.GameState.RUNNING;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;

import com.jg.spongeminds.framework.impl.GLGame;
import com.jg.spongeminds.framework.math.Vector2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.microedition.khronos.opengles.GL10;

import stubs.opengl.StubGL10;

/** Tree dodge, DodgeTreeGame driven as its GL thread, and the world rules it rests on. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class DodgeTreeGameTest {
    static final float DT = 1 / 60f;
    final GL10 gl = StubGL10.create();
    DodgeTreeGame game;
    TreeDodgeScreen screen;
    TreeDodgeWorld world;

    @Before
    public void setUp() {
        // New trees take their gap heights from this static queue. Clearing it lets a test preload
        // its own sequence. The velocities are reset because the restart test changes
        // TREE_VELOCITY.
        DodgeTree.yposShuffled.clear();
        DodgeTree.START_TREE_VELOCITY = 300;
        DodgeTree.TREE_VELOCITY = 300;
        DodgeTree.TREE_GAP = 120;
        game = Robolectric.buildActivity(DodgeTreeGame.class).setup().get();
        View view = game.glView;
        // The view may still be 0 × 0 after setup, and tap needs a real size to map world points
        // to pixels.
        if (view.getWidth() == 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, 470, 320);
        }
        assertTrue("the GL view is laid out", view.getWidth() > 0 && view.getHeight() > 0);
        // The world is 1080 units high. tap also assumes it is 1920 units wide.
        assertEquals(1080f, GLGame.GAME_HEIGHT, 0f);
        // Called on the test thread, standing in for the GL thread, so a frame runs whenever the
        // test asks for one.
        game.onSurfaceCreated(gl, null); // loads FlyerAssets (sounds included)
        game.onSurfaceChanged(gl, view.getWidth(), view.getHeight());
        screen = (TreeDodgeScreen) game.getCurrentScreen();
        world = screen.world;
    }

    void frames(int n) {
        for (int i = 0; i < n; i++) {
            screen.update(DT);
            screen.present(DT);
        }
    }

    /** A touch down and up on the GL view at the view pixel of world point (x, y). */
    void tap(float x, float y) {
        View v = game.glView;
        float px = x / 1920f * v.getWidth();
        // World y grows upward while view y grows downward. On a 470 × 320 view, world (960, 540)
        // maps to pixel (235, 160).
        float py = (1 - y / 1080f) * v.getHeight();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent e = MotionEvent.obtain(0, 0, action, px, py, 0);
            v.dispatchTouchEvent(e);
            e.recycle();
        }
    }

    /** A tree whose gap (bush) is centred on (x, gapY). */
    static DodgeTree tree(float x, float gapY) {
        DodgeTree tree = new DodgeTree();
        tree.position.x = x;
        // Only the collider's centre is set, so height and y are left at whatever the constructor
        // gave them.
        tree.collider.setPosition(x, gapY);
        return tree;
    }

    @Test
    public void jobTapFliesTreesScoreHitRestartsAndHomeFinishes() {
        // Two bushes high up, then one at the floor where the untapped bird ends up.
        DodgeTree.yposShuffled.addAll(Arrays.asList(990f, 990f, 90f));
        // Draw frames without a tap keep the world in READY, with the bird held at mid-height,
        // 540.
        for (int i = 0; i < 3; i++) game.onDrawFrame(gl);
        assertEquals(READY, world.gameState);
        assertEquals(540f, world.bird.getY(), 0f);

        tap(960, 540);
        frames(1);
        assertEquals(RUNNING, world.gameState);
        assertTrue("the tap flies the bird up", world.bird.getY() > 540);
        // That is 210 frames in total, 3.5 s: trees spawn at 0, 1, 2 and 3 s, giving 4, and
        // without taps the bird has fallen to rest at the floor.
        frames(209);
        assertEquals("a tree at once, then about one a second", 4, world.trees.size());
        assertEquals("the untapped bird sits on the floor", 80f, world.bird.getY(), 0f);
        tap(960, 540);
        frames(1);
        assertTrue("each tap flies", world.bird.getY() > 80);
        DodgeTree first = world.trees.get(0);
        float x = first.getX();
        frames(1);
        // One frame at 300 units/s moves a tree 300 / 60 = 5 units.
        assertEquals("300 units/s to the left", x - 300 * DT, first.getX(), 0.01f);

        for (int i = 0; i < 1200 && world.gameState == RUNNING; i++) frames(1);
        assertEquals("the bush at the floor hits", GAMEOVER, world.gameState);
        assertEquals("two trees passed", 2, world.counter);
        // 130 frames is about 2.17 s, past the 2 s that GAMEOVER waits before RESTART.
        frames(130);
        assertEquals(RESTART, world.gameState);
        tap(960, 540);
        frames(3);
        assertEquals(READY, world.gameState);
        assertEquals(0, world.counter);
        assertTrue(world.trees.isEmpty());
        assertEquals(540f, world.bird.getY(), 0f);

        // A 10-digit score gives the renderer its longest digit string, so the sprite count can be
        // checked.
        world.counter = 1234567890;
        screen.renderer.render(screen.batcher);
        assertEquals("moon, 4 clouds, bird, tap-to-start and 10 digits", 17, screen.batcher.numSprites);
        screen.present(DT);

        assertFalse(game.isFinishing());
        // World (60, 1020) is the top-left corner. The screen consumes this tap as the home button
        // and finishes the activity.
        tap(60, 1020);
        frames(1);
        assertEquals("the home button keeps the tap from the world", READY, world.gameState);
        assertTrue(game.isFinishing());
    }

    @Test
    public void hitGivesGameOverWhichIgnoresTouchesAndRestartsOnlyAfterMoreThanTwoSeconds() {
        Vector2 touch = new Vector2(960, 540);
        // The touch starts a run. treeTimer 100 holds off spawning, so the only tree is the one
        // placed on the bird, and it collides on the first update.
        world.onTouch(touch, 0);
        world.treeTimer = 100;
        world.trees.add(tree(world.bird.getX(), world.bird.getY()));
        world.counter = 3;
        world.update(DT);
        assertEquals(GAMEOVER, world.gameState);

        float vy = world.bird.velocity.y;
        world.onTouch(touch, 0);
        // Exactly 2 s is not enough; GAMEOVER needs strictly more, which the extra 0.001 s
        // supplies.
        world.update(2f);
        world.onTouch(touch, 0);
        assertEquals("not yet at exactly 2 s, touches ignored", GAMEOVER, world.gameState);
        assertEquals("no fly in GAMEOVER", vy, world.bird.velocity.y, 0f);
        world.update(0.001f);
        assertEquals(RESTART, world.gameState);
        world.update(5f);
        assertEquals("waits for a tap", RESTART, world.gameState);

        // The restart must put TREE_VELOCITY back to START_TREE_VELOCITY, 300.
        DodgeTree.TREE_VELOCITY = 900;
        world.onTouch(touch, 0);
        assertEquals(READY, world.gameState);
        assertEquals(0, world.counter);
        assertTrue(world.trees.isEmpty());
        assertEquals(300f, DodgeTree.TREE_VELOCITY, 0f);
        // In READY the bird does not fall, so two updates leave it at 540.
        world.update(DT);
        world.update(DT);
        assertEquals(540f, world.bird.getY(), 0f);
        world.onTouch(touch, 0);
        world.update(DT);
        assertEquals("a new game spawns its first tree at once", 1, world.trees.size());
    }

    @Test
    public void eachTreeScoresOnceWhenOneGapWidthBehindTheBird() {
        world.gameState = RUNNING; // the idle bird holds y 540, clear of bushes at 990
        world.treeTimer = 100;
        // With TREE_GAP at 120, a tree scores once its x drops below 480. This tree is at 481, so
        // 0.001 s moves it to 480.7 and the next 0.01 s to 477.7.
        world.trees.add(tree(481, 990));
        world.trees.add(tree(1000, 990));
        world.update(0.001f);
        assertEquals("x 480.7 is not past 480", 0, world.counter);
        world.update(0.01f);
        assertEquals(1, world.counter);
        // 600 frames is 10 s, or 3000 units, which carries both trees past x -550 so they are
        // removed. A counter of 2 shows neither tree scored twice.
        for (int i = 0; i < 600; i++) world.update(DT);
        assertEquals(RUNNING, world.gameState);
        assertEquals("each of the two trees once", 2, world.counter);
        assertTrue("trees past x -550 are removed", world.trees.isEmpty());
    }

    @Test
    public void birdStaysBetweenTheFloorAndTheTop() {
        Bird bird = new Bird();
        // The top limit is 1080 - 45 = 1035. Flying every frame pins the bird and its collider
        // there, and with no taps afterwards it comes to rest at 80.
        float top = GLGame.GAME_HEIGHT - 45;
        for (int i = 0; i < 200; i++) {
            bird.fly();
            bird.update(DT);
            assertTrue(bird.getY() <= top);
        }
        assertEquals(top, bird.getY(), 0f);
        assertEquals(top, bird.collider.center.y, 0f);
        for (int i = 0; i < 300; i++) {
            bird.update(DT);
            assertTrue(bird.getY() >= 80);
        }
        assertEquals(80f, bird.getY(), 0f);
    }

    @Test
    public void eightTreesInARowUseEachGapHeightOfTheShuffledBagOnce() {
        // A bag of eight heights, with 90 and 990 each appearing twice. Each new tree takes the
        // next height from yposShuffled, and the queue is refilled and reshuffled once it is
        // empty. That is why it is empty after each set of eight, and why each round sorts back to
        // this bag.
        List<Float> bag = Arrays.asList(90f, 90f, 270f, 450f, 630f, 810f, 990f, 990f);
        Set<List<Float>> orders = new HashSet<>();
        for (int round = 0; round < 10; round++) {
            List<Float> gaps = new ArrayList<>();
            for (int i = 0; i < 8; i++) {
                DodgeTree tree = new DodgeTree();
                gaps.add(tree.collider.center.y);
                assertEquals("the trunk reaches the gap", tree.collider.center.y, tree.getHeight(), 0f);
                // The trunk's height equals the gap height and its y is half of that, so a gap at
                // 450 gives y 225.
                assertEquals(tree.collider.center.y / 2, tree.getY(), 0f);
            }
            assertTrue(DodgeTree.yposShuffled.isEmpty());
            orders.add(gaps);
            List<Float> sorted = new ArrayList<>(gaps);
            sorted.sort(null);
            assertEquals(bag, sorted);
        }
        assertTrue("shuffled", orders.size() > 1);
    }
}
