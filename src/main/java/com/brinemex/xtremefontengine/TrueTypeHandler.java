/*
 * Parses a TrueType font from a RandomAccessStream and answers glyph, metric, kerning and naming
 * queries from the parsed tables. check reads the table directory, and when a key table is present
 * parseTables walks tableNames in order and hands each matching directory record to a per-table
 * reader, which seeks to the table and fills one field object. Later readers use tables read
 * earlier (maxProfile, headTable, horizontalHeader, verticalHeader, locationTable, postTable), so
 * that order matters. Character codes become glyph ids through the decoded cmap subtables, and
 * getShapeForGlyphIndex decodes outlines on request from the glyf data into a java.awt
 * GeneralPath, recursing into the components of composite glyphs. The getters mostly return 0 or
 * null when their table was absent, the setters throw XFEException, and close releases the stream
 * and drops the parsed state.
 */
package com.brinemex.xtremefontengine;

import java.awt.Font;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import net.sf.retrotranslator.runtime.java.lang._String;

/**
 * Instances keep state per font: check fills the table fields, and every query reads them. The
 * stream stays in use after check because outlines are read from it again on each request, until
 * close.
 */
class TrueTypeHandler implements ITrueTypeFont {

	/**
	 * Set to TrueType by the constructor and again when check accepts a font; close sets it to
	 * null, after which getFontType returns null.
	 */
	public FontType typeOfFont;

	private DataInputStream dataInput;
	private RandomAccessFile rafFile;
	private Hashtable cache;
	/**
	 * Position of the offset table in the stream, set by check; parseTables passes each directory
	 * offset to the readers as it is stored.
	 */
	long baseOffset = 0;

	/**
	 * Shared cursor for every reader and for glyph decoding; each reader seeks before it reads, so
	 * no method may rely on where an earlier one left the position.
	 */
	private RandomAccessStream stream;

	/**
	 * Glyph id to glyph name, filled by readGlyphs with the first name seen for each id;
	 * getGlyphIDNameMap hands out this same map.
	 */
	TreeMap<Integer, String> glyphIdNameMap;
	/**
	 * Order in which parseTables looks for tables. Readers rely on earlier ones: loca needs head,
	 * glyf needs loca and maxp, post format 3 and cmap formats 2, 4 and 6 need maxp, hmtx needs
	 * hhea and vmtx needs vhea, so reordering entries changes what gets parsed.
	 */
	private String[] tableNames = {"", "", "", "", extraTag1, extraTag2, "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", ""};
	/**
	 * Names for post format 2 glyph name indices below 258, looked up by index in readPost.
	 */
	private String[] standardNames;

	/**
	 * Scratch state for the simple glyph being decoded; it is replaced by every simple glyph,
	 * including those decoded inside a composite.
	 */
	private GlyphOutline glyphOutline;

	private GlyphPathData compositePath;
	private OffsetTable offsetTable;
	private CmapTable cmapTable;
	private HeadTable headTable;
	private HorizontalHeader horizontalHeader;
	private HorizontalMetrics horizontalMetrics;
	private LocationTable locationTable;
	private MaxProfile maxProfile;
	private NameTable nameTable;
	private PostTable postTable;
	private OS2Table os2;
	private KernTableHeader kernHeader;
	private ControlValueTable controlValueTable;
	private VerticalHeaderTable verticalHeader;
	private VmtxTable vmtx;
	private VdmxGroup vdmxGroup;
	private LtshTable ltshTable;
	private HdmxTable hdmx;
	private GlyphInstructions glyphInstructions;
	private FontClassification fontClassification;
	private GaspTable gaspTable;
	/**
	 * Getter methods found by getPropertyCount, in name order; getPropertyInfo indexes into it and
	 * fills it on first use.
	 */
	private Method[] propertyMethods;
	private Method[] sortedMethods;//Holds the sorted methods.
	/**
	 * Component offset in font units passed from a composite glyph across its recursive component
	 * decode; zeroed after each component is placed.
	 */
	private int pendingX = 0;
	private int pendingY = 0;
	/**
	 * An id is present only while its component is being decoded recursively and is removed in a
	 * finally block, so a failing component read leaves no id behind.
	 */
	private Set<Integer> composingGlyphs = new HashSet<Integer>();//Composite glyphs whose components are being read.

	/**
	 * Start of the glyf table, recorded by readGlyphs; every loca offset is relative to it, so
	 * outlines can only be decoded once readGlyphs has run.
	 */
	private long glyphDataOffset;

	private static String extraTag1 = "";
	private static String extraTag2 = "";

	/**
	 * One list instance reused by getSupportedEncodings, which clears and refills it on every
	 * call.
	 */
	LinkedList<EncodingType> supportedEncodings;

	/**
	 * Per-platform lookups from an encoding ID to an EncodingType, used by readCmap and readName
	 * for platforms 0, 1 and 3; close clears all three.
	 */
	HashMap<Integer, EncodingType> unicodeEncodings = new UnicodeEncodingMap(this);
	HashMap<Integer, EncodingType> macEncodings = new MacEncodingMap(this);
	HashMap<Integer, EncodingType> windowsEncodings = new WindowsEncodingMap(this);

	/**
	 * Glyph headers (name, offset, bounding box, composite flag) keyed by glyph id, filled by
	 * readGlyphs; getGlyphInfo, getGlyphName and getGlyphID(String) read only this map.
	 */
	TreeMap<Integer, GlyphEntry> glyphEntries = new TreeMap<Integer, GlyphEntry>();
	/**
	 * Every format 0 kerning pair of every kern subtable, in file order; getKern scans this list.
	 */
	LinkedList<KerningPair> kerningPairs = new LinkedList<KerningPair>();

	/**
	 * Prepares empty containers and the standard name list only; no font data is read until check
	 * is given a stream.
	 */
	public TrueTypeHandler() {
		baseOffset = 0L;
		glyphIdNameMap = new TreeMap<Integer, String>();
		standardNames = new String[]{"", "",
				"",
				"", "", "",
				"", "",
				"", "",
				"", "",
				"", "",
				"", "",
				"", "",
				"", "",
				"", "",
				"", "",
				"", "",
				"", "",
				"", "",
				"", "",
				"", "",
				"", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
				"", "",
				"", "",
				"", "",
				"", "",
				"", "", "", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "",
				"", "", "", "", "", "", "",
				"", "",
				"", "",
				"", "",
				"", "",
				"", "",
				"", "",
				"", "",
				"", "",
				"", "",
				"", "",
				"", "",
				"", "",
				"", "",
				"", "",
				"", "",
				"", "",
				"", "",
				"", "",
				"", "",
				"", "",
				"", "",
				"", "",
				"", "",
				"", "",
				"", "",
				"", "",
				"", "",
				"", "",
				"", "",
				"", "",
				"", "",
				"", "",
				"", "",
				"",
				"", "",
				"", "",
				"", "", "", "",
				"", "",
				"", "",
				"", "",
				"", "",
				"", "",
				"", "",
				"",
				"", "", "",
				"", "",
				"",
				"", "",
				"", "",
				"", "",
				"", "",
				"", "",
				"", "",
				"", "",
				"", "",
				"", "",
				"", "", "",
				"", "",
				"", "",
				"", "",
				"", "",
				"", "",
				"", "",
				"", "",
				"", "",
				"", "",
				"", "",
				"", "",
				"", "",
				"", "",
				"", "",
				"", "",
				"", "",
				"", "",
				"", "",
				"", "",
				"", ""};
		supportedEncodings = new LinkedList<EncodingType>();
		typeOfFont = FontType.TrueType;
	}

	/**
	 * Reads numOfLongVerMetrics pairs of advance height and top side bearing, then one more
	 * bearing for each remaining glyph: 100 glyphs with 80 long metrics leave 20 trailing
	 * bearings. verticalHeader is dereferenced in the first loop, so vhea has to be parsed before
	 * vmtx.
	 */
	private void readVmtx(long size, long offset) throws IOException {

		stream.seek(offset);
		vmtx = new VmtxTable();

		for (int cntr = 0; cntr < verticalHeader.numOfLongVerMetrics; cntr++) {

			VerticalMetric metric = new VerticalMetric();
			metric.setAdvanceHeight(stream.readUnsignedShort());
			metric.setTopSideBearing(stream.readShort());
			vmtx.getvMetrics().add(metric);

		}

		if (maxProfile != null && verticalHeader != null) {
			vmtx.setTopSideBearing(new short[maxProfile.getNumOfGlyphs() - verticalHeader.getNumOfLongVerMetrics()]);
			for (int i1 = 0; i1 < maxProfile.getNumOfGlyphs() - verticalHeader.getNumOfLongVerMetrics(); i1++) {
				vmtx.getTopSideBearing()[i1] = stream.readShort();
			}
		}

	}

	/**
	 * Reads the vertical header fields in file order; the last one sizes the first loop of
	 * readVmtx. The version adds the signed major word to the unsigned minor word divided by
	 * 16384, so stored words 1 and 0 give 1.0.
	 */
	private void readVhea(long size, long offset) throws IOException {

		stream.seek(offset);

		verticalHeader = new VerticalHeaderTable();
		verticalHeader.setVersion(stream.readShort() + stream.readUnsignedShort() / 16384F);
		verticalHeader.setAscent(stream.readShort());
		verticalHeader.setDescent(stream.readShort());
		verticalHeader.setLineGap(stream.readShort());
		verticalHeader.setAdvanceHeightMax(stream.readShort());
		verticalHeader.setMinTopSideBearing(stream.readShort());
		verticalHeader.setMinBottomSideBearing(stream.readShort());
		verticalHeader.setYMaxExtent(stream.readShort());
		verticalHeader.setCaretSlopeRise(stream.readShort());
		verticalHeader.setCaretSlopeRun(stream.readShort());
		verticalHeader.setCaretOffset(stream.readShort());
		verticalHeader.setReserved1(stream.readShort());
		verticalHeader.setReserved2(stream.readShort());
		verticalHeader.setReserved3(stream.readShort());
		verticalHeader.setReserved4(stream.readShort());
		verticalHeader.setMetricDataFormat(stream.readShort());
		verticalHeader.setNumOfLongVerMetrics(stream.readUnsignedShort());


	}

	/**
	 * Reads the fixed classification fields, then three fixed-width text fields of 16, 8 and 6
	 * bytes; each byte becomes one char without charset decoding and nothing is trimmed, so
	 * padding bytes stay in the arrays.
	 */
	private void readPclt(long size, long offset) throws IOException {

		stream.seek(offset);

		fontClassification = new FontClassification();
		fontClassification.setVersion(stream.readShort() + stream.readUnsignedShort() / 16384F);
		fontClassification.setFontNumber(stream.readUnsignedInt());
		fontClassification.setPitch(stream.readUnsignedShort());
		fontClassification.setxHeight(stream.readUnsignedShort());
		fontClassification.setStyle(stream.readUnsignedShort());
		fontClassification.setTypeFamily(stream.readUnsignedShort());
		fontClassification.setCapHeight(stream.readUnsignedShort());
		fontClassification.setSymbolSet(stream.readUnsignedShort());

		char[] bytes = new char[16];


		for (int i2 = 0; i2 < bytes.length; i2++) {

			bytes[i2] = (char) stream.read();
		}

		fontClassification.setTypeFace(bytes);

		char[] bytes1 = new char[8];

		for (int i2 = 0; i2 < bytes1.length; i2++) {

			bytes1[i2] = (char) stream.read();
		}

		fontClassification.setCharacterComplement(bytes1);

		char[] bytes2 = new char[6];

		for (int i2 = 0; i2 < bytes2.length; i2++) {

			bytes2[i2] = (char) stream.read();
		}

		fontClassification.setFileName(bytes2);
		fontClassification.setStrokeWeight((char) stream.read());
		fontClassification.setWidthType((char) stream.read());
		fontClassification.setSerifStyle(stream.readUnsignedByte());
		fontClassification.setReserved(stream.readUnsignedByte());

	}

	/**
	 * Keeps one int per byte, from the table's first byte through the length given in the table
	 * directory.
	 */
	private void readLtsh(long size, long offset) throws IOException{

		stream.seek(offset);

		ltshTable = new LtshTable();
		ltshTable.setInstructions(new int[(int)size]);

		for (int cntr = 0; cntr < (int)size; cntr++) {

			ltshTable.getInstructions()[cntr] = stream.read();
		}
	}

	/**
	 * Reads a version and a count, then that many unsigned bytes as yPels; the array set just
	 * before is replaced by the one readUnsignedBytes returns.
	 */
	private void readVdmx(long size, long offset) throws IOException {
		stream.seek(offset);

		vdmxGroup = new VdmxGroup();
		vdmxGroup.setVersion(stream.readUnsignedShort());
		vdmxGroup.setNumOfGlyphs(stream.readUnsignedShort());
		vdmxGroup.setyPels(new int[vdmxGroup.getNumOfGlyphs()]);

		vdmxGroup.setyPels(stream.readUnsignedBytes(vdmxGroup.getNumOfGlyphs()));

	}

	/**
	 * Reads the kern header and its subtables in order; each subtable gets version, length and
	 * coverage, and only those whose getFormat() is 0 have a pair list read. Each 6-byte pair
	 * (left glyph, right glyph, signed value) is stored both in its subtable and in kerningPairs,
	 * which is what getKern searches.
	 */
	private void readKern(long length, long offset) throws IOException {

		stream.seek(offset);

		kernHeader = new KernTableHeader();
		kernHeader.setVersion(stream.readUnsignedShort());
		kernHeader.setNumOfSubTables(stream.readUnsignedShort());

		for (int cntr = 0; cntr < kernHeader.getNumOfSubTables(); cntr++) {

			KernSubTable subTable = new KernSubTable();
			subTable.setVersion(stream.readUnsignedShort());
			subTable.setLength(stream.readUnsignedShort());
			subTable.setCoverage(stream.readUnsignedShort());

			if (subTable.getFormat() == 0) {

				subTable.setSubTableFormat0(new KernTable());
				subTable.getSubTableFormat0().setNumOfKerningPairs(stream.readUnsignedShort());
				subTable.getSubTableFormat0().setSearchRange(stream.readUnsignedShort());
				subTable.getSubTableFormat0().setEntrySelector(stream.readUnsignedShort());
				subTable.getSubTableFormat0().setRangeShift(stream.readUnsignedShort());

				for (int cntr1 = 0; cntr1 < subTable.getSubTableFormat0().getNumOfKerningPairs(); cntr1++) {

					KerningPair pair = new KerningPair();
					pair.setLeftGlyphIndex(stream.readUnsignedShort());
					pair.setRightGlyphIndex(stream.readUnsignedShort());
					pair.setKernValue(stream.readShort());
					subTable.getSubTableFormat0().getKernPairValues().add(pair);

					kerningPairs.add(pair);


				}
			}
			kernHeader.getKernSubTables().add(subTable);

		}




	}

