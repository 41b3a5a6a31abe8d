package com.brinemex.xtremefontengine;

import java.util.LinkedList;
import java.util.List;

/**
 * Header of the kern table: version, number of subtables and the subtables read.
 */
final class KernTableHeader {
	int version;
	int numOfSubTables;
	List<KernSubTable> kernSubTables = new LinkedList<KernSubTable>();

	public void setVersion(int version) {
		this.version = version;
	}

	public int getNumOfSubTables() {
		return numOfSubTables;
	}

	public void setNumOfSubTables(int numOfSubTables) {
		this.numOfSubTables = numOfSubTables;
	}

	public List<KernSubTable> getKernSubTables() {
		return kernSubTables;
	}
}
