package com.calrilor.core.lib.json;

import java.util.Iterator;
import java.util.Map;

/**
 * Writes maps as JSON objects and escapes text for JSON and JavaScript string literals.
 */
public class JSONObject
{
    /**
     * Returns the JSON text of a map, its entries in the map's order.
     *
     * @param map the map
     * @return JSON text, "null" for a null map
     */
    public static String toJSONString(Map map)
    {
        if (map == null)
        {
            return "null";
        }
        StringBuilder sb = new StringBuilder("{");
        for (Iterator it = map.entrySet().iterator(); it.hasNext();)
        {
            Map.Entry entry = (Map.Entry) it.next();
            sb.append('"').append(escape(String.valueOf(entry.getKey()))).append("\":");
            sb.append(JSONValue.toJSONString(entry.getValue()));
            if (it.hasNext())
            {
                sb.append(',');
            }
        }
        return sb.append('}').toString();
    }

    /**
     * Escapes quotes, backslashes, slashes and control characters (U+0000-U+001F, U+007F-U+009F,
     * U+2000-U+20FF) so that the text fits inside a double-quoted string.
     *
     * @param s the text
     * @return the escaped text, null for null
     */
    public static String escape(String s)
    {
        if (s == null)
        {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (char ch : s.toCharArray())
        {
            switch (ch)
            {
                case '"': sb.append("\\\""); break;
                case '\\': sb.append("\\\\"); break;
                case '/': sb.append("\\/"); break;
                case '\b': sb.append("\\b"); break;
                case '\f': sb.append("\\f"); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '\t': sb.append("\\t"); break;
                default:
                    if (ch <= '\u001F' || (ch >= '\u007F' && ch <= '\u009F') || (ch >= '\u2000' && ch <= '\u20FF'))
                    {
                        sb.append(String.format("\\u%04X", (int) ch));
                    }
                    else
                    {
                        sb.append(ch);
                    }
            }
        }
        return sb.toString();
    }
}
