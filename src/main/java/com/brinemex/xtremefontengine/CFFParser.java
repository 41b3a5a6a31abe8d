/*
 * Static readers for the CFF header, INDEX blocks and DICT data. A DICT is read as a series of
 * entries, and each entry collects operands until an operator byte ends it. Operands are integers
 * in several byte encodings or nibble-coded reals. Operators are one byte, or the escape byte 12
 * followed by a second byte. INDEX reading checks the offset size and every offset before it
 * copies the data bytes.
 */
package com.brinemex.xtremefontengine;

import java.io.IOException;
import java.util.ArrayList;

class CFFParser{
    static CFFHeader readHeader(RandomAccessStream s) throws IOException{
        return readHeaderBody(s);
    }

    /**
     * Looks the one- or two-byte key up in Operator's table.
     */
    private static Operator readOperator(RandomAccessStream s, int firstByte) throws IOException{
        IntArrayKey key = readToken(s, firstByte);
        return Operator.getOperator(key);
    }

    /**
     * The private constructor leaves only static use.
     */
    private CFFParser(){

    }

    private static EntryTable readDictData(RandomAccessStream s) throws IOException{
        EntryTable d = new EntryTable();
        d.entries = new ArrayList<DictEntry>();
        
        // Reads entries until hasRemaining reports false, so the whole rest of the stream is
        // parsed as a single DICT.
        while(s.hasRemaining()){
            DictEntry entry = readDictItem(s);

            d.entries.add(entry);
        }
        return d;
    }

    private static Index readIndex(RandomAccessStream s) throws IOException{
        Index i = new Index();
        i.count = s.readCard16();

        // An empty INDEX has only its count, with no offSize, offsets or data.
        if(i.count == 0){
            return i;
        }

        i.offSize = s.readOffSize();
        if(i.offSize < 1 || i.offSize > 4){
            throw new IOException("Invalid CFF index offset size: " + i.offSize);
        }

        // count + 1 offsets, each non-negative and never less than the one before it.
        i.offsets = new int[i.count + 1];
        for(int j = 0; j < i.offsets.length; ++j){
            i.offsets[j] = s.readOffset(i.offSize);
            if(i.offsets[j] < 0 || (j > 0 && i.offsets[j] < i.offsets[j-1])){
                throw new IOException("Invalid CFF index offset: " + i.offsets[j]);
            }
        }

        // The data length is the last offset minus the first, so offsets 1, 4 and 9 give 8 bytes.
        int size = i.offsets[i.offsets.length-1] - i.offsets[0];
        // The buffer starts at no more than 4096 entries and doubles, capped at size, only as
        // bytes are actually read.
        int[] data = new int[Math.min(size, 4096)];
        for(int j = 0; j < size; ++j){
            if(j == data.length){
                int[] grown = new int[(int) Math.min((long) size, (long) data.length * 2)];
                System.arraycopy(data, 0, grown, 0, data.length);
                data = grown;
            }
            data[j] = s.readCard8();
        }
        i.data = data;

        return i;
    }

    private static CFFHeader readHeaderBody(RandomAccessStream s) throws IOException{
        CFFHeader h = new CFFHeader();
        h.major = s.readCard8();
        h.minor = s.readCard8();
        h.hdrSize = s.readCard8();
        h.offSize = s.readOffSize();
        return h;
    }

    private static DictEntry readDictItem(RandomAccessStream s) throws IOException{
        DictEntry retVal = new DictEntry();
        while(true){
            int firstByte = s.readUnsignedByte();
            // Operands accumulate until a byte from 0 to 21 ends the entry as its operator; bytes
            // 22 to 27, 31 and 255 are rejected.
            if(( (firstByte >= 0) && (firstByte <= 21) )){
                retVal.owner = readOperator(s, firstByte);
                break;
            }
            else if(firstByte == 28 || firstByte == 29)
                retVal.delta.add(readIntegerOperand(s, firstByte));
            else if(firstByte == 30)
                retVal.delta.add(readRealNumber(s, firstByte));
            else if(firstByte >= 32 && firstByte <= 254)
                retVal.delta.add(readIntegerOperand(s, firstByte));
            else{
                throw new IllegalArgumentException();
            }

        }

        return retVal;
    }
    
    static EntryTable readDict(RandomAccessStream s) throws IOException{
        return readDictData(s);
    }

    static Index readIndexBlock(RandomAccessStream s) throws IOException{
        return readIndex(s);
    }

    /**
     * Each byte yields its high nibble and then its low nibble; digits are appended and 0xd is
     * ignored, so bytes 0x12 0x3f give "123", which is 123.0. The second nibble of the byte that
     * holds 0xf is still processed.
     */
    private static Double readRealNumber(RandomAccessStream s, int firstByte) throws IOException{
        StringBuffer sb = new StringBuffer();
        boolean endOfNumber = false;
        while(!endOfNumber){
            int b = s.readUnsignedByte();
            int[] nibbles = { b / 16, b % 16 };
            for(int nibble : nibbles){
                switch(nibble){
                case 0x0:
                case 0x1:
                case 0x2:
                case 0x3:
                case 0x4:
                case 0x5:
                case 0x6:
                case 0x7:
                case 0x8:
                case 0x9:
                    sb.append(nibble);
                break;
                case 0xa:
                    sb.append("");
                break;
                case 0xb:
                    sb.append("");
                break;
                case 0xc:
                    sb.append("");
                break;
                case 0xd:
                break;
                case 0xe:
                    sb.append("");
                break;
                case 0xf:
                    endOfNumber = true;
                break;
                default:
                    throw new IllegalArgumentException();
                }
            }
        }
        return Double.valueOf(sb.toString());
    }

    private static Integer readIntegerOperand(RandomAccessStream s, int firstByte) throws IOException{
        // Two bytes as a signed short, so 0xFF 0xFE gives -2.
        if(firstByte == 0x1c){
            return Integer.valueOf((short)((s.readUnsignedByte() << 8) | s.readUnsignedByte()));
        }
        else if(firstByte == 0x1d){
            // Four bytes big-endian as a signed int.
            return Integer.valueOf((s.readUnsignedByte() << 24) | (s.readUnsignedByte() << 16) |
                        (s.readUnsignedByte() <<  8) | (s.readUnsignedByte()));
        }
        else if(firstByte >= 32 && firstByte <= 246){
            // Single-byte range, from -107 to 107.
            return Integer.valueOf(firstByte - 139);
        }
        else if(firstByte >= 247 && firstByte <= 250){
            // Positive two-byte range: 247 followed by 0 gives 108, and 250 followed by 255 gives
            // 3*256+255+108 = 1131.
            return Integer.valueOf((firstByte - 247)*256 +
                    s.readUnsignedByte() + 108);
        }
        else if(firstByte >= 251 && firstByte <= 254){
            // The negative mirror of the range above, from -108 to -1131.
            return Integer.valueOf(-(firstByte - 251)*256 -
                    s.readUnsignedByte() - 108);
        }

        throw new IllegalArgumentException();
    }

    private static IntArrayKey readToken(RandomAccessStream s, int firstByte) throws IOException{
        // Byte 12 is an escape, and the byte after it completes a two-part operator key.
        if(firstByte == 12){
            int secondByte = s.readUnsignedByte();
            return new IntArrayKey(firstByte, secondByte);
        }
        else{
            return new IntArrayKey(firstByte);
        }
    }
}
