/*
 * Turns a font dictionary from a page's resources into the text mapper the viewer draws with.
 * createViewerFont resolves the dictionary and picks createType0, createType3 or createSimple by
 * its Subtype. Each builder tries an embedded program through loadProgram and falls back to a
 * java.awt.Font from javaFont. It then fills style flags, encoding and widths through
 * readDescriptor, readEncoding and readWidths. Every lookup goes through get and resolve, which
 * dereference indirect objects with the page's document reader, and each stream is decoded in
 * place by PdfFilter before its bytes are read.
 */
package com.brinemex.pdfone;

import com.brinemex.pdfone.filters.PdfFilter;

import java.awt.Font;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Builds the viewer font of a font resource of a page: a {@link Type3Font} for Type 3, a
 * {@link CMapFontProcessor} for Type 0, a {@link FontGlyphEncoder} for TrueType and for Type 1
 * with a usable font program, and a {@link NonEmbeddedFont} for Type 1 without one (the
 * standard 14 fonts get the widths of their AFM metrics when the dictionary has none).
 * <p>
 * A font program (FontFile, FontFile2, FontFile3) is loaded through {@link FontFacade}; when
 * it cannot be loaded the text is drawn with a Java font of the same kind.
 * <p>
 * The codes set follow {@link PdfTextFontInfo}: <code>fontType</code> is the font type,
 * <code>encodingType</code> and <code>writingMode</code> the encoding (5 for vertical CMaps),
 * <code>encodingId</code> the Java font style.
 */
class ViewerFontBuilder {

	private final String resourceName;
	/**
	 * Point size used both when loading an embedded program and as the size of any fallback Java
	 * font.
	 */
	private final float size;
	private final PdfObject fontObject;
	private final PdfPage page;

	ViewerFontBuilder(String resourceName, float size, PdfObject fontObject, PdfPage page) {
		this.resourceName = resourceName;
		this.size = size;
		this.fontObject = fontObject;
		this.page = page;
	}

	AbstractFontTextMapper createViewerFont() throws IOException, PdfException {
		// fontObject must resolve to a dictionary; anything else makes this cast throw
		// ClassCastException.
		PdfDict dict = (PdfDict) resolve(fontObject);
		String subtype = nameOf(get(dict, "Subtype"));
		String baseFont = nameOf(get(dict, "BaseFont"));
		if (baseFont == null)
			baseFont = "";
		AbstractFontTextMapper font;
		// Any subtype other than Type0 and Type3, including a missing one, goes to createSimple:
		// TrueType gets type 2, and Type1, MMType1 or no subtype get type 1.
		if ("Type0".equals(subtype))
			font = createType0(dict, baseFont);
		else if ("Type3".equals(subtype))
			font = createType3(dict);
		else
			font = createSimple(dict, baseFont, "TrueType".equals(subtype) ? 2 : 1);
		font.fontResourceName = resourceName;
		font.baseFontName = baseFont;
		font.encodingName = baseFont;
		// A subset name carries a tag and '+' before the real name, e.g. "ABCDEF+Arial": length 12
		// and '+' at index 6 give true; the tag letters themselves are not checked.
		font.isSubset = baseFont.length() > 7 && baseFont.charAt(6) == '+';
		PdfObject toUnicode = get(dict, "ToUnicode");
		// Only a stream counts as ToUnicode; its data is decoded in place before it is wrapped.
		if (toUnicode instanceof PdfStream) {
			font.setToUnicodeStream(ByteBuffer.wrap(bytesOf((PdfStream) toUnicode)));
			font.hasToUnicode = true;
		}
		return font;
	}

	private AbstractFontTextMapper createSimple(PdfDict dict, String baseFont, int type) throws IOException, PdfException {
		PdfDict descriptor = (PdfDict) get(dict, "FontDescriptor");
		int flags = intOf(get(descriptor, "Flags"), 0);
		// The last argument is 0 for Type 1; for TrueType it is 1 when the nonsymbolic flag (32)
		// is set and 3 otherwise, e.g. Flags 32 gives 1 and Flags 4 gives 3.
		FontFacade program = loadProgram(descriptor, baseFont, type == 2 ? ((flags & 32) != 0 ? 1 : 3) : 0);
		AbstractFontTextMapper font;
		if (program != null)
			font = new FontGlyphEncoder(program);
		else if (type == 1)
			font = new NonEmbeddedFont(javaFont(baseFont, flags));
		else
			font = new FontGlyphEncoder(javaFont(baseFont, flags));
		font.fontType = type;
		// Must run before the width fallback below, which reads the isBold and isItalic values set
		// here.
		readDescriptor(font, descriptor, flags, baseFont, program != null);
		readEncoding(font, get(dict, "Encoding"));
		// readWidths runs for every simple font; the AFM table is used only when Widths is missing
		// and no program was loaded for a Type 1 font. FirstChar 32 matches the first entry of
		// those tables.
		if (!readWidths(font, dict) && font instanceof NonEmbeddedFont) {
			font.widths = standardWidths(baseFont, font.isBold, font.isItalic);
			font.firstChar = 32;
		}
		return font;
	}

