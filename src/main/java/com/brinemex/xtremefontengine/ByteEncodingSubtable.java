/*
 * Holds length, version and format values plus a glyph-index array preallocated with 256 entries,
 * one per single-byte code. setGlyphIdArray replaces that array with the caller's own instead of
 * copying into it.
 */
package com.brinemex.xtremefontengine;

final class ByteEncodingSubtable {
	int length;
	int version;
	int format;
	byte[] glyphIdArray = new byte[256];

	public int getLength() {
		return length;
	}

	public void setLength(int length) {
		this.length = length;
	}

	public void setGlyphIdArray(byte[] glyphIdArray) {
		this.glyphIdArray = glyphIdArray;
	}

	public ByteEncodingSubtable() {
	}

	public byte[] getGlyphIdArray() {
		return glyphIdArray;
	}

	public void setFormat(int format) {
		this.format = format;
	}

	public int getVersion() {
		return version;
	}

	public int getFormat() {
		return format;
	}

	public void setVersion(int version) {
		this.version = version;
	}

}
