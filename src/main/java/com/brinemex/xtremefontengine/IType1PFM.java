/*
 * Declares read-only access to the fields of a Windows printer font metrics file: header and text
 * metrics, extended metrics, table offsets, kerning and width tables. Most return types are
 * narrow, short or byte.
 */
package com.brinemex.xtremefontengine;

import java.util.Hashtable;

public interface IType1PFM
{
	short getVersion();
	int getSize();
	String getCopyright();
	short getType();
	short getPoint();
	short getVertRes();
	short getHorizRes();
	short getInternalLeading();
	short getExternalLeading();
	/**
	 * Java bytes are signed, so byte values above 127 come back negative; mask with 0xFF to read
	 * them as unsigned.
	 */
	byte getItalic();
	byte getUnderline();
	byte getStrikeOut();
	short getWeight();
	byte getCharSet();
	short getPixWidth();
	short getPixHeight();
	byte getPitchAndFamily();
	short getAvgWidth();
	short getMaxWidth();
	byte getFirstChar();
	short getLastChar();
	byte getDefaultChar();
	byte getBreakChar();
	short getWidthBytes();
	int getDevice();
	String getWindowsName();
	String getDeviceType();
	String getPostscriptName();
	short getPointSize();
	short getMinWidth();
	short getMaxScale();
	short getMinScale();
	short getOrientation();
	short getMasterHeight();
	short getMasterUnits();
	short getCapHeight();
	short getXHeight();
	short getLowerCaseAscent();
	short getLowerCaseDescent();
	
	short getSlant();
	short getSuperScript();
	short getSuperScriptSize();
	short getSubScript();
	short getSubScriptSize();
	short getUnderlineOffset();
	short getUnderlineWidth();
	short getDoubleUpperUnderlineOffset();
	short getDoubleUpperUnderlineWidth();
	short getDoubleLowerUnderlineOffset();
	short getDoubleLowerUnderlineWidth();
	short getStrikeOutOffset();
	short getStrikeOutWidth();
	
	short getKernTracks();
	short getKernPairs();
	/**
	 * Because these are wildcard Hashtable types, callers must cast the keys and values to use
	 * them.
	 */
	Hashtable<?, ?> getKernTable();
	Hashtable<?, ?> getCharWidthTable();
	int getDriverInfo();
	int getReserved();
	int getKernPairTable();
	int getTrackKernTable();
	int getExtentTable();
	int getOriginTable();
	int getAscent();
	int getPropertyCount();
	/**
	 * Unlike the indexed getPropertyInfo in the other interfaces, this one takes no index.
	 */
	FontPropertyInfo getPropertyInfo();
	int getBitsOffset();
	int getBitsPointer();
	short getSizeFields();
	int getExtMetricsOffset();
	short getExtTextMetricsSize();
	int getFace();
}
