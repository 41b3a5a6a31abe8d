package com.brinemex.xtremefontengine;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One font of a CFF FontSet as read by CFFHandler: its name, Top and Private
 * DICT entries, charstrings by glyph name, charset, encoding and subroutines.
 */
class CFFFontSet {
	String fontname;
	Map<String, Object> topDict = new LinkedHashMap<String, Object>();
	Map<String, Object> privateDict = new LinkedHashMap<String, Object>();
	Map<String, byte[]> charStringsDict = new LinkedHashMap<String, byte[]>();
	CFFCharset charset;
	EncodingPairTable encoding;
	List<String> placeholderGlyphNames = new ArrayList<String>();
	Index localSubrs;
	Index globalSubrs;

	public String getFontname() {
		return fontname;
	}

	public Map<String, Object> getTopDict() {
		return topDict;
	}

	public Map<String, Object> getPrivateDict() {
		return privateDict;
	}

	public Map<String, byte[]> getCharStringsDict() {
		return charStringsDict;
	}

	public CFFCharset getCharset() {
		return charset;
	}

	public EncodingPairTable getEncoding() {
		return encoding;
	}

	public List<String> getPlaceholderGlyphNames() {
		return placeholderGlyphNames;
	}

	public Index getLocalSubrs() {
		return localSubrs;
	}

	public Index getGlobalSubrs() {
		return globalSubrs;
	}
}
