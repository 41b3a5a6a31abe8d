/*
 * Holds the sfnt offset table header and its list of table records as unchecked, settable fields.
 */
package com.brinemex.xtremefontengine;

import java.util.LinkedList;

final class OffsetTable
{

	float sfntVersion;
	/**
	 * The setters store values as given. In the sfnt format, searchRange is 16 times the largest
	 * power of two not above numTables, entrySelector is its base-2 log, and rangeShift is
	 * numTables*16 minus searchRange: 11 tables give 128, 3 and 48.
	 */
	int searchRange, numTables, rangeShift, entrySelector;
	LinkedList<TableRecord> tableEntries = new LinkedList<TableRecord>();
	
	public int getEntrySelector() {
		return entrySelector;
	}
	public void setNumTables(int numTables) {
		this.numTables = numTables;
	}
	public LinkedList<TableRecord> getTableEntries() {
		return tableEntries;
	}
	public float getSfntVersion() {
		return sfntVersion;
	}
	public void setSfntVersion(float sfSntVersion) {
		this.sfntVersion = sfSntVersion;
	}
	public void setSearchRange(int searchRange) {
		this.searchRange = searchRange;
	}
	public void setRangeShift(int rangeShift) {
		this.rangeShift = rangeShift;
	}
	public int getNumTables() {
		return numTables;
	}
	public void setEntrySelector(int entrySelector) {
		this.entrySelector = entrySelector;
	}
	public int getRangeShift() {
		return rangeShift;
	}
	public void setTableEntries(LinkedList<TableRecord> tableEntries) {
		this.tableEntries = tableEntries;
	}
	public int getSearchRange() {
		return searchRange;
	}

}
