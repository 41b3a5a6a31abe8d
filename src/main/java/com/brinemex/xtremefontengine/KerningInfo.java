/*
 * Holds kerning pair lists plus a direction and a start count; the getters return the stored lists
 * themselves and the setters replace them.
 */
package com.brinemex.xtremefontengine;

import java.util.LinkedList;

class KerningInfo {
	
	public LinkedList<AFMKerningPair> getKernPairList() {
		return KernPairList;
	}
	public void setKernPairList(LinkedList<AFMKerningPair> KernPairList) {
		this.KernPairList = KernPairList;
	}
	
	public LinkedList<AFMKerningPair> KernPairList;
	
	public LinkedList<AFMKerningPair> KPXList; 
	public LinkedList<AFMKerningPair> KPYList;
	public LinkedList<AFMKerningPair> getKPList() {
		return KPList;
	}
	public void setKPList(LinkedList<AFMKerningPair> KPList) {
		this.KPList = KPList;
	}
	
	public LinkedList<AFMKerningPair> KPList = new LinkedList<AFMKerningPair>();
	
	public int Direction;
	public int getDirection() {
		return Direction;
	}
	public void setDirection(int Direction) {
		this.Direction = Direction;
	}
	public int getStartKernPaircount() {
		return StartKernPaircount;
	}
	public void setStartKernPaircount(int StartKernPaircount) {
		this.StartKernPaircount = StartKernPaircount;
	}
	public int StartKernPaircount;
	
	
	public LinkedList<AFMKerningPair> getKPYList() {
		return KPYList;
	}
	public void setKPYList(LinkedList<AFMKerningPair> KPYList) {
		this.KPYList = KPYList;
	}
	public LinkedList<AFMKerningPair> getKPXList() {
		return KPXList;
	}
	public void setKPXList(LinkedList<AFMKerningPair> KPXList) {
		this.KPXList = KPXList;
	}
	
	public LinkedList<AFMKerningPair> KPHList = new LinkedList<AFMKerningPair>();
	public LinkedList<AFMKerningPair> getKPHList() {
		return KPHList;
	}
	public void setKPHList(LinkedList<AFMKerningPair> KPHList) {
		this.KPHList = KPHList;
	}
	
	
		
	/**
	 * KPList and KPHList are created where they are declared and these three are created here, so
	 * all five lists start empty and non-null; only a setter given null changes that, while
	 * Direction and StartKernPaircount start at 0.
	 */
	public KerningInfo() {
		KPXList = new LinkedList<AFMKerningPair>();
		KPYList = new LinkedList<AFMKerningPair>();
		KernPairList = new LinkedList<AFMKerningPair>();
	}

	

	
}
