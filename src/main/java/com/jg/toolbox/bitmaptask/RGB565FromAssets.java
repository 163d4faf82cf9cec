package com.jg.toolbox.bitmaptask;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.jg.toolbox.PerfectBitmap;

import java.lang.ref.WeakReference;

/**
 * Builds an RGB565 bitmap of the given size from an asset in the background, over the colour r, g,
 * b, and shows it in the view if the view is still there.
 */
public class RGB565FromAssets extends AsyncTask<Void,Void,Bitmap> {
    WeakReference<ImageView> mImageView;
    AssetManager mAssets;
    String mAsset;
    int mWidth;
    int mHeight;
    int mR;
    int mG;
    int mB;

    public RGB565FromAssets(AssetManager assets, ImageView imageView, String asset,
                            int width, int height, int r, int g, int b) {
        mAssets = assets;
        mImageView = new WeakReference<>(imageView);
        mAsset = asset;
        mWidth = width;
        mHeight = height;
        mR = r;
        mG = g;
        mB = b;
    }

    @Override
    protected Bitmap doInBackground(Void... params) {
        return PerfectBitmap.createRGB565FromAsset(mAssets, mAsset, mWidth, mHeight, mR, mG, mB);
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        if (mImageView.get() != null){
            mImageView.get().setImageBitmap(bitmap);
        }
    }
}
