/*
 * Paints the icons of killed packages left to right, in the order each package was first added.
 * onPackageKilled adds or replaces an entry, onPackageRestarted removes one, and onDraw walks the
 * map. All three lock the map itself, so a change is never seen half done while drawing.
 */
package com.renredor.telesecurity.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Draws the icons of the killed packages side by side, each as tall as the view. Kills and
 * restarts come from other threads, so both redraw through postInvalidate.
 */
public class DrawIconView extends View {

    /**
     * Keyed by package, so a second kill of the same package replaces its icon and keeps its
     * original place instead of drawing it twice.
     */
    private final Map<String, Drawable> icons = new LinkedHashMap<String, Drawable>();

    public DrawIconView( Context context, AttributeSet attrs ) {
        super(context, attrs);
    }

    public void onPackageKilled( String packageName ) {
        try {
            // If the icon cannot be loaded, for example for an unknown package, the exception is
            // swallowed, nothing is stored and no redraw is posted.
            Drawable icon = getContext().getPackageManager().getApplicationIcon(packageName);
            synchronized (icons) {
                icons.put(packageName, icon);
            }
            postInvalidate();
        } catch (Exception e) {}
    }

    public void onPackageRestarted( String packageName ) {
        synchronized (icons) {
            // Restarting a package that is not shown changes nothing, so no redraw is posted.
            if (icons.remove(packageName) == null) {
                return;
            }
        }
        postInvalidate();
    }

    @Override
    protected void onDraw( Canvas canvas ) {
        super.onDraw(canvas);
        int size = getHeight();
        int left = 0;
        synchronized (icons) {
            for (Drawable icon : icons.values()) {
                // Each icon gets a square as wide as the view is tall. With height 48 the third
                // icon spans x 96 to 144, and icons past the right edge are clipped.
                icon.setBounds(left, 0, left + size, size);
                icon.draw(canvas);
                left += size;
            }
        }
    }

}
