package com.brinemex.xtremefontengine;

import java.util.LinkedHashMap;
import java.util.Map;

import net.sf.retrotranslator.runtime.impl.WeakIdentityTable;
import net.sf.retrotranslator.runtime.java.util._Arrays;

/**
 * Encapsulates a name and a 'key' (a list of numbers, wrapped in an
 * IntArrayKey object, identifying an operator) and looks up an operator by
 * its key or by its name.
 */
class Operator {
	private static Map<IntArrayKey,Operator> operatorsByKey = 
		new LinkedHashMap<IntArrayKey,Operator>();
	private static Map<String,Operator> operatorsByName = 
		new LinkedHashMap<String,Operator>();
	String name = null;
	IntArrayKey key = null;

	public String toString() {
		return this.getName();
	}

	private void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public IntArrayKey getKey() {
		return key;
	}

	private Operator(IntArrayKey key, String name) {
		setKey(key);
		setName(name);
	}

	public int hashCode() {
		return getKey().hashCode();
	}

	private void setKey(IntArrayKey key) {
		this.key = key;
	}

	public static Operator getOperator(String name) {
		return (Operator) operatorsByName.get(name);
	}

	public boolean equals(Object o) {
		if (o instanceof Operator) {
			Operator e2 = (Operator) o;
			return this.getKey().equals(e2.getKey());
		}
		return false;
	}

	public static Operator getOperator(IntArrayKey key) {
		return (Operator) operatorsByKey.get(key);
	}

	private static void register(IntArrayKey key, String name) {
		Operator operator = new Operator(key, name);
		operatorsByKey.put(key,operator);
		operatorsByName.put(name, operator);
	}

	static {
		register(new IntArrayKey(0), _Arrays.H(""));
		register(new IntArrayKey(1), WeakIdentityTable.H(""));
		register(new IntArrayKey(12, 0), _Arrays.H(""));
		register(new IntArrayKey(2), WeakIdentityTable.H(""));
		register(new IntArrayKey(3), _Arrays.H(""));
		register(new IntArrayKey(4), WeakIdentityTable.H(""));
		register(new IntArrayKey(12, 1), _Arrays.H(""));
		register(new IntArrayKey(12, 2), "");
		register(new IntArrayKey(12, 3), WeakIdentityTable.H(""));
		register(new IntArrayKey(12, 4), _Arrays.H(""));
		register(new IntArrayKey(12, 5), "");
		register(new IntArrayKey(12, 6), WeakIdentityTable.H(""));
		register(new IntArrayKey(12, 7), _Arrays.H(""));
		register(new IntArrayKey(13), WeakIdentityTable.H(""));
		register(new IntArrayKey(5), "");
		register(new IntArrayKey(12, 8), _Arrays.H(""));
		register(new IntArrayKey(14), WeakIdentityTable.H(""));
		register(new IntArrayKey(15), _Arrays.H(""));
		register(new IntArrayKey(16), "");
		register(new IntArrayKey(17), WeakIdentityTable.H(""));
		register(new IntArrayKey(18), _Arrays.H(""));
		register(new IntArrayKey(12, 20), WeakIdentityTable.H(""));
		register(new IntArrayKey(12, 21), _Arrays.H(""));
		register(new IntArrayKey(12, 22), WeakIdentityTable.H(""));
		register(new IntArrayKey(12, 23), _Arrays.H(""));
		register(new IntArrayKey(12, 30), WeakIdentityTable.H(""));
		register(new IntArrayKey(12, 31), _Arrays.H(""));
		register(new IntArrayKey(12, 32), WeakIdentityTable.H(""));
		register(new IntArrayKey(12, 33), _Arrays.H(""));
		register(new IntArrayKey(12, 34), WeakIdentityTable.H(""));
		register(new IntArrayKey(12, 35), _Arrays.H(""));
		register(new IntArrayKey(12, 36), WeakIdentityTable.H(""));
		register(new IntArrayKey(12, 37), _Arrays.H(""));
		register(new IntArrayKey(12, 38), "");
		register(new IntArrayKey(6), WeakIdentityTable.H(""));
		register(new IntArrayKey(7), _Arrays.H(""));
		register(new IntArrayKey(8), WeakIdentityTable.H(""));
		register(new IntArrayKey(9), _Arrays.H(""));
		register(new IntArrayKey(12, 9), WeakIdentityTable.H(""));
		register(new IntArrayKey(12, 10), _Arrays.H(""));
		register(new IntArrayKey(12, 11), WeakIdentityTable.H(""));
		register(new IntArrayKey(10), _Arrays.H(""));
		register(new IntArrayKey(11), WeakIdentityTable.H(""));
		register(new IntArrayKey(12, 12), _Arrays.H(""));
		register(new IntArrayKey(12, 13), WeakIdentityTable.H(""));
		register(new IntArrayKey(12, 14), _Arrays.H(""));
		register(new IntArrayKey(12, 15), WeakIdentityTable.H(""));
		register(new IntArrayKey(12, 16), _Arrays.H(""));
		register(new IntArrayKey(12, 17), WeakIdentityTable.H(""));
		register(new IntArrayKey(19), _Arrays.H(""));
		register(new IntArrayKey(20), WeakIdentityTable.H(""));
		register(new IntArrayKey(21), _Arrays.H(""));
	}
}
