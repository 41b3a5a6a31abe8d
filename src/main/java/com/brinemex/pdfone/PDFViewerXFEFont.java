/*
 * Adapts a font loaded by the font engine to FontProgram, turning character codes, glyph indices
 * and glyph names into Shape outlines. createFont must run first: it stores the font, horizontal
 * resolution, size and encoding type that every outline lookup passes to the engine. Engine
 * exceptions are rethrown as RenderMessageException. Of the metric and name getters, only ascent,
 * descent and units per em read the font; the others return fixed zero, false or null.
 */
package com.brinemex.pdfone;

import com.brinemex.xtremefontengine.EncodingType;
import com.brinemex.xtremefontengine.FontFactory;
import com.brinemex.xtremefontengine.IFont;
import com.brinemex.xtremefontengine.XFEException;

import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.GeneralPath;
import java.awt.geom.PathIterator;
import java.io.IOException;

/**
 * This class is responsible for converting the font data to Shape objects
 *
 */


public class PDFViewerXFEFont implements FontProgram {



	/**
	 * Set by createFont; a null font makes every lookup and metric getter fail.
	 */
	IFont font;
	int resolution;
	EncodingType encodingType;
	String baseName;
	float fontSize;
	

	/**
	 * Only xRes is kept as the resolution, and yRes is ignored. An encoding code outside 0 to 3
	 * leaves encodingType as it was. Any failure, including a font that lacks the chosen encoding,
	 * surfaces as RenderMessageException carrying the original message.
	 */
	public void createFont(String baseName, byte[] fontMemory,
			double fontSize, long xRes, long yRes, int encoding)
			throws PdfExceptionBase {
		
		this.baseName=baseName;
		
		try{
			this.font=FontFactory.load(fontMemory);
			this.resolution=(int)xRes;
			this.fontSize=(float)fontSize;
			
			//map the encoding code to the font engine's encoding type
			if(encoding == 1)
				this.encodingType= EncodingType.Microsoft_Unicode_BMPonly;
			else if(encoding == 0)
				this.encodingType= EncodingType.None;
			else if(encoding == 0)
				this.encodingType= EncodingType.None;
			else if(encoding == 2)
				this.encodingType= EncodingType.Macintosh_Roman;
			else if(encoding == 3)
				this.encodingType= EncodingType.Microsoft_Symbol;
			
			
			if(this.encodingType != EncodingType.None){
				if(!this.font.getSupportedEncodings().contains(this.encodingType))
					throw new RenderMessageException("");
				
			}
		}catch(Exception e){
			throw new RenderMessageException(e.getMessage());
		}
	}

	/**
	 * Tries the configured encoding first. A found outline, a space, or encoding None returns that
	 * result as it is, possibly null. Otherwise it retries with the font's own encoding, and
	 * discards that result when its bounds equal those of the glyph named by
	 * MouseActivityEvent.unscramble.
	 */
	public Shape getShapeForChar(double fontSize, char glyphCode,
			boolean aWittingTypeOfCharacter) throws PdfExceptionBase{
		try {
			Shape glyphShape=null;
			
			glyphShape= this.font.getOutlineForCharcode(glyphCode, (float)fontSize, this.resolution, this.encodingType);
			
			if(glyphShape != null || glyphCode ==' ' || this.encodingType== EncodingType.None)
				return glyphShape;
			
			
			//fall back to the font's own encoding
			
			Shape glyphShapeOfStandardEnc =this.font.getOutlineForCharcode(glyphCode, (float)fontSize, this.resolution, EncodingType.None);
			
			if(glyphShapeOfStandardEnc != null){
				glyphShape=glyphShapeOfStandardEnc;
				//compare with the glyph looked up by name
				Shape glyphShapeFromGlyphName=this.getShapeForGlyphName((float)fontSize, MouseActivityEvent.unscramble(""), false);
				
				if(glyphShapeFromGlyphName != null){
					Rectangle boundsFromGlyphName=glyphShapeFromGlyphName.getBounds();
					Rectangle boundsFromStandardEnc=glyphShapeOfStandardEnc.getBounds();
					if(boundsFromGlyphName.equals(boundsFromStandardEnc))
						//same bounds as the named glyph: treated as no glyph
						glyphShape=null;
				}

			}
			
			return glyphShape;
			
		} catch (Exception e) {
			throw new RenderMessageException(e.getMessage());
		}
	}

