/*
 * Holds a SharedPreferences passed in by a subclass and offers one typed writer that SettingPrefs
 * and TimerPrefs share. Readers use prefs directly, each with its own default.
 */
package com.renredor.telesecurity.lite.googleplay;

import android.content.SharedPreferences;

/**
 * Base of the preference stores. putPreference stores an Integer, Long, Float, Boolean or String
 * and returns whether it was committed; any other type stores nothing.
 */
class PreferenceBase {

    SharedPreferences prefs;

    PreferenceBase( SharedPreferences prefs ) {
        this.prefs = prefs;
    }

    final boolean putPreference( String key, Object value ) {

        // A fresh editor on each call, so nothing from an earlier call is left pending.
        SharedPreferences.Editor editor = prefs.edit();

        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        } else {
            // An unsupported type, including null, returns false before anything is written.
            return false;
        }

        // commit writes synchronously and reports whether the write succeeded; the subclass
        // setters pass that result on.
        return editor.commit();
    }

}
