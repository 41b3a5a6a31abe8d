/*
 * Holds one font property as a name, a type, a value and a description, all set together by the
 * constructor and readable through getters or the public fields. decodeString is the same pairwise
 * XOR transform as FontFactory's, with keys 103 and 77.
 */
package com.brinemex.xtremefontengine;

public class FontPropertyInfo
{

	public String toString()
	{
		// append(Object) goes through String.valueOf, so the type prints by Class.toString (for
		// example "class ...") and any null field prints as "null".
		return (new StringBuffer()).insert(0, "").append(propertyName).append("").append(propertyType).append("").append(propertyValue).append("").append(propertyDescription).toString();
	}

	public static String decodeString(String s)
	{
		int i = 101;
		int length = s.length();
		char chars[] = new char[length];
		int index = s.length() - 1;
		int secondKey = 77;
		int firstKey = 103;
		// Characters are taken from the end in pairs, each with its own key.
		for(; index >= 0; index--)
		{
			// For an odd length the first character also takes firstKey, and running the method
			// twice gives back the input.
			chars[index] = (char)(s.charAt(index) ^ firstKey);
			if(--index < 0)
			{
				break;
			}
			chars[index] = (char)(s.charAt(index) ^ secondKey);
		}

		return new String(chars);
	}

	void setPropertyName(String name)
	{
		propertyName = name;
	}

	void setPropertyType(Class<?> type)
	{
		propertyType = type;
	}

	void setPropertyValue(Object value)
	{
		propertyValue = value;
	}

	public FontPropertyInfo(String name, Class<?> type, Object value, String propertyDescription)
	{
		propertyName = name;
		propertyType = type;
		propertyValue = value;
		this.propertyDescription = propertyDescription;
	}

	public String getPropertyDescription()
	{
		return propertyDescription;
	}

	public Class<?> getPropertyType()
	{
		return propertyType;
	}

	void setPropertyDescription(String description)
	{
		propertyDescription = description;
	}

	public Object getPropertyValue()
	{
		return propertyValue;
	}

	public String getPropertyName()
	{
		return propertyName;
	}

	public String propertyDescription;
	public Object propertyValue;
	public String propertyName;
	public Class<?> propertyType;
}
