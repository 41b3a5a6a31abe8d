/*
 * Scans a byte array through a position that persists between calls. getNextNumbers skips
 * whitespace and comment lines, then reads two numbers, with an optional n or f marker after them.
 * readLine returns the text up to the next line break, so each call resumes where the previous one
 * stopped.
 */
package com.brinemex.pdfone;

class TokenReader {

	private byte[] data = null;
	private int pos = 0;

public TokenReader(byte[] data) {

	this.data = data;
}


public long[] getNextNumbers() {

	char c = 0;

	c = (char)(data[pos++] & 0xFF);

	// NUL bytes count as whitespace; a % or x starts a line that is skipped to its end.
	while(c == '%'|| c == 'x' || isWhitespace(c)) { 

		// skip the rest of a comment line
		if(c == '%'|| c == 'x') {

			c = (char)(data[pos++] & 0xFF);

			while(c != 10 && c != 13) {

				c = (char)(data[pos++] & 0xFF);
			}

			while(((data[pos + 1] & 0xFF) == 10) || (data[pos + 1] & 0xFF) == 13)
				pos++;
		} 

		c = (char)(data[pos++] & 0xFF);
	} 

	if(Character.isDigit(c)) {

		StringBuilder builder = new StringBuilder();
		long[] array = null;
		String objectNumber = null, generation = null;

		while(Character.isDigit(c)) {

			builder.append(c);
			c = (char)(data[pos++] & 0xFF);
		}

		objectNumber = builder.toString();
		builder.delete(0, builder.length());

		while(isWhitespace(c)) {

			c = (char)(data[pos++] & 0xFF);
		}

		while(Character.isDigit(c)) {

			builder.append(c);
			c = (char)(data[pos++] & 0xFF);
		}

		generation = builder.toString();
		builder.delete(0, builder.length());

		while(isWhitespace(c)) {

			c = (char)(data[pos++] & 0xFF);
		}

		// An n marker adds a third element 1 and an f adds 0, so "12 0 n" gives {12, 0, 1}.
		if(c == 110 || c == 102) { 

			array = new long[3];
			array[0] = Long.parseLong(objectNumber);
			array[1] = Long.parseLong(generation);
			array[2] = c == 110 ? 1 : 0;        

			return array;
		} 

		// pos steps back so the next call reads this character again, and "5 0 obj" gives {5, 0}.
		pos--;
		array = new long[2];
		array[0] = Long.parseLong(objectNumber);
		array[1] = Long.parseLong(generation);

		return array;
	}

	// If the first character after skipping is not a digit, the result is an empty array and that
	// character stays consumed.
	return new long[0];
}


private boolean isWhitespace(char ch) {

	if(Character.isWhitespace(ch) || ch == 0)
		return true;

     return false;
}


/**
 * After close, later reads throw NullPointerException because data is null.
 */
public void close() {

	data = null;
}
 

/**
 * Returns the text before the first CR or LF and skips the whole run of line breaks after it, so
 * blank lines are passed over. Text left at the end with no break after it gives null, so for
 * "ab\r\n\r\ncd" the calls return "ab" and then null.
 */
public String readLine() {

	StringBuilder str = new StringBuilder();
	char c = 0;

	while(pos < this.data.length) {

		c = (char)(data[pos++] & 0xFF);

		if(c == '\n' || c == '\r') {

			while(pos < this.data.length &&
				 ((data[pos] & 0xFF) == '\n' || (data[pos] & 0xFF) == '\r')) {

					pos++;
			}

			return str.toString();
		}

		str.append(c);
	}

	return null;
}
}
