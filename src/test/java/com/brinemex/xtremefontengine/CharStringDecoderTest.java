/*
 * Runs CharStringDecoder.getTwoArrLists on one hand-coded glyph at a time and checks the
 * coordinates it fills: Type 1 glyphs with hsbw, sbw and the callsubr flex, and CFF glyphs, flag
 * true in decodeCFF, with hflex and hflex1.
 */
package com.brinemex.xtremefontengine;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class CharStringDecoderTest {

	@Test
	public void flexEndedByCallsubrDrawsTheSixPointsAfterTheReferencePoint() throws Exception {
		// 0 0 hsbw, flex started and ended by callsubr with six operands, seven points (1 1 rmoveto each), endchar
		byte[] glyph = CFFHandlerTest.bytes(0, 0, 0, 0, 139, 139, 13, 139, 139, 139, 139, 139, 140, 10,
				140, 140, 21, 140, 140, 21, 140, 140, 21, 140, 140, 21, 140, 140, 21, 140, 140, 21, 140, 140, 21,
				139, 139, 139, 139, 139, 139, 10, 14);
		Map<String, byte[]> charStrings = new HashMap<String, byte[]>();
		charStrings.put("a", glyph);
		ArrayList<Float> coordinates = new ArrayList<Float>();
		// The subr list is empty, so callsubr 1 and 0 act as flex start and end without subr
		// bytes; of the seven moves the first reaches the reference point (1, 1), which is left
		// out, and the next six give (2, 2) to (7, 7).
		new CharStringDecoder().getTwoArrLists(coordinates, new ArrayList<String>(), "a", charStrings,
				new ArrayList<byte[]>(), false, new HashMap<String, Object>(), null, null);
		assertEquals(Arrays.asList(0f, 0f, 2f, 2f, 3f, 3f, 4f, 4f, 5f, 5f, 6f, 6f, 7f, 7f), coordinates);
	}

	/**
	 * From (0, 0) with all seven operands 1: first curve (1, 0), (2, 1), (3, 1); second curve (4,
	 * 1), (5, 1 - 1 = 0), (6, 0), dropping by the dy the first curve rose.
	 */
	@Test
	public void hflexEndsAtTheStartingHeight() throws Exception {
		// 1 1 1 1 1 1 1 hflex endchar
		assertEquals(Arrays.asList(1f, 0f, 2f, 1f, 3f, 1f, 4f, 1f, 5f, 0f, 6f, 0f),
				decodeCFF(CFFHandlerTest.bytes(140, 140, 140, 140, 140, 140, 140, 12, 34, 14)));
	}

	/**
	 * All nine operands 1: (1, 1), (2, 2), (3, 2), then (4, 2), (5, 3) and the end point at x 6
	 * with y brought back to 0, the height the flex began at.
	 */
	@Test
	public void hflex1EndsAtTheStartingHeight() throws Exception {
		// 1 1 1 1 1 1 1 1 1 hflex1 endchar
		assertEquals(Arrays.asList(1f, 1f, 2f, 2f, 3f, 2f, 4f, 2f, 5f, 3f, 6f, 0f),
				decodeCFF(CFFHandlerTest.bytes(140, 140, 140, 140, 140, 140, 140, 140, 140, 12, 36, 14)));
	}

	@Test
	public void sbwStartsAtTheSideBearingPoint() throws Exception {
		// 10 20 500 0 sbw 0 0 rmoveto endchar
		Map<String, byte[]> charStrings = new HashMap<String, byte[]>();
		// 149 and 159 encode 10 and 20, and 248 136 encodes (248 - 247) * 256 + 136 + 108 = 500;
		// after 0 0 rmoveto the point is still (10, 20), the side bearing sbw set.
		charStrings.put("a", CFFHandlerTest.bytes(0, 0, 0, 0, 149, 159, 248, 136, 139, 12, 7, 139, 139, 21, 14));
		ArrayList<Float> coordinates = new ArrayList<Float>();
		new CharStringDecoder().getTwoArrLists(coordinates, new ArrayList<String>(), "a", charStrings,
				new ArrayList<byte[]>(), false, new HashMap<String, Object>(), null, null);
		assertEquals(Arrays.asList(10f, 20f), coordinates);
	}

	private static ArrayList<Float> decodeCFF(byte[] glyph) throws Exception {
		Map<String, byte[]> charStrings = new HashMap<String, byte[]>();
		charStrings.put("a", glyph);
		ArrayList<Float> coordinates = new ArrayList<Float>();
		// Unlike the Type 1 calls, the CFF form is given null for the subrs and both maps.
		new CharStringDecoder().getTwoArrLists(coordinates, new ArrayList<String>(), "a", charStrings, null, true,
				null, null, null);
		return coordinates;
	}
}
