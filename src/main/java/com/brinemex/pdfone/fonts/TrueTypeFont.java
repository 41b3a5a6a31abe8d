package com.brinemex.pdfone.fonts;

import com.brinemex.pdfone.PdfArray;
import com.brinemex.pdfone.PdfDict;
import com.brinemex.pdfone.PdfException;
import com.brinemex.pdfone.PdfInteger;
import com.brinemex.pdfone.PdfMeasurement;
import com.brinemex.pdfone.PdfName;
import com.brinemex.pdfone.PdfStream;
import com.brinemex.pdfone.readers.TtfReader;

import java.io.IOException;
import java.util.HashMap;

class TrueTypeFont extends PdfFont
{
	TtfReader reader;
		
	private static final String	separator = ",",		//NON-NLS
			boldMarker = "Bold",					//NON-NLS
			italicMarker = "Italic";				//NON-NLS
	
	private static final PdfName flagsKey = new PdfName("Flags"),						//NON-NLS
			fontBBoxKey = new PdfName("FontBBox"),										//NON-NLS
			ascentKey = new PdfName("Ascent"),											//NON-NLS
			descentKey = new PdfName("Descent"),										//NON-NLS
			capHeightKey = new PdfName("CapHeight"),									//NON-NLS
			avgWidthKey = new PdfName("AvgWidth"),										//NON-NLS
			maxWidthKey = new PdfName("MaxWidth"),										//NON-NLS
			stemHKey = new PdfName("StemH"),											//NON-NLS
			stemVKey = new PdfName("StemV"),											//NON-NLS
			italicAngleKey = new PdfName("ItalicAngle");								//NON-NLS	

	/**
	 * Returns the width of the character in the unit specified.
	 * 
	 * @param c The character whose width is needed.
	 * @param unit The unit in which the character's width must be returned.
	 * @return The character's width in the unit specified.
	 */
	public double getWidth(char c, int unit)
	{
		return PdfMeasurement.convertToMeasurementUnit(unit, getWidth(c) * 0.001f * size);
	}
	
	/**
	 * Constructs a true type font object with the specified arguments.
	 * 
	 * @param pdfFileName The name of the file used for the true type font object.
	 * @param styleFlags The styles for the font.
	 * @param encoding The encoding for the font.
	 * @throws PdfException Thrown in case this method encounters any unrecoverable error.
	 * @throws IOException Thrown while producing or manipulating the PDF. 
	 */
	TrueTypeFont(String pdfFileName, int styleFlags, int encoding) throws PdfException, IOException
	{
		super(null, styleFlags, encoding);
		reader = TtfReader.fileReader(pdfFileName, 0);
		type = 2;
		
		style = reader.getFontStyle();
		name = reader.getFontBaseName();
		ascent = reader.getFontAscent();
		avgWidth = reader.getFontAvgWidth();
		capHeight = reader.getFontCapHeight();
		descent = reader.getFontDescent();
		flags = reader.getFontFlags();
		
		fontBBox = new PdfArray(reader.getFontBBox());
		italicangle = (int) reader.getFontItalicAngle();
		maxWidth = reader.getFontMaxwidth();
		
		buildFontDescriptor();
	}
	

	/**
	 * Retrieves the exact position of the underline with in the font.
	 * 
	 * @return The exact position of the underline.
	 */	
	public int getUnderlinePosition()
	{
		return reader.getFontUnderlinePosition();
	}
	
	/**
	 * Retrieves an identical copy of the font.
	 * 
	 * @return A copy of the font.
	 */	
	public Object clone()
	{
		TrueTypeFont ttfObj = (TrueTypeFont) super.clone();
		return ttfObj;
	}
	
	/**
	 * Returns the thickness of the underline within the font.
	 * 
	 * @return The thickness of the underline.
	 */	
	public int getUnderlineThickness()
	{
		return reader.getFontUnderlineThickness();
	}
	

	/**
	 * Sets the style for the font.
	 * 
	 * @param style The font style flags.
	 */	
	synchronized public void setStyle(int style)
	{
		if ((0x20 == (this.style & 0x20)) && (0x10 == (style & 0x10)))
			this.style &= ~0x20;
		
		if ((0x10 == (this.style & 0x10)) && (0x20 == (style & 0x20)))
			this.style &= ~0x10;
		
		this.style = style & (~6); 
	}
	
