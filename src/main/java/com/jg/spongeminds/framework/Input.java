package com.jg.spongeminds.framework;

import android.view.KeyEvent;

import java.util.List;

/**
 * Touch and key events buffered since the last call.
 */
public interface Input {

    /** A touch in frame-buffer (or view) pixels, y pointing down. */
    public static class TouchEvent {
        public static final int TOUCH_DOWN = 0;
        public static final int TOUCH_UP = 1;
        public static final int TOUCH_DRAGGED = 2;

        public int type;
        public int x, y;
    }

    List<TouchEvent> getTouchEvents();

    List<KeyEvent> getKeyEvents();
}
