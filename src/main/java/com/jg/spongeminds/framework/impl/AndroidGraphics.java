/*
 * Draws into the frame buffer bitmap through one Canvas built over it, so every draw call changes
 * the buffer the render view later shows. Images are decoded from assets into pixmaps. The sizes
 * reported are those of the frame buffer, not of the display.
 */
package com.jg.spongeminds.framework.impl;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.jg.spongeminds.framework.Graphics;
import com.jg.spongeminds.framework.Pixmap;

import java.io.IOException;
import java.io.InputStream;

/**
 * Draws with a Canvas into the frame buffer.
 */
public class AndroidGraphics implements Graphics {
    private final AssetManager assets;
    private final Bitmap frameBuffer;
    private final Canvas canvas;
    private final Paint paint = new Paint();

    public AndroidGraphics(AssetManager assets, Bitmap frameBuffer) {
        this.assets = assets;
        this.frameBuffer = frameBuffer;
        this.canvas = new Canvas(frameBuffer);
    }

    /**
     * Decodes an asset image. The pixmap's format is that of the decoded bitmap, which may differ
     * from the one asked for.
     */
    @Override
    public Pixmap newPixmap(String fileName, PixmapFormat format) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The requested format is only a preference for the decoder; any format other than RGB565
        // asks for ARGB_8888.
        options.inPreferredConfig = format == PixmapFormat.RGB565 ? Config.RGB_565 : Config.ARGB_8888;

        Bitmap bitmap;
        try (InputStream in = assets.open(fileName)) {
            bitmap = BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            throw new RuntimeException("Couldn't load bitmap from asset '" + fileName + "'", e);
        }
        if (bitmap == null)
            throw new RuntimeException("Couldn't load bitmap from asset '" + fileName + "'");

        // Every config other than RGB_565 is reported as ARGB8888.
        format = bitmap.getConfig() == Config.RGB_565 ? PixmapFormat.RGB565 : PixmapFormat.ARGB8888;
        return new AndroidPixmap(bitmap, format);
    }

    @Override
    public void drawPixmap(Pixmap pixmap, float x, float y) {
        // Only AndroidPixmap instances, as newPixmap returns, can be passed; any other pixmap
        // fails the cast.
        canvas.drawBitmap(((AndroidPixmap) pixmap).getBitmap(), x, y, null);
    }

    @Override
    public void drawRect(int x, int y, int width, int height, int color) {
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        // Canvas takes right and bottom edges, so x=10 with width=5 fills columns 10 to 14, up to
        // the edge at 15.
        canvas.drawRect(x, y, x + width, y + height, paint);
    }

    @Override
    public int getWidth() {
        return frameBuffer.getWidth();
    }

    @Override
    public int getHeight() {
        return frameBuffer.getHeight();
    }
}
