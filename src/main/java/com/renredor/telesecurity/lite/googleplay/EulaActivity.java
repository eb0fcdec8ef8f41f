/*
 * Controls entry to MainActivity through the licence agreement. If SettingPrefs already records
 * acceptance, the activity opens the main menu and finishes at once. Otherwise it shows the
 * agreement and attaches one listener for accepting and one for toggling the checkbox.
 */
package com.renredor.telesecurity.lite.googleplay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.CheckBox;

public class EulaActivity extends ScaledListActivity {

    Context context;
    SettingPrefs settings;
    CheckBox agreeBox;

    final void openMainMenu() {
        startActivity(new Intent(context, MainActivity.class));
        finish();
    }

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eula);
        // The window stays hidden until the acceptance check decides, so a user who has already
        // accepted never sees the agreement flash by.
        setVisible(false);

        context = getApplicationContext();
        settings = new SettingPrefs(context);

        if (settings.isAgreementAccepted()) {

            openMainMenu();

        } else {

            setVisible(true);

            agreeBox = (CheckBox) findViewById(R.id.eulabox);

            findViewById(R.id.lside2clayout).setOnClickListener(new EulaAcceptListener(this));
            findViewById(R.id.rside2clayout).setOnClickListener(new EulaCheckToggler(this));
        }
    }

}
