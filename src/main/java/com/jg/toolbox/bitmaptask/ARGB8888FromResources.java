/*
 * Decodes a drawable resource into a Bitmap on a background thread and shows it in an ImageView
 * when done, either at a requested width and height or with a sample size. The constructor used
 * sets the mode: the sample-size constructor leaves mWidth and mHeight at -1, which makes
 * doInBackground take the sample-size decode. The Resources and the ImageView are held through
 * weak references, so the task does not keep them alive.
 */
package com.jg.toolbox.bitmaptask;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.jg.toolbox.PerfectBitmap;

import java.lang.ref.WeakReference;

public class ARGB8888FromResources extends AsyncTask<Void,Void,Bitmap> {
    WeakReference<Resources> mResources;
    WeakReference<ImageView> mImageView;
    int mResId;
    /**
     * When both dimensions are -1, the task uses sample-size mode, so passing -1, -1 to the size
     * constructor decodes with mInSampleSize 1.
     */
    int mWidth = -1;
    int mHeight = -1;
    int mInSampleSize = 1;

    public ARGB8888FromResources(Resources res, ImageView imageView, int resId,
                                 int width, int height) {
        mResources = new WeakReference<>(res);
        mImageView = new WeakReference<>(imageView);
        mResId = resId;
        mWidth = width;
        mHeight = height;
    }

    public ARGB8888FromResources(Resources res, ImageView imageView, int resId,
                                 int inSampleSize) {
        mResources = new WeakReference<>(res);
        mImageView = new WeakReference<>(imageView);
        mResId = resId;
        // Values below 2, including zero and negatives, keep the default of 1.
        if (inSampleSize < 2) { return; }

        // calculate the nearest even number that is lesser or equal to inSampleSize
        // (relevant if inSampleSize is odd)
        int remainder = inSampleSize % 2;
        // For example, 5 % 2 = 1, so 5 becomes 4, while 6 stays 6.
        inSampleSize = inSampleSize - remainder;
        mInSampleSize = inSampleSize;
    }

    @Override
    protected Bitmap doInBackground(Void... params) {
        Bitmap im;
        if (mWidth == -1 && mHeight == -1){
            im = PerfectBitmap.decodeSampledBitmapFromResource(mResources.get(),mResId,
                    mInSampleSize);
        } else {
            im = PerfectBitmap.decodeSampledBitmapFromResource(mResources.get(),mResId,
                    mWidth, mHeight);
        }
        return im;
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        // If the view was collected while decoding ran, the bitmap is not shown.
        if (mImageView.get() != null){
            mImageView.get().setImageBitmap(bitmap);
        }
    }
}
