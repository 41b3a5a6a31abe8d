package com.calrilor.host.logistic.core.logistic.utils;

/**
 * Util class to compare java wrapper values and strings.
 *
 */
public class CompareUtils
{
    /**
     * Compares the Values val1 and val2.
     *
     * @param val1 to compare.
     * @param val2 to compare.
     * @return true if val1 is equal to val2 false if not
     */
    public static boolean equalTo(Integer val1, Integer val2)
    {
        if (val1 != null && val2 != null)
        {
            // compareTo compares values, so boxed values outside the Integer cache, e.g. 1000 and
            // 1000, still compare equal.
            return val1.compareTo(val2) == 0;
        }
        // Two nulls count as equal. Exactly one null returns false.
        if (val1 == null && val2 == null)
        {
            // if both values are null we say that the are equals.
            return true;
        }
        return false;
    }

    /**
     * Compares the Values val1 and val2.
     *
     * @param val1 to compare.
     * @param val2 to compare.
     * @return true if val1 is equal to val2 false if not
     */
    public static boolean equalTo(String val1, String val2)
    {
        if (val1 != null && val2 != null)
        {
            return val1.compareTo(val2) == 0;
        }
        if (val1 == null && val2 == null)
        {
            // if both values are null we say that the are equals.
            return true;
        }
        return false;
    }

    /**
     * Compares the Values val1 and val2.
     *
     * @param val1 to compare.
     * @param val2 to compare.
     * @return true if val1 is equal to val2 false if not
     */
    public static boolean equalTo(Double val1, Double val2)
    {
        if (val1 != null && val2 != null)
        {
            // Double.compareTo treats NaN as equal to NaN and 0.0 as greater than -0.0, unlike
            // primitive ==.
            return val1.compareTo(val2) == 0;
        }
        if (val1 == null && val2 == null)
        {
            // if both values are null we say that the are equals.
            return true;
        }
        return false;
    }
}
