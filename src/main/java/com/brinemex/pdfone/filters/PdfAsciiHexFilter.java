/*
 * Converts bytes to and from the ASCII hexadecimal form used in PDF streams: two hex digits per
 * byte, ended by '>'. Decoding first checks that only spaces and line breaks follow the last '>'.
 * It then reads digit pairs from the start, skipping whitespace even inside a pair, and pads an
 * odd final digit with zero. As in the base-85 filter, the ByteBuffer methods read input by
 * absolute index up to capacity(). The PdfStream overload re-encodes the stream buffer and records
 * the filter first in the stream dictionary.
 */
package com.brinemex.pdfone.filters;

import com.brinemex.pdfone.PdfArray;
import com.brinemex.pdfone.PdfBadFileException;
import com.brinemex.pdfone.PdfDict;
import com.brinemex.pdfone.PdfException;
import com.brinemex.pdfone.PdfMessages;
import com.brinemex.pdfone.PdfName;
import com.brinemex.pdfone.PdfObject;
import com.brinemex.pdfone.PdfStream;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Encodes and decodes ASCII hexadecimal data.
 * 
 * This class is a singleton
 * 
 */
public final class PdfAsciiHexFilter {

	private static PdfAsciiHexFilter instance;
	private static final PdfName filterName = new PdfName(""); //$NON-NLS-1$
	private static final PdfName filterKey = new PdfName(""); //$NON-NLS-1$
	/**
	 * This character ends the hex data, both when writing and when reading.
	 */
	private static final char eodMarker = '>';

	public static ByteBuffer encode(String str) {
		if (str == null || str.equals("")) //$NON-NLS-1$
			return null;
		// Each char becomes two big-endian bytes, which then encode to four hex digits.
		ByteBuffer bBuf = ByteBuffer.allocate(str.length() * 2);
		for (int i = 0; i < str.length(); i++) {
			bBuf.putChar(str.charAt(i));
		}
		return encode(bBuf);
	}

	public static void encode(PdfStream pdfStream) throws PdfException {
		ByteBuffer encodedBuffer = encode(pdfStream.getBuffer());
		pdfStream.setBuffer(encodedBuffer);
		PdfDict pdfDictionary = pdfStream.getDictionary();
		// The filter name is added first, an existing single name is wrapped in an array with it,
		// and any other value type is rejected.
		PdfObject filterValue = pdfDictionary.getValue(filterKey);
		if (filterValue == null)
			pdfDictionary.getMap().put(filterKey, filterName);
		else if (filterValue instanceof PdfArray) {
			List<PdfObject> filterList = ((PdfArray) filterValue).getList();
			filterList.add(0, filterName);
		} else if (filterValue instanceof PdfName) {
			ArrayList<PdfObject> filterList = new ArrayList<PdfObject>();
			filterList.add(filterName);
			filterList.add(filterValue);
			pdfDictionary.getMap().put(filterKey,
					new PdfArray(filterList));
		} else
			throw new PdfBadFileException(
					PdfMessages.getString("")); //$NON-NLS-1$
	}

