/*
 * Keeps user settings, rating state and memory-game results as static fields, and drives
 * RunConfig.FULL_VERSION. It holds its own SharedPreferences and one Editor, both captured in
 * load, so load must run first. upgrade and downgrade write through that editor and commit on the
 * calling thread, while updateSP writes every field through it from a new thread. Because one
 * Editor is reused, puts from any of these calls accumulate in it and are flushed by whichever
 * commit runs next.
 */
package com.jg.spongeminds.halloweencoloring.data;

import android.content.SharedPreferences;

import com.jg.toolbox.Logg;
import com.jg.toolbox.RunConfig;

public class UserData
{
	static final String TAG = "UserData";

	// Reference to User
	static SharedPreferences data;
	/**
	 * This is null until load runs. upgrade and downgrade dereference it directly, so they need
	 * load to have run first.
	 */
	static SharedPreferences.Editor editor;

	public static boolean USER_DENIED_SAVE_PERMISSION;

	/**
	 * Both this initializer and load's default give 9, so it reads 9 whether or not load has run
	 * or a value is stored.
	 */
	public static int puzzle_difficulty = 9;

	// Timing
	public static float alphabet_memory_time_easy;
	public static float alphabet_memory_time_medium;
	public static float alphabet_memory_time_hard;
	public static int alphabet_memory_guesses_easy;
	public static int alphabet_memory_guesses_medium;
	public static int alphabet_memory_guesses_hard;
	public static float numbers_memory_time;
	public static int numbers_memory_guesses;
	public static float shapes_memory_time;
	public static int shapes_memory_guesses;
	public static float colors_memory_time;
	public static int colors_memory_guesses;
	public static float animals_memory_time;
	public static int animals_memory_guesses;

	// Optionals
	public static boolean UPGRADE_SUCCESS_SHOULD_SHOW;
	public static boolean UPGRADE_SUCCESS_SHOWN;

	public static boolean MUSIC_ON;
	public static boolean FIRST_RUN;
	public static int RATE_APP_COUNTER;
	public static boolean APP_RATED;

	public static void log()
	{
		Logg.log(TAG, "MUSIC_ON = " + MUSIC_ON);
		Logg.log(TAG, "FIRST_RUN = " + FIRST_RUN);
		Logg.log(TAG, "RATE_APP_COUNTER = " + RATE_APP_COUNTER);
		Logg.log(TAG, "APP_RATED = " + APP_RATED);
		Logg.log(TAG, "UPGRADE_SUCCESS_SHOWN = " + UPGRADE_SUCCESS_SHOWN);
		Logg.log(TAG, "UPGRADE_SUCCESS_SHOULD_SHOW = " + UPGRADE_SUCCESS_SHOULD_SHOW);
	}

	public static void load(SharedPreferences data)
	{
		Logg.log(TAG, "load");

		// init references
		UserData.data = data;
		// The editor from this store is kept and reused for every later write in this class.
		editor = data.edit();

		// The global full-version flag comes from storage, defaulting to false when absent.
		RunConfig.FULL_VERSION = data.getBoolean("full_version", false);

		USER_DENIED_SAVE_PERMISSION = data.getBoolean("user_denied_save_permission", false);
		UPGRADE_SUCCESS_SHOWN = data.getBoolean("upgrade_success_shown", false);
		MUSIC_ON = data.getBoolean("music_on", true);
		FIRST_RUN = data.getBoolean("first_run", true);

		APP_RATED = data.getBoolean("app_rated", false);
		// The counter only grows while unrated: a stored 2 gives 3, which updateSP saves. Once
		// rated, RATE_APP_COUNTER keeps its in-memory value (0 if not set earlier in this
		// process), and updateSP writes that back.
		if (!APP_RATED)
		{
			RATE_APP_COUNTER = data.getInt("rate_app_counter", 0);
			RATE_APP_COUNTER++;
		}

		alphabet_memory_time_easy = data.getFloat("alphabet_memory_time_easy", 0);
		alphabet_memory_time_medium = data.getFloat("alphabet_memory_time_medium", 0);
		alphabet_memory_time_hard = data.getFloat("alphabet_memory_time_hard", 0);

		alphabet_memory_guesses_easy = data.getInt("alphabet_memory_guesses_easy", 0);
		alphabet_memory_guesses_medium = data.getInt("alphabet_memory_guesses_medium", 0);
		alphabet_memory_guesses_hard = data.getInt("alphabet_memory_guesses_hard", 0);

		numbers_memory_time = data.getFloat("numbers_memory_time", 0);
		numbers_memory_guesses = data.getInt("numbers_memory_guesses", 0);
		shapes_memory_time = data.getFloat("shapes_memory_time", 0);
		shapes_memory_guesses = data.getInt("shapes_memory_guesses", 0);
		colors_memory_time = data.getFloat("colors_memory_time", 0);
		colors_memory_guesses = data.getInt("colors_memory_guesses", 0);
		animals_memory_time = data.getFloat("animals_memory_time", 0);
		animals_memory_guesses = data.getInt("animals_memory_guesses", 0);

		puzzle_difficulty = data.getInt("puzzle_difficulty", 9);

		// Persists the incremented counter and the loaded FULL_VERSION at once, on a background
		// thread.
		updateSP();
	}


