/*
 * Turns an InputStream into the RandomAccessStream reads that the CFF parser uses. It layers a
 * DataInputStream over a BufferedInputStream and counts consumed bytes in position by hand. Most
 * read methods add their byte count to position, which getFilePointer reports and which length and
 * hasRemaining build on. Seeking rewinds to the mark set in the constructor and reads forward
 * again, so it works only while the buffer still holds every byte read since that mark. Multi-byte
 * values are read big-endian, as DataInputStream reads them.
 */
package com.brinemex.xtremefontengine;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

class CFFDataInput extends RandomAccessStream {
    BufferedInputStream buffered;
    DataInputStream data;
    /**
     * Bytes consumed since the mark; seek resets it, and each counted read keeps it in step.
     */
    long position;
    
    public final float readFloat() throws IOException{
    	position += 4;
    	return data.readFloat();
    }
    
    
    /**
     * Skips one leading byte at or below 0x1F, then collects bytes above 0x1F until a lower byte
     * or end of stream, and the ending byte is consumed; an end of stream on the first reads
     * throws EOFException.
     */
    public String readString () throws IOException {
        int ch=-1;
        StringBuffer s = new StringBuffer();
        ch = readByte();
        if(ch <= 0x1F)
        {
        	ch = readByte();
        }
        
        // readByte is signed, so bytes from 0x80 upward are negative and also end the string.
        while(ch > 0x1F)
        {
        	s.append(((char) ch));
        	try
        	{
        		ch = readByte();
        	}
        	catch(EOFException e)
        	{
        		break;
        	}
        }

        return s.toString();
     
    }

    public void close() throws IOException {
    	
    	data.close();
    }

    public long length() throws IOException 
    {
        
        int length = -1;
        // Adds the bytes consumed to what available() reports is left, cast to int, so the total
        // is only as complete as available() makes it.
        length = (int) position + data.available();
       
        return length;
    }

    
    public final char readChar() throws IOException{
    	position += 2;
    	return data.readChar();
    	
    }
    
    public boolean  readBoolean() throws IOException{
    	position++;
    	return data.readBoolean();
    	
    }
    
    /**
     * A CFF string ID is a two-byte unsigned value.
     */
    public int readSID() throws IOException{
    	
    	return readUnsignedShort();
    }
    
    
    public long getFilePointer() throws IOException{
    	
    	return position;
    	
    }
    
    
    public final int readUnsignedByte() throws IOException{
    	
    	position++;
    	return data.readUnsignedByte();
    	
    }
    
    
    public int read(byte[] b, int start, int len) throws IOException{
    	
    	int count = 0;
    	count = data.read(b, start, len);
    	
    	if (count > 0)
    		position += count;
    	
		return count;
    	
    }
    
    public boolean hasRemaining() 
    { 
        try 
        { 
         if (this.getFilePointer() < this.length()) { 
             return true; 
         } 
        } catch (IOException e) { 
         // An IOException is printed and then treated as no data left.
         e.printStackTrace(); 
        } 
        return false; 
    } 
    
    
    public final long readLong() throws IOException{
    	position += 8;
    	return data.readLong();
    	
    }
    
    private String readLineFrom(CFFDataInput s) throws IOException{
        StringBuffer buffer = new StringBuffer();
        int i=-1;
        boolean isEOL = false;
        while (!isEOL) {
            switch (i = s.read()) {
            case -1:
            case '\n':
                isEOL = true;
                break;
            case '\r':
                isEOL = true;
                long cur = getFilePointer();
                if (s.read() != '\n') {
                    s.seek(cur);
                }
                break;
            default:
                buffer.append((char) i);
                break;
            }
        }
        if ((i == -1) && (buffer.length() == 0)) {
            return null;
        }
        return buffer.toString();
    
    }
    
    public int skipBytes(int n) throws IOException{
    	int count = data.skipBytes(n);
    	position += count;
    	return count;
    }

    public int read(byte[] b) throws IOException{
    	int count = 0;
    	count = data.read(b);
    	if (count > 0)
    		position += count;
    	return count;
    }
    
    public int[] readUnsignedBytes(int len) throws IOException{
    	int[] temp = new int[len];
    	for(int i=0; i<len; i++){
    		temp[i] = read() & 0xff;
    	}
    	
    	return temp;
    }
    