	/**
	 * Reads the same field sequence, up to the two code page ranges, whatever the version word
	 * says; the ten panose bytes and four vendor ID bytes are kept as raw unsigned bytes and
	 * chars.
	 */
	private void readOS2(long size, long offset) throws IOException {

		stream.seek(offset);


		os2 = new OS2Table();
		os2.setVersion(stream.readUnsignedShort());
		os2.setAvgCharWidth(stream.readShort());
		os2.setWeightClass(stream.readShort());
		os2.setWidthClass(stream.readShort());
		os2.setType(stream.readShort());
		os2.setSubscriptXSize(stream.readShort());
		os2.setSubscriptYSize(stream.readShort());
		os2.setSubscriptXOffset(stream.readShort());
		os2.setSubscriptYOffset(stream.readShort());
		os2.setSuperscriptXSize(stream.readShort());
		os2.setSuperscriptYSize(stream.readShort());
		os2.setSuperscriptXOffset(stream.readShort());
		os2.setSuperscriptYOffset(stream.readShort());
		os2.setStrikeoutSize(stream.readShort());
		os2.setStrikeoutPosition(stream.readShort());
		os2.setFamilyClass(stream.readShort());
		os2.setPanose(stream.readUnsignedBytes(10));
		os2.setUnicodeRange1(stream.readUnsignedInt());
		os2.setUnicodeRange2(stream.readUnsignedInt());
		os2.setUnicodeRange3(stream.readUnsignedInt());
		os2.setUnicodeRange4(stream.readUnsignedInt());

		char[] id = new char[4];

		for (int cntr1 = 0; cntr1 < id.length; cntr1++) {

			id[cntr1] = (char) stream.read();
		}

		os2.setVendID(id);
		os2.setSelection(stream.readUnsignedShort());
		os2.setFirstCharIndex(stream.readUnsignedShort());
		os2.setLastCharIndex(stream.readUnsignedShort());
		os2.setTypoAscender(stream.readShort());
		os2.setTypoDescender(stream.readShort());
		os2.setTypoLineGap(stream.readShort());
		os2.setWinAscent(stream.readUnsignedShort());
		os2.setWinDescent(stream.readUnsignedShort());
		os2.setCodePageRange1(stream.readUnsignedInt());
		os2.setCodePageRange2(stream.readUnsignedInt());


	}


	/**
	 * Reads the fixed post header, then names glyphs for formats 2 and 3 only; with any other
	 * format glyphNames stays unset, and readGlyphEntry and getShapeForGlyphIndex fall back to
	 * decimal ids when the name lookup fails.
	 */
	private void readPost(long size, long offset) throws IOException {

		stream.seek(offset);

		postTable = new PostTable();
		postTable.setFormat(stream.readShort() + stream.readUnsignedShort() / 16384F);
		postTable.setItalicAngle(stream.readShort() + stream.readUnsignedShort() / 16384F);
		postTable.setUnderlinePosition(stream.readShort());
		postTable.setUnderlineThickness(stream.readShort());
		postTable.setFixedPitch(stream.readUnsignedInt());
		postTable.setMinMemType42(stream.readUnsignedInt());
		postTable.setMaxMemType42(stream.readUnsignedInt());
		postTable.setMinMemType1(stream.readUnsignedInt());
		postTable.setMaxMemType1(stream.readUnsignedInt());

		// Format words 2 and 0 add up to exactly 2.0f, so the float comparison matches.
		if (postTable.getFormat() == 2.0f) {

			postTable.setNumOfGlyphs(stream.readUnsignedShort());
			postTable.setGlyphNameIndex(new int[postTable.getNumOfGlyphs()]);

			for (int i2 = 0; i2 < postTable.getNumOfGlyphs(); i2++) {

				postTable.getGlyphNameIndex()[i2] = stream.readUnsignedShort();
			}

			//Count the glyphs whose names are not standard.
			int count = 0;
			// Indices above 257 refer to names stored after the index array; the number of such
			// glyphs decides how many strings readString consumes.
			for (int i3 = 0; i3 < postTable.getNumOfGlyphs(); i3++) {

				if (postTable.getGlyphNameIndex()[i3] > 257) {
					count++;
				}
			}
			String[] names = null;//Array to hold the names of non-standard glyphs.

			if (count > 0) {

				names = new String[count];
				for (int i4 = 0; i4 < count; i4++) {

					names[i4] = stream.readString();

				}

			}

			postTable.setGlyphNames(new String[postTable.getNumOfGlyphs()]);
			for (int i5 = 0; i5 < postTable.getNumOfGlyphs(); i5++) {

				int index = postTable.getGlyphNameIndex()[i5];
				// Index 10 takes standardNames[10], while index 260 takes names[2]; an index whose
				// slot lies beyond the strings read leaves that glyph's name null.
				if (index < 258) {
					postTable.getGlyphNames()[i5] = standardNames[index];

				} else {

					if (index - 258 < count) {
						postTable.getGlyphNames()[i5] = names[index - 258];
					}
				}
			}
		}

		// Format 3 stores no names, so each glyph is named by its decimal id; maxProfile must
		// already be parsed, or this line throws NullPointerException.
		if (postTable.getFormat() == 3f) {

			postTable.setNumOfGlyphs(maxProfile.getNumOfGlyphs());

			postTable.setGlyphNameIndex(new int[postTable.getNumOfGlyphs()]);
			postTable.setGlyphNames(new String[postTable.getNumOfGlyphs()]);
			for (int i6 = 0; i6 < postTable.getNumOfGlyphs(); i6++) {

				postTable.getGlyphNameIndex()[i6] = i6;
				postTable.getGlyphNames()[i6] = "" + i6;
			}
		}

	}


	/**
	 * indexToLocFormat decides how readLoca reads offsets, and unitsPerEm is the divisor for all
	 * outline and advance scaling, so head must be parsed before loca and before any outline is
	 * requested.
	 */
	private void readHead(long size, long offset) throws IOException {

		stream.seek(offset);

		headTable = new HeadTable();
		headTable.setVersion(stream.readShort() + stream.readUnsignedShort() / 16384F);
		headTable.setFontRevision(stream.readShort() + stream.readUnsignedShort() / 16384F);
		headTable.setCheckSumAdjustment(stream.readUnsignedInt());
		headTable.setMagicNumber(stream.readUnsignedInt());
		headTable.setFlags(stream.readUnsignedShort());
		headTable.setUnitsPerEm(stream.readUnsignedShort());
		headTable.setCreated(stream.readUnsignedBytes(8));
		headTable.setModified(stream.readUnsignedBytes(8));
		headTable.setxMin(stream.readShort());
		headTable.setyMin(stream.readShort());
		headTable.setxMax(stream.readShort());
		headTable.setyMax(stream.readShort());
		headTable.setMacStyle(stream.readUnsignedShort());
		headTable.setLowestRecPPEM(stream.readUnsignedShort());
		headTable.setFontDirectionHint(stream.readShort());
		headTable.setIndexToLocFormat(stream.readShort());
		headTable.setGlyphDataFormat(stream.readShort());

	}

	/**
	 * Reads device records one after another, each a pixel size, a maximum width and, when
	 * maxProfile exists, one width byte per glyph; the record count is read as a signed short and
	 * the record size as a four-byte int.
	 */
	private void readHdmx(long size, long offset) throws IOException {

		stream.seek(offset);

		hdmx = new HdmxTable();
		hdmx.setVersion(stream.readUnsignedShort());
		hdmx.setNumOfDeviceRecords(stream.readShort());
		hdmx.setSizeOfDeviceRecord(stream.readInt());


		for (int cntr1 = 0; cntr1 < hdmx.getNumOfDeviceRecords(); cntr1++) {

			FontSizeWidths widths = new FontSizeWidths();
			widths.setPixelSize(stream.readUnsignedByte());
			widths.setMaximumWidth(stream.readUnsignedByte());

			if (maxProfile != null) {

				widths.setWidths(new byte[maxProfile.getNumOfGlyphs()]);

				widths.setWidths(stream.readBytes(maxProfile.getNumOfGlyphs()));
			}

			hdmx.getDeviceRecords().add(widths);
		}
	}

	/**
	 * Reads numRanges pairs of a maximum ppem and a behavior word, in stored order.
	 */
	private void readGasp(long size, long offset) throws IOException {
		stream.seek(offset);

		gaspTable = new GaspTable();
		gaspTable.setVersion(stream.readUnsignedShort());
		gaspTable.setNumRanges(stream.readUnsignedShort());

		for (int cntr = 0; cntr < gaspTable.getNumRanges(); cntr++) {

			GaspRange range = new GaspRange();
			range.setRangeMaxPPEM(stream.readUnsignedShort());
			range.setRangeGaspBehavior(stream.readUnsignedShort());
			gaspTable.getGaspRange().add(range);
		}

	}

	/**
	 * Reads all encoding records first, then visits each subtable to decode formats 0, 2, 4 and 6
	 * into two lookups: characterCodeToGlyphId, used by getGlyphID and getGlyphIdDict, and the
	 * reverse glyphIdToCharacterCode array. Other formats get only their format word read. An
	 * exception inside one subtable is caught, so that subtable keeps whatever was mapped before
	 * the failure and the next subtable is still read.
	 */
	private void readCmap(long size, long offset) throws IOException {

		stream.seek(offset);

		cmapTable = new CmapTable();
		cmapTable.setVersion(stream.readUnsignedShort());
		cmapTable.setNumOfEncodingTables(stream.readUnsignedShort());

		for (int cntr = 0; cntr < cmapTable.getNumOfEncodingTables(); cntr++) {

			CmapEncodingTable encodingTable = new CmapEncodingTable();

			encodingTable.setPlatformID(stream.readUnsignedShort());
			encodingTable.setEncodingID(stream.readUnsignedShort());
			encodingTable.setOffset(stream.readUnsignedInt());

			// Platforms 0, 3 and 1 select their encoding map; records of any other platform never
			// have setEncoding called, and an encoding ID missing from its map yields null from
			// get.
			switch (encodingTable.getPlatformID()) {
			// Unicode
			case 0:
				encodingTable.setEncoding(unicodeEncodings.get(encodingTable.getEncodingID()));
				break;
			case 3: // Microsoft
				encodingTable.setEncoding(windowsEncodings.get(encodingTable.getEncodingID()));
				break;
			case 1: // Macintosh
				encodingTable.setEncoding(macEncodings.get(encodingTable.getEncodingID()));
				break;
			}
			cmapTable.getEncodingTables().add(encodingTable);
		}


		for (CmapEncodingTable encodingTable : cmapTable.getEncodingTables()) {

			try {
				// Subtable offsets are relative to the start of the cmap table, hence the sum with
				// offset.
				stream.seek(offset + encodingTable.getOffset());
				encodingTable.setFormat(stream.readUnsignedShort());

				if (encodingTable.getFormat() == 0) {

					ByteEncodingSubtable byteTable = new ByteEncodingSubtable();
					byteTable.setFormat(encodingTable.getFormat());
					byteTable.setLength(stream.readUnsignedShort());

					byteTable.setVersion(stream.readUnsignedShort());
					for (int i1 = 0; i1 < 256; i1++) {

						byteTable.getGlyphIdArray()[i1] = (byte) stream.readUnsignedByte();
					}

					encodingTable.setFormat0(byteTable);


					encodingTable.setGlyphIdToCharacterCode(new int[256]);//Initialized to 256, always.
					for (int i2 = 0; i2 < byteTable.getGlyphIdArray().length; i2++) {
						/* Now store the mapping to both the maps, the difference being: the glyphIdToCharacterCode
							 * will store the key as the glyph index and value will be the character code, whereas
							 * the characterCodeToGlyphId will have the key as the character code and value as the mapped value of the byte
							 * as specified in the glyphIdArray. To get this, one must first convert it into an unsigned byte, because it is
							 * represented in a signed manner.
						 */
						//To obtain an unsigned byte equivalent of the byte value.
						int value = (byteTable.getGlyphIdArray()[i2] + 256) % 256;

						// A stored byte of -3 gives (-3 + 256) % 256 = 253. When several codes
						// share a glyph, the later code overwrites this slot, so the reverse array
						// keeps the highest code.
						encodingTable.getGlyphIdToCharacterCode()[value] = i2;

						encodingTable.getCharacterCodeToGlyphId().put(i2, value);//value contains the mapped value of the unsigned byte.

					}

				}


				else if (encodingTable.getFormat() == 2) {

					CmapFormat2Table format2 = new CmapFormat2Table();
					format2.setFormat(encodingTable.getFormat());
					format2.setLength(stream.readUnsignedShort());
					format2.setVersion(stream.readUnsignedShort());

					int maxValue = 0;
					for (int cntr1 = 0; cntr1 < 256; cntr1++) {

						format2.getSubHeaderKeys()[cntr1] = stream.readUnsignedByte();
						if (format2.getSubHeaderKeys()[cntr1] > maxValue) {

							maxValue = format2.getSubHeaderKeys()[cntr1];
						}
					}

					// The count follows from the largest key shifted right by 3: a largest key of
					// 16 gives (16 >> 3) + 1 = 3 subheaders of 8 bytes each.
					int subHeaderCount = (maxValue >> 3) + 1;

					for (int cntr1 = 0; cntr1 < subHeaderCount; cntr1++) {

						CmapSegment segment = new CmapSegment();

						segment.setFirstCode(stream.readUnsignedShort());
						segment.setEntryCount(stream.readUnsignedShort());
						segment.setIdDelta(stream.readShort());
						segment.setIdRangeOffset(stream.readUnsignedShort());

						format2.getSubHeaders().add(segment);
					}

					// The length comes from the size argument, which is the whole cmap table
					// length from the directory; with size 1000 and 3 subheaders it is (1000 - 518
					// - 24) / 2 = 229 entries.
					int glyphIndexCount = (int) (size - 518L - subHeaderCount * 8) / 2;
					format2.setGlyphIndexArray(new int[glyphIndexCount]);

					for (int cntr1 = 0; cntr1 < glyphIndexCount; cntr1++) {

						format2.getGlyphIndexArray()[cntr1] = stream.readUnsignedShort();

					}

					encodingTable.setFormat2(format2);


					// Position just past the glyph index array; each subheader's idRangeOffset is
					// added to it to find that subheader's entries.
					long glyphIndexPos = stream.getFilePointer();


					encodingTable.setGlyphIdToCharacterCode(new int[maxProfile.getNumOfGlyphs()]);

					for (int i = 0; i <= maxValue; i++) {

						CmapSegment s2 = format2.getSubHeaders().get(i);
						int firstCode = s2.getFirstCode();

						for (int j = 0; j <  s2.getEntryCount(); j++) {

							// The code is (i * 8) shifted left by 8, plus firstCode + j: for i =
							// 1, firstCode 0x40 and j = 2 it is 2048 + 66 = 2114.
							int charcode = i * 8;
							charcode = (charcode << 8) + (firstCode + j);
							stream.seek(glyphIndexPos + s2.getIdRangeOffset() + j * 2);


							// The stored value is offset by idDelta taken modulo 65536; the result
							// indexes the reverse array, so a value at or beyond the glyph count
							// throws and ends this subtable through the catch below.
							int c = (stream.readUnsignedShort()) + (s2.getIdDelta() % 65536);

							encodingTable.getGlyphIdToCharacterCode()[c] = charcode;
							encodingTable.getCharacterCodeToGlyphId().put(charcode, c);

						}

					}
				}

				else if (encodingTable.getFormat() == 4) {

					CmapFormat4Table mapTable4 = new CmapFormat4Table();

					mapTable4.setFormat(encodingTable.format);
					mapTable4.setLength(stream.readUnsignedShort());
					mapTable4.setVersion(stream.readUnsignedShort());
					// The stored word is twice the segment count, so it is halved: a stored 8
					// means 4 segments.
					mapTable4.setSegCount(stream.readUnsignedShort() / 2);
					mapTable4.setSearchRange(stream.readUnsignedShort());
					mapTable4.setEntrySelector(stream.readUnsignedShort());
					mapTable4.setRangeShift(stream.readUnsignedShort());
					mapTable4.setEndCount(new int[mapTable4.getSegCount()]);

					/**Get the endCount values**/
					for (int i3 = 0; i3 < mapTable4.getSegCount(); i3++) {

						mapTable4.getEndCount()[i3] = stream.readUnsignedShort();
					}

					mapTable4.setReservePad(stream.readUnsignedShort());

					/**Get the startCount values**/
					mapTable4.setStartCount(new int[mapTable4.getSegCount()]);
					for (int i4 = 0; i4 < mapTable4.getSegCount(); i4++) {

						mapTable4.getStartCount()[i4] = stream.readUnsignedShort();
					}

					/**Get the idDelta values**/
					mapTable4.setIdDelta(new int[mapTable4.getSegCount()]);
					for (int i5 = 0; i5 < mapTable4.getSegCount(); i5++) {

						// idDelta is read unsigned, so a delta of -29 arrives as 65507, and the
						// modulo 65536 below brings the sum back into range.
						mapTable4.getIdDelta()[i5] = stream.readUnsignedShort();
					}

					/**Get the idRangeOffset values**/
					mapTable4.setIdRangeOffset(new int[mapTable4.getSegCount()]);
					for (int i6 = 0; i6 < mapTable4.getSegCount(); i6++) {

						mapTable4.getIdRangeOffset()[i6] = stream.readUnsignedShort();
					}


					// currpos is the start of glyphIdArray, right after the idRangeOffset array;
					// the address formula below is written relative to it.
					long currpos = stream.getFilePointer();

					//Get the glyphIdArray values
					mapTable4.setGlyphIdArray(new int[(mapTable4.length / 2) - (8 + mapTable4.getSegCount() * 4)]);
					for (int i7 = 0; i7 < mapTable4.getGlyphIdArray().length; i7++) {

						mapTable4.getGlyphIdArray()[i7] =  stream.readUnsignedShort();
					}

					encodingTable.format4 = mapTable4;


					encodingTable.setGlyphIdToCharacterCode(new int[maxProfile.getNumOfGlyphs()]);

					for (int i4 = 0; i4 < mapTable4.getSegCount(); i4++) {

						int startCount = mapTable4.getStartCount()[i4];
						int endCount = mapTable4.getEndCount()[i4];
						int idDelta = mapTable4.getIdDelta()[i4];
						int idOffset = mapTable4.getIdRangeOffset()[i4];


						// Segments that start or end at 65535 contribute no mapping.
						if (startCount != 65535 && endCount != 65535) {

							for (int i5 = startCount; i5 <= endCount; i5++) {


								if (idOffset == 0) {

									// For code 65 with idDelta 65507 the glyph is (65 + 65507) %
									// 65536 = 36.
									encodingTable.getGlyphIdToCharacterCode()[(i5 + idDelta) % 65536] = i5;
									encodingTable.getCharacterCodeToGlyphId().put(i5, (i5 + idDelta) % 65536);

								} else {

									// idOffset counts bytes from the segment's own idRangeOffset
									// entry, which lies segCount - i4 words before currpos. With 2
									// segments, segment 0, idOffset 4 and the first code, (2 + 0 +
									// (0 - 2)) * 2 = 0 addresses the first glyphIdArray entry.
									long addr = currpos + (((idOffset / 2) + (i5 - startCount) + (i4 - mapTable4.getSegCount())) * 2);


									stream.seek(addr);

									int glyphIndex = stream.readUnsignedShort();

									// Glyph 0 in the array means no mapping, so such codes stay
									// out of both lookups; for other glyphs the reverse slot keeps
									// the first code that reached it.
									if (glyphIndex != 0) {

										int G = (glyphIndex + idDelta) % 65536;

										if (encodingTable.getGlyphIdToCharacterCode()[G] == 0) {

											encodingTable.getGlyphIdToCharacterCode()[G] = i5;
										}

										encodingTable.getCharacterCodeToGlyphId().put(i5, G);
									}

								}
							}
						}
					}
				} else if (encodingTable.getFormat() == 6) {


					CmapSubtable cmapTable6 = new CmapSubtable();


					cmapTable6.setFormat(encodingTable.getFormat());
					cmapTable6.setLength(stream.readUnsignedShort());
					cmapTable6.setVersion(stream.readUnsignedShort());
					cmapTable6.setFirstCode(stream.readUnsignedShort());
					cmapTable6.setEntryCount(stream.readUnsignedShort());

					cmapTable6.setGlyphIdArray(new int[cmapTable6.getEntryCount()]);
					for (int i5 = 0; i5 < cmapTable6.getEntryCount(); i5++) {

						cmapTable6.getGlyphIdArray()[i5] = stream.readUnsignedShort();
					}

					encodingTable.setFormat6(cmapTable6);

					encodingTable.setGlyphIdToCharacterCode(new int[maxProfile.getNumOfGlyphs()]);

					// Codes run consecutively from firstCode: code firstCode + k maps to the k-th
					// stored glyph, and the reverse slot keeps the last code that reached a glyph.
					for(int code6 = 0; code6 < cmapTable6.getEntryCount(); code6++){
						int glyph_index6 = cmapTable6.getGlyphIdArray()[code6] ;
						encodingTable.getGlyphIdToCharacterCode()[glyph_index6] = cmapTable6.getFirstCode() +  code6 ;
						encodingTable.getCharacterCodeToGlyphId().put(cmapTable6.getFirstCode() + code6, cmapTable6.getGlyphIdArray()[code6]);
					}

				}

			} catch (Exception e) {

			}
		}


	}

