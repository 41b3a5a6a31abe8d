/*
 * Mutable pair of a ligature string and its successor string, with public fields; both start null.
 */
package com.brinemex.xtremefontengine;

class LigatureEntry {

	public String getSuccessor() {
		return Successor;
	}

	public void setLigature(String ligature) {
		this.ligature = ligature;
	}

	public String getLigature() {
		return ligature;
	}

	public void setSuccessor(String successor) {
		Successor = successor;
	}

	public String Successor;
	public String ligature;

}
