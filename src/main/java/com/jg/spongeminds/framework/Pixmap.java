/*
 * Size in pixels of a loaded image that Graphics can draw.
 */
package com.jg.spongeminds.framework;

public interface Pixmap {
    int getWidth();

    int getHeight();
}
