/*
 * Plain mutable holder pairing a character string with integer X and Y deltas; the public fields
 * and the accessors reach the same values.
 */
package com.brinemex.xtremefontengine;

class CharDelta {
	public String Char;
	public int DeltaX;
	public int DeltaY;
	
	public void setChar(String c){
		this.Char = c;
	}
	public String getChar(){
		return this.Char;
	}
	public void setDeltaX(int d){
		this.DeltaX = d;
	}
	public int getDeltaX(){
		return this.DeltaX;
	}
	public int getDeltaY(){
		return this.DeltaY;
	}
	public void setDeltaY(int d){
		this.DeltaY = d;
	}
}