	/**
	 * Retrieves the code of the first character used in the font.
	 * 
	 * @return The code of the first character used in the font. 
	 */
	public int getFirstChar() 
	{
		return firstChar;
	}
	
	/**
	 * Constructs a true type font object with the specified arguments.
	 * 
	 * @param tData The name of the file used for the true type font object.
	 * @param styleFlags The styles for the font.
	 * @param encoding The encoding for the font. 
	 * @param fontIndex The index of the font in the True Type file.
	 * @throws PdfException Thrown in case this method encounters any unrecoverable error.
	 * @throws IOException Thrown while producing or manipulating the PDF.
	 */
	TrueTypeFont(String tData, int styleFlags, int encoding,
			long fontIndex) throws PdfException, IOException 
	{
		super(null, styleFlags, encoding);
		reader = TtfReader.fileReader(tData, fontIndex);
		type = 2;
		
		style = reader.getFontStyle();
		name = reader.getFontBaseName();
		ascent = reader.getFontAscent();
		avgWidth = reader.getFontAvgWidth();
		capHeight = reader.getFontCapHeight();
		descent = reader.getFontDescent();
		flags = reader.getFontFlags();
		fontBBox = new PdfArray(reader.getFontBBox());
		italicangle = (int) reader.getFontItalicAngle();
		maxWidth = reader.getFontMaxwidth();
		
		buildFontDescriptor();		
	}
	
	/**
	 * Retrieves the stream data for a file.
	 * 
	 * @param embed Specifies how the font must be embedded; 0 means it is not embedded.
	 * @return The stream containing the font data, or null if the font is not embedded.
	 * @throws IOException Thrown if any I/O error occurs.
	 */
	public PdfStream createStream(byte embed) throws IOException, PdfException
	{
		PdfStream stream = null;
		if(embed != 0)
			stream = reader.createStream(embed, charCodesUsed, firstChar, lastChar);
			
		return stream;
	}
	
	/**
	 * Clears the subset prefix for the font.
	 */
	private void clearSubsetPrefix() 
	{
		subsetPrefix = "";
	}

	/**
	 * Retrieves the code of the last character used in the font.
	 * 
	 * @return The code of the last character used in the font. 
	 */
	public int getLastChar()
	{
		return lastChar;
	}
	
	/**
	 * Retrieves the number of units per EM for the font.
	 * 
	 * @return The number of units per EM for the font.
	 */
	public int getUnitsPerEm() 
	{
		return reader.getUnitsPerEm();
	}

	/**
	 * Retrieves a copy of the font descriptor of the font. This descriptor contains
	 * additional details about the font as required by PDF. 
	 * 
	 * @return The font descriptor of the font.
	 */
	public PdfDict getFontDescriptor()
	{
		return ((PdfDict)fontDescriptor.clone());
	}

	/**
	 * Retrieves the base font name of the font, with a style suffix and the
	 * subset prefix when present.
	 * 
	 * @return The base font name of the font.
	 */
	public String getBaseFontName()
	{
		String fontName = name;
		
		switch (style)
		{
			case 2:
				fontName += "";
				break;
			case 4:
				fontName += "";
				break;
			case 6:
				fontName += "";
				break;
		}
					
		if (subsetPrefix != null)
			fontName = subsetPrefix + fontName;
		
		return fontName;
	}

	/**
	 * Constructs a TrueType font object with the specified arguments.
	 * 
	 * @param pdfFileName The name of the file used for the true type font object.
	 * @param styleFlags The styles for the font.
	 * @param encoding The encoding for the font.
	 * @param embed Specifies how the font must be embedded.
	 * @throws PdfException Thrown in case this method encounters any unrecoverable error.
	 * @throws IOException Thrown while producing or manipulating the PDF.
	 */
	TrueTypeFont(String pdfFileName, int styleFlags, int encoding,
			byte embed) throws PdfException, IOException 
	{
		super(null, styleFlags, encoding, embed); 
		reader = TtfReader.fileReader(pdfFileName, 0); 
		type = 2;

		style = reader.getFontStyle();
		name = reader.getFontBaseName();
		ascent = reader.getFontAscent();
		avgWidth = reader.getFontAvgWidth();
		capHeight = reader.getFontCapHeight();
		descent = reader.getFontDescent();
		flags = reader.getFontFlags();
			
		fontBBox = new PdfArray(reader.getFontBBox());
		italicangle = (int) reader.getFontItalicAngle();
		maxWidth = reader.getFontMaxwidth();
		
		buildFontDescriptor();

		if (embed == 2)
			clearSubsetPrefix();
	}	

