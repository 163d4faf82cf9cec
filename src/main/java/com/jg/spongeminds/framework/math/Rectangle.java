package com.jg.spongeminds.framework.math;

/**
 * Axis-aligned rectangle kept both by its centre and its lower left corner.
 */
public class Rectangle {
    public final Vector2 center;
    public final Vector2 lowerLeft;
    public float width, height;

    /** The centre is copied. */
    public Rectangle(Vector2 center, float width, float height) {
        this.center = new Vector2(center);
        this.lowerLeft = new Vector2(center.x - width / 2, center.y - height / 2);
        this.width = width;
        this.height = height;
    }

    /** Moves the centre to (x, y). */
    public void setPosition(float x, float y) {
        center.set(x, y);
        lowerLeft.set(x - width / 2, y - height / 2);
    }
}
