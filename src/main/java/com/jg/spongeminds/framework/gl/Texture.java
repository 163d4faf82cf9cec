/*
 * Creates a GL texture from an asset image when constructed. load generates a texture name,
 * decodes the image, records its pixel size, uploads it while bound, and then unbinds. A mipmapped
 * texture gets one level per halving and uses mipmap filtering; any other texture gets a single
 * level and nearest filtering. reload repeats the whole load, and bind makes this texture the
 * current one for later draws.
 */
package com.jg.spongeminds.framework.gl;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLUtils;

import com.jg.spongeminds.framework.impl.GLGame;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.khronos.opengles.GL10;

/**
 * A GL texture loaded from an asset image, optionally with mipmaps.
 */
public class Texture {
    private final GLGame glGame;
    private final String fileName;
    private final boolean mipmapped;
    /**
     * GL name from glGenTextures; bind uses it, and each load replaces it.
     */
    private int textureId;
    /** Size of the image in pixels. */
    public int width, height;

    public Texture(GLGame glGame, String fileName, boolean mipmapped) {
        this.glGame = glGame;
        this.fileName = fileName;
        this.mipmapped = mipmapped;
        load();
    }

    private void load() {
        GL10 gl = glGame.getGLGraphics().getGL();
        int[] textureIds = new int[1];
        gl.glGenTextures(1, textureIds, 0);
        textureId = textureIds[0];

        try (InputStream in = glGame.getAssets().open(fileName)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            // Read before the upload, so TextureRegion can turn pixel coordinates into 0 to 1
            // values.
            width = bitmap.getWidth();
            height = bitmap.getHeight();
            gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
            if (mipmapped) {
                uploadMipmaps(bitmap);
                setFilters(gl, GL10.GL_LINEAR_MIPMAP_NEAREST, GL10.GL_LINEAR);
            } else {
                GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
                // The pixels now live in GL, so the Java copy is freed at once.
                bitmap.recycle();
                setFilters(gl, GL10.GL_NEAREST, GL10.GL_NEAREST);
            }
            // Unbinding leaves texture 0 current, so callers must bind before they draw.
            gl.glBindTexture(GL10.GL_TEXTURE_2D, 0);
        } catch (IOException e) {
            throw new RuntimeException("Couldn't load texture '" + fileName + "'", e);
        }
    }

    /** Uploads the bitmap as level 0 and each halved copy down to 1x1 as the next level. */
    private void uploadMipmaps(Bitmap bitmap) {
        int level = 0;
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // Example: 64x32 uploads 64x32, 32x16, 16x8, 8x4, 4x2, 2x1 and 1x1 as levels 0 to 6;
        // Math.max keeps the short side at 1 once it reaches 1.
        while (true) {
            GLUtils.texImage2D(GL10.GL_TEXTURE_2D, level, bitmap, 0);
            if (w == 1 && h == 1)
                break;
            w = Math.max(1, w / 2);
            h = Math.max(1, h / 2);
            Bitmap smaller = Bitmap.createScaledBitmap(bitmap, w, h, true);
            bitmap.recycle();
            bitmap = smaller;
            level++;
        }
        bitmap.recycle();
    }

    private void setFilters(GL10 gl, int minFilter, int magFilter) {
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, minFilter);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, magFilter);
    }

    /** Loads the texture again, after the GL context was recreated. */
    public void reload() {
        load();
    }

    public void bind() {
        glGame.getGLGraphics().getGL().glBindTexture(GL10.GL_TEXTURE_2D, textureId);
    }
}
