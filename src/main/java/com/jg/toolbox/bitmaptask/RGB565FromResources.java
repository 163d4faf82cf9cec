/*
 * Decodes a drawable resource into an RGB565 Bitmap on a background thread through
 * PerfectBitmap.createRGB565FromResource and sets the result on an ImageView when finished. The r,
 * g and b values are passed along with either the sample size or the width and height. The
 * constructor used fixes the mode: the sample-size constructor leaves mWidth and mHeight at -1,
 * steering doInBackground to the sample-size call. The Resources and the ImageView are weakly
 * referenced, so the task does not keep them alive.
 */
package com.jg.toolbox.bitmaptask;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.jg.toolbox.PerfectBitmap;

import java.lang.ref.WeakReference;

public class RGB565FromResources extends AsyncTask<Void,Void,Bitmap> {
    WeakReference<Resources> mResources;
    WeakReference<ImageView> mImageView;
    int mResId;
    int mWidth = -1;
    int mHeight = -1;
    int mInSampleSize = 1;
    /**
     * mR, mG and mB are passed unchanged to createRGB565FromResource in both modes.
     */
    int mR;
    int mG;
    int mB;

    public RGB565FromResources(Resources res, ImageView imageView, int resId,
                               int width, int height, int r, int g, int b) {
        mResources = new WeakReference<>(res);
        mImageView = new WeakReference<>(imageView);
        mResId = resId;
        mWidth = width;
        mHeight = height;
        mR = r;
        mG = g;
        mB = b;
    }

    public RGB565FromResources(Resources res, ImageView imageView, int resId,
                               int inSampleSize, int r, int g, int b) {
        mResources = new WeakReference<>(res);
        mImageView = new WeakReference<>(imageView);
        mResId = resId;
        mR = r;
        mG = g;
        mB = b;
        // r, g and b are stored before this early return, so they are kept even when the sample
        // size stays at its default of 1.
        if (inSampleSize < 2) { return; }

        // calculate the nearest even number that is lesser or equal to inSampleSize
        // (relevant if inSampleSize is odd)
        int remainder = inSampleSize % 2;
        // For example, 3 becomes 2 and 8 stays 8.
        inSampleSize = inSampleSize - remainder;
        mInSampleSize = inSampleSize;
    }

    @Override
    protected Bitmap doInBackground(Void... params) {
        Bitmap im;
        if (mWidth == -1 && mHeight == -1){
            im = PerfectBitmap.createRGB565FromResource(mResources.get(),mResId,
                    mInSampleSize,mR,mG,mB);
        } else {
            im = PerfectBitmap.createRGB565FromResource(mResources.get(),mResId,
                    mWidth, mHeight,mR,mG,mB);
        }
        return im;
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        // If the view was collected during the decode, the result is not shown.
        if (mImageView.get() != null){
            mImageView.get().setImageBitmap(bitmap);
        }
    }
}
