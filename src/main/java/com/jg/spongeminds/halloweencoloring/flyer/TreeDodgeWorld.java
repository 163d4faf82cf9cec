/*
 * Holds the tree-dodge game as a state machine. The first touch-down moves it from READY to
 * RUNNING. While running, trees spawn on a timer and move, each tree the bird passes adds one to
 * counter, and any overlap between the bird and a tree switches to GAMEOVER. GAMEOVER waits for
 * more than 2 of accumulated deltaTime and then switches to RESTART, where the next touch calls
 * newGame and goes back to READY. Clouds move in READY and RUNNING but freeze in the later states.
 */
package com.jg.spongeminds.halloweencoloring.flyer;

import com.jg.spongeminds.framework.Input;
import com.jg.spongeminds.framework.math.OverlapTester;
import com.jg.spongeminds.framework.math.Vector2;
import com.jg.toolbox.Logg;

import java.util.ArrayList;
import java.util.List;

class TreeDodgeWorld implements World{
    enum GameState {
        READY, RUNNING, GAMEOVER, RESTART
    }

    GameState gameState = GameState.READY;

    List<DodgeTree> trees;
    List<DodgeTree> deadTrees;
    List<Cloud> clouds;
    Bird bird;

    float treeTimer = 0;
    int counter = 0;
    /**
     * Set on a collision; newGame does not clear it.
     */
    boolean gameover = false;
    float gameoverDelay = 0;

    public TreeDodgeWorld() {
        trees = new ArrayList<DodgeTree>();
        deadTrees = new ArrayList<DodgeTree>();

        clouds = new ArrayList<Cloud>();
        clouds.add(new Cloud(new Vector2(300, 800), 240, 240));
        clouds.add(new Cloud(new Vector2(700, 500), 240, 240));
        clouds.add(new Cloud(new Vector2(1200, 240), 240, 240));
        clouds.add(new Cloud(new Vector2(1700, 740), 240, 240));

        bird = new Bird();
    }

    @Override
    public void update(float deltaTime) {
        switch (gameState) {
            case READY:
                bird.update(deltaTime);
                // The bird is updated but then forced back to idle, so it stays idle until the
                // first tap.
                bird.state = Bird.BIRD_STATE_IDLE;
                updateClouds(deltaTime);
                break;

            case RUNNING:
                updateTrees(deltaTime);
                updateClouds(deltaTime);
                bird.update(deltaTime);
                checkCollision();
                break;

            case GAMEOVER:
                gameoverDelay += deltaTime;
                // Touches are ignored during GAMEOVER, so this delay cannot be skipped. Resetting
                // the delay to 0 lets the next game over wait the full time again.
                if(gameoverDelay > 2) {
                    gameState = GameState.RESTART;
                    gameoverDelay = 0;
                }
                break;

            case RESTART:
                break;
        }
    }

    @Override
    public void onTouch(Vector2 touchPoint, int touchType) {
        switch (gameState) {
            case READY:
                if(touchType == Input.TouchEvent.TOUCH_DOWN) {
                    setGameState(GameState.RUNNING);
                    bird.fly();
                }
                break;

            case RUNNING:
                if(touchType == Input.TouchEvent.TOUCH_DOWN) {
                    bird.fly();
                }
                break;

            case RESTART:
                // Any touch type restarts here; the screen forwards only touch-down events.
                newGame();
        }
    }

    //Switch on the "to" state of the new game state
    void setGameState(GameState state) {
        // Setting the state it already has does nothing.
        if(gameState != state) {
            gameState = state;
            switch(gameState) {
                case GAMEOVER:
                    break;

                case READY:
                    break;
            }
        }
    }

    void updateClouds(float deltaTime) {
        for (Cloud cloud : clouds) { cloud.update(deltaTime); }
    }

    void updateTrees(float deltaTime) {
        // treeTimer starts at 0, so the first tree spawns on the first running frame and the timer
        // becomes 1. Later frames subtract deltaTime until it reaches 0 or below, and the
        // following frame spawns the next tree. At a deltaTime of 0.25 that gives one spawn frame
        // and then four decrement frames per tree.
        if(treeTimer <= 0f) {
            treeTimer = 1f;
            trees.add(new DodgeTree());
        } else {
            treeTimer -= deltaTime;
        }

        for(DodgeTree tree : trees) {
            tree.update(deltaTime);
            // A tree counts once it is fully past the bird. For example, with the bird at x 400
            // and a collider width of 100, it counts when its x drops below 300. The counted flag
            // makes sure it scores only once.
            if(!tree.counted && tree.getX() < bird.getX() - tree.collider.width) {
                tree.counted = true;
                counter++;
            }
            // Dead trees are collected and removed after the loop, because removing from an
            // ArrayList inside a for-each throws ConcurrentModificationException.
            if(tree.dead) deadTrees.add(tree);
        }
        trees.removeAll(deadTrees);
        deadTrees.clear();
    }

    void checkCollision() {
        for(DodgeTree tree : trees) {
            // The bird's collider is tested against each live tree's collider.
            if(OverlapTester.overlapCircleRectangle(bird.collider, tree.collider)) {
                Logg.log("TreeDodgeWorld", "collided");
                gameover = true;
                setGameState(GameState.GAMEOVER);
                FlyerAssets.sndHitBush.play(1);
            }
        }
    }

    void newGame() {
        // TREE_VELOCITY is a static on DodgeTree, so it is shared by every tree and has to be
        // reset here for the speed to start over. The clouds and the bird are not reset.
        DodgeTree.TREE_VELOCITY = DodgeTree.START_TREE_VELOCITY;
        trees.clear();
        deadTrees.clear();
        counter = 0;
        treeTimer = 0f;
        setGameState(GameState.READY);
    }
}
