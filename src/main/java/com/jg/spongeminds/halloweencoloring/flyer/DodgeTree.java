/*
 * A tree obstacle that scrolls from right to left: a thin trunk drawn from the bottom up to a gap
 * height, plus a square collider at that height where the bush sits. Gap heights come from a
 * static bag shared by all trees, so successive trees use each of eight shuffled heights once
 * before the bag is refilled. dead becomes true once the tree is far past the left edge.
 */
package com.jg.spongeminds.halloweencoloring.flyer;

import com.jg.spongeminds.framework.DynamicGameObject;
import com.jg.spongeminds.framework.math.Circle;
import com.jg.spongeminds.framework.math.Rectangle;
import com.jg.spongeminds.framework.math.Vector2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;

class DodgeTree extends DynamicGameObject {

    static final float TREE_STROKE_WIDTH = 10f;

    static float BRANCH_OFFSET = 50;
    static float BRANCH_LENGTH = 120;

    static final float TREE_WIDTH = 30;
    static final float BRANCH_THICKNESS = 30;

    static float START_TREE_VELOCITY = 300;
    /**
     * Static and shared, so changing it changes the speed of every tree at once.
     */
    static float TREE_VELOCITY = 300;
    static float TREE_GAP = 120f;
    static float COLLIDER_RADIUS = 80;

    List<Circle> colliders;
    Rectangle collider;
    boolean dead = false;
    boolean counted = false;
    Random rand = new Random();

    /**
     * These are the eight candidate gap heights. 90 and 990 appear twice, so each comes up twice
     * per cycle.
     */
    static List<Float> ypos = Arrays.asList(
            90f,
            90f,
            270f,
            450f,
            630f,
            810f,
            990f,
            990f
    );
    static List<Float> yposShuffled = new ArrayList<>();


    public DodgeTree() {
        super(new Vector2(2250, 540), TREE_WIDTH, 0);

        // The bag is refilled only when empty, so all eight entries are used before the next
        // shuffle.
        if (yposShuffled.isEmpty()) {
            Collections.shuffle(ypos);
            yposShuffled.addAll(ypos);
        }

        //take the next height from the shuffled list
        collider = new Rectangle(new Vector2(1980, yposShuffled.remove(0)), TREE_GAP, TREE_GAP);
        // The trunk runs from y 0 up to the gap height. For a gap at 450, the trunk is centred at
        // 225 with height 450.
        position.y = collider.center.y / 2f;
        dimensions.setSize(TREE_WIDTH, collider.center.y);

        colliders = new ArrayList<>();
        initColliders();
    }

    @Override
    public void update(float deltaTime) {
        position.sub(TREE_VELOCITY * deltaTime, 0);
        if (position.x < -550) {
            dead = true;
        }

        // The collider keeps its height and takes the trunk's x from the first update on, in place
        // of its starting x of 1980.
        collider.setPosition(position.x, collider.center.y);
    }

    void initColliders() {
        //only one collider
        Collections.shuffle(ypos);
        colliders.add(new Circle(0, ypos.get(0), COLLIDER_RADIUS));
    }
}
