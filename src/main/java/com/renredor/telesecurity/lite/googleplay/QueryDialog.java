/*
 * Activity shaped as a two-button question. onCreate records itself in the static instance and
 * fills the message from the int extra, using dialog_blah when the extra is missing. It then shows
 * the query button row.
 */
package com.renredor.telesecurity.lite.googleplay;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

/**
 * Activity shown as a yes/no question. The message is the string resource in extra "0"; both
 * buttons go to actionListener, which must be set before the dialog starts.
 */
public class QueryDialog extends ScaledListActivity {

    static QueryDialog instance;
    /**
     * Read only in onCreate. A listener set after the activity is created is not picked up, and a
     * null listener leaves both buttons doing nothing.
     */
    static View.OnClickListener actionListener;

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.activity_dialog);

        ((TextView) findViewById(R.id.dialog_message)).setText(getIntent().getIntExtra("0", R.string.dialog_blah));

        findViewById(R.id.dialog_query).setVisibility(View.VISIBLE);
        // Both buttons get the same listener, which must tell them apart by view id.
        findViewById(R.id.button1).setOnClickListener(actionListener);
        findViewById(R.id.button2).setOnClickListener(actionListener);
    }

}
