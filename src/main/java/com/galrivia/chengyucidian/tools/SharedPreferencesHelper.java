/*
 * Wraps one private SharedPreferences file. put picks the typed setter from the value's runtime
 * type, and the getters read back with the caller's default when a key is absent.
 */
package com.galrivia.chengyucidian.tools;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes one SharedPreferences file, named by the caller ("data" for the app's flags).
 */
public class SharedPreferencesHelper {
    private SharedPreferences sharedPreferences;

    public SharedPreferencesHelper(Context context, String name) {
        sharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * Booleans and Integers keep their type. Anything else, including Long, Float and null, is
     * stored through String.valueOf. So null becomes the text "null", and a Long cannot be read
     * back with getInt.
     */
    public void put(String key, Object value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else {
            editor.putString(key, String.valueOf(value));
        }
        // apply writes to disk in the background, but reads through this same SharedPreferences
        // see the new value at once.
        editor.apply();
    }

    public void putInt(String key, int value) {
        put(key, value);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sharedPreferences.getBoolean(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return sharedPreferences.getInt(key, defValue);
    }
}
