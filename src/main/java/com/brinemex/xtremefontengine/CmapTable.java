/*
 * Data holder for a version number, a stored table count and a list of CmapEncodingTable entries,
 * each read or replaced through its getter and setter.
 */
package com.brinemex.xtremefontengine;

import java.util.LinkedList;
import java.util.List;

final class CmapTable {

	int version;
	/**
	 * Kept apart from encodingTables.size(); setting one never updates the other.
	 */
	int numOfEncodingTables;

	List<CmapEncodingTable> encodingTables = new LinkedList<CmapEncodingTable>();
	public int getVersion() {
		return version;
	}

	public int getNumOfEncodingTables() {
		return numOfEncodingTables;
	}

	public void setNumOfEncodingTables(int numOfEncodingTables) {
		this.numOfEncodingTables = numOfEncodingTables;
	}

	public CmapTable() {
		super();
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public List<CmapEncodingTable> getEncodingTables() {
		return encodingTables;
	}

	public void setEncodingTables(List<CmapEncodingTable> encodingTables) {
		this.encodingTables = encodingTables;
	}
}
