/*
 * Mutable holder for one track-kern entry: point-size bounds, kern bounds and a degree as doubles,
 * an int value, and a list of further TrackKernLevel objects. That list is null until setTrackKern
 * stores the caller's list, which is kept as is rather than copied, so getTrackKern can return
 * null. The public fields and the accessors reach the same values.
 */
package com.brinemex.xtremefontengine;

import java.util.LinkedList;

class TrackKernLevel {

	public double MinPtsize;
	public double MaxPtsize;
	public double MinKern;
	public double MaxKern;
	public double Degree;
	public int ValueOfTrackKern;
	
	public LinkedList<TrackKernLevel> TrackKern;
	public void setTrackKern(LinkedList<TrackKernLevel> TrackKern){
		this.TrackKern = TrackKern;
	}
	public LinkedList<TrackKernLevel> getTrackKern(){
		return TrackKern;
	}
	public void setValueOfTrackKern(int value){
		ValueOfTrackKern = value;
	}
	public int getValueOfTrackKern(){
		return ValueOfTrackKern;
	}
	public void setDegree(double degree){
		Degree = degree;
	}
	public double getDegree(){
		return Degree;
	}
	public void setMinPtsize(double minpt){
		MinPtsize = minpt;
	}
	public double getMinPtsize(){
		return MinPtsize;
	}
	public void setMaxPtsize(double maxpt){
		MaxPtsize = maxpt;
	}
	public double getMaxPtsize(){
		return MaxPtsize;
	}
	public void setMinKern(double mink){
		MinKern = mink;
	}
	public double getMinKern(){
		return MinKern;
	}
	public void setMaxKern(double maxk){
		MaxKern = maxk;
	}
	public double getMaxKern(){
		return MaxKern;
	}

}
