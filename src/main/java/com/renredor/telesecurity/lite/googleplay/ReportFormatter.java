/*
 * A plain holder for one queued warning, plus a static helper that fills a format pattern from a
 * list.
 */
package com.renredor.telesecurity.lite.googleplay;

import android.content.Context;

import java.util.ArrayList;
import java.util.Formatter;

/**
 * A queued warning: the package, its label and, when it is a device admin, its admin class.
 */
final class ReportFormatter {

    String packageName;
    String label;
    String className;

    /**
     * Formats symbol as a java.util.Formatter pattern with the descriptors as its arguments, in
     * the context's locale.
     */
    static String format( Context context, String symbol, ArrayList descriptors ) {
        // toArray spreads the list over the pattern's arguments, so %1$s takes the first element.
        // The configuration locale decides how numbers and dates are rendered.
        return new Formatter(context.getResources().getConfiguration().locale)
                .format(symbol, descriptors.toArray()).toString();
    }

}
