/*
 * Reads and writes single bits of one int stored under flags, with a named getter for each bit.
 */
package com.renredor.telesecurity.lite.googleplay;

import android.content.Context;

/**
 * The settings are bits of one stored int: 1 protects during calls, 2 warns about a recorder still
 * running, 4 opens the log after a run, 8 sounds the warning, 0x10 marks the agreement accepted. A
 * new install has 1, 2, 4 and 8 on.
 */
final class SettingPrefs extends PreferenceBase {

    private static final String KEY = "flags";
    /**
     * Used as the read default, so until the first write bits 1 to 8 read as on and 0x10 reads as
     * off.
     */
    private static final int DEFAULTS = 1 | 2 | 4 | 8;

    SettingPrefs( Context context ) {
        super(context.getSharedPreferences("settings", Context.MODE_PRIVATE));
    }

    final boolean isFlag( int flag ) {
        // Comparing with flag means every bit of a mask must be set: isFlag(3) is true only when
        // both 1 and 2 are.
        return (prefs.getInt(KEY, DEFAULTS) & flag) == flag;
    }

    final boolean setFlag( int flag, boolean on ) {
        int flags = prefs.getInt(KEY, DEFAULTS);
        // Reads the whole int, changes one bit and writes it back. Turning 4 off from 15 stores
        // 11, and the first write stores the defaults with the change applied.
        return putPreference(KEY, on ? flags | flag : flags & ~flag);
    }

    final boolean isCallProtectionOn() {
        return isFlag(1);
    }

    final boolean isRecorderWarningOn() {
        return isFlag(2);
    }

    final boolean isLogAfterRunOn() {
        return isFlag(4);
    }

    final boolean isWarningToneOn() {
        return isFlag(8);
    }

    final boolean isAgreementAccepted() {
        return isFlag(0x10);
    }

    final boolean setAgreementAccepted( boolean on ) {
        return setFlag(0x10, on);
    }

}
