package com.renredor.telesecurity.lite.googleplay;

import android.content.Intent;
import android.view.View;

/**
 * Routes main menu taps to the block, log or settings screen by view id. Any other id does
 * nothing.
 */
final class MenuClickListener implements View.OnClickListener {

    private MainActivity activity;

    MenuClickListener( MainActivity activity ) {
        this.activity = activity;
    }

    @Override
    public final void onClick( View view ) {

        switch (view.getId()) {

            case R.id.menu_block: {
                // Started from the activity itself, so no NEW_TASK flag is needed.
                Intent blocklist = new Intent(activity.context, BlockActivity.class);
                activity.startActivity(blocklist);
                break;
            }

            case R.id.menu_log: {
                Intent log = new Intent(activity.context, LogActivity.class);
                activity.startActivity(log);
                break;
            }

            case R.id.menu_settings: {
                Intent settings = new Intent(activity.context, SettingActivity.class);
                activity.startActivity(settings);
                break;
            }
        }

    }

}