	/**
	 * Retrieves the width of the string.
	 * 
	 * @param str The string whose width must be retrieved.
	 * @return The sum of the widths of all the characters in the string.
	 */
	public int getWidth(String str) 
	{
		int strlen = str.length(); 
		int width = 0;

		for (int i = 0; i < strlen; i++)
		{
			char c = str.charAt(i);
			width += getWidth(c);
		}
		return width;
	}

	/**
	 * Retrieves the width of the character. Whitespace characters that are
	 * not space characters have no width.
	 * 
	 * @param ch The character whose width is needed.
	 * @return The width of the character.
	 */
	public int getWidth(char ch)
	{
		if (Character.isSpaceChar(ch))
			return reader.getGlyphWidthFromCMAP(ch);
		
		if (Character.isWhitespace(ch))
			return 0;
		
		return reader.getGlyphWidthFromCMAP(ch);
	}

	/**
	 * Retrieves the line height of the font.
	 * 
	 * @return The line height of the font.
	 */
	public double getHeight()
	{
		double fontHeight = reader.getFontHeight();
		
		if (fontHeight == 0)
			fontHeight = size;
		else
			fontHeight = (fontHeight * size);
		
		return PdfMeasurement.convertToMeasurementUnit(0, fontHeight);
	}

	/**
	 * Retrieves the width table of the font.
	 * 
	 * @return The width table of the font.
	 */
	public int[] getWidths() 
	{
		return widths;
	}

	/**
	 * Constructs a TrueType font object with the specified arguments.
	 * 
	 * @param tData The name of the file used for the true type font object.
	 * @param styleFlags The styles for the font.
	 * @param encoding The encoding for the font. 
	 * @param embed Specifies how the font must be embedded.
	 * @param fontIndex The index of the font in the True Type file. 
	 * @throws PdfException Thrown in case this method encounters any unrecoverable error.
	 * @throws IOException Thrown while producing or manipulating the PDF. 
	 */
	TrueTypeFont(String tData, int styleFlags, int encoding,
			byte embed, long fontIndex) throws PdfException, IOException 
	{
		super(null, styleFlags, encoding, embed);
		reader = TtfReader.fileReader(tData, fontIndex);
		type = 2;
		
		style = reader.getFontStyle();
		name = reader.getFontBaseName();
		ascent = reader.getFontAscent();
		avgWidth = reader.getFontAvgWidth();
		capHeight = reader.getFontCapHeight();
		descent = reader.getFontDescent();
		flags = reader.getFontFlags();

		fontBBox = new PdfArray(reader.getFontBBox());
		italicangle = (int) reader.getFontItalicAngle();
		maxWidth = reader.getFontMaxwidth();
		
		buildFontDescriptor();		
			
		if (embed == 2)
			clearSubsetPrefix();
		
	}
	
	/**
	 * The finalizer method for the TrueType font object; releases the reader.
	 */
	protected void finalize() throws Throwable
	{
		reader.dispose();
	}
	
	/**
	 * Sets the widths for the font.
	 * 
	 * The range is narrowed to the first and last used character codes
	 * below 256. If no code is used, or only a single one, the full range
	 * 0 to 255 is used.
	 */
	public void setWidths()
	{
		firstChar = 0;

		while ((firstChar < 256) && (charCodesUsed[firstChar] == 0))
			firstChar++;

		lastChar = 255;

		while ((lastChar >= firstChar) && (charCodesUsed[lastChar] == 0))
			lastChar--;

		if (firstChar > 255)
			firstChar = lastChar = 255;

		if (firstChar == lastChar)
		{
			firstChar = 0;
			lastChar = 255;
		}

		widths = reader.getFontWidths(firstChar, lastChar);
	}

