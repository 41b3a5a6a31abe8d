/*
 * Checks CFFParser's DICT operand decoding and INDEX header check, and that
 * ByteArrayReader.readFully refuses to read past its data.
 */
package com.brinemex.xtremefontengine;

import static org.junit.Assert.assertEquals;

import java.io.EOFException;
import java.io.IOException;
import java.util.Arrays;

import org.junit.Test;

public class CFFParserTest {

	@Test
	public void readsDictOperandEncodings() throws Exception {
		// 28: 16-bit, 247-250: positive two-byte, 251-254: negative two-byte, 32-246: one byte
		EntryTable dict = CFFParser.readDict(new ByteArrayReader(
				CFFHandlerTest.bytes(28, 0xfc, 0x18, 247, 0, 251, 0, 139, 6)));
		// 28 fc 18 is the 16-bit -1000; 247 0 gives (247 - 247) * 256 + 0 + 108 = 108; 251 0 gives
		// -108; 139 gives 0; operator 6 closes the single entry.
		assertEquals(Arrays.<Number>asList(-1000, 108, -108, 0), dict.entries.get(0).getDelta());
		assertEquals(new IntArrayKey(6), dict.entries.get(0).owner.getKey());
	}

	@Test(expected = IOException.class)
	public void rejectsIndexOffsetSizeAboveFour() throws Exception {
		// Count 1 but an offset size of 5, where offsets take one to four bytes.
		CFFParser.readIndexBlock(new ByteArrayReader(CFFHandlerTest.bytes(0, 1, 5)));
	}

	@Test(expected = EOFException.class)
	public void readingFullyPastTheEndOfTheDataFails() throws Exception {
		// Three bytes are asked of a two-byte array.
		new ByteArrayReader(CFFHandlerTest.bytes(1, 2)).readFully(new byte[3], 0, 3);
	}
}
