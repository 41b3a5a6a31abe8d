package com.brinemex.xtremefontengine;

import net.sf.retrotranslator.runtime.impl.WeakIdentityTable;
import net.sf.retrotranslator.runtime.java.lang._String;

class SidMapping {
	int sid;
	int code;

	public String toString() {
		return _String.H("") + code + WeakIdentityTable.H("") + sid + "";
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
