/*
 * Keeps code and SID pairs in insertion order; lookups in either direction scan the list linearly,
 * return the first match, and give -1 when none is found.
 */
package com.brinemex.xtremefontengine;

import java.util.ArrayList;
import java.util.List;

class EncodingPairTable {
	
	private List<SidMapping> encodingPairs = new ArrayList<SidMapping>();
	
	public int getSID(int code) {
		for (SidMapping pair 
				:  encodingPairs ) {
			if (pair.code == code)
				return pair.sid;
		}
		return -1;
	}
	

	public List<SidMapping> getEncodingPairs() {
		return encodingPairs;
	}

	public void add(int code, int sid) {
		SidMapping item = new SidMapping(code, sid);
		encodingPairs.add(item);
	}

	public int getCode(int sid) {
		for (SidMapping pair 
				:  encodingPairs ) {
			if (pair.sid == sid)
				return pair.code;
		}
		return -1;
	}
}
