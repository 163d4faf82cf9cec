/*
 * Robolectric tests that drive GameButton, GameButtonSimple and GameButtonAnimated directly
 * through onTouch and update. Click listeners increment a shared counter. All geometry uses a 200
 * x 100 button centred on (100, 100), spanning x 0 to 200, so (100, 100) hits it and (400, 100)
 * misses. Buttons built from textures get their region from a DodgeTreeGame activity whose
 * onSurfaceCreated receives a stub GL10.
 */
package com.jg.spongeminds.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jg.spongeminds.framework.gl.Texture;
import com.jg.spongeminds.framework.gl.TextureRegion;
import com.jg.spongeminds.framework.math.Vector2;
import com.jg.spongeminds.halloweencoloring.flyer.DodgeTreeGame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.opengl.StubGL10;

/** Press, release inside = click, slide off = no click, drag, cancel, shrink and grow. */
@RunWith(RobolectricTestRunner.class)
public class GameButtonsTest {
    /**
     * Starts at 0 in each test, because JUnit makes a new instance for every test method.
     */
    int clicks;
    final Vector2 inside = new Vector2(100, 100);
    final Vector2 outside = new Vector2(400, 100);

    /** A 200 x 100 button centred on (100, 100). */
    GameButton gameButton() {
        return new GameButton(100, 100, 200, 100, () -> clicks++);
    }

    @Test
    public void gameButtonClicksOnAQuickReleaseInside() {
        GameButton button = gameButton();
        assertTrue(button.onTouch(inside, GameObject.TOUCH_DOWN));
        // Ten updates of 0.016 s, 0.16 s in all, let the press shrink settle at 90% of 200.
        for (int i = 0; i < 10; i++) button.update(0.016f);
        assertEquals("shrinks to 90%", 180f, button.getDrawWidth(), 0.01f);
        assertTrue(button.onTouch(inside, GameObject.TOUCH_UP));
        assertEquals(1, clicks);
        // After the release, the same ten updates restore the full width.
        for (int i = 0; i < 10; i++) button.update(0.016f);
        assertEquals("grows back", 200f, button.getDrawWidth(), 0.01f);
    }

    @Test
    public void gameButtonDoesNotClickAfterSlidingOffALongPressOrADrag() {
        GameButton button = gameButton();
        button.onTouch(inside, GameObject.TOUCH_DOWN);
        // Sliding outside ends the press: onTouch returns false and touched clears, so the later
        // UP gives no click.
        assertFalse(button.onTouch(outside, GameObject.TOUCH_DRAGGED));
        assertFalse(button.touched);
        assertFalse(button.onTouch(outside, GameObject.TOUCH_UP));

        button.onTouch(inside, GameObject.TOUCH_DOWN);
        // Moves the press start 600 back so the release counts as a long press, which the final
        // clicks check expects to give no click.
        button.touchStartTime -= 600;
        button.onTouch(inside, GameObject.TOUCH_UP);

        button.setDraggable(true);
        button.onTouch(inside, GameObject.TOUCH_DOWN);
        // (140, 100) is 40 from the press point, inside the 50-unit threshold, so no drag starts.
        // (160, 100) is 60 away and starts one.
        button.onTouch(new Vector2(140, 100), GameObject.TOUCH_DRAGGED);
        assertFalse("inside its 50-unit circle", button.isDragging);
        Vector2 away = new Vector2(160, 100);
        button.onTouch(away, GameObject.TOUCH_DRAGGED);
        assertTrue(button.isDragging);
        // While dragging, the button follows the touch, so its x becomes the finger's 160.
        assertEquals(160f, button.getX(), 0f);
        button.onTouch(away, GameObject.TOUCH_UP);
        assertEquals(0, clicks);
        assertFalse(button.isDragging);
    }

    @Test
    public void gameButtonSimpleClicksOnlyWhenPressedAndCancelBlocksDragPresses() {
        // GameButtonSimple with no textures, only the counting listener.
        GameButtonSimple button = new GameButtonSimple(100, 100, 200, 100, AspectFix.NONE, null, null, null,
                () -> clicks++);
        assertFalse("not pressed", button.onTouch(inside, GameObject.TOUCH_UP));
        assertEquals(0, clicks);

        button.onTouch(inside, GameObject.TOUCH_DOWN);
        // GameButtonSimple shrinks at once on DOWN, with no update needed: 95% of 200 x 100 gives
        // 190 x 95.
        assertEquals(190f, button.getDrawWidth(), 0.01f);
        assertEquals(95f, button.getDrawHeight(), 0.01f);
        button.onTouch(inside, GameObject.TOUCH_UP);
        assertEquals(1, clicks);
        assertTrue(button.clicked);
        // clicked lasts until the next update, which also restores full size.
        button.update(0.016f);
        assertFalse(button.clicked);
        assertEquals(200f, button.getDrawWidth(), 0.01f);

        button.onTouch(inside, GameObject.TOUCH_DOWN);
        // After CANCEL, dragging over the button does not press it again; only a fresh DOWN does.
        button.onTouch(inside, GameObject.TOUCH_CANCEL);
        assertFalse(button.touched);
        button.onTouch(inside, GameObject.TOUCH_DRAGGED);
        assertFalse("a cancel blocks pressing by drag", button.touched);
        button.onTouch(inside, GameObject.TOUCH_DOWN);
        assertTrue(button.touched);
        assertFalse(button.onTouch(outside, GameObject.TOUCH_DRAGGED));
        assertFalse("slid off", button.touched);
    }

    /** A 200 x 100 region of a texture loaded by the GL game. */
    static TextureRegion region() {
        // The stub GL is handed over as if the render thread had created a surface, so the Texture
        // below can load puzzle_home.png through the game.
        DodgeTreeGame game = Robolectric.buildActivity(DodgeTreeGame.class).setup().get();
        game.onSurfaceCreated(StubGL10.create(), null);
        return new TextureRegion(new Texture(game, "puzzle_home.png", false), 0, 0, 200, 100);
    }

    @Test
    public void buttonsBuiltWithoutAListenerAreReleasedWithoutAClickCall() {
        // Both buttons are built with null listeners: the release is still reported as handled and
        // ends the press, without calling anything.
        GameButtonSimple simple = new GameButtonSimple(100, 100, AspectFix.NONE, 1f, region(), null, null);
        simple.onTouch(inside, GameObject.TOUCH_DOWN);
        assertTrue(simple.onTouch(inside, GameObject.TOUCH_UP));
        assertTrue(simple.clicked);

        GameButton button = new GameButton(100, 100, 200, 100, AspectFix.NONE, Edge.NONE, null, null);
        button.onTouch(inside, GameObject.TOUCH_DOWN);
        assertTrue(button.onTouch(inside, GameObject.TOUCH_UP));
        assertFalse(button.touched);
    }

    @Test
    public void gameButtonAnimatedClicksOnceWhenGrownBack() {
        GameButtonAnimated button = new GameButtonAnimated(100, 100, AspectFix.NONE, region(), null, null, null,
                () -> clicks++);

        button.onTouch(inside, GameObject.TOUCH_DOWN);
        // GameButtonAnimated clicks only after it has grown back, not on release, and clicks only
        // once.
        for (int i = 0; i < 10; i++) button.update(0.016f);
        assertEquals(180f, button.getDrawWidth(), 0.01f);
        button.onTouch(inside, GameObject.TOUCH_UP);
        button.update(0.016f);
        assertEquals("not before it has grown back", 0, clicks);
        for (int i = 0; i < 10; i++) button.update(0.016f);
        assertEquals(200f, button.getDrawWidth(), 0.01f);
        assertEquals(1, clicks);
    }
}
