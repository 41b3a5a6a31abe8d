package com.calrilor.host.logistic.core.logistic.model.filter.matcher;

import com.calrilor.host.logistic.core.logistic.model.filter.values.DateSelection;
import com.calrilor.host.logistic.core.logistic.utils.DateUtils;

import java.util.Calendar;

/**
 * Matches order dates against named day periods or an inclusive date range.
 */
public class DateFilterMatcher implements LogisticFilterMatcher {

    /**
     * Returns true if the order date lies in the period described by the date selection,
     * relative to the start of the current day.
     *
     * @param orderDate The order date only considering the year month and day.
     * @param dateSelection The selected period.
     * @return True if the date of the order matches the filter.
     */
    public boolean match(Calendar orderDate, DateSelection dateSelection) {
        Calendar rightNow = DateUtils.getCurrentDate();
        // All boundaries count from the start of the current day, so a selection covers whole days
        // whatever the current time.
        Calendar today = DateUtils.getDateCopyWithoutTime(rightNow);

        boolean isMatching = false;
        switch (dateSelection) {
            case TODAY:
                // Single-day selections are half-open windows [start, next start), e.g. YESTERDAY
                // is [today-1, today), so neighbouring days never overlap.
                isMatching = isDateInRange(orderDate, today, DateUtils.getTargetDate(today, 1));
                break;

            case YESTERDAY:
                isMatching = isDateInRange(orderDate, DateUtils.getTargetDate(today, -1), today);
                break;

            case TWO_DAYS_AGO:
                isMatching = isDateInRange(orderDate, DateUtils.getTargetDate(today, -2), DateUtils.getTargetDate(today, -1));
                break;

            case THREE_DAYS_AGO:
                isMatching = isDateInRange(orderDate, DateUtils.getTargetDate(today, -3), DateUtils.getTargetDate(today, -2));
                break;

            case FOUR_DAYS_AGO:
                isMatching = isDateInRange(orderDate, DateUtils.getTargetDate(today, -4), DateUtils.getTargetDate(today, -3));
                break;

            case FIVE_DAYS_AGO:
                isMatching = isDateInRange(orderDate, DateUtils.getTargetDate(today, -5), DateUtils.getTargetDate(today, -4));
                break;

            case MORE_THAN_FIVE_DAYS_AGO:
                // Strictly before the start of today-5, so it picks up where FIVE_DAYS_AGO
                // [today-5, today-4) ends without overlap.
                isMatching = isDateInPast(orderDate, DateUtils.getTargetDate(today, -5));
                break;

            case MORE_THAN_TEN_DAYS_AGO:
                isMatching = isDateInPast(orderDate, DateUtils.getTargetDate(today, -10));
                break;

            case MORE_THAN_TWENTY_DAYS_AGO:
                isMatching = isDateInPast(orderDate, DateUtils.getTargetDate(today, -20));
                break;

            case IN_THE_PAST:
                // Today itself is excluded; only days before today match.
                isMatching = isDateInPast(orderDate, today);
                break;

            case TOMORROW:
                // Same half-open pattern shifted forward, e.g. TOMORROW is [today+1, today+2).
                isMatching = isDateInRange(orderDate, DateUtils.getTargetDate(today, 1), DateUtils.getTargetDate(today, 2));
                break;

            case TOMORROW_IN_TWO_DAYS:
                isMatching = isDateInRange(orderDate, DateUtils.getTargetDate(today, 2), DateUtils.getTargetDate(today, 3));
                break;

            case TOMORROW_IN_THREE_DAYS:
                isMatching = isDateInRange(orderDate, DateUtils.getTargetDate(today, 3), DateUtils.getTargetDate(today, 4));
                break;

            case TOMORROW_IN_FOUR_DAYS:
                isMatching = isDateInRange(orderDate, DateUtils.getTargetDate(today, 4), DateUtils.getTargetDate(today, 5));
                break;

            case TOMORROW_IN_FIVE_DAYS:
                isMatching = isDateInRange(orderDate, DateUtils.getTargetDate(today, 5), DateUtils.getTargetDate(today, 6));
                break;

            case IN_MORE_THAN_FIVE_DAYS:
                // after() excludes the boundary, so an order date without time matches from
                // today+6 on, right after TOMORROW_IN_FIVE_DAYS [today+5, today+6).
                isMatching = isDateInFuture(orderDate, DateUtils.getTargetDate(today, 5));
                break;

            case IN_MORE_THAN_TEN_DAYS:
                isMatching = isDateInFuture(orderDate, DateUtils.getTargetDate(today, 10));
                break;

            case IN_MORE_THAN_TWENTY_DAYS:
                isMatching = isDateInFuture(orderDate, DateUtils.getTargetDate(today, 20));
                break;

            case IN_THE_FUTURE:
                // For an order date without time, this matches from tomorrow on; today is
                // excluded.
                isMatching = isDateInFuture(orderDate, today);
                break;

            // Selections without a case never match.
            default:
                break;
        }

        return isMatching;
    }

    /**
     * Returns true if the order date lies between the start date and the end date, both days included.
     *
     * @param orderDate The order date only considering the year month and day.
     * @param dateFrom The date start.
     * @param dateTo The date end.
     * @return True if the date of the order matches the filter.
     */
    public boolean match(Calendar orderDate, Calendar dateFrom, Calendar dateTo) {
        // dateTo is moved one day ahead so its whole day counts, e.g. the 1st to the 3rd matches
        // up to, but not including, the 4th.
        return isDateInRange(orderDate, dateFrom, DateUtils.getTargetDate(dateTo, 1));
    }

    /**
     * Returns true if the date is inside the range.
     *
     * @param orderDate The date we are comparing.
     * @param fromDateInclusive The inclusive start of the range.
     * @param tillDateExclusive The exclusive end of the range.
     * @return True, if the date is in the range defined by a start and an end (exclusive)
     */
    private boolean isDateInRange(Calendar orderDate, Calendar fromDateInclusive, Calendar tillDateExclusive) {
        // compareTo >= 0 makes the start inclusive; before() makes the end exclusive.
        return (orderDate.getTime().compareTo(fromDateInclusive.getTime()) >= 0 && orderDate.getTime().before(tillDateExclusive.getTime()));
    }

    /**
     * Returns true if the date lies before the given date; the given date itself is not included.
     *
     * @param orderDate The date we are comparing.
     * @param fromDateExclusive The exclusive end of the period (today is NOT part of IN_THE_PAST).
     * @return True, if the date is before the given date.
     */
    private boolean isDateInPast(Calendar orderDate, Calendar fromDateExclusive) {
        return orderDate.getTime().before(fromDateExclusive.getTime());
    }

    /**
     * Returns true if the date lies after the given date; the given date itself is not included.
     *
     * @param orderDate The date we are comparing.
     * @param fromDateExclusive The exclusive start of the period.
     * @return True, if the date is after the given date.
     */
    private boolean isDateInFuture(Calendar orderDate, Calendar fromDateExclusive) {
        return orderDate.getTime().after(fromDateExclusive.getTime());
    }
}
