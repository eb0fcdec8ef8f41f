/*
 * One caught service. Equality and hashing use key alone, so a set or map holds one entry per
 * package.
 */
package com.renredor.telesecurity.lite.googleplay;

/**
 * A service caught during a run: key is its package, label its class, time its process start time
 * and createdAt when it was caught. Entries are equal when their keys are.
 */
final class LogEntry {

    String key;
    String label;
    long time;
    /**
     * Taken when the entry is built, in epoch milliseconds.
     */
    long createdAt = System.currentTimeMillis();

    /**
     * Sets only createdAt. key must be assigned before the entry is compared or hashed.
     */
    LogEntry( MonitorService monitor ) {}

    @Override
    public boolean equals( Object other ) {
        return (other instanceof LogEntry) && key.equals(((LogEntry) other).key);
    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }

}
