package com.brinemex.pdfone;

import java.util.HashMap;

/**
 * The object streams a reader has already decoded, by object number.
 */
class ObjectStreamCache extends HashMap<Integer, ObjectStream> {
	private static final long serialVersionUID = 1L;
}
