/*
 * Binds LogActivity's entries list to rows of the log_entry layout, reading each item by position
 * from activity.entries. A new row is inflated, its subviews are cached in a ViewHolder stored as
 * the row's tag, and the row is scaled through scaleGroup. Recycled rows reuse that holder. The
 * two buttons in each row carry the item's package name as their tag and share the activity's two
 * listeners, so one listener serves every row.
 */
package com.renredor.telesecurity.lite.googleplay;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;

final class LogAdapter extends ArrayAdapter {

    private LogActivity activity;
    private ViewHolder viewHolder;

    LogAdapter(LogActivity activity, Context context, int layoutResourceId,
            ArrayList data) {
        super(context, R.layout.log_entry, data);
        this.activity = activity;
    }

    @Override
    public final View getView(int pos, View convertView, ViewGroup parent) {

        View row = null;

        if (convertView == null) {

            // The holder field is overwritten on every call, so it refers only to the row
            // currently being bound.
            viewHolder = new ViewHolder(this);

            LayoutInflater inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(R.layout.log_entry, null);

            viewHolder.rowView = row
                    .findViewById(R.id.log_root);
            viewHolder.titleView = (TextView) row
                    .findViewById(R.id.log_entry_title);
            viewHolder.firstButton = (Button) row
                    .findViewById(R.id.log_first_button);
            viewHolder.secondButton = (Button) row
                    .findViewById(R.id.log_second_button);
            viewHolder.detailView = (TextView) row
                    .findViewById(R.id.log_entry_detail);

            row.setTag(viewHolder);
            // Scaling happens only when a row is inflated, so a recycled row is not scaled a
            // second time.
            activity.scaleGroup((ViewGroup) row);

        } else {

            viewHolder = (ViewHolder) convertView.getTag();
            row = convertView;
        }

        LogItem item = activity.entries.get(pos);

        // For a null entry, binding is skipped and the row is returned as it was inflated or last
        // bound.
        if (item != null) {

            // The item's icon is drawn as the background of the whole row.
            viewHolder.rowView.setBackgroundDrawable(item.icon);
            viewHolder.titleView.setText(item.label);

            // The package name is set as the tag because the shared listener has no other per-row
            // data.
            viewHolder.firstButton.setTag(item.packageName);
            viewHolder.firstButton.setText(R.string.log_retry);
            viewHolder.firstButton.setOnClickListener(activity.askUninstallListener);

            viewHolder.secondButton.setTag(item.packageName);
            viewHolder.secondButton.setText(R.string.log_open);
            viewHolder.secondButton.setOnClickListener(activity.uninstallNowListener);

            viewHolder.detailView.setText(item.description);
        }

        return row;
    }
}
