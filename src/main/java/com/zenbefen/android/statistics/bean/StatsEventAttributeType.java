/*
 * Statistics event values, each carrying the string that getValue returns for reports.
 */
package com.zenbefen.android.statistics.bean;

/**
 * Event values of the statistics reports.
 */
public enum StatsEventAttributeType {
    set_cancellation("set_cancellation");

    private final String value;

    StatsEventAttributeType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