	private AbstractFontTextMapper createType3(PdfDict dict) throws IOException, PdfException {
		PdfObject matrix = get(dict, "FontMatrix");
		// Glyph name -> decoded content stream bytes; CharProcs entries that are not streams are
		// skipped.
		HashMap procs = new HashMap();
		PdfDict charProcs = (PdfDict) get(dict, "CharProcs");
		if (charProcs != null) {
			Iterator entries = charProcs.getMap().entrySet().iterator();
			while (entries.hasNext()) {
				Map.Entry entry = (Map.Entry) entries.next();
				PdfObject proc = resolve((PdfObject) entry.getValue());
				if (proc instanceof PdfStream)
					procs.put(((PdfName) entry.getKey()).getString(), bytesOf((PdfStream) proc));
			}
		}
		// Without a FontMatrix array the usual 1/1000 glyph-space scale is assumed.
		Type3Font font = new Type3Font(matrix instanceof PdfArray ? doublesOf((PdfArray) matrix)
				: new double[] {0.001, 0, 0, 0.001, 0, 0}, procs, get(dict, "Resources"));
		PdfObject bbox = get(dict, "FontBBox");
		if (bbox instanceof PdfArray) {
			double[] box = doublesOf((PdfArray) bbox);
			// The font's width field takes the box height, e.g. FontBBox [0 -200 1000 800] gives
			// |800 - (-200)| = 1000. The array needs at least four entries.
			font.width = Math.abs(box[3] - box[1]);
		}
		// Passing flags 0 and an empty base name leaves bold, italic, fixed pitch and embedded
		// false and encodingId 0.
		readDescriptor(font, (PdfDict) get(dict, "FontDescriptor"), 0, "", false);
		readEncoding(font, get(dict, "Encoding"));
		readWidths(font, dict);
		return font;
	}

	/** Reads Widths and FirstChar of a simple font; returns false when the font has no Widths. */
	private boolean readWidths(AbstractFontTextMapper font, PdfDict dict) throws IOException, PdfException {
		PdfObject widths = get(dict, "Widths");
		if (!(widths instanceof PdfArray))
			return false;
		font.widths = intsOf((PdfArray) widths);
		font.firstChar = intOf(get(dict, "FirstChar"), 0);
		font.hasWidths = true;
		return true;
	}

