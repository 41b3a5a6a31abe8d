package com.brinemex.xtremefontengine;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps string identifiers (SIDs, or CIDs in a CID-keyed font) to glyph names
 * and back.
 */
abstract class CFFCharset {
	private Map<Integer, StandardStringEntry> bySID = new HashMap<Integer, StandardStringEntry>();
	private Map<String, StandardStringEntry> byName = new HashMap<String, StandardStringEntry>();

	public void add(int sid, String name) {
		StandardStringEntry entry = new StandardStringEntry(sid, name);
		bySID.put(sid, entry);
		byName.put(name, entry);
	}

	/**
	 * @return The SID of the glyph name, or -1 if it is not in the charset.
	 */
	public int getSID(String name) {
		StandardStringEntry entry = byName.get(name);
		return entry == null ? -1 : entry.getSID();
	}

	/**
	 * @return The glyph name of the SID, or null if it is not in the charset.
	 */
	public String getName(int sid) {
		StandardStringEntry entry = bySID.get(sid);
		return entry == null ? null : entry.getName();
	}
}
