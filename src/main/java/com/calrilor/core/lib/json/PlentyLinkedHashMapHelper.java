package com.calrilor.core.lib.json;

import java.util.LinkedHashMap;
import java.util.LinkedList;

import org.apache.log4j.Logger;

/**
 * Helper class for the LinkedHashMap
 */
public class PlentyLinkedHashMapHelper
{
    private static Logger logger = Logger.getLogger("CalriLor");

    /**
     * Returns a LinkedHashMap&lt;String,Object&gt; from an Object (mostly a LinkedList or a different LinkedHashMap) as "sub-data"
     * 
     * @param obj object to parse
     * @return LinkedHashMap&lt;String,Object&gt;
     */
    @SuppressWarnings("unchecked")
    public static LinkedHashMap<String, Object> getStringObjectHashMapFromObject(Object obj)
    {
        // Always returns a new map, never null. Null or any type other than LinkedList or
        // LinkedHashMap (a plain HashMap too) gives an empty map.
        LinkedHashMap<String, Object> data = new LinkedHashMap<String, Object>();
        if (obj instanceof LinkedList<?>)
        {
            try
            {
                LinkedList<?> ll = (LinkedList<Object>) obj;
                Integer counter = 0;
                for (Object linkedListEntry : ll)
                {
                    // A list becomes index-keyed: [a, b] turns into {"0": a, "1": b}.
                    data.put(counter.toString() ,linkedListEntry);
                    counter++;
                }
            }
            catch (Exception e)
            {
                logger.error("", e);
            }
        }
        else
        {
            try
            {
                LinkedHashMap<?, ?> lhm = (LinkedHashMap<?, ?>) obj;
                for (Object key : lhm.keySet())
                {
                    // Keys are stringified, so 1 and "1" collide and the later value wins.
                    data.put(key.toString(), lhm.get(key));
                }
            }
            catch (Exception e)
            {

            }
        }
        return data;
    }

    /**
     * Returns a LinkedList of LinkedHashMaps
     * 
     * @param dataListName The key of the main data in dataList
     * @param dataName The param to search in sub data "_dataList" => dataName
     * @param dataList
     * @return the "_dataArray" entries found
     */
    @SuppressWarnings("unchecked")
    public static LinkedList<LinkedHashMap<String, Object>> getDataListEntries(String dataListName,
            String dataName,
            LinkedHashMap<String, Object> dataList)
    {

        // Walks dataList[dataListName]._dataList[dataName], a list whose entries hold _dataArray,
        // and returns each _dataArray as a map. Example:
        // {"items":{"_dataList":{"item":[{"_dataArray":{"id":1}}]}}} yields [{"id":1}]. A null
        // dataList throws NullPointerException.
        LinkedList<LinkedHashMap<String, Object>> result = new LinkedList<LinkedHashMap<String, Object>>();

        // search for sub data
        if (dataList.containsKey(dataListName))
        {
            // pack data into result as HashMap 
            LinkedHashMap<String, Object> mainData = PlentyLinkedHashMapHelper.getStringObjectHashMapFromObject(dataList.get(dataListName));

            // search for sub data list (data list containing data lists)
            if (mainData.containsKey("_dataList"))
            {
                LinkedHashMap<String, Object> mainDataList = PlentyLinkedHashMapHelper.getStringObjectHashMapFromObject(mainData.get("_dataList"));

                // search for data
                if (mainDataList.containsKey(dataName))
                {
                    // The value must be a LinkedList. Another type throws ClassCastException, and
                    // null throws NullPointerException in the loop; neither is caught.
                    LinkedList<Object> dataSetEntries = (LinkedList<Object>) mainDataList.get(dataName);

                    for (Object dataEntry : dataSetEntries)
                    {
                        LinkedHashMap<String, Object> dataMap = PlentyLinkedHashMapHelper.getStringObjectHashMapFromObject(dataEntry);
                        // Entries without _dataArray are skipped.
                        if (dataMap.containsKey("_dataArray"))
                        {
                            result.add(PlentyLinkedHashMapHelper.getStringObjectHashMapFromObject(dataMap.get("_dataArray")));
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * Tries to parse to Integer. If a method returns 'null' it will not break the code.
     * 
     * @param value
     * @return the parsed value, or 0 on failure
     */
    public static Integer parseToInteger(Object value)
    {
        try
        {
            // Null, "abc" and "3.5" all return 0, the same result as a real "0".
            return new Integer(value.toString());
        }
        catch (Exception exc)
        {
            return 0;
        }
    }

    /**
     * Tries to parse to Double. If a method returns 'null' it will not break the code.
     * 
     * @param value
     * @return the parsed value, or 0.0 on failure
     */
    public static Double parseToDouble(Object value)
    {
        try
        {
            // "abc" and null return 0.0. "NaN" parses to NaN.
            return new Double(value.toString());
        }
        catch (Exception exc)
        {
            return 0.0;
        }
    }

    /**
     * Tries to parse to String. If a method returns 'null' it will not break the code.
     * 
     * @param value
     * @return the string value, or "" for null
     */
    public static String parseToString(Object value)
    {
        if(value == null)
        {
            return "";
        }
        return value.toString();
    }

    /**
     * Tries to parse to Long. If a method returns 'null' it will not break the code.
     * 
     * @param value
     * @return the parsed value, or 0 on failure
     */
    public static Long parseToLong(Object value)
    {
        try
        {
            // "12.0" is not a long and returns 0.
            return new Long(value.toString());
        }
        catch (Exception exc)
        {
            return 0L;
        }
    }

    /**
     * Tries to parse to boolean. If a method returns 'null' it will not break the code.
     * 
     * @param value
     * @return the parsed value, or false on failure
     */
    public static boolean parseToBoolean(Object value)
    {
        try
        {
            // True only for "true" in any letter case. Anything else, including null, is false.
            return new Boolean(value.toString());
        }
        catch (Exception exc)
        {
            return false;
        }
    }
}
