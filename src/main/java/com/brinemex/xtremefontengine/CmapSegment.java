/*
 * Holds one cmap segment's start code, delta, range offset and entry count through plain getters
 * and setters, with no checks or logic of its own.
 */
package com.brinemex.xtremefontengine;

final class CmapSegment {
	
	int idRangeOffset; /* IdRangeOffset [i] */
	int firstCode; /* startCode [i] */
	int entryCount;
	short idDelta; /* IdDelta [i] */
	
	public short getIdDelta() {
		return idDelta;
	}
	public void setIdDelta(short idDelta) {
		this.idDelta= idDelta;
	}
	public int getEntryCount() {
		return entryCount;
	}
	public void setFirstCode(int firstCode) {
		this.firstCode= firstCode;
	}
	public void setIdRangeOffset(int idRangeOffset) {
		this.idRangeOffset= idRangeOffset;
	}
	public void setEntryCount(int entryCount) {
		this.entryCount= entryCount;
	}
	public int getFirstCode() {
		return firstCode;
	}
	public int getIdRangeOffset() {
		return idRangeOffset;
	}
}
