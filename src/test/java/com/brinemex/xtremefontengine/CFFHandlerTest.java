/*
 * Builds a small CFF font in memory from INDEX, DICT-operand and byte helpers, places a
 * ByteArrayReader just past the 4-byte header and lets CFFCIDFont.readCIDData parse it, once
 * name-keyed and once CID-keyed. The assertions check names, glyph IDs, charstrings, the encoding
 * and where the local subrs were found. The helpers are also used by the package's other tests.
 */
package com.brinemex.xtremefontengine;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class CFFHandlerTest {

	@Test
	public void readsNameKeyedFont() throws Exception {
		CFFCIDFont font = load(false);
		CFFFontSet set = font.fontSet.get(0);
		assertEquals("Test", font.getFontName());
		assertEquals(3, font.getNumberOfGlyphs());
		// Custom strings follow the 391 standard ones, so g1 is SID 391 and g2 is SID 392.
		assertEquals(392, font.getGlyphID("g2"));
		// Charstrings are stored as signed bytes, hence the & 0xff; 141 is the first byte of the
		// third charstring.
		assertEquals(141, set.getCharStringsDict().get("g2")[0] & 0xff);
		assertEquals(392, set.getEncoding().getSID('B'));
		assertEquals(1, set.getLocalSubrs().getCount());
		assertEquals(0, set.getGlobalSubrs().getCount());
	}

	@Test
	public void readsCIDKeyedFontWithFirstFDArrayPrivate() throws Exception {
		CFFCIDFont font = load(true);
		CFFFontSet set = font.fontSet.get(0);
		// When CID-keyed, glyph names are the CIDs as text, so "7" is the third glyph.
		assertEquals("7", font.getGlyphName(7));
		assertEquals(141, set.getCharStringsDict().get("7")[0] & 0xff);
		// The CID-keyed top DICT has no Private entry, so this subr can only come through the
		// FDArray's first font DICT.
		assertEquals(1, set.getLocalSubrs().getCount());
	}

	/**
	 * Loads a FontSet of one font with the glyphs .notdef, g1, g2 (CIDs 0, 5, 7
	 * when CID-keyed), one local subr and no global subr, as CFFCIDFont does
	 * after reading the header.
	 */
	private static CFFCIDFont load(boolean cid) throws Exception {
		byte[] name = index("Test".getBytes(StandardCharsets.US_ASCII));
		byte[] strings = index("g1".getBytes(StandardCharsets.US_ASCII), "g2".getBytes(StandardCharsets.US_ASCII));
		// Charset format 0 lists the glyphs after .notdef: CIDs 0x0005 and 0x0007, or SIDs 1 * 256
		// + 135 = 391 and 1 * 256 + 136 = 392.
		byte[] charset = cid ? bytes(0, 0, 5, 0, 7) : bytes(0, 1, 135, 1, 136);
		// Format 0 with two codes, 'A' for glyph 1 and 'B' for glyph 2, which is why getSID('B')
		// gives g2's 392.
		byte[] encoding = bytes(0, 2, 'A', 'B');
		byte[] charStrings = index(bytes(139, 14), bytes(140, 14), bytes(141, 14));
		// 141 encodes 2, the DICT's own length, because the Subrs offset counts from the start of
		// the Private DICT.
		byte[] privateDict = bytes(141, 19); // Subrs right after the DICT
		byte[] subrs = index(bytes(11));
		byte[] top = null, fontDict = null;
		int head = 0;
		// Every offset is written by int5, so the top DICT has the same length in both passes; the
		// first pass only learns head, and the second builds the DICTs with it.
		for (int pass = 0; pass < 2; pass++) { // the second pass has the real offsets
			// After head come the charset at c, the encoding at e, the charstrings at s, the
			// Private DICT at p with its subrs, then the FDArray at f.
			int c = head, e = c + charset.length, s = e + encoding.length, p = s + charStrings.length;
			int f = p + privateDict.length + subrs.length;
			fontDict = concat(int5(privateDict.length), int5(p), bytes(18));
			// CID-keyed: operator 12 30 with SIDs 391 and 392 and 0, then charset (15),
			// CharStrings (17) and FDArray (12 36); name-keyed: charset, encoding (16),
			// CharStrings and the Private entry inline.
			top = cid ? concat(int5(391), int5(392), int5(0), bytes(12, 30), int5(c), bytes(15), int5(s), bytes(17), int5(f), bytes(12, 36))
					: concat(int5(c), bytes(15), int5(e), bytes(16), int5(s), bytes(17), fontDict);
			// Header, name INDEX, top DICT INDEX, string INDEX and the empty global subr INDEX,
			// whose count of 0 takes only the two bytes 0, 0.
			head = 4 + name.length + index(top).length + strings.length + 2;
		}
		byte[] data = concat(bytes(1, 0, 4, 1), name, index(top), strings, bytes(0, 0), charset, encoding,
				charStrings, privateDict, subrs, cid ? index(fontDict) : new byte[0]);
		ByteArrayReader reader = new ByteArrayReader(data);
		reader.seek(4);
		CFFCIDFont font = new CFFCIDFont();
		font.readCIDData(reader);
		return font;
	}

	/**
	 * A CFF INDEX with a one-byte count and one-byte offsets starting at 1; write(int) keeps only
	 * the low byte, so it holds fewer than 256 items and at most 254 data bytes.
	 */
	static byte[] index(byte[]... items) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(0);
		out.write(items.length);
		out.write(1);
		int offset = 1;
		out.write(offset);
		for (byte[] item : items) {
			out.write(offset += item.length);
		}
		for (byte[] item : items) {
			out.write(item, 0, item.length);
		}
		return out.toByteArray();
	}

	/**
	 * A five-byte DICT integer, prefix 29 then v big-endian, so every offset takes five bytes
	 * whatever its value.
	 */
	static byte[] int5(int v) {
		return bytes(29, v >>> 24, (v >> 16) & 0xff, (v >> 8) & 0xff, v & 0xff);
	}

	/**
	 * Each int is narrowed to its low byte, so values such as 141 or 0xfc can be given unsigned.
	 */
	static byte[] bytes(int... values) {
		byte[] b = new byte[values.length];
		for (int i = 0; i < b.length; i++) {
			b[i] = (byte) values[i];
		}
		return b;
	}

	static byte[] concat(byte[]... parts) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (byte[] part : parts) {
			out.write(part, 0, part.length);
		}
		return out.toByteArray();
	}
}
