/*
 * Contract for a world: a per-frame update and touch handling.
 */
package com.jg.spongeminds.halloweencoloring.flyer;

import com.jg.spongeminds.framework.math.Vector2;

interface World {
    void update(float deltaTime);

    void onTouch(Vector2 touchPoint, int touchType);
}
