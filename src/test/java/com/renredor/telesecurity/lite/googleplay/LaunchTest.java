/*
 * Robolectric tests of the first-run path. IntroActivity must lead to EulaActivity until the
 * agreement bit is set, and to MainActivity after that. Accepting the agreement must need the
 * ticked box. ConfirmDialog must show its message and close only through its close button. All of
 * them read and write the same SettingPrefs as the app.
 */
package com.renredor.telesecurity.lite.googleplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    /**
     * Built on the test application's preferences, so writes made here are what the activities
     * read.
     */
    private final SettingPrefs settings = new SettingPrefs(RuntimeEnvironment.getApplication());

    /**
     * Starts IntroActivity, lets five seconds of main-looper time pass, and returns the intent it
     * started. Intro must have finished by then.
     */
    private Intent introLeadsTo() {
        IntroActivity intro = Robolectric.setupActivity(IntroActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(intro.isFinishing());
        return shadowOf(intro).getNextStartedActivity();
    }

    @Test
    public void introOpensEulaOnFirstStartAndMainOnceAccepted() {
        // A new install has 0x10 clear, so intro goes to the agreement. After
        // setAgreementAccepted, a second intro goes to the menu.
        assertEquals(EulaActivity.class.getName(), introLeadsTo().getComponent().getClassName());
        settings.setAgreementAccepted(true);
        assertEquals(MainActivity.class.getName(), introLeadsTo().getComponent().getClassName());
    }

    @Test
    public void acceptNeedsTheTickedBox() {
        EulaActivity eula = Robolectric.setupActivity(EulaActivity.class);

        // Accepting with the box unticked opens ConfirmDialog with msg_must_agree in extra "0" and
        // stores nothing.
        eula.findViewById(R.id.lside2clayout).performClick();
        Intent dialog = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ConfirmDialog.class.getName(), dialog.getComponent().getClassName());
        assertEquals(R.string.msg_must_agree, dialog.getIntExtra("0", 0));
        assertFalse(settings.isAgreementAccepted());

        // The right button ticks the box.
        eula.findViewById(R.id.rside2clayout).performClick();
        assertTrue(((CheckBox) eula.findViewById(R.id.eulabox)).isChecked());
        // With the box ticked, accepting stores the bit, opens MainActivity and finishes the
        // agreement screen.
        eula.findViewById(R.id.lside2clayout).performClick();
        assertTrue(settings.isAgreementAccepted());
        assertEquals(MainActivity.class.getName(),
                shadowOf(eula).getNextStartedActivity().getComponent().getClassName());
        assertTrue(eula.isFinishing());
    }

    @Test
    public void confirmDialogShowsItsMessageUntilClosed() {
        // The message resource travels in extra "0", as with QueryDialog.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConfirmDialog.class).putExtra("0", R.string.dialog_lic);
        ConfirmDialog dialog = Robolectric.buildActivity(ConfirmDialog.class, intent).setup().get();
        assertEquals(dialog.getString(R.string.dialog_lic),
                ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString());
        // Back alone leaves the dialog open; only its close button finishes it.
        dialog.onBackPressed();
        assertFalse(dialog.isFinishing());
        dialog.findViewById(R.id.dialog_close).performClick();
        assertTrue(dialog.isFinishing());
    }
}
