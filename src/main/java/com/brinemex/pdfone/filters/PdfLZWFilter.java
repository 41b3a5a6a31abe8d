/*
 * Decodes and encodes whole byte buffers with LZW, keeping table entries as strings. decode reads
 * every byte of the buffer, extracts codes most significant bit first and builds the output in a
 * StringBuffer. encode forms codes from the input and turns each one into '0' and '1' characters
 * through writeCode. Those characters are packed into output characters eight at a time, while
 * updateCodeSize widens codes as the table fills. The tables and codeSize are static fields shared
 * by all calls, and each method resets the table it uses before it starts.
 */
package com.brinemex.pdfone.filters;

import com.brinemex.pdfone.PdfPageTextCache;
import com.brinemex.pdfone.PdfString;

import java.nio.ByteBuffer;
import java.util.ArrayList;

public final class PdfLZWFilter {

	private static int CLEAR_CODE;
    private static int END_CODE;
    /**
     * decode tops its bit reservoir up to at least this many bits before extracting codes, which
     * is enough for one 12-bit code.
     */
    private static int fillThreshold;
    private static int codeSize;
    private static ArrayList<String> encodeTable;
    private static ArrayList<String> decodeTable;

    static {
        fillThreshold = 16;
        CLEAR_CODE = 256;
        END_CODE = 257;
        codeSize = 9;
    }

	/**
	* Reset table.
	*/
	private static void resetEncodeTable() {
		if (encodeTable == null) {
			encodeTable = new ArrayList<String>();
		} else {
			encodeTable.clear();
		}
		// Entries 0 to 256 are single characters and one more entry follows, so the first added
		// string gets code 258; input bytes only match entries 0 to 255.
		for (int i0 = 0; i0 <= 256; ++i0) {
			String s0 = String.valueOf((char) i0);
			encodeTable.add(s0);
		}
		encodeTable.add(String.valueOf('\u0101'));
	}

    private static void resetDecodeTable() {
        if(decodeTable == null)
            decodeTable = new ArrayList<String>();
        else
            decodeTable.clear();

        int i = 0;
        // Only entries 0 to 256 are created. The first entry added after a reset lands at index
        // 257, which is never read back because code 257 ends decoding.
        for(; i <= 256; i++)
            decodeTable.add(String.valueOf((char) i));
    }

    public static ByteBuffer decode(ByteBuffer bb){

		int boundTable[] = {
            511, 1023, 2047, 4095
        };
		// The whole backing capacity is read from position 0, whatever the buffer's current
		// position or limit.
		byte data[] = new byte[bb.capacity()];
        bb.position(0);
        bb.get(data);
        int show = 0;
        int codeLength = 9;
        int tableIndex = 0;
        // prevCode starts out of range, so the first code adds only its own first character.
        int prevCode = 2147483647;
        String entry = "";
        int index0 = 65;
        int size = 0;
        int decodedCode = 0;
        StringBuffer stringBuffer = new StringBuffer();
        resetDecodeTable();
		label0: do
		{
			do
			{
				if(show >= data.length)
					break label0;
				while(size < fillThreshold && show < data.length) 
				{
					decodedCode = decodedCode << 8;
					decodedCode |= data[show++] & 0xff;
					size += 8;
				}
				while(size >= codeLength) 
				{
					// Takes the top codeLength of the size pending bits, masked by the bound for
					// the current width.
					int index1 = decodedCode >> size - codeLength & boundTable[tableIndex];
					size -= codeLength;
					if(index1 == CLEAR_CODE)
					{
						resetDecodeTable();
						codeLength = 9;
						tableIndex = 0;
					} else
					if(index1 == END_CODE)
					{
						show = data.length;
						break label0;
					} else
					{
						// A code not yet in the table stands for the previous string plus index0,
						// the first character of the previously decoded string.
						if(index1 >= decodeTable.size())
						{
							entry = decodeTable.get(prevCode);
							String s0 = new StringBuffer().insert(0, entry).append((char) index0).toString();
							entry = s0;
							stringBuffer.append(entry);
						} else
						{
							entry = decodeTable.get(index1);
							stringBuffer.append(entry);
						}
						index0 = entry.charAt(0);

						entry = String.valueOf((char) index0);

						// The new table entry is the previous string followed by the first
						// character of the current one.
						if(prevCode < decodeTable.size())
						{
							String s1 = new StringBuffer().append(decodeTable.get(prevCode)).append(entry).toString();
							entry = s1;
						}
						decodeTable.add(entry);

						prevCode = index1;
						// Widths grow one entry early: when the table reaches 511 entries, the
						// next code is read with 10 bits.
						if(decodeTable.size() == 511 || decodeTable.size() == 1023 || decodeTable.size() == 2047)
						{
							codeLength++;
							tableIndex++;
						}
						// At 4095 entries the table is rebuilt from single characters and
						// tableIndex returns to 0.
						if(decodeTable.size() == 4095)
						{
							resetDecodeTable();
							tableIndex = 0;
						}
					}
				}
			} while(true);
		} while(true);
		byte dataout[] = PdfString.toBytes(stringBuffer.toString());
		ByteBuffer result = ByteBuffer.wrap(dataout).limit(dataout.length).slice();
		return result;
	}

