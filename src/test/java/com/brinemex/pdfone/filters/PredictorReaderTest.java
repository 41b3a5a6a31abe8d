package com.brinemex.pdfone.filters;

import static org.junit.Assert.assertEquals;

import com.brinemex.pdfone.PdfStream;

import java.nio.ByteBuffer;

import org.junit.Test;

public class PredictorReaderTest {

	private static PredictorReader reader(final int[] data, int predictor, int colors, int width, int bitsPerComponent) {
		PdfStream stream = new PdfStream();
		stream.setBuffer(ByteBuffer.allocate(0));
		PdfLZWDecoder decoder = new PdfLZWDecoder(stream) {
			int pos;

			protected int readRawChar() {
				return pos < data.length ? data[pos++] : -1;
			}
		};
		return new PredictorReader(decoder, predictor, colors, width, bitsPerComponent);
	}

	@Test
	public void lookCharGivesTheByteReadCharReturnsNext() {
		PredictorReader reader = reader(new int[] { 0, 7, 8 }, 15, 1, 2, 8);
		assertEquals(7, reader.lookChar());
		assertEquals(7, reader.readChar());
		assertEquals(8, reader.lookChar());
		assertEquals(8, reader.readChar());
	}
}
