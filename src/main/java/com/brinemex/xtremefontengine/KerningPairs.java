/*
 * Three public KerningInfo fields, each non-null once the constructor finishes.
 */
package com.brinemex.xtremefontengine;

class KerningPairs {

	public KerningInfo StartKernPair1 ;
	public KerningInfo StartKernPair0 ;
	public KerningInfo StartKernPair = new KerningInfo();
	public KerningPairs() {
		StartKernPair0 = new KerningInfo();
		StartKernPair1 = new KerningInfo();
	}
}
