package com.brinemex.pdfone.fonts;

import com.brinemex.pdfone.PdfArray;
import com.brinemex.pdfone.PdfDict;
import com.brinemex.pdfone.PdfException;
import com.brinemex.pdfone.PdfMeasurement;
import com.brinemex.pdfone.PdfRect;

import org.apache.fontbox.afm.AFMParser;
import org.apache.fontbox.afm.CharMetric;
import org.apache.fontbox.afm.FontMetrics;
import org.apache.pdfbox.pdmodel.font.encoding.GlyphList;

import java.awt.Color;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Random;

/**
 * A font for writing text into a PDF document. {@link #create(String, int, int)} gives a
 * {@link TrueTypeFont} for a TrueType file (.ttf, .otf, .ttc) and a standard font for any
 * other name: Times, Courier, Symbol and ZapfDingbats by their names, Helvetica for Arial,
 * Helvetica and all others. The standard fonts measure text with the Adobe font metrics
 * that PDFBox ships.
 * <p>
 * Style flags: 2 bold, 4 italic. Widths are in glyph space (1000 units per em) unless a
 * measurement unit of {@link PdfMeasurement} is given.
 */
public abstract class PdfFont implements Cloneable {

	String name;
	int style;
	/** 1 Type 1, 2 TrueType, 4 Type 0 */
	int type;
	double size;
	int ascent, descent, capHeight, avgWidth, maxWidth, italicangle, flags;
	PdfArray fontBBox;
	PdfDict fontDescriptor;
	int firstChar, lastChar;
	int[] widths;
	/** non-zero at the codes (below 256) written with this font */
	int[] charCodesUsed = new int[256];
	/** the tag of an embedded subset ("ABCDEF+"), "" or null when not a subset */
	String subsetPrefix;
	private byte embedType;
	private Color color = Color.black;

	/** The fonts the subclasses read fill their metrics themselves; encoding and subtype are theirs. */
	protected PdfFont(String name, int style, int encoding, int subtype, byte embedType) {
		this.name = name;
		this.style = style;
		this.embedType = embedType;
		if (embedType == 1) {
			StringBuffer tag = new StringBuffer();
			Random random = new Random();
			for (int i = 0; i < 6; i++)
				tag.append((char) ('A' + random.nextInt(26)));
			subsetPrefix = tag.append('+').toString();
		}
	}

	protected PdfFont(String name, int style, int encoding, byte embedType) {
		this(name, style, encoding, 0, embedType);
	}

	protected PdfFont(String name, int style, int encoding, int subtype) {
		this(name, style, encoding, subtype, (byte) 0);
	}

	protected PdfFont(String name, int style, int encoding) {
		this(name, style, encoding, 0, (byte) 0);
	}

	public static PdfFont create(String name, int size, int style) throws IOException, PdfException {
		String lower = name.toLowerCase();
		PdfFont font;
		if (lower.endsWith(".ttf") || lower.endsWith(".otf") || lower.endsWith(".ttc"))
			font = new TrueTypeFont(name, style, 0);
		else
			font = new StandardFont(standardName(lower, style), style);
		font.setSize(size);
		return font;
	}

	/** Lowers the size of the font until the text fits the width of the rectangle. */
	public static void adjustFontSize(PdfFont font, PdfRect rect, String text) {
		while (font.getSize() > 1 && font.getWidth(text, PdfMeasurement.MU_POINTS) > rect.width())
			font.setSize(font.getSize() - 1);
	}

	public abstract double getWidth(String text, int unit);

	public abstract double getWidth(char c, int unit);

	/** The line height of the font at its size */
	public abstract double getHeight();

	public int getSize() {
		return (int) size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public Color getColor() {
		return color;
	}

	public void setColor(Color color) {
		this.color = color;
	}

	public String getPDFName() {
		return name;
	}

	public byte getEmbedType() {
		return embedType;
	}

	public Object clone() {
		try {
			PdfFont copy = (PdfFont) super.clone();
			copy.charCodesUsed = charCodesUsed.clone();
			return copy;
		} catch (CloneNotSupportedException e) {
			throw new InternalError(e.getMessage());
		}
	}

	private static String standardName(String lowerName, int style) {
		boolean bold = (style & 2) != 0, italic = (style & 4) != 0;
		if (lowerName.startsWith("symbol"))
			return "Symbol";
		if (lowerName.startsWith("zapfdingbats"))
			return "ZapfDingbats";
		if (lowerName.startsWith("times"))
			return bold ? (italic ? "Times-BoldItalic" : "Times-Bold") : (italic ? "Times-Italic" : "Times-Roman");
		String suffix = bold ? (italic ? "-BoldOblique" : "-Bold") : (italic ? "-Oblique" : "");
		return (lowerName.startsWith("courier") ? "Courier" : "Helvetica") + suffix;
	}

	/** One of the standard 14 fonts, measured with its AFM file. */
	private static final class StandardFont extends PdfFont {
		/** font name -> {glyph name -> width, code -> width, Integer bbox height} */
		private static final HashMap metricsCache = new HashMap();

		private final HashMap widthsByName, widthsByCode;
		private final int bboxHeight;

		StandardFont(String name, int style) throws IOException {
			super(name, style, 0);
			type = 1;
			Object[] metrics = metrics(name);
			widthsByName = (HashMap) metrics[0];
			widthsByCode = (HashMap) metrics[1];
			bboxHeight = ((Integer) metrics[2]).intValue();
		}

		/** Unicode characters are named after the Adobe glyph list; codes a font has in its own encoding count too. */
		private int width(char c) {
			Object width = widthsByName.get(GlyphList.getAdobeGlyphList().codePointToName(c));
			if (width == null)
				width = widthsByCode.get(Integer.valueOf(c));
			return width == null ? 0 : ((Integer) width).intValue();
		}

		public double getWidth(char c, int unit) {
			return PdfMeasurement.convertToMeasurementUnit(unit, width(c) * 0.001 * size);
		}

		public double getWidth(String text, int unit) {
			double width = 0;
			for (int i = 0; i < text.length(); i++)
				width += getWidth(text.charAt(i), unit);
			return width;
		}

		public double getHeight() {
			return bboxHeight * 0.001 * size;
		}

		private static synchronized Object[] metrics(String name) throws IOException {
			Object[] metrics = (Object[]) metricsCache.get(name);
			if (metrics != null)
				return metrics;
			InputStream in = PdfFont.class.getClassLoader()
					.getResourceAsStream("org/apache/pdfbox/resources/afm/" + name + ".afm");
			FontMetrics afm;
			try {
				afm = new AFMParser(in).parse();
			} finally {
				in.close();
			}
			HashMap byName = new HashMap(), byCode = new HashMap();
			for (Iterator it = afm.getCharMetrics().iterator(); it.hasNext(); ) {
				CharMetric metric = (CharMetric) it.next();
				Integer width = Integer.valueOf(Math.round(metric.getWx()));
				byName.put(metric.getName(), width);
				if (metric.getCharacterCode() >= 0)
					byCode.put(Integer.valueOf(metric.getCharacterCode()), width);
			}
			metrics = new Object[] {byName, byCode, Integer.valueOf(Math.round(afm.getFontBBox().getHeight()))};
			metricsCache.put(name, metrics);
			return metrics;
		}
	}
}
