package com.calrilor.core.lib.json;

import com.calrilor.core.lib.json.parser.JSONParser;
import com.calrilor.core.lib.json.parser.ListContainer;

import java.util.LinkedList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Helper class for the LinkedList
 */
public class PlentyLinkedListHelper
{
    private static Logger logger = Logger.getLogger("CalriLor");

    /**
     * Returns an Integer-LinkedList from a String which contains a JSON-Array
     * 
     * @param jsonArrayStr String with json content
     * @return LinkedList with all Integer from the json string
     */
    public static LinkedList<Integer> getArrayListInteger(String jsonArrayStr)
    {
        LinkedList<Integer> arrayList = new LinkedList<Integer>();
        try
        {
            JSONParser parser = new JSONParser();
            // Malformed input or a top-level value that is not an array gives an empty list. Parse
            // errors are logged.
            Object parsedObj = parser.parse(jsonArrayStr, new ListContainer());
            if (parsedObj instanceof List<?>)
            {
                List<?> parsedList = (List<?>) parsedObj;
                for (Object val : parsedList)
                {
                    // Strings, nulls and nested values are silently dropped, so the result can be
                    // shorter than the array.
                    if (val instanceof Number)
                    {
                        // Fractions are truncated: 2.9 becomes 2.
                        arrayList.add(((Number) val).intValue());
                    }
                }
            }
        }
        catch (Exception e)
        {
            logger.error("", e);
        }
        return arrayList;
    }

    /**
     * Returns a Double-LinkedList from a String which contains a JSON-Array
     * 
     * @param jsonArrayStr String with json content
     * @return LinkedList with all Double from the json string
     */
    public static LinkedList<Double> getArrayListDouble(String jsonArrayStr)
    {
        LinkedList<Double> arrayList = new LinkedList<Double>();
        try
        {
            JSONParser parser = new JSONParser();
            Object parsedObj = parser.parse(jsonArrayStr, new ListContainer());
            if (parsedObj instanceof List<?>)
            {
                List<?> parsedList = (List<?>) parsedObj;
                for (Object val : parsedList)
                {
                    if (val instanceof Number)
                    {
                        // Very large integers lose precision when converted to double.
                        arrayList.add(((Number) val).doubleValue());
                    }
                }
            }
        }
        catch (Exception e)
        {
            logger.error("", e);
        }
        return arrayList;
    }
}
