/*
 * Tests the stream filters. Streams are encoded, given a Filter array, run through decompress, and
 * their bytes compared with the input. The tests also check which Filter entries remain
 * afterwards: decoded filters are removed, while an image codec stays on the stream.
 */
package com.brinemex.pdfone.filters;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.brinemex.pdfone.PdfArray;
import com.brinemex.pdfone.PdfDict;
import com.brinemex.pdfone.PdfInteger;
import com.brinemex.pdfone.PdfName;
import com.brinemex.pdfone.PdfObject;
import com.brinemex.pdfone.PdfStream;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.HashMap;
import java.util.zip.Deflater;

import org.junit.Test;

public class PdfFilterTest {
	private static final byte[] DATA = "Hello Hello Hello, a line of stream data 0123456789".getBytes();
	private static final PdfName FILTER = new PdfName("Filter");

	/**
	 * The Filter array is added only when names are given, so encoders called on a stream can
	 * write their own entry.
	 */
	private static PdfStream stream(ByteBuffer data, String... filters) {
		PdfStream stream = new PdfStream();
		stream.setBuffer(data);
		PdfObject[] names = new PdfObject[filters.length];
		for (int i = 0; i < names.length; i++)
			names[i] = new PdfName(filters[i]);
		if (names.length > 0)
			stream.getDictionary().setValue(FILTER, new PdfArray(Arrays.asList(names)));
		return stream;
	}

	private static byte[] bytes(PdfStream stream) {
		// A duplicate is read, so the stream buffer's own position is left as it was.
		ByteBuffer b = stream.getBuffer().duplicate();
		b.rewind();
		byte[] out = new byte[b.limit()];
		b.get(out);
		return out;
	}

	@Test
	public void flateRoundTrip() throws Exception {
		PdfStream stream = stream(ByteBuffer.wrap(DATA));
		PdfFlateFilter.encode(stream, Deflater.BEST_COMPRESSION);
		// The encoder stores a single name, not an array.
		assertEquals(new PdfName("FlateDecode"), stream.getDictionary().getValue(FILTER));
		PdfFilter.decompress(stream);
		assertArrayEquals(DATA, bytes(stream));
		assertNull(stream.getFilters());
	}

	@Test
	public void existingFiltersRoundTripInChains() throws Exception {
		PdfStream flated = stream(ByteBuffer.wrap(DATA));
		PdfFlateFilter.encode(flated, Deflater.DEFAULT_COMPRESSION);
		// Filters are listed in decoding order: the hex layer is undone first, then the flate
		// layer beneath it.
		PdfStream stream = stream(PdfAsciiHexFilter.encode(flated.getBuffer()), "ASCIIHexDecode", "FlateDecode");
		PdfFilter.decompress(stream);
		assertArrayEquals(DATA, bytes(stream));

		stream = stream(PdfAscii85Filter.encode(ByteBuffer.wrap(DATA)), "ASCII85Decode");
		PdfFilter.decompress(stream);
		assertArrayEquals(DATA, bytes(stream));

		stream = stream(ByteBuffer.wrap(DATA));
		// The run-length encoder writes its own Filter entry, which decompress then uses.
		PdfRunLengthFilter.encode(stream);
		PdfFilter.decompress(stream);
		assertArrayEquals(DATA, bytes(stream));
	}

	@Test
	public void asciiHexWithWhiteSpaceDecodesToTheDataAlone() throws Exception {
		ByteBuffer decoded = PdfAsciiHexFilter.decode(ByteBuffer.wrap("48 65\n6c 6c\r\n6f>".getBytes()));
		// Spaces and line breaks are skipped and '>' ends the data, so the buffer holds just the 5
		// bytes, starting at position 0.
		assertEquals(0, decoded.position());
		assertEquals(5, decoded.capacity());
		assertEquals("Hello", new String(decoded.array(), decoded.arrayOffset(), decoded.limit()));
	}

	@Test
	public void lzwDecodesTheReferenceExample() throws Exception {
		PdfStream stream = stream(ByteBuffer.wrap(new byte[] { (byte) 0x80, 0x0B, 0x60, 0x50, 0x22, 0x0C, 0x0C, (byte) 0x85, 0x01 }), "LZWDecode");
		PdfFilter.decompress(stream);
		assertEquals("-----A---B", new String(bytes(stream)));
	}

	@Test
	public void lzwDecoderTakesTheFilterOffTheStreamItDecodes() throws Exception {
		PdfStream stream = stream(ByteBuffer.wrap(new byte[] { (byte) 0x80, 0x0B, 0x60, 0x50, 0x22, 0x0C, 0x0C, (byte) 0x85, 0x01 }), "LZWDecode");
		new PdfLZWDecoder(stream).decompress();
		assertEquals("-----A---B", new String(bytes(stream)));
		// The decoder removes Filter from the dictionary itself.
		assertNull(stream.getDictionary().getValue(FILTER));
	}

	@Test
	public void lzwEncodesItsCodesAsPackedBytes() throws Exception {
		// the codes of A to G and the end code 257, nine bits each
		PdfStream stream = stream(PdfLZWFilter.encode(ByteBuffer.wrap("ABCDEFG".getBytes())));
		// Eight codes of nine bits make 72 bits, which is the nine bytes expected.
		assertArrayEquals(new byte[] { 32, (byte) 144, (byte) 136, 100, 66, 41, 24, (byte) 143, 1 }, bytes(stream));
	}

	@Test
	public void pngPredictorsAreUndone() throws Exception {
		// rows of 4 bytes with the PNG row types None, Sub, Up, Average, Paeth
		int[] encoded = { 0, 68, 32, 130, 60, 1, 253, 233, 11, 209, 2, 110, 74, 8, 76, 3, 146, 98, 22, 221, 4, 193, 237, 51, 190 };
		int[] expected = { 68, 32, 130, 60, 253, 230, 241, 194, 107, 48, 249, 14, 199, 221, 1, 228, 136, 117, 52, 162 };
		byte[] raw = new byte[encoded.length];
		for (int i = 0; i < raw.length; i++)
			raw[i] = (byte) encoded[i];
		PdfStream stream = stream(ByteBuffer.wrap(raw));
		PdfFlateFilter.encode(stream, Deflater.DEFAULT_COMPRESSION);
		HashMap parms = new HashMap();
		// A Predictor of 15 means each row carries its own PNG type byte.
		parms.put(new PdfName("Predictor"), new PdfInteger(15));
		parms.put(new PdfName("Columns"), new PdfInteger(4));
		stream.getDictionary().setValue(new PdfName("DecodeParms"), new PdfDict(parms));
		PdfFilter.decompress(stream);
		byte[] out = bytes(stream);
		assertEquals(expected.length, out.length);
		for (int i = 0; i < out.length; i++)
			assertEquals(expected[i], out[i] & 0xff);
	}

	@Test
	public void imageCodecStaysOnTheStream() throws Exception {
		PdfStream flated = stream(ByteBuffer.wrap(DATA));
		PdfFlateFilter.encode(flated, Deflater.DEFAULT_COMPRESSION);
		PdfStream stream = stream(flated.getBuffer(), "FlateDecode", "DCTDecode");
		PdfFilter.decompress(stream);
		assertArrayEquals(DATA, bytes(stream));
		// The unhandled DCTDecode is left as the stream's only filter, both in getFilters and in
		// the dictionary.
		assertEquals(new PdfArray(Arrays.asList(new PdfObject[] { new PdfName("DCTDecode") })), stream.getFilters());
		assertEquals(stream.getFilters(), stream.getDictionary().getValue(FILTER));
	}
}
