/*
 * Persists the music, sound and save-permission choices. load reads them with music and sound on
 * by default, and update writes them from a new thread.
 */
package com.jg.spongeminds.halloweencoloring.data;

import android.content.SharedPreferences;

import com.jg.toolbox.RunConfig;

public class DataUserPref
{
	static final String TAG = "DataUser";

	public static boolean USER_DENIED_SAVE_PERMISSION;

	public static boolean MUSIC;
	public static boolean SOUND;

	public static void load()
	{
		// DataUser reads and writes this same key, so both classes share one stored value.
		USER_DENIED_SAVE_PERMISSION = RunConfig.SHARED_PREF.getBoolean("user_denied_save_permission", false);
		MUSIC = RunConfig.SHARED_PREF.getBoolean("music", true);
		SOUND = RunConfig.SHARED_PREF.getBoolean("sound", true);
	}

	/** Stores dynamic data from memory to device */
	public static void update()
	{
		// SHARED_PREF must be set here. The worker saves the field values as they are when it
		// runs.
		final SharedPreferences.Editor editor = RunConfig.SHARED_PREF.edit();

		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				if (editor != null)
				{
					editor.putBoolean("user_denied_save_permission", USER_DENIED_SAVE_PERMISSION);

					editor.putBoolean("music", MUSIC);
					editor.putBoolean("sound", SOUND);

					// commit blocks only the worker thread until the write completes, not the
					// caller of update.
					editor.commit();
				}
			}
		}).start();
	}
}
