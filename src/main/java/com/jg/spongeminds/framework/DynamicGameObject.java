/*
 * Adds a velocity vector, starting at zero, to GameObject. Each constructor passes the position
 * and size on to GameObject and uses NONE when no aspect fix is given. No constructor changes the
 * velocity.
 */
package com.jg.spongeminds.framework;

import com.jg.spongeminds.framework.math.Vector2;

/**
 * GameObject with a velocity.
 */
public class DynamicGameObject extends GameObject {
    public final Vector2 velocity = new Vector2();

    public DynamicGameObject(float x, float y, float width, float height) {
        super(x, y, width, height, AspectFix.NONE);
    }

    public DynamicGameObject(Vector2 position, float width, float height) {
        this(position.x, position.y, width, height);
    }

    public DynamicGameObject(float x, float y, float width, float height, AspectFix fix) {
        super(x, y, width, height, fix);
    }
}
