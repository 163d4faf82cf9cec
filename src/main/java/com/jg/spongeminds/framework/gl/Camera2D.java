package com.jg.spongeminds.framework.gl;

import com.jg.spongeminds.framework.impl.GLGraphics;
import com.jg.spongeminds.framework.math.Vector2;

import javax.microedition.khronos.opengles.GL10;

/**
 * Orthographic camera showing a frustumWidth x frustumHeight area of the world, y pointing up.
 */
public class Camera2D {
    /** Centre of the visible area; starts at the frustum's centre. */
    public final Vector2 position;
    private final float frustumWidth;
    private final float frustumHeight;
    private final GLGraphics glGraphics;

    public Camera2D(GLGraphics glGraphics, float frustumWidth, float frustumHeight) {
        this.glGraphics = glGraphics;
        this.frustumWidth = frustumWidth;
        this.frustumHeight = frustumHeight;
        this.position = new Vector2(frustumWidth / 2, frustumHeight / 2);
    }

    /** Sets the viewport to the whole view and the projection to the camera's area. */
    public void setViewportAndMatrices() {
        GL10 gl = glGraphics.getGL();
        gl.glViewport(0, 0, glGraphics.getWidth(), glGraphics.getHeight());
        gl.glMatrixMode(GL10.GL_PROJECTION);
        gl.glLoadIdentity();
        gl.glOrthof(position.x - frustumWidth / 2,
                position.x + frustumWidth / 2,
                position.y - frustumHeight / 2,
                position.y + frustumHeight / 2,
                1, -1);
        gl.glMatrixMode(GL10.GL_MODELVIEW);
        gl.glLoadIdentity();
    }

    /** Converts a touch in view pixels (y down) to world units (y up), in place. */
    public void touchToWorld(Vector2 touch) {
        touch.x = (touch.x / glGraphics.getWidth()) * frustumWidth;
        touch.y = (1 - touch.y / glGraphics.getHeight()) * frustumHeight;
        touch.add(position.x, position.y).sub(frustumWidth / 2, frustumHeight / 2);
    }
}
