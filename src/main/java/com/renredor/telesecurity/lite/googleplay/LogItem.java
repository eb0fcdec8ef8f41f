/*
 * Holds one log row's icon, label, package name and description for LogAdapter.
 */
package com.renredor.telesecurity.lite.googleplay;

import android.graphics.drawable.Drawable;

final class LogItem {
    Drawable icon;
    String label;
    String packageName;
    String description;

    LogItem(LogActivity activity) {}
}
