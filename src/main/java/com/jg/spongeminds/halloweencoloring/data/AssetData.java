package com.jg.spongeminds.halloweencoloring.data;

import android.content.res.AssetManager;
import android.graphics.Typeface;

public class AssetData
{
	public static Typeface PENCIL;
	public static Typeface RUMPELSTILTSKIN;
	public static Typeface LUNCH;
	public static Typeface CLOUDY;

	/**
	 * Fills the four static typefaces from the asset root. Each field stays null until this runs,
	 * so call it before any view uses them.
	 */
	public static void prepareAssets(AssetManager assests)
	{
		PENCIL = Typeface.createFromAsset(assests, "pencil.ttf");

		RUMPELSTILTSKIN = Typeface.createFromAsset(assests, "Rumpelstiltskin.ttf");

		LUNCH = Typeface.createFromAsset(assests, "lunch.ttf");

		CLOUDY = Typeface.createFromAsset(assests, "cloudy.ttf");
	}
}