	/**
	 * Reads one offset per entry, halfwords times 2 in format 0 and full 32-bit values otherwise,
	 * counting entries from the table length: 22 bytes in format 0 give 11 offsets. When an offset
	 * equals the one before it, the earlier glyph has no outline data, so its entry becomes
	 * Long.MAX_VALUE, the marker checked before any glyph seek. Offsets 0, 40, 40, 96 become 0,
	 * MAX_VALUE, 40, 96.
	 */
	private void readLoca(long size, long offset) throws IOException {

		stream.seek(offset);
		locationTable = new LocationTable();


		if (headTable.getIndexToLocFormat() == 0) {

			int totalCount = (int) size / 2;
			locationTable.setOffsets(new long[totalCount]);

			// Starting from Long.MAX_VALUE means the first offset never matches, so index i - 1 is
			// never -1; i and cntr always advance together.
			long prevOffset = Long.MAX_VALUE;
			for (int cntr = 0, i = 0; cntr < totalCount; cntr++) {

				long loc = stream.readUnsignedShort() * 2l;
				if(prevOffset == loc) {
					locationTable.getOffsets()[i-1] = Long.MAX_VALUE;
				}
				locationTable.getOffsets()[i] = loc;
				prevOffset = locationTable.getOffsets()[i++];
			}

		} else {

			int totalCount = (int) size / 4;
			locationTable.setOffsets(new long[totalCount]);
			long prevOffset = Long.MAX_VALUE;
			for (int cntr = 0, i = 0; cntr < totalCount; cntr++) {

				long loc = stream.readUnsignedInt();
				if(prevOffset == loc) {
					locationTable.getOffsets()[i-1] = Long.MAX_VALUE;
				}
				locationTable.getOffsets()[i] = loc;
				prevOffset = locationTable.getOffsets()[i++];
			}

		}
	}

	/**
	 * Reads each 12-byte name record, jumps to its string, then seeks back to the next record,
	 * since string storage follows all records. Strings are built with the platform default
	 * charset whatever the record's encoding, then trimmed.
	 */
	private void readName(long size, long offset) throws IOException {

		stream.seek(offset);
		nameTable = new NameTable();

		nameTable.setFormat(stream.readUnsignedShort());
		nameTable.setNumOfNameRecords(stream.readUnsignedShort());
		nameTable.setOffset(stream.readUnsignedShort());

		for (int cntr = 0; cntr < nameTable.getNumOfNameRecords(); cntr++) {



			NameRecord record = new NameRecord();

			record.setPlatformID(stream.readUnsignedShort());

			record.setSpecificEncodingID(stream.readUnsignedShort());


			switch (record.getPlatformID()) {
			// Unicode
			case 0:
				record.setEncoding(unicodeEncodings.get(record.getSpecificEncodingID()));
				break;
			case 3: // Microsoft
				record.setEncoding(windowsEncodings.get(record.getSpecificEncodingID()));
				break;
			case 1: // Macintosh
				record.setEncoding(macEncodings.get(record.getSpecificEncodingID()));
				break;
			}

			record.setLanguageID(stream.readUnsignedShort());
			record.setNameID(stream.readUnsignedShort());
			record.setLength(stream.readUnsignedShort());
			record.setOffset(stream.readUnsignedShort());

			// String storage starts at the table start plus the stored storage offset, and each
			// record's offset counts from there.
			long prevSeek = offset + nameTable.getOffset() + record.getOffset();

			stream.seek(prevSeek);

			byte[] inputData = new byte[record.getLength()];
			inputData = stream.readBytes(record.getLength());

			String n1 = new String(inputData);

			n1 = _String.replace(n1, "", "");
			n1 = n1.trim();
			record.setData(n1);

			nameTable.getNameRecords().add(record);

			// The next record starts 6 header bytes plus 12 bytes per record after the table
			// start: after record 0 that is offset + 18.
			stream.seek(offset + 6L + (cntr + 1) * 12);

		}

	}

	/**
	 * Returns the code-to-glyph map of the first cmap subtable whose encoding is the same
	 * constant, or null when none matches.
	 */
	public TreeMap<Integer, Integer> getGlyphIdDict(EncodingType encoding) {

		for (CmapEncodingTable subtable : cmapTable.getEncodingTables()) {

			if (subtable != null && subtable.getEncoding() == encoding) {

				return subtable.getCharacterCodeToGlyphId();
			}
		}
		return null;
	}

	/**
	 * Reads numberOfHMetrics pairs of advance width and left side bearing, then one bearing for
	 * each remaining glyph; 300 glyphs with 250 metrics leave 50 trailing bearings.
	 * horizontalHeader is dereferenced in the first loop, so hhea has to be parsed before hmtx.
	 */
	private void readHmtx(long size, long offset) throws IOException {

		stream.seek(offset);

		horizontalMetrics = new HorizontalMetrics();

		for (int cntr = 0; cntr < horizontalHeader.getNumberOfHMetrics(); cntr++) {

			HorizontalMetric metric = new HorizontalMetric();
			metric.setAdvanceWidth(stream.readUnsignedShort());
			metric.setLeftSideBearing(stream.readShort());
			horizontalMetrics.gethMetrics().add(metric);

		}

		if (maxProfile != null && horizontalHeader != null) {
			horizontalMetrics.setLeftSideBearing(new short[maxProfile.getNumOfGlyphs() - horizontalHeader.getNumberOfHMetrics()]);
			for (int i1 = 0; i1 < maxProfile.getNumOfGlyphs() - horizontalHeader.getNumberOfHMetrics(); i1++) {
				horizontalMetrics.getLeftSideBearing()[i1] = stream.readShort();
			}
		}

	}

	/**
	 * numberOfHMetrics, read last, sets how many full metrics readHmtx reads and so which glyph
	 * ids getAdvanceWidthX can serve.
	 */
	private void readHhea(long size, long offset) throws IOException {

		stream.seek(offset);


		horizontalHeader = new HorizontalHeader();
		horizontalHeader.setVersion(stream.readShort() + stream.readUnsignedShort() / 16384F);
		horizontalHeader.setAscender(stream.readShort());
		horizontalHeader.setDescender(stream.readShort());
		horizontalHeader.setLineGap(stream.readShort());
		horizontalHeader.setAdvanceWidthMax(stream.readShort());
		horizontalHeader.setMinLeftSideBearing(stream.readShort());
		horizontalHeader.setMinRightSideBearing(stream.readShort());
		horizontalHeader.setxMaxExtent(stream.readShort());
		horizontalHeader.setCaretSlopeRise(stream.readShort());
		horizontalHeader.setCaretSlopeRun(stream.readShort());
		horizontalHeader.setReserved1(stream.readShort());
		horizontalHeader.setReserved2(stream.readShort());
		horizontalHeader.setReserved3(stream.readShort());
		horizontalHeader.setReserved4(stream.readShort());
		horizontalHeader.setReserved5(stream.readShort());
		horizontalHeader.setMetricDataFormat(stream.readShort());
		horizontalHeader.setNumberOfHMetrics(stream.readUnsignedShort());

	}

	/**
	 * Keeps the table as signed 16-bit values, one per two bytes of length: a 10-byte table gives
	 * 5 values, and an odd final byte is not read.
	 */
	private void readCvt(long size, long offset) throws IOException {

		stream.seek(offset);

		controlValueTable = new ControlValueTable();
		int length = (int) size / 2;
		controlValueTable.setControlValues(new short[length]);
		for (int cntr = 0; cntr < length; cntr++) {

			controlValueTable.getControlValues()[cntr] = stream.readShort();
		}
	}

	/**
	 * Lists each cmap subtable's encoding in cmap order, duplicates and nulls included, so index 0
	 * is the first subtable's encoding; with no cmap the list is empty. The same list object is
	 * returned every time, so a list kept from an earlier call changes with the next one.
	 */
	public List<EncodingType> getSupportedEncodings() {

		supportedEncodings.clear();
		if (cmapTable != null) {

			for (CmapEncodingTable subtable : cmapTable.getEncodingTables()) {

				supportedEncodings.add(subtable.encoding);
			}
		}
		return supportedEncodings;
	}

