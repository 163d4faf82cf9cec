/*
 * Every public method ends up in decode, which reads and closes the stream it is given. The
 * exact-size variants decode at sample size 1 and then scale. The RGB565 variants convert as the
 * last step. Each step that replaces a bitmap recycles the one it consumed, so callers must keep
 * only the returned bitmap.
 */
package com.jg.toolbox;

import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes bitmaps either sampled down (inSampleSize) or scaled to an exact size. The RGB565
 * variants fill an RGB_565 bitmap with the colour r, g, b and draw the decoded image over it.
 */
public class PerfectBitmap {

    public static Bitmap decodeSampledBitmapFromResource(Resources res, int resId, int inSampleSize) {
        // openRawResource supplies the resource bytes as a stream, and decode closes that stream.
        return decode(res.openRawResource(resId), inSampleSize);
    }

    public static Bitmap decodeSampledBitmapFromResource(Resources res, int resId, int width, int height) {
        // Decodes at sample size 1 so that scaling starts from every source pixel.
        return scale(decodeSampledBitmapFromResource(res, resId, 1), width, height);
    }

    public static Bitmap createRGB565FromResource(Resources res, int resId, int inSampleSize, int r, int g, int b) {
        return toRGB565(decodeSampledBitmapFromResource(res, resId, inSampleSize), r, g, b);
    }

    public static Bitmap createRGB565FromResource(Resources res, int resId, int width, int height, int r, int g, int b) {
        return toRGB565(decodeSampledBitmapFromResource(res, resId, width, height), r, g, b);
    }

    public static Bitmap createRGB565FromAsset(AssetManager assets, String asset, int width, int height, int r, int g, int b) {
        try {
            // Only assets.open can throw IOException here, because decode swallows close failures.
            // The exception is rethrown unchecked with the asset name.
            return toRGB565(scale(decode(assets.open(asset), 1), width, height), r, g, b);
        } catch (IOException e) {
            throw new RuntimeException("Couldn't load bitmap from asset '" + asset + "'", e);
        }
    }

    /** The one decode path: reads and closes the stream. */
    static Bitmap decode(InputStream in, int inSampleSize) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // A sample size of 2 keeps every second pixel in each direction, so a 1000 x 800 image
            // decodes to 500 x 400.
            options.inSampleSize = inSampleSize;
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            try {
                // Sits in finally so the stream is released even when decoding throws. A failure
                // to close is ignored.
                in.close();
            } catch (IOException e) {
            }
        }
    }

    static Bitmap scale(Bitmap bitmap, int width, int height) {
        // A bitmap that already has the requested size comes back unchanged and not recycled.
        // Otherwise the source is recycled after a filtered scale.
        if (bitmap.getWidth() == width && bitmap.getHeight() == height) return bitmap;
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
        bitmap.recycle();
        return scaled;
    }

    static Bitmap toRGB565(Bitmap bitmap, int r, int g, int b) {
        Bitmap rgb565 = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(rgb565);
        // The fill colour shows where the source is transparent, since RGB_565 stores no alpha.
        canvas.drawRGB(r, g, b);
        canvas.drawBitmap(bitmap, 0, 0, null);
        // The input is recycled, so callers must not use it after this call.
        bitmap.recycle();
        return rgb565;
    }
}
