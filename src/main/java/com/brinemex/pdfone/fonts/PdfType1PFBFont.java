/*
 * Wraps a Type 1 font read through T1PFBReader and turns its metrics, widths and glyph outlines
 * into the entries of a PDF font dictionary. The constructor copies metrics from the reader and
 * builds a font descriptor once. getData later calls computeCharRange, which narrows the inherited
 * charCodesUsed array to a first-to-last code range. That range drives the Widths array and the
 * glyph names passed to the reader for embedding. Width queries read the reader's per-code table
 * for codes up to 255.
 */
package com.brinemex.pdfone.fonts;

import com.brinemex.pdfone.PdfArray;
import com.brinemex.pdfone.PdfDict;
import com.brinemex.pdfone.PdfException;
import com.brinemex.pdfone.PdfInteger;
import com.brinemex.pdfone.PdfLong;
import com.brinemex.pdfone.PdfMeasurement;
import com.brinemex.pdfone.PdfName;
import com.brinemex.pdfone.PdfStream;
import com.brinemex.pdfone.readers.T1PFBReader;
import com.brinemex.pdfone.readers.TtcReader;
import com.brinemex.xtremefontengine.XFEException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.StringTokenizer;

public class PdfType1PFBFont extends PdfFont {
	/**
	 * Supplies every metric, width, glyph name and embeddable byte array; opened in the
	 * constructor and released by dispose.
	 */
	T1PFBReader fontReader;
	private static final PdfName
		flagsKey = new PdfName("Flags"),
		fontBBoxKey = new PdfName("FontBBox"),
		ascentKey = new PdfName("Ascent"),
		descentKey = new PdfName("Descent"),
		capHeightKey = new PdfName("CapHeight"),
		avgWidthKey = new PdfName("AvgWidth"),
		maxWidthKey = new PdfName("MaxWidth"),
		stemHKey = new PdfName("StemH"),
		stemVKey = new PdfName("StemV"),
		italicAngleKey = new PdfName("ItalicAngle");

	private static final String italicLabel = "Italic";
	private static final String boldLabel = "Bold";
	private static final String separator = ",";
	/**
	 * Reads the metric fields, so it must run after the constructor assigns them; the italic angle
	 * is rounded half up, so -12.5 becomes -12.
	 */
	private void fillFontDescriptor() {
		HashMap fdMap = new HashMap();
		fdMap.put(new PdfName("Type"), new PdfName("FontDescriptor"));
		fdMap.put(flagsKey, new PdfInteger(flags));
		fdMap.put(fontBBoxKey, fontBBox);
		fdMap.put(ascentKey, new PdfInteger(ascent));
		fdMap.put(descentKey, new PdfInteger(descent));
		fdMap.put(capHeightKey, new PdfInteger(capHeight));
		fdMap.put(avgWidthKey, new PdfInteger(avgWidth));
		fdMap.put(maxWidthKey, new PdfInteger(maxWidth));
		fdMap.put(stemHKey, new PdfInteger(78));
		fdMap.put(stemVKey, new PdfInteger(78));
		fdMap.put(italicAngleKey, new PdfInteger(Math.round(italicangle)));
		fontDescriptor = new PdfDict(fdMap);
	}

	/**
	 * Only the final assignment decides the stored value: the argument with bits 2 and 4 cleared,
	 * so 7 becomes 1 and 6 becomes 0.
	 */
	public void setStyle(int style) {
		if ((this.style & 0x20) == 0x20 && (style & 0x10) == 0x10) {
			this.style &= ~0x20;
		}
		if ((this.style & 0x10) == 0x10 && (style & 0x20) == 0x20) {
			this.style &= ~0x10;
		}
		this.style = style & ~6;
	}

	private void clearSubsetPrefix() {
		subsetPrefix = "";
	}

	public int[] getWidths() {
		return widths;
	}

	/**
	 * Codes above 255 always get 800. Lower codes are looked up by a Short key and parsed from the
	 * entry's string form, so each such code must have an entry in the reader's table.
	 */
	public int getWidth(char c) {
		Short shortc = new Short((short) c);
		HashMap charWidths = null;
		if (c > 255) {
			try {
				charWidths = PdfType1PFBFont.loadWidthTable();
			} catch (PdfException ex) {
				ex.printStackTrace();
			}
			return 800;
		} else {
			return Short.parseShort(fontReader.getCharWidthTable().get(shortc).toString());
		}
	}

