/*
 * Checks that cloning an appearance stream keeps its content bytes.
 */
package com.brinemex.pdfone;

import static org.junit.Assert.assertArrayEquals;

import java.nio.ByteBuffer;

import org.junit.Test;

public class PdfAppearanceStreamTest {

	@Test
	public void importedStreamIsCloned() throws Exception {
		byte[] data = { 'q', ' ', 'Q' };
		PdfAppearanceStream stream = new PdfAppearanceStream(PdfLineAnnotTest.dict(),
				ByteBuffer.wrap(data));
		// The clone must return the same three bytes, q, space and Q.
		assertArrayEquals(data, ((PdfAppearanceStream) stream.clone()).bytes());
	}
}
