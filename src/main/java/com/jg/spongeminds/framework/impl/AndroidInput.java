/*
 * Collects touch and key events from one view's listeners into two lists, which the getters hand
 * out and empty. The touch callback, the key callback and the getters all lock on this object, so
 * the listeners and a reader on another thread can share the lists. Each event is returned once.
 */
package com.jg.spongeminds.framework.impl;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.jg.spongeminds.framework.Input;

import java.util.ArrayList;
import java.util.List;

/**
 * Buffers the touches and keys of a view until the game asks for them. Touch positions are
 * multiplied by scaleX and scaleY.
 */
public class AndroidInput implements Input, View.OnTouchListener, View.OnKeyListener {
    private final float scaleX;
    private final float scaleY;
    private final boolean singleTouch;
    private final List<TouchEvent> touchEventsBuffer = new ArrayList<>();
    private final List<KeyEvent> keyEventsBuffer = new ArrayList<>();

    /**
     * @param singleTouch report only the pointer at index 0
     */
    public AndroidInput(View view, float scaleX, float scaleY, boolean singleTouch) {
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        this.singleTouch = singleTouch;
        view.setOnTouchListener(this);
        view.setOnKeyListener(this);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
    }

    @Override
    public synchronized boolean onTouch(View v, MotionEvent event) {
        // Down and up report only the pointer that changed; a cancel is reported as an up at that
        // pointer's position; a move reports every pointer still down.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                addTouch(event, event.getActionIndex(), TouchEvent.TOUCH_DOWN);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_CANCEL:
                addTouch(event, event.getActionIndex(), TouchEvent.TOUCH_UP);
                break;
            case MotionEvent.ACTION_MOVE:
                for (int i = 0; i < event.getPointerCount(); i++)
                    addTouch(event, i, TouchEvent.TOUCH_DRAGGED);
                break;
        }
        return true;
    }

    private void addTouch(MotionEvent event, int pointerIndex, int type) {
        // The filter goes by pointer index, not id, so after the first finger lifts, the finger
        // that moves into index 0 is reported.
        if (singleTouch && pointerIndex != 0)
            return;
        TouchEvent touchEvent = new TouchEvent();
        touchEvent.type = type;
        // Scaled, then truncated toward zero: a value of 100.9 after scaling is stored as 100.
        touchEvent.x = (int) (event.getX(pointerIndex) * scaleX);
        touchEvent.y = (int) (event.getY(pointerIndex) * scaleY);
        touchEventsBuffer.add(touchEvent);
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Returning false in both cases leaves the key for other handlers; ACTION_MULTIPLE events
        // are not kept.
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
            return false;
        synchronized (this) {
            keyEventsBuffer.add(event);
        }
        return false;
    }

    @Override
    public synchronized List<TouchEvent> getTouchEvents() {
        // A copy is returned, so clearing the buffer does not empty the caller's list.
        List<TouchEvent> events = new ArrayList<>(touchEventsBuffer);
        touchEventsBuffer.clear();
        return events;
    }

    @Override
    public synchronized List<KeyEvent> getKeyEvents() {
        List<KeyEvent> events = new ArrayList<>(keyEventsBuffer);
        keyEventsBuffer.clear();
        return events;
    }
}
