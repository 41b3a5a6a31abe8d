/*
 * Wraps a parsed CFF font for glyph lookups and outline drawing. check keeps the stream and finds
 * where the CFF header starts, and readCIDData parses the stream through CFFHandler into fontSet.
 * Every lookup reads only the first font set, so readCIDData must succeed before any of them is
 * called. A glyph name comes from the charset and is accepted only when the CharStrings dictionary
 * holds it; outlines decode that charstring, scale it by DPI and shear it by the italic angle.
 * Top-dict values are cast straight to their expected types, so a missing entry gives null or a
 * NullPointerException and a wrongly typed one gives a ClassCastException.
 */
package com.brinemex.xtremefontengine;

import java.awt.Font;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

class CFFCIDFont implements IType1CIDKeyed{

	/**
	 * Never filled in this class; close empties it.
	 */
	ArrayList<String> stringList = new ArrayList<String>();
	List<CFFFontSet> fontSet;
	List<String> pendingNames = new ArrayList<String>();
	/**
	 * Stream position where the CFF header begins; check sets it to 0, or to the position just
	 * after the marker line.
	 */
	long dataOffset=0;
	/**
	 * The stream passed to check; close closes it.
	 */
	private RandomAccessStream input;
	private FontType fontType;
	/**
	 * Cached result of getUnits_per_em, valid only once unitsCached is true.
	 */
	private int unitsPerEm;
	private boolean unitsCached;
	
	public int getAscent() {
		// Takes element 3 of this top-dict list and truncates it to int; an absent entry throws
		// NullPointerException.
		List fontmatrix = (List) fontSet.get(0).getTopDict().get("");
		return ((Number) fontmatrix.get(3)).intValue();
	}

	public String getGlyphName(final int pGlyphID)  throws IOException{
		// Maps the ID to a name through the charset, then returns that name only if the
		// CharStrings dictionary has an entry for it; otherwise it returns null.
		Map<String, byte[]> charStringsDict = fontSet.get(0).getCharStringsDict();
		CFFCharset charset = fontSet.get(0).getCharset();
		String glyphName = charset.getName(pGlyphID);
		if(charStringsDict.containsKey(glyphName)){
			return  glyphName;
		}else {
			return null;
		}
	}

	/**
	 * @return Total number of glyphs in the font file.
	 */
	public int getNumberOfGlyphs() {
		return fontSet.get(0).getCharStringsDict().size();
	}

	public boolean check(final RandomAccessStream s) throws IOException {
		// Kept so that close can release this stream later.
		input = s;
		String line = "";
		String tempLine = "";
		boolean condition1 = false;
		boolean isCFF = false;
		RandomAccessStream cffStream;

		// If the first line lacks the marker, the header is taken to start at offset 0; otherwise
		// lines are read until one matches, and the position after that line becomes dataOffset.
		line = s.readLine();
		if (line.indexOf("") == -1) {
			cffStream = s;
			dataOffset = 0;

		} else {
			while (!(tempLine.startsWith("") && tempLine
					.indexOf("") != -1)) {
				tempLine = s.readLine();
			}

			dataOffset = s.getFilePointer();
			cffStream = s;
		}

		// Seeking is needed because readLine has already consumed bytes; the four header bytes are
		// then read starting at dataOffset.
		cffStream.setFilePointer(dataOffset);
		int major = s.readCard8();
		int minor = s.readCard8();
		int hdrsize = s.readCard8();
		int offsize = s.readOffSize();
		// Accepts only major version 1, a header at least 4 bytes long and an offset size of at
		// most 4; the minor version is read only to move past it.
		if (major == 1 && hdrsize >= 4 && offsize <= 4) {
			isCFF = true;

		}

		return condition1 ? true : isCFF;
	}

	/**
	 * Returns the charset SID when the CharStrings dictionary contains the name, and -1 otherwise;
	 * the test is made against the dictionary, not the charset.
	 */
	@Override
	public int getGlyphID(final String pGlyphName) throws IOException {
		Map<String, byte[]> charStringsDict = fontSet.get(0).getCharStringsDict();
		CFFCharset charset = fontSet.get(0).getCharset();
		int sid = charset.getSID(pGlyphName);
		if(charStringsDict.containsKey(pGlyphName)){
			return sid;
		}else {
			return -1;
		}
	}

	public String getFontName() {
		return fontSet.get(0).getFontname();
	}

