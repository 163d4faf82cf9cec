package com.jg.spongeminds.framework.math;

public class OverlapTester {

    /**
     * True when the point of the rectangle closest to the circle's centre lies within the radius.
     */
    public static boolean overlapCircleRectangle(Circle c, Rectangle r) {
        float closestX = Math.max(r.lowerLeft.x, Math.min(c.center.x, r.lowerLeft.x + r.width));
        float closestY = Math.max(r.lowerLeft.y, Math.min(c.center.y, r.lowerLeft.y + r.height));
        return distSquared(c.center, closestX, closestY) <= c.radius * c.radius;
    }

    /** Edges count as inside. */
    public static boolean pointInRectangle(Rectangle r, Vector2 p) {
        return r.lowerLeft.x <= p.x && p.x <= r.lowerLeft.x + r.width
                && r.lowerLeft.y <= p.y && p.y <= r.lowerLeft.y + r.height;
    }

    /** A point on the circle counts as inside. */
    public static boolean pointInCircle(Circle c, Vector2 p) {
        return distSquared(c.center, p.x, p.y) <= c.radius * c.radius;
    }

    private static float distSquared(Vector2 a, float x, float y) {
        float dx = a.x - x;
        float dy = a.y - y;
        return dx * dx + dy * dy;
    }
}
