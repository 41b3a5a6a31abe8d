package com.brinemex.xtremefontengine;

import java.io.FileDescriptor;
import java.io.IOException;
import java.nio.channels.FileChannel;

class RandomAccessStream {
	public void setFilePointer (long pointer) throws IOException{}
	public long length() throws IOException {return 0L;}
	public boolean readBoolean() throws IOException {return false;}
	public String readLine() throws IOException{return null;}
	public void readFully(byte b[], int off, int len) throws IOException {}
	public float readFloat() throws IOException{return 0.0f;}
	public int skipBytes(int pos) throws IOException {return 0;}
	public int readOffset(int n) throws IOException{ return 0;}
	public int readOffSize() throws IOException{ return 0;}
	public byte[] readBytes(int length) throws IOException{ return null;}
	public int readCard16() throws IOException {return 0;}
	public long getFilePointer() throws IOException{ return 0L;}
	public long readUnsignedInt() throws IOException {return 0L;}
	public int readSID () throws IOException{ return 0;}
	public int readCard8 () throws IOException {return 0;}
	public int read() throws IOException{ return 0;}
	public int read(byte b[]) throws IOException {return 0;}
	public int[] readUnsignedBytes (int n) throws IOException {return null;}
	public int readInt() throws IOException{ return 0;}
	public String readString()throws IOException{ return null;}
	public void seek (long pos) throws IOException{}
	public byte readByte() throws IOException{ return 0x00;}
	public short readShort() throws IOException{ return 0 ;}
	public int readUnsignedShort() throws IOException {return 0;}
	public int readUnsignedByte() throws IOException{ return 0;}
	public void readFully(byte b[]) throws IOException{}
	public double readDouble() throws IOException{ return 0d;}
	public void writeChars(String s) throws IOException{}
	public void write(byte b[], int off, int len) throws IOException{}
	public void writeByte(int c) throws IOException{}
	public void writeBoolean(boolean b) throws IOException{}
	public void writeFloat(float s) throws IOException{}
	public void writeDouble(double s) throws IOException{}
	public void writeBytes(String s) throws IOException{}
	public void writeChar(int c) throws IOException{}
	public void writeLong(long l) throws IOException{}
	public void writeInt(int c) throws IOException{}
	public void write(byte b[]) throws IOException{}
	public void write(int b) throws IOException{}
	public void writeUTF(String str) throws IOException{}
	public void writeShort(int c) throws IOException{}
	public void setLength (long targetSizeInByte) throws IOException{}
	public String getAbsoluteFilePath () {return null;}
	public FileDescriptor getFD() throws IOException{return null;}
	public int read(byte[] b, int offset, int length ) throws IOException{return 0;}
	private void readInto( byte[] buffer, int offset, int length ) throws IOException {}
	public void close() throws IOException{}
	public String readUTF() throws IOException{return null;}
	public long readLong() throws IOException{ return 0L;}
	public char readChar() throws IOException{ return '\u0000';}
	public FileChannel getChannel(){ return null;}
	public boolean hasRemaining() throws IOException {return false;}
}