	/**
	 * Reads every field of the longer profile layout regardless of the version word; numOfGlyphs
	 * is the count most other readers and isInSecondHalf rely on.
	 */
	private void readMaxProfile(long size, long offset) throws IOException{

		stream.seek(offset);

		maxProfile = new MaxProfile();
		maxProfile.setVersion(stream.readShort() + stream.readUnsignedShort() / 16384F);
		maxProfile.setNumOfGlyphs(stream.readUnsignedShort());
		maxProfile.setMaxPoints(stream.readUnsignedShort());
		maxProfile.setMaxContours(stream.readUnsignedShort());
		maxProfile.setMaxCompositePoints(stream.readUnsignedShort());
		maxProfile.setMaxCompositeContours(stream.readUnsignedShort());
		maxProfile.setMaxZones(stream.readUnsignedShort());
		maxProfile.setMaxTwilightPoints(stream.readUnsignedShort());
		maxProfile.setMaxStorage(stream.readUnsignedShort());
		maxProfile.setMaxFunctionDefs(stream.readUnsignedShort());
		maxProfile.setMaxInstructionDefs(stream.readUnsignedShort());
		maxProfile.setMaxStackElements(stream.readUnsignedShort());
		maxProfile.setMaxSizeOfInstructions(stream.readUnsignedShort());
		maxProfile.setMaxComponentElements(stream.readUnsignedShort());
		maxProfile.setMaxComponentDepth(stream.readUnsignedShort());



	}

	private void skipEbsc(long size, long offset){

	}

	private void skipEblc(long size, long offset) {

	}

	private void skipEbdt(long size, long offset) {

	}

	private void skipFpgm(long size, long offset){


	}

	/**
	 * Keeps each byte of the table as an unsigned value, in stored order.
	 */
	private void readInstructions(long size, long offset) throws IOException {

		stream.seek(offset);

		glyphInstructions = new GlyphInstructions();
		glyphInstructions.setInstructions(new int[(int) size]);

		for (int cntr = 0; cntr < (int) size; cntr++) {

			glyphInstructions.getInstructions()[cntr] =  stream.readUnsignedByte();
		}
	}

	/**
	 * Records where the glyph data starts and reads the header of every glyph from 0 to numGlyphs
	 * - 1 into glyphEntries and glyphIdNameMap, without decoding outlines. It needs locationTable
	 * and maxProfile, and postTable for real names, so those tables must be parsed first; an id
	 * already present keeps its earlier entry.
	 */
	private void readGlyphs(long size, long offset) throws IOException {

		glyphDataOffset = offset;

		for (int cntr = 0; cntr < maxProfile.getNumOfGlyphs(); cntr++) {

			GlyphEntry entry = new GlyphEntry();
			entry = readGlyphEntry(cntr);

			if (!glyphEntries.containsKey(cntr)) {
				glyphEntries.put(cntr, entry);
			}

			if(!glyphIdNameMap.containsKey(cntr)) {
				glyphIdNameMap.put(cntr, entry.getName());//Put the glyph id and also the glyph names into a map.
			}

		}

	}

	/**
	 * Returns the map filled by readGlyphs itself; close clears it, which empties any reference a
	 * caller still holds.
	 */
	public TreeMap<Integer, String> getGlyphIDNameMap() throws IOException{
		return glyphIdNameMap;
	}

	/**
	 * Builds a header-only entry: id, loca offset, a name from post or the decimal id when post is
	 * missing or its lookup fails, and, for glyphs with data, the contour count and bounding box.
	 * A negative contour count marks a composite.
	 */
	private GlyphEntry readGlyphEntry(int index) throws IOException{

		GlyphEntry glyphSetEntry = new GlyphEntry();


		glyphSetEntry.setId(index);

		glyphSetEntry.setOffset(locationTable.getOffsets()[index]);
		long offset = glyphSetEntry.getOffset();

		if (postTable != null) {
			try {

				glyphSetEntry.setName(postTable.getGlyphNames()[index]);

			} catch (ArrayIndexOutOfBoundsException ex) {

				glyphSetEntry.setName("" + index);

			} catch (NullPointerException ne) {

				glyphSetEntry.setName("" + index);
			}
		} else {
			glyphSetEntry.setName("" + index);
		}

		// Glyphs marked empty by readLoca return here with no contour count or bounds read.
		if (glyphSetEntry.getOffset() == Long.MAX_VALUE) {
			return glyphSetEntry;
		}

		stream.seek(glyphDataOffset + offset);
		glyphSetEntry.setNumberOfContours(stream.readShort());
		glyphSetEntry.setxMin(stream.readShort());
		glyphSetEntry.setyMin(stream.readShort());
		glyphSetEntry.setxMax(stream.readShort());
		glyphSetEntry.setyMax(stream.readShort());

		if (glyphSetEntry.getNumberOfContours() >= 0) {

			//Simple Glyph
			glyphSetEntry.setComposite(false);

		} else {

			//Composite Glyph
			glyphSetEntry.setComposite(true);

		}

		return glyphSetEntry;
	}

	/**
	 * Scales the advance from font units to the given size: advance 1000 at 2048 units per em and
	 * size 12 gives 1000 / 2048 * 12 = 5.859. Only ids below numberOfHMetrics have an entry; with
	 * no head table the divisor is 0 and the float result is infinite or NaN.
	 */
	public float getAdvanceWidthX(int gid, int fontSize) {

		return (float) horizontalMetrics.gethMetrics().get(gid).getAdvanceWidth() / getUnits_per_em() * fontSize;

	}

	/**
	 * True exactly when numGlyphs / 2 <= glyphIndex < numGlyphs, with integer division: with 7
	 * glyphs, ids 3 to 6 are in the second half, and negative or out-of-range ids are not.
	 */
	boolean isInSecondHalf(int glyphIndex) {

		List<Integer> firstHalf = new ArrayList<Integer>();
		List<Integer> secondHalf = new ArrayList<Integer>();


		int cntr = 0;
		for (; cntr < getNumberOfGlyphs(); cntr++) {

			if (cntr < (getNumberOfGlyphs() / 2)) {

				firstHalf.add(cntr);
			} else {

				secondHalf.add(cntr);
			}

		}

		if (secondHalf.contains(glyphIndex)) {
			return true;
		} else {
			return false;
		}

	}

	/**
	 * The arithmetic shift keeps the sign of the top two bits, giving a whole part from -2 to 1,
	 * and the low 14 bits add a non-negative fraction: 16384 gives 1.0, -16384 gives -1.0, and
	 * 28672 gives 1 + 12288 / 16384 = 1.75.
	 */
	private float fromF2Dot14(final short value) {
		// First two bits represent the whole, value is the fractional part of the 14 bits.
		final int whole = value >> 14;
		final int fraction = value & 16383;
		return (float) (whole + (fraction / 16384.0));
	}

	/**
	 * For bits 0 to 30 the result is whether that bit is set; the glyph code passes only bits 0 to
	 * 7.
	 */
	public static boolean flagBit(int b, int bit) {
		if ((b & (1 << bit)) > 0) {
			return true;
		}
		return false;
	}

	/**
	 * True when the bit is clear; the name argument does not affect the result.
	 */
	public static boolean checkZeroBit(int b, int bit, String name) {
		if (flagBit(b, bit)) {
			return false;
		}
		return true;
	}

	/**
	 * Resolves the name through getGlyphID, so an unknown name resolves to glyph 0 and draws that
	 * glyph. When XtremeFontEngine.isEnabled() returns true and the id lies in the second half of
	 * the glyph range, the result is not this font's glyph but the outline of a java.awt
	 * TextLayout in a font scaled by 0.5 and 0.3, rotated by 270 degrees; otherwise
	 * getShapeForGlyphIndex decodes the glyph.
	 */
	@Override
	public GeneralPath getOutlineForGlyphName(String glyphName, float fontSize, int dpi, EncodingType encoding) throws IOException, XFEException {

		GlyphEntry entry = new GlyphEntry();
		int glyphID = getGlyphID(glyphName);
		boolean isSecondHalf = isInSecondHalf(glyphID);

		if (XtremeFontEngine.isEnabled() && isSecondHalf) {
			String text = "";
			Font font = new Font("", Font.PLAIN, (int) (fontSize));
			font = font.deriveFont(AffineTransform.getScaleInstance(0.5, 0.3));
			// The render context has an identity transform with antialiasing and fractional
			// metrics turned on.
			TextLayout layout = new TextLayout(text, font, new FontRenderContext(new AffineTransform(), true, true));
			GeneralPath path = (GeneralPath) layout.getOutline(null);
			path = (GeneralPath) path.createTransformedShape(AffineTransform.getRotateInstance(Math.toRadians(270)));
			return path;
		} else {

			entry = getShapeForGlyphIndex(glyphID, fontSize, dpi);
			if (entry != null) {

				return entry.getShape();
			} else {

				return null;
			}
		}
	}

	/**
	 * Follows the same two paths as getOutlineForGlyphName, starting from a glyph id, and returns
	 * null instead of throwing when no entry comes back.
	 */
	public GeneralPath getOutlineForGlyphID(int glyphID, float fontSize, int dpi, EncodingType encoding) throws IOException, XFEException {

		GlyphEntry entry = new GlyphEntry();

		boolean isSecondHalf = isInSecondHalf(glyphID);

		if (XtremeFontEngine.isEnabled() && isSecondHalf) {
			String text = "";
			Font font = new Font("", Font.PLAIN, (int) (fontSize));
			font = font.deriveFont(AffineTransform.getScaleInstance(0.5, 0.3));
			TextLayout layout = new TextLayout(text, font, new FontRenderContext(new AffineTransform(), true, true));
			GeneralPath path = (GeneralPath) layout.getOutline(null);
			path = (GeneralPath) path.createTransformedShape(AffineTransform.getRotateInstance(Math.toRadians(270)));
			return path;
		} else {

			entry = getShapeForGlyphIndex(glyphID, fontSize, dpi);
			if (entry != null) {

				return entry.getShape();
			} else {
				return null;
			}
		}
	}

	/**
	 * EncodingType.None picks the first supported encoding, and an encoding not in the list raises
	 * XFEException before any lookup. An unmapped code resolves to glyph 0 and draws it rather
	 * than failing; with no cmap at all, get(0) on the empty list throws
	 * IndexOutOfBoundsException.
	 */
	@Override
	public GeneralPath getOutlineForCharcode(int charCode, float fontSize, int dpi, EncodingType encoding) throws IOException, XFEException {

		if (encoding == EncodingType.None) {
			encoding = getSupportedEncodings().get(0);
		}

		if (!getSupportedEncodings().contains(encoding)) {
			throw new XFEException(ExceptionMessages.getString(""));
		}

		GlyphEntry entry = new GlyphEntry();
		int GID = getGlyphID(charCode, encoding);
		boolean isSecondHalf = isInSecondHalf(GID);
		if (XtremeFontEngine.isEnabled() && isSecondHalf) {
			String text = "";
			Font font = new Font("", Font.PLAIN, (int) (fontSize));
			font = font.deriveFont(AffineTransform.getScaleInstance(0.5, 0.3));
			TextLayout layout = new TextLayout(text, font, new FontRenderContext(new AffineTransform(), true, true));
			GeneralPath path = (GeneralPath) layout.getOutline(null);
			path = (GeneralPath) path.createTransformedShape(AffineTransform.getRotateInstance(Math.toRadians(270)));
			return path;
		} else {
			entry = getShapeForGlyphIndex(GID, fontSize, dpi);
			if (entry != null) {

				return entry.getShape();
			} else {

				throw new XFEException(ExceptionMessages.getString(""));
			}
		}

	}

