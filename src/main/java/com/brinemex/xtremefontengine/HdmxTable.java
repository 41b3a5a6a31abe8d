/*
 * Holds a version, a record count, a per-record size and a list of FontSizeWidths entries. The
 * count is a short, so only values up to 32767 stay positive. It is stored apart from the list and
 * does not change when the list does.
 */
package com.brinemex.xtremefontengine;

import java.util.LinkedList;
import java.util.List;

final class HdmxTable {
	int version;
	short numOfDeviceRecords;
	int sizeOfDeviceRecord;

	/**
	 * Starts empty. getDeviceRecords hands out this same list, so adding to it changes the table,
	 * and setDeviceRecords swaps in the caller's list.
	 */
	List<FontSizeWidths> deviceRecords = new LinkedList<FontSizeWidths>();

	public HdmxTable() {
	}

	public short getNumOfDeviceRecords() {
		return numOfDeviceRecords;
	}

	public List<FontSizeWidths> getDeviceRecords() {
		return deviceRecords;
	}

	public int getVersion() {
		return version;
	}

	public void setDeviceRecords(List<FontSizeWidths> deviceRecords) {
		this.deviceRecords = deviceRecords;
	}

	public void setNumOfDeviceRecords(short numOfDeviceRecords) {
		this.numOfDeviceRecords = numOfDeviceRecords;
	}

	public void setVersion(int i) {
		version = i;
	}

	public int getSizeOfDeviceRecord() {
		return sizeOfDeviceRecord;
	}

	public void setSizeOfDeviceRecord(int sizeOfDeviceRecord) {
		this.sizeOfDeviceRecord = sizeOfDeviceRecord;
	}

}
