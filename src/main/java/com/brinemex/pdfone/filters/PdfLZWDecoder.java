/*
 * Decodes LZW-compressed PDF stream data. readCode pulls variable-width codes of 9 to 12 bits,
 * most significant bit first, from the stream's buffer. decodeMore turns one code into a byte
 * string in outputBuffer and extends the code table, and readDecoded or readRawChar hand those
 * bytes out one at a time, calling decodeMore again when outputBuffer is used up. decompress
 * drains the decoder, through a PredictorReader when DecodeParms names a predictor other than 1,
 * then puts the result back into the stream and drops its Filter entry. All decoding state lives
 * in instance fields, and reset() and resetTable() set them back so decompress starts from a clear
 * table.
 */
package com.brinemex.pdfone.filters;

import com.brinemex.pdfone.PdfDict;
import com.brinemex.pdfone.PdfName;
import com.brinemex.pdfone.PdfNumber;
import com.brinemex.pdfone.PdfSearchElement;
import com.brinemex.pdfone.PdfStream;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;

public class PdfLZWDecoder {
    /**
     * Set by resetTable so that the first code after a clear adds no table entry, because there is
     * no previous code to extend.
     */
    boolean justCleared;
	private PdfStream stream;
	int lastByte;
	private ByteBuffer input;
	/**
	 * Each entry from index 258 up stores the length of its string in prefix, the code of the
	 * string it extends in length, and its last byte in value; codes below 256 stand for the bytes
	 * themselves.
	 */
	CodeTableEntry table[];
	int nextCode;
	int prevCode;
    private static int EOF = -1;
    int bitCount;
    int codeBits;
    boolean finished;
    /**
     * Holds the string of the most recent code, and its content stays in place after it is read,
     * which the code == nextCode case relies on.
     */
    char outputBuffer[];
    int outputLength;
    int bitBuffer;
    int outputPos;
    /*
     * Offset added to the next code when checking whether the code
     * width has to grow.
     */
    int earlyChange;
	private PredictorReader predictor;
	int bitMasks[];

	/**
	 * Decode more.
	 *
	 * @return true, if successful
	 */
	private boolean decodeMore() {
        if (finished) {
            return false;
        }
        boolean success = false;
        int code;
        // Codes 256 and 257 are reserved: 256 clears the table and the loop reads on, while 257 or
        // the end of input ends decoding for good.
        for (; (code = readCode()) != EOF && code != 257;) {
			if (code == 256) {
                resetTable();
            } else {
                success = true;
            }
            if (success) {
				if (nextCode >= 4097) {
					String s0 = "";
					System.out.println(s0);
				}

                // The new table entry will be the previous string plus one byte, so its length is
                // the previous output length plus one.
                int prefixLength = outputLength + 1;
                if (code < 256) {
                    outputBuffer[0] = (char) code;
                    outputLength = 1;
                } else if (code < nextCode) {
                    // Walks the chain from the last byte backwards, storing value and moving to
                    // the code it extends, until the remaining code is below 256 and becomes the
                    // first byte.
                    outputLength = table[code].prefix;
                    int currCode = code;
                    for (int i = outputLength - 1; i > 0; i--) {
                        outputBuffer[i] = table[currCode].value;
                        currCode = table[currCode].length;
                    }
                    outputBuffer[0] = (char) currCode;
                } else if (code == nextCode) {
                    outputBuffer[outputLength] = (char) lastByte;
                    outputLength++;
                } else {
					String s0 = "";
					s0 = PdfSearchElement.decode(s0);
                    System.out.println(s0);
                    finished = true;
                    return false;
                }
                lastByte = (int) outputBuffer[0];
                if (justCleared) {
                    justCleared = false;
                } else {
					// growTable doubles the capacity before the writes below would index past the
					// end.
					if (nextCode >= table.length - 1) {
						growTable();
					}

					table[nextCode].prefix = prefixLength;
					table[nextCode].length = prevCode;
					table[nextCode].value = (char) lastByte;
					nextCode++;
                    // With earlyChange 1 the width grows one code early: once entry 510 is added
                    // nextCode is 511, and 511 + 1 == 512 switches to 10 bits; with earlyChange 0
                    // the switch waits for nextCode 512.
                    if (nextCode + earlyChange == 512) {
                        codeBits = 10;
                    } else if (nextCode + earlyChange == 1024) {
                        codeBits = 11;
                    }

					if (nextCode + earlyChange == 2048) {
						codeBits = 12;
					}
				}
                prevCode = code;
                // Resets the read position so the new string is handed out from its first byte.
                outputPos = 0;
                return true;
            }
        }
        finished = true;
        return false;
    }

    /*
     * 
     * Used to Read decoded data of LZW filter.
     */
    private int readDecoded() {
        if (finished) {
            return EOF;
        }
        // When outputBuffer is used up, decodeMore decodes the next code, and EOF is returned once
        // it has nothing left.
        if (outputPos >= outputLength && !decodeMore()) {
            return EOF;
        } else {
            char cValue = outputBuffer[outputPos];
            outputPos++;
            return cValue;
        }
    }

    /**
     * Reset table.
     */
    private void resetTable() {
        nextCode = 258;
        codeBits = 9;
        outputPos = outputLength = 0;
        justCleared = true;
    }

	/**
	 * Input position.
	 *
	 * @return the int
	 */
	private int inputPosition() {
        // Falls back to 0 if reading the position throws.
        int pos = 0;
        try{
			int tmp0 = input.position();
			pos = tmp0;
		}
		catch (Exception e) {
		}
		return pos;
    }