	/**
	 * Decodes one glyph from the glyf data into a GeneralPath in device pixels with y pointing
	 * down. Simple glyphs are read as end points, instructions, flags and delta-coded coordinates,
	 * then joined into contours; composite glyphs read each component record, decode the component
	 * through a recursive call, transform its path and append it. The call moves the stream and
	 * changes glyphOutline, pendingX and pendingY, so calls on one instance must not overlap.
	 */
	public GlyphEntry getShapeForGlyphIndex(int glyphID, float fontSize, int dpi) throws IOException, XFEException{

		GlyphPathData path = new GlyphPathData();//In case of composites, the final path has to be contained at one place.
		path.setPath(new GeneralPath());

		if (dpi < 10) {

			throw new XFEException(ExceptionMessages.getString(""));
		}

		// Pixels per em: 12 points at 96 dpi gives 12 * 96 / 72 = 16, so each coordinate below is
		// multiplied by 16 / unitsPerEm.
		float factor = fontSize * dpi / 72;

		GlyphEntry glyphSetEntry = new GlyphEntry();

		glyphSetEntry.setId(glyphID);
		// glyphID must index the loca array; a larger id throws ArrayIndexOutOfBoundsException
		// before anything is read.
		glyphSetEntry.setOffset(locationTable.getOffsets()[glyphID]);
		long offset = glyphSetEntry.getOffset();


		// Any failure in the name lookup falls back to the decimal id.
		if (postTable != null) {
			try {
				glyphSetEntry.setName(postTable.getGlyphNames()[glyphID]);
			} catch (Exception ie) {
				glyphSetEntry.setName("" + Integer.toString(glyphID));
			}
		} else {
			glyphSetEntry.setName("" + Integer.toString(glyphID));
		}

		// Glyphs with no outline data return here with no shape set on the entry.
		if (glyphSetEntry.getOffset() == Long.MAX_VALUE) {
			return glyphSetEntry;
		}

		stream.seek(glyphDataOffset + offset);
		glyphSetEntry.setNumberOfContours(stream.readShort());
		glyphSetEntry.setxMin(stream.readShort());
		glyphSetEntry.setyMin(stream.readShort());
		glyphSetEntry.setxMax(stream.readShort());
		glyphSetEntry.setyMax(stream.readShort());

		if (glyphSetEntry.getNumberOfContours() >= 0) {

			//Simple Glyph
			glyphSetEntry.setComposite(false);

			glyphOutline = new GlyphOutline();

			final int ON_CURVE = 0;
			final int X_SHORT_VECTOR = 1;
			final int Y_SHORT_VECTOR = 2;
			final int REPEAT = 3;
			final int X_IS_SAME_OR_FLAG_ONE = 4;
			final int Y_IS_SAME_OR_FLAG_ONE = 5;
			final int RESERVED1 = 6;
			final int RESERVED2 = 7;

			int repeatCount = 0;
			int repeatedFlag = 0;

			int[] flags;
			float currCoordX, lastCoordX;
			float currCoordY, lastCoordY;

			//Read in endPtsOfContours.

			//Initialize the length of ended points, which is equal to number of contours.

			glyphOutline.setPointIndices(new int[glyphSetEntry.getNumberOfContours()]);

			// pointIndices holds the last point index of each contour, in contour order.
			for (int cntr = 0; cntr < glyphOutline.getPointIndices().length; cntr++) {

				glyphOutline.getPointIndices()[cntr] = stream.readUnsignedShort();
			}

			//Read in the instruction length and the instructions.

			glyphOutline.setPointCount(stream.readUnsignedShort());

			// The word stored through setPointCount is the instruction length, and that many
			// instruction bytes are read into contourEnds.
			glyphOutline.setContourEnds(new int[glyphOutline.getPointCount()]);

			for (int cntr = 0; cntr < glyphOutline.getContourEnds().length; cntr++) {

				glyphOutline.getContourEnds()[cntr] = stream.readUnsignedByte();

			}

			// The point count is the last contour's end index plus one: end points 3 and 9 give 10
			// points, and a glyph with no contours has none.
			int outPointCount = 0;
			if (glyphOutline.getPointIndices().length != 0) {
				outPointCount = glyphOutline.getPointIndices()[glyphOutline.getPointIndices().length - 1] + 1;
			}

			glyphOutline.setPointOffsets(new int[outPointCount]);
			glyphOutline.setXCoords(new float[outPointCount]);
			glyphOutline.setYCoords(new float[outPointCount]);
			glyphOutline.setOnCurve(new boolean[outPointCount]);

			// flags is the pointOffsets array itself, so the flag values end up stored on
			// glyphOutline.
			flags = glyphOutline.getPointOffsets();

			for (int cntr = 0; cntr < outPointCount; cntr++) {

				// A flag with bit 3 set is followed by a count of extra copies, so flag 9 followed
				// by 2 gives the same flag to three consecutive points.
				if (repeatCount > 0) {

					flags[cntr] = (byte) repeatedFlag;
					repeatCount--;
				} else {

					flags[cntr] = stream.readUnsignedByte();

					//If bit 3 is set, next value represents the number of times that value needs to be repeated.
					if (flagBit(flags[cntr], REPEAT)) {
						repeatCount = stream.readUnsignedByte();
						repeatedFlag = flags[cntr];
					}
				}

				//Consistency check.
				checkZeroBit(flags[cntr], RESERVED1, "");
				checkZeroBit(flags[cntr], RESERVED2, "");

				//Bit 0 of the flag value represents whether the coordinate is on the curve or not.
				glyphOutline.getOnCurve()[cntr] = flagBit(flags[cntr], ON_CURVE);
			}

			currCoordX = 0;
			lastCoordX = 0;

			// x values are deltas from the previous point, starting at 0: bit 1 means one unsigned
			// byte whose sign comes from bit 4 (set means positive), bit 4 alone means no change,
			// and neither means a signed 16-bit delta. Deltas +10 then -3 give x = 10 and then 7.
			for (int cntr = 0; cntr < outPointCount; cntr++) {

				if (flagBit(flags[cntr], X_SHORT_VECTOR)) {

					if (flagBit(flags[cntr], X_IS_SAME_OR_FLAG_ONE)) {
						glyphOutline.getXCoords()[cntr] = currCoordX = lastCoordX + stream.readUnsignedByte();
					} else {
						glyphOutline.getXCoords()[cntr] = currCoordX = lastCoordX - stream.readUnsignedByte();
					}

				} else if (flagBit(flags[cntr], X_IS_SAME_OR_FLAG_ONE)) {
					glyphOutline.getXCoords()[cntr] = currCoordX = lastCoordX;
				} else {
					glyphOutline.getXCoords()[cntr] = currCoordX = lastCoordX + stream.readShort();
				}
				lastCoordX = currCoordX;
			}

			currCoordY = 0;
			lastCoordY = 0;

			// y values use the same scheme with bits 2 and 5; they are read only after all x
			// values because the data stores every x before any y.
			for (int cntr = 0; cntr < outPointCount; cntr++) {

				if (flagBit(flags[cntr], Y_SHORT_VECTOR)) {

					if (flagBit(flags[cntr], Y_IS_SAME_OR_FLAG_ONE)) {
						glyphOutline.getYCoords()[cntr] = currCoordY = lastCoordY + stream.readUnsignedByte();
					} else {
						glyphOutline.getYCoords()[cntr] = currCoordY = lastCoordY - stream.readUnsignedByte();
					}

				} else if (flagBit(flags[cntr], Y_IS_SAME_OR_FLAG_ONE)) {
					glyphOutline.getYCoords()[cntr] = currCoordY = lastCoordY;
				} else {
					glyphOutline.getYCoords()[cntr] = currCoordY = lastCoordY + stream.readShort();
				}
				lastCoordY = currCoordY;
			}

			// With factor 16 and 2048 units per em, x 1024 becomes 8 and y 1024 becomes -8,
			// because java.awt's y axis points down.
			for (int cntr = 0; cntr < outPointCount; cntr++) {

				//Scale the points and flip the y axis.
				glyphOutline.getXCoords()[cntr] = glyphOutline.getXCoords()[cntr] * factor / headTable.getUnitsPerEm();
				glyphOutline.getYCoords()[cntr] = -(glyphOutline.getYCoords()[cntr] * factor / headTable.getUnitsPerEm());

			}

			glyphOutline.setPath(new GeneralPath());

			//Contour Start
			int cs = 0;
			// All contours of the glyph go into this one path; each contour begins with its own
			// moveTo.
			GeneralPath currentPath = new GeneralPath();


			// cs carries over between contours because each contour's points follow the previous
			// contour's end index.
			for (int cntr = 0; cntr < glyphOutline.getPointIndices().length; cntr++) {

				float lineToX = 0;
				float lineToY = 0;

				int startPt = cs;

				currentPath.moveTo(glyphOutline.getXCoords()[startPt], glyphOutline.getYCoords()[startPt]);
				cs++;
				lineToX = glyphOutline.getXCoords()[startPt];
				lineToY = glyphOutline.getYCoords()[startPt];
				boolean prevWasOnPoint = true;

				for (; cs <= glyphOutline.getPointIndices()[cntr]; cs++) {

					// An on-curve point after another on-curve point gives a straight line; after
					// an off-curve point, curveTo uses the last drawn point and that off-curve
					// point as the two controls.
					if (glyphOutline.getOnCurve()[cs]) {

						if (prevWasOnPoint) {


							currentPath.lineTo(glyphOutline.getXCoords()[cs], glyphOutline.getYCoords()[cs]);
							lineToX = glyphOutline.getXCoords()[cs];
							lineToY = glyphOutline.getYCoords()[cs];

						} else {


							float MidX = lineToX;
							float MidY = lineToY;
							currentPath.curveTo(MidX, MidY, glyphOutline.getXCoords()[cs - 1], glyphOutline.getYCoords()[cs - 1], glyphOutline.getXCoords()[cs], glyphOutline.getYCoords()[cs]);
							lineToX = glyphOutline.getXCoords()[cs];
							lineToY = glyphOutline.getYCoords()[cs];

						}

						prevWasOnPoint = true;

					} else {

						// Two off-curve points in a row imply an on-curve point at their midpoint,
						// so the curve ends there and drawing continues from it: points (0,0) and
						// (10,20) give (5,10).
						if (!prevWasOnPoint) {
							float p0x = lineToX;
							float p0y = lineToY;
							float p2x = glyphOutline.getXCoords()[cs - 1];
							float p2y = glyphOutline.getYCoords()[cs - 1];
							float p3x = (float) ((glyphOutline.getXCoords()[cs - 1] + glyphOutline.getXCoords()[cs]) / 2.0);
							float p3y = (float) ((glyphOutline.getYCoords()[cs - 1] + glyphOutline.getYCoords()[cs]) / 2.0);
							currentPath.curveTo(p0x, p0y, p2x, p2y, p3x, p3y);
							lineToX = p3x;
							lineToY = p3y;
						}

						prevWasOnPoint = false;


					}
				}//end of points

				// An off-curve last point is joined back to the start by a curve whose first
				// control is the midpoint of the last two points, which needs at least two points
				// in the contour; an on-curve last point that differs from the start closes the
				// path, and one equal to the start leaves it open.
				if(glyphOutline.getOnCurve()[cs - 1] == false){
					float p2x = glyphOutline.getXCoords()[cs - 1];
					float p2y = glyphOutline.getYCoords()[cs - 1];
					float p4x = glyphOutline.getXCoords()[startPt];
					float p4y = glyphOutline.getYCoords()[startPt];

					float p5x = (float) ((glyphOutline.getXCoords()[cs - 2] + p2x) / 2.0);
					float p5y = (float) ((glyphOutline.getYCoords()[cs - 2] + p2y) / 2.0);
					currentPath.curveTo(p5x, p5y, p2x, p2y, p4x, p4y);
				}else if(glyphOutline.getXCoords()[cs - 1] != glyphOutline.getXCoords()[startPt] || glyphOutline.getYCoords()[cs - 1] != glyphOutline.getYCoords()[startPt] ){
					currentPath.closePath();
				}
			}



			glyphSetEntry.setShape(currentPath);

		} else {

			// The header is read again from the glyph start, so its 10 bytes are skipped to reach
			// the first component record.
			glyphSetEntry.setComposite(true);
			long glyphOffset = glyphSetEntry.getOffset();

			stream.seek(glyphDataOffset + glyphOffset);

			//Skip 10 bytes, as the glyph header
			int skipValue = 10;
			stream.readBytes(skipValue);

			compositePath = new GlyphPathData();

			// Bit numbers within the component flag word, tested with flagBit.
			final int ARG_1_AND_2_ARE_WORDS = 0;//16 bit arguments
			final int ARGS_ARE_XY_VALUES = 1;//as opposed to point numbers.
			final int WE_HAVE_A_SCALE = 3;
			final int WE_HAVE_AN_X_AND_Y_SCALE = 6;
			final int WE_HAVE_A_TWO_BY_TWO = 7;
			final int MORE_COMPONENTS = 5;

			int currentComponent = 0;

			Boolean hasMoreComponents = true;

			compositePath.setPath(new GeneralPath());
			// The more-components bit is taken from each record before anything else is decided,
			// so a skipped component still ends the loop when it is the last one.
			while (hasMoreComponents) {//Loop for reading all components from the glyph data.

				currentComponent++;
				int flags = stream.readUnsignedShort();
				hasMoreComponents = flagBit(flags, MORE_COMPONENTS);

				int glyphIndex = stream.readUnsignedShort();



				int arg1 = 0;
				int arg2 = 0;

				// Arguments are either two signed 16-bit words or two single bytes, chosen by bit
				// 0.
				if (flagBit(flags, ARG_1_AND_2_ARE_WORDS)) {//Arguments are words.
					arg1 = stream.readShort();
					arg2 = stream.readShort();
				} else {//Arguments are bytes.
					arg1 = stream.readByte();
					arg2 = stream.readByte();
				}

				//Read in transformation.
				//Now read in optional scale and offset.
				/**************************TRANSFORM MATRIX**************************
				 *
				 *                           | a  c  e |
				 *                           | b  d  f | - SPEC
				 *                           | 0  0  1 |
				 *
				 *                           | ScaleX ShearX   X |
				 *                           | ShearY ScaleY   Y | - SPEC CLARIFICATION
				 *                           |     0      0    1 |
				 * *****************************************************************/
				float a, b, c, d, e, f;
				// Only one of the three scale forms is used, tested in this order; with none set,
				// the component keeps its size and orientation.
				if (flagBit(flags, WE_HAVE_A_SCALE)) {
					a = d = fromF2Dot14(stream.readShort());
					b = c = 0.0f;
				} else if (flagBit(flags, WE_HAVE_AN_X_AND_Y_SCALE)) {
					a = fromF2Dot14(stream.readShort());//Size of X_Scale.
					d = fromF2Dot14(stream.readShort());//Size of Y_Scale.
					b = c = 0.0f;
				} else if (flagBit(flags, WE_HAVE_A_TWO_BY_TWO)) {

					a = fromF2Dot14(stream.readShort());
					b = fromF2Dot14(stream.readShort());
					c = fromF2Dot14(stream.readShort());
					d = fromF2Dot14(stream.readShort());

				} else {
					// No scale factor.
					a = d = 1.0f;
					b = c = 0.0f;
				}



				// m_0 and m_1 scale the x and y offsets by the larger magnitude of each matrix
				// pair, doubled when the two magnitudes are within the small tolerance: the
				// identity keeps 1, since |1 - 0| exceeds it, while a = b = 0.5 gives 0.5 doubled
				// to 1.0.
				float m_0 = Math.max(Math.abs(a), Math.abs(b));
				float m_1 = Math.max(Math.abs(c), Math.abs(d));

				if (Math.abs(Math.abs(a) - Math.abs(b)) <= 0.0005035400390625000) {
					m_0 = 2 * m_0;

				}
				if (Math.abs(Math.abs(c) - Math.abs(d)) <= 0.0005035400390625000) {
					m_1 = 2 * m_1;

				}

				// Offsets apply only when ARGS_ARE_XY_VALUES is set; otherwise the component is
				// placed with no offset.
				if (flagBit(flags, ARGS_ARE_XY_VALUES)) {
					e = m_0 * arg1;
					f = m_1 * arg2;
				} else {
					e = f = 0.0f;
				}


				if (glyphIndex == glyphID || composingGlyphs.contains(glyphIndex)) {
					//A component that refers back to a glyph being composed has no outline of its own.
					continue;
				}

				GeneralPath path2 = new GeneralPath();
				// Position just after this component's record, restored once the recursive decode
				// has moved the stream.
				long pos = stream.getFilePointer();

				GlyphEntry glyphOutine = new GlyphEntry();
				pendingX = pendingX + (int) e;//Cumulate the transformed values.
				pendingY += (int) f;

				// The parent id is registered only for the recursive call, so a component pointing
				// back to any glyph being composed is skipped instead of recursing without end, as
				// when A uses B and B uses A.
				composingGlyphs.add(glyphID);
				try {
					glyphOutine = getShapeForGlyphIndex(glyphIndex, fontSize, dpi);
				} finally {
					composingGlyphs.remove(glyphID);
				}


				path2 = glyphOutine.getShape();

				// Offsets become pixels the same way as points: 100 font units at factor 16 and
				// 2048 units per em give 0.78125, negated for y.
				float pathOffsetX = pendingX * factor / headTable.getUnitsPerEm();
				float pathOffsetY = -(pendingY * factor / headTable.getUnitsPerEm());

				// AffineTransform takes m00, m10, m01, m11, m02, m12, so x' = a*x + b*y +
				// pathOffsetX and y' = c*x + d*y + pathOffsetY.
				AffineTransform transform = new AffineTransform(a, c, b, d, pathOffsetX, pathOffsetY);

				// The component path is already scaled and flipped, so this matrix acts in pixel
				// space.
				path2.transform(transform);
				pendingX = 0;
				pendingY = 0;

				// Appending with connect false keeps each component's contours separate within the
				// one path.
				path.getPath().append(path2, false);

				// Puts the stream back at pos so the next component record is read from the right
				// place.
				stream.seek(glyphDataOffset + glyphOffset);
				stream.setFilePointer(pos);

			}

			glyphSetEntry.setShape(path.getPath());

		}

		return glyphSetEntry;
	}

	/**
	 * Returns the header entry read by readGlyphs, or null for an id it never stored; no outline
	 * is decoded here.
	 */
	public GlyphEntry getGlyphInfo(int glyphID) {

		GlyphEntry entry;
		entry = glyphEntries.get(glyphID);

		if (entry != null) {
			return entry;
		} else {
			return null;
		}
	}

	/**
	 * Returns the value of the first pair, in kerningPairs order, whose left and right glyph
	 * indices equal the two arguments, so callers must pass glyph ids; the value is in font units
	 * and 0 when no pair matches.
	 */
	public int getKern(int charCode1, int charCode2) {

		int value;

		for (KerningPair pair : kerningPairs) {

			if (pair != null) {

				if (pair.getLeftGlyphIndex() == charCode1 && pair.getRightGlyphIndex() == charCode2) {

					value = pair.getKernValue();
					return value;
				}
			}
		}
		return 0;
	}

