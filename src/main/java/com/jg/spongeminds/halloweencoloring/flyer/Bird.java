/*
 * Models the player's bird as a small state machine (idle, jump, fall, hit, sick) that update
 * advances each frame. update also cycles the wing animation and keeps the bird inside the
 * vertical play area. fly and hit are input events that set velocity and state. getSprite picks a
 * frame from keyFrame and the sick flag, and collider follows the position for hit tests.
 */
package com.jg.spongeminds.halloweencoloring.flyer;

import com.jg.spongeminds.framework.DynamicGameObject;
import com.jg.spongeminds.framework.gl.TextureRegion;
import com.jg.spongeminds.framework.impl.GLGame;
import com.jg.spongeminds.framework.math.Circle;

class Bird extends DynamicGameObject {
    /**
     * Sickness is tracked apart from state. It turns on in hit and turns off when SICK ends after
     * sickTime or when ateCorrectLetter runs.
     */
    boolean isSick = false;

    public static final int BIRD_STATE_JUMP = 0;
    public static final int BIRD_STATE_FALL = 1;
    public static final int BIRD_STATE_HIT = 2;
    public static final int BIRD_STATE_IDLE = 3;
    public static final int BIRD_STATE_SICK = 4;

    int state = BIRD_STATE_IDLE;
    float stateTime = 0;
    public float flyingTime = 0;
    int keyFrame = 0;
    float frameSpeed = .05f;
    float sickTime = 10f;
    boolean isAscending = false;

    final float GRAVITY = -40;
    final float JUMP_VELOCITY = 15;
    final float COLLIDER_RADIUS = 45;
    Circle collider;

    public Bird() {
        super(600, 540, 240, 240);
        collider = new Circle(COLLIDER_RADIUS);
    }

    @Override
    public void update(float deltaTime) {
        flyingTime += deltaTime;

        // With frameSpeed 0.05 this is a 0.3 s back-and-forth wing cycle: frames 0, 1, 2, 3, 2, 1,
        // each held for 0.05 s, before flyingTime wraps to zero.
        if (flyingTime < frameSpeed) {
            keyFrame = 0;
        } else if (flyingTime < 2 * frameSpeed) {
            keyFrame = 1;
        } else if (flyingTime < 3 * frameSpeed) {
            keyFrame = 2;
        } else if (flyingTime < 4 * frameSpeed) {
            keyFrame = 3;
        } else if (flyingTime < 5 * frameSpeed) {
            keyFrame = 2;
        } else if (flyingTime < 6 * frameSpeed) {
            keyFrame = 1;
        }

        if (flyingTime > 6 * frameSpeed) {
            flyingTime = 0;
            keyFrame = 0;
        }

        if (state != BIRD_STATE_IDLE) {
            // velocity.y is added to position without deltaTime, so it acts as a displacement per
            // update. With deltaTime 1/60, gravity lowers it by about 0.67 each frame, and a jump
            // of 15 rises 15 units on its first frame.
            velocity.add(0, GRAVITY * deltaTime);
            position.add(0, velocity.y);
        }

        switch (state) {
            case BIRD_STATE_IDLE:
                position.y = 540;
                break;

            case BIRD_STATE_FALL:
                break;

            case BIRD_STATE_JUMP:
                // JUMP lasts only until stateTime passes 0.05 s. After that the state is FALL, but
                // the upward velocity keeps lifting the bird until gravity turns it.
                if (stateTime > frameSpeed) state = BIRD_STATE_FALL;
                break;

            case BIRD_STATE_HIT:
                // The hit fall ends at y 100 or below. The clamp to 80 further down ensures the
                // bird gets there, and SICK then starts its own timer.
                if (position.y <= 100) {
                    state = BIRD_STATE_SICK;
                    stateTime = 0;
                }
                break;

            case BIRD_STATE_SICK:
                if (stateTime > sickTime) {
                    state = BIRD_STATE_FALL;
                    stateTime = 0;
                    isSick = false;
                }
                break;
        }

        //keep the bird inside the screen
        if (position.y > GLGame.GAME_HEIGHT - COLLIDER_RADIUS) {
            state = BIRD_STATE_FALL;
            velocity.set(0, 0);
            position.y = GLGame.GAME_HEIGHT - COLLIDER_RADIUS;
        }
        if (position.y < 80) {
            position.y = 80;
        }

        collider.setCenter(position.x, position.y);
        // This runs after the switch, so a state entered this frame starts with this frame's
        // deltaTime already counted.
        stateTime += deltaTime;
    }

    public void fly() {
        if (state == BIRD_STATE_HIT) return; //can't fly
        // A sick bird gets half the lift, 7.5, and keeps its current state instead of entering
        // JUMP.
        velocity.set(0, isSick ? JUMP_VELOCITY / 2 : JUMP_VELOCITY);
        FlyerAssets.sndWings.play(1f);

        //a sick bird only gets the weaker jump
        if (isSick) return;

        state = BIRD_STATE_JUMP;
        stateTime = 0;
    }

    public void hit() {
        // Sends the bird downward at full jump speed, and fly has no effect until HIT ends at y
        // 100.
        velocity.set(0, -JUMP_VELOCITY);
        state = BIRD_STATE_HIT;
        stateTime = 0;
        isSick = true;
        FlyerAssets.sndSickfall.play(1f);
    }

    public void ateCorrectLetter() {
        if (isSick)
            FlyerAssets.sndCured.play(.3f);
        isSick = false;
        FlyerAssets.sndAppleCrunch.play(.7f);
    }

    public TextureRegion getSprite() {
        if (isSick) {
            if (keyFrame == 0) return FlyerAssets.birdsick0;
            if (keyFrame == 1) return FlyerAssets.birdsick1;
            if (keyFrame == 2) return FlyerAssets.birdsick2;
            // Any keyFrame other than 0 to 2 maps to the fourth frame.
            return FlyerAssets.birdsick3;
        } else {
            if (keyFrame == 0) return FlyerAssets.bird0;
            if (keyFrame == 1) return FlyerAssets.bird1;
            if (keyFrame == 2) return FlyerAssets.bird2;
            return FlyerAssets.bird3;
        }
    }

}
