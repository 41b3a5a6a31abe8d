/*
 * Holds a version, a range count and a list of GaspRange entries. numRanges is set on its own and
 * not derived from the list, so whoever fills the list must keep both in step.
 */
package com.brinemex.xtremefontengine;

import java.util.LinkedList;
import java.util.List;

final class GaspTable {

	int version;
	int numRanges;
	List<GaspRange> gaspRanges = new LinkedList<GaspRange>();

	public GaspTable() {
	}

	public int getNumRanges() {
		return numRanges;
	}

	public void setGaspRange(List<GaspRange> gaspRange) {
		gaspRanges = gaspRange;
	}

	public List<GaspRange> getGaspRange() {
		return gaspRanges;
	}

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public void setNumRanges(int numRanges) {
		this.numRanges = numRanges;
	}

}
