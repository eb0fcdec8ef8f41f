/*
 * One saved log line: a package, when it was logged, and an optional note.
 */
package com.renredor.telesecurity.lite.googleplay;

/**
 * time is epoch milliseconds. A note of "N/A" means there is no note.
 */
final class LogRecord {
	long time;
	String packageName;
	String note;
}
