/*
 * Tests the bitmap tasks, which decode an asset or a drawable in the background and set it on an
 * ImageView. The result is either sized to a requested width and height or reduced by a sample
 * factor. setUp reads the lock drawable's natural size with a bounds-only decode, so the sampled
 * results can be checked against it. Clearing the task's mImageView reference leaves the view
 * without an image.
 */
package com.jg.toolbox.bitmaptask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Looper;
import android.widget.ImageView;

import com.jg.spongeminds.halloweencoloring.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The image is decoded off the UI thread, sized or sampled, and set on the ImageView. */
@RunWith(RobolectricTestRunner.class)
public class BitmapTasksTest {
    Application app;
    ImageView view;
    int lockWidth, lockHeight;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        view = new ImageView(app);
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // Only the dimensions are read; no pixels are decoded.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(app.getResources().openRawResource(R.drawable.puzzle_lock), null, bounds);
        lockWidth = bounds.outWidth;
        lockHeight = bounds.outHeight;
    }

    /** Runs the task, waits for its background work, then lets the UI thread take the result. */
    Bitmap shown(AsyncTask<Void, Void, Bitmap> task) throws Exception {
        // get() blocks until the background decode ends; the result is handed back on the main
        // looper, which the idle then runs.
        task.execute().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Null when the task set no image.
        return view.getDrawable() == null ? null : ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    static void assertBitmap(Bitmap bitmap, int width, int height, Bitmap.Config config) {
        assertEquals(width, bitmap.getWidth());
        assertEquals(height, bitmap.getHeight());
        assertEquals(config, bitmap.getConfig());
    }

    @Test
    public void rgb565FromAssetsIsSizedAsAsked() throws Exception {
        Bitmap bitmap = shown(new RGB565FromAssets(app.getAssets(), view, "puzzle_witch.jpg", 120, 90, 46, 46, 46));
        assertBitmap(bitmap, 120, 90, Bitmap.Config.RGB_565);
    }

    @Test
    public void rgb565FromResourcesIsSizedOrSampled() throws Exception {
        // A width and height of 40 by 30 give exactly that size.
        assertBitmap(shown(new RGB565FromResources(app.getResources(), view, R.drawable.puzzle_lock, 40, 30, 0, 0, 0)),
                40, 30, Bitmap.Config.RGB_565);
        // A sample of 3 is expected to give half the natural size, and a sample of 1 the natural
        // size.
        assertBitmap(shown(new RGB565FromResources(app.getResources(), view, R.drawable.puzzle_lock, 3, 0, 0, 0)),
                lockWidth / 2, lockHeight / 2, Bitmap.Config.RGB_565);
        assertBitmap(shown(new RGB565FromResources(app.getResources(), view, R.drawable.puzzle_lock, 1, 0, 0, 0)),
                lockWidth, lockHeight, Bitmap.Config.RGB_565);
    }

    @Test
    public void argb8888FromResourcesIsSizedOrSampled() throws Exception {
        assertBitmap(shown(new ARGB8888FromResources(app.getResources(), view, R.drawable.puzzle_lock, 50, 20)),
                50, 20, Bitmap.Config.ARGB_8888);
        // A sample of 5 is expected to give a quarter of the natural size.
        assertBitmap(shown(new ARGB8888FromResources(app.getResources(), view, R.drawable.puzzle_lock, 5)),
                lockWidth / 4, lockHeight / 4, Bitmap.Config.ARGB_8888);
    }

    @Test
    public void aViewThatIsGoneGetsNothing() throws Exception {
        RGB565FromAssets task = new RGB565FromAssets(app.getAssets(), view, "puzzle_bat.jpg", 10, 10, 0, 0, 0);
        // Clearing the view reference before the task runs leaves it no view to set, so no
        // drawable appears.
        task.mImageView.clear();
        assertNull(shown(task));
    }
}