	/**
	 * Reads a class-path resource through the class loader of this class and keeps only lines
	 * containing ';'. Each kept line yields a key and a hexadecimal value. Any exception while
	 * reading or parsing surfaces as PdfException, and the reader is closed in every case.
	 */
	static HashMap loadWidthTable() throws PdfException {
		String rName = "";
		String className = TtcReader.decodeText("");
		BufferedReader reader = null;
		try {
			// The Class object is looked up on the first call and cached in loaderClass for later
			// calls.
			reader = new BufferedReader(new InputStreamReader((PdfType1PFBFont.loaderClass == null ?
				(PdfType1PFBFont.loaderClass = PdfType1PFBFont.loadClass("com.brinemex.pdfone.fonts.PdfType1PFBFont")) :
					PdfType1PFBFont.loaderClass).getClassLoader().getResourceAsStream(rName)));
			if(reader == null )
				throw new IOException(TtcReader.decodeText("") + className + "");
			String nextLine;
			HashMap widthTable = new HashMap();
			for (nextLine = reader.readLine(); nextLine != null;
				nextLine = reader.readLine()) {
				if (nextLine.startsWith(TtcReader.decodeText(""))
					|| nextLine.indexOf(';') == -1
				) {
					continue;
				}
				StringTokenizer tokenizer = new StringTokenizer(nextLine, "");
				String key = tokenizer.nextToken().trim();
				String value = tokenizer.nextToken().trim();
				// A value with spaces becomes an int array, so "1a 2f" is stored as {26, 47}; a
				// single token such as "ff" is stored as Integer 255.
				if (value.indexOf(' ') != -1) {
					StringTokenizer tk = new StringTokenizer(value);
					int[] length = new int[tk.countTokens()];
					int i = 0;
					for (; i < length.length;) {
						String val = tk.nextToken();
						length[i++] = Integer.parseInt(val, 16);
					}
					widthTable.put(key, length);
				} else {
					int intvalue = Integer.parseInt(value, 16);
		            widthTable.put(key, new Integer(intvalue));
		        }
			}
			return widthTable;
		} catch (Exception e) {
			throw new PdfException(TtcReader.decodeText(""));
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException ioe) {
				}
			}
		}
	}

	public int getUnderlinePosition() {
		return 100;
	}

	public int getUnderlineThickness() {
		return 50;
	}

	public int getFirstChar() {
		return firstChar;
	}

	public int getLastChar() {
		return lastChar;
	}

	/**
	 * computeCharRange must run first, because FirstChar, LastChar, Widths and the embedded glyph
	 * list all depend on the range it sets.
	 */
	public void getData(HashMap pdictMap) throws IOException, PdfException {
		this.computeCharRange();
		PdfDict descriptor = this.getFontDescriptor();
			descriptor.getMap().put(new PdfName("FontName"), new PdfName(getBaseFontName()));
		pdictMap.put(new PdfName("Subtype"), new PdfName("Type1"));
			pdictMap.put(new PdfName("BaseFont"), new PdfName(getBaseFontName()));
		pdictMap.put(new PdfName("FirstChar"), new PdfInteger(this.getFirstChar()));
		pdictMap.put(new PdfName("LastChar"), new PdfInteger(this.getLastChar()));
		pdictMap.put(new PdfName("Encoding"), new PdfName("WinAnsiEncoding"));
		pdictMap.put(new PdfName("FontDescriptor"), descriptor);
		pdictMap.put(new PdfName("Widths"), new PdfArray(this.getWidths()));
		// The embedded font program goes in the descriptor's font file entry.
		PdfStream stream = embedFontStream(getEmbedType());
		// The stream is null when the embed type is 0, and then no FontFile entry is written.
		if (stream != null) {
			descriptor.getMap().put(new PdfName("FontFile"), stream);
		}
	}

	/**
	 * Collects the glyph name of each used code from firstChar to lastChar, appends one extra
	 * entry, and asks the reader for the font program bytes. A failed lookup still adds a null
	 * name, so list positions follow the used codes.
	 */
	private PdfStream embedFontStream(byte currentEmbedType) {
		PdfStream fontStream = null;
		byte[] fontFileStream = null;
		List strList = new ArrayList();
		Hashtable charCodeTable = new Hashtable();
		for (int index = firstChar; index <= lastChar; index++) {
			if (charCodesUsed[index] != 0) {
				String glyphName = null;
				try {
					glyphName = fontReader.getGlyphNameForCharcode(index);
				} catch (IOException ioe) {
					ioe.printStackTrace();
				} catch (XFEException xfee) {
					xfee.printStackTrace();
				}
				strList.add(glyphName);
			}
		}
		strList.add("");
		try {
			fontFileStream = fontReader.getStreamforEmbedding(true, strList);
		} catch (IOException ioe) {
			ioe.printStackTrace();
		} catch (XFEException xfee) {
			xfee.printStackTrace();
		}
		if (currentEmbedType != 0) {
			// Length1, Length2 and Length3 come from the reader and describe the clear-text,
			// encrypted and trailing sections that PDF expects for an embedded Type 1 program.
			HashMap fileStreamDetails = new HashMap();
			fileStreamDetails.put(new PdfName("Length2"), new PdfLong(
				fontReader.getEmbedStreamLength2()));
			fileStreamDetails.put(new PdfName("Length3"), new PdfLong(
				fontReader.getEmbedStreamLength3()));
			fileStreamDetails.put(new PdfName("Length"), new PdfLong(fontFileStream.length));
			fileStreamDetails.put(new PdfName("Length1"), new PdfLong(
				fontReader.getEmbedStreamLength1()));
			ByteBuffer namedEntries = ByteBuffer.wrap(fontFileStream);
			namedEntries.limit(fontFileStream.length);
			// The slice covers the whole array from index 0, because the buffer is fresh and its
			// limit equals the array length.
			ByteBuffer slicedFileBuffer = namedEntries.slice();
			fontStream = new PdfStream(new PdfDict(fileStreamDetails), slicedFileBuffer);
		}
		return fontStream;
	}

	/**
	 * Glyph widths are in thousandths of the font size, so width 500 at size 12 gives 6.0 before
	 * unit conversion.
	 */
	public double getWidth(char c, int unit) {
		return PdfMeasurement.convertToMeasurementUnit(unit, (getWidth(c) * 0.001f * size));
	}

	/**
	 * Sums raw glyph-space widths; for example, "AB" with widths 667 and 667 gives 1334.
	 */
	public int getWidth(String s) {
		int width = 0;
		for (int index = 0, length = s.length(); index < length; index++) {
			width += getWidth(s.charAt(index));
		}
		return width;
	}

	public double getWidth(String s, int unit) {
		double wd = 0;
		for (int index = 0, length = s.length(); index < length; index++) {
			wd += getWidth(s.charAt(index), unit);
		}
		return wd;
	}

	/**
	 * A reader height of 1.2 at size 10 gives 12. A zero height falls back to the size itself.
	 */
	public double getHeight() {
		double height = fontReader.getFontHeight();
		if (height == 0) {
			height = size;
		} else {
			height *= size;
		}
		return PdfMeasurement.convertToMeasurementUnit(0, height);
	}

	/**
	 * The reader replaces the name and style passed to the superclass. avgWidth, capHeight,
	 * maxWidth and flags are fixed values rather than values read from the font.
	 */
	PdfType1PFBFont(String name, int size, int style, byte embedType) throws IOException, PdfException, XFEException {
		super(name, size, style, embedType);
		fontReader = T1PFBReader.fileReader(name, 0L);
		this.type = 1;
		this.style = fontReader.getFontStyle();
		this.name = fontReader.getFontBaseName();

 		this.ascent = fontReader.getFontAscent();
		this.avgWidth = 229; 
		this.capHeight = 699; 
		this.descent = fontReader.getFontDescent();
		this.flags = 32;
		this.fontBBox = new PdfArray(fontReader.getFontBBox());
		this.italicangle = fontReader.getItalicAngle();
		this.maxWidth = 1093;

		this.fillFontDescriptor();
		// Embed type 2 resets the subset prefix that getBaseFontName prepends.
		if (embedType == 2) {
			clearSubsetPrefix();
		}
	}

	/**
	 * Styles 2, 4 and 6 append a style suffix; any other style leaves the name unchanged. A
	 * non-null subset prefix is then placed in front.
	 */
	public String getBaseFontName() {
		String basefontName = this.name;
		switch (this.style) {
			default:
				break;
		
			case 2:
				basefontName += "";
				break;
	
			case 4:
				basefontName += TtcReader.decodeText("");
				break;
	
			case 6:
				basefontName += TtcReader.decodeText("");
				break;
		}
		basefontName = (subsetPrefix != null) ? (subsetPrefix + basefontName) : basefontName;
		return basefontName;
	}

	public void dispose() throws IOException {
		fontReader.dispose();
	}

	/**
	 * Returns a clone rather than the stored dictionary, which getData then extends.
	 */
	public PdfDict getFontDescriptor() {
		return (PdfDict) fontDescriptor.clone();
	}

	
	
	/**
	 * With only codes 65 and 90 used, the range is 65 to 90. With no codes used, the first scan
	 * ends at 256, so both ends are forced to 255.
	 */
	private void computeCharRange() {
		int i = 0;
		for (i = 0; i < 256; i++) {
			if (charCodesUsed[i] != 0) {
				break;
			}
		}
		firstChar = i;
		for (i = 255; i >= firstChar; i--) {
			if (charCodesUsed[i] != 0) {
				break;
			}
		}
		lastChar = i;
		if (firstChar > 255) {
			firstChar = 255;
			lastChar = 255;
		}
		widths = fontReader.getFontWidths(firstChar, lastChar);
	}

	public int getUnitsPerEm() {
		return fontReader.getUnitsPerEm();
	}
	/**
	 * Caches the Class object whose loader opens the width resource.
	 */
	static Class loaderClass;

	/**
	 * A missing class is rethrown as NoClassDefFoundError, with the original exception kept as its
	 * cause.
	 */
	static Class loadClass(String classname) {
		try {
			return Class.forName(classname);
		} catch (ClassNotFoundException classnotfoundexception) {
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(classnotfoundexception);
		}
	}



}
