/*
 * Checks that EntryTable.getEntry finds a DICT entry by operator: of the entries 0 (operator 6)
 * and 1 (operator 17), the second comes back as the very same object.
 */
package com.brinemex.xtremefontengine;

import static org.junit.Assert.assertSame;

import org.junit.Test;

public class EntryTableTest {

	@Test
	public void getEntryByOperatorCodeFindsTheEntry() throws Exception {
		EntryTable dict = CFFParser.readDict(new ByteArrayReader(CFFHandlerTest.bytes(139, 6, 140, 17)));
		assertSame(dict.entries.get(1), dict.getEntry(17));
	}
}