	public Map<String, byte[]> getCharStringsDict() {
		return fontSet.get(0).getCharStringsDict();
	}

	/**
	 * The result has one or two entries and always ends with Standard; a MacGlyphCodeTable puts
	 * Standard before it and a MacGlyphIndexTable puts Expert before it, so Standard can appear
	 * twice.
	 */
	@Override
	public List<EncodingType> getSupportedEncodings() {

		EncodingType standardEncoding = EncodingType.Standard;
		EncodingType type = null;

		ArrayList<EncodingType> types = new ArrayList<EncodingType>();

		EncodingPairTable encodingTable = fontSet.get(0).getEncoding();
		if (encodingTable instanceof MacGlyphCodeTable) {
			type = EncodingType.Standard;
			types.add(type);
		} else if (encodingTable instanceof MacGlyphIndexTable) {
			type = EncodingType.Expert;
			types.add(type);
		}

		types.add(standardEncoding);

		return types;

	}

	/**
	 * Goes from character code to SID through the encoding, then from SID to glyph name through
	 * the charset, and draws that name; pEncoding is only passed along.
	 */
	public GeneralPath getOutlineForCharcode(final int pCharcode,
			final float pPixelSize, final int pDPI, EncodingType pEncoding)
			throws IOException, XFEException {

		EncodingPairTable encoding = fontSet.get(0).getEncoding();

		int sid = encoding.getSID(pCharcode);

		CFFCharset charset = fontSet.get(0).getCharset();

		String glyphName = charset.getName(sid);

		return getOutlineForGlyphName(glyphName, pPixelSize, pDPI, pEncoding);
	}

	@Override
	public GeneralPath getOutlineForGlyphName(final String pGlyphName,
			float pPixelSize, final int pDPI, EncodingType pEncoding)
			throws IOException, XFEException {

		// Placeholder glyphs are drawn from a rotated system font outline
		if (XtremeFontEngine.isEnabled()
				&& fontSet.get(0).getPlaceholderGlyphNames().contains(
						pGlyphName)) {
			String str = "";

			// The pixel size is truncated to an int point size. The glyph is squeezed to half
			// width and 0.3 height, and the outline is then turned 270 degrees; the DPI scaling
			// further down does not apply to this path.
			Font font = new Font("", Font.PLAIN, (int) pPixelSize);
			AffineTransform scaler = AffineTransform.getScaleInstance(0.5, 0.3);
			font = font.deriveFont(scaler); 
			TextLayout textLayout = new TextLayout(str, font,
					new FontRenderContext(new AffineTransform(), true, true));
			GeneralPath r = (GeneralPath) textLayout.getOutline(null);
			AffineTransform at = AffineTransform.getRotateInstance(Math
					.toRadians(270.0));
			r = (GeneralPath) r.createTransformedShape(at);
			return r;

		}

		CharStringDecoder decoder = new CharStringDecoder();


		ArrayList<Float> alCoord = new ArrayList<Float>();
		ArrayList<String> alCommand = new ArrayList<String>();

		// Fills both lists from the glyph's charstring, and the decoder then draws the outline
		// from those lists.
		this.getTwoArrLists(alCoord, alCommand, pGlyphName);

		int resolution = pDPI;
		// Converts the size in points to device pixels: 12 at 96 DPI gives 12 * 96 / 72 = 16.
		pPixelSize = pPixelSize * resolution / 72f;		 

		// getItalicAngle unboxes a top-dict number, so a missing entry throws NullPointerException
		// here.
		double italicAngle = getItalicAngle();

		if (italicAngle != 0) {

			GeneralPath path = decoder.getGeneralPath(pGlyphName, pPixelSize,
					alCoord, alCommand, this.getUnits_per_em());
			// The shear factor is the angle in radians, so -12 degrees gives about -0.209, and
			// each x shifts by that factor times y.
			AffineTransform af = AffineTransform.getShearInstance(Math
					.toRadians(italicAngle), 0.0);

			path = (GeneralPath) path.createTransformedShape(af);

			return path;
		} else {
			return decoder
					.getGeneralPath(pGlyphName, pPixelSize, alCoord, alCommand,
							this.getUnits_per_em());
		}

	}

