/*
 * Feeds AFMFontParser a header-only metrics text through ByteArrayReader and checks that keys
 * taking several values come back as arrays: numbers as ints, BlendAxisType as one string per name
 * and BlendDesignPositions as its raw tokens.
 */
package com.brinemex.xtremefontengine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class AFMFontParserTest {

	@Test
	public void headerArraysOfFixedPitchAndMultipleMasterFontsAreRead() throws Exception {
		String afm = "StartFontMetrics 4.1\nCharWidth 600 0\nVVector 0 880\nWeightVector 1\n"
				+ "BlendAxisType Weight\nBlendDesignPositions 0 1 2 3 4\nStartCharMetrics 0\n\n\n\n";
		AFMFontParser parser = new AFMFontParser();
		// StartCharMetrics 0 opens an empty character section, so only the header lines give
		// checkAFMFormat anything to store.
		assertTrue(parser.checkAFMFormat(new ByteArrayReader(afm.getBytes()), false, false, true, null, null, null));
		assertArrayEquals(new int[] {600, 0}, parser.getCharWidth());
		assertArrayEquals(new int[] {0, 880}, parser.getVVector());
		assertArrayEquals(new int[] {1}, parser.getWeightVector());
		assertArrayEquals(new String[] {"Weight"}, parser.getBlendAxisTypes());
		assertArrayEquals(new String[] {"0", "1", "2", "3", "4"}, parser.getBlendDesignPositions());
	}
}
