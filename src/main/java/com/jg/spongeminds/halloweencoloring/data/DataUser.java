/*
 * Holds user settings, rating state and memory-game results as static fields mirrored to shared
 * preferences. load reads every persisted key, increments the launch counter and then calls
 * updateSP, so every load writes the counter straight back. updateSP takes no snapshot: its worker
 * thread reads the fields when it runs and saves whatever they hold at that moment.
 * UPGRADE_SUCCESS_SHOULD_SHOW is neither loaded nor saved here, so it lives only in memory.
 */
package com.jg.spongeminds.halloweencoloring.data;

import android.content.SharedPreferences;

import com.jg.toolbox.Logg;
import com.jg.toolbox.RunConfig;

public class DataUser
{
	static final String TAG = "DataUser";

	public static boolean USER_DENIED_SAVE_PERMISSION;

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


	/**
	 * load sets this to 9 when no value is stored.
	 */
	public static int puzzle_difficulty;

	// Optionals
	public static boolean UPGRADE_SUCCESS_SHOULD_SHOW;
	public static boolean UPGRADE_SUCCESS_SHOWN;

	public static boolean MUSIC_ON;
	public static boolean FIRST_RUN;
	public static int RATE_APP_COUNTER;
	public static boolean APP_RATED;

	/**
	 * Logs only the settings and rating fields. Game timings, guess counts and the difficulty are
	 * left out.
	 */
	public static void log()
	{
		Logg.log(TAG, "MUSIC_ON = " + MUSIC_ON);
		Logg.log(TAG, "FIRST_RUN = " + FIRST_RUN);
		Logg.log(TAG, "RATE_APP_COUNTER = " + RATE_APP_COUNTER);
		Logg.log(TAG, "APP_RATED = " + APP_RATED);
		Logg.log(TAG, "UPGRADE_SUCCESS_SHOWN = " + UPGRADE_SUCCESS_SHOWN);
		Logg.log(TAG, "UPGRADE_SUCCESS_SHOULD_SHOW = " + UPGRADE_SUCCESS_SHOULD_SHOW);
	}

	public static void load()
	{
		Logg.log(TAG, "Loading...");
		USER_DENIED_SAVE_PERMISSION = RunConfig.SHARED_PREF.getBoolean("user_denied_save_permission", false);
		UPGRADE_SUCCESS_SHOWN = RunConfig.SHARED_PREF.getBoolean("upgrade_success_shown", false);
		// Music defaults to on and FIRST_RUN to true, so on a fresh install both read true until
		// something clears them and saves.
		MUSIC_ON = RunConfig.SHARED_PREF.getBoolean("music_on", true);
		FIRST_RUN = RunConfig.SHARED_PREF.getBoolean("first_run", true);

		APP_RATED = RunConfig.SHARED_PREF.getBoolean("app_rated", false);
		RATE_APP_COUNTER = RunConfig.SHARED_PREF.getInt("rate_app_counter", 0);
		// This runs on every load regardless of APP_RATED. A stored 4 becomes 5 in memory,
		// updateSP below saves 5, and the next load yields 6.
		RATE_APP_COUNTER++;

		// A game with no saved result reads as 0 time and 0 guesses.
		alphabet_memory_time_easy = RunConfig.SHARED_PREF.getFloat("alphabet_memory_time_easy", 0);
		alphabet_memory_time_medium = RunConfig.SHARED_PREF.getFloat("alphabet_memory_time_medium", 0);
		alphabet_memory_time_hard = RunConfig.SHARED_PREF.getFloat("alphabet_memory_time_hard", 0);

		alphabet_memory_guesses_easy = RunConfig.SHARED_PREF.getInt("alphabet_memory_guesses_easy", 0);
		alphabet_memory_guesses_medium = RunConfig.SHARED_PREF.getInt("alphabet_memory_guesses_medium", 0);
		alphabet_memory_guesses_hard = RunConfig.SHARED_PREF.getInt("alphabet_memory_guesses_hard", 0);

		numbers_memory_time = RunConfig.SHARED_PREF.getFloat("numbers_memory_time", 0);
		numbers_memory_guesses = RunConfig.SHARED_PREF.getInt("numbers_memory_guesses", 0);
		shapes_memory_time = RunConfig.SHARED_PREF.getFloat("shapes_memory_time", 0);
		shapes_memory_guesses = RunConfig.SHARED_PREF.getInt("shapes_memory_guesses", 0);
		colors_memory_time = RunConfig.SHARED_PREF.getFloat("colors_memory_time", 0);
		colors_memory_guesses = RunConfig.SHARED_PREF.getInt("colors_memory_guesses", 0);
		animals_memory_time = RunConfig.SHARED_PREF.getFloat("animals_memory_time", 0);
		animals_memory_guesses = RunConfig.SHARED_PREF.getInt("animals_memory_guesses", 0);

		puzzle_difficulty = RunConfig.SHARED_PREF.getInt("puzzle_difficulty", 9);

		// Saving right after loading persists the incremented counter. It also writes the defaults
		// for any absent keys, such as music_on true on first launch.
		updateSP();
	}

	/** Stores dynamic data from memory to device */
	public static void updateSP()
	{
		// The editor is fetched on the calling thread, so SHARED_PREF must already be set.
		final SharedPreferences.Editor editor = RunConfig.SHARED_PREF.edit();

		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				if (editor != null)
				{
					// Each key must match its counterpart in load, or the value reads back as its
					// default.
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

					// apply updates the in-memory preferences at once and writes to disk in the
					// background.
					editor.apply();
				}
			}
		}).start();
	}
}