	/**
	 * Sets the flag in memory and commits it synchronously. Any puts still pending in the shared
	 * editor are written with it.
	 */
	public static void upgrade()
	{
		RunConfig.FULL_VERSION = true;
		editor.putBoolean("full_version", true);
		editor.commit();
		Logg.log("UserData.upgrade", "Upgrade complete!");
	}

	/**
	 * Clears both the full-version and upgrade-success flags in memory and in storage. The commit
	 * blocks the calling thread until written.
	 */
	public static void downgrade()
	{
		RunConfig.FULL_VERSION = false;
		UPGRADE_SUCCESS_SHOWN = false;

		editor.putBoolean("upgrade_success_shown", false);
		editor.putBoolean("full_version", false);
		editor.commit();
		Logg.log("UserData.downgrade", "Downgrade complete.");
	}

	/** Stores dynamic data from memory to device */
	public static void updateSP()
	{
		// No new editor is fetched; the worker reuses the one from load. If load never ran, it
		// finds null and saves nothing.
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				if (editor != null)
				{
					// The worker reads RunConfig's current value when it runs, so an upgrade or
					// downgrade made before then is kept.
					editor.putBoolean("full_version", RunConfig.FULL_VERSION);
					editor.putBoolean("upgrade_success_shown", UPGRADE_SUCCESS_SHOWN);
					editor.putBoolean("user_denied_save_permission", USER_DENIED_SAVE_PERMISSION);

					editor.putBoolean("music_on", MUSIC_ON);
					editor.putBoolean("first_run", FIRST_RUN);

					editor.putBoolean("app_rated", APP_RATED);
					editor.putInt("rate_app_counter", RATE_APP_COUNTER);

					editor.putFloat("alphabet_memory_time_easy", alphabet_memory_time_easy);
					editor.putFloat("alphabet_memory_time_medium", alphabet_memory_time_medium);
					editor.putFloat("alphabet_memory_time_hard", alphabet_memory_time_hard);

					editor.putInt("alphabet_memory_guesses_easy", alphabet_memory_guesses_easy);
					editor.putInt("alphabet_memory_guesses_medium", alphabet_memory_guesses_medium);
					editor.putInt("alphabet_memory_guesses_hard", alphabet_memory_guesses_hard);

					editor.putFloat("numbers_memory_time", numbers_memory_time);
					editor.putFloat("numbers_memory_time", numbers_memory_time);
					editor.putFloat("shapes_memory_time", shapes_memory_time);
					editor.putFloat("colors_memory_time", colors_memory_time);
					editor.putFloat("animals_memory_time", animals_memory_time);

					editor.putInt("numbers_memory_guesses", numbers_memory_guesses);
					editor.putInt("shapes_memory_guesses", shapes_memory_guesses);
					editor.putInt("colors_memory_guesses", colors_memory_guesses);
					editor.putInt("animals_memory_guesses", animals_memory_guesses);

					editor.putInt("puzzle_difficulty", puzzle_difficulty);

					// commit blocks only this worker thread until the write completes.
					editor.commit();
				}
			}
		}).start();
	}
}
