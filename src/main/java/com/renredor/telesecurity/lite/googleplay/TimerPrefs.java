/*
 * Typed accessors over the timer preferences file, with each getter supplying its own default.
 */
package com.renredor.telesecurity.lite.googleplay;

import android.content.Context;

/**
 * Keeps the screen scale factors (1 when unset) and the licence expiry time in epoch milliseconds
 * (0 when unset).
 */
final class TimerPrefs extends PreferenceBase {

    TimerPrefs( Context context ) {
        super(context.getSharedPreferences("timer", Context.MODE_PRIVATE));
    }

    final float getScaleX() {
        // Stored under the key score. Renaming the key would leave earlier values unread.
        return prefs.getFloat("score", 1f);
    }

    final boolean setScaleX( float value ) {
        // Boxed as Float so that putPreference takes its Float branch.
        return putPreference("score", Float.valueOf(value));
    }

    final float getScaleY() {
        // Stored under the key ratio, with 1 as the default.
        return prefs.getFloat("ratio", 1f);
    }

    final boolean setScaleY( float value ) {
        return putPreference("ratio", Float.valueOf(value));
    }

    final long getExpiryTime() {
        return prefs.getLong("expiry", 0L);
    }

    final boolean setExpiryTime( long value ) {
        // Boxed as Long, so it is stored with putLong and read back by getExpiryTime.
        return putPreference("expiry", Long.valueOf(value));
    }

}
