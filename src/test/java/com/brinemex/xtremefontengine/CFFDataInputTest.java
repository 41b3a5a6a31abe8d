/*
 * Checks CFFDataInput's length and file pointer on byte streams built with CFFHandlerTest.bytes.
 */
package com.brinemex.xtremefontengine;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;

import org.junit.Test;

public class CFFDataInputTest {

	@Test
	public void lengthIsTheWholeStreamAfterReading() throws Exception {
		CFFDataInput in = new CFFDataInput(new ByteArrayInputStream(CFFHandlerTest.bytes(1, 2, 3, 4, 5, 6)));
		in.read();
		in.read();
		in.read();
		// Three of six bytes have been read, yet length still gives the size of the whole stream.
		assertEquals(6, in.length());
	}

	@Test
	public void headerAndIndexReadsAdvanceTheFilePointer() throws Exception {
		CFFDataInput in = new CFFDataInput(new ByteArrayInputStream(CFFHandlerTest.bytes(1, 0, 4, 1, 0, 1, 1, 1, 2, 7)));
		in.readCard8();
		in.readCard8();
		in.readCard8();
		in.readOffSize();
		in.readCard16();
		in.readOffSize();
		in.readOffset(1);
		in.readOffset(1);
		// Three header bytes, offSize 1, a two-byte count of 1, offSize 1 and two one-byte offsets
		// make 3 + 1 + 2 + 1 + 2 = 9; the INDEX's one data byte, 7, stays unread.
		assertEquals(9, in.getFilePointer());
	}
}
