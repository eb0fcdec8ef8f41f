/*
 * Builds the log screen's list in the background. For each stored log record it writes a report
 * with the detection time, an optional note, and the URLs, IP addresses, e-mails and phone numbers
 * found in the package's APK string pool. It then adds a LogItem with the app's label and icon to
 * activity.entries. The report builder and the four lists are shared instance state, so each
 * record resets them before scanPackage appends.
 */
package com.renredor.telesecurity.lite.googleplay;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Patterns;

import com.renredor.telesecurity.lib.StringPool;

import org.apache.commons.lang3.StringUtils;

import java.io.File;
import java.text.DateFormat;
import java.util.Date;
import java.util.LinkedList;

final class LogLoader implements Runnable {
	private LogActivity activity;
	private StringBuilder report;
	private LinkedList urls;
	private LinkedList ips;
	private LinkedList emails;
	private LinkedList phones;

	LogLoader(LogActivity activity) {
		this.activity = activity;
		report = new StringBuilder(1024);
		urls = new LinkedList();
		ips = new LinkedList();
		emails = new LinkedList();
		phones = new LinkedList();
	}

	// Collects URLs, IP addresses, e-mails and phone numbers found among the package's strings.
	private void scanPackage(String packageName) {
		String[] seps = {"\n", "\t", "\r", " "};
		try {
			ApplicationInfo applicationInfo = activity.packageManager.getApplicationInfo(packageName, 0);
			StringPool stringPool = com.renredor.telesecurity.lib.ApkReader.open(new File(applicationInfo.sourceDir),
					Build.VERSION.SDK_INT);
			String text;
			// The loop stops early only when activity.cancelled is set or the pool throws. Null
			// entries are skipped and do not mark the end.
			for (int i = 0; i < Integer.MAX_VALUE; i++) {
				if (activity.cancelled) {
					break;
				}

				text = stringPool.getString(i);
				if (text == null || text.length() == 0) {
					continue;
				}

				// Separators are removed from inside the string, not just its ends, so "a b.com"
				// is tested as "ab.com".
				for (String sep : seps) {
					if (text.contains(sep)) {
						text = text.replace(sep, "");
					}
				}

				if (text.length() == 0) {
					continue;
				}

				// Only ASCII-printable strings are classified. Tests run in the order IP, URL,
				// e-mail, phone and the first match wins, so each string lands in at most one
				// list.
				if (StringUtils.isAsciiPrintable(text)) {
					if (Patterns.IP_ADDRESS.matcher(text).matches()) {
						ips.add(text);
						continue;
					}

					if (Patterns.WEB_URL.matcher(text).matches()) {
						urls.add(text);
						continue;
					}

					if (Patterns.EMAIL_ADDRESS.matcher(text).matches()) {
						emails.add(text);
						continue;
					}

					// After stripping, a phone candidate must be 11 to 29 characters long, so the
					// 10-character string 5551234567 is skipped.
					if (text.length() > 10 && text.length() < 30 && Patterns.PHONE.matcher(text).matches()) {
						phones.add(text);
					}
				}
			}
		} catch (Exception e) {
		} catch (Error e) {
		}

		// Each non-empty category gets a heading, one line per item in discovery order, duplicates
		// included, then a blank line. Empty categories are left out.
		if (!urls.isEmpty()) {
			report.append(activity.getString(R.string.lbl_urls));
			report.append('\n');

			for (Object obj : urls) {
				report.append(obj);
				report.append('\n');
			}

			report.append('\n');
		}

		if (!ips.isEmpty()) {
			report.append(activity.getString(R.string.lbl_ips));
			report.append('\n');

			for (Object obj : ips) {
				report.append(obj);
				report.append('\n');
			}

			report.append('\n');
		}

		if (!emails.isEmpty()) {
			report.append(activity.getString(R.string.lbl_emails));
			report.append('\n');

			for (Object obj : emails) {
				report.append(obj);
				report.append('\n');
			}

			report.append('\n');
		}

		if (!phones.isEmpty()) {
			report.append(activity.getString(R.string.lbl_phones));
			report.append('\n');

			for (Object obj : phones) {
				report.append(obj);
				report.append('\n');
			}

			report.append('\n');
		}
	}

	@Override
	public final void run() {
		try {
			// Fresh containers at the start of each run keep data from an earlier run on this
			// object out of the new list.
			report = new StringBuilder(1024);
			urls = new LinkedList();
			ips = new LinkedList();
			emails = new LinkedList();
			phones = new LinkedList();

			for (LogRecord logEntry : new LogStore(activity.context).loadEntries()) {
				// scanPackage appends to the shared report and lists, so they are cleared before
				// each record's header is written.
				report.setLength(0);
				urls.clear();
				ips.clear();
				emails.clear();
				phones.clear();
				Date date = new Date(logEntry.time);
				report.append(activity.getString(R.string.lbl_detected));
				report.append('\n');
				// The time is added separately, so 9:05:03 becomes " 09:05:03".
				report.append(DateFormat.getDateInstance(DateFormat.MEDIUM).format(date));
				report.append(String.format(" %02d:%02d:%02d\n\n",
						date.getHours(), date.getMinutes(), date.getSeconds()));
				// A note of exactly "N/A" means the note section is omitted.
				if (!logEntry.note.equals("N/A")) {
					report.append(activity.getString(R.string.lbl_note));
					report.append('\n');
					report.append(logEntry.note);
					report.append("\n\n");
				}

				// The scan runs before the existence check. For a missing package, scanPackage's
				// own catch leaves the lists empty.
				scanPackage(logEntry.packageName);
				// A package that is gone since is left out; the entries after it still load.
				ApplicationInfo applicationInfo;
				try {
					applicationInfo = activity.packageManager.getApplicationInfo(logEntry.packageName, 0);
				} catch (PackageManager.NameNotFoundException e) {
					continue;
				}
				LogItem item = new LogItem(activity);
				item.label = applicationInfo.loadLabel(activity.packageManager).toString();
				item.packageName = logEntry.packageName;
				item.description = report.toString();
				item.icon = applicationInfo.loadIcon(activity.packageManager);
				// An exception thrown in this loop ends it in the outer catch. Items already added
				// stay in entries.
				activity.entries.add(item);
			}
		} catch (Exception e) {
		} catch (Error e) {
		} finally {
			// This runs whether the loop finished or failed, so the progress dialog is closed in
			// both cases.
			if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
				activity.progressDialog.dismiss();
			}
		}
	}
}
