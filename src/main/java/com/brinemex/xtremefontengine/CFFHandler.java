/*
 * Loads the whole FontSet into memory and builds one CFFFontSet per Top DICT. Each font is built
 * in order: preset Top DICT defaults, then the parsed Top DICT entries, glyphs (charset,
 * CharStrings, encoding), and the Private DICT with local Subrs. The shared data reader and the
 * strings list must be filled before the per-font loop, because every DICT offset and SID lookup
 * below depends on them.
 */
package com.brinemex.xtremefontengine;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Reads the fonts of a CFF FontSet (Adobe Technical Note #5176): header, Name,
 * Top DICT, String and Global Subr INDEXes, then for each font its charset,
 * CharStrings, encoding, Private DICT and local Subrs. DICT entries are found
 * by operator code and stored under the operator names. A CID-keyed font
 * names its glyphs by CID and takes the Private DICT of FDArray[0].
 */
class CFFHandler {

	/**
	 * Not set in this class; CID handling applies only when this is true and the Top DICT also
	 * holds operator 12 30.
	 */
	boolean cidKeyed;
	/**
	 * Holds the FontSet from its first header byte, so DICT offsets can be used as positions
	 * directly.
	 */
	private ByteArrayReader data;
	/**
	 * Custom String INDEX entries; entry 0 answers SID 391.
	 */
	private List<String> strings = new ArrayList<String>();

	/**
	 * Reads the FontSet whose 4 header bytes were read last from the stream.
	 */
	public List<CFFFontSet> readCFFData(RandomAccessStream s) throws IOException {
		// Steps back over the header bytes already consumed so the buffer starts at offset 0.
		s.seek(s.getFilePointer() - 4);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		for (int b = s.read(); b != -1; b = s.read()) {
			bytes.write(b);
		}
		data = new ByteArrayReader(bytes.toByteArray());
		CFFHeader header = CFFParser.readHeader(data);
		data.seek(header.hdrSize);
		Index names = CFFParser.readIndexBlock(data);
		Index topDicts = CFFParser.readIndexBlock(data);
		Index stringIndex = CFFParser.readIndexBlock(data);
		Index globalSubrs = CFFParser.readIndexBlock(data);
		for (int i = 0; i < stringIndex.getCount(); i++) {
			strings.add(new String(stringIndex.getBytes(i), StandardCharsets.ISO_8859_1));
		}
		List<CFFFontSet> fonts = new ArrayList<CFFFontSet>();
		// Fonts are counted from the Top DICT INDEX; the Name INDEX is read at the same index.
		for (int i = 0; i < topDicts.getCount(); i++) {
			CFFFontSet font = new CFFFontSet();
			font.fontname = new String(names.getBytes(i), StandardCharsets.ISO_8859_1);
			font.globalSubrs = globalSubrs;
			EntryTable top = CFFParser.readDict(new ByteArrayReader(topDicts.getBytes(i)));
			// spec defaults of the entries CFFCIDFont unboxes without a null check
			font.topDict.put(name(new IntArrayKey(12, 2)), Double.valueOf(0));
			font.topDict.put(name(new IntArrayKey(12, 7)), Arrays.<Number>asList(0.001, 0.0, 0.0, 0.001, 0.0, 0.0));
			font.topDict.put(name(new IntArrayKey(5)), Arrays.<Number>asList(0, 0, 0, 0));
			// Runs after the defaults so entries present in the font replace them.
			putAll(top, font.topDict);
			readGlyphs(font, top);
			readPrivate(font, top);
			// Marks the second half of the glyph names in CharStrings order, e.g. 7 glyphs give
			// indices 3 to 6.
			if (XtremeFontEngine.isEnabled()) {
				List<String> glyphNames = new ArrayList<String>(font.charStringsDict.keySet());
				font.placeholderGlyphNames.addAll(glyphNames.subList(glyphNames.size() / 2, glyphNames.size()));
			}
			fonts.add(font);
		}
		return fonts;
	}

	private void readGlyphs(CFFFontSet font, EntryTable top) throws IOException {
		Index charStrings = index(number(top, new IntArrayKey(17), 0));
		// Built by GID; GID 0 keeps SID 0.
		boolean cid = cidKeyed && find(top, new IntArrayKey(12, 30)) != null;
		int[] sids = new int[charStrings.getCount()]; // by GID; CIDs in a CID-keyed font
		int charsetOffset = number(top, new IntArrayKey(15), 0);
		// Offset 0 selects the predefined ISOAdobe charset, where GID equals SID.
		if (charsetOffset == 0) {
			font.charset = FontPropertyTable.newInstance(); // ISOAdobe: GID is SID
			for (int gid = 0; gid < sids.length; gid++) {
				sids[gid] = gid;
			}
		} else if (charsetOffset == 2) {
			font.charset = GlyphNameTable.newInstance(); // Expert Subset; its GID order is not in the tree
		} else {
			font.charset = new CFFDictBase() {
			};
			// Only a real offset is parsed; otherwise every entry of sids stays 0.
			if (charsetOffset > 2) {
				readCharset(charsetOffset, sids);
			}
		}
		for (int gid = 0; gid < sids.length; gid++) {
			// In a CID font a glyph is named by its CID in decimal, e.g. CID 17 becomes "17".
			String glyphName = cid ? String.valueOf(sids[gid]) : sidName(sids[gid]);
			if (charsetOffset > 2) {
				font.charset.add(sids[gid], glyphName);
			}
			font.charStringsDict.put(glyphName, charStrings.getBytes(gid));
		}
		// 0 and 1 select the predefined Standard and Expert encodings; any other value is an
		// offset.
		int encodingOffset = number(top, new IntArrayKey(16), 0);
		if (encodingOffset == 0) {
			font.encoding = MacGlyphCodeTable.newInstance(); // Standard encoding
		} else if (encodingOffset == 1) {
			font.encoding = MacGlyphIndexTable.newInstance(); // Expert encoding
		} else {
			font.encoding = new EncodingPairTable();
			readEncoding(encodingOffset, sids, font.encoding);
		}
	}

	/**
	 * Format 0 gives one SID per glyph, while formats 1 and 2 give ranges of nLeft + 1 SIDs. For
	 * example, first 100 with nLeft 2 fills three GIDs with 100, 101 and 102. Filling starts at
	 * GID 1, and a range running past the glyph count is cut off.
	 */
	private void readCharset(int offset, int[] sids) throws IOException {
		data.seek(offset);
		int format = data.readCard8();
		for (int gid = 1; gid < sids.length;) {
			if (format == 0) {
				sids[gid++] = data.readSID();
			} else {
				int first = data.readSID();
				int nLeft = format == 1 ? data.readCard8() : data.readCard16();
				for (int k = 0; k <= nLeft && gid < sids.length; k++) {
					sids[gid++] = first + k;
				}
			}
		}
	}

	/**
	 * The low 7 bits of the format pick codes or ranges; codes go to GIDs from 1 in order, e.g.
	 * range 65 with nLeft 1 maps codes 65 and 66 to GIDs 1 and 2. If the high bit is set,
	 * code-to-SID supplements follow.
	 */
	private void readEncoding(int offset, int[] sids, EncodingPairTable encoding) throws IOException {
		data.seek(offset);
		int format = data.readCard8();
		int count = data.readCard8();
		for (int i = 0, gid = 1; i < count; i++) {
			if ((format & 0x7f) == 0) {
				encoding.add(data.readCard8(), sids[gid++]);
			} else {
				int first = data.readCard8();
				int nLeft = data.readCard8();
				for (int k = 0; k <= nLeft; k++) {
					encoding.add(first + k, sids[gid++]);
				}
			}
		}
		if ((format & 0x80) != 0) {
			for (int i = data.readCard8(); i > 0; i--) {
				encoding.add(data.readCard8(), data.readSID());
			}
		}
	}

	private void readPrivate(CFFFontSet font, EntryTable top) throws IOException {
		EntryTable fontDict = top;
		// A CID font takes only the first FDArray font DICT.
		if (cidKeyed && find(top, new IntArrayKey(12, 30)) != null) {
			Index fdArray = index(number(top, new IntArrayKey(12, 36), 0));
			fontDict = CFFParser.readDict(new ByteArrayReader(fdArray.getBytes(0)));
		}
		// Empty default for when there is no Private DICT or no Subrs.
		font.localSubrs = new Index(0);
		DictEntry privateEntry = find(fontDict, new IntArrayKey(18));
		if (privateEntry != null) {
			// Operator 18 carries the size first and then the absolute offset.
			int offset = privateEntry.getNumber(1).intValue();
			data.seek(offset);
			EntryTable privateDict = CFFParser.readDict(new ByteArrayReader(
					data.readBytes(privateEntry.getNumber(0).intValue())));
			putAll(privateDict, font.privateDict);
			DictEntry subrs = find(privateDict, new IntArrayKey(19));
			if (subrs != null) {
				// The Subrs offset counts from the start of the Private DICT.
				font.localSubrs = index(offset + subrs.getNumber(0).intValue());
			}
		}
	}

	private Index index(int offset) throws IOException {
		data.seek(offset);
		return CFFParser.readIndexBlock(data);
	}

	private void putAll(EntryTable dict, Map<String, Object> map) {
		for (DictEntry entry : dict.entries) {
			// Entries without an operator are dropped.
			if (entry.owner != null) {
				map.put(entry.owner.getName(), value(entry));
			}
		}
	}

	/**
	 * @return SID operands as String, booleans as Boolean, arrays and deltas as
	 *         List, numbers as Double.
	 */
	private Object value(DictEntry entry) {
		int[] key = entry.owner.getKey().getValue();
		// Keys two-byte operators as 1200 plus the second byte, e.g. 12 7 becomes 1207.
		switch (key.length == 1 ? key[0] : key[0] * 100 + key[1]) {
		case 0: case 1: case 2: case 3: case 4: case 1200: case 1221: case 1222: case 1238:
			return sidName(entry.getSID(0));
		case 1201: case 1214:
			return entry.getBoolean(0);
		case 5: case 6: case 7: case 8: case 9: case 14: case 18: case 1207: case 1212: case 1213: case 1223: case 1230:
			return entry.getArray();
		default:
			return Double.valueOf(entry.getNumber(0).doubleValue());
		}
	}

	private String sidName(int sid) {
		// SIDs below 391 name standard strings, so SID 391 reads strings.get(0).
		return sid < 391 ? StringTable.getName(sid) : strings.get(sid - 391);
	}

	private static String name(IntArrayKey key) {
		return Operator.getOperator(key).getName();
	}

	private static int number(EntryTable dict, IntArrayKey key, int absent) {
		DictEntry entry = find(dict, key);
		return entry == null ? absent : entry.getNumber(0).intValue();
	}

	private static DictEntry find(EntryTable dict, IntArrayKey key) {
		for (DictEntry entry : dict.entries) {
			if (entry.owner != null && entry.owner.getKey().equals(key)) {
				return entry;
			}
		}
		return null;
	}
}
