/*
 * Caches the five views of one log row so LogAdapter can rebind a recycled row without looking the
 * views up again.
 */
package com.renredor.telesecurity.lite.googleplay;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

final class ViewHolder {

    View rowView;
    TextView titleView;
    Button firstButton;
    Button secondButton;
    TextView detailView;

    ViewHolder(LogAdapter adapter) {}
}
