/*
 * Serves the RandomAccessStream calls from a byte array held in memory, using one cursor,
 * position, that every read, skip and seek moves. Most readers build on read(), which returns one
 * byte as 0 to 255 and gives -1 past the end instead of throwing. The multi-byte readers combine
 * its results high byte first. seek and setFilePointer set the cursor without any range check.
 */
package com.brinemex.xtremefontengine;

import java.io.EOFException;
import java.io.IOException;

class ByteArrayReader extends RandomAccessStream {
	private byte[] scratch = new byte[8];
	byte data[];
	long position = 0;

	public ByteArrayReader(byte data[]) {
		this.data = data;
	}

	public void setFilePointer(long pointer) throws IOException {
		position = pointer;
	}

	@Override
	public long length() throws IOException {
		return data.length;
	}

	@Override
	public boolean readBoolean() throws IOException {
		int c1 = read();
		if (c1 != 0) {
			return true;
		}
		return false;
	}

	/**
	 * Collects bytes as chars until \n, \r or the end, and consumes \r\n as one break. Returns
	 * null only when nothing is left, so "ab" followed by the end gives "ab", and the next call
	 * gives null.
	 */
	@Override
	public final String readLine() throws IOException {
		StringBuffer pool = new StringBuffer();
		int newLine = -1;
		boolean done = false;
		while (!done) {
			int c;
			c = read();
			newLine = c;
			switch (c) {
			case -1:
			case '\n':
				done = true;
				break;
			case '\r':
				done = true;
				long cur = getFilePointer();
				try {
					if ((read()) != '\n') {
						// A lone \r: step back so the byte after it is read next.
						seek(cur);
					}
				} catch (ArrayIndexOutOfBoundsException e) {
				}
				break;
			default:
				pool.append((char) c);

			}
		}

		if ((newLine == -1) && (pool.length() == 0)) {
			return null;
		}
		return pool.toString();
	}

	/**
	 * Keeps calling read until len bytes are in b, and throws EOFException if the data ends first.
	 * With len 0, one call returns 0 and the loop stops.
	 */
	@Override
	public void readFully(byte b[], int off, int len)
			throws IOException {
		int n = 0;
		do {
			int count = this.read(b, off + n, len - n);
			if (count < 0)
				throw new EOFException();
			n += count;
		} while (n < len);
	}

	@Override
	public final float readFloat() throws IOException {
		return Float.intBitsToFloat(readInt());
	}

	/**
	 * Clamps at the end: with 10 bytes and position 8, skipping 5 moves to 10 and returns 2.
	 */
	@Override
	public int skipBytes(int pos) throws IOException {
		if (position + pos > data.length) {
			int skipped = (int) (data.length - position);
			position = data.length;
			return skipped;
		}
		position = position + pos;
		return pos;
	}

	/**
	 * Joins n bytes high first, e.g. n 3 over 01 02 03 gives 0x010203, which is 66051; n 0 gives
	 * 0.
	 */
	@Override
	public int readOffset(int n) throws IOException {
		int result = 0;
		for (int i = 0; i < n; i++) {
			result = (result << 8) | readUnsignedByte();
		}
		return result;
	}

	/**
	 * Decodes the whole array, whatever the position, with the encoding FontFactory.decodeString
	 * returns.
	 */
	public String getString() throws IOException {
		return new String(data, FontFactory.decodeString(""));
	}

	@Override
	public long getFilePointer() throws IOException {
		return position;
	}

	/**
	 * The long mask keeps the top bit from making the result negative: FF FF FF FF gives
	 * 4294967295, not -1.
	 */
	@Override
	public long readUnsignedInt() throws IOException {
		int ch1 = read();
		int ch2 = read();
		int ch3 = read();
		int ch4 = read();
		return (ch1 << 24 | ch2 << 16 | ch3 << 8 | ch4) & 0xFFFFFFFFL;
	}

	@Override
	public int readSID() throws IOException {
		return readUnsignedShort();
	}

	@Override
	public int readCard8() throws IOException {
		return readUnsignedByte();
	}

	/**
	 * The cursor moves even when the index is past the end, so repeated reads there keep returning
	 * -1.
	 */
	@Override
	public int read() throws IOException {
		int result = 0;
		try {
			result = data[(int) position++] & 0xff;
		} catch (ArrayIndexOutOfBoundsException e) {
			return -1;
		}
		return result;
	}

	@Override
	public int readCard16() throws IOException {
		return readUnsignedShort();
	}

