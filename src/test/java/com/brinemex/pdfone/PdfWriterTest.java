/*
 * Tests the writer by writing objects into memory and checking the exact bytes. Hand-written
 * header and trailer text frames a written array so the reader can parse it back. Other tests
 * check the returned byte counts, stream compression and its Length entry, number formatting, and
 * whether dictionary clones share values.
 */
package com.brinemex.pdfone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.zip.Inflater;

import org.junit.Test;

public class PdfWriterTest {

	@Test
	public void writtenArrayReadsBackThroughReaderParser() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PdfWriter writer = PdfWriter.memoryWriter(out);
		// the key is framed by hand: PdfName writes no slash (hidden string)
		writer.getDataOutputStream().writeBytes("%PDF-1.4\nxref\ntrailer\n<< /A");
		// The items cover an int, a float, a long beyond the int range, a boolean, a hex string
		// holding an unbalanced parenthesis, and a nested array.
		writer.writeObject(new PdfArray(Arrays.asList(new PdfObject[] { new PdfInteger(7), new PdfFloat(2.5f),
				new PdfLong(3000000000L), PdfBoolean.FALSE, new PdfString("Hi(", true), new PdfArray(new int[] { 4, 5 }) })));
		writer.getDataOutputStream().writeBytes(" >>\nstartxref\n9\n%%EOF\n");
		writer.dispose();

		PdfReader reader = PdfReader.memoryReader(out.toByteArray());
		assertEquals(9, reader.findStartXref());
		List items = ((PdfArray) reader.parseTrailerFdf(0).getValue(new PdfName("A"))).getList();
		assertEquals(7, ((PdfInteger) items.get(0)).getInt());
		assertEquals(2.5, ((PdfFloat) items.get(1)).getVal(), 0);
		assertEquals(3000000000L, ((PdfLong) items.get(2)).getLong());
		assertFalse(((PdfBoolean) items.get(3)).getBooleanValue());
		assertEquals("Hi(", ((PdfString) items.get(4)).getString());
		assertEquals(new PdfArray(new int[] { 4, 5 }), items.get(5));
	}

	@Test
	public void indirectObjectCountIsBytesWritten() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PdfWriter writer = PdfWriter.memoryWriter(out);
		PdfArray array = new PdfArray(new double[] { 1, 0.5 });
		array.setObjectNumber(4);
		int count = writer.writeIndirectObject(array);
		writer.dispose();
		// The object number is written with generation 0, and every line ends in CR LF.
		assertEquals("4 0 obj\r\n[ 1 0.5]\r\nendobj\r\n", out.toString());
		assertEquals(out.size(), count);
	}

	@Test
	public void streamIsCompressedUnlessUncompressedStreamIsSet() throws Exception {
		byte[] data = "BT /F1 12 Tf (Hello) Tj ET".getBytes();
		// With uncompressedStream set, the bytes between the stream keywords are the input
		// unchanged.
		assertEquals("BT /F1 12 Tf (Hello) Tj ET", new String(streamData(data, true)));
		Inflater inflater = new Inflater();
		inflater.setInput(streamData(data, false));
		byte[] inflated = new byte[100];
		// The compressed bytes must inflate back to exactly as many bytes as the input.
		assertEquals(data.length, inflater.inflate(inflated));
	}

	private static byte[] streamData(byte[] data, boolean uncompressed) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PdfWriter writer = PdfWriter.memoryWriter(out);
		writer.uncompressedStream = uncompressed;
		PdfStream stream = new PdfStream(new PdfDict(new HashMap()), ByteBuffer.wrap(data));
		int count = writer.writeObject(stream);
		writer.dispose();
		byte[] all = out.toByteArray();
		// The returned count must equal everything written, including the dictionary and keywords.
		assertEquals(all.length, count);
		String s = new String(all, "ISO-8859-1");
		// The 8 skipped characters are "stream\r\n"; the data ends where the last "\r\nendstream"
		// begins.
		int start = s.indexOf("stream\r\n") + 8, end = s.lastIndexOf("\r\nendstream");
		// The Length entry must equal the number of data bytes found between the keywords.
		assertTrue(s.contains("Length " + (end - start)));
		return Arrays.copyOfRange(all, start, end);
	}

	@Test
	public void numbersAreFormattedWithoutExponentOrTrailingZeros() {
		assertEquals("1", PdfWriter.formatNumber(1.0));
		// As a double, 0.1f is slightly above 0.1, so the formatter must round it; -1/3 shows that
		// rounding stops at five decimals.
		assertEquals("0.1", PdfWriter.formatNumber(0.1f));
		assertEquals("-0.33333", PdfWriter.formatNumber(-1 / 3.0));
		assertEquals("1200000", PdfWriter.formatNumber(1.2e6));
	}

	@Test
	public void dictCloneCopiesValues() {
		HashMap map = new HashMap();
		map.put(new PdfName("K"), new PdfArray(new int[] { 1 }));
		PdfDict dict = new PdfDict(map);
		PdfDict copy = (PdfDict) dict.clone();
		((PdfArray) copy.getValue(new PdfName("K"))).getList().add(new PdfInteger(2));
		copy.setValue(new PdfName("L"), PdfBoolean.TRUE);
		// A list added to through the copy still has one element in the original, so values are
		// copied rather than shared.
		assertEquals(1, ((PdfArray) dict.getValue(new PdfName("K"))).getList().size());
		assertEquals(1, dict.getMap().size());
	}
}
