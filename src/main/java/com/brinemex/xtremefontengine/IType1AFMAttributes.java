/*
 * Public getter-only contract for font-wide values; it lists the same signatures as the font-wide
 * part of IType1AFM, which does not extend it, and no member declares a checked exception.
 */
package com.brinemex.xtremefontengine;

import java.util.LinkedList;

public interface IType1AFMAttributes {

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
	 * The only boxed return here: a Double that can be null by type, so unboxing it needs a null
	 * check.
	 */
	public Double getItalicAngle();

	public int[] getVVector();

	public int[] getWeightVector();

	public String[] getBlendDesignPositions();

	public int[] getFontBBox();

	public int getCharacters();

	public int[] getCharWidth();

}
