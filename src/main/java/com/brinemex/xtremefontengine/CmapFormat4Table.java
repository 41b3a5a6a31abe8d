/*
 * Plain data holder: each of its thirteen fields has a getter and setter that read or replace it
 * directly, and because the fields are package-private, same-package code can also touch them
 * without the accessors. Nothing ties segCount to the lengths of endCount, startCount, idDelta or
 * idRangeOffset, or checks searchRange, entrySelector and rangeShift against one another, so
 * consistency rests entirely on the code that fills the object.
 */
package com.brinemex.xtremefontengine;

final class CmapFormat4Table {

	int version;

	int format;
	int length;

	int segCount;
	int searchRange;
	int entrySelector;
	int rangeShift;
	/**
	 * All five arrays stay null until their setters run; indexing one before that throws
	 * NullPointerException.
	 */
	int[] endCount;
	int reservePad;
	int[] startCount;
	int[] idDelta;
	int[] idRangeOffset;
	/**
	 * Stored by reference: the getter hands back this same array, not a copy.
	 */
	int[] glyphIdArray;

	public int getEntrySelector() {
		return entrySelector;
	}

	public int[] getIdDelta() {
		return idDelta;
	}

	public int[] getIdRangeOffset() {
		return idRangeOffset;
	}

	public void setGlyphIdArray(int[] glyphIdArray) {
		this.glyphIdArray = glyphIdArray;
	}

	public int[] getEndCount() {
		return endCount;
	}
	public int getSearchRange() {
		return searchRange;
	}

	public int getReservePad() {
		return reservePad;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public void setSearchRange(int searchRange) {
		this.searchRange = searchRange;
	}

	public void setRangeShift(int rangeShift) {
		this.rangeShift = rangeShift;
	}


	public void setSegCount(int segCount) {
		this.segCount = segCount;
	}

	public int getFormat() {
		return format;
	}

	public void setEndCount(int[] endCount) {
		this.endCount = endCount;
	}

	public void setReservePad(int reservePad) {
		this.reservePad = reservePad;
	}

	public int[] getGlyphIdArray() {
		return glyphIdArray;
	}

	public void setLength(int length) {
		this.length = length;
	}

	public int getSegCount() {
		return segCount;
	}

	public void setIdDelta(int[] idDelta) {
		this.idDelta = idDelta;
	}

	public void setIdRangeOffset(int[] idRangeOffset) {
		this.idRangeOffset = idRangeOffset;
	}

	public int getVersion() {
		return version;
	}

	public void setEntrySelector(int entrySelector) {
		this.entrySelector = entrySelector;
	}

	public int[] getStartCount() {
		return startCount;
	}

	public void setStartCount(int[] startCount) {
		this.startCount = startCount;
	}

	public int getRangeShift() {
		return rangeShift;
	}

	public void setFormat(int format) {
		this.format = format;
	}
	public int getLength() {
		return length;
	}

}