	@Override
	public GeneralPath getOutlineForGlyphID(final int pGlyphID,
			final float pPixelSize, int pDPI, final EncodingType pEncoding)
			throws IOException, XFEException {

		// The glyph ID is used as a charset index to get a name, which is then drawn the same way
		// as a named glyph.
		CFFCharset charset = fontSet.get(0).getCharset();

		String glyphName = charset.getName(pGlyphID);
		return this.getOutlineForGlyphName(glyphName, pPixelSize, pDPI,
				pEncoding);
	}

	/**
	 * Decodes the named charstring into the caller's two lists, using the first font set's local
	 * and global subroutines; the return value is whatever the decoder reports.
	 */
	@Override
	public int getTwoArrLists(ArrayList<Float> pCoordinateList,
			ArrayList<String> pOperandList, String pGlyphInfo)
			throws IOException, XFEException {

		CharStringDecoder decoder = new CharStringDecoder();
		Map<String, byte[]> charStringsDict = fontSet.get(0).getCharStringsDict();

		return decoder.getTwoArrLists(pCoordinateList, pOperandList,
				pGlyphInfo, charStringsDict, null, true, null,
				fontSet.get(0).getLocalSubrs(), fontSet.get(0).getGlobalSubrs());
	}

	/**
	 * @return Descent value as int.
	 */
	public int getDescent() {
		// Takes element 1 of this top-dict list, truncated to int.
		List fontmatrix = (List) fontSet.get(0).getTopDict().get("");

		return ((Number) fontmatrix.get(1)).intValue();
	}

	/**
	 * @return Bounding box co-ordinates as int array i.e.
	 *         xMin,yMin,xMax,yMax.
	 */
	public int[] getBBox() {

		// Copies every element and truncates each Number to int, so the array is as long as the
		// stored list.
		List bbox = (List) fontSet.get(0).getTopDict().get("");
		int[] bboxVal = new int[bbox.size()];

		for (int i = 0; i < bbox.size(); i++) {
			bboxVal[i] = ((Number) bbox.get(i)).intValue();
		}

		return bboxVal;
	}

	/**
	 * @return Italic angle as double.
	 */
	public Double getItalicAngle() {

		return new Double(((Number) fontSet.get(0).getTopDict().get(
				"")).doubleValue());
	}

	/**
	 * @return stroke width as Double.
	 */
	public Double getStrokeWidth() {
		return (Double) fontSet.get(0).getTopDict().get("");
	}

	/**
	 * @return Units_Per_Em as int.
	 */
	public int getUnits_per_em() {
		// Computed once and then cached, and this includes the 1000 fallback.
		if (unitsCached) {
			return unitsPerEm;
		} else  {
			try {
				List fontmatrix = (List) fontSet.get(0).getTopDict().get(
						"");

				// Element 3 must be a Double. Any exception while reading it, such as a missing
				// entry, a wrong type or a list that is too short, sets 1000 instead.
				Double xScale = (Double) fontmatrix.get(3);
				float fontScale = xScale.floatValue();
				// The BigDecimal round trip parses back to the same float. For example, 0.001 has
				// a reciprocal of about 1000, which rounds to 1000, and 0.00048828125 gives 2048.
				BigDecimal bd = BigDecimal.valueOf(fontScale);
				String n = bd.toPlainString();
				float divisor = Float.parseFloat(n);
				fontScale = 1 / divisor;

				fontScale = (float) Math.round(fontScale);
				unitsPerEm = (int) fontScale;
			} catch (NullPointerException npe) {
				unitsPerEm = 1000;
			} catch (Exception e) {
				unitsPerEm = 1000;
			}
			unitsCached = true;
		}

		return unitsPerEm;

	}

	/**
	 * @return Font matrix values.
	 */
	public List<Double> getFontMatrix() {

		List fontMatrix = (List) fontSet.get(0).getTopDict().get(
				"");

		return fontMatrix;

	}

	/**
	 * @return Notice as String.
	 */
	public String getNotice() {

		return (String) fontSet.get(0).getTopDict().get("");

	}

	/**
	 * @return FullName as String.
	 */
	public String getFullName() {

		return (String) fontSet.get(0).getTopDict().get("");

	}

	/**
	 * @return FamilyName as String.
	 */
	public String getFamilyName() {

		return (String) fontSet.get(0).getTopDict().get("");

	}

	/**
	 * @return Weight as String.
	 */
	public String getWeight() {

		return (String) fontSet.get(0).getTopDict().get("");

	}

	/**
	 * @return IsFixedPitch as boolean.
	 */
	public Boolean isFixedPitch() {

		return (Boolean) fontSet.get(0).getTopDict()
				.get("");

	}

