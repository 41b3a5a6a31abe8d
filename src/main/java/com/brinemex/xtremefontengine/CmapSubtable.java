/*
 * Holds the header fields and glyph ID array of one character-to-glyph mapping subtable as plain
 * mutable state, filled by setters and read back by getters with no checks or derived values.
 */
package com.brinemex.xtremefontengine;

final class CmapSubtable {
	int format, length, version, entryCount, firstCode;
	/**
	 * Stored by reference, so the getter hands back this same array.
	 */
	int[] glyphIdArray;
	
	public void setGlyphIdArray(int[] glyphIdArray) {
		this.glyphIdArray = glyphIdArray;
	}
	public int getLength() {
		return length;
	}
	public void setFormat(int format) {
		this.format = format;
	}
	public void setVersion(int version) {
		this.version = version;
	}
	public int getFormat() {
		return format;
	}
	public int getVersion() {
		return version;
	}
	public int getEntryCount() {
		return entryCount;
	}
	public void setFirstCode(int firstCode) {
		this.firstCode = firstCode;
	}
	public void setEntryCount(int entryCount) {
		this.entryCount = entryCount;
	}
	public void setLength(int length) {
		this.length = length;
	}
	public int[] getGlyphIdArray() {
		return glyphIdArray;
	}
	public int getFirstCode() {
		return firstCode;
	}
}