    /**
     * Card8 is CFF's one-byte unsigned number.
     */
    public int readCard8() throws IOException{
    	
    	return readUnsignedByte();
    }
    
    public final void readFully(byte[] b, int off, int len) throws IOException{
    	data.readFully(b, off, len);
    	position += len;
    }
    
    /**
     * Reads offSize bytes big-endian, so size 2 with bytes 0x01 0x2C gives 300. An offSize of 0
     * gives 0, and a 4-byte value with its top bit set comes out negative.
     */
    public int readOffset(int offSize) throws IOException{
    	int offset = 0;
        for (int i = 0; i < offSize; ++i)
            offset = (offset << 8) | readUnsignedByte();

        return offset;
    }
   
    public int read() throws IOException{ 
    	position++;
    	return data.read();
    }
    
    public final  String readUTF() throws IOException{
    	return data.readUTF();
    	
    }
    
    /**
     * Rewinds to the mark and reads pPos bytes one at a time, so the cost grows with the target
     * offset rather than with the distance moved; reset throws if the mark is no longer valid.
     */
    public void seek(long pPos) throws IOException{
    	
    	buffered.reset();
    	position = 0;
    	for(int i=0; i<pPos; i++){
    		data.read();
    		position++;
    	}
    	
    }

    public void setFilePointer(long posn) throws IOException {

    	seek(posn);
    }
    
    public final int readInt() throws IOException{
    	
    	position += 4;
    	return data.readInt();
    }
    
    /**
     * Ends a line at LF, CR or CR LF, and maps each byte straight to a char; null comes back only
     * at end of stream with nothing collected.
     */
    public final String readLine() throws IOException{
        StringBuffer buffer = new StringBuffer();
        int i=-1;
        boolean isEOL = false;
        while (!isEOL) {
            switch (i = read()) {
            case -1:
            case '\n':
                isEOL = true;
                break;
            case '\r':
                isEOL = true;
                long cur = getFilePointer();
                if (read() != '\n') {
                    // Puts back the byte read after the CR when it was not LF.
                    seek(cur);
                }
                break;
            default:
                buffer.append((char) i);
                break;
            }
        }
        if ((i == -1) && (buffer.length() == 0)) {
            return null;
        }
        return buffer.toString();
    
    }
    
    public CFFDataInput(InputStream in) throws IOException{

        buffered = new BufferedInputStream(in);
        data = new DataInputStream(buffered);
        position = 0;
        
        // The mark limit is whatever available() reports at this point, and it bounds how far
        // reading can go while seek can still rewind.
        buffered.mark(buffered.available());
       
    }

    
    public byte[] readBytes(int len) throws IOException{
    	 byte[] bytes = new byte[len];

         // read the bytes from the stream
         for(int i = 0; i < len; i++) {
             bytes[i] = readByte();
         }

         return bytes;
    }
    
    /**
     * Combines four bytes big-endian and masks to a long, so FF FF FF FF gives 4294967295 rather
     * than -1.
     */
    public long readUnsignedInt() throws IOException{

    	int ch1 = read();
        int ch2 = read();
        int ch3 = read();
        int ch4 = read();
        return (((ch1 << 24) | (ch2 << 16) | (ch3 << 8) | ch4) & 0xFFFFFFFFL);
    }
   
    
    public byte readByte() throws IOException{
    	position++;
    	return data.readByte();
    	
    }
    
    public final double readDouble() throws IOException{
    	position += 8;
    	return data.readDouble();
    	
    }
    
    public final short readShort() throws IOException{
    	position += 2;
    	return data.readShort();
    	
    }
    
    
    public int readOffSize() throws IOException{
    	
        return readUnsignedByte();
    }
    
    public final int readUnsignedShort() throws IOException{
    	position += 2;
    	return data.readUnsignedShort();
    	
    }
  
    public int readCard16() throws IOException{
       
    	return readUnsignedShort();
    }
     
    /**
     * position is advanced only after the whole array has been filled.
     */
    public final void readFully(byte[] b) throws IOException{
    	data.readFully(b);
    	position += b.length;
    	
    }
  
}
