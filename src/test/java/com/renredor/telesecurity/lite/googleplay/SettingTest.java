/*
 * Checks that SettingActivity shows its four options checked by default, stores a change, and that
 * the change takes effect: with option 1 unchecked an off-hook call starts no service, and a newly
 * built activity shows option 1 off while option 2 stays on.
 */
package com.renredor.telesecurity.lite.googleplay;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.CheckBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingTest {

    private static CheckBox box(SettingActivity activity, int id) {
        return (CheckBox) activity.findViewById(id);
    }

    @Test
    public void settingsStartOnAndChangesAreStored() {
        Application app = RuntimeEnvironment.getApplication();
        // The agreement is accepted first, so that the unchecked option is the only reason left
        // for no service starting.
        new SettingPrefs(app).setAgreementAccepted(true);
        SettingActivity activity = Robolectric.setupActivity(SettingActivity.class);
        for (int id : new int[] {R.id.setting_1, R.id.setting_2, R.id.setting_4, R.id.setting_8}) {
            assertTrue(box(activity, id).isChecked());
        }

        box(activity, R.id.setting_1).performClick();
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_OFFHOOK));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedService());

        // A second activity has to read the stored values, so the unchecked box here can come only
        // from storage.
        activity = Robolectric.setupActivity(SettingActivity.class);
        assertFalse(box(activity, R.id.setting_1).isChecked());
        assertTrue(box(activity, R.id.setting_2).isChecked());
    }
}
