/*
 * Runs the tree-dodge game on a GL screen. Each update first handles touches: the camera maps each
 * one into world coordinates, the home button gets it first, and only a touch-down it does not
 * claim goes to the world. The world then advances. Each present clears the frame, lets the
 * renderer draw the world, and then draws the home button over it with the same batcher. The
 * constructor builds one world and gives that same object to the renderer, so the renderer draws
 * whatever state update left.
 */
package com.jg.spongeminds.halloweencoloring.flyer;

import com.jg.spongeminds.framework.GameButton;
import com.jg.spongeminds.framework.Input;
import com.jg.spongeminds.framework.gl.Camera2D;
import com.jg.spongeminds.framework.gl.SpriteBatcher;
import com.jg.spongeminds.framework.impl.GLGame;
import com.jg.spongeminds.framework.impl.GLScreen;
import com.jg.spongeminds.framework.math.Vector2;
import com.jg.toolbox.Logg;

import java.util.List;

import javax.microedition.khronos.opengles.GL10;

class TreeDodgeScreen extends GLScreen {
	static final String TAG = "TreeDodgeScreen";

	Camera2D cam;
	SpriteBatcher batcher;
	Vector2 touchPoint;
	GameButton btnHome;

    TreeDodgeWorld world;
    TreeDodgeRenderer renderer;

	public TreeDodgeScreen(GLGame game) {
		super(game);
		Logg.log(TAG, "Constructor");
		cam = new Camera2D(glGraphics, GLGame.GAME_WIDTH, GLGame.GAME_HEIGHT);
		batcher = new SpriteBatcher(glGraphics, 100);
		touchPoint = new Vector2();
        btnHome = new GameButton(60.0f, GLGame.GAME_HEIGHT - 60.0f, 120.0f, 120.0f, new GameButton.OnClickListener() {

			@Override
			public void onClick() {
				glGame.finish();
			}
		});

        world = new TreeDodgeWorld();
        renderer = new TreeDodgeRenderer(world);
	}

	@Override
	public void update(float deltaTime) {
		// Touches are handled before the world steps, so a tap changes the world in the same frame
		// it arrives.
		updateTouches();
		world.update(deltaTime);
	}

	void updateTouches() {
		List<Input.TouchEvent> touchEvents = game.getInput().getTouchEvents();
		if (touchEvents.isEmpty())	{
			return;
		}

		int len = touchEvents.size();
		for (int i = 0; i < len; i++) {
			Input.TouchEvent event = touchEvents.get(i);
			touchPoint.set(event.x, event.y);
			cam.touchToWorld(touchPoint);
			// If the button's onTouch returns true, it has taken the event and the world never
			// sees it.
			if(!btnHome.onTouch(touchPoint, event.type)) {
				// only touch-down events reach the world
				if(event.type == Input.TouchEvent.TOUCH_DOWN) {
					world.onTouch(touchPoint, event.type);
				}
			}
		}
	}

	@Override
	public void present(float deltaTime) {
		// Setup
		cam.setViewportAndMatrices();
		GL10 gl = glGraphics.getGL();
		gl.glClearColor(0.2f, 0, 1.0f, 1);
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		// The world and the button are both drawn as textured sprites, so texturing must be on
		// before either batch is drawn.
		gl.glEnable(GL10.GL_TEXTURE_2D);
        gl.glEnable(GL10.GL_BLEND);
        // This is premultiplied-alpha blending: the source colour is added as it is, and the
        // destination is scaled by one minus the source alpha.
        gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);

		// Draw World
        renderer.render(batcher);

		// Draw UI
        batcher.beginBatch(FlyerAssets.texture);
        batcher.drawSprite(btnHome.getX(), btnHome.getY(), btnHome.getWidth(), btnHome.getHeight(), FlyerAssets.home);
        batcher.endBatch();

		// Blending is turned off after each frame, and the next present turns it back on before
		// drawing.
		gl.glDisable(GL10.GL_BLEND);
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	@Override
	public void dispose() {
	}
}
