/*
 * Binds four check boxes to SettingPrefs bits through two parallel arrays and writes each toggle
 * straight back.
 */
package com.renredor.telesecurity.lite.googleplay;

import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;

/**
 * One box per setting (1, 2, 4 and 8), checked from SettingPrefs; each change is stored at once.
 */
public class SettingActivity extends ScaledListActivity implements CompoundButton.OnCheckedChangeListener {

    /**
     * FLAGS[i] belongs to BOXES[i], so both arrays must keep the same length and order.
     */
    private static final int[] FLAGS = {1, 2, 4, 8};
    private static final int[] BOXES = {R.id.setting_1, R.id.setting_2, R.id.setting_4, R.id.setting_8};

    private SettingPrefs settings;

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        settings = new SettingPrefs(getApplicationContext());

        for (int i = 0; i < FLAGS.length; i++) {
            CheckBox box = (CheckBox) findViewById(BOXES[i]);
            // The box is checked before the listener is attached, so setting the initial state
            // writes nothing back.
            box.setChecked(settings.isFlag(FLAGS[i]));
            // The flag is stored in the tag, so one listener serves all four boxes.
            box.setTag(FLAGS[i]);
            box.setOnCheckedChangeListener(this);
        }
    }

    @Override
    public void onCheckedChanged( CompoundButton box, boolean checked ) {
        // Unboxes the Integer tag set in onCreate; the commit result is ignored.
        settings.setFlag((Integer) box.getTag(), checked);
    }

}
