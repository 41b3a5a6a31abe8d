package com.calrilor.host.logistic.core.logistic.utils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Util Class to copy java wrapper values.
 *
 */
public class CopyUtils
{
    /**
     * Creates a deep copy of the given {@link Integer}
     *
     * @param integer to copy
     * @return the Integer.
     */
    public static Integer getDeepCopy(Integer integer)
    {
        if (integer != null)
        {
            // Integer.valueOf returns cached instances for -128 to 127, so the copy may be the
            // same object. Integer is immutable, so equality is unaffected.
            return Integer.valueOf(integer.intValue());
        }
        else
        {
            return null;
        }
    }

    /**
     * Creates a deep copy of the given {@link String}
     *
     * @param string to copy
     * @return the String.
     */
    public static String getDeepCopy(String string)
    {
        if (string != null)
        {
            // String.valueOf(Object) returns the string's own toString, which is the same
            // instance.
            return String.valueOf(string);
        }
        else
        {
            return null;
        }
    }

    /**
     * Creates a deep copy of the given {@link Double}
     *
     * @param value to copy
     * @return the Double.
     */
    public static Double getDeepCopy(Double value)
    {
        if (value != null)
        {
            return Double.valueOf(value.doubleValue());
        }
        else
        {
            return null;
        }
    }

    /**
     * Creates a deep copy of the given {@link LinkedHashMap}
     *
     * @param map to copy
     * @return the copy map.
     */
    public static LinkedHashMap<Integer, Double> getDeepCopy(LinkedHashMap<Integer, Double> map)
    {
        if (map != null)
        {
            // LinkedHashMap keeps the source's insertion order in the copy.
            LinkedHashMap<Integer, Double> tmpMap = new LinkedHashMap<Integer, Double>();

            for (Map.Entry<Integer, Double> entry : map.entrySet())
            {
                // Null keys or values are copied as null.
                tmpMap.put(CopyUtils.getDeepCopy(entry.getKey()), CopyUtils.getDeepCopy(entry.getValue()));
            }

            return tmpMap;
        }
        else
        {
            return null;
        }
    }
}