	public static ByteBuffer decode(ByteBuffer encodedBuffer)
			throws PdfBadFileException {
		if (encodedBuffer == null)
			return null;
		CharBuffer encodedCharBuffer = CharBuffer.allocate(encodedBuffer
				.capacity());
		try {
			// Bytes are cast without masking, so any byte above 0x7F becomes a char that no case
			// accepts, and decoding rejects it.
			for (int i = 0; i < encodedBuffer.capacity(); i++)
				encodedCharBuffer.put((char) encodedBuffer.get(i));
		} catch (Exception ex) {
			throw new PdfBadFileException(PdfMessages
					.getString("")); //$NON-NLS-1$
		}

		int idx;
		encodedCharBuffer.position(0); // Setting current position

		// Only spaces and line breaks may follow the '>' EOD marker
		int count = encodedCharBuffer.capacity();
		// Characters after the last '>' are checked from the end; if there is no '>' at all, the
		// scan simply runs down to 0.
		while (count > 0) {
			idx = encodedCharBuffer.charAt(count - 1);
			if (idx == '>') {
				break;
			}
			else if ((encodedCharBuffer.charAt(count - 1) != ' ') && 
					 (encodedCharBuffer.charAt(count - 1) != '\n') && 
					 (encodedCharBuffer.charAt(count - 1) != '\r')) {
				throw new PdfBadFileException(PdfMessages
						.getString(""));
			}

			count--;
		}

		boolean eodFound = false;
		int hi = 0, lo = 0, next = 0;
		// Every output byte takes at least two input chars, counting the '>' after an odd digit,
		// so half the input capacity always fits the result.
		ByteBuffer decodedBuffer = ByteBuffer.allocate(encodedCharBuffer
				.capacity() / 2);
		while (true) {
			// Reading starts at position 0, and the loop ends by returning at '>' or by throwing.
			idx = encodedCharBuffer.get();

			switch (idx) {
			case '\t':
			case '\f':
			case ' ':
			case '\n':
			case '\r':
				continue;
			case '0':
			case '1':
			case '2':
			case '3':
			case '4':
			case '5':
			case '6':
			case '7':
			case '8':
			case '9':
			case 'A':
			case 'B':
			case 'C':
			case 'D':
			case 'E':
			case 'F':
			case 'a':
			case 'b':
			case 'c':
			case 'd':
			case 'e':
			case 'f':
				// skip white space up to the second digit of the pair
				do {
					// next keeps its value after the pair. This lets the padding step tell a '>'
					// found in place of a second digit from one found between pairs.
					next = encodedCharBuffer.get();
				} while (next == '\n' || next == '\r' || next == '\t'
						|| next == ' ' || next == '\f');
				switch (next) {
				case '0':
				case '1':
				case '2':
				case '3':
				case '4':
				case '5':
				case '6':
				case '7':
				case '8':
				case '9':
				case 'A':
				case 'B':
				case 'C':
				case 'D':
				case 'E':
				case 'F':
				case 'a':
				case 'b':
				case 'c':
				case 'd':
				case 'e':
				case 'f':
					// Character.digit accepts either case; for example "4a" gives 0x40 | 0x0A =
					// 0x4A.
					hi = (byte) (Character.digit((char) idx, 16) << 4);
					lo = (byte) Character.digit((char) next, 16);
					decodedBuffer.put((byte) (hi | lo));
					break;
				case '>':
					eodFound = true;
					break;
				default:
					throw new PdfBadFileException(PdfMessages
							.getString("")); //$NON-NLS-1$
				}
				break;
			// A '>' between pairs ends decoding with no padding, since next still holds the
			// previous pair's digit, or 0 if no pair came before.
			case '>':
				eodFound = true;
				break;
			default:
				throw new PdfBadFileException(PdfMessages
						.getString("")); //$NON-NLS-1$
			}

			if (eodFound) {
				// an odd final digit is padded with '0'
				if (next == '>') {
					// For example, "A>" decodes to the single byte 0xA0.
					next = '0';
					hi = (byte) (Character.digit((char) idx, 16) << 4);
					lo = (byte) Character.digit((char) next, 16);
					decodedBuffer.put((byte) (hi | lo));
				}
				// flip sets the limit to the number of bytes written, and the slice trims the
				// capacity to that count.
				return decodedBuffer.flip().slice();
			}
		}
	}

	private PdfAsciiHexFilter() {
	}

	/**
	 * Lazily creates the single instance under the class lock.
	 */
	static synchronized PdfAsciiHexFilter getInstance() {
		if (instance == null)
			instance = new PdfAsciiHexFilter();
		return instance;
	}

	public static ByteBuffer encode(ByteBuffer uncompressedBuffer) {
		if (uncompressedBuffer == null)
			return null;
		// The capacity allows two digits per input byte plus one for the '>' marker, so it fits
		// the output exactly.
		ByteBuffer outBuffer = ByteBuffer
				.allocate((uncompressedBuffer.capacity() * 2) + 1);
		for (int i = 0; i < uncompressedBuffer.capacity(); i++) {
			// get returns a signed byte, but both nibbles are masked with 0x0f, so 0xAB still
			// gives 'a' and 'b'. Integer.toString writes lowercase digits.
			int bufVal = uncompressedBuffer.get(i);
			outBuffer.put((byte) Integer.toString((bufVal >> 4) & 0x0f, 16).charAt(0));
			outBuffer.put((byte) Integer.toString(bufVal & 0x0f, 16).charAt(0));
		}
		outBuffer.put((byte) eodMarker);
		// The buffer is returned without flip, so its position is at the end while its capacity
		// equals the encoded length.
		return outBuffer;
	}
}
