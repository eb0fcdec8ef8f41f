/*
 * Routes clicks on the main menu's block, log and settings views to BlockActivity, LogActivity and
 * SettingActivity, started from the held MainActivity; clicks on any other view id are ignored.
 */
package com.renredor.telesecurity.lite.googleplay;

import android.content.Intent;
import android.view.View;

final class MenuClickListener implements View.OnClickListener {

    private MainActivity activity;

    MenuClickListener( MainActivity activity ) {
        this.activity = activity;
    }

    @Override
    public final void onClick( View view ) {

        switch (view.getId()) {

            case R.id.menu_block: {
                activity.startActivity(new Intent(activity.context, BlockActivity.class));
                break;
            }

            case R.id.menu_log: {
                activity.startActivity(new Intent(activity.context, LogActivity.class));
                break;
            }

            case R.id.menu_settings: {
                activity.startActivity(new Intent(activity.context, SettingActivity.class));
                break;
            }
        }

    }

}
