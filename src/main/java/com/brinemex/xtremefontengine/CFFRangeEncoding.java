/*
 * An abstract encoding table that stores a count and an array of CFFRange values, read and written
 * through static accessors.
 */
package com.brinemex.xtremefontengine;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

abstract class CFFRangeEncoding extends EncodingPairTable {

  /**
   * Stored on its own and not derived from the length of ranges.
   */
  private int count;
  private CFFRange[] ranges;
  
  static int getCount(CFFRangeEncoding encoding) {
	return encoding.count;
  }
  
  static int setCount(CFFRangeEncoding encoding, int value) {
	encoding.count = value;
	return value;
  }
  
  static CFFRange[] getRanges(CFFRangeEncoding encoding) {
	return encoding.ranges;
  }
  
  /**
   * Gives an empty list while no ranges are set; otherwise a fixed-size list backed by the array,
   * so set writes through to it, and add and remove are not supported.
   */
  List<CFFRange> getRangeList() {
    if(this.ranges == null)
    	return Collections.emptyList();
    return Arrays.asList(ranges); 
  }
  
  static CFFRange[] setRanges(CFFRangeEncoding encoding, CFFRange[] value) {
	encoding.ranges = value;
	return value;
  }
  
}
