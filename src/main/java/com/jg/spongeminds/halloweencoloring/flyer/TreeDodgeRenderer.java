/*
 * Draws one frame of the tree-dodge world in a single sprite batch on the flyer atlas. Drawing
 * goes back to front: moon, clouds, trees, bird, then the state overlays and the score counter.
 * The renderer only reads the world, so every position comes from the objects' own update.
 */
package com.jg.spongeminds.halloweencoloring.flyer;

import com.jg.spongeminds.framework.gl.SpriteBatcher;
import com.jg.spongeminds.framework.impl.GLGame;

class TreeDodgeRenderer implements WorldRenderer {
    TreeDodgeWorld world;

    public TreeDodgeRenderer(TreeDodgeWorld world) {
        this.world = world;
    }

    @Override
    public void render(SpriteBatcher batcher) {
        batcher.beginBatch(FlyerAssets.texture);

        batcher.drawSprite(600, 540, 1200, GLGame.ASPECT_RATIO_MOD * 1200, FlyerAssets.moon);

        for (Cloud cloud : world.clouds)
            batcher.drawSprite(cloud.getX(), cloud.getY(), cloud.getWidth(), cloud.getHeight(), FlyerAssets.cloud);

        for (DodgeTree tree : world.trees) {
            // The trunk is the black swatch stretched to the tree's size. The 360 px bush is
            // centred on the collider, which marks the gap.
            batcher.drawSprite(tree.getX(), tree.getY(), tree.getWidth(), tree.getHeight(), FlyerAssets.clrBlack);
            batcher.drawSprite(tree.collider.center.x, tree.collider.center.y, 360, 360, FlyerAssets.bush);
        }

        batcher.drawSprite(world.bird.getX(), world.bird.getY(), world.bird.getWidth(), world.bird.getHeight(), world.bird.getSprite());

        if (world.gameState == TreeDodgeWorld.GameState.READY) {
            batcher.drawSprite(960, 540, 360, 60, FlyerAssets.tapToStart);
        }

        // The restart banner shows in both GAMEOVER and RESTART.
        if (world.gameState == TreeDodgeWorld.GameState.GAMEOVER ||
                world.gameState == TreeDodgeWorld.GameState.RESTART) {
            batcher.drawSprite(960, 540, 540, 90, FlyerAssets.restart);
        }

        // The counter is concatenated into a string and drawn with the digit glyphs from
        // mapLetters, centred at (1740, 880).
        batcher.drawTextCenterAlign(1740, 880, FlyerAssets.mapLetters, 2f, "" + world.counter, 2f);
        batcher.endBatch();

    }
}
