package com.mellatro.photoeditorframe.AppUpdate;

import android.content.Context;

/**
 * Flags kept in the app's SharedPreferences (e.g. which more-apps entries were opened).
 */
public class Utility {

    private static final String PREFS = "app_update";

    public static boolean getPreference(Context context, String key, boolean defaultValue) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(key, defaultValue);
    }

    public static void setPreference(Context context, String key, boolean value) {
        // apply() updates memory at once and writes the file in the background, so a read right
        // after sees the new value.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }
}
