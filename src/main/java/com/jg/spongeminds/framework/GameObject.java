package com.jg.spongeminds.framework;

import com.jg.spongeminds.framework.math.Rectangle;
import com.jg.spongeminds.framework.math.Vector2;

/**
 * Object placed by its centre, with a hit box of its size for touches.
 */
public class GameObject {
    public static final int TOUCH_DOWN = Input.TouchEvent.TOUCH_DOWN;
    public static final int TOUCH_UP = Input.TouchEvent.TOUCH_UP;
    public static final int TOUCH_DRAGGED = Input.TouchEvent.TOUCH_DRAGGED;
    public static final int TOUCH_CANCEL = 3;

    /** Width and height of an object. */
    public static class Dimensions {
        public float width, height;

        public void setSize(float width, float height) {
            this.width = width;
            this.height = height;
        }
    }

    /** The centre. */
    public Vector2 position;
    /** Centred on position, width x height. */
    public Rectangle hitBox;
    public final Dimensions dimensions = new Dimensions();
    /** width / height */
    public float aspectRatio;

    public GameObject(float x, float y, float width, float height, AspectFix fix) {
        this(x, y, width, height, fix, Edge.NONE);
    }

    /**
     * NONE is the only AspectFix and Edge, so the size and position are used as given (edge may be
     * null).
     */
    public GameObject(float x, float y, float width, float height, AspectFix fix, Edge edge) {
        position = new Vector2(x, y);
        hitBox = new Rectangle(position, width, height);
        dimensions.setSize(width, height);
        aspectRatio = width / height;
    }

    public void update(float deltaTime) {
    }

    public float getX() {
        return position.x;
    }

    public float getY() {
        return position.y;
    }

    public float getWidth() {
        return dimensions.width;
    }

    public float getHeight() {
        return dimensions.height;
    }

    /** Moves the centre and the hit box with it. */
    public void setPosition(Vector2 p) {
        position.set(p);
        hitBox.setPosition(p.x, p.y);
    }
}
