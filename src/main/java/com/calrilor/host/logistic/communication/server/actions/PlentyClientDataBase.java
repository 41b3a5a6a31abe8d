/*
 * Fills a subclass's properties from client request maps by reflection. parseData takes a key
 * descriptor, finds the public setter named from that key, converts the raw request value with the
 * enum's static helpers, and invokes the setter. Callers call parseData once per key. Absent
 * scalar values become 0, false or an empty string.
 */
package com.calrilor.host.logistic.communication.server.actions;

import com.calrilor.core.lib.json.PlentyLinkedHashMapHelper;

import java.lang.reflect.Method;
import java.util.LinkedHashMap;

public class PlentyClientDataBase 
{
	
	public final static String SETTER_PREFIX = "set";
	public final static String GETTER_PREFIX = "get";
	
	/**
	 * Conversion types a key can declare. Each one picks a converter, and DATA_LIST_MAP also picks
	 * dataList as the source map in parseData.
	 */
	public static enum PlentyClientDataType
	{
		INTEGER,
		STRING,
		DOUBLE,
		LINKED_HASH_MAP,
		DATA_LIST_MAP,
		BOOLEAN;
		
		/**
		 * Dispatches on the typ argument, not on the constant it is called on. Both map types use
		 * the same helper. For example, STRING with Integer 7 returns "7".
		 */
		public Object getValue(PlentyClientDataType typ,Object req)
		{
			switch(typ)
			{
				case INTEGER: 
					return getIntValue(req);
				case DOUBLE: 
					return getDoubleValue(req);
				case STRING: 
					return getStringValue(req);
				case LINKED_HASH_MAP: 
					return PlentyLinkedHashMapHelper.getStringObjectHashMapFromObject(req);
				case DATA_LIST_MAP: 
					return PlentyLinkedHashMapHelper.getStringObjectHashMapFromObject(req);
				case BOOLEAN:
					return getBooleanValue(req);
			}
			return null;
		}
		
		/**
		 * Parses the value's string form, so "42" and Integer 42 both give 42 and null gives 0.
		 * Decimal or non-numeric text such as "4.5" throws NumberFormatException.
		 */
		public static int getIntValue(Object req)
		{
			if(req!=null&&!req.equals(null))
			{
				return Integer.parseInt(""+req.toString());
			}
			return 0;
		}
		
		/**
		 * Boolean.valueOf ignores case: "TRUE" gives true. Any other text, such as "yes" or "1",
		 * gives false, as does null.
		 */
		public static Boolean getBooleanValue(Object req)
		{
			if(req!=null&&!req.equals(null))
			{
				return Boolean.valueOf(""+req.toString());
			}
			return false;
		}
		
		/**
		 * Null becomes the empty string, never null.
		 */
		public static String getStringValue(Object req)
		{
			if(req!=null&&!req.equals(null))
			{
				return ""+req.toString();
			}
			return "";
		}
		
		
		/**
		 * Accepts integer text too, so "3" gives 3.0. Null gives 0.0, and unparseable text throws
		 * NumberFormatException.
		 */
		public static double getDoubleValue(Object req)
		{
			if(req!=null&&!req.equals(null))
			{	
				return Double.parseDouble(""+req.toString());
			}
			return 0;
		}
		
		
	}

	// Invokes the setter named "set" plus the capitalized key, passing the value converted to the key's type
	public void parseData(LinkedHashMap<String, Object> dataArray, LinkedHashMap<String, Object> dataList,PlentyClientDataBaseInterface key) 
	{
		try 
		{
							  // getMethods lists the public methods of the runtime class,
							  // inherited ones included, so public setters declared in a subclass
							  // are found.
							  Method[] methods = getClass().getMethods();
								for (Method m : methods) 
									{
												// Only the first letter is upper-cased, so key
												// "itemId" becomes "ItemId" and the setter sought is
												// setItemId.
												String methodKey = (key.getKey().substring(0,	1).toUpperCase() + key.getKey().substring(1));
												// Matching is by the whole name: key "id" gives "Id",
												// so only setId matches, not setItemId or setPriceId.
												// Every overload of that setter is invoked with the same value.
												if (m.getName().equals(SETTER_PREFIX + methodKey)) 
												{
												
													switch (key.getTyp()) 
													{
														case INTEGER:
														// The setter receives a boxed Integer, which
														// reflection unboxes for an int parameter. A
														// parameter type that does not accept it makes
														// invoke throw IllegalArgumentException.
														Integer[] inputInts = {PlentyClientDataType.getIntValue(dataArray.get(key.getKey()))};
														m.invoke(this,(Object[])inputInts );
														break;
														
														case DOUBLE:
														Double[] inputDoubles = {PlentyClientDataType.getDoubleValue(dataArray.get(key.getKey()))};
														m.invoke(this, (Object[])inputDoubles);
														break;

														case STRING:
														String[] inputStrings = {PlentyClientDataType.getStringValue(dataArray.get(key.getKey()))};
														m.invoke(this, (Object[])inputStrings);
														break;
														
														case LINKED_HASH_MAP:
														Object[] inputMaps = {PlentyLinkedHashMapHelper.getStringObjectHashMapFromObject(dataArray.get(key.getKey()))};
														m.invoke(this, inputMaps);
														break;
														
														case DATA_LIST_MAP:
														// Unlike every other case, this one reads from
														// dataList instead of dataArray.
														Object[] inputDataMaps = {PlentyLinkedHashMapHelper.getStringObjectHashMapFromObject(dataList.get(key.getKey()))};
														m.invoke(this, inputDataMaps);
														break;
														
														case BOOLEAN:
														Boolean[] inputBooleans = {PlentyClientDataType.getBooleanValue(dataArray.get(key.getKey()))};														
														m.invoke(this,(Object[])inputBooleans);
														break;
														
													}

												}
									}
		} catch (Exception e) {
			// Any exception from parsing or from invoke ends the whole loop, so later matching
			// overloads are skipped. It is only printed, and parseData returns normally.
			e.printStackTrace();
		}
	}

}
