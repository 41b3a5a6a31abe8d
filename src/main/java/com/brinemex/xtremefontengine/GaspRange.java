/*
 * Holds one range: an upper ppem bound and a behaviour value, kept in fields named differently
 * from their accessors.
 */
package com.brinemex.xtremefontengine;

final class GaspRange {
	int maxPpem;
	int gaspBehavior;

	public int getRangeMaxPPEM() {
		return maxPpem;
	}

	public void setRangeMaxPPEM(int rangeMaxPPEM) {
		maxPpem = rangeMaxPPEM;
	}

	public int getRangeGaspBehavior() {
		return gaspBehavior;
	}

	public void setRangeGaspBehavior(int rangeGaspBehavior) {
		gaspBehavior = rangeGaspBehavior;
	}

}
