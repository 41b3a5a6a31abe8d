/*
 * Keeps one static registry of operators, filled once by the static initializer through register,
 * which stores each new Operator in two maps, by key and by name. The two getOperator lookups only
 * read those maps, and equality and hashing go only by the key, so an operator's name never
 * affects comparison.
 */
package com.brinemex.xtremefontengine;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Encapsulates a name and a 'key' (a list of numbers, wrapped in an
 * IntArrayKey object, identifying an operator) and looks up an operator by
 * its key or by its name.
 */
class Operator {
	/**
	 * Written only by register and read only by the getOperator overloads.
	 */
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

	/**
	 * Private so that register is the only way to create an operator, which puts every instance in
	 * both maps and gives it a non-null key for hashCode and equals.
	 */
	private Operator(IntArrayKey key, String name) {
		setKey(key);
		setName(name);
	}

	/**
	 * Uses only the key, matching equals; two operators with equal keys and different names hash
	 * alike.
	 */
	public int hashCode() {
		return getKey().hashCode();
	}

	private void setKey(IntArrayKey key) {
		this.key = key;
	}

	/**
	 * Returns null when no operator was registered under the name.
	 */
	public static Operator getOperator(String name) {
		return operatorsByName.get(name);
	}

	/**
	 * A null or non-Operator argument gives false.
	 */
	public boolean equals(Object o) {
		if (o instanceof Operator) {
			Operator e2 = (Operator) o;
			return this.getKey().equals(e2.getKey());
		}
		return false;
	}

	/**
	 * Returns null when no operator was registered under the key.
	 */
	public static Operator getOperator(IntArrayKey key) {
		return operatorsByKey.get(key);
	}

	/**
	 * A key or name already present is overwritten only in its own map, so the two maps can then
	 * refer to different operators for it.
	 */
	private static void register(IntArrayKey key, String name) {
		Operator operator = new Operator(key, name);
		operatorsByKey.put(key,operator);
		operatorsByName.put(name, operator);
	}

	static {
		// Runs once at class initialization; each call registers a key of one or two numbers.
		register(new IntArrayKey(0), "");
		register(new IntArrayKey(1), "");
		register(new IntArrayKey(12, 0), "");
		register(new IntArrayKey(2), "");
		register(new IntArrayKey(3), "");
		register(new IntArrayKey(4), "");
		register(new IntArrayKey(12, 1), "");
		register(new IntArrayKey(12, 2), "");
		register(new IntArrayKey(12, 3), "");
		register(new IntArrayKey(12, 4), "");
		register(new IntArrayKey(12, 5), "");
		register(new IntArrayKey(12, 6), "");
		register(new IntArrayKey(12, 7), "");
		register(new IntArrayKey(13), "");
		register(new IntArrayKey(5), "");
		register(new IntArrayKey(12, 8), "");
		register(new IntArrayKey(14), "");
		register(new IntArrayKey(15), "");
		register(new IntArrayKey(16), "");
		register(new IntArrayKey(17), "");
		register(new IntArrayKey(18), "");
		register(new IntArrayKey(12, 20), "");
		register(new IntArrayKey(12, 21), "");
		register(new IntArrayKey(12, 22), "");
		register(new IntArrayKey(12, 23), "");
		register(new IntArrayKey(12, 30), "");
		register(new IntArrayKey(12, 31), "");
		register(new IntArrayKey(12, 32), "");
		register(new IntArrayKey(12, 33), "");
		register(new IntArrayKey(12, 34), "");
		register(new IntArrayKey(12, 35), "");
		register(new IntArrayKey(12, 36), "");
		register(new IntArrayKey(12, 37), "");
		register(new IntArrayKey(12, 38), "");
		register(new IntArrayKey(6), "");
		register(new IntArrayKey(7), "");
		register(new IntArrayKey(8), "");
		register(new IntArrayKey(9), "");
		register(new IntArrayKey(12, 9), "");
		register(new IntArrayKey(12, 10), "");
		register(new IntArrayKey(12, 11), "");
		register(new IntArrayKey(10), "");
		register(new IntArrayKey(11), "");
		register(new IntArrayKey(12, 12), "");
		register(new IntArrayKey(12, 13), "");
		register(new IntArrayKey(12, 14), "");
		register(new IntArrayKey(12, 15), "");
		register(new IntArrayKey(12, 16), "");
		register(new IntArrayKey(12, 17), "");
		register(new IntArrayKey(19), "");
		register(new IntArrayKey(20), "");
		register(new IntArrayKey(21), "");
	}
}