	private AbstractFontTextMapper createType0(PdfDict dict, String baseFont) throws IOException, PdfException {
		PdfArray descendants = (PdfArray) get(dict, "DescendantFonts");
		// Only the first descendant CID font is read.
		PdfDict cidFont = (PdfDict) resolve((PdfObject) descendants.getList().get(0));
		PdfDict descriptor = (PdfDict) get(cidFont, "FontDescriptor");
		int flags = intOf(get(descriptor, "Flags"), 0);
		// A missing DW gives 1000, the default CID width.
		int defaultWidth = intOf(get(cidFont, "DW"), 1000);
		FontFacade program = loadProgram(descriptor, baseFont, 0);
		CMapFontProcessor font = program != null ? new CMapFontProcessor(program, defaultWidth)
				: new CMapFontProcessor(javaFont(baseFont, flags), defaultWidth);
		readDescriptor(font, descriptor, flags, baseFont, program != null);
		font.setEmbedded2(program != null);
		font.setBaseFont(baseFont);
		font.defaultWidth = defaultWidth;

		PdfObject encoding = get(dict, "Encoding");
		String cMapName = nameOf(encoding);
		// An embedded CMap stream has no name, so cMapName stays null and the encoding codes below
		// become 6.
		if (encoding instanceof PdfStream)
			font.setCMapData(ByteBuffer.wrap(bytesOf((PdfStream) encoding)));
		else
			font.setCMapName(cMapName);
		// Identity-H gives 4, Identity-V gives 5, any other CMap 6.
		font.encodingType = "Identity-H".equals(cMapName) ? 4 : "Identity-V".equals(cMapName) ? 5 : 6;
		// Any CMap name ending in -V switches to vertical mode, e.g. a named vertical CMap other
		// than Identity-V has encodingType 6 but writingMode 5.
		font.writingMode = cMapName != null && cMapName.endsWith("-V") ? 5 : font.encodingType;

		PdfObject cidToGid = get(cidFont, "CIDToGIDMap");
		// A name such as Identity is not stored; only a mapping stream is.
		if (cidToGid instanceof PdfStream)
			font.setCidToGidMap(ByteBuffer.wrap(bytesOf((PdfStream) cidToGid)));

		PdfObject widths = get(cidFont, "W");
		if (widths instanceof PdfArray) {
			font.widths = cidWidths((PdfArray) widths);
			font.hasWidths = true;
		}
		if (font.writingMode == 5) {
			PdfObject dw2 = get(cidFont, "DW2");
			// Without DW2 the default vertical metrics {880, -1000} apply.
			font.glyphWidths = dw2 instanceof PdfArray ? floatsOf((PdfArray) dw2) : new float[] {880, -1000};
			PdfObject w2 = get(cidFont, "W2");
			if (w2 instanceof PdfArray)
				font.verticalDisplacements = verticalMetrics((PdfArray) w2);
		}
		return font;
	}

	/** Loads the embedded font program, or returns null when there is none or it cannot be loaded. */
	private FontFacade loadProgram(PdfDict descriptor, String baseFont, int encoding) throws IOException, PdfException {
		// FontFile, FontFile2 and FontFile3 are tried in that order and the first stream wins; a
		// null descriptor makes every lookup null, so the method returns null.
		PdfObject file = get(descriptor, "FontFile");
		if (!(file instanceof PdfStream))
			file = get(descriptor, "FontFile2");
		if (!(file instanceof PdfStream))
			file = get(descriptor, "FontFile3");
		if (!(file instanceof PdfStream))
			return null;
		FontFacade program = new FontFacade(new PDFViewerXFEFont());
		try {
			program.createFont(baseFont, bytesOf((PdfStream) file), size, 72L, 72L, encoding);
			return program;
		} catch (PdfExceptionBase e) {
			return null;
		}
	}

	private void readDescriptor(AbstractFontTextMapper font, PdfDict descriptor, int flags, String baseFont,
			boolean embedded) throws IOException, PdfException {
		font.embedded = embedded;
		// Descriptor flag bits: 1 fixed pitch, 32 nonsymbolic, 64 italic, 0x40000 force bold.
		font.isFixedPitch = (flags & 1) != 0;
		font.isNonSymbolic = (flags & 32) != 0;
		// The base name can add a style the flags lack, e.g. "Arial,BoldItalic" is bold and italic
		// even with Flags 0.
		font.isItalic = (flags & 64) != 0 || baseFont.indexOf("Italic") >= 0 || baseFont.indexOf("Oblique") >= 0;
		font.isBold = (flags & 0x40000) != 0 || baseFont.indexOf("Bold") >= 0;
		// Bold and italic together give Font.BOLD | Font.ITALIC, which is 3.
		font.encodingId = (font.isBold ? Font.BOLD : 0) | (font.isItalic ? Font.ITALIC : 0);
		// These three values default to 0 when absent or not numbers and are rounded to whole
		// units.
		font.codeLength = intOf(get(descriptor, "MissingWidth"), 0);
		font.ascent = intOf(get(descriptor, "Ascent"), 0);
		font.descent = intOf(get(descriptor, "Descent"), 0);
		// The family name is copied only when the mapper holds a Java font.
		if (font.font != null)
			font.javaFontFamilyName = font.font.getFamily();
	}

