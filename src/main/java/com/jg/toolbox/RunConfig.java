package com.jg.toolbox;

import android.content.SharedPreferences;

/**
 * Run-time state shared across the app. FULL_VERSION starts false; only UserData.load (from saved
 * data) and UserData.upgrade change it.
 */
public class RunConfig {

    public enum UserAccess {
        STAR, RUBY, EMERALD, DIAMOND
    }

    public static SharedPreferences SHARED_PREF;

    public static boolean FULL_VERSION = false;
    public static UserAccess USER_ACCESS = UserAccess.STAR;

    /** Set by PuzzleMenu when a puzzle is picked, cleared once PuzzleActivity has loaded it. */
    public static boolean SHOW_LOADING = false;
    public static boolean FRESH_LAUNCH = true;
    public static boolean SHOW_DEBUG_WINDOW = BuildSettings.SHOW_DEBUG_WINDOW;

    public static boolean ADS_INITIALIZING = false;
    public static boolean ADS_INITIALIZED = false;
    public static boolean ADS_CHARTBOOST_INITIALIZED = false;

    public static boolean BILLING_CONNECTED = false;
    public static boolean BILLING_HAS_VALID_SKU = false;

    /** 1 on screens 1080 px high or more, 2 below (DeviceInfo.load). */
    public static float DENOMINATOR = 1f;
}
