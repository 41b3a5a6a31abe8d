/*
 * Holds one name entry as plain mutable fields with direct accessors. The entry has numeric IDs, a
 * length and offset, a string value and an EncodingType.
 */
package com.brinemex.xtremefontengine;

final class NameRecord {
	int platformID;
	int specificEncodingID;
	int languageID;
	int nameID;
	/**
	 * length and offset are set independently of data, and nothing here checks that they match the
	 * string.
	 */
	int length;
	int offset;
	String data;
	/**
	 * Stays null until setEncoding is called.
	 */
	EncodingType encoding;
	
	public int getOffset() {
		return offset;
	}
	public void setPlatformID(int platformID) {
		this.platformID = platformID;
	}
	public void setLanguageID(int languageID) {
		this.languageID = languageID;
	}
	public void setLength(int length) {
		this.length = length;
	}
	public void setNameID(int nameID) {
		this.nameID = nameID;
	}
	public void setOffset(int offset) {
		this.offset = offset;
	}
	public void setEncoding(EncodingType encoding) {
		this.encoding = encoding;
	}
	public int getSpecificEncodingID() {
		return specificEncodingID;
	}
	public EncodingType getEncoding() {
		return encoding;
	}
	public int getLanguageID() {
		return languageID;
	}
	public String getData() {
		return data;
	}
	public int getNameID() {
		return nameID;
	}
	public int getPlatformID() {
		return platformID;
	}
	public void setData(String data) {
		this.data = data;
	}
	public int getLength() {
		return length;
	}
	public void setSpecificEncodingID(int specificEncodingID) {
		this.specificEncodingID = specificEncodingID;
	}
}
