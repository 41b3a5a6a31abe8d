package com.brinemex.pdfone;

import org.apache.fontbox.afm.AFMParser;
import org.apache.fontbox.afm.CharMetric;
import org.apache.pdfbox.pdmodel.font.encoding.Encoding;
import org.apache.pdfbox.pdmodel.font.encoding.MacRomanEncoding;
import org.apache.pdfbox.pdmodel.font.encoding.StandardEncoding;
import org.apache.pdfbox.pdmodel.font.encoding.WinAnsiEncoding;

import java.awt.Font;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;

/**
 * A simple (Type 1) font without a usable font program, drawn with a Java font.
 * <p>
 * The width tables of the standard 14 fonts are read at class load from the Adobe font
 * metrics (AFM) files that PDFBox ships. Each table holds the widths of the font's glyphs in
 * the order of its AFM file; the first glyph is the space (code 32), so a table serves as
 * <code>widths</code> with <code>firstChar</code> 32. The Latin fonts share one glyph order
 * of 315 glyphs.
 */
class NonEmbeddedFont extends AbstractFontTextMapper {

	private static final String AFM_PATH = "org/apache/pdfbox/resources/afm/";

	static final int[] helveticaWidths, helveticaBoldWidths, helveticaObliqueWidths, helveticaBoldObliqueWidths;
	/** Times-Roman, -Bold, -Italic, -BoldItalic */
	static final int[] altFamilyWidths, altFamilyBoldWidths, altFamilyItalicWidths, altFamilyBoldItalicWidths;
	/** Symbol */
	static final int[] fixedStyleWidths;
	/** ZapfDingbats */
	static final int[] specialFontWidths;
	/** Glyph names of Symbol and their codes, written in octal digits like the code tables of AbstractFontTextMapper */
	static final String[] primaryGlyphNames;
	static final int[] primaryCodes;
	/** Glyph names of ZapfDingbats and their codes in octal digits */
	static final String[] secondaryGlyphNames;
	static final int[] secondaryCodes;
	/** The glyph order of the Latin tables */
	private static final List latinGlyphNames;

	static {
		List helvetica = readMetrics("Helvetica");
		helveticaWidths = widthsOf(helvetica);
		helveticaBoldWidths = widthsOf(readMetrics("Helvetica-Bold"));
		helveticaObliqueWidths = widthsOf(readMetrics("Helvetica-Oblique"));
		helveticaBoldObliqueWidths = widthsOf(readMetrics("Helvetica-BoldOblique"));
		altFamilyWidths = widthsOf(readMetrics("Times-Roman"));
		altFamilyBoldWidths = widthsOf(readMetrics("Times-Bold"));
		altFamilyItalicWidths = widthsOf(readMetrics("Times-Italic"));
		altFamilyBoldItalicWidths = widthsOf(readMetrics("Times-BoldItalic"));
		List symbol = readMetrics("Symbol");
		fixedStyleWidths = widthsOf(symbol);
		primaryGlyphNames = namesOf(symbol);
		primaryCodes = codesOf(symbol);
		List dingbats = readMetrics("ZapfDingbats");
		specialFontWidths = widthsOf(dingbats);
		secondaryGlyphNames = namesOf(dingbats);
		secondaryCodes = codesOf(dingbats);
		latinGlyphNames = Arrays.asList(namesOf(helvetica));
	}

	NonEmbeddedFont(Font font) {
		this.font = font;
		this.isFontProcessorFont = false;
		this.fontType = 1;
	}

	/**
	 * Returns the width of a character code from this font's width table when the table is one
	 * of the Latin tables: the code is named through the Differences of the font or else
	 * through its encoding. Returns -1 when the code names no glyph of the table.
	 */
	int getWidthForForNonEmbChar(char code) {
		Object name = differences == null ? null : differences.get(Integer.valueOf(code));
		String glyphName = name instanceof PdfName ? ((PdfName) name).getString() : encoding().getName(code);
		int index = latinGlyphNames.indexOf(glyphName);
		if (index < 0 || widths == null || widths.length != latinGlyphNames.size())
			return -1;
		return widths[index];
	}

	String[] getEncodedTexForEmbFont(String text) {
		return getEncodedTextForEmbSymbolicFont(text);
	}

	private Encoding encoding() {
		switch (encodingType) {
			case 1:
				return WinAnsiEncoding.INSTANCE;
			case 2:
				return MacRomanEncoding.INSTANCE;
			default:
				return StandardEncoding.INSTANCE;
		}
	}

	private static List readMetrics(String fontName) {
		InputStream in = NonEmbeddedFont.class.getClassLoader().getResourceAsStream(AFM_PATH + fontName + ".afm");
		try {
			return new AFMParser(in).parse().getCharMetrics();
		} catch (IOException e) {
			throw new IllegalStateException(fontName, e);
		} finally {
			try {
				in.close();
			} catch (IOException e) {
			}
		}
	}

	private static int[] widthsOf(List metrics) {
		int[] widths = new int[metrics.size()];
		for (int i = 0; i < widths.length; i++)
			widths[i] = Math.round(((CharMetric) metrics.get(i)).getWx());
		return widths;
	}

	private static String[] namesOf(List metrics) {
		String[] names = new String[metrics.size()];
		for (int i = 0; i < names.length; i++)
			names[i] = ((CharMetric) metrics.get(i)).getName();
		return names;
	}

	/** Codes in octal digits; Integer.MIN_VALUE for a glyph without code */
	private static int[] codesOf(List metrics) {
		int[] codes = new int[metrics.size()];
		for (int i = 0; i < codes.length; i++) {
			int code = ((CharMetric) metrics.get(i)).getCharacterCode();
			codes[i] = code < 0 ? Integer.MIN_VALUE : Integer.parseInt(Integer.toOctalString(code));
		}
		return codes;
	}
}
