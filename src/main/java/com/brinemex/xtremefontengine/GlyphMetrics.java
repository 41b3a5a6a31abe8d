/*
 * Mutable record of one glyph's metrics: width values and pairs, a name and index strings, a
 * bounding box and optional ligature entries. Every width field starts at Integer.MAX_VALUE until
 * a setter runs. The bounding box starts as four zeros, boxed through the retrotranslator _Integer
 * helper. The array setters store the caller's array itself, so later changes to it show through
 * the getters.
 */
package com.brinemex.xtremefontengine;

import java.util.LinkedList;

import net.sf.retrotranslator.runtime.java.lang._Integer;

class GlyphMetrics
{
	/**
	 * Check for MAX_VALUE before doing arithmetic, since adding to it overflows to a negative
	 * number.
	 */
	public int WX = Integer.MAX_VALUE;
	public int WY = Integer.MAX_VALUE;
	/**
	 * Two-element pairs, each slot starting at MAX_VALUE. setW, setW0, setW1 and setVV replace the
	 * whole array and do not check its length.
	 */
	public int[] W = {Integer.MAX_VALUE, Integer.MAX_VALUE};
	public int[] W0 ={Integer.MAX_VALUE, Integer.MAX_VALUE};
	public int[] W1 = {Integer.MAX_VALUE,Integer.MAX_VALUE};
	public int[] VV = {Integer.MAX_VALUE,Integer.MAX_VALUE};
	public int ValueOfCharMetrics;
	public int CharIndex;
	public String CharName;
	public String CharInderHex;
	public int W0X = Integer.MAX_VALUE;
	public int W0Y = Integer.MAX_VALUE;
	public int W1Y = Integer.MAX_VALUE;
	public int W1X = Integer.MAX_VALUE;
	public Integer[] charbounding = { _Integer.valueOf(0), _Integer.valueOf(0), _Integer.valueOf(0), _Integer.valueOf(0) };
	/**
	 * Null until setLigature runs, so getLigature can return null.
	 */
	LinkedList<LigatureEntry> ligatures;
	public void setW0X(int x){
		W0X = x;
	}
	public void setW0Y(int y){
		W0Y = y;
	}
	public void setW1X(int x){
		W1X = x;
	}
	public void setW1Y(int y){
		W1Y = y;
	}
	public void setLigature(LinkedList<LigatureEntry> ligature){
		ligatures = ligature;
	}

	public void setVV(int[] vV){
		this.VV = vV;
	}
	public void setCharbounding(Integer[] charbounding){
		this.charbounding = charbounding;
	}
	public int[] getVV(){
		return VV;
	}
	
	public int getW1Y(){
		return W1Y;
	}
	
	public int getW0Y(){
		return W0Y;
	}
	
	public int getW1X(){
		return W1X;
	}
	
	public int getW0X(){
		return W0X;
	}

	public Integer[] getCharbounding(){
		return charbounding;
	}
	
	public void setWX(int y){
		WX = y;
	}
	
	public void setWY(int x){
		WY = x;
	}
	
	public void setCharName(String name){
		CharName = name;
	}
	
	public void setCharInderHex(String index){
		CharInderHex = index;
	}
	
	public void setW(int[] w1w0){
		W = w1w0;
	}
	public int[] getW0(){
		return W0;
	}
	public void setW0(int[] w0){
		W0 = w0;
	}
	public void setW1(int[] w1){
		W1 = w1;
	}
	public int[] getW1(){
		return W1;
	}
	public int[] getW(){
		return W;
	}
	public LinkedList<LigatureEntry> getLigature(){
		return ligatures;
	}
	public void setValueOfCharMetrics(int value){
		ValueOfCharMetrics = value;
	}
	public int getValueOfCharMetrics(){
		return ValueOfCharMetrics;
	}
	
	public void setCharIndex(int index){
		CharIndex = index;
	}
	
	public int getCharIndex(){
		return CharIndex;
	}
	
	public String getCharName(){
		return CharName;
	}
	
	public String getCharInderHex(){
		return CharInderHex;
	}
	public int getWY(){
		return WY;
	}
	public int getWX(){
		return WX;
	}
}