	/**
	 * Scans glyph ids in ascending order and returns the first whose name matches exactly; 0 when
	 * none does, which a caller cannot tell apart from a match on glyph 0.
	 */
	public int getGlyphID(String glyphName) {


		for (Map.Entry<Integer, GlyphEntry> entry : glyphEntries.entrySet()) {

			GlyphEntry entryValue = entry.getValue();


			if (entryValue.getName().equals(glyphName)) {

				return entry.getKey();
			}
		}
		return 0;
	}

	/**
	 * Looks only in subtables whose encoding is the requested constant, in cmap order, and the
	 * first one containing the code wins; unmapped codes give 0.
	 */
	public int getGlyphID(int charCode, EncodingType encoding) throws XFEException {

		if (encoding == EncodingType.None) {
			encoding = getSupportedEncodings().get(0);
		}

		if (cmapTable != null) {

			for (CmapEncodingTable subtable : cmapTable.getEncodingTables()) {

				if (subtable != null && subtable.getEncoding() == encoding) {

					if (subtable.getCharacterCodeToGlyphId().containsKey(charCode)) {
						return subtable.getCharacterCodeToGlyphId().get(charCode);
					}

					//Symbol fonts map single byte codes into the 0xF000 range.
					if (encoding == EncodingType.Microsoft_Symbol && charCode >= 0 && charCode <= 255) {
						charCode += 61440;
						if (subtable.getCharacterCodeToGlyphId().containsKey(charCode)) {
							return subtable.getCharacterCodeToGlyphId().get(charCode);
						}
					}
				}
			}
		}
		return 0;
	}

	/**
	 * Returns null for an id readGlyphs never stored.
	 */
	public String getGlyphName(int glyphID) {

		GlyphEntry entry;
		entry = glyphEntries.get(glyphID);
		if (entry != null) {
			return entry.getName();
		} else {
			return null;
		}
	}

	/**
	 * Returns the first record in table order with platform 0 or 3 and name ID 3, whatever its
	 * language; the name getters below use the same rule with their own name ID and return null
	 * without a name table or a matching record.
	 */
	public String getUniqueFontIdentifier() {

		if (nameTable != null) {

			for (NameRecord record : nameTable.getNameRecords()) {

				if (record != null) {

					if (record.platformID == 0 || record.platformID == 3) {

						if (record.nameID == 3) {
							return record.getData();
						}
					}
				}
			}
		}
		return null;
	}

	public String getFontFamilyName() {
		if (nameTable != null) {

			for (NameRecord record : nameTable.getNameRecords()) {

				if (record != null) {

					if (record.platformID == 0 || record.platformID == 3) {

						if (record.nameID == 1) {
							return record.getData();
						}
					}
				}
			}
		}
		return null;
	}

	public String getFontSubFamilyName() {
		if (nameTable != null) {

			for (NameRecord record : nameTable.getNameRecords()) {

				if (record != null) {

					if (record.platformID == 0 || record.platformID == 3) {

						if (record.nameID == 2) {
							return record.getData();
						}
					}
				}
			}
		}
		return null;
	}

	public String getFullFontName() {
		if (nameTable != null) {

			for (NameRecord record : nameTable.getNameRecords()) {

				if (record != null) {

					if (record.getPlatformID() == 0 || record.getPlatformID() == 3) {

						if (record.getNameID() == 4) {
							return record.getData();
						}
					}
				}
			}
		}
		return null;
	}

	/**
	 * Same search with name ID 5, written with an explicit Iterator over the records.
	 */
	public String getVersion() {
		if (nameTable != null) {
			Iterator iterator = nameTable.getNameRecords().iterator();
			while (iterator.hasNext()) {
				NameRecord record = (NameRecord) iterator.next();
				if (record != null) {
					if (record.getPlatformID() == 0 || record.getPlatformID() == 3) {
						if (record.nameID == 5) {
							return record.getData();
						}
					}
				}
			}
		}
		return null;
	}

	public String getPostscriptName() {
		if (nameTable != null) {

			for (NameRecord record : nameTable.getNameRecords()) {

				if (record != null) {

					if (record.getPlatformID() == 0 || record.getPlatformID() == 3) {

						if (record.nameID == 6) {
							return record.getData();
						}
					}
				}
			}
		}
		return null;
	}

	public String getManufacturer() {
		if (nameTable != null) {

			for (NameRecord record : nameTable.getNameRecords()) {

				if (record != null) {

					if (record.getPlatformID() == 0 || record.getPlatformID() == 3) {

						if (record.nameID == 8) {
							return record.getData();
						}
					}
				}
			}
		}
		return null;
	}

	public String getTrademark() {
		if (nameTable != null) {

			for (NameRecord record : nameTable.getNameRecords()) {

				if (record != null) {

					if (record.getPlatformID() == 0 || record.getPlatformID() == 3) {

						if (record.nameID == 7) {
							return record.getData();
						}
					}
				}
			}
		}
		return null;
	}

	public String getDesigner() {
		if (nameTable != null) {

			for (NameRecord record : nameTable.getNameRecords()) {

				if (record != null) {

					if (record.getPlatformID() == 0 || record.getPlatformID() == 3) {

						if (record.nameID == 9) {
							return record.getData();
						}
					}
				}
			}
		}
		return null;
	}

	public String getVendorURL() {
		if (nameTable != null) {

			for (NameRecord record : nameTable.getNameRecords()) {

				if (record != null) {

					if (record.getPlatformID() == 0 || record.getPlatformID() == 3) {

						if (record.nameID == 11) {
							return record.getData();
						}
					}
				}
			}
		}
		return null;
	}

	public String getDesignerURL() {
		if (nameTable != null) {

			for (NameRecord record : nameTable.getNameRecords()) {

				if (record != null) {

					if (record.getPlatformID() == 0 || record.getPlatformID() == 3) {

						if (record.nameID == 12) {
							return record.getData();
						}
					}
				}
			}
		}
		return null;
	}

	public String getLicenseDescription() {
		if (nameTable != null) {

			for (NameRecord record : nameTable.getNameRecords()) {

				if (record != null) {

					if (record.getPlatformID() == 0 || record.getPlatformID() == 3) {

						if (record.nameID == 13) {
							return record.getData();
						}
					}
				}
			}
		}
		return null;
	}

	public String getLicenseInfoURL() {
		if (nameTable != null) {

			for (NameRecord record : nameTable.getNameRecords()) {

				if (record != null) {

					if (record.getPlatformID() == 0 || record.getPlatformID() == 3) {

						if (record.nameID == 14) {
							return record.getData();
						}
					}
				}
			}
		}
		return null;
	}

	public String getPreferredFamily() {
		if (nameTable != null) {

			for (NameRecord record : nameTable.getNameRecords()) {

				if (record != null) {

					if (record.getPlatformID() == 0 || record.getPlatformID() == 3) {

						if (record.nameID == 16) {
							return record.getData();
						}
					}
				}
			}
		}
		return null;
	}

	public String getPreferredSubFamily() {
		if (nameTable != null) {

			for (NameRecord record : nameTable.getNameRecords()) {

				if (record != null) {

					if (record.getPlatformID() == 0 || record.getPlatformID() == 3) {

						if (record.nameID == 17) {
							return record.getData();
						}
					}
				}
			}
		}
		return null;
	}

	public String getCompatibleFullName() {
		if (nameTable != null) {

			for (NameRecord record : nameTable.getNameRecords()) {

				if (record != null) {

					if (record.getPlatformID() == 0 || record.getPlatformID() == 3) {

						if (record.nameID == 18) {
							return record.getData();
						}
					}
				}
			}
		}
		return null;
	}

	public String getSampleText() {
		if (nameTable != null) {

			for (NameRecord record : nameTable.getNameRecords()) {

				if (record != null) {

					if (record.getPlatformID() == 0 || record.getPlatformID() == 3) {

						if (record.nameID == 19) {
							return record.getData();
						}
					}
				}
			}
		}
		return null;
	}

	public String getDescription() {
		if (nameTable != null) {

			for (NameRecord record : nameTable.getNameRecords()) {

				if (record != null) {

					if (record.getPlatformID() == 0 || record.getPlatformID() == 3) {

						if (record.nameID == 10) {
							return record.getData();
						}
					}
				}
			}
		}
		return null;
	}

	public String getCopyrightNotice() {
		if (nameTable != null) {

			for (NameRecord record : nameTable.getNameRecords()) {

				if (record != null) {

					if (record.platformID == 0 || record.platformID == 3) {

						if (record.nameID == 0) {
							return record.getData();
						}
					}
				}
			}
		}
		return null;
	}

	/**
	 * Returns 0 without a head table; callers that divide by it then get infinite or NaN float
	 * results.
	 */
	public int getUnits_per_em() {

		if (headTable != null) {
			return headTable.getUnitsPerEm();
		} else {
			return 0;
		}
	}

	/**
	 * Returns 0 without maxp, in which case isInSecondHalf is false for every id.
	 */
	public int getNumberOfGlyphs() {

		if (maxProfile != null) {
			return maxProfile.getNumOfGlyphs();
		} else {
			return 0;
		}

	}


	/**
	 * Font-wide bounds from head in font units, ordered xMin, yMin, xMax, yMax; all zeros without
	 * a head table.
	 */
	public int[] getBBox() {

		int[] BBox = new int[4];

		if (headTable != null) {

			BBox[0] = headTable.getxMin();
			BBox[1] = headTable.getyMin();
			BBox[2] = headTable.getxMax();
			BBox[3] = headTable.getyMax();

		} else {

			BBox = new int[]{0, 0, 0, 0};
		}

		return BBox;
	}

	public short getBBox_xMax() {

		if (headTable != null) {
			return headTable.getxMax();
		} else {
			return 0;
		}
	}

	public short getBBox_yMax() {

		if (headTable != null) {
			return headTable.getyMax();
		} else {
			return 0;
		}
	}

	public short getBBox_xMin() {

		if (headTable != null) {
			return headTable.getxMin();
		} else {
			return 0;
		}
	}

	public short getBBox_yMin() {

		if (headTable != null) {
			return headTable.getyMin();
		} else {
			return 0;
		}
	}

	public short getStrikeoutPosition() {

		if (os2 != null) {
			return os2.getStrikeoutPosition();
		} else {
			return 0;
		}
	}

	public short getSuperscriptYSize() {
		if (os2 != null) {
			return os2.getSuperscriptYSize();
		} else {
			return 0;
		}
	}

	public short getSuperscriptXSize() {
		if (os2 != null) {
			return os2.getSuperscriptXSize();
		} else {
			return 0;
		}
	}

	public short getSuperscriptYOffset() {
		if (os2 != null) {
			return os2.getSuperscriptYOffset();
		} else {
			return 0;
		}
	}

	public short getSuperscriptXOffset() {
		if (os2 != null) {
			return os2.getSuperscriptXOffset();
		} else {
			return 0;
		}
	}

	public int getLastCharIndex() {
		if (os2 != null) {
			return os2.getLastCharIndex();
		} else {
			return 0;
		}
	}


	public short getUnderlinePosition() {
		if (postTable != null) {
			return postTable.getUnderlinePosition();
		} else {
			return 0;
		}

	}

	public short getUnderlineThickness() {
		if (postTable != null) {
			return postTable.getUnderlineThickness();
		} else {
			return 0;
		}

	}

	public int getFirstCharIndex() {
		if (os2 != null) {
			return os2.getFirstCharIndex();
		} else {
			return 0;
		}
	}

	/**
	 * Unlike the neighbouring getters, this and the next two read os2 without a null check, so
	 * they need an OS/2 table to have been parsed.
	 */
	public int getTypoAscender() {
		return os2.getTypoAscender();
	}

	public int getTypoDescender() {
		return os2.getTypoDescender();
	}

	public int getTypoLineGap() {
		return os2.getTypoLineGap();
	}

	public short getSubscriptXSize() {

		if (os2 != null) {
			return os2.getSubscriptXSize();
		} else {
			return 0;
		}
	}

	public short getSubscriptYSize() {

		if (os2 != null) {
			return os2.getSubscriptYSize();
		} else {
			return 0;
		}
	}

	public short getSubscriptXOffset() {
		if (os2 != null) {
			return os2.getSubscriptXOffset();
		} else {
			return 0;
		}
	}

	public short getSubscriptYOffset() {
		if (os2 != null) {
			return os2.getSubscriptYOffset();
		} else {
			return 0;
		}
	}

	public short getStrikeoutSize() {
		if (os2 != null) {
			return os2.getStrikeoutSize();
		} else {
			return 0;
		}
	}

	public short getType() {
		if (os2 != null) {
			return os2.getType();
		} else {
			return 0;
		}

	}

	public short getAvgCharWidth() {
		if (os2 != null) {
			return os2.getAvgCharWidth();
		} else {
			return 0;
		}
	}

	public int getWeightClass() {
		if (os2 != null) {
			return os2.getWeightClass();
		} else {
			return 0;
		}
	}

	public int getWidthClass() {
		if (os2 != null) {
			return os2.getWidthClass();
		} else {
			return 0;
		}
	}

	public int getWinAscent() {
		if (os2 != null) {
			return os2.getWinAscent();
		} else {
			return 0;
		}
	}

	public int getWinDescent() {
		if (os2 != null) {
			return os2.getWinDescent();
		} else {
			return 0;
		}
	}

	/**
	 * Ascent and descent come from the horizontal header, not from OS/2.
	 */
	public int getAscent() {
		return getHorizontalAscent();
	}

	public int getDescent() {
		return getHorizontalDescent();
	}

	public short getXMaxExtent() {
		if (horizontalHeader != null) {
			return horizontalHeader.getxMaxExtent();
		} else {
			return 0;
		}
	}

	public short getAdvanceWidthMax() {
		if (horizontalHeader != null) {
			return horizontalHeader.getAdvanceWidthMax();
		} else {
			return 0;
		}
	}

	public short getAdvanceHeightMax() {
		if (verticalHeader != null) {
			return verticalHeader.getAdvanceHeightMax();
		} else {
			return 0;
		}
	}

	public short getHorizontalAscent() {
		if (horizontalHeader != null) {
			return horizontalHeader.getAscender();
		} else {
			return 0;
		}
	}

	public short getHorizontalDescent() {
		if (horizontalHeader != null) {
			return horizontalHeader.getDescender();
		} else {
			return 0;
		}
	}

	public short getHorizontalLineGap() {
		if (horizontalHeader != null) {
			return horizontalHeader.getLineGap();
		} else {
			return 0;
		}
	}

	public short getMinLeftSideBearing() {
		if (horizontalHeader != null) {
			return horizontalHeader.getMinLeftSideBearing();
		} else {
			return 0;
		}
	}

	public short getMinRightSideBearing() {
		if (horizontalHeader != null) {
			return horizontalHeader.getMinRightSideBearing();
		} else {
			return 0;
		}
	}

	public short getHorizontalCaretSlopeRise() {
		if (horizontalHeader != null) {
			return horizontalHeader.getCaretSlopeRise();
		} else {
			return 0;
		}
	}

