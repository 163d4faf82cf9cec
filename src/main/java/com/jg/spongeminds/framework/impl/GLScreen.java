/*
 * Base for screens of a GLGame. It keeps the game, cast to GLGame, and that game's GLGraphics from
 * construction on.
 */
package com.jg.spongeminds.framework.impl;

import com.jg.spongeminds.framework.Game;
import com.jg.spongeminds.framework.Screen;

/**
 * Screen of a GLGame.
 */
public abstract class GLScreen extends Screen {
    protected final GLGame glGame;
    protected final GLGraphics glGraphics;

    public GLScreen(Game game) {
        super(game);
        // A game that is not a GLGame fails here with a ClassCastException.
        glGame = (GLGame) game;
        glGraphics = glGame.getGLGraphics();
    }
}
