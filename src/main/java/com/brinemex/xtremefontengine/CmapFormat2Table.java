/*
 * Plain data holder: each of the six fields has a getter and a setter that read or replace it
 * directly, with no checks or copies. Arrays and the list are stored and returned by reference, so
 * changing a returned array changes this object.
 */
package com.brinemex.xtremefontengine;

import java.util.LinkedList;
import java.util.List;

final class CmapFormat2Table {

    int             	version;
    
    int             	format;
    int             	length;
    /**
     * Starts as 256 zeros; setSubHeaderKeys can swap in an array of any length.
     */
    int[]               subHeaderKeys = new int[256];
    List<CmapSegment>   subHeaders = new LinkedList<CmapSegment>();
    int[]               glyphIndexArray;
    

    
	public int getVersion() {
		return version;
	}


	public void setFormat(int format) {
		this.format = format;
	}


	public void setSubHeaders(List<CmapSegment> subHeaders) {
		this.subHeaders = subHeaders;
	}


	public void setSubHeaderKeys(int[] subHeaderKeys) {
		this.subHeaderKeys = subHeaderKeys;
	}


	public int getFormat() {
		return format;
	}


	public void setGlyphIndexArray(int[] glyphIndexArray) {
		this.glyphIndexArray = glyphIndexArray;
	}


	public int[] getSubHeaderKeys() {
		return subHeaderKeys;
	}


	public void setLength(int length) {
		this.length = length;
	}


	public int[] getGlyphIndexArray() {
		return glyphIndexArray;
	}


	public int getLength() {
		return length;
	}


	public List<CmapSegment> getSubHeaders() {
		return subHeaders;
	}


	public CmapFormat2Table() {
		super();
	}


	public void setVersion(int version) {
		this.version = version;
	}

}
