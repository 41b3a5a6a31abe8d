/*
 * Holds kerning search values and a list of kerning pairs; each field is set on its own, so
 * numOfKerningPairs need not match the list's size.
 */
package com.brinemex.xtremefontengine;

import java.util.LinkedList;
import java.util.List;

final class KernTable {
	int searchRange;
	int numOfKerningPairs;
	int rangeShift;
	int entrySelector;
	/**
	 * Starts empty. getKernPairValues returns this list itself, so callers that add to it change
	 * the table, and setKernPairValues replaces it outright, null included.
	 */
	List<KerningPair> kernPairValues = new LinkedList<KerningPair>();

	public List<KerningPair> getKernPairValues() {
		return kernPairValues;
	}

	
	public int getEntrySelector() {
		return entrySelector;
	}

	public int getNumOfKerningPairs() {
		return numOfKerningPairs;
	}

	public int getRangeShift() {
		return rangeShift;
	}

	public int getSearchRange() {
		return searchRange;
	}

	public KernTable() {
	}
	public void setEntrySelector(int entrySelector) {
		this.entrySelector = entrySelector;
	}

	public void setKernPairValues(List<KerningPair> kernPairValues) {
		this.kernPairValues = kernPairValues;
	}

	public void setNumOfKerningPairs(int numOfKerningPairs) {
		this.numOfKerningPairs = numOfKerningPairs;
	}

	public void setRangeShift(int rangeShift) {
		this.rangeShift = rangeShift;
	}

	public void setSearchRange(int searchRange) {
		this.searchRange = searchRange;
	}
}