	/** Encoding codes of PdfTextFontInfo: 1 WinAnsi, 2 MacRoman, 3 Standard, 6 other, 7 built-in */
	private void readEncoding(AbstractFontTextMapper font, PdfObject encoding) throws IOException, PdfException {
		PdfObject base = encoding;
		// An encoding dictionary may add a Differences array over a BaseEncoding name; a plain
		// name is used as it stands.
		if (encoding instanceof PdfDict) {
			PdfObject differences = get((PdfDict) encoding, "Differences");
			if (differences instanceof PdfArray) {
				font.differences = differencesOf((PdfArray) differences);
				font.hasCustomEncoding = true;
			}
			base = get((PdfDict) encoding, "BaseEncoding");
		}
		String name = nameOf(base);
		if ("WinAnsiEncoding".equals(name))
			font.encodingType = 1;
		else if ("MacRomanEncoding".equals(name))
			font.encodingType = 2;
		else if ("StandardEncoding".equals(name))
			font.encodingType = 3;
		else
			font.encodingType = name == null && encoding == null ? 7 : 6;
		// Simple fonts write horizontally, so writingMode just mirrors the encoding code.
		font.writingMode = font.encodingType;
	}

	private Font javaFont(String baseFont, int flags) {
		// The fixed-pitch flag or "Courier" wins over the serif flag (2) or "Times"; everything
		// else is sans serif. The style comes from the name only, not the flags.
		String family = (flags & 1) != 0 || baseFont.indexOf("Courier") >= 0 ? Font.MONOSPACED
				: (flags & 2) != 0 || baseFont.indexOf("Times") >= 0 ? Font.SERIF : Font.SANS_SERIF;
		int style = (baseFont.indexOf("Bold") >= 0 ? Font.BOLD : 0)
				| (baseFont.indexOf("Italic") >= 0 || baseFont.indexOf("Oblique") >= 0 ? Font.ITALIC : 0);
		// Sizes round to whole points with a floor of 1, e.g. 0.4 gives 1.
		return new Font(family, style, Math.max(1, Math.round(size)));
	}

	/** The AFM width table of a standard font; its first glyph is code 32. */
	private static int[] standardWidths(String baseFont, boolean bold, boolean italic) {
		int[] table;
		if (baseFont.indexOf("Times") >= 0)
			table = bold ? (italic ? NonEmbeddedFont.altFamilyBoldItalicWidths : NonEmbeddedFont.altFamilyBoldWidths)
					: (italic ? NonEmbeddedFont.altFamilyItalicWidths : NonEmbeddedFont.altFamilyWidths);
		else if (baseFont.indexOf("Courier") >= 0) {
			table = new int[NonEmbeddedFont.helveticaWidths.length];
			// Courier is monospaced, so every code gets 600, over as many entries as the Helvetica
			// table has.
			Arrays.fill(table, 600);
		} else if (baseFont.startsWith("Symbol"))
			table = NonEmbeddedFont.fixedStyleWidths;
		else if (baseFont.startsWith("ZapfDingbats"))
			table = NonEmbeddedFont.specialFontWidths;
		else
			table = bold ? (italic ? NonEmbeddedFont.helveticaBoldObliqueWidths : NonEmbeddedFont.helveticaBoldWidths)
					: (italic ? NonEmbeddedFont.helveticaObliqueWidths : NonEmbeddedFont.helveticaWidths);
		// A copy, so the mapper may change its widths without touching the shared tables.
		return table.clone();
	}

	/** W array (c [w1 w2 ...] or c_first c_last w) to widths indexed by CID; Integer.MIN_VALUE where absent */
	private int[] cidWidths(PdfArray array) throws IOException, PdfException {
		List items = array.getList();
		// Two passes: the first finds the highest CID to size the array, the second fills it. An
		// empty W gives max -1 and an empty array.
		int max = -1;
		for (int i = 0; i + 1 < items.size(); ) {
			int first = intOf(resolve((PdfObject) items.get(i)), 0);
			PdfObject next = resolve((PdfObject) items.get(i + 1));
			if (next instanceof PdfArray) {
				max = Math.max(max, first + ((PdfArray) next).getList().size() - 1);
				i += 2;
			} else {
				max = Math.max(max, intOf(next, 0));
				i += 3;
			}
		}
		// E.g. W [1 [500 600] 10 12 250] gives max 12 and 13 entries: CID 1 500, CID 2 600, CIDs
		// 10..12 250, the rest Integer.MIN_VALUE.
		int[] widths = new int[max + 1];
		Arrays.fill(widths, Integer.MIN_VALUE);
		for (int i = 0; i + 1 < items.size(); ) {
			int first = intOf(resolve((PdfObject) items.get(i)), 0);
			PdfObject next = resolve((PdfObject) items.get(i + 1));
			if (next instanceof PdfArray) {
				int[] run = intsOf((PdfArray) next);
				System.arraycopy(run, 0, widths, first, run.length);
				i += 2;
			} else {
				// A range missing its width is skipped here, though the first pass already counted
				// its last CID.
				if (i + 2 < items.size())
					Arrays.fill(widths, first, intOf(next, 0) + 1, intOf(resolve((PdfObject) items.get(i + 2)), 0));
				i += 3;
			}
		}
		return widths;
	}

