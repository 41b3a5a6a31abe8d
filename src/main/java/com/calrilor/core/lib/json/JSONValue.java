package com.calrilor.core.lib.json;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

/**
 * Writes Java values (maps, collections, strings, numbers, booleans, null) as JSON text.
 */
public class JSONValue
{
    /**
     * Returns the JSON text of a value. Objects of other types are written with toString().
     *
     * @param value Map, Collection, String, Number, Boolean, JSONAware or null
     * @return JSON text
     */
    public static String toJSONString(Object value)
    {
        if (value == null)
        {
            return "null";
        }
        if (value instanceof String)
        {
            return "\"" + JSONObject.escape((String) value) + "\"";
        }
        if (value instanceof Double && (((Double) value).isInfinite() || ((Double) value).isNaN())
            || value instanceof Float && (((Float) value).isInfinite() || ((Float) value).isNaN()))
        {
            return "null";
        }
        if (value instanceof Number || value instanceof Boolean)
        {
            return value.toString();
        }
        if (value instanceof JSONAware)
        {
            return ((JSONAware) value).toJSONString();
        }
        if (value instanceof Map)
        {
            return JSONObject.toJSONString((Map) value);
        }
        if (value instanceof Collection)
        {
            StringBuilder sb = new StringBuilder("[");
            for (Iterator it = ((Collection) value).iterator(); it.hasNext();)
            {
                sb.append(toJSONString(it.next()));
                if (it.hasNext())
                {
                    sb.append(',');
                }
            }
            return sb.append(']').toString();
        }
        return value.toString();
    }
}
