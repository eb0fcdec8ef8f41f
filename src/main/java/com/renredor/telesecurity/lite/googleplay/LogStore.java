/*
 * Stores log records in the "log" shared-preferences file as one string of time:package:note
 * entries joined by ";". loadEntries parses that string and drops records whose package
 * WhitelistStore reports as whitelisted for 32. saveEntries writes the whole list back under the
 * same key.
 */
package com.renredor.telesecurity.lite.googleplay;

import android.content.Context;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

final class LogStore extends PreferenceBase {

    private WhitelistStore filter;

    LogStore( Context context ) {
        super(context.getSharedPreferences("log", Context.MODE_PRIVATE));
        filter = new WhitelistStore(context);
    }

    final List<LogRecord> loadEntries() {

        LinkedList<LogRecord> entries = new LinkedList<LogRecord>();

        try {

            // With no stored log, split on the null string throws and the catch returns an empty
            // list. A malformed entry likewise ends parsing, keeping the records read before it.
            String allEntries = prefs.getString("log", null);
            String[] splitArray = allEntries.split(";");

            for (String s : splitArray) {

                String[] actualArray = s.split(":");

                LogRecord entry = new LogRecord();
                entry.time = Long.parseLong(actualArray[0]);
                entry.packageName = actualArray[1];
                entry.note = actualArray[2];

                if (!filter.isWhitelisted(entry.packageName, 32)) {
                    entries.add(entry);
                }
            }

        } catch (Exception e) {}

        return entries;
    }

    final boolean saveEntries( List entries ) {

        if ((entries != null) && !entries.isEmpty()) {

            StringBuilder serialized = new StringBuilder(1024);

            for (Iterator i = entries.iterator(); i.hasNext();) {

                LogRecord entry = (LogRecord) i.next();

                serialized.append(entry.time);
                serialized.append(":");
                serialized.append(entry.packageName);
                serialized.append(":");

                // A null note is written as N/A so every entry keeps its three fields.
                if (entry.note == null) {
                    serialized.append("N/A");
                } else {
                    serialized.append(entry.note);
                }

                serialized.append(";");
            }

            // The trailing semicolon is dropped; the non-empty check guarantees that at least one
            // was appended. For example, two records give "1:a:x;2:b:N/A".
            return putPreference("log", serialized.substring(0, serialized.length() - 1));
        }

        // A null or empty list writes nothing and returns false, so the stored log is left as it
        // was.
        return false;
    }

}