	/**
	 * Sets the font descriptor for the font.	 
	 * Font descriptor specifies data about the metrics of the font.
	 */
	private void buildFontDescriptor()
	{
		HashMap fontDescriptorDict = new HashMap();
		
		fontDescriptorDict.put(new PdfName("Type"), new PdfName("FontDescriptor")); //NON-NLS  
		fontDescriptorDict.put(flagsKey, new PdfInteger(flags)); 
		fontDescriptorDict.put(fontBBoxKey, fontBBox);
		fontDescriptorDict.put(ascentKey, new PdfInteger(ascent));
		fontDescriptorDict.put(descentKey, new PdfInteger(descent));
		fontDescriptorDict.put(capHeightKey, new PdfInteger(capHeight));
		fontDescriptorDict.put(avgWidthKey, new PdfInteger(avgWidth));
		fontDescriptorDict.put(maxWidthKey, new PdfInteger(maxWidth));
		fontDescriptorDict.put(stemHKey, new PdfInteger(78));
		fontDescriptorDict.put(stemVKey, new PdfInteger(78));
		fontDescriptorDict.put(italicAngleKey, new PdfInteger(Math.round(italicangle)));
		
		fontDescriptor = new PdfDict(fontDescriptorDict);
	}
	
	/**
	 * Constructs a TrueType font object with the specified arguments.
	 * 
	 * @param tData The name of the file used for the true type font object.
	 * @param styleFlags The styles for the font.
	 * @param encoding The encoding for the font. 
	 * @param subtype The subtype of the font.
	 * @param embed Specifies how the font must be embedded.
	 * @throws PdfException Thrown in case this method encounters any unrecoverable error.
	 * @throws IOException Thrown while producing or manipulating the PDF. 
	 */
	TrueTypeFont(String tData, int styleFlags, int encoding,
			int subtype, byte embed) throws PdfException, IOException 
	{
		super(null, styleFlags, encoding, subtype, embed);
		reader = TtfReader.fileReader(tData, 0);
		type = 2;
		
		style = (reader.getFontStyle() | (styleFlags & (~6)));		
		name = reader.getFontBaseName();
		ascent = reader.getFontAscent();
		avgWidth = reader.getFontAvgWidth();
		capHeight = reader.getFontCapHeight();
		descent = reader.getFontDescent();
		flags = reader.getFontFlags();
		fontBBox = new PdfArray(reader.getFontBBox());
		italicangle = (int) reader.getFontItalicAngle();
		maxWidth = reader.getFontMaxwidth();
		
		buildFontDescriptor();

		if (embed == 2)
			clearSubsetPrefix();
	}
	
	/**
	 * Constructs a TrueType font object with the specified arguments.
	 * 
	 * @param pdfFileName The name of the file used for the true type font object.
	 * @param styleFlags The styles for the font.
	 * @param encoding The encoding for the font.
	 * @param subtype The subtype of the font.
	 * @param fontIndex The index of the font in the True Type file.
	 * @throws PdfException Thrown in case this method encounters any unrecoverable error.
	 * @throws IOException Thrown while producing or manipulating the PDF.
	 */
	TrueTypeFont(String pdfFileName, int styleFlags, int encoding,
			int subtype, long fontIndex) throws PdfException, IOException 
	{
		super(null, styleFlags, encoding, subtype);
		reader = TtfReader.fileReader(pdfFileName, fontIndex);
		type = 2;
		
		style = reader.getFontStyle()
				| (styleFlags & (~6));
		name = reader.getFontBaseName();
		ascent = reader.getFontAscent();
		avgWidth = reader.getFontAvgWidth();
		capHeight = reader.getFontCapHeight();
		descent = reader.getFontDescent();
		this.flags = reader.getFontFlags();
		
		fontBBox = new PdfArray(reader.getFontBBox());
		italicangle = (int) reader.getFontItalicAngle();
		maxWidth = reader.getFontMaxwidth();
		
		buildFontDescriptor();		
	}
	