    /*
     * 
     * Used to Read predicted data of LZW filter.
     */
    private int readPredicted() {
        return predictor.readChar();
    }

    /**
     * Instantiates a new pdf lzw decoder.
     *
     * @param argStream the stream
     */
    public PdfLZWDecoder(PdfStream argStream) {
        // earlyChange defaults to 1, and predictor, bitsPerComponent, colors and columns default
        // to 1, 8, 1 and 1, unless DecodeParms supplies them.
        earlyChange = 1;
        table = new CodeTableEntry[4095];
        outputBuffer = new char[4095];
        bitMasks = (new int[]{
            511, 1023, 2047, 4095
        });

        stream = argStream;
        input = argStream.getBuffer();
        int predictor = 1;
        int bitsPerComponent = 8;
        int colors = 1;
        int columns = 1;
        PdfDict decodeParms = argStream.getDecodeParms();
		if (decodeParms != null) {
			String s1 = "";
            if (decodeParms.getValue(new PdfName(s1)) != null) {
                String s2 = "";
                s2 = PdfSearchElement.decode(s2);
                earlyChange = ((PdfNumber) decodeParms.getValue(new PdfName(s2))).getInt();
            }
            if (decodeParms.getMap().containsKey(new PdfName("Predictor"))) {
                predictor = ((PdfNumber) decodeParms.getValue(new PdfName("Predictor"))).getInt();
            }
            if (decodeParms.getMap().containsKey(new PdfName("BitsPerComponent"))) {
                bitsPerComponent = ((PdfNumber) decodeParms.getValue(new PdfName("BitsPerComponent"))).getInt();
            }
            String s0 = "";
			if ((decodeParms.getMap()).containsKey(new PdfName(s0))) {
				String s2 = "";
				s2 = PdfSearchElement.decode(s2);
				colors = ((PdfNumber) decodeParms.getValue(new PdfName(s2))).getInt();
			}
			if (decodeParms.getMap().containsKey(new PdfName("Columns"))) {
				columns = ((PdfNumber) decodeParms.getValue(new PdfName("Columns"))).getInt();
			}
		}
		// A predictor other than 1 routes decompress through a PredictorReader, which is given
		// this decoder as its source.
		if (predictor != 1) {
			this.predictor = new PredictorReader(this, predictor, colors, columns, bitsPerComponent);
		} else {
			this.predictor = null;
		}
		finished = false;
		bitCount = 0;
		resetTable();

		// Every slot gets an entry object up front so decodeMore can assign fields without null
		// checks.
		for (int i0 = 0; i0 < table.length; ++i0) {
			table[i0] = new CodeTableEntry();
		}
	}

	/**
	* Grow table.
	*/
	private void growTable() {
		// The new array is filled with fresh entries first, then its lower half is overwritten
		// with the existing entry objects.
		CodeTableEntry tempTable[] = new CodeTableEntry[2 * table.length];

		for (int i0 = 0; i0 < tempTable.length; ++i0) {
			tempTable[i0] = new CodeTableEntry();
		}

		for (int i1 = 0; i1 < table.length; ++i1) {
			tempTable[i1] = table[i1];
		}

		table = tempTable;
	}

	/**
	* Reads the next decoded character.
	*
	* @return the character, or -1 at the end of the data
	*/
	protected int readRawChar() {
		// Same logic as readDecoded, but reachable from the package and from subclasses.
		if (finished) {
			return EOF;
		}
		if (outputPos >= outputLength && !decodeMore()) {
			return EOF;
		} else {
			return outputBuffer[outputPos++];
		}
	}

	/**
	 * Clears the finished flag, the bit count and the table; the input buffer's position is left
	 * where it is.
	 */
	private void reset() {
		finished = false;
		bitCount = 0;
		resetTable();
	}

	/*
	 * Used to decompress the LZW 
	 * 
	 */
	public void decompress() {
		ByteArrayOutputStream oStream = new ByteArrayOutputStream();
		int b = 0;
		reset();
		if (predictor != null) {
			while((b = readPredicted()) != -1) {
				oStream.write(b);
			}
		}else{
			while((b = readDecoded()) != -1) {
				oStream.write(b);
			}
		}

		// Wraps exactly the bytes written and replaces the stream's buffer; the whole Filter entry
		// is then removed from its dictionary.
		ByteBuffer buff = ByteBuffer.wrap(oStream.toByteArray()).limit(oStream.size()).slice();
		stream.setBuffer(buff);
		stream.getDictionary().getMap().remove(new PdfName("Filter"));
	}

	/**
	 * Read code.
	 *
	 * @return the int
	 */
	private int readCode() {
        try {
            // Bytes are shifted into bitBuffer until at least codeBits unread bits are there; at
            // most codeBits + 7 (19) bits are pending, so the int never loses bits that are still
            // needed.
            while (bitCount < codeBits) {
                if (inputPosition() >= input.limit()) {
                    return EOF;
                }
                int iByte = (int) input.get() & 0xff;
                bitBuffer = (bitBuffer << 8) | iByte;
                bitCount += 8;
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        // Takes the oldest codeBits pending bits. For example, with codeBits 9 and bytes 0x80
        // 0x40, bitBuffer is 0x8040 and bitCount is 16, so (0x8040 >> 7) & 511 gives 256 and 7
        // bits stay for the next code.
        int returnValue = (bitBuffer >> (bitCount - codeBits)) & ((1 << codeBits) - 1);
        bitCount -= codeBits;
        return returnValue;
    }
}
