/*
 * A background cloud that drifts left at 100 units per second and jumps back to x 2040 once it
 * passes x -120, so the same clouds loop endlessly.
 */
package com.jg.spongeminds.halloweencoloring.flyer;

import com.jg.spongeminds.framework.DynamicGameObject;
import com.jg.spongeminds.framework.math.Vector2;

class Cloud extends DynamicGameObject {

    public Cloud(Vector2 position, float width, float height) {
        super(position, width, height);
        velocity.set(-100, 0);
    }

    @Override
    public void update(float deltaTime) {
        position.add(velocity.x * deltaTime, velocity.y * deltaTime);

        if (position.x < -120) {
            position.x = 2040;
        }
    }
}
