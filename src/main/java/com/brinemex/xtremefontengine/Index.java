package com.brinemex.xtremefontengine;

import net.sf.retrotranslator.runtime.java.util._Arrays;

/**
 * 
 * Table structure representing an index. Index structure
 * is common to CFF INDEX, Global Subr INDEX, and Local Subr INDEXes.
 * <p> CFF INDEX has count, offSize, offset, and data parts.
 * offset array contains elements of offSize bytes each. 
 * For Global Subr INDEX and Local Subr INDEX, count is 2-bytes.
 * <p>Note also: Index has no version.
 * 
 */

/*
 * Per the CFF Specification, an Index has the following format:
 * 
 * name Number of Bytes
 * count 2
 * offSize 1
 * offset Array (count + 1 )*offSize
 * data Array len(data)
 * 
 */


class Index {
	
	int count;	// number of objects stored in data
	int offSize;	// offset array element size
					//0 < offSize <= 4
					
	int[] offsets;	// array of size count+1,
					// offset[0] = 1
					// offset[n] - offset[n-1] = object[n-1] size
					// last offset =count(data) +1
					// offsets are relative to (data-1)
					// offset is unsigned
	
	int [] data;	// array with size = last offset-1

	public String toString() {
		return getClass().getName()
			+ "" + count
			+ "" + offSize
			+ "" + _Arrays.toString(offsets)
			+ "" + _Arrays.toString(data)
			+ "";
	}
	
	public byte[]getBytes(int index) {
		byte[] bytes = new byte[offsets[index + 1] - offsets[index]];
		for (int i = 0, j = offsets[index]-1; i < bytes.length; i++, j++)
			bytes[i] = (byte) data[j];
		return bytes;		
	}
	
	public int getCount() {
		return this.count;
	}

	public Index() {
	}

	public Index(int count) {
		this.count = count;
		this.offsets = new int[count+1];
	}
}
