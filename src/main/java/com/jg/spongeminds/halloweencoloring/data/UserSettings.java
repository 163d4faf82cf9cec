/*
 * Keeps three user flags in static fields, read from a SharedPreferences store by load and written
 * back by update. load must run first, because it stores the editor that update uses; until then
 * update does nothing.
 */
package com.jg.spongeminds.halloweencoloring.data;

import android.content.SharedPreferences;

public class UserSettings {
    public static boolean USER_DENIED_SAVE_PERMISSION;
    public static boolean MUSIC;
    public static boolean SOUND;
    static SharedPreferences data;
    static SharedPreferences.Editor editor;
    static final String TAG = "UserData";


    public static void load(SharedPreferences data) {
        UserSettings.data = data;
        editor = data.edit();

        // When a key is absent, permission-denied defaults to false and music and sound default to
        // true.
        USER_DENIED_SAVE_PERMISSION = data.getBoolean("user_denied_save_permission", false);

        MUSIC = data.getBoolean("music", true);
        SOUND = data.getBoolean("sound", true);
    }

    public static void update() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The flags are read when the thread runs, not when update is called, so the
                // values current at that moment are the ones committed.
                if (editor != null) {
                    editor.putBoolean("user_denied_save_permission", UserSettings.USER_DENIED_SAVE_PERMISSION);

                    editor.putBoolean("music", UserSettings.MUSIC);
                    editor.putBoolean("sound", UserSettings.SOUND);
                    editor.commit();
                }
            }
        }).start();
    }

}
