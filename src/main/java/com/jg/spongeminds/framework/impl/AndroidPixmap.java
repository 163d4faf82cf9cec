/*
 * Wraps an Android Bitmap together with the pixel format it was made in. Width and height are read
 * from the bitmap each time they are asked for.
 */
package com.jg.spongeminds.framework.impl;

import android.graphics.Bitmap;

import com.jg.spongeminds.framework.Graphics;
import com.jg.spongeminds.framework.Pixmap;

public class AndroidPixmap implements Pixmap {
    private final Bitmap bitmap;
    private final Graphics.PixmapFormat format;

    public AndroidPixmap(Bitmap bitmap, Graphics.PixmapFormat format) {
        this.bitmap = bitmap;
        this.format = format;
    }

    /**
     * Returns the held instance, so drawing code works on the live bitmap.
     */
    public Bitmap getBitmap() {
        return bitmap;
    }

    @Override
    public int getWidth() {
        return bitmap.getWidth();
    }

    @Override
    public int getHeight() {
        return bitmap.getHeight();
    }
}
