package com.brinemex.pdfone.readers;

import com.brinemex.pdfone.PdfException;
import com.brinemex.pdfone.PdfInteger;
import com.brinemex.pdfone.PdfNull;
import com.brinemex.pdfone.PdfStream;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;

/**
 * Reads the metrics of a TrueType font file (or of one font of a TrueType collection) for a
 * PDF font dictionary and font descriptor, and hands the table directory to
 * {@link TrueTypeSubsetter} for embedding. Metrics are returned in the PDF glyph space of
 * 1000 units per em.
 */
public final class TtfReader {

	/** Tables of an embedded subset, in the ascending tag order the table directory needs */
	static final String[] subsetTableNames = {"cvt ", "fpgm", "glyf", "head", "hhea", "hmtx", "loca", "maxp", "prep"};
	/** Tables of a fully embedded font */
	static final String[] fullSubsetTableNames = {"OS/2", "cmap", "cvt ", "fpgm", "glyf", "head", "hhea", "hmtx",
			"loca", "maxp", "name", "post", "prep"};

	private String fileName;
	/** tag -> {offset, length, checksum} */
	private Hashtable tableDirectory = new Hashtable();
	private int unitsPerEm;
	private int[] bbox;
	private int macStyle;
	private boolean shortLocFormat;
	private int[] glyphOffsets;
	private int ascender, descender, lineGap, advanceWidthMax;
	/** advance widths in font units, by glyph id */
	private int[] advanceWidths;
	private double italicAngle;
	private int underlinePosition, underlineThickness;
	private boolean fixedPitch;
	private int avgWidth, capHeight, fsSelection;
	private String baseName = "";
	/** character code -> glyph id */
	private HashMap cmap = new HashMap();
	private boolean symbolic;

	private TtfReader() {
	}

	/**
	 * Reads the font at the given index of a TrueType collection, or the font of a TrueType file.
	 */
	public static TtfReader fileReader(String fileName, long fontIndex) throws IOException, PdfException {
		TtfReader reader = new TtfReader();
		reader.fileName = fileName;
		RandomAccessFile file = new RandomAccessFile(fileName, "r");
		try {
			reader.read(file, fontIndex);
		} finally {
			file.close();
		}
		return reader;
	}

	private void read(RandomAccessFile file, long fontIndex) throws IOException, PdfException {
		if (file.readInt() == 0x74746366) { // 'ttcf'
			file.skipBytes(4);
			if (fontIndex < 0 || fontIndex >= file.readInt())
				throw new PdfException("Font index " + fontIndex + " not in " + fileName);
			file.skipBytes((int) (4 * fontIndex));
			file.seek(file.readInt() & 0xFFFFFFFFL);
			file.readInt();
		}
		int tableCount = file.readUnsignedShort();
		file.skipBytes(6);
		for (int i = 0; i < tableCount; i++) {
			byte[] tag = new byte[4];
			file.readFully(tag);
			long checksum = file.readInt() & 0xFFFFFFFFL;
			long offset = file.readInt() & 0xFFFFFFFFL;
			long length = file.readInt() & 0xFFFFFFFFL;
			tableDirectory.put(new String(tag, "ISO-8859-1"), new long[] {offset, length, checksum});
		}

		seek(file, "head", true);
		file.skipBytes(18);
		unitsPerEm = file.readUnsignedShort();
		file.skipBytes(16);
		bbox = new int[] {file.readShort(), file.readShort(), file.readShort(), file.readShort()};
		macStyle = file.readUnsignedShort();
		file.skipBytes(4);
		shortLocFormat = file.readShort() == 0;

		seek(file, "maxp", true);
		file.skipBytes(4);
		int glyphCount = file.readUnsignedShort();

		seek(file, "hhea", true);
		file.skipBytes(4);
		ascender = file.readShort();
		descender = file.readShort();
		lineGap = file.readShort();
		advanceWidthMax = file.readUnsignedShort();
		file.skipBytes(22);
		int metricCount = file.readUnsignedShort();

		seek(file, "hmtx", true);
		advanceWidths = new int[Math.max(glyphCount, metricCount)];
		for (int i = 0; i < advanceWidths.length; i++) {
			if (i < metricCount) {
				advanceWidths[i] = file.readUnsignedShort();
				file.skipBytes(2);
			} else
				advanceWidths[i] = advanceWidths[metricCount - 1];
		}

		if (seek(file, "loca", false)) {
			glyphOffsets = new int[glyphCount + 1];
			for (int i = 0; i <= glyphCount; i++)
				glyphOffsets[i] = shortLocFormat ? file.readUnsignedShort() * 2 : file.readInt();
		}

		if (seek(file, "post", false)) {
			file.skipBytes(4);
			italicAngle = file.readInt() / 65536.0;
			underlinePosition = file.readShort();
			underlineThickness = file.readShort();
			fixedPitch = file.readInt() != 0;
		}

		capHeight = ascender;
		if (seek(file, "OS/2", false)) {
			int version = file.readUnsignedShort();
			avgWidth = file.readShort();
			file.skipBytes(58);
			fsSelection = file.readUnsignedShort();
			if (version >= 2) {
				file.skipBytes(24);
				capHeight = file.readShort();
			}
		}
		readNames(file);
		readCmap(file);
	}

