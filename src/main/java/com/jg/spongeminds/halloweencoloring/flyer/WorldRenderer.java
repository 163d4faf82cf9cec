/*
 * Draws a world using the SpriteBatcher the caller passes in.
 */
package com.jg.spongeminds.halloweencoloring.flyer;

import com.jg.spongeminds.framework.gl.SpriteBatcher;

interface WorldRenderer {
    void render(SpriteBatcher batcher);
}
