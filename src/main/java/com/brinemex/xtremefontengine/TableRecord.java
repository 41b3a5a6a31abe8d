/*
 * Holds a tag with an offset, a length and a checksum. Each numeric field is a long, so 32-bit
 * unsigned values up to 4294967295 stay non-negative.
 */
package com.brinemex.xtremefontengine;

final class TableRecord
{
	String tag;
	long offset;
	long length;
	long checkSum;
	public void setTag(String tag){
		this.tag = tag;
	}
	public void setLength(long length) {
		this.length                    = length;
	}
	public long getLength() {
		return length;
	}
	public long getCheckSum() {
		return checkSum;
	}
	public void setOffset(long offset) {
		this.offset                    = offset;
	}
	public String getTag() {
		return tag;
	}
	public long getOffset() {
		return offset;
	}
	public void setCheckSum(long checkSum) {
		this.checkSum = checkSum;
	}

}
