/*
 * Tests the predictor reader on data fed byte by byte from an overridden raw read. It checks
 * lookChar against readChar and the undoing of PNG and TIFF predictors at 1, 4, 8 and 16 bits per
 * sample.
 */
package com.brinemex.pdfone.filters;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.brinemex.pdfone.PdfStream;

import java.nio.ByteBuffer;

import org.junit.Test;

public class PredictorReaderTest {

	private static PredictorReader reader(final int[] data, int predictor, int colors, int width, int bitsPerComponent) {
		PdfStream stream = new PdfStream();
		// The empty buffer only gives the decoder a stream to hold; every byte comes from
		// readRawChar, which returns -1 after the last one.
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
		// The leading 0 is the PNG type byte of the row, so the first data byte seen is 7.
		PredictorReader reader = reader(new int[] { 0, 7, 8 }, 15, 1, 2, 8);
		assertEquals(7, reader.lookChar());
		assertEquals(7, reader.readChar());
		assertEquals(8, reader.lookChar());
		assertEquals(8, reader.readChar());
	}

	@Test
	public void pngPredictorTenReadsTheTagByteOfEachRow() {
		PredictorReader reader = reader(new int[] { 0, 7, 8, 1, 1, 1 }, 10, 1, 2, 8);
		// Row 1 has type 0 and passes 7 and 8 through. Row 2 has type 1 (Sub), so its second byte
		// is 1 + 1 = 2.
		assertArrayEquals(new int[] { 7, 8, 1, 2 }, read(reader, 4));
	}

	@Test
	public void lookCharGivesEndOfDataAsReadCharDoes() {
		PredictorReader reader = reader(new int[] { 7, 8 }, 2, 1, 2, 8);
		reader.readChar();
		reader.readChar();
		assertEquals(-1, reader.lookChar());
		assertEquals(-1, reader.readChar());
	}

	private static int[] read(PredictorReader reader, int count) {
		int[] out = new int[count];
		for (int i = 0; i < count; i++)
			out[i] = reader.readChar() & 0xff;
		return out;
	}

	@Test
	public void tiffPredictorUndoesEveryBitOfAOneBitRow() {
		// one set bit and then no differences: the rest of the 16-pixel row keeps it
		PredictorReader reader = reader(new int[] { 0x80, 0x00 }, 2, 1, 16, 1);
		// Each 1-bit pixel adds a difference of 0 to the set bit before it, modulo 2, so all 16
		// bits stay set.
		assertArrayEquals(new int[] { 0xff, 0xff }, read(reader, 2));
	}

	@Test
	public void tiffPredictorUndoesEveryByteOfAnEightBitRow() {
		PredictorReader reader = reader(new int[] { 10, 5, 3, 1, 1, 1 }, 2, 1, 3, 8);
		// Each row is summed on its own: 10, 10 + 5 = 15, 15 + 3 = 18, then 1, 2, 3 on the second
		// row.
		assertArrayEquals(new int[] { 10, 15, 18, 1, 2, 3 }, read(reader, 6));
	}

	@Test
	public void tiffPredictorUndoesEverySampleBelowEightBits() {
		PredictorReader reader = reader(new int[] { 0x11, 0x11 }, 2, 1, 4, 4);
		// The four 4-bit differences of 1 sum to 1, 2, 3 and 4, which are packed back as 0x12 and
		// 0x34.
		assertArrayEquals(new int[] { 0x12, 0x34 }, read(reader, 2));
	}

	@Test
	public void tiffPredictorUndoesSixteenBitSamples() {
		PredictorReader reader = reader(new int[] { 0x01, 0x02, 0x02, 0x02 }, 2, 1, 2, 16);
		// The samples are 0x0102 and 0x0202, so the second becomes 0x0102 + 0x0202 = 0x0304.
		assertArrayEquals(new int[] { 0x01, 0x02, 0x03, 0x04 }, read(reader, 4));
	}
}
