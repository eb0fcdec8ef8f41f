/*
 * Shows queued warnings one at a time from the static pendingWarnings vector and can sound an
 * alert tone for each. showNext moves the first entry into current and builds the message around
 * its label. onCreate shows the first warning, and the screen finishes once the queue is empty or
 * absent.
 */
package com.renredor.telesecurity.lite.googleplay;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import java.util.Vector;

public class WarringActivity extends Activity {

	static Vector pendingWarnings;
	ReportFormatter current;

	private ToneGenerator toneGenerator;
	private SettingPrefs toneSettings;
	private TextView messageView;
	private View.OnClickListener clickListener = new UninstallListener(this);
	DialogInterface.OnClickListener dialogListener = new DialogClickListener(
			this);

	final void showNext() {
		try {
			// On an empty vector remove(0) throws, and a null vector fails on the call; either way
			// the catch finishes the activity.
			current = (ReportFormatter) pendingWarnings.remove(0);
			messageView.setText(R.string.warning);
			messageView.append(current.label);
			messageView.append(getString(R.string.dont_remind));
		} catch (Exception ex) {
			finish();
			return;
		}
		try {
			if (toneSettings.isWarningToneOn()) {
				// The generator is built only once, so the stream picked from the call state at
				// the first tone is kept.
				if (toneGenerator == null) {
					// During an active call the tone goes to the voice stream, otherwise to the alarm stream
					TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
					toneGenerator = new ToneGenerator(
							(telephonyManager.getCallState() == TelephonyManager.CALL_STATE_OFFHOOK) ? AudioManager.STREAM_VOICE_CALL
									: AudioManager.STREAM_ALARM, ToneGenerator.MAX_VOLUME);
				}
				// Tone errors are swallowed, so the warning text still shows.
				toneGenerator.startTone(ToneGenerator.TONE_CDMA_ALERT_CALL_GUARD);
			}
		} catch (Exception ex) {
		} catch (Error err) {
		}
	}

	public void onBackPressed() {
		// Pressing back acts as a press of the yes button and runs the same listener.
		findViewById(R.id.yes).performClick();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_LEFT_ICON);
		setContentView(R.layout.warning);
		this.getWindow().setFeatureDrawableResource(Window.FEATURE_LEFT_ICON,
				R.drawable.icon);
		toneSettings = new SettingPrefs(this.getApplicationContext());
		messageView = (TextView) findViewById(R.id.message);
		findViewById(R.id.no).setOnClickListener(clickListener);
		findViewById(R.id.yes).setOnClickListener(clickListener);
		showNext();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (toneGenerator != null) {
			toneGenerator.release();
		}
		// Clearing the static queue on destroy drops any warnings still waiting.
		pendingWarnings = null;
	}
}