	public static ByteBuffer encode(ByteBuffer bb) {
		byte data[] = new byte[bb.capacity()];
		bb.position(0);
		bb.get(data);
		StringBuffer stringBuffer1 = new StringBuffer();
		String index0 = "";
		int ch = 0;
		codeSize = 9;
		resetEncodeTable();
		StringBuffer maskbuffer = new StringBuffer();

		String s1 = "";
		s1 = PdfPageTextCache.decodeString(s1);
		maskbuffer.append(s1);


		// index0 grows while its extension by the current byte is in the table; otherwise the code
		// for index0 is written, the extension is added and a new string starts with the current
		// byte.
		for(int index = ch; index < data.length; index = ch)
		{
			char data0 = (char)(data[ch] & 0xff);
			if(encodeTable.contains(new StringBuffer().insert(0, index0).append(data0).toString()))
			{
				String s0 = new StringBuffer().insert(0, index0).append(data0).toString();
				index0 = s0;
			} else
			{
				index = encodeTable.indexOf(index0);
				writeCode(index, maskbuffer, stringBuffer1);

				String s2 = new StringBuffer().insert(0, index0).append(data0).toString();
				encodeTable.add(s2);
				updateCodeSize(maskbuffer);
				index0 = String.valueOf(data0);
			}
			ch++;
		}

		// After the loop, the code of the pending string and then END_CODE are written.
		writeCode(encodeTable.indexOf(index0), maskbuffer, stringBuffer1);
		writeCode(END_CODE, maskbuffer, stringBuffer1);

        while(maskbuffer.length() % 8 != 0) 
		{
			String s2 = "";
			maskbuffer.append(s2);
        }
        // Any leftover bit characters are parsed as one binary number and emitted as a final
        // character.
        if(maskbuffer.length() > 0)
            stringBuffer1.append((char) Integer.parseInt(maskbuffer.toString(), 2));
        byte dataout[] = PdfString.toBytes(stringBuffer1.toString());
        ByteBuffer result = ByteBuffer.wrap(dataout).limit(dataout.length).slice();
        return result;
    }

    /**
     * Builds codeSize binary digits, most significant first, by prepending the lowest bit at each
     * step; for example 258 with codeSize 9 gives 100000010. Each complete group of eight digits
     * is then moved from s to out as one character.
     */
    private static void writeCode(int index, StringBuffer s, StringBuffer out){
        String PdfString = "";
        int i = 0;
        for(; i < codeSize; i++)
        {
            String s0 = new StringBuffer().insert(0, String.valueOf(index % 2)).append(PdfString).toString();
            PdfString = s0;
            index >>= 1;
        }

        s.append(PdfString);

        for( ; s.length() >= 8; s.delete(0, 8)){
            out.append((char) Integer.parseInt(s.substring(0, 8), 2));
        }
    }

    private static void updateCodeSize(StringBuffer s){
        // The width used for later codes rises with the table size: 10 bits from 512 entries, 11
        // from 1024 and 12 from 2048.
        if(encodeTable.size() >= 512)
            codeSize = 10;
        if(encodeTable.size() >= 1024)
            codeSize = 11;
        if(encodeTable.size() >= 2048)
            codeSize = 12;

		// At 4095 entries, the characters returned by decodeString are queued into the bit string,
		// the width returns to 9 and the table is rebuilt.
		if (encodeTable.size() == 4095) {
			String s0 = "";
			s0 = PdfPageTextCache.decodeString(s0);
			s.append(s0);
			codeSize = 9;
			resetEncodeTable();
		}
	}
}
