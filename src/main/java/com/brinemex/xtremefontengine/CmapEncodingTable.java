package com.brinemex.xtremefontengine;

import java.util.TreeMap;

final class CmapEncodingTable {
	int[] glyphIdToCharacterCode; // Modified index array - stores char
	// code
	// for every glyph id. Index is glyph id,
	// value is char code.
	int encodingID;
	int platformID;

	long offset; // The actual offset for the cmap subtable from the
	// beginning of the cmap table.

	CmapFormat2Table format2; // Format 2 of the cmap subtable.
	CmapFormat4Table format4; // Format 4 of the cmap subtable.
	CmapSubtable format6; // Format 6 of the cmap subtable.
	ByteEncodingSubtable format0 = null; // Format 0 of the cmap subtable
	int format;
	EncodingType encoding;
	TreeMap<Integer, Integer> characterCodeToGlyphId;

	public void setFormat2(CmapFormat2Table format2) {
		this.format2 = format2;
	}

	public CmapFormat4Table getFormat4() {
		return format4;
	}

	public ByteEncodingSubtable getFormat0() {
		return format0;
	}

	public void setEncodingID(int encodingID) {
		this.encodingID = encodingID;
	}

	public int getEncodingID() {
		return encodingID;
	}

	public long getOffset() {
		return offset;
	}

	public void setEncoding(EncodingType encoding) {
		this.encoding = encoding;
	}

	public EncodingType getEncoding() {
		return encoding;
	}

	public CmapFormat2Table getFormat2() {
		return format2;
	}

	public int getPlatformID() {
		return platformID;
	}

	public void setFormat0(ByteEncodingSubtable format0) {
		this.format0 = format0;
	}

	public int getFormat() {
		return this.format;
	}

	CmapEncodingTable() {
		format2 = null;
		format4 = null;
		format6 = null;
		characterCodeToGlyphId = new TreeMap<Integer, Integer>();
	}

	public void setCharacterCodeToGlyphId(
			TreeMap<Integer, Integer> characterCodeToGlyphId) {
		this.characterCodeToGlyphId = characterCodeToGlyphId;
	}


	public void setFormat(int format) {
		this.format = format;
	}

	public void setFormat6(CmapSubtable format6) {
		this.format6 = format6;
	}

	public void setGlyphIdToCharacterCode(int[] glyphIdToCharacterCode) {
		this.glyphIdToCharacterCode = glyphIdToCharacterCode;
	}

	public int[] getGlyphIdToCharacterCode() {
		return glyphIdToCharacterCode;
	}

	public CmapSubtable getFormat6() {
		return format6;
	}

	public void setPlatformID(int platformID) {
		this.platformID = platformID;
	}

	public void setFormat4(CmapFormat4Table format4) {
		this.format4 = format4;
	}

	public void setOffset(long offset) {
		this.offset = offset;
	}

	public TreeMap<Integer, Integer> getCharacterCodeToGlyphId() {
		return characterCodeToGlyphId;
	}
}