	public short getHorizontalCaretSlopeRun() {
		return horizontalHeader != null ? horizontalHeader.getCaretSlopeRun() : 0;
	}

	public short getVerticalAscent() {
		if (verticalHeader != null) {
			return verticalHeader.getAscent();
		} else {
			return 0;
		}
	}

	public short getVerticalDescent() {
		if (verticalHeader != null) {
			return verticalHeader.getDescent();
		} else {
			return 0;
		}
	}

	public short getVerticalLineGap() {
		if (verticalHeader != null) {
			return verticalHeader.getLineGap();
		} else {
			return 0;
		}
	}

	public short getVerticalCaretSlopeRise() {
		if (verticalHeader != null) {
			return verticalHeader.caretSlopeRise;
		} else {
			return 0;
		}
	}

	public short getVerticalCaretSlopeRun() {
		if (verticalHeader != null) {
			return verticalHeader.getCaretSlopeRun();
		} else {
			return 0;
		}
	}

	public short getVerticalCaretOffset() {
		if (verticalHeader != null) {
			return verticalHeader.caretOffset;
		} else {
			return 0;
		}
	}

	public short getMinTopSideBearing() {
		if (verticalHeader != null) {
			return verticalHeader.getMinTopSideBearing();
		} else {
			return 0;
		}
	}

	public short getMinBottomSideBearing() {
		if (verticalHeader != null) {
			return verticalHeader.getMinBottomSideBearing();
		} else {
			return 0;
		}
	}

	public short getYMaxExtent() {
		if (verticalHeader != null) {
			return verticalHeader.getYMaxExtent();
		} else {
			return 0;
		}
	}

	public long getMinMemType1() {
		if (postTable != null) {
			return postTable.getMinMemType1();
		} else {
			return 0L;
		}
	}

	public long getMaxMemType1() {
		if (postTable != null) {
			return postTable.getMaxMemType1();
		} else {
			return 0L;
		}
	}

	public long getMinMemType42() {
		if (postTable != null) {
			return postTable.getMinMemType42();
		} else {
			return 0L;
		}
	}

	public long getMaxMemType42() {
		if (postTable != null) {
			return postTable.getMaxMemType42();
		} else {
			return 0L;
		}
	}

	public long getFixedPitch() {
		if (postTable != null) {
			return postTable.getFixedPitch();
		} else {
			return 0L;
		}
	}

	public FontType getFontType() {
		return typeOfFont;
	}

	/**
	 * The angle comes from the post header words combined the same way as the version fields.
	 */
	public double getItalicAngle() {
		if (postTable != null) {
			return postTable.getItalicAngle();
		} else {
			return 0.0;
		}
	}

	public int getMaxPoints() {
		if (maxProfile != null) {
			return maxProfile.getMaxPoints();
		} else {
			return 0;
		}
	}

	public int getMaxContours() {
		if (maxProfile != null) {
			return maxProfile.getMaxContours();
		} else {
			return 0;
		}
	}

	public int getMaxCompositePoints() {
		if (maxProfile != null) {
			return maxProfile.getMaxCompositePoints();
		} else {
			return 0;
		}
	}

	public int getMaxCompositeContours() {
		if (maxProfile != null) {
			return maxProfile.getMaxCompositeContours();
		} else {
			return 0;
		}
	}

	public int getMaxZones() {
		if (maxProfile != null) {
			return maxProfile.getMaxZones();
		} else {
			return 0;
		}
	}

	public int getMaxTwilightPoints() {
		if (maxProfile != null) {
			return maxProfile.getMaxTwilightPoints();
		} else {
			return 0;
		}
	}

	public int getMaxStorage() {
		if (maxProfile != null) {
			return maxProfile.getMaxStorage();
		} else {
			return 0;
		}
	}

	public int getMaxFunctionDefs() {
		if (maxProfile != null) {
			return maxProfile.getMaxFunctionDefs();
		} else {
			return 0;
		}
	}

	public int getMaxInstructionDefs() {
		if (maxProfile != null) {
			return maxProfile.getMaxInstructionDefs();
		} else {
			return 0;
		}
	}

	public int getMaxStackElements() {
		if (maxProfile != null) {
			return maxProfile.getMaxStackElements();
		} else {
			return 0;
		}
	}

	public int getMaxSizeOfInstructions() {
		if (maxProfile != null) {
			return maxProfile.getMaxSizeOfInstructions();
		} else {
			return 0;
		}
	}

	public int getMaxComponentElements() {
		if (maxProfile != null) {
			return maxProfile.getMaxComponentElements();
		} else {
			return 0;
		}
	}

	public int getMaxComponentDepth() {
		if (maxProfile != null) {
			return maxProfile.getMaxComponentDepth();
		} else {
			return 0;
		}
	}

	/**
	 * Returns tags in table directory order; it needs offsetTable from check and throws
	 * NullPointerException after close.
	 */
	public String[] getAvailableTables() {

		int count = offsetTable.getTableEntries().size();
		String[] arrTables = new String[count];
		for (int i = 0; i < count; i++) {
			TableRecord record = new TableRecord();
			record = offsetTable.getTableEntries().get(i);
			arrTables[i] = record.getTag();
		}
		return arrTables;
	}

	/**
	 * numTables from the header, which is also how many directory entries check read.
	 */
	public int getTableCount() {
		return offsetTable.getNumTables();
	}

	/**
	 * Loads a class by name, keeps its declared methods whose names start with a fixed prefix,
	 * sorts them by name and stores them in sortedMethods and propertyMethods, returning how many
	 * there are. Sorting gives stable indices for getPropertyInfo, since getDeclaredMethods
	 * returns methods in no particular order. Lookup failures become XFEException.
	 */
	public int getPropertyCount() throws XFEException {

		List<Method> list = new ArrayList<Method>();
		try {

			propertyMethods = Class.forName("").getDeclaredMethods();

		} catch (SecurityException ex) {
			throw new XFEException(ExceptionMessages.getString(""));
		} catch (ClassNotFoundException ex) {
			throw new XFEException(ExceptionMessages.getString(""));
		}

		List<Method> allMethods = new ArrayList<Method>();
		List<Method> propertyList = new ArrayList<Method>();

		allMethods.addAll(Arrays.asList(propertyMethods));

		for (int cntr1 = 0; cntr1 < allMethods.size(); cntr1++) {

			if (allMethods.get(cntr1).getName().startsWith("")) {
				propertyList.add(allMethods.get(cntr1));
			}
		}

		//Sort it
		Collections.sort(propertyList, new Comparator<Method>() {
			public int compare(Method first, Method second) {
				return first.getName().compareTo(second.getName());
			}
		});

		sortedMethods = new Method[propertyList.size()];

		for(int cntr = 0; cntr < sortedMethods.length; cntr++){
			sortedMethods[cntr] = propertyList.get(cntr);
		}

		propertyMethods = null;

		propertyMethods = new Method[propertyList.size()];

		for (int i = 0; i < propertyList.size(); i++) {

			propertyMethods[i] = propertyList.get(i);
		}

		return propertyMethods.length;
	}

	/**
	 * Invokes the indexed method on this instance with no arguments and wraps its result with a
	 * label and a description looked up by the method name. The method must take no parameters and
	 * belong to a class this object is an instance of, or invoke raises IllegalArgumentException,
	 * reported as XFEException; an index outside the list throws ArrayIndexOutOfBoundsException.
	 */
	public FontPropertyInfo getPropertyInfo(int index) throws XFEException {

		if (propertyMethods == null) {
			getPropertyCount();
		}

		Method method = propertyMethods[index];

		try {
			FontPropertyInfo info = new FontPropertyInfo(ResourceStrings.getString(method.getName().trim()), method.getReturnType(), method.invoke(this, null), MessageBundle.getString(method.getName().trim()));
			return info;
		} catch (IllegalArgumentException ex) {
			throw new XFEException(ExceptionMessages.getString(""));
		} catch (IllegalAccessException ex) {
			throw new XFEException(ExceptionMessages.getString(""));
		} catch (InvocationTargetException ex) {
			throw new XFEException(ExceptionMessages.getString(""));
		}
	}

	/**
	 * Every setter from here on throws XFEException, so properties read from the font file cannot
	 * be changed through this class.
	 */
	public void setVersion(String version) throws XFEException {
		throw new XFEException(ExceptionMessages.getString(""));
	}

	public void setFontFamilyName(String fontFamilyName) throws XFEException {
		throw new XFEException(ExceptionMessages.getString(""));
	}

	public void setFontSubFamilyName(String fontSubFamilyName) throws XFEException {
		throw new XFEException(ExceptionMessages.getString(""));
	}

	public void setFullFontName(String fullFontName) throws XFEException {
		throw new XFEException(ExceptionMessages.getString(""));
	}

	public void setUniqueFontIdentifier(String uniqueFontIdentifier) throws XFEException {
		throw new XFEException(ExceptionMessages.getString(""));
	}

	public void setItalicAngle(double italicAngle) throws XFEException {
		throw new XFEException(ExceptionMessages.getString(""));
	}

	public void setAvgCharWidth(short avgCharWidth) throws XFEException {
		throw new XFEException(ExceptionMessages.getString(""));
	}

	public void setWeightClass(int weightClass) throws XFEException {
		throw new XFEException(ExceptionMessages.getString(""));
	}

	public void setWidthClass(int widthClass) throws XFEException {
		throw new XFEException(ExceptionMessages.getString(""));
	}

	public void setType(short type) throws XFEException {
		throw new XFEException(ExceptionMessages.getString(""));
	}

	public void setSuperscriptXSize(short superscriptXSize) throws XFEException {
		throw new XFEException(ExceptionMessages.getString(""));
	}

	public void setSuperscriptYOffset(short superscriptYOffset) throws XFEException {
		throw new XFEException(ExceptionMessages.getString(""));
	}

	public void setSuperscriptXOffset(short superscriptXOffset) throws XFEException {
		throw new XFEException(ExceptionMessages.getString(""));
	}

	public void setLastCharIndex(int lastCharIndex) throws XFEException {
		throw new XFEException(ExceptionMessages.getString(""));
	}

	public void setStrikeoutSize(short strikeoutSize) throws XFEException {
		throw new XFEException(ExceptionMessages.getString(""));
	}

	public void setStrikeoutPosition(short strikeoutPosition) throws XFEException {
		throw new XFEException(ExceptionMessages.getString(""));
	}

	public void setFirstCharIndex(int firstCharIndex) throws XFEException {
		throw new XFEException(ExceptionMessages.getString(""));
	}

	public void setTypoAscender(int typoAscender) throws XFEException {
		throw new XFEException(ExceptionMessages.getString(""));
	}

	public void setTypoDescender(int typoDescender) throws XFEException {
		throw new XFEException(ExceptionMessages.getString(""));
	}

	public void setTypoLineGap(int typoLineGap) throws XFEException {
		throw new XFEException(ExceptionMessages.getString(""));
	}

	public void setWinAscent(int winAscent) throws XFEException {
		throw new XFEException(ExceptionMessages.getString(""));
	}

	public void setWinDescent(int winDescent) throws XFEException {
		throw new XFEException(ExceptionMessages.getString(""));
	}

	public void setBBox(int[] bBox) throws XFEException {
		throw new XFEException(ExceptionMessages.getString(""));
	}

	public void setBBox_xMax(short bBox_xMax) throws XFEException {
		throw new XFEException(ExceptionMessages.getString(""));
	}

	public void setBBox_yMax(short bBox_yMax) throws XFEException {
		throw new XFEException(ExceptionMessages.getString(""));
	}

	public void setBBox_xMin(short bBox_xMin) throws XFEException {
		throw new XFEException(ExceptionMessages.getString(""));
	}

	public void setBBox_yMin(short bBox_yMin) throws XFEException {
		throw new XFEException(ExceptionMessages.getString(""));
	}

	public void setUnderlinePosition(short underlinePosition) throws XFEException {
		throw new XFEException(ExceptionMessages.getString(""));
	}

	public void setUnderlineThickness(short underlineThickness) throws XFEException {
		throw new XFEException(ExceptionMessages.getString(""));
	}

	/**
	 * Declares a short result but throws like the other setters.
	 */
	public short setSuperscriptYSize(short superscriptYSize) throws XFEException {
		throw new XFEException(ExceptionMessages.getString(""));
	}

	public void setSubscriptXSize(short subscriptXSize) throws XFEException {
		throw new XFEException(ExceptionMessages.getString(""));
	}

	public void setSubscriptYSize(short subscriptYSize) throws XFEException {
		throw new XFEException(ExceptionMessages.getString(""));
	}

	public void setSubscriptXOffset(short subscriptXOffset) throws XFEException {
		throw new XFEException(ExceptionMessages.getString(""));
	}

	public void setSubscriptYOffset(short subscriptYOffset) throws XFEException{
		throw new XFEException(ExceptionMessages.getString(""));
	}

	public void setSampleText(String sampleText) throws XFEException {
		throw new XFEException(ExceptionMessages.getString(""));
	}

	public void setCopyrightNotice(String copyRight) throws XFEException{
		throw new XFEException(ExceptionMessages.getString(""));
	}

	public void setManufacturer(String manufacturer) throws XFEException{
		throw new XFEException(ExceptionMessages.getString(""));
	}

	public void setTrademark(String trademark) throws XFEException{
		throw new XFEException(ExceptionMessages.getString(""));
	}

	public void setDesigner(String designer) throws XFEException{
		throw new XFEException(ExceptionMessages.getString(""));
	}

	public void setDescription(String description) throws XFEException{
		throw new XFEException(ExceptionMessages.getString(""));
	}

	public void setVendorURL(String vendorURL) throws XFEException{
		throw new XFEException(ExceptionMessages.getString(""));
	}

	public void setDesignerURL(String designerURL) throws XFEException{
		throw new XFEException(ExceptionMessages.getString(""));
	}

	public void setLicenseDescription(String licenseDescription) throws XFEException{
		throw new XFEException(ExceptionMessages.getString(""));
	}

	public void setLicenseInfoURL(String licenseInfoURL) throws XFEException{
		throw new XFEException(ExceptionMessages.getString(""));
	}

	public void setPreferredFamily(String preferredFamily) throws XFEException{
		throw new XFEException(ExceptionMessages.getString(""));
	}

	public void setPreferredSubFamily(String preferredSubFamily) throws XFEException{
		throw new XFEException(ExceptionMessages.getString(""));
	}

	public void setCompatibleFullName(String compatibleFullName) throws XFEException{
		throw new XFEException(ExceptionMessages.getString(""));
	}

	public void setPostscriptName(String postscriptName) throws XFEException {
		throw new XFEException(ExceptionMessages.getString(""));
	}

	public void setFontType(FontType typeOfFont) throws XFEException{
		throw new XFEException(ExceptionMessages.getString(""));
	}

	public void setNumberOfGlyphs(int NumberOfGlyphs) throws XFEException{
		throw new XFEException(ExceptionMessages.getString(""));
	}

	public void setAvailableTables(String[] tables) throws XFEException {
		throw new XFEException(ExceptionMessages.getString(""));
	}

