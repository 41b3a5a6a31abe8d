/*
 * Decodes a product key string: colons are removed, a trailing run of digits is read as a row
 * count and cut off, each digit and capital letter is replaced by its position in a lookup table,
 * and the characters are then spread across rows at fixed column positions and the rows
 * concatenated. decodeText is the only entry point outside the class. decodeKey builds a fresh
 * instance for each call because trimPadding sets RowCount, which fillSegments and join then
 * depend on, so trimPadding must run before fillSegments.
 */
package com.brinemex.pdfone;

class KeyDecoder {
    
    /**
     * Column index for each round of the row distribution in fillSegments; its length,
     * TotalColumns, is also the width of every row.
     */
    private static int[] ColumnPos = {};
	private static int TotalColumns = ColumnPos.length;
	private static char[] NumberTable = {};
	private static char[] AlphaTable = {};
    
	private int RowCount = 0;
	private StringBuffer[] segments;
    
    /**
     * Returns the index of the first non-zero character that follows a '0' at index 1 or later, or
     * 0 if there is none: "105" gives 2, "1004" gives 3, "05" gives 0.
     */
    private static int getNoOfZerosAndOffsetCount(String encodedString) {
        int idx = encodedString.indexOf('0');
        if (idx == -1) 
            return 0;
        
        // the first character is skipped
        boolean wasZero = false;
        int counter = 1;
        while (counter < encodedString.length()) {
            if (encodedString.charAt(counter) == '0') {
                wasZero = true;
            }
            else if (wasZero) 
                return counter;
            ++counter;
        }
        
        return 0;
    }
    
    /**
     * Digits become '0' plus their index in NumberTable, capitals become 'A' plus their index in
     * AlphaTable, and every other character is kept unchanged.
     */
    private static String decodeLetters(String dexorkedString) {
    	String decodedString = "";
		for (int i=0, l=dexorkedString.length(); i<l; ++i) {
			char c = dexorkedString.charAt(i);
			if ((c >= 48) && (c <= 57)) {
				c = (char)(indexOfChar(c, NumberTable) + 48);
			}
			else if ((c >= 65) && (c <= 90)) {
				c = (char)(indexOfChar(c, AlphaTable) + 65);
			}
			decodedString += c;
		}
    	return decodedString;
    }
	
	/**
	 * Builds RowCount rows, each TotalColumns spaces wide, and puts character i in row i %
	 * RowCount at column ColumnPos[i / RowCount]. With RowCount 3, characters 0, 1 and 2 go to
	 * rows 0, 1 and 2 at ColumnPos[0], and character 3 goes to row 0 at ColumnPos[1].
	 */
	private void fillSegments(String decodedString) {
    	segments = new StringBuffer[RowCount];
		
    	String seed = "";
    	for(int i=0; i<TotalColumns; ++i) seed += ' ';
    	for(int i=0; i<RowCount; ++i) segments[i] = new StringBuffer(seed);
    	
    	// characters are spread over the rows in turn, one column per round
    	int l = decodedString.length();
    	int r = -1;
    	int c = -1;
    	for (int i=0; i<l; ++i) {
    		// With RowCount 0 and non-empty text, this modulo throws ArithmeticException.
    		c = (c + 1) % RowCount;
    		if (c == 0) ++r;
    		segments[c].setCharAt(ColumnPos[r], decodedString.charAt(i));
    	}
    }
    
    private static String decodeKey(String text) {
		text = stripColons(text);
		KeyDecoder d = new KeyDecoder();
		text = d.trimPadding(text);
		text = KeyDecoder.decodeLetters(text);
		d.fillSegments(text);
		return d.join();
	}
    
    static String decodeText(String text) {
		return KeyDecoder.decodeKey(text);
	}
    
    private static String stripColons(String text) {
    	String tmp = "";
    	for (int i=0, l=text.length(); i<l; ++i) {
    		char c = text.charAt(i);
    		switch (c) {
    		case ':':
    			continue;
    		default:
    			tmp += c;
    			continue;
    		}
    	}
    	return tmp;
    }
    
    // the trailing digits give the row count; they are cut off the returned text
    private String trimPadding(String text) {
		int lastIdx = text.length(); 
		int i = lastIdx;
		// Walks back from the end while characters are digits; text made only of digits reaches
		// charAt(-1) and throws StringIndexOutOfBoundsException.
		while(true) {
			char c = text.charAt(--i);
			if (c < 48 || c > 57) break;
		}
		String paddedStr = text.substring(i+1, lastIdx);
		int offset = 0;
		int l = paddedStr.length();
		// For "AB12", i is 1 and the jump is 0, so the number is 12 and "AB" is returned. For
		// "ABC1004", the jump is 3, so the number is 4 and the text kept is the first 5
		// characters, "ABC10".
		if (l > 1) {
			offset = 0;
			int jumpToIdx = getNoOfZerosAndOffsetCount(paddedStr);
			if (jumpToIdx == 0) {
				offset = (i + 1);
			} 
			else  {
				offset = i + jumpToIdx;
			} 
			paddedStr = paddedStr.substring(jumpToIdx);
		}
		else {
			offset = i + 1;
		}
		int paddingSize = Integer.parseInt(paddedStr);
		// An even number gives half as many rows, so 12 gives 6; an odd number gives 0 rows.
		if ((paddingSize & 1) != 1) {
			RowCount = paddingSize/2;
		}
		else {
			RowCount = 0;
		}
		return text.substring(0, offset);
    }
    
    private static int indexOfChar(char c, char[] array) {
        for (int i=0, n=array.length; i<n; ++i) {
            if (c == array[i]) return i;
        }
        return -1;
    }
    
    /**
     * Concatenates the rows in order, so the output length is RowCount times TotalColumns.
     */
    private String join() {
    	String joinedString = "";
    	int counter = 0;
    	int l = segments.length;
    	for (int r=0; r<l; ++r) {
	    	joinedString += segments[counter++] + "";
    	}
    	return joinedString;
    }
    
    private KeyDecoder() {
    }
}
