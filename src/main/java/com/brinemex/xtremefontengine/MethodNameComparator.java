/*
 * Orders Method objects alphabetically by name for sorting.
 */
package com.brinemex.xtremefontengine;

import java.lang.reflect.Method;
import java.util.Comparator;

class MethodNameComparator implements Comparator<Object> {
	final TrueTypeHandler handler;
	
	MethodNameComparator(TrueTypeHandler handler) {
		this.handler = handler;
	}
	
	public int compare(Object o1, Object o2) {
		// Both arguments are cast to Method, so a non-Method element throws ClassCastException.
		// Names are trimmed and compared with String.compareTo, which is case-sensitive.
		return ((Method) o1).getName().trim().compareTo(((Method) o2).getName().trim());
	}
}
