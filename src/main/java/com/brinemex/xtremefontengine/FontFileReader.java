package com.brinemex.xtremefontengine;

import java.io.EOFException;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;

/** Like
    {@link RandomAccessFile}, except that this reads from a font file and defines some additional useful read methods.
    Hence 'FontFileReader' name.
*/
class FontFileReader extends RandomAccessStream {
	String absolutePath; // of file being read, if any

	public long getFilePointer() throws IOException {
		return file.getFilePointer();
	}
	
	public void setFilePointer(long newPosition) throws IOException {
		this.seek(newPosition);
	}

	public FontFileReader(String name, String mode) throws FileNotFoundException {
		this(new File(name), mode);
		absolutePath = name;
	}

	public void write(byte[] b) throws IOException {
		this.file.write(b);
	}
	
	public String readString() throws IOException {
		StringBuffer sb = new StringBuffer();
		int chrCd = -1;

		if ((chrCd = this.readByte()) <= 0x1f)
			chrCd = this.readByte();

		try {
			while (chrCd > 0x1f) {
				sb.append((char) chrCd);
				chrCd = this.readByte();
			}
		} catch (EOFException e) {
			return sb.toString();
		}
		return sb.toString();
	}

	RandomAccessFile file;

	private void readInto(byte[] buffer, int offset, int length) throws IOException {
		this.file.write(buffer, offset, length);
	}
	
	public final void writeBoolean(boolean v) throws IOException {
		this.file.writeBoolean(v);
	}

	public final void writeInt(int v) throws IOException {
		this.file.writeInt(v);
	}

	public final void writeDouble(double v) throws IOException {
		this.file.writeDouble(v);
	}

	public final FileDescriptor getFD() throws IOException {
		return this.file.getFD();
	}

	public void close() throws IOException {
		this.file.close();
	}

	public long length() throws IOException {
		return this.file.length();
	}

	public int read() throws IOException {
		return this.file.read();
	}

	public final char readChar() throws IOException {
		return this.file.readChar();
	}

	public final long readLong() throws IOException {
		return this.file.readLong();
	}

	public void seek(long pos) throws IOException {
		this.file.seek(pos);
	}

	public final short readShort() throws IOException {
		return this.file.readShort();
	}

	public final void writeByte(int v) throws IOException {
		this.file.writeByte(v);
	}

	public final int readUnsignedByte() throws IOException {
		return this.file.readUnsignedByte();
	}

	public final void writeShort(int v) throws IOException {
		this.file.writeShort(v);
	}

	public final float readFloat() throws IOException {
		return this.file.readFloat();
	}

	/**
		Reads bytes into a new array from the font file, and returns the array.
		@param length number of bytes to read
		@return byte[] bytes read from the file
		@exception IOException if an I/O error has occurred
	*/
	public byte[] readBytes(int length) throws IOException {
		byte[] result = new byte[length];
		for (int i = 0; i < length; i++)
			result[i] = this.readByte();
		return result;
	}
	
	public final void writeChars(String s) throws IOException {
		this.file.writeChars(s);
	}

	public final double readDouble() throws IOException {
		return this.file.readDouble();
	}

	
	public void setLength(long newLength) throws IOException {
		this.file.setLength(newLength);
	}

	/**
		Reads up to <code>b.length</code> bytes from the current position of the file into the passed buffer,
		and returns the number of bytes read.
		@param b buffer into which bytes have to be read
		@return int number of bytes read
	*/
	public int read(byte[] b) throws IOException {
		return this.file.read(b);
	}

	public boolean readBoolean() throws IOException {
		return this.file.readBoolean();
	}

	public final FileChannel getChannel() {
		return this.file.getChannel();
	}

	public int read(byte[] b, int off, int len) throws IOException {
		return this.file.read(b, off, len);
	}

	public String getAbsoluteFilePath() {
		return this.absolutePath;
	}

	public final String readUTF() throws IOException {
		return this.file.readUTF();
	}

	public void write(byte[] b, int off, int len) throws IOException {
		this.file.write(b, off, len);
	}

	public int skipBytes(int n) throws IOException {
		return this.file.skipBytes(n);
	}

	public byte readByte() throws IOException {
		return this.file.readByte();
	}
	
	public int[] readUnsignedBytes(int length) throws IOException {
		int[] result = new int[length];
		for (int i = 0; i < length; i++)
			result[i] = this.read()&0xff;
		return result;
	}

	public final void writeBytes(String s) throws IOException {
		this.file.writeBytes(s);
	}

	public final void writeLong(long v) throws IOException {
		this.file.writeLong(v);
	}

	public final void writeChar(int v) throws IOException {
		this.file.writeChar(v);
	}

	public final int readInt() throws IOException {
		return this.file.readInt();
	}

	public final String readLine() throws IOException {
		return this.file.readLine();
	}

	/**
		Reads unsigned 32-bit long from the font file, and returns the result.
		@return long read from the file
		@exception IOException if an I/O error has occurred
	*/
	public long readUnsignedInt() throws IOException {
		int first = this.read();
		int second = this.read();
		int third = this.read();
		int fourth = this.read();
		long res = ((first << 24) | (second << 16) | (third << 8) | fourth) & 0xffffffffL;
		return res;
	}

	public final void writeUTF(String str) throws IOException {
		this.file.writeUTF(str);
	}

	/**
		Opens a font file in the passed mode, and remembers its absolute path.

		@param file file to be opened
		@param mode "r" for reading only, "rw" for reading or writing.
		@exception FileNotFoundException if file could not be opened
	*/
	public FontFileReader(File file, String mode) throws FileNotFoundException {
		this.absolutePath = file.getAbsolutePath();
		this.file = new RandomAccessFile(file, mode);
	}

	public int readCard8() throws IOException {
		return this.readUnsignedByte();
	}

	public int readCard16() throws IOException {
		return this.readUnsignedShort();
	}

	/**
		Seeks to the start of the font file and fills the passed byte array.
		@param b to read into
		@exception IOException if an I/O error has occurred
	*/
	public final void readFully(byte[] b) throws IOException {
		this.file.seek(0);
		this.file.readFully(b);
	}

	public final void readFully(byte[] b, int off, int len) throws IOException {
		this.file.readFully(b, off, len);
	}

	public int readSID() throws IOException {
		return this.readUnsignedShort();
	}

	public boolean hasRemaining() throws IOException {
		if (this.getFilePointer() < this.length())
			return true;
		return false;
	}

	public int readOffset(int offSize) throws IOException {
		int result = 0;
		for (int i = 0; i < offSize; i++)
			result = (result << 8) | this.readUnsignedByte();
		return result;
	}

	public final void writeFloat(float v) throws IOException {
		this.file.writeFloat(v);
	}

	public void write(int b) throws IOException {
		this.file.write(b);

	}

	public int readOffSize() throws IOException {
		return this.readUnsignedByte();
	}

	public final int readUnsignedShort() throws IOException {
		return this.file.readUnsignedShort();
	}

}
