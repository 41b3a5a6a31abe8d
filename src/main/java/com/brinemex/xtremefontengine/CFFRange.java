/*
 * Holds a first and last int pair. Its setters are static, take the range, and return the value
 * they set.
 */
package com.brinemex.xtremefontengine;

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
		// Prints the class name followed by first and last.
		b.append(this.getClass().getName()).append("").append(getFirst()).append("").append(getLast()).append("");
		return b.toString();
	}
	
	
}
