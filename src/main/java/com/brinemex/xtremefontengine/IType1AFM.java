/*
 * Public contract for reading font-wide values and per-character data, the latter looked up mostly
 * by character name string. It declares every member of IType1AFMAttributes with the same
 * signature but does not extend it, so an IType1AFM reference cannot be used where
 * IType1AFMAttributes is expected unless the implementing class declares both.
 */
package com.brinemex.xtremefontengine;

import java.util.LinkedList;

public interface IType1AFM {

	public float getCapHeight();

	public float getDescender();

	public float getAscender();

	public float getXHeight();

	public int getDirection();

	public boolean isFixedPitch();

	public String getCharacterSet();

	public int getStdHW();

	public int getStdVW();

	public boolean isFixedV();

	public boolean isBaseFont();

	public int getUnderlineThickness();

	public int getUnderlinePosition();

	public int getMappingScheme();

	public int getEscChar();

	public String getVersion();

	public String getEncodingScheme();

	public LinkedList<String> getBlendDesignMap();

	public String getFontName();

	public String getNotice();

	public String[] getBlendAxisTypes();

	public String getFullName();

	public String getFamilyName();

	public String getWeight();

	/**
	 * Returns a boxed Double, so unlike the primitive getters here its result can be null by type.
	 */
	public Double getItalicAngle();

	public int[] getVVector();

	public int[] getWeightVector();

	public String[] getBlendDesignPositions();

	public int[] getFontBBox();

	public int getCharacters();

	public LinkedList<Double> getTrackKernData();

	public int[] getCharWidth();

	public int getCharWidth_W0X(String charName);

	public int getCharWidth_W0Y(String charName);

	public int[] getCharWidth_W0(String charName);

	public int getCharWidth_W1X(String charName);

	public int getCharWidth_W1Y(String charName);

	public int[] getCharWidth_W1(String charName);

	public int getCharWidth_WX(String charName);

	public int getCharWidth_WY(String charName);

	public int[] getCharWidth_W(String charName);

	public int[] getVVector(String charName);

	/**
	 * Overloaded with getCharName(String) below: getCharName(65) calls this int version, while
	 * getCharName("65") calls the String one, so the argument's static type picks the lookup.
	 */
	public String getCharName(int charIndex);

	public int getCharIndex(String name);

	public int[] getCharBounding(String charName);

	public String[] getCompositeData(String name);

	public int[] getCharWidth(String ch1, int int1);

	public String getCharName(String charcode);

	public LinkedList<LinkedList<String>> getKernPairValue(String firstChar,
			String secondChar);

}
