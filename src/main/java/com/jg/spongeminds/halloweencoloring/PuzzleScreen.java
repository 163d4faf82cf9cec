/*
 * A GL screen bound to the given game whose update, present, pause, resume and dispose hooks all
 * do nothing.
 */
package com.jg.spongeminds.halloweencoloring;

import com.jg.spongeminds.framework.impl.GLGame;
import com.jg.spongeminds.framework.impl.GLScreen;

public class PuzzleScreen extends GLScreen {

    public PuzzleScreen(GLGame game) {
        super(game);
    }

    @Override
    public void update(float deltaTime) {

    }

    @Override
    public void present(float deltaTime) {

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
