package com.calrilor.host.logistic.core.logistic.model.filter.values;

/**
 * Keys are compared as exact strings, so "-5" and "--5" are different entries.
 */
public enum DateSelection {
    TODAY("0"),

    // #define DATE_YESTERDAY '-1'
    YESTERDAY("-1"),

    // #define DATE_TWO_DAYS_AGO '-2'
    TWO_DAYS_AGO("-2"),

    // #define DATE_THREE_DAYS_AGO '-3'
    THREE_DAYS_AGO("-3"),

    // #define DATE_FOUR_DAYS_AGO '-4'
    FOUR_DAYS_AGO("-4"),

    // #define DATE_FIVE_DAYS_AGO '-5'
    FIVE_DAYS_AGO("-5"),

    // #define DATE_MORE_THAN_FIVE_DAYS_AGO '--5'
    MORE_THAN_FIVE_DAYS_AGO("--5"),

    // #define DATE_MORE_THAN_TEN_DAYS_AGO '--10'
    MORE_THAN_TEN_DAYS_AGO("--10"),

    // #define DATE_MORE_THAN_TWENTY_DAYS_AGO '--20'
    MORE_THAN_TWENTY_DAYS_AGO("--20"),

    // #define DATE_IN_THE_PAST '-qq'
    IN_THE_PAST("-qq"),

    // #define DATE_TOMORROW '+1'
    TOMORROW("+1"),

    // #define DATE_TOMORROW_IN_TWO_DAYS '+2'
    TOMORROW_IN_TWO_DAYS("+2"),

    // #define DATE_TOMORROW_IN_THREE_DAYS '+3'
    TOMORROW_IN_THREE_DAYS("+3"),

    // #define DATE_TOMORROW_IN_FOUR_DAYS '+4'
    TOMORROW_IN_FOUR_DAYS("+4"),

    // #define DATE_TOMORROW_IN_FIVE_DAYS '+5'
    TOMORROW_IN_FIVE_DAYS("+5"),

    // #define DATE_IN_MORE_THAN_FIVE_DAYS '++5'
    IN_MORE_THAN_FIVE_DAYS("++5"),

    // #define DATE_IN_MORE_THAN_TEN_DAYS '++10'
    IN_MORE_THAN_TEN_DAYS("++10"),

    // #define DATE_IN_MORE_THAN_TWENTY_DAYS '++20'
    IN_MORE_THAN_TWENTY_DAYS("++20"),

    // #define DATE_IN_THE_FUTURE '+qq'
    IN_THE_FUTURE("+qq");

    private String selection;

    DateSelection(String selection) {
        this.selection = selection;
    }

    public String getSelection() {
        return selection;
    }

    /**
     * Returns null for a null key and for any key without an exact, case-sensitive match.
     * Surrounding whitespace is not trimmed.
     */
    public static DateSelection getEntryByKey(String key) {
        if(key != null) {
            for(DateSelection entry : DateSelection.values()) {
                if(entry.getSelection().equals(key)) {
                    return entry;
                }
            }
        }
        return null;
    }
}
