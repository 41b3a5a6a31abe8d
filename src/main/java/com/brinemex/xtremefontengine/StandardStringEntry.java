/*
 * Pairs a numeric SID with a name; toString joins them with no separator, so SID 5 and name "ab"
 * print as "5ab".
 */
package com.brinemex.xtremefontengine;

class StandardStringEntry {
	String name;
	int sid;
	public int getSID() {
		return sid;
	}
	public String toString(){
		return "" + sid + "" + name + "";
	}
	public String getName(){
		return name;
	}
	protected StandardStringEntry(int sid, String name) {
		this.sid = sid;
		this.name = name;
	}
}
