package com.jg.spongeminds.framework.gl;

import com.jg.spongeminds.framework.impl.GLGraphics;

import java.util.HashMap;

import javax.microedition.khronos.opengles.GL10;

/**
 * Collects up to maxSprites textured quads of one texture and draws them in one call.
 */
public class SpriteBatcher {
    private final float[] verticesBuffer;
    private int bufferIndex;
    private final Vertices vertices;
    /** Sprites in the current batch. */
    public int numSprites;

    public SpriteBatcher(GLGraphics glGraphics, int maxSprites) {
        verticesBuffer = new float[maxSprites * 4 * 4];
        vertices = new Vertices(glGraphics, maxSprites * 4, maxSprites * 6);

        // two triangles per quad: lower left, lower right, upper right and upper right, upper left,
        // lower left
        short[] indices = new short[maxSprites * 6];
        for (int i = 0, j = 0; i < indices.length; i += 6, j += 4) {
            indices[i] = (short) j;
            indices[i + 1] = (short) (j + 1);
            indices[i + 2] = (short) (j + 2);
            indices[i + 3] = (short) (j + 2);
            indices[i + 4] = (short) (j + 3);
            indices[i + 5] = (short) j;
        }
        vertices.setIndices(indices, 0, indices.length);
    }

    public void beginBatch(Texture texture) {
        texture.bind();
        numSprites = 0;
        bufferIndex = 0;
    }

    public void endBatch() {
        if (numSprites == 0)
            return;
        vertices.setVertices(verticesBuffer, 0, bufferIndex);
        vertices.bind();
        vertices.draw(GL10.GL_TRIANGLES, 0, numSprites * 6);
        vertices.unbind();
    }

    /** Adds a width x height quad centred on (x, y). */
    public void drawSprite(float x, float y, float width, float height, TextureRegion region) {
        float x1 = x - width / 2;
        float y1 = y - height / 2;
        float x2 = x + width / 2;
        float y2 = y + height / 2;

        addVertex(x1, y1, region.u1, region.v2);
        addVertex(x2, y1, region.u2, region.v2);
        addVertex(x2, y2, region.u2, region.v1);
        addVertex(x1, y2, region.u1, region.v1);
        numSprites++;
    }

    private void addVertex(float x, float y, float u, float v) {
        verticesBuffer[bufferIndex++] = x;
        verticesBuffer[bufferIndex++] = y;
        verticesBuffer[bufferIndex++] = u;
        verticesBuffer[bufferIndex++] = v;
    }

    /**
     * Draws one line of text centred on (x, y). Each glyph is its region's size times scale, with
     * spacing units between glyphs; characters without a glyph are skipped.
     */
    public void drawTextCenterAlign(float x, float y, HashMap<Character, TextureRegion> glyphs,
            float scale, String text, float spacing) {
        float lineWidth = 0;
        int count = 0;
        for (int i = 0; i < text.length(); i++) {
            TextureRegion glyph = glyphs.get(text.charAt(i));
            if (glyph == null)
                continue;
            lineWidth += glyph.width * scale;
            count++;
        }
        if (count > 1)
            lineWidth += (count - 1) * spacing;

        float left = x - lineWidth / 2;
        for (int i = 0; i < text.length(); i++) {
            TextureRegion glyph = glyphs.get(text.charAt(i));
            if (glyph == null)
                continue;
            float glyphWidth = glyph.width * scale;
            drawSprite(left + glyphWidth / 2, y, glyphWidth, glyph.height * scale, glyph);
            left += glyphWidth + spacing;
        }
    }
}
