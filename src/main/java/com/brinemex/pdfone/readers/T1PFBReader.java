/*
 * Wraps a Type 1 font for PDF embedding and metric queries. fileReader opens the font file, loads
 * it through FontFactory, and loads a companion file named after it. That companion's PFM data
 * supplies the width table, cap height and the average and maximum widths. The other getters cast
 * the loaded font to IType1Font or IType1PFB and forward to it. Instances come only from
 * fileReader, and dispose closes the file handle it opened.
 */
package com.brinemex.pdfone.readers;

import com.brinemex.pdfone.PdfException;
import com.brinemex.pdfone.PdfTextFontInfo;
import com.brinemex.xtremefontengine.FontFactory;
import com.brinemex.xtremefontengine.IFont;
import com.brinemex.xtremefontengine.IType1Font;
import com.brinemex.xtremefontengine.IType1PFB;
import com.brinemex.xtremefontengine.IType1PFM;
import com.brinemex.xtremefontengine.XFEException;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Hashtable;
import java.util.List;

public final class T1PFBReader {

	private String fileName;
	private RandomAccessFile fileHandle;
	private double heightScale;
	private long embedOffset;
	protected boolean isSymbolicFont;
	protected Hashtable macEncodingTable;
	protected Hashtable winUniEncodingTable;
	private boolean loaded;
	private short glyphCountShort;
	private int[] glyphIndexes;
	private int[] widthArray;
	private Hashtable charWidths;
	private short fontFlagsShort;
	protected IFont font;
	protected IFont fTemp;
	protected IType1PFM pfm;

	/**
	 * Private so instances are created only through fileReader.
	 */
	private T1PFBReader() {
	}

	public static T1PFBReader fileReader(String fileName, long offset)
			throws IOException, PdfException, XFEException {
		T1PFBReader instance = new T1PFBReader();
		instance.fileName = fileName;
		instance.fileHandle = new RandomAccessFile(fileName,
				PdfTextFontInfo.decryptString(""));
		instance.font = FontFactory.load(fileName);

		// Drops the last three characters of the name and appends a fixed suffix, so names shorter
		// than three characters throw. The loaded companion must be an IType1Font or the cast
		// below fails.
		String tempfileName = fileName.substring(0, fileName.length() - 3)
				+ PdfException.decryptString("");
		instance.fTemp = FontFactory.load(tempfileName);
		instance.pfm = ((IType1Font) instance.fTemp).getPFM();

		return instance;
	}

	public String getGlyphNameForCharcode(int charCode) throws IOException,
			XFEException {
		return ((IType1Font) font).getGlyphNameForCharcode(charCode);
	}

	/**
	 * Closes only the RandomAccessFile; the loaded font objects are not released here.
	 */
	public void dispose() throws IOException {
		if (fileHandle != null)
			fileHandle.close();
	}

	// Decodes an obfuscated string by XOR-ing alternate characters, starting from the end
	public static String decodeChars(String input) {
		// Walks from the last character backwards, applying flag to it and cipher1 to the one
		// before, alternating. With an odd length the walk ends on index 0 using flag, and the
		// break keeps the second step from running at index -1.
		int len = input.length();
		char[] output = new char[len];
		int cipher1 = (3 ^ 5) << 3;
		int encryptChar = len - 1;
		int flag = (2 ^ 5) << 4 ^ (2 << 2 ^ 3);
			while (encryptChar >= 0) {
			output[encryptChar] = (char) ((int) input.charAt(encryptChar--) ^ flag);
			if (encryptChar < 0) {
				break;
			}
			output[encryptChar] = (char) ((int) (input.charAt(encryptChar--)) ^ cipher1);
		}
		return new String(output);
	}
	public byte[] getStreamforEmbedding(boolean needWidth, List listOfGlyphs) throws IOException, XFEException {
		return ((IType1Font) font).getStreamforEmbedding(needWidth, listOfGlyphs);
	}
	
	public long getEmbedStreamLength1() {
		return ((IType1Font) font).getEmbedStreamLength1();
	}
	
	public long getEmbedStreamLength2() {
		return ((IType1Font) font).getEmbedStreamLength2();
	}
	
	public long getEmbedStreamLength3() {
		return ((IType1Font) font).getEmbedStreamLength3();
	}
	
	public Hashtable getCharWidthTable(){
		return pfm.getCharWidthTable();
	}

	public String getFontBaseName() {
		return ((IType1Font) font).getFontName();
	}

	public int getFontAscent() {
		return ((IType1Font) font).getAscent();
	}

	public int getFontDescent() {
	   return ((IType1Font) font).getDescent();
	}

	/**
	 * Ascent minus descent over units per em, divided as a double; e.g. ascent 800, descent -200
	 * and 1000 units gives 1.0.
	 */
	public double getFontHeight() {
		return (((IType1Font) font).getAscent() - ((IType1Font) font).getDescent())
				/ (double) ((IType1Font) font).getUnits_per_em();
	}

	public int[] getFontBBox() {
	   return ((IType1Font) font).getFontBBox();
	}
	public int[] getFontWidths(int firstCharacter, int lastCharacter) {
		   // One slot per code from first to last inclusive, e.g. 32..34 gives 3 widths. A
		   // lastCharacter below firstCharacter - 1 makes a negative size and throws.
		   int[] fontWidths = new int[lastCharacter - firstCharacter + 1];
		   int i = 0, value = 0, charCode = firstCharacter;
		   while (i < fontWidths.length) {
			   // Keys are Short objects, so a code missing from the PFM table returns null and the
			   // toString call throws NullPointerException. A value outside short range fails
			   // parseShort.
			   value= Short.parseShort((pfm.getCharWidthTable().get(new Short((short) charCode))).toString());
		      fontWidths[i++] = value;
		      charCode++;
		   }
		   return fontWidths;
		}

	public int getUnitsPerEm() {
		return ((IType1Font) font).getUnits_per_em();
	}

	public int getFontFlags() {
		int flags = 1;

		if (((IType1Font) font).getFixedPitch())
			flags |= 1;

		return flags;
	}

	public int getFontCapHeight() {
		return pfm.getCapHeight();
	}

	/**
	 * Bit 2 marks forced bold and bit 4 a nonzero italic angle, so a bold, slanted font returns 6.
	 */
	public int getFontStyle() {
		int style = 0;
		if (((IType1Font) font).isForceBold())
			style |= 2;

		if (getItalicAngle() != 0)
			style |= 4;

		return style;
	}

	public int getItalicAngle() {
		// intValue drops any fraction, so a small angle such as 0.5 reads as 0 and leaves
		// getFontStyle's italic bit clear.
		return ((IType1Font) font).getItalicAngle().intValue();
	}

	public int getFontItalicAngle() {
		// Reads the angle through the IType1PFB interface instead, so the font must implement it
		// or the cast throws.
		return ((IType1PFB) font).getItalicAngle().intValue();
	}

	public int getFontMaxwidth() {
		   // Width metrics come from the companion PFM data, not from the main font.
		   return pfm.getMaxWidth();
	}
	public int getFontAvgWidth() {
		return pfm.getAvgWidth();
	}
}
