/*
 * Pairs four date kinds with timestamp key strings. getEntryByKey compares with case-sensitive
 * equals, so "paid_timestamp" yields PAID, while null, "PAID" or any unknown string yields null.
 */
package com.calrilor.host.logistic.core.logistic.model.filter.values;

public enum DateType {
    ENTRY("entry_timestamp"),

    PAID("paid_timestamp"),

    DONE("done_timestamp"),

    DELIVERY("delivery_timestamp");

    private String type;

    DateType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public static DateType getEntryByKey(String key) {
        if(key != null) {
            for(DateType entry : DateType.values()) {
                if(entry.getType().equals(key)) {
                    return entry;
                }
            }
        }
        return null;
    }
}
