package com.jg.spongeminds.framework;

/**
 * Draws pixmaps and rectangles into a frame buffer.
 */
public interface Graphics {
    enum PixmapFormat {
        ARGB8888, RGB565
    }

    Pixmap newPixmap(String fileName, PixmapFormat format);

    void drawPixmap(Pixmap pixmap, float x, float y);

    /** Fills width x height pixels from (x, y) with an ARGB colour. */
    void drawRect(int x, int y, int width, int height, int color);

    /** Width of the frame buffer. */
    int getWidth();

    /** Height of the frame buffer. */
    int getHeight();
}
