/*
 * Converts binary data to and from the ASCII base-85 form used in PDF streams, where 'z' stands
 * for four zero bytes and "~>" ends the data. The ByteBuffer encode and decode methods read every
 * byte by absolute index from 0 up to capacity(), ignoring position and limit. Each returns a
 * slice whose capacity is exactly its output length, so one result can be passed straight to the
 * other. The String overload gives the encoder two big-endian bytes per char. The PdfStream
 * overload replaces the stream buffer and then records the filter in the stream dictionary.
 */
package com.brinemex.pdfone.filters;

import com.brinemex.pdfone.PdfArray;
import com.brinemex.pdfone.PdfBadFileException;
import com.brinemex.pdfone.PdfByteOutputStream;
import com.brinemex.pdfone.PdfDict;
import com.brinemex.pdfone.PdfException;
import com.brinemex.pdfone.PdfFileAttachment;
import com.brinemex.pdfone.PdfMessages;
import com.brinemex.pdfone.PdfName;
import com.brinemex.pdfone.PdfObject;
import com.brinemex.pdfone.PdfStream;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Encodes and decodes ASCII base-85 data.
 * 
 * This class is a singleton
 */
public final class PdfAscii85Filter {

	private static PdfAscii85Filter instance;
	private static final PdfName filterName = new PdfName(""); //$NON-NLS-1$
	private static final PdfName filterKey = new PdfName(""); //$NON-NLS-1$

	public static ByteBuffer encode(String str) {
		if (str == null || str.equals("")) //$NON-NLS-1$
			return null;
		// Two bytes per char are needed because putChar writes each UTF-16 unit big-endian; the
		// whole capacity is then encoded.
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
		// The filter name goes first because PDF readers undo listed filters in order, so this
		// newest encoding must be removed first. An absent entry gets the bare name, an array gets
		// it at index 0, and a single name becomes a two-element array. Any other value type
		// raises PdfBadFileException.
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
		// Each byte is masked to 0..255 so that each char equals the unsigned byte value.
		CharBuffer encodedCharBuffer = CharBuffer.allocate(encodedBuffer
				.capacity());
		try {
			for (int i = 0; i < encodedBuffer.capacity(); i++)
				encodedCharBuffer.put((char) (encodedBuffer.get(i) & 0xFF));
		} catch (Exception ex) {
			throw new PdfBadFileException(PdfMessages
					.getString(PdfFileAttachment.unmaskString(""))); //$NON-NLS-1$
		}
		encodedCharBuffer.position(0);

		// Search backwards for the "~>" EOD marker
		int count = encodedCharBuffer.capacity();
		while (count > 2) {
			if (encodedCharBuffer.charAt(count - 1) == '>'
					|| encodedCharBuffer.charAt(count - 2) == '~') {
				
				break;
			} 

			count--;
		}
		if ((encodedCharBuffer.charAt(count - 1) != '>')
				&& (encodedCharBuffer.charAt(count - 2) != '~')) {
			throw new PdfBadFileException(PdfMessages
					.getString("")); //$NON-NLS-1$
		}
		// This reduces to count - 2, so the loop below reads positions 0 through count - 3 and
		// does not take the marker characters as data.
		int end = encodedCharBuffer.capacity()
				- (encodedCharBuffer.capacity() - (count - 2));
		count = 0;
		int idx = -1;
		long value = 0;
		long[] powers;
		long temp = 0;
		PdfByteOutputStream output = new PdfByteOutputStream();
		byte[] buf;
		buf = new byte[4];
		// These are the place weights of the five digits in a group, most significant first: 85^4
		// = 52200625 down to 1.
		powers = new long[5];
		powers[0] = (long) Math.pow(85, 4);
		powers[1] = (long) Math.pow(85, 3);
		powers[2] = (long) Math.pow(85, 2);
		powers[3] = (long) 85;
		powers[4] = 1;

		while (encodedCharBuffer.position() + 1 <= end) {
			// Whitespace is skipped anywhere, even between the digits of one group, and does not
			// advance count.
			switch (idx = encodedCharBuffer.get()) {
			case '\t':
			case '\f':
			case ' ':
			case '\n':
			case '\r':
				break;
			case 'z':
				// 'z' is legal only between groups; inside a partial group it is an error, and
				// otherwise it emits four zero bytes.
				if (count != 0)
					throw new PdfBadFileException(PdfMessages
							.getString(PdfFileAttachment.unmaskString("")));
				for (int i = 0; i < buf.length; i++)
					output.write(0);
				break;
			default: {
				// Digits run from '!' (0) to 'u' (84), and count is the index of the next digit in
				// the current group.
				if ((idx >= '!') && (idx <= 'u')) {
					value += (byte) (idx - '!') * powers[count++];
					if (count == 5) {
						// After the fifth digit, the group value is split into four big-endian
						// bytes by repeated division by 256, starting from the last slot. buf is
						// cleared first because the split uses +=. For example, digits '!!!!"'
						// give value 1 and bytes 00 00 00 01.
						temp = value;
						for (int i = 3; i >= 0; i--)
							buf[i] = 0;
						for (int i = 3; temp != 0; i--, temp = value) {
							buf[i] += (byte) (value % 256);
							value /= 256;
						}
						for (int i = 0; i < buf.length; i++)
							output.write(buf[i]);
						count = 0;
						value = 0;
					}
				} else
					throw new PdfBadFileException(PdfMessages
							.getString("")); //$NON-NLS-1$
				break;
			}
			}
		}
		// A lone trailing digit carries fewer than eight bits, so it cannot stand for even one
		// byte.
		if (count == 1)
			throw new PdfBadFileException(PdfMessages
					.getString(PdfFileAttachment.unmaskString("")));
		// The missing digits of a final partial group count as zero, since their powers were never
		// added. n digits yield n - 1 bytes, so three digits give two bytes.
		if (count > 1) {
			temp = value;
			for (int i = 3; i >= 0; i--)
				buf[i] = 0;
			for (int i = 3; temp != 0; i--, temp = value) {
				buf[i] += (byte) (value % 256);
				value /= 256;
			}
			// Round the last output byte up if any dropped byte is non-zero
			for (int i = count - 1; i <= 3; i++) {
				if (buf[i] != 0) {
					buf[count - 2]++;
					break;
				}
			}
			for (int i = 0; i < count - 1; i++)
				output.write(buf[i]);
		}
		// The slice has position 0 and a capacity equal to the bytes written, which matches how
		// these methods read their input up to capacity().
		ByteBuffer tmpBuffer = ByteBuffer.wrap(output.getBuffer());
		tmpBuffer.limit(output.size());
		return tmpBuffer.slice();
	}

