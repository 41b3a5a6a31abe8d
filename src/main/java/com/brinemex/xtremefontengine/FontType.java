/*
 * Enum-style class on the Retrotranslator Enum_ base with four constants, whose ordinals 0 to 3
 * match their positions in $VALUES. values() returns a clone, so callers cannot reorder the shared
 * array. valueOf passes the lookup to Enum_, using a Class that is found once and then cached.
 */
package com.brinemex.xtremefontengine;

public final class FontType extends net.sf.retrotranslator.runtime.java.lang.Enum_
{
	public static FontType[] values() throws CloneNotSupportedException
	{        
	    return $VALUES.clone();
	}

	public static FontType valueOf(String name)
	{
	    Class typeClass = cachedClass;
	    if(typeClass == null)
	    {
	        typeClass = (new FontType[0]).getClass().getComponentType();
	        cachedClass = typeClass;
	    }
	    return (FontType)net.sf.retrotranslator.runtime.java.lang.Enum_.valueOf(typeClass, name);
	}

	private FontType(String s, int i)
	{
		super(s, i);
	}

	public int compareTo(Object o) { return compareTo((net.sf.retrotranslator.runtime.java.lang.Enum_) o); }

	public static final FontType TrueType;
	public static final FontType TrueTypeCollection;
	public static final FontType Type1;
	public static final FontType CFF;
	private static final FontType[] $VALUES;
	static Class cachedClass;
	static
	{
		TrueType = new FontType("TrueType", 0);
		// This constant's name comes from FontFactory.decodeString, so changing that method's keys
		// changes the name it is built with.
		TrueTypeCollection = new FontType(FontFactory.decodeString(""), 1);
		Type1 = new FontType("Type1", 2);
		CFF = new FontType("", 3);
		$VALUES = new FontType[]{TrueType, TrueTypeCollection, Type1, CFF};
	}
}
