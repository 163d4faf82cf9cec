/*
 * Runs the tree-dodge game on a 1920 by 1080 virtual area and starts it on TreeDodgeScreen. The
 * first surface creation loads all flyer assets. Each later creation only calls reload, which
 * leaves the sounds, regions and maps from the first load in place.
 */
package com.jg.spongeminds.halloweencoloring.flyer;

import com.jg.spongeminds.framework.Screen;
import com.jg.spongeminds.framework.impl.GLGame;
import com.jg.toolbox.Logg;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class DodgeTreeGame extends GLGame {
    boolean firstTimeCreate = true;
    public static final String TAG = "FlyerGame";

    public DodgeTreeGame() {
        super(1920f, 1080f);
    }

    @Override
    public Screen getStartScreen() {
        return new TreeDodgeScreen(this);
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        super.onSurfaceCreated(gl, config);
        Logg.log(TAG, "onSurfaceCreated");
        if (firstTimeCreate) {
            FlyerAssets.load(this);
            firstTimeCreate = false;
        } else {
            FlyerAssets.reload(this);
        }
    }

    @Override
    public boolean isForcedSingleTouchGame() {
        return true;
    }
}
