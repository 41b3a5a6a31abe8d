/*
 * Holds one int array, stored and returned by reference without copying.
 */
package com.brinemex.xtremefontengine;

final class LtshTable {
	int[] instructions;

	public int[] getInstructions() {
		return instructions;
	}

	public void setInstructions(int[] instructions) {
		this.instructions = instructions;
	}
}