	/** PostScript name (name id 6), else the full name (id 4) without spaces */
	private void readNames(RandomAccessFile file) throws IOException, PdfException {
		if (!seek(file, "name", false))
			return;
		long start = file.getFilePointer();
		file.skipBytes(2);
		int count = file.readUnsignedShort();
		int stringOffset = file.readUnsignedShort();
		String fullName = null;
		for (int i = 0; i < count; i++) {
			file.seek(start + 6 + 12 * i);
			int platform = file.readUnsignedShort();
			file.skipBytes(4);
			int nameId = file.readUnsignedShort();
			int length = file.readUnsignedShort();
			int offset = file.readUnsignedShort();
			if ((nameId != 6 && nameId != 4) || (platform != 1 && platform != 3))
				continue;
			byte[] bytes = new byte[length];
			file.seek(start + stringOffset + offset);
			file.readFully(bytes);
			String name = new String(bytes, platform == 3 ? "UTF-16BE" : "ISO-8859-1");
			if (nameId == 6) {
				baseName = name.replaceAll(" ", "");
				return;
			}
			fullName = name.replaceAll(" ", "");
		}
		if (fullName != null)
			baseName = fullName;
	}

	/**
	 * Character codes to glyph ids from the Windows Unicode (3,1) or symbol (3,0) subtable of
	 * format 4, else from the Macintosh Roman (1,0) subtable of format 0 or 6.
	 */
	private void readCmap(RandomAccessFile file) throws IOException, PdfException {
		if (!seek(file, "cmap", false))
			return;
		long start = file.getFilePointer();
		file.skipBytes(2);
		int count = file.readUnsignedShort();
		long windows = -1, mac = -1;
		for (int i = 0; i < count; i++) {
			int platform = file.readUnsignedShort();
			int encoding = file.readUnsignedShort();
			long offset = file.readInt() & 0xFFFFFFFFL;
			if (platform == 3 && (encoding == 1 || (encoding == 0 && windows < 0))) {
				windows = start + offset;
				symbolic = encoding == 0;
			} else if (platform == 1 && encoding == 0)
				mac = start + offset;
		}
		if (windows >= 0) {
			file.seek(windows);
			if (file.readUnsignedShort() == 4) {
				readFormat4(file);
				return;
			}
		}
		if (mac >= 0) {
			file.seek(mac);
			int format = file.readUnsignedShort();
			file.skipBytes(4);
			if (format == 0) {
				for (int code = 0; code < 256; code++)
					cmap.put(Integer.valueOf(code), Integer.valueOf(file.readUnsignedByte()));
			} else if (format == 6) {
				int first = file.readUnsignedShort();
				int entries = file.readUnsignedShort();
				for (int i = 0; i < entries; i++)
					cmap.put(Integer.valueOf(first + i), Integer.valueOf(file.readUnsignedShort()));
			}
		}
	}

	private void readFormat4(RandomAccessFile file) throws IOException {
		file.skipBytes(4);
		int segments = file.readUnsignedShort() / 2;
		file.skipBytes(6);
		int[] ends = new int[segments], starts = new int[segments], deltas = new int[segments];
		for (int i = 0; i < segments; i++)
			ends[i] = file.readUnsignedShort();
		file.skipBytes(2);
		for (int i = 0; i < segments; i++)
			starts[i] = file.readUnsignedShort();
		for (int i = 0; i < segments; i++)
			deltas[i] = file.readShort();
		long rangeOffsets = file.getFilePointer();
		for (int i = 0; i < segments; i++) {
			file.seek(rangeOffsets + 2 * i);
			int rangeOffset = file.readUnsignedShort();
			for (int code = starts[i]; code <= ends[i] && code != 0xFFFF; code++) {
				int glyph;
				if (rangeOffset == 0)
					glyph = (code + deltas[i]) & 0xFFFF;
				else {
					file.seek(rangeOffsets + 2 * i + rangeOffset + 2 * (code - starts[i]));
					glyph = file.readUnsignedShort();
					if (glyph != 0)
						glyph = (glyph + deltas[i]) & 0xFFFF;
				}
				if (glyph != 0)
					cmap.put(Integer.valueOf(code), Integer.valueOf(glyph));
			}
		}
	}

