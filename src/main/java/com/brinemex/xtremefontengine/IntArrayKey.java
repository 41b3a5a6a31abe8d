/*
 * Wraps a short int array as a map key compared by content. equals and hashCode both work on the
 * array contents, so new IntArrayKey(3, 5) finds a key built the same way, while IntArrayKey(3)
 * does not.
 */
package com.brinemex.xtremefontengine;

import java.util.Arrays;

import net.sf.retrotranslator.runtime.java.util._Arrays;

class IntArrayKey
{
    private int[] value = null;

    public int hashCode()
    {
        return _Arrays.hashCode(getValue());
    }

    private IntArrayKey(int[] values)
	{
        setValue(values);
    }

    public IntArrayKey(int value1)
    {
        this(new int[] { value1 });
    }

    /**
     * Returns the internal array; changing it alters the hash code and can strand the key inside a
     * map.
     */
    public int[] getValue()
	{
        return value;
    }

    private void setValue(int[] value)
	{
        this.value = value;
    }

    public boolean equals(Object object)
	{
        if (object instanceof IntArrayKey)
		{
            IntArrayKey other = (IntArrayKey) object;
            return Arrays.equals(getValue(), other.getValue());
        }
        else
            return false;
    }

    public IntArrayKey(int value1, int value2)
    {
        this(new int[] { value1, value2 });
    }

    public String toString()
    {
        return _Arrays.toString(getValue());
    }
}
