/*
 * Keeps a TextView filled with ad, connectivity and OpenGL view sizing values from a GLGame while
 * RunConfig.SHOW_DEBUG_WINDOW is true, then removes it. A background loop posts a UI-thread
 * refresh every 500 ms. An interrupt only skips the sleep. When the flag clears, one final posted
 * task detaches the view from its parent.
 */
package com.jg.toolbox;

import android.view.ViewGroup;
import android.widget.TextView;

import com.jg.spongeminds.framework.impl.GLGame;

class DebugWindow$2
implements Runnable {
    final GLGame glGame;
    final TextView debugWindow;
    final ViewGroup parent;

    /**
     * The glGame reference supplies both the UI thread for posting and the glView whose size is
     * shown.
     */
    DebugWindow$2(GLGame glGame, TextView textView, ViewGroup viewGroup) {
        this.glGame = glGame;
        this.debugWindow = textView;
        this.parent = viewGroup;
    }

    public void run() {
        // The flag is checked before each pass, so turning it off stops refreshes within about one
        // sleep.
        while (RunConfig.SHOW_DEBUG_WINDOW) {
            try {
                glGame.runOnUiThread(new Runnable(){

                    public void run() {
                        // glView width and height are read on the UI thread and are 0 until the
                        // view has been laid out. The aspect and resolution values come from
                        // GLGame statics.
                        String text = "DEVELOPER_MODE = false\n" + "AMAZON_BUILD = false\n" + "USER_ACCESS = " + RunConfig.USER_ACCESS + "\n" + "CONNECTED = " + InternetConnectionObserver.CONNECTED + "\n" + "BILLING_ENABLED = true\n" + "ACKNOWLEDGE_INAPP = true\n" + "ACKNOWLEDGE_SUBS = false\n" + "ADS_ENABLED = true\n" + "MOBILE_ADS_INITIALIZED = " + RunConfig.ADS_INITIALIZED + "\n" + "CHARTBOOST_INITIALIZED = " + RunConfig.ADS_CHARTBOOST_INITIALIZED + "\n" + "TEST_ADS_ENABLED = false\n" + "isTimeForAd = " + AdTool.isTimeForAd() + "\n" + "GL_VIEW_SURFACE_CHANGE = " + GLGame.GL_VIEW_SURFACE_CHANGE + "\n" + "GL_VIEW_ASPECT_RATIO = " + GLGame.GL_VIEW_ASPECT_RATIO + "\n" + "GAME_ASPECT_RATIO =" + GLGame.GAME_ASPECT_RATIO + "\n" + "ASPECT_RATIO_MOD =" + GLGame.ASPECT_RATIO_MOD + "\n" + "GAME_RES w=" + GLGame.GAME_WIDTH + " h=" + GLGame.GAME_HEIGHT + "\n" + "GLView w= " + glGame.glView.getWidth() + " h=" + glGame.glView.getHeight();
                        debugWindow.setText(text);
                    }
                });
                Thread.sleep(500);
                continue;
            }
            catch (InterruptedException interruptedException) {
            }
        }
        // Removal is posted only once, after the loop ends.
        glGame.runOnUiThread(new Runnable(){

            public void run() {
                parent.removeView(debugWindow);
            }
        });
    }
}
