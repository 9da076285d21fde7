// Stand-in for the Dahua common library's settings helper (com.example.dhcommonlib, part of the
// proprietary DSS SDK, not served): string settings kept in the app's shared preferences.
package com.example.dhcommonlib.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferencesHelper {
    private static PreferencesHelper instance;
    private final Context context;
    private final SharedPreferences preferences;

    private PreferencesHelper(Context context) {
        this.context = context;
        preferences = context.getSharedPreferences("dhcommonlib", Context.MODE_PRIVATE);
    }

    public static synchronized PreferencesHelper getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new PreferencesHelper(context.getApplicationContext());
        }
        return instance;
    }

    public void set(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    /** "" when unset. */
    public String getString(String key) {
        return preferences.getString(key, "");
    }
}