	public Shape getShapeForGlyphIndex(double fontSize, long glyphCode,
			boolean aWittingTypeOfCharacter) throws PdfExceptionBase {
		try {
			
			return this.font.getOutlineForGlyphID((int)glyphCode, (float)fontSize, this.resolution, this.encodingType);
			
		} catch (Exception e) {
			throw new RenderMessageException(e.getMessage());
		}
	}

	
	public Shape getShapeForGlyphName(double fontSize, String glyphName,
			boolean aWittingTypeOfCharacter) throws PdfExceptionBase {
		try {
			
			return this.font.getOutlineForGlyphName(glyphName, (float)fontSize, this.resolution, this.encodingType);
			
		} catch (Exception e) {
			throw new RenderMessageException(e.getMessage());
		}
	}

	public Shape getShapeForIdentityH_Text(double fontSize, String word,
			boolean vertical_direction, boolean embedded_direction, float currWidth)
			throws PdfExceptionBase {
				return null;
	}

	

	public void setFontSize(double fontSize) throws PdfExceptionBase {
		this.fontSize=(float)fontSize;
	}

	/**
	 * Only the first array element is looked up, because both branches return. An element longer
	 * than one character that passes the startsWith check is looked up by name without its first
	 * character; otherwise its first character is used as a code. An empty array gives null.
	 */
	public Shape getShapeForStringArray(double fontSize, String[] textArray,
			boolean vertical_direction, boolean embedded_direction) throws PdfExceptionBase {
		this.fontSize=(float)fontSize;
		for(int i=0; i < textArray.length; i++){
			try {
				if(textArray[i].length()>1){
					if(textArray[i].startsWith("")){
						return this.font.getOutlineForGlyphName(textArray[i].substring(1),this.fontSize, this.resolution, this.encodingType);
					}
				}
				
				return this.font.getOutlineForCharcode(textArray[i].charAt(0),this.fontSize, this.resolution, this.encodingType);
				
			} catch (Exception e) {
				throw new RenderMessageException(e.getMessage());
			}
		}
		return null;
	}

	public Shape getShapeForText(double fontSize, String text,
			boolean vertical_direction, boolean embedded_direction)
			throws PdfExceptionBase {
		return null;
	}

	public int getBbox_x_max() {
		return 0;
	}

	public int getBbox_x_min() {
		return 0;
	}

	public int getBbox_y_max() {
		return 0;
	}

	public int getBbox_y_min() {
		return 0;
	}

	public float getCap_height() {
		return 0;
	}

	/**
	 * The engine's descent is narrowed to short; getAscent does the same.
	 */
	public short getDescent() {
		return (short)this.font.getDescent(); 	 
	}

	public float getStem_v() {
		return 0;
	}

	public int getUnits_per_em() {
		return this.font.getUnits_per_em();
	}

	public short getUnderscore_position() {
		return 0;
	}

	public short getUnderscore_size() {
		return 0;
	}

	public short getAscent() {
		return (short)this.font.getAscent();
	}

	public short getLeading(){
			return 0;
	}


	public String getPostscript_name() {
			return null;
	}

	public String getStyle_name() {
		return null;
	}
	
	public String getFamily_name(){
			return null;
	}

	public long getXRes() {
		return 0;
	}

	public long getYRes() {
		return 0;
	}
	
	

	public double getFontSize(){
			return 0;
	}

	public float getX_height() {
			return 0;
	}

	public int getErrorCode() {
		return 0;
	}

	/**
	 * Counts PathIterator steps of the character's outline, so every moveTo, lineTo, curve and
	 * close counts as one. A square drawn as moveTo, three lineTo and close gives 5. A missing
	 * outline or an engine error gives 0. The method is synchronized, so concurrent counts on one
	 * instance run one at a time.
	 */
	public synchronized int getContoursCountForChar(double fontSize,  char ch, boolean vertical_direction, boolean embedded_direction) {

        
        int totalPaths = 0;
        //we count the segments of the character's outline.
        PathIterator pathIterator = null;
        
        GeneralPath obtainedPath=new GeneralPath();
        
        try {
        	
        	obtainedPath=this.font.getOutlineForCharcode(ch, (float)fontSize, this.resolution, this.encodingType);
        	if(obtainedPath == null)
        		return totalPaths; //no outline: nothing to count
        	pathIterator = obtainedPath.getPathIterator(null);
        	
            while (pathIterator.isDone() == false) {
                totalPaths++;
                pathIterator.next();
            }
        } catch (IOException e){
        	//counts as an empty outline
		}catch (XFEException xfex) {
			totalPaths=0;
			
		}

        return totalPaths;
    }

	/**
	 * Closes the engine font; later lookups on this instance go to the closed font.
	 */
	public void dispose() throws IOException {
		this.font.close();
		
	}

	public boolean isFontAttributesLoaded() {
		return false;
	}

	public boolean isVertical_direction() {
		return false;
	}

	public int getEncoding(){
		return 0;
	}
	public String getName(){
		return null;
	}
	

}