	/**
	 * @return PaintType as Double.
	 */
	public Double getPaintType() {

		Double value = (Double) fontSet.get(0).getTopDict()
				.get("");
		return value;

	}

	/**
	 * @return UniqueID as Double.
	 */
	public Double getUniqueID() {

		return (Double) fontSet.get(0).getTopDict().get("");

	}

	/**
	 * @return XUID list.
	 */
	public List<Double> getXUID() {

		return (List) fontSet.get(0).getTopDict().get("");

	}

	/**
	 * @return Version as String.
	 */
	public String getVersion() {

		return (String) fontSet.get(0).getTopDict().get("");

	}

	/**
	 * @return Copyright as String.
	 */
	public String getCopyright() {

		return (String) fontSet.get(0).getTopDict().get("");

	}

	/**
	 * @return Charstring Type as Double.
	 */
	public Double getCharstringType() {

		Double value = (Double) fontSet.get(0).getTopDict()
				.get("");
		return value;

	}

	/**
	 * @return Underline Position as double.
	 */
	public Double getUnderlinePosition() {

		return (Double) fontSet.get(0).getTopDict()
				.get("");

	}

	/**
	 * @return Underline Thickness as Double.
	 */
	public Double getUnderlineThickness() {

		return (Double) fontSet.get(0).getTopDict().get(
				"");

	}

	/**
	 * @return Map of glyph IDs to glyph names.
	 */
	public TreeMap<Integer, String> getGlyphIDNameMap() throws IOException {

		// Keys are the charset SIDs of the CharStrings names, sorted ascending; if two names share
		// an SID, the one iterated later replaces the earlier one.
		TreeMap<Integer, String> glyphID = new TreeMap<Integer, String>();
		Map<String, byte[]> charStrings = fontSet.get(0).getCharStringsDict();

		CFFCharset charset = fontSet.get(0).getCharset();

		for (Iterator iterator = charStrings.keySet().iterator(); iterator
				.hasNext();) {
			String glyphName = (String) iterator.next();

			int sid = charset.getSID(glyphName);

			glyphID.put(sid, glyphName);

		}

		return glyphID;
	}

	/**
	 * @return Font sets read from the CFF data.
	 */
	public List<CFFFontSet> readCIDData(RandomAccessStream s)
			throws IOException {
		
		// Replaces any earlier font sets. The handler is flagged as CID-keyed before parsing, and
		// the font type is recorded as Type1.
		CFFHandler handler = new CFFHandler();
		fontSet = new ArrayList<CFFFontSet>();
		
		fontType = FontType.Type1;
		handler.cidKeyed = true;
		fontSet = handler.readCFFData(s);
		return fontSet;

	}

	/**
	 * @return Number of Properties.
	 */
	public int getPropertyCount() throws XFEException {

		Map<String, Object> fontDict = fontSet.get(0).getTopDict();
		Map<String, Object> privateDict = fontSet.get(0).getPrivateDict();

		// The count is the sum of the sizes of both dictionaries.
		return (fontDict.size() + privateDict.size());

	}

	public FontPropertyInfo getPropertyInfo(final int pPropID)
			throws XFEException {

		// Top-dict entries come first in insertion order, followed by private-dict entries; a
		// private key that is already in the top dict keeps its position but takes the private
		// value.
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		map.putAll(fontSet.get(0).getTopDict());
		map.putAll(fontSet.get(0).getPrivateDict());

		List arrKey = new ArrayList();
		for (Iterator iterator2 = map.keySet().iterator(); iterator2.hasNext();) {
			String name = (String) iterator2.next();
			arrKey.add(name);
		}

		// pPropID indexes that order. An out-of-range ID throws IndexOutOfBoundsException, and a
		// null value throws NullPointerException at getClass.
		String key = (String) arrKey.get(pPropID);
		Object value = map.get(key);

		return new FontPropertyInfo(key, value.getClass(), value, key);
	}

	/**
	 * Close the font.
	 */
	public void close() throws IOException {
		if (input != null) {
			input.close();
		}
		if (fontType != null) {
			fontType = null;
		}
		if (fontSet != null) {
			// fontSet is cleared in place, so the list that readCIDData returned is emptied as
			// well, and lookups fail after this.
			fontSet.clear();
		}
		if (pendingNames != null) {
			pendingNames.clear();
		}
		if (stringList != null) {
			stringList.clear();
		}
	}

}
