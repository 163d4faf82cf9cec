package com.jg.spongeminds.framework.gl;

/**
 * A rectangle of a texture, given in texture pixels with y pointing down.
 */
public class TextureRegion {
    public final float u1, v1;
    public final float u2, v2;
    public final Texture texture;
    /** Size of the region in texture pixels. */
    public final float width, height;

    public TextureRegion(Texture texture, float x, float y, float width, float height) {
        this.u1 = x / texture.width;
        this.v1 = y / texture.height;
        this.u2 = (x + width) / texture.width;
        this.v2 = (y + height) / texture.height;
        this.texture = texture;
        this.width = width;
        this.height = height;
    }

    public int getWidthInPixels() {
        return (int) width;
    }

    public int getHeightInPixels() {
        return (int) height;
    }
}
