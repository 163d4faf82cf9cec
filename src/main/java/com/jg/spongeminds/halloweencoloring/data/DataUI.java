/*
 * Tracks which one-time screens have been shown, as static flags. load reads them from shared
 * preferences with false defaults, and update saves them back from a new thread.
 */
package com.jg.spongeminds.halloweencoloring.data;

import android.content.SharedPreferences;

import com.jg.toolbox.Logg;
import com.jg.toolbox.RunConfig;

public class DataUI
{
	public static String TAG = "DataUI";

	// UI data
	public static boolean UI_DIAMOND_SUCCESS_SHOWN;
	public static boolean UI_DIAMOND_DOWNGRADE_TO_EMERALD_SHOWN;
	public static boolean UI_EMERALD_SUCCESS_SHOWN;
	public static boolean UI_WELCOME_SCREEN_SHOWN;

	public static void load()
	{
		Logg.log(TAG, "Loading...");
		UI_WELCOME_SCREEN_SHOWN = RunConfig.SHARED_PREF.getBoolean("ui_welcome_screen_shown", false);
		UI_DIAMOND_SUCCESS_SHOWN = RunConfig.SHARED_PREF.getBoolean("ui_diamond_success_shown", false);
		UI_EMERALD_SUCCESS_SHOWN = RunConfig.SHARED_PREF.getBoolean("ui_emerald_success_shown", false);
		UI_DIAMOND_DOWNGRADE_TO_EMERALD_SHOWN = RunConfig.SHARED_PREF.getBoolean("ui_diamond_downgrade_to_emerald_shown", false);
	}

	public static void update()
	{
		// SHARED_PREF is dereferenced here on the calling thread, so it must be set before update.
		// The worker then saves whatever values the flags hold when it runs.
		final SharedPreferences.Editor editor = RunConfig.SHARED_PREF.edit();

		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				if (editor != null)
				{
					editor.putBoolean("ui_diamond_success_shown", UI_DIAMOND_SUCCESS_SHOWN);
					editor.putBoolean("ui_emerald_success_shown", UI_EMERALD_SUCCESS_SHOWN);
					editor.putBoolean("ui_diamond_downgrade_to_emerald_shown", UI_DIAMOND_DOWNGRADE_TO_EMERALD_SHOWN);
					editor.putBoolean("ui_welcome_screen_shown", UI_WELCOME_SCREEN_SHOWN);
					// The key strings must match those in load, or a flag reads back as false on
					// the next launch.
					editor.apply();
				}
			}
		}).start();
	}
}
