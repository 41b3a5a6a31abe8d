package com.brinemex.xtremefontengine;

import net.sf.retrotranslator.runtime.impl.WeakIdentityTable;
import net.sf.retrotranslator.runtime.java.util.IllegalFormatException_;

class StandardStringEntry {
	String name;
	int sid;
	public int getSID() {
		return sid;
	}
	public String toString(){
		return IllegalFormatException_.H("") + sid + WeakIdentityTable.H("") + name + "";
	}
	public String getName(){
		return name;
	}
	protected StandardStringEntry(int sid, String name) {
		this.sid = sid;
		this.name = name;
	}
}
