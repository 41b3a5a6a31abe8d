package com.brinemex.xtremefontengine;

import net.sf.retrotranslator.runtime.impl.WeakIdentityTable;
import net.sf.retrotranslator.runtime.java.util.IllegalFormatException_;

class CFFRange {
	private int first;
	int getFirst() {
		return first;
	}
	
	int getLast() {
		return last;
	}
	
	private int last;
	
	static int setFirst(CFFRange range, int value) {
		range.first = value;
		return value;
	}
	
	static int setLast(CFFRange range, int value) {
		range.last = value;
		return value;
	}
	
	public String toString(){
		
		StringBuffer b = new StringBuffer();
		b.append(this.getClass().getName()).append(WeakIdentityTable.H("")).append(getFirst()).append(IllegalFormatException_.H("")).append(getLast()).append("");
		return b.toString();
	}
	
	
}
