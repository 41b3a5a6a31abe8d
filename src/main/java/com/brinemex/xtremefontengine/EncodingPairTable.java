package com.brinemex.xtremefontengine;

import java.util.ArrayList;
import java.util.List;

class EncodingPairTable {
	
	private List<EncodingPair> encodingPairs = new ArrayList<EncodingPair>();
	
	public int getSID(int code) {
		for (EncodingPair pair 
				:  encodingPairs ) {
			if (pair.code == code)
				return pair.sid;
		}
		return -1;
	}
	

	public List<EncodingPair> getEncodingPairs() {
		return encodingPairs;
	}

	public void add(int code, int sid) {
		EncodingPair item = new EncodingPair(code, sid);
		encodingPairs.add(item);
	}

	public int getCode(int sid) {
		for (EncodingPair pair 
				:  encodingPairs ) {
			if (pair.sid == sid)
				return pair.code;
		}
		return -1;
	}
}
