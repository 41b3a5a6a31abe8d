package com.brinemex.xtremefontengine;

import java.lang.reflect.Method;
import java.util.Comparator;

class TrueTypeHandler$5 implements Comparator<Object> {
	final TrueTypeHandler handler;
	
	TrueTypeHandler$5(TrueTypeHandler handler) {
		this.handler = handler;
	}
	
	/**
	 * Orders Method objects by name, ignoring surrounding whitespace. Non-Method arguments throw
	 * ClassCastException.
	 */
	public int compare(Object o1, Object o2) {
		return ((Method) o1).getName().trim().compareTo(((Method) o2).getName().trim());
	}
}
