/*
 * Loads four font files from the app's assets into static Typeface fields. The fields stay null
 * until prepareAssets runs, so callers must call it once with an AssetManager before reading any
 * of them.
 */
package com.jg.spongeminds.halloweencoloring.data;

import android.content.res.AssetManager;
import android.graphics.Typeface;

public class AssetData
{
	public static Typeface PENCIL;
	public static Typeface RUMPELSTILTSKIN;
	public static Typeface LUNCH;
	public static Typeface CLOUDY;

	public static void prepareAssets(AssetManager assets)
	{
		PENCIL = Typeface.createFromAsset(assets, "pencil.ttf");

		RUMPELSTILTSKIN = Typeface.createFromAsset(assets, "Rumpelstiltskin.ttf");

		LUNCH = Typeface.createFromAsset(assets, "lunch.ttf");

		CLOUDY = Typeface.createFromAsset(assets, "cloudy.ttf");
	}
}
