/*
 * Helpers for view animation. Both overloads set the animation's start offset, zero by default,
 * and then start it on the view.
 */
package com.jg.toolbox;

import android.view.View;
import android.view.animation.Animation;

public class ToolBox {

    public static void animateView(View view, Animation animation) {
        animateView(view, animation, 0);
    }

    /**
     * Starts the animation on the view after startOffset milliseconds.
     */
    public static void animateView(View view, Animation animation, int startOffset) {
        animation.setStartOffset(startOffset);
        view.startAnimation(animation);
    }
}
