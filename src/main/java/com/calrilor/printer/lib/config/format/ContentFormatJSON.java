/*
 * Converts a key-to-value map to JSON bytes and back, through one instance that is created on
 * first use. Writing turns the map into a JSON string and then into bytes; reading builds a string
 * from the bytes and parses it into an ordered map.
 */
package com.calrilor.printer.lib.config.format;

import com.calrilor.core.lib.json.JSONValue;
import com.calrilor.core.lib.json.parser.JSONParser;
import com.calrilor.core.lib.json.parser.ListContainer;
import com.calrilor.core.lib.json.parser.ParseException;

import java.util.LinkedHashMap;

import org.apache.log4j.Logger;

public class ContentFormatJSON implements IContentFormat<LinkedHashMap<String, Object>> {
    private static Logger logger = Logger.getLogger("CalriLor");

    private static ContentFormatJSON instance = null;

    /**
     * The instance is created on the first call and the same object is returned after that.
     */
    public static ContentFormatJSON getInstance() {
        if (instance == null) {
            instance = new ContentFormatJSON();
        }
        return instance;
    }

    private ContentFormatJSON() {

    }

    @Override
    public byte[] translateToFormat(LinkedHashMap<String, Object> data) {
        String result = JSONValue.toJSONString(data);

        // getBytes uses the platform default charset; translateFromFormat decodes with that same
        // default, so both directions agree on one machine.
        return result.getBytes();
    }

    @Override
    @SuppressWarnings("unchecked")
    public LinkedHashMap<String, Object> translateFromFormat(byte[] data) {
        String result = new String(data);

        JSONParser parser = new JSONParser();
        try {
            // The ListContainer is handed to the parser and the parsed JSON object is cast to
            // LinkedHashMap, which keeps the keys in the order they were read.
            LinkedHashMap<String, Object> json = (LinkedHashMap<String, Object>) parser.parse(result, new ListContainer());
            return json;
        } catch (ParseException pe) {
            logger.error("", pe);
        }

        // Reached only after a ParseException has been logged, so callers get null for text that
        // does not parse.
        return null;
    }

}
