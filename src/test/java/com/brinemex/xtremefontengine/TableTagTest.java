/*
 * Checks TableTag lookup by name, the case number TableTagSwitchMap.tableOrdinalMap holds for
 * kern's ordinal, and that cmap orders before kern.
 */
package com.brinemex.xtremefontengine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class TableTagTest {

	@Test
	public void valueOfFindsTagAndSwitchMapGivesItsCase() {
		assertSame(TableTag.kern, TableTag.valueOf("kern"));
		assertEquals(18, TableTagSwitchMap.tableOrdinalMap[TableTag.valueOf("kern").ordinal()]);
		assertTrue(TableTag.cmap.compareTo((Object) TableTag.kern) < 0);
	}
}
