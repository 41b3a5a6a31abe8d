/*
 * Contract for objects that expose their data as a JSON string and as an ordered map.
 */
package com.calrilor.printer.config.base;

import java.util.LinkedHashMap;

public interface JSONDataBase
{

	String getDataAsString();

	LinkedHashMap<String, Object> getDataAsMap();

}
