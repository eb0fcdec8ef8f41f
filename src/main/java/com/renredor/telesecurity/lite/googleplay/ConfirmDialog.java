/*
 * Shows a one-button message screen with the app icon and name. The text comes from the launching
 * intent, and the OK view is wired to DialogCloseListener. show() builds such an intent with a
 * string resource id under extra "0" and starts it as a new, separate task, which also lets it be
 * called from a context that is not an activity.
 */
package com.renredor.telesecurity.lite.googleplay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

public final class ConfirmDialog extends ScaledListActivity {

    private View.OnClickListener confirmListener = new DialogCloseListener(this);

    @Override
    public final void onBackPressed() {}

    @Override
    public final void onCreate( Bundle savedInstanceState ) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_dialog);

        ((ImageView) findViewById(R.id.dialog_icon)).setImageResource(R.drawable.ic_launcher);
        ((TextView) findViewById(R.id.dialog_title)).setText(R.string.app_name);

        TextView msgView = (TextView) findViewById(R.id.dialog_message);
        TextView confirmView = (TextView) findViewById(R.id.dialog_close);

        findViewById(R.id.dialog_bar).setVisibility(View.VISIBLE);
        findViewById(R.id.dialog_barline).setVisibility(View.VISIBLE);

        Intent intent = getIntent();

        // A literal string under extra "1" takes priority. Without it, the resource id under "0"
        // is shown, and dialog_blah is used when that extra is also absent.
        String msgText = intent.getStringExtra("1");

        if (msgText == null) {
            msgView.setText(intent.getIntExtra("0", R.string.dialog_blah));
        } else {
            msgView.setText(msgText);
        }

        msgView.setVisibility(View.VISIBLE);

        confirmView.setText(R.string.dialog_okay);
        confirmView.setOnClickListener(confirmListener);
    }

    final static void show( Context context, int msgResourceId ) {

        Intent intent = new Intent(context, ConfirmDialog.class);
        intent.putExtra("0", msgResourceId);

        // FLAG_ACTIVITY_NEW_TASK lets an application context start the activity; MULTIPLE_TASK
        // allows each message to open in its own task.
        context.startActivity(intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK).addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK));
    }

}
