/*
 * Keeps the time of first launch in a static field. load reads it from shared preferences and,
 * when it is absent, sets it to the current clock and writes it back.
 */
package com.jg.spongeminds.halloweencoloring.data;

import android.content.SharedPreferences;

import com.jg.toolbox.Logg;
import com.jg.toolbox.RunConfig;

public class DataApp
{
	/** The time and date the app was installed */
	public static long APP_INSTALL_TIMESTAMP;

	public static void load()
	{
		APP_INSTALL_TIMESTAMP = RunConfig.SHARED_PREF.getLong("app_install_timestamp", 0);
		// Zero is the stored default, so a missing key, as on first launch, means no timestamp has
		// been saved yet.
		if (APP_INSTALL_TIMESTAMP == 0)
		{
			APP_INSTALL_TIMESTAMP = System.currentTimeMillis();
			update();
		}
	}

	public static void update()
	{
		// load reads SHARED_PREF without this check, so SHARED_PREF must be set before load is
		// called.
		if (RunConfig.SHARED_PREF == null)
		{
			Logg.log("DataApp", "update(): SharedPref was null...aborting");
			return;
		}
		SharedPreferences.Editor editor = RunConfig.SHARED_PREF.edit();

		if (editor != null)
		{
			editor.putLong("app_install_timestamp", APP_INSTALL_TIMESTAMP);
			// apply updates the in-memory preferences at once and writes to disk in the
			// background.
			editor.apply();
		}
	}
}
