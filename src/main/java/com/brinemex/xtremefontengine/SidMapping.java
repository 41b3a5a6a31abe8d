/*
 * Pairs a code with a sid, set only by the protected constructor; no setters exist.
 */
package com.brinemex.xtremefontengine;

class SidMapping {
	int sid;
	int code;

	public String toString() {
		return "" + code + "" + sid + "";
	}

	public int getCode() {
		return code;
	}
	
	protected SidMapping(int code, int sid) {
		this.code = code;
		this.sid = sid;
	}

	public int getSID() {
		return this.sid;
	}
}
