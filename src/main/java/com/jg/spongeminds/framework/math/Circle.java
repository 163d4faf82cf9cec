/*
 * Mutable circle for overlap tests: a centre vector owned by the circle, plus a radius.
 */
package com.jg.spongeminds.framework.math;

public class Circle {
    public final Vector2 center = new Vector2();
    public float radius;

    /** A circle centred on (0, 0). */
    public Circle(float radius) {
        this.radius = radius;
    }

    public Circle(float x, float y, float radius) {
        this.center.set(x, y);
        this.radius = radius;
    }

    public void setCenter(float x, float y) {
        center.set(x, y);
    }

    /**
     * Copies the coordinates, so later changes to the argument do not move this circle.
     */
    public void setCenter(Vector2 center) {
        this.center.set(center);
    }
}