	private boolean seek(RandomAccessFile file, String tag, boolean required) throws IOException, PdfException {
		long[] entry = (long[]) tableDirectory.get(tag);
		if (entry == null) {
			if (required)
				throw new PdfException("Table " + tag + " missing in " + fileName);
			return false;
		}
		file.seek(entry[0]);
		return true;
	}

	private int scale(int fontUnits) {
		return Math.round(fontUnits * 1000f / unitsPerEm);
	}

	/** The glyph id of a character code; symbol fonts also map codes at 0xF000 + code */
	private int glyphOf(int code) {
		Integer glyph = (Integer) cmap.get(Integer.valueOf(code));
		if (glyph == null && symbolic)
			glyph = (Integer) cmap.get(Integer.valueOf(0xF000 | code));
		return glyph == null ? 0 : glyph.intValue();
	}

	/** Style flags: 2 bold, 4 italic */
	public int getFontStyle() {
		return ((macStyle & 1) != 0 || (fsSelection & 0x20) != 0 ? 2 : 0)
				| ((macStyle & 2) != 0 || (fsSelection & 1) != 0 ? 4 : 0);
	}

	public String getFontBaseName() {
		return baseName;
	}

	public int getFontAscent() {
		return scale(ascender);
	}

	public int getFontDescent() {
		return scale(descender);
	}

	public int getFontAvgWidth() {
		return scale(avgWidth);
	}

	public int getFontCapHeight() {
		return scale(capHeight);
	}

	public int getFontMaxwidth() {
		return scale(advanceWidthMax);
	}

	/** Font descriptor flags: 1 fixed pitch, 4 symbolic or 32 nonsymbolic, 64 italic */
	public int getFontFlags() {
		return (fixedPitch ? 1 : 0) | (symbolic ? 4 : 32) | (italicAngle != 0 || (getFontStyle() & 4) != 0 ? 64 : 0);
	}

	public int[] getFontBBox() {
		return new int[] {scale(bbox[0]), scale(bbox[1]), scale(bbox[2]), scale(bbox[3])};
	}

	public double getFontItalicAngle() {
		return italicAngle;
	}

	public int getFontUnderlinePosition() {
		return scale(underlinePosition);
	}

	public int getFontUnderlineThickness() {
		return scale(underlineThickness);
	}

	/** The line height (ascender - descender + line gap) in ems */
	public double getFontHeight() {
		return (ascender - descender + lineGap) / (double) unitsPerEm;
	}

	public int getUnitsPerEm() {
		return unitsPerEm;
	}

	/** The width of the glyph a character maps to (the missing glyph's if none) */
	public int getGlyphWidthFromCMAP(char c) {
		return scale(advanceWidths[glyphOf(c)]);
	}

	/** The widths of the codes first to last */
	public int[] getFontWidths(int first, int last) {
		int[] widths = new int[last - first + 1];
		for (int i = 0; i < widths.length; i++)
			widths[i] = getGlyphWidthFromCMAP((char) (first + i));
		return widths;
	}

	/** {glyph id, width} of a character code, or null if the font has no glyph for it */
	public int[] getMacOrWinCharMetrics(int code) {
		int glyph = glyphOf(code);
		return glyph == 0 ? null : new int[] {glyph, scale(advanceWidths[glyph])};
	}

	/**
	 * Font file stream of a simple font for the character codes used between first and last.
	 * Embed type 1 embeds a subset of the glyphs, 2 the whole font.
	 */
	public PdfStream createStream(byte embedType, int[] charCodesUsed, int first, int last) throws IOException, PdfException {
		Hashtable glyphIds = new Hashtable();
		for (int code = first; code <= last; code++) {
			if (charCodesUsed[code] != 0)
				glyphIds.put(new PdfInteger(glyphOf(code)), PdfNull.DUMMY);
		}
		return createStream(embedType, glyphIds);
	}

	/**
	 * Font file stream for the glyph ids that are the keys of the given table (PdfInteger).
	 * Embed type 1 embeds a subset of the glyphs, 2 the whole font.
	 */
	public PdfStream createStream(byte embedType, Hashtable glyphs) throws IOException, PdfException {
		Hashtable glyphIds = new Hashtable();
		for (Iterator it = glyphs.keySet().iterator(); it.hasNext(); )
			glyphIds.put(it.next(), PdfNull.DUMMY);
		return TrueTypeSubsetter.create(fileName, glyphIds, tableDirectory, glyphOffsets, shortLocFormat,
				embedType == 1, embedType != 1);
	}

	public void dispose() {
		cmap.clear();
	}
}