	/**
	 * Constructs a TrueType font object with the specified arguments.
	 * 
	 * @param tData The name of the file used for the true type font object.
	 * @param styleFlags The styles for the font.
	 * @param encoding The encoding for the font. 
	 * @param subtype The subtype of the font.
	 * @param embed Specifies how the font must be embedded.
	 * @param fontIndex The index of the font in the True Type file.
	 * @throws PdfException Thrown in case this method encounters any unrecoverable error.
	 * @throws IOException Thrown while producing or manipulating the PDF. 
	 */
	TrueTypeFont(String tData, int styleFlags, int encoding,
			int subtype, byte embed, long fontIndex) throws PdfException, IOException 
	{
		super(null, styleFlags, encoding, subtype, embed);
		reader = TtfReader.fileReader(tData, fontIndex);
		type = 2;
		
		style = (reader.getFontStyle() | (styleFlags & (~6)));		
		name = reader.getFontBaseName();
		ascent = reader.getFontAscent();
		avgWidth = reader.getFontAvgWidth();
		capHeight = reader.getFontCapHeight();
		descent = reader.getFontDescent();
		flags = reader.getFontFlags();
		fontBBox = new PdfArray(reader.getFontBBox());
		italicangle = (int) reader.getFontItalicAngle();
		maxWidth = reader.getFontMaxwidth();
		
		buildFontDescriptor();

		if (embed == 2)
			clearSubsetPrefix();
	}
	
	/**
	 * Constructs a TrueType font object with the specified arguments.
	 * 
	 * @param pdfFileName The name of the file used for the true type font object.
	 * @param styleFlags The styles for the font.
	 * @param encoding The encoding for the font.
	 * @param subtype The subtype of the font.
	 * @throws PdfException Thrown in case this method encounters any unrecoverable error.
	 * @throws IOException Thrown while producing or manipulating the PDF.
	 */
	TrueTypeFont(String pdfFileName, int styleFlags, int encoding,
			int subtype) throws PdfException, IOException 
	{
		super(null, styleFlags, encoding, subtype);
		reader = TtfReader.fileReader(pdfFileName, 0);
		type = 2;
		
		style = reader.getFontStyle()
				| (styleFlags & (~6));
		name = reader.getFontBaseName();
		ascent = reader.getFontAscent();
		avgWidth = reader.getFontAvgWidth();
		capHeight = reader.getFontCapHeight();
		descent = reader.getFontDescent();
		this.flags = reader.getFontFlags();
		
		fontBBox = new PdfArray(reader.getFontBBox());
		italicangle = (int) reader.getFontItalicAngle();
		maxWidth = reader.getFontMaxwidth();
		
		buildFontDescriptor();		
	}
	
	/**
	 * Fills the given font dictionary with the data of the font.
	 * 
	 * @param fontDict The map that receives the font dictionary entries.
	 */
	public void getData(HashMap fontDict) throws IOException, PdfException
	{
		setWidths();
		PdfDict fonDescDict = getFontDescriptor();
		fonDescDict.getMap().put(new PdfName("FontName"), new PdfName(getBaseFontName()));		//NON-NLS

		fontDict.put(new PdfName("Subtype"), new PdfName("TrueType"));			//NON-NLS
		fontDict.put(new PdfName("BaseFont"), new PdfName(getBaseFontName()));	//NON-NLS
		fontDict.put(new PdfName("FirstChar"), new PdfInteger(getFirstChar()));	//NON-NLS
		fontDict.put(new PdfName("LastChar"), new PdfInteger(getLastChar()));	//NON-NLS
		
		fontDict.put(new PdfName("Encoding"), new PdfName("WinAnsiEncoding"));	//NON-NLS
		fontDict.put(new PdfName("FontDescriptor"), fonDescDict);				//NON-NLS

		int[] fontWidthList = getWidths();
		PdfArray fontWidthListValues = new PdfArray(fontWidthList);
		fontDict.put(new PdfName("Widths"), fontWidthListValues);				//NON-NLS
		PdfStream fontFile = createStream(getEmbedType());
		if(fontFile != null)
			fonDescDict.getMap().put(new PdfName("FontFile2"), fontFile);	//NON-NLS
	}
	
	/**
	 * Disposes the resources held by the font.
	 * 
	 * @throws IOException Thrown if any I/O error occurs. 
	 */
	public void dispose() throws IOException
	{
		reader.dispose();
	}

	/**
	 * Returns the width of the string in the unit specified.
	 * 
	 * @param str The string whose width is needed.
	 * @param unit The unit in which the string's width must be returned.
	 * @return The string's width in the unit specified.
	 */
	public double getWidth(String str, int unit) 
	{
		int strlen = str.length(); 
		double width = 0;

		for (int i = 0; i < strlen; i++)
		{
			char c = str.charAt(i);
			width += getWidth(c, unit);
		}
		return width;
	}
}
