/*
 * Sets a brush alpha after construction and writes the state's dictionary through an in-memory
 * PdfWriter, to check that the value reaches the output.
 */
package com.brinemex.pdfone;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;

import org.junit.Test;

public class PdfExtGraphicStateTest {

	@Test
	public void alphaSetAfterConstructionIsWritten() throws Exception {
		PdfExtGraphicState state = new PdfExtGraphicState(255, 255);
		state.setAlphaBrush(51);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PdfWriter writer = PdfWriter.memoryWriter(out);
		writer.writeObject(state.dict);
		writer.dispose();
		// 51 of 255 is 0.2, the fraction expected in the written text.
		assertTrue(out.toString(), out.toString().contains("0.2"));
	}
}
