/*
 * Renders the two strings twice onto a mutable copy of a subject-specific paper image, once large
 * and centred and once small and left-aligned beside the centre. All work happens in the
 * constructor, and getBitmap only hands back the stored result. The preview view must already be
 * laid out with non-zero width and height, or Bitmap.createScaledBitmap throws.
 */
package com.jg.spongeminds.halloweencoloring;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

/**
 * Builds a report image by drawing text1 and text2 onto a subject's paper, then scaling the result
 * to the preview's size.
 */
public class ReportCard {
    /**
     * Subject codes for the constructor's subject argument; each picks one paper asset, and any
     * other value falls back to the animals paper.
     */
    public static final int ALPHABET_EASY = 0;
    public static final int ALPHABET_MEDIUM = 1;
    public static final int ALPHABET_HARD = 2;
    public static final int NUMBERS = 3;
    public static final int COLORS = 4;
    public static final int SHAPES = 5;
    public static final int ANIMALS = 6;

    Bitmap finalBitmap;
    Paint paint;
    Typeface typeface;
    public ReportCard(AssetManager assets, View overlayPreview, String text1, String text2, int subject) {

        typeface = Typeface.createFromAsset(assets, "toonish.ttf");
        paint = new Paint();

        paint.setColor(Color.BLACK);
        paint.setTextSize(150f);
        paint.setTextAlign(Paint.Align.CENTER);

        paint.setTypeface(typeface);
        paint.setAntiAlias(true);

        Bitmap bmp;
        switch (subject) {
            case ALPHABET_EASY:
                bmp = decodeBitmapFromAssets(assets, "memory_paper_alphabet_easy.png");
                break;
            case ALPHABET_MEDIUM:
                bmp = decodeBitmapFromAssets(assets, "memory_paper_alphabet_medium.png");
                break;
            case ALPHABET_HARD:
                bmp = decodeBitmapFromAssets(assets, "memory_paper_alphabet_hard.png");
                break;
            case NUMBERS:
                bmp = decodeBitmapFromAssets(assets, "memory_paper_numbers.png");
                break;
            case COLORS:
                bmp = decodeBitmapFromAssets(assets, "memory_paper_colors.png");
                break;
            case SHAPES:
                bmp = decodeBitmapFromAssets(assets, "memory_paper_shapes.png");
                break;
            case ANIMALS:
                bmp = decodeBitmapFromAssets(assets, "memory_paper_animals.png");
                break;
            default:
                bmp = decodeBitmapFromAssets(assets, "memory_paper_animals.png");
                break;
        }
        // A Canvas needs a mutable bitmap, which is why decodeBitmapFromAssets sets inMutable; the
        // text is drawn straight onto the decoded paper.
        Canvas canvas = new Canvas(bmp);

        // Size-150 text is centred horizontally at baselines 550 and 980 in paper pixels, before
        // scaling; on a 1200-pixel-wide paper the centre is x = 600.
        canvas.drawText(text1, bmp.getWidth() / 2, 550f, paint);
        canvas.drawText(text2, bmp.getWidth() / 2, 980f, paint);

        paint.setTextSize(55f);
        paint.setTextAlign(Paint.Align.LEFT);

        // The same strings again at size 55, left-aligned from 30 pixels right of centre (x = 630
        // on that 1200-pixel paper), at baselines 640 and 1072.
        canvas.drawText(text1, (bmp.getWidth() / 2) + 30, 640f, paint);
        canvas.drawText(text2, (bmp.getWidth() / 2) + 30, 1072f, paint);


        // Scaling comes last, so the text coordinates above stay in the paper's own pixel space
        // whatever the preview's size.
        finalBitmap = Bitmap.createScaledBitmap(bmp, overlayPreview.getWidth(), overlayPreview.getHeight(), true);
    }

    /**
     * Returns a mutable bitmap or throws RuntimeException, so it never returns null; the stream is
     * closed in finally and a failing close is ignored.
     */
    Bitmap decodeBitmapFromAssets(AssetManager assets, String filename) {
        Bitmap bitmap = null;

        InputStream inputStream = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inMutable = true;
            inputStream = assets.open(filename);
            bitmap = BitmapFactory.decodeStream(inputStream, null, options);
            if (bitmap == null)
                throw new RuntimeException("Could load bitmap '" + filename + "' from assets.");
        } catch (IOException e) {
            throw new RuntimeException("Could load bitmap '" + filename + "' from assets.");
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                }
            }
        }
        return bitmap;
    }

    public Bitmap getBitmap() {
        return finalBitmap;
    }
}
