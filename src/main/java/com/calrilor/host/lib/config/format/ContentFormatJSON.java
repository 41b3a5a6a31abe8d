/*
 * Converts between a LinkedHashMap of named values and JSON bytes through one shared instance from
 * getInstance. translateToFormat serializes the map to a JSON string and returns its bytes, while
 * translateFromFormat turns the bytes back into a string and parses it with a ListContainer
 * factory into a LinkedHashMap.
 */
package com.calrilor.host.lib.config.format;

import com.calrilor.core.lib.json.JSONValue;
import com.calrilor.core.lib.json.parser.JSONParser;
import com.calrilor.core.lib.json.parser.ListContainer;
import com.calrilor.core.lib.json.parser.ParseException;

import java.util.LinkedHashMap;

import org.apache.log4j.Logger;

/**
 * Content Format for JSON
 */
public class ContentFormatJSON implements IContentFormat<LinkedHashMap<String, Object>> {
	/**
	 * logger
	 */
	private static Logger logger = Logger.getLogger("CalriLor");
	/**
	 * single instance
	 */
	private static ContentFormatJSON instance = null;

	/**
	 * getter for singleton
	 *
	 * @return ContentFormatJSON
	 */
	public static ContentFormatJSON getInstance() {
		// The instance is created on the first call, and later calls return that same object.
		if (instance == null) {
			instance = new ContentFormatJSON();
		}
		return instance;
	}

	/**
	 * private method for singleton pattern
	 */
	private ContentFormatJSON() {
	}

	/*
	 * (non-Javadoc)
	 * @see com.calrilor.host.lib.config.format.IContentFormat#
	 * translateToFormat(java.lang.Object)
	 */
	@Override
	public byte[] translateToFormat(LinkedHashMap<String, Object> data) {
		String result = JSONValue.toJSONString(data);
		// Both directions use the platform default charset, so bytes read back decode the same
		// only under the same default.
		return result.getBytes();
	}

	/*
	 * (non-Javadoc)
	 * @see com.calrilor.host.lib.config.format.IContentFormat#
	 * translateFromFormat(byte[])
	 */
	@SuppressWarnings ("unchecked")
	@Override
	public LinkedHashMap<String, Object> translateFromFormat(byte[] data) {
		String result = new String(data);
		JSONParser parser = new JSONParser();
		LinkedHashMap<String, Object> json = null;
		try {
			// When parsing fails the error is logged and null is returned, so callers must handle
			// a null map.
			json = (LinkedHashMap<String, Object>) parser.parse(result, new ListContainer());
		} catch (ParseException e) {
			logger.error("", e);
		}
		return json;
	}
}
