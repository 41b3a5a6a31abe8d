package com.brinemex.xtremefontengine;

import java.util.LinkedList;

class KerningInfo {
	
	public LinkedList<KerningPair2> getKernPairList() {
		return KernPairList;
	}
	public void setKernPairList(LinkedList<KerningPair2> KernPairList) {
		this.KernPairList = KernPairList;
	}
	
	public LinkedList<KerningPair2> KernPairList;
	
	public LinkedList<KerningPair2> KPXList; 
	public LinkedList<KerningPair2> KPYList;
	public LinkedList<KerningPair2> getKPList() {
		return KPList;
	}
	public void setKPList(LinkedList<KerningPair2> KPList) {
		this.KPList = KPList;
	}
	
	public LinkedList<KerningPair2> KPList = new LinkedList<KerningPair2>();
	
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
	
	
	public LinkedList<KerningPair2> getKPYList() {
		return KPYList;
	}
	public void setKPYList(LinkedList<KerningPair2> KPYList) {
		this.KPYList = KPYList;
	}
	public LinkedList<KerningPair2> getKPXList() {
		return KPXList;
	}
	public void setKPXList(LinkedList<KerningPair2> KPXList) {
		this.KPXList = KPXList;
	}
	
	public LinkedList<KerningPair2> KPHList = new LinkedList<KerningPair2>();
	public LinkedList<KerningPair2> getKPHList() {
		return KPHList;
	}
	public void setKPHList(LinkedList<KerningPair2> KPHList) {
		this.KPHList = KPHList;
	}
	
	
		
	public KerningInfo() {
		KPXList = new LinkedList<KerningPair2>();
		KPYList = new LinkedList<KerningPair2>();
		KernPairList = new LinkedList<KerningPair2>();
	}

	

	
}