	/**
	 * Only the first byte is not masked, so its sign becomes the sign of the result.
	 */
	@Override
	public final long readLong() throws IOException {
		read(scratch, 0, 8);
		return (((long) scratch[0] << 56) + ((long) (scratch[1] & 255) << 48)
				+ ((long) (scratch[2] & 255) << 40)
				+ ((long) (scratch[3] & 255) << 32)
				+ ((long) (scratch[4] & 255) << 24) + ((scratch[5] & 255) << 16)
				+ ((scratch[6] & 255) << 8) + ((scratch[7] & 255) << 0));
	}

	@Override
	public final int read(byte[] b, int offset, int size)
			throws IOException {
		int ch = 0;
		try {
			// the count is raised after each copy; nothing copied at the end of the data gives -1
			for (int i = 0; i < size; i++) {
				b[offset + i] = data[(int) position++];
				ch++;
			}
		} catch (ArrayIndexOutOfBoundsException e) {
		}
		return ch == 0 && size > 0 ? -1 : ch;
	}

	@Override
	public void close() throws IOException {
		data = null;
	}

	/**
	 * Big-endian, and the short cast restores the sign: FF FE gives -2.
	 */
	@Override
	public final short readShort() throws IOException {
		int ch1 = this.read();
		int ch2 = this.read();
		return (short) ((ch1 << 8) + (ch2 << 0));
	}

	@Override
	public final int readInt() throws IOException {
		int ch1 = this.read();
		int ch2 = this.read();
		int ch3 = this.read();
		int ch4 = this.read();
		return ((ch1 << 24) + (ch2 << 16) + (ch3 << 8) + (ch4 << 0));
	}

	@Override
	public int readOffSize() throws IOException {
		return readUnsignedByte();
	}

	@Override
	public byte readByte() throws IOException {
		return (byte) readUnsignedByte();
	}

	@Override
	public void seek(long pos) throws IOException {
		position = pos;
	}

	/**
	 * Resets to position 0 first, so this fills b from the start of the data, not from the current
	 * position.
	 */
	@Override
	public void readFully(byte b[]) throws IOException {
		seek(0);
		readFully(b, 0, b.length);
	}


	public boolean hasRemaining() {
		if (position < data.length) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Skips one leading byte of 31 or less, then appends bytes above 31 and stops at the first
	 * other byte, which is consumed. readByte is signed, so bytes from 0x80 up also stop it. E.g.
	 * 05 41 42 00 gives "AB".
	 */
	@Override
	public String readString() throws IOException {
		int ch = -1;
		StringBuffer sb = new StringBuffer();
		ch = readByte();

		if (ch <= 31)
			ch = readByte();

		while (ch > 31) {
			sb.append((char) ch);
			try {
				ch = readByte();
			} catch (EOFException e) {
				break;
			}
		}

		return sb.toString();
	}

	/**
	 * Returns 1 for any non-empty b, even if nothing was copied, and 0 for an empty b; it is not a
	 * byte count.
	 */
	@Override
	public int read(byte b[]) throws IOException {
		int ch = 0;
		try {
			for (int i = 0; i < b.length; i++) {
				ch = 1;
				b[i] = data[(int) position++];
			}
		} catch (ArrayIndexOutOfBoundsException e) {
		}
		return ch;
	}

	@Override
	public final int readUnsignedByte() throws IOException {
		int ch = this.read();
		return ch;
	}

	@Override
	public final char readChar() throws IOException {
		int ch1 = this.read();
		int ch2 = this.read();
		return (char) ((ch1 << 8) + (ch2 << 0));
	}

	/**
	 * E.g. 12 34 gives 0x1234, which is 4660.
	 */
	@Override
	public final int readUnsignedShort() throws IOException {
		int ch1 = this.read();
		int ch2 = this.read();
		return (ch1 << 8) + (ch2 << 0);
	}

	@Override
	public int[] readUnsignedBytes(int n) throws IOException {
		int result[] = new int[n];
		for (int i = 0; i < n; i++) {
			result[i] = (read() & 0xff);
		}
		return result;
	}

	@Override
	public final double readDouble() throws IOException {
		return Double.longBitsToDouble(readLong());
	}

	@Override
	public byte[] readBytes(int length) throws IOException {
		byte b[] = new byte[length];
		for (int i = 0; i < length; i++) {
			b[i] = readByte();
		}
		return b;
	}
}