	/** W2 array to CID -> {w1y, vx, vy} */
	private HashMap verticalMetrics(PdfArray array) throws IOException, PdfException {
		HashMap metrics = new HashMap();
		List items = array.getList();
		for (int i = 0; i + 1 < items.size(); ) {
			int first = intOf(resolve((PdfObject) items.get(i)), 0);
			PdfObject next = resolve((PdfObject) items.get(i + 1));
			if (next instanceof PdfArray) {
				float[] values = floatsOf((PdfArray) next);
				// Each run of three values is one CID, e.g. 5 [-1000 500 880 -900 500 880] sets
				// CIDs 5 and 6.
				for (int j = 0; j + 2 < values.length; j += 3)
					metrics.put(Integer.valueOf(first + j / 3), new float[] {values[j], values[j + 1], values[j + 2]});
				i += 2;
			} else {
				if (i + 4 < items.size()) {
					// All CIDs of a range share this one array; a range with fewer than five items
					// left is skipped.
					float[] values = new float[] {floatOf(items.get(i + 2)), floatOf(items.get(i + 3)),
							floatOf(items.get(i + 4))};
					for (int cid = first; cid <= intOf(next, 0); cid++)
						metrics.put(Integer.valueOf(cid), values);
				}
				i += 5;
			}
		}
		return metrics;
	}

	/** Differences array to code -> glyph name */
	private HashMap differencesOf(PdfArray array) throws IOException, PdfException {
		HashMap differences = new HashMap();
		// A number sets the next code and each name takes the current code and advances it, e.g.
		// [32 /space /a 65 /A] maps 32, 33 and 65; the stored values are the PdfName objects.
		int code = 0;
		for (Iterator it = array.getList().iterator(); it.hasNext(); ) {
			PdfObject item = resolve((PdfObject) it.next());
			if (item instanceof PdfNumber)
				code = ((PdfNumber) item).getInt();
			else if (item instanceof PdfName)
				differences.put(Integer.valueOf(code++), item);
		}
		return differences;
	}

	private PdfObject resolve(PdfObject object) throws IOException, PdfException {
		return page.originDoc.reader.dereference(object);
	}

	private PdfObject get(PdfDict dict, String key) throws IOException, PdfException {
		// A null dictionary gives null, so absent entries such as FontDescriptor can be chained
		// without checks.
		return dict == null ? null : resolve(dict.getValue(new PdfName(key)));
	}

	/** The decoded data of a stream */
	private static byte[] bytesOf(PdfStream stream) throws PdfException {
		// Decoding replaces the stream's data and removes the filters it applied, so a second call
		// on the same stream does not decode twice.
		PdfFilter.decompress(stream);
		return stream.bytes();
	}

	private static String nameOf(PdfObject object) {
		return object instanceof PdfName ? ((PdfName) object).getString() : null;
	}

	private static int intOf(PdfObject object, int defaultValue) {
		// Numbers are rounded, e.g. 499.6 gives 500; a missing or non-number value gives the
		// default.
		return object instanceof PdfNumber ? Math.round(((PdfNumber) object).getFloat()) : defaultValue;
	}

	private float floatOf(Object object) throws IOException, PdfException {
		PdfObject value = resolve((PdfObject) object);
		// Items are resolved first; anything other than a number reads as 0.
		return value instanceof PdfNumber ? ((PdfNumber) value).getFloat() : 0;
	}

	private int[] intsOf(PdfArray array) throws IOException, PdfException {
		List items = array.getList();
		int[] values = new int[items.size()];
		for (int i = 0; i < values.length; i++)
			values[i] = Math.round(floatOf(items.get(i)));
		return values;
	}

	private float[] floatsOf(PdfArray array) throws IOException, PdfException {
		List items = array.getList();
		float[] values = new float[items.size()];
		for (int i = 0; i < values.length; i++)
			values[i] = floatOf(items.get(i));
		return values;
	}

	private double[] doublesOf(PdfArray array) throws IOException, PdfException {
		float[] values = floatsOf(array);
		double[] result = new double[values.length];
		for (int i = 0; i < values.length; i++)
			result[i] = values[i];
		return result;
	}
}
