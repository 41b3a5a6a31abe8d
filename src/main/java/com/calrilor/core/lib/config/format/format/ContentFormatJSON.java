/*
 * Converts between a string-keyed LinkedHashMap and JSON bytes: translateToFormat serializes the
 * map with JSONValue and encodes it using the platform default charset, while translateFromFormat
 * decodes with that same default, logs the text and parses it with a ListContainer. Callers share
 * one lazily created instance through getInstance.
 */
package com.calrilor.core.lib.config.format.format;

import com.calrilor.core.lib.json.JSONValue;
import com.calrilor.core.lib.json.parser.JSONParser;
import com.calrilor.core.lib.json.parser.ListContainer;
import com.calrilor.core.lib.json.parser.ParseException;

import java.util.LinkedHashMap;

import org.apache.log4j.Logger;

public class ContentFormatJSON implements IContentFormat<LinkedHashMap<String, Object>>
{
    private static Logger logger = Logger.getLogger("CalriLor");
    private static ContentFormatJSON instance = null;

    /**
     * Returns the ContentFormatJSON instance (singleton)
     */
    public static ContentFormatJSON getInstance()
    {
        if (instance == null)
        {
            instance = new ContentFormatJSON();
        }
        return instance;
    }

    /**
     * Constructor (private for singleton)
     */
    private ContentFormatJSON()
    {
    }

    /**
     * Translates a LinkedHashMap to binary array data of a JSON string
     */
    @Override
    public byte[] translateToFormat(LinkedHashMap<String, Object> data)
    {
        String result = JSONValue.toJSONString(data);
        return result.getBytes();
    }

    /**
     * Translates a binary array to a LinkedHashMap by parsing a JSON string
     */
    @Override
    public LinkedHashMap<String, Object> translateFromFormat(byte[] data)
    {
        // Decoding uses the platform default charset, matching getBytes() in translateToFormat, so
        // the bytes round-trip on the same platform.
        String result = new String(data);
        logger.info(result);

        @SuppressWarnings("rawtypes")
        JSONParser parser = new JSONParser();
        try
        {
            @SuppressWarnings("unchecked")
            LinkedHashMap<String, Object> json = (LinkedHashMap<String, Object>) parser.parse(result, new ListContainer());
            return json;
        } catch (ParseException pe)
        {
            logger.error("", pe);
            // Malformed JSON yields null rather than an exception, so callers must check for null.
            return null;
        }
    }
}
