/*
 * Holds one kerning pair: two character strings and the X and Y adjustment numbers between them,
 * reachable both as public fields and through the matching getters and setters.
 */
package com.brinemex.xtremefontengine;

class AFMKerningPair {
	
	public	String FirstChar;
	public String SecondChar;
	public int NumberX;
	public int NumberY;
	public void setNumberY(int numberY) {
		NumberY = numberY;
	}
	public void setNumberX(int numberX) {
		NumberX = numberX;
	}
	public void setFirstChar(String firstChar) {
		FirstChar = firstChar;
	}
	public int getNumberY() {
		return NumberY;
	}
	public int getNumberX() {
		return NumberX;
	}
	public void setSecondChar(String secondChar) {
		SecondChar = secondChar;
	}
	public String getFirstChar() {
		return FirstChar;
	}
	public String getSecondChar() {
		return SecondChar;
	}

}