	/**
	 * Private, so that the only instance comes from getInstance.
	 */
	private PdfAscii85Filter() {
	}

	/**
	 * Lazily creates the single instance; being synchronized, two first calls cannot create two
	 * instances.
	 */
	static synchronized PdfAscii85Filter getInstance() {
		if (instance == null)
			instance = new PdfAscii85Filter();
		return instance;
	}

	// Encodes each group of up to four bytes as base-85 digits, or 'z' for
	// four zero bytes, and appends the "~>" EOD marker
	public static ByteBuffer encode(ByteBuffer uncompressedBuffer) {
		if (uncompressedBuffer == null)
			return null;
		// Bytes are read by absolute index up to capacity(), so the buffer's position and limit
		// are ignored.
		int length = uncompressedBuffer.capacity();
		long value = 0;
		int count = 0;
		byte outBuf[] = new byte[5];
		PdfByteOutputStream output = new PdfByteOutputStream();
		int idx = 0;
		while (idx < length) {
			count = 0;
			value = 0;
			// Up to four bytes are packed big-endian into value, and count records how many were
			// present, from 1 to 4.
			value = (long) ((uncompressedBuffer.get(idx) & 0xff) * Math.pow(256, 3));
			count++;
			if (++idx < length) {
				value += (uncompressedBuffer.get(idx) & 0xff) * 256 * 256;
				count++;
				if (++idx < length) {
					value += (uncompressedBuffer.get(idx) & 0xff) * 256;
					count++;
					if (++idx < length) {
						value += uncompressedBuffer.get(idx) & 0xff;
						count++;
					}
				}
			}
			// Only a full group of four zero bytes becomes 'z'; a shorter all-zero tail is written
			// as digits.
			if (value == 0 && count == 4)
				output.write('z');
			else {
				for (int i = 0; i < outBuf.length; i++)
					outBuf[i] = '!';
				// A partial group of n bytes is divided by 85 once per missing byte, which drops
				// the low digits, and then n + 1 digits are written. For a single byte 0xFF, value
				// 4278190080 becomes 6966, which gives the digits 81 and 81, written as "rr".
				if (count != 4) {
					for (int m = 1; m <= (4 - count); m++)
						value /= 85;
				}
				// Digits are filled from the least significant end. Each slot starts at '!', so
				// adding a remainder of 0 to 84 gives a character from '!' to 'u'.
				for (int i = count; i >= 0; i--) {
					outBuf[i] += value % 85;
					value /= 85;
				}
				for (int i = 0; i <= count; i++)
					output.write(outBuf[i]);
			}
			// The nested reads leave idx on the last byte taken, so this step moves to the start
			// of the next group, or past length after a partial group.
			idx++;
		}
		output.write('~');
		output.write('>');

		ByteBuffer tmpBuffer = ByteBuffer.wrap(output.getBuffer());
		tmpBuffer.limit(output.size());
		return tmpBuffer.slice();
	}
}
