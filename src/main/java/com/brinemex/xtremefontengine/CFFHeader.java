package com.brinemex.xtremefontengine;

/**
 * Header of a CFF FontSet: format version, header size and the offset size
 * used for absolute offsets.
 */
class CFFHeader {
	int major;
	int minor;
	int hdrSize;
	int offSize;
}
