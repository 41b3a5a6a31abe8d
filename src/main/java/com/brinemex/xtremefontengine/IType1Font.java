/*
 * Declares what a Type 1 font offers the rest of the engine: presence checks, file paths and
 * indexed property lists for each source, font-wide metrics, glyph lookups by character code, ID
 * or name, outline building as GeneralPath, and the stream lengths used when embedding.
 */
package com.brinemex.xtremefontengine;

import java.awt.geom.GeneralPath;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * Font interface for Type 1 fonts backed by PFB, AFM and PFM data
 */

public interface IType1Font extends IFont
{
    /**
     * Pairs with getAFMPropertyInfo; the PFM and PFB groups below follow the same count-then-index
     * pattern.
     */
    int getAFMPropertyCount();

    FontPropertyInfo getAFMPropertyInfo(int index);

	int getAscent();

    String getAFMFilePath();

	int[] getBBox();

	boolean isPFMFound();
	
	/**
	 * The return type is boxed, so an implementation can answer null when the value is absent.
	 */
	Boolean getFixedPitch();
	
	int getPFMPropertyCount();
	
	FontPropertyInfo getPFMPropertyInfo(int index);
	
	String getPFMFilePath();
	
	IType1PFM getPFM();
	
	String getPFBFilePath();
	
	long getEmbedStreamLength1();
		
	long getEmbedStreamLength2();
	
	long getEmbedStreamLength3();
	
	int getUnits_per_em();
	
	String getGlyphNameForCharcode(int charCode) throws IOException, XFEException;
	
	String getGlyphName(int glyphId) throws IOException, XFEException;
	
	int getGlyphID(String glyphName) throws IOException;
	
	Double getItalicAngle();
	
	int getPFBPropertyCount();
	
	FontPropertyInfo getPFBPropertyInfo(int index);
	
	/**
	 * Each outline call takes a font size, a criteria int and an EncodingType;
	 * getSupportedEncodings lists the EncodingType values an implementation offers.
	 */
	GeneralPath getOutlineForGlyphID(int glyphId, float fontSize, int criteria, EncodingType encoding) throws IOException, XFEException;
	
	List<EncodingType> getSupportedEncodings();
	
	GeneralPath getOutlineForCharcode(int charCode, float fontSize, int criteria, EncodingType encoding) throws IOException, XFEException;
	
	GeneralPath getOutlineForGlyphName(String glyphName, float fontSize, int criteria, EncodingType encoding) throws IOException, XFEException;
	
	boolean isPFBFound();
	
	boolean isAFMFound();

	int getPropertyCount() throws XFEException;

	FontPropertyInfo getPropertyInfo(int index) throws XFEException;

	String getFontName();

	int getDescent();

	String getFullName();

	boolean isForceBold();

	int[] getFontBBox();

    /**
     * A TreeMap iterates its glyph ID keys in ascending order.
     */
    TreeMap<Integer, String> getGlyphIDNameMap() throws IOException;
    
    String getFamilyName();

	String getCopyright();
	
	int getTwoArrLists(ArrayList<Float> revTypFloatList, ArrayList<String> revTypStringList, String str) throws IOException, XFEException;

	void close() throws IOException;
}
