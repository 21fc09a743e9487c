/*
 * Wraps the app-private "fastpay" SharedPreferences with string get and put, reusing one editor
 * created up front.
 */
package com.lanmevia.sdk.activity.utils;

import android.content.Context;
import android.content.SharedPreferences;

public final class PreferenceStore {
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    public PreferenceStore(Context context) {
        prefs = context.getSharedPreferences("fastpay", 0);
        editor = prefs.edit();
    }

    public final void putString(String key, String value) {
        editor.putString(key, value);
        // commit writes synchronously, so each put blocks until the value is stored.
        editor.commit();
    }

    public final String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }
}
