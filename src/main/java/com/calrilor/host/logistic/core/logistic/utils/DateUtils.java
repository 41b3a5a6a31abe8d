package com.calrilor.host.logistic.core.logistic.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Util to handle with java.util.Calender.
 *
 */
public class DateUtils
{
    /**
     * get the current date at this moment.
     *
     * @return the current date.
     */
    public static Calendar getCurrentDate()
    {
        return Calendar.getInstance();
    }

    /**
     * get the current date without hours minute and seconds at this moment.
     *
     * @return the current date.
     */
    public static Calendar getCurrentDateWithoutTime()
    {
        Calendar calendar = Calendar.getInstance();

        setDateTimeToZero(calendar);

        return calendar;
    }

    /**
     * get a new instance of the given date without any time informations.
     *
     * @param date to copy.
     * @return the calendar instance of the given date.
     */
    public static Calendar getDateCopyWithoutTime(Calendar date)
    {
        Calendar calendar = Calendar.getInstance();

        // Only the instant is copied. The new calendar uses the default time zone and locale, not
        // those of date. A null date throws NullPointerException.
        calendar.setTime(date.getTime());

        setDateTimeToZero(calendar);

        return calendar;
    }

    /**
     * set the hours minute, seconds and milliseconds of the date to zero.
     *
     * @param date to reset.
     */
    public static void setDateTimeToZero(Calendar date)
    {
        // A null date is ignored.
        if (date != null)
        {
            // HOUR_OF_DAY, not HOUR, so a PM time becomes midnight rather than noon.
            date.set(Calendar.HOUR_OF_DAY, 0);
            date.set(Calendar.MINUTE, 0);
            date.set(Calendar.SECOND, 0);
            date.set(Calendar.MILLISECOND, 0);
        }
    }

    /**
     * convert the given date string with the given pattern to a calendar.
     *
     * @param dateAsString the string to convert.
     * @param pattern      the pattern of the string.
     * @return the calendar instance of the given date string, null if it cannot be parsed.
     */
    public static Calendar getDateFromFormattedString(String dateAsString, String pattern)
    {
        // A new formatter per call because SimpleDateFormat is not thread-safe. An invalid pattern
        // throws IllegalArgumentException.
        SimpleDateFormat df = new SimpleDateFormat(pattern);
        Calendar targetDate = Calendar.getInstance();

        try
        {
            // Parsing is lenient by default, so month 13 rolls into the next year. A null string
            // throws instead of returning null.
            targetDate.setTime(df.parse(dateAsString));
            return targetDate;
        }
        catch (ParseException e)
        {
            // Only ParseException is mapped to null.
            return null;
        }

    }

    /**
     * create a date string from the given calendar instance with the given pattern.
     *
     * @param date calendar to convert.
     * @param pattern the pattern of the new string.
     * @return the formatted string.
     */
    public static String getFormattedDateString(Calendar date, String pattern)
    {
        SimpleDateFormat df = new SimpleDateFormat(pattern);
        return df.format(date.getTime());
    }

    /**
     * get the new date of the given date plus the given days.
     *
     * @param date to calc the new date for.
     * @param extendDate the days to add.
     * @return the new calendar.
     */
    public static Calendar getTargetDate(Calendar date, int extendDate)
    {
        // Works on a copy so the given calendar is not changed.
        Calendar targetDate = Calendar.getInstance();
        targetDate.setTime(date.getTime());
        // Carries over into the next month or year. Negative values move the date back.
        targetDate.add(Calendar.DAY_OF_MONTH, extendDate);
        return targetDate;
    }
}
