/*
 * Holds a name table's format, record count, offset and list of records as separate fields.
 * numOfNameRecords is not tied to the list's size, and getNameRecords returns the list itself, so
 * callers that add to it change this table.
 */
package com.brinemex.xtremefontengine;

import java.util.LinkedList;

final class NameTable {
	int format;
	int numOfNameRecords;
	int offset;
	/**
	 * Starts empty; setNameRecords replaces it outright, with whatever list is passed in.
	 */
	LinkedList<NameRecord> nameRecords = new LinkedList<NameRecord>();

	public int getFormat() {
		return format;
	}

	public int getNumOfNameRecords() {
		return numOfNameRecords;
	}

	public void setNumOfNameRecords(int numOfNameRecords) {
		this.numOfNameRecords = numOfNameRecords;
	}

	public void setFormat(int format) {
		this.format = format;
	}

	public LinkedList<NameRecord> getNameRecords() {
		return nameRecords;
	}

	public int getOffset() {
		return offset;
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}

	public void setNameRecords(LinkedList<NameRecord> nameRecords) {
		this.nameRecords = nameRecords;
	}

	public NameTable() {

	}
}