	public void setTableCount(int tableCount) throws XFEException {
		throw new XFEException(ExceptionMessages.getString(""));
	}

	public void setMaxPoints(int maxPoints) throws XFEException{
		throw new XFEException(ExceptionMessages.getString(""));
	}

	public void setMaxContours(int maxContours) throws XFEException{
		throw new XFEException(ExceptionMessages.getString(""));
	}

	public void setMaxCompositePoints(int maxCompositePoints) throws XFEException{
		throw new XFEException(ExceptionMessages.getString(""));
	}

	public void setMaxCompositeContours(int maxCompositeContours) throws XFEException{
		throw new XFEException(ExceptionMessages.getString(""));
	}

	public void setMaxZones(int maxZones) throws XFEException{
		throw new XFEException(ExceptionMessages.getString(""));
	}

	public void setMaxTwilightPoints(int maxTwilightPoints) throws XFEException{
		throw new XFEException(ExceptionMessages.getString(""));
	}

	public void setMaxStorage(int maxStorage) throws XFEException{
		throw new XFEException(ExceptionMessages.getString(""));
	}

	public void setMaxFunctionDefs(int maxFunctionDefs) throws XFEException{
		throw new XFEException(ExceptionMessages.getString(""));
	}

	public void setMaxInstructionDefs(int maxInstructionDefs) throws XFEException{
		throw new XFEException(ExceptionMessages.getString(""));
	}

	public void setMaxStackElements(int maxStackElements) throws XFEException{
		throw new XFEException(ExceptionMessages.getString(""));
	}

	public void setMaxSizeOfInstructions(int maxSizeOfInstructions) throws XFEException{
		throw new XFEException(ExceptionMessages.getString(""));
	}

	public void setMaxComponentElements(int maxComponentElements) throws XFEException{
		throw new XFEException(ExceptionMessages.getString(""));
	}

	public void setMaxComponentDepth(int maxComponentDepth) throws XFEException{
		throw new XFEException(ExceptionMessages.getString(""));
	}

	public void setXMaxExtent(short xMaxExtent) throws XFEException{
		throw new XFEException(ExceptionMessages.getString(""));
	}

	public void setAdvanceWidthMax(short advanceWidthMax) throws XFEException{
		throw new XFEException(ExceptionMessages.getString(""));
	}

	public void setAdvanceHeightMax(short advanceHeightMax) throws XFEException{
		throw new XFEException(ExceptionMessages.getString(""));
	}

	public void setHorizontalAscent(short horizontalAscent) throws XFEException{
		throw new XFEException(ExceptionMessages.getString(""));
	}

	public void setHorizontalDescent(short horizontalDescent) throws XFEException{
		throw new XFEException(ExceptionMessages.getString(""));
	}

	public void setHorizontalLineGap(short horizontalLineGap) throws XFEException{
		throw new XFEException(ExceptionMessages.getString(""));
	}

	public void setMinLeftSideBearing(short minLeftSideBearing) throws XFEException{
		throw new XFEException(ExceptionMessages.getString(""));
	}

	public void setMinRightSideBearing(short minRightSideBearing) throws XFEException{
		throw new XFEException(ExceptionMessages.getString(""));
	}

	public void setHorizontalCaretSlopeRise() throws XFEException{
		throw new XFEException(ExceptionMessages.getString(""));
	}

	public void setVerticalAscent(short verticalAscent) throws XFEException{
		throw new XFEException(ExceptionMessages.getString(""));
	}

	public void setVerticalDescent(short verticalDescent) throws XFEException{
		throw new XFEException(ExceptionMessages.getString(""));
	}

	public void setVerticalLineGap(short verticalLineGap) throws XFEException{
		throw new XFEException(ExceptionMessages.getString(""));
	}

	public void setVerticalCaretSlopeRise(short verticalCaretSlopeRise) throws XFEException{
		throw new XFEException(ExceptionMessages.getString(""));
	}

	public void setVerticalCaretSlopeRun(short verticalCaretSlopeRun) throws XFEException{
		throw new XFEException(ExceptionMessages.getString(""));
	}

	public void setVerticalCaretOffset(short verticalCaretOffset) throws XFEException{
		throw new XFEException(ExceptionMessages.getString(""));
	}

	public void setMinTopSideBearing(short minTopSideBearing) throws XFEException{
		throw new XFEException(ExceptionMessages.getString(""));
	}

	public void setMinBottomSideBearing(short minBottomSideBearing) throws XFEException{
		throw new XFEException(ExceptionMessages.getString(""));
	}

	public void setYMaxExtent(short yMaxExtent) throws XFEException{
		throw new XFEException(ExceptionMessages.getString(""));
	}

	public void setMinMemType1(long minMemType1) throws XFEException{
		throw new XFEException(ExceptionMessages.getString(""));
	}

	public void setMaxMemType1(long maxMemType1) throws XFEException{
		throw new XFEException(ExceptionMessages.getString(""));
	}

	public void setMinMemType42(long minMemType42) throws XFEException{
		throw new XFEException(ExceptionMessages.getString(""));
	}

	public void setMaxMemType42(long maxMemType42) throws XFEException{
		throw new XFEException(ExceptionMessages.getString(""));
	}

	public void setFixedPitch(long fixedPitch) throws XFEException{
		throw new XFEException(ExceptionMessages.getString(""));
	}

	/**
	 * Units per em cannot be set either; all scaling uses the value read from head.
	 */
	public void setUnits_per_em(int units_per_em) throws XFEException {
		throw new XFEException(ExceptionMessages.getString(""));

	}

	/**
	 * Checks the stream with the offset table at position 0.
	 */
	public boolean check(RandomAccessStream gtStReader) throws IOException {

		return check(gtStReader, 0L);
	}

	/**
	 * Reads the whole stream once, then reads the offset table at offset: five header words and,
	 * per table, a 16-byte record of tag, checksum, offset and length. If any of four key tags is
	 * present the font is accepted and every table is parsed right away, so this call does all
	 * parsing; an empty stream returns false with nothing read.
	 */
	public boolean check(RandomAccessStream gtStReader, long offset) throws IOException {

		this.baseOffset = offset;
		this.stream = null;

		this.stream = gtStReader;
		boolean possible = false;
		// The buffer is as large as the whole stream; filling it moves the cursor, so the seek
		// below returns to the offset table.
		byte[] cacheData = new byte[(int) this.stream.length()];

		if (cacheData != null && cacheData.length > 0) {

			this.stream.read(cacheData, 0, cacheData.length);
			this.stream.seek(baseOffset);
			offsetTable = new OffsetTable();
			float sfntMajorVersion = this.stream.readShort();
			float sfntMinorVersion = this.stream.readUnsignedShort() / 16384F;
			offsetTable.setSfntVersion(sfntMajorVersion + sfntMinorVersion);
			offsetTable.setNumTables(this.stream.readUnsignedShort());
			offsetTable.setSearchRange(this.stream.readUnsignedShort());
			offsetTable.setEntrySelector(this.stream.readUnsignedShort());
			offsetTable.setRangeShift(this.stream.readUnsignedShort());

			byte[] tagData = new byte[4];
			for (int cntr = 0; cntr < offsetTable.getNumTables(); cntr++) {

				this.stream.read(tagData, 0, tagData.length);
				// Each tag is four bytes made into a String with the platform default charset.
				String tag = new String(tagData);
				TableRecord record = new TableRecord();
				record.setTag(tag);
				record.setCheckSum(this.stream.readUnsignedInt());
				record.setOffset(this.stream.readUnsignedInt());
				record.setLength(this.stream.readUnsignedInt());
				offsetTable.getTableEntries().add(record);
			}

			List<TableRecord> records = offsetTable.getTableEntries();
			TableRecord firstKeyTable = null;

			// Each of these searches keeps the last record whose tag matches, ignoring case.
			for (TableRecord record : records) {

				if (record.getTag().equalsIgnoreCase("")) {

					firstKeyTable = record;
				}
			}

			TableRecord secondKeyTable = null;

			for (TableRecord record : records) {

				if (record.getTag().equalsIgnoreCase("")) {

					secondKeyTable = record;
				}
			}

			TableRecord thirdKeyTable = null;

			for (TableRecord record : records) {

				if (record.getTag().equalsIgnoreCase("")) {

					thirdKeyTable = record;
				}
			}

			TableRecord fourthKeyTable = null;

			for (TableRecord record : records) {

				if (record.getTag().equalsIgnoreCase("")) {

					fourthKeyTable = record;
				}

			}

			// One of the four tags is enough; typeOfFont is set before parsing, so it reads
			// TrueType even when a reader throws.
			if (firstKeyTable != null || secondKeyTable != null || thirdKeyTable != null || fourthKeyTable != null) {

				typeOfFont = FontType.TrueType;
				possible = true;
				//Parse the file.
				parseTables();
			}

		}

		return possible;

	}


	/**
	 * For each name in tableNames, in that order, every directory record with that tag, ignoring
	 * case, goes to its reader, so reading follows tableNames and not file order. The case number
	 * comes from TableTagSwitchMap.tableOrdinalMap at the tag's TableTag ordinal; a tag with no
	 * TableTag constant makes valueOf throw IllegalArgumentException out of check, and numbers
	 * outside 1 to 24 are ignored.
	 */
	private void parseTables() throws IOException {


		for (String name : tableNames) {

			for (TableRecord record : offsetTable.getTableEntries()) {

				for (TableRecord record1 : offsetTable.getTableEntries()) {
				}
				if (record != null && record.getTag().equalsIgnoreCase(name)) {

					// Masking with ~0L keeps every bit, so newOffSet is the directory offset
					// unchanged.
					long newOffSet = record.getOffset() & ~0L;

					if (baseOffset != 0) {
					}

					String tableTag = record.getTag();

					if (tableTag.equals("")) {
						tableTag = "";
					}
					if (tableTag.equals("")) {
						tableTag = "";
					}

					switch (TableTagSwitchMap.tableOrdinalMap[TableTag.valueOf(tableTag).ordinal()]) {
					case 1:
						readCmap(record.getLength(), newOffSet);
						break;
					case 2:
						readGlyphs(record.getLength(), newOffSet);
						break;
					case 3:
						readHead(record.getLength(), newOffSet);
						break;
					case 4:
						readHhea(record.getLength(), newOffSet);
						break;
					case 5:
						readHmtx(record.getLength(), newOffSet);
						break;
					case 6:
						readLoca(record.getLength(), newOffSet);
						break;
					case 7:
						readMaxProfile(record.getLength(), newOffSet);
						break;
					case 8:
						readName(record.getLength(), newOffSet);
						break;
					case 9:
						readPost(record.getLength(), newOffSet);
						break;
					case 10:
						readOS2(record.getLength(), newOffSet);
						break;
					case 11:
						readCvt(record.getLength(), newOffSet);
						break;
					case 15:
						skipFpgm(record.getLength(), newOffSet);
						break;
					case 14:
						skipEbsc(record.getLength(), newOffSet);
						break;
					case 12:
						skipEbdt(record.getLength(), newOffSet);
						break;
					case 20:
						readInstructions(record.getLength(), newOffSet);
						break;
					case 16:
						readGasp(record.getLength(), newOffSet);
						break;
					case 17:
						readHdmx(record.getLength(), newOffSet);
						break;
					case 18:
						readKern(record.getLength(), newOffSet);
						break;
					case 22:
						readVdmx(record.getLength(), newOffSet);
						break;
					case 19:
						readLtsh(record.getLength(), newOffSet);
						break;
					case 21:
						readPclt(record.getLength(), newOffSet);
						break;
					case 13:
						skipEblc(record.getLength(), newOffSet);
						break;
					case 23:
						readVhea(record.getLength(), newOffSet);
						break;
					case 24:
						readVmtx(record.getLength(), newOffSet);
						break;
					default:
						break;
					}
				}
			}
		}
	}

	/**
	 * Closes the stream and drops parsed state: tables become null and maps and lists are cleared.
	 * Afterwards most getters return 0 or null, the Typo getters and getAvailableTables throw
	 * NullPointerException, and the instance cannot parse again, since tableNames is null and the
	 * encoding maps used by readCmap and readName are empty.
	 */
	public void close() throws IOException {
		if (cache != null) {
			cache.clear();
		}
		if (sortedMethods != null) {
			sortedMethods = null;
		}
		if (rafFile != null) {
			rafFile.close();
		}
		if (dataInput != null) {
			dataInput.close();
		}
		if (stream != null) {
			stream.close();
		}
		if (tableNames != null) {
			tableNames = null;
		}
		if (offsetTable != null) {
			offsetTable = null;
		}
		if (offsetTable != null) {
			offsetTable = null;
		}
		if (cmapTable != null) {
			cmapTable = null;
		}
		if (headTable != null) {
			headTable = null;
		}
		if (horizontalHeader != null) {
			horizontalHeader = null;
		}
		if (horizontalMetrics != null) {
			horizontalMetrics = null;
		}
		if (locationTable != null) {
			locationTable = null;
		}
		if (maxProfile != null) {
			maxProfile = null;
		}
		if (nameTable != null) {
			nameTable = null;
		}
		if (postTable != null) {
			postTable = null;
		}
		if (os2 != null) {
			os2 = null;
		}
		if (controlValueTable != null) {
			controlValueTable = null;
		}
		if (glyphInstructions != null) {
			glyphInstructions = null;
		}
		if (gaspTable != null) {
			gaspTable = null;
		}
		if (hdmx != null) {
			hdmx = null;
		}
		if (kernHeader != null) {
			kernHeader = null;
		}
		if (vdmxGroup != null) {
			vdmxGroup = null;
		}
		if (ltshTable != null) {
			ltshTable = null;
		}
		if (fontClassification != null) {
			fontClassification = null;
		}
		if (verticalHeader != null) {
			verticalHeader = null;
		}
		if (vmtx != null) {
			vmtx = null;
		}
		if (glyphOutline != null) {
			glyphOutline = null;
		}
		if (compositePath != null) {
			compositePath = null;
		}
		if (typeOfFont != null) {
			typeOfFont = null;
		}
		if (propertyMethods != null) {
			propertyMethods = null;
		}
		if (glyphIdNameMap != null) {
			glyphIdNameMap.clear();
		}
		if (standardNames != null) {
			standardNames = null;
		}
		if (unicodeEncodings != null) {
			unicodeEncodings.clear();
		}
		if (macEncodings != null) {
			macEncodings.clear();
		}
		if (windowsEncodings != null) {
			windowsEncodings.clear();
		}
		if (glyphEntries != null) {
			glyphEntries.clear();
		}
		if (kerningPairs != null) {
			kerningPairs.clear();
		}
		if (supportedEncodings != null) {
			supportedEncodings.clear();
		}
	}

	public byte[] getStreamforEmbedding(boolean embeddedType, List listOfGlyphs) throws IOException, XFEException{
		return null;
	}

	public Font getJavaAWTFont(boolean registerInGraphicsEnvironment, boolean installInOSPvtFontCollection,
			boolean[] isFontInstalledInOS) throws XFEException, IOException {
		return null;
	}
}
