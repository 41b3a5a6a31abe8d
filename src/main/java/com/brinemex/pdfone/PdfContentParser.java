/*
 * Turns PDF object syntax into PdfObject values: bytes are decoded to chars, one compiled token
 * regex finds the next token from an offset, and the capture group that matched picks the object
 * built. parseObject calls itself for array elements and dictionary entries, and closing tokens
 * come back as ParseMarker objects, which the enclosing loop uses to stop. The matcher and
 * offsetAdjust fields carry state between these recursive calls: after an inner call returns,
 * matcher.end() is the end of the last token it consumed, and parseString sets offsetAdjust so the
 * next parse starts past the whole string.
 */
package com.brinemex.pdfone;


import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class PdfContentParser {

	String whitespaceRegex;

	final Pattern tokenPattern;

	final Pattern hexStringPattern;

	final Pattern keywordPattern;

	Pattern endStreamPattern;

	Matcher matcher;

	/**
	 * Extra characters to skip after matcher.end(), set by parseString to the string length minus
	 * one and cleared when the next token is found.
	 */
	int offsetAdjust;

	String suffix = "";

	String prefix;

	String infix;

	/**
	 * Returns null for tokens that carry no object, such as a keyword other than true or false;
	 * the array and dictionary loops turn such a null into a PdfException.
	 */
	private PdfObject parseObject(ByteBuffer stream, CharBuffer cbuffer,
			int offset) throws IOException, PdfException {
		// Reassigning the shared matcher is what lets callers continue from matcher.end() once
		// this call returns.
		matcher = tokenPattern.matcher(cbuffer);
		// When no token is found at or after offset, the parse ends with the PdfBadFileException
		// at the bottom.
		if (matcher.find(offset)) {
			// The caller has already added offsetAdjust into offset, so it is cleared here; a
			// nested string parse may set it again.
			if (offsetAdjust > 0)
				offsetAdjust = 0;
			// Group 1 opens an array: elements are parsed in turn until a code-1 marker, and a
			// null result or any other marker aborts the parse.
			if (matcher.group(1) != null) {
				ArrayList list = new ArrayList();
				for (boolean done = false; !done;) {
					PdfObject obj = parseObject(stream, cbuffer, matcher.end()
							+ offsetAdjust);
					if (obj == null)
						throw new PdfException(
								PdfMessages
										.getString(PdfPageTextCache
												.decodeString("")));
					if (obj instanceof ParseMarker) {
						if (((ParseMarker) obj).code != 1)
							throw new PdfBadFileException(
									PdfMessages
											.getString("")); //$NON-NLS-1$
						done = true;
					} else
						list.add(obj);
				}
				return new PdfArray(list);
			}
			// Group 2 closes an array and yields marker code 1 instead of a value.
			if (matcher.group(2) != null)
				return new ParseMarker(this, 1);
			if (matcher.group(3) != null) {
				if (matcher.group(4) != null)
					return PdfBoolean.TRUE;
				if (matcher.group(5) != null)
					return PdfBoolean.FALSE;
				return null;
			}
			// Group 6 opens a dictionary; each key is parsed in turn, keys that are not a PdfName
			// are skipped without reading a value, and the loop runs until a closing marker
			// arrives.
			if (matcher.group(6) != null) {
				PdfObject identifier;
				PdfObject value;
				boolean beginTagStereotype = false;
				Map map = new HashMap();
				boolean done = false;
				while (!done && !beginTagStereotype) {
					identifier = parseObject(stream, cbuffer, matcher.end()
							+ offsetAdjust);
					if (identifier == null)
						throw new PdfException(
								PdfMessages
										.getString(PdfPageTextCache
												.decodeString(""))); //$NON-NLS-1$
					if (identifier instanceof ParseMarker) {
						// code 2 closes the dictionary, code 3 starts its stream
						if (((ParseMarker) identifier).code == 2) {
							beginTagStereotype = true;
							break;
						}
						if (((ParseMarker) identifier).code == 3) {
							done = true;
							break;
						}
					} else if (!(identifier instanceof PdfName))
						continue;
					// No offsetAdjust is added here, because parsing the name key cleared it and
					// names never set it.
					value = parseObject(stream, cbuffer, matcher.end());
					if (value == null)
						throw new PdfException(
								PdfMessages
										.getString(PdfPageTextCache
												.decodeString(""))); //$NON-NLS-1$
					map.put(identifier, value);
				}
				// A code-3 marker means stream data follows; the matcher now belongs to the inner
				// call that returned it, so end of group 25 is the end of the keyword that starts
				// the stream.
				if (done) {
					int streamOffset = matcher.end(25);
					CharBuffer sbuffer = cbuffer;
		
					// Tabs, then one optional CR and one optional LF, are stepped over so the data
					// starts at its first payload char.
					while (sbuffer.get(streamOffset) == '\t')
						streamOffset++;
		
					if (cbuffer.get(streamOffset) == '\r')
						streamOffset++;
					if (cbuffer.get(streamOffset) == '\n')
						streamOffset++;
					Matcher endMatcher = endStreamPattern.matcher(cbuffer);
					// Without an end marker from streamOffset on, the stream cannot be sized and
					// the parse fails.
					if (!endMatcher.find(streamOffset))
						throw new PdfException(
								PdfMessages
										.getString(""));
					// The data runs up to the start of group 1 of the end match; for example data
					// starting at 100 with group 1 starting at 140 gives 40 chars.
					int length = endMatcher.start(1) - streamOffset;
					PdfByteOutputStream binary = new PdfByteOutputStream();
					int i = streamOffset;
					// Chars are copied one at a time into the byte stream; c only mirrors i for
					// the bound check.
					for (int c = i; c < streamOffset + length; c = i) {
						binary.write(cbuffer.get(i++));
					}
					// Limiting to size() leaves out unused capacity of the backing array, and
					// slice() then gives a buffer whose capacity is exactly the data.
					stream = ByteBuffer.wrap(binary.getBuffer()).limit(
							binary.size());
					stream = stream.slice();
					value = new PdfStream(new PdfDict(map),
							stream);
					// decodeParms is taken from whichever of two keys is present, the first key
					// winning when both are.
					if (map.containsKey(new PdfName(
							PdfPageTextCache.decodeString("")))) {
						((PdfStream) value).decodeParms = (PdfObject) map
								.get(new PdfName(""));
					} else if (map.containsKey(new PdfName(""))) {
						((PdfStream) value).decodeParms = (PdfObject) map
								.get(new PdfName(""));
					}
					return value;
				}
				return new PdfDict(map);
			}
			// end() - 1 is the string's opening delimiter, which parseString reads to choose
			// between hex and literal parsing.
			if (matcher.group(7) != null)
				return parseString(cbuffer, matcher.end() - 1);
			// Group 13 is an indirect reference with the object number in group 14 and the
			// generation in group 15; numbers that do not parse mark the file as bad.
			if (matcher.group(13) != null) {
				int objectNumber = 0;
				int generation = 0;
				try {
					objectNumber = Integer.parseInt(matcher.group(14).trim());
					generation = Integer.parseInt(matcher.group(15).trim());
				} catch (NumberFormatException e) {
					throw new PdfBadFileException(
							PdfMessages
									.getString(""));
				}
				PdfIndirectReference indRef = new PdfIndirectReference(
						objectNumber, generation);
				indRef.originalObjNo = objectNumber;
				return indRef;
			}
			// Group 17 holds a real number, read with Float.parseFloat after trimming.
			if (matcher.group(17) != null) {
				String number = matcher.group(17);
				try {
					if (matcher.group(16) != null && matcher.group(16).compareTo(
							PdfPageTextCache.decodeString("")) == 0) {
						return new PdfFloat(Float.parseFloat(""
								+ number.trim()));
					}
					return new PdfFloat(Float.parseFloat(number.trim()));
				} catch (NumberFormatException e) {
					// A number that fails to parse but lies inside a % comment becomes 1.0 instead
					// of failing the whole parse.
					if (isInComment(cbuffer, offset)) {
						return new PdfFloat(1.0f);
					}
					throw new PdfBadFileException(
							PdfMessages
									.getString(PdfPageTextCache
											.decodeString("")));
				}
			}
			// Group 21 holds an integer; a value too large for int, such as 3000000000, falls back
			// to PdfLong, and only when that also fails are the comment check and the error
			// applied.
			if (matcher.group(21) != null) {
				String number = matcher.group(21);
				try {
					if (matcher.group(20) != null && matcher.group(20).compareTo(
							"") == 0) {
						return new PdfInteger(Integer.parseInt(PdfPageTextCache.decodeString("")
								+ number.trim()));
					}
					return new PdfInteger(Integer.parseInt(number.trim()));
				} catch (NumberFormatException e) {
					try {
						return new PdfLong(Long.parseLong(number.trim()));
					} catch (NumberFormatException e1) {
						if (isInComment(cbuffer, offset)) {
							return new PdfInteger(1);
						}
						throw new PdfBadFileException(
								PdfMessages
										.getString(""));
					}
				}
			}
			// Group 23 is a name, decoded by PdfName.parse from its trimmed text.
			if (matcher.group(23) != null) {
				String number = matcher.group(23);
				return new PdfName(PdfName.parse(number.trim()));
			}
			// Group 24 closes a dictionary: marker code 3 when group 25, the stream keyword,
			// follows it, and code 2 otherwise.
			if (matcher.group(24) != null) {
				if (matcher.group(25) != null)
					return new ParseMarker(this, 3);
				return new ParseMarker(this, 2);
			}
			if (matcher.group(28) != null)
				return new PdfNull();
			// A match with none of the groups above yields null, which the enclosing array and
			// dictionary loops reject.
			return null;
		}
		throw new PdfBadFileException(
				PdfMessages.getString(PdfPageTextCache
						.decodeString(""))); //$NON-NLS-1$
	}

	/**
	 * Field initializers run before this body, so suffix is already set when whitespaceRegex is
	 * built from it.
	 */
	public PdfContentParser() {
		whitespaceRegex = PdfPageTextCache.decodeString("") + suffix
				+ "";
		infix = "";
		prefix = "";
		// The group numbers that parseObject reads count opening parentheses across this whole
		// concatenation, so adding or removing a group in any piece shifts every later number.
		tokenPattern = Pattern
				.compile(whitespaceRegex
						+ PdfPageTextCache.decodeString("")
						+ "["
						+ ""
						+ whitespaceRegex
						+ PdfPageTextCache.decodeString("")
						+ whitespaceRegex
						+ ""
						+ "]"
						+ PdfPageTextCache.decodeString("")
						+ whitespaceRegex
						+ ""
						+ whitespaceRegex
						+ PdfPageTextCache.decodeString("")
						+ ""
						+ ""
						+ ""
						+ PdfPageTextCache.decodeString("")
						+ whitespaceRegex
						+ ""
						+ whitespaceRegex
						+ PdfPageTextCache.decodeString("")
						+ ""
						+ ""
						+ whitespaceRegex
						+ PdfPageTextCache.decodeString("")
						+ whitespaceRegex
						+ ""
						+ PdfPageTextCache.decodeString("")
						+ ""
						+ whitespaceRegex
						+ PdfPageTextCache.decodeString("")
						+ whitespaceRegex
						+ ""
						+ whitespaceRegex
						+ PdfPageTextCache.decodeString("")
						+ whitespaceRegex
						+ ""
						+ whitespaceRegex
						+ PdfPageTextCache.decodeString("")
						+ whitespaceRegex
						+ ""
						+ whitespaceRegex
						+ PdfPageTextCache.decodeString("")
						+ whitespaceRegex
						+ ""
						+ whitespaceRegex
						+ PdfPageTextCache.decodeString("")
						+ whitespaceRegex
						+ ""
						+ PdfPageTextCache.decodeString("")
						+ whitespaceRegex
						+ ""
						+ whitespaceRegex
						+ PdfPageTextCache.decodeString("")
						+ ""
						+ ""
						+ whitespaceRegex
						+ PdfPageTextCache.decodeString("")
						+ infix
						+ ""
						+ PdfPageTextCache.decodeString("")
						+ ""
						+ whitespaceRegex
						+ PdfPageTextCache.decodeString("")
						+ ""
						+ ""
						+ whitespaceRegex,
						Pattern.CASE_INSENSITIVE);
		// parseString takes the end of group 3 of this pattern as the end of a hex string.
		hexStringPattern = Pattern.compile(PdfPageTextCache.decodeString("")
				+ whitespaceRegex);
		keywordPattern = Pattern.compile(whitespaceRegex
				+ "", Pattern.CASE_INSENSITIVE);
		// The start of group 1 of this pattern is taken as the end of the stream data.
		endStreamPattern = Pattern.compile(PdfPageTextCache.decodeString("")
				+ prefix
				+ whitespaceRegex
				+ "",
				Pattern.CASE_INSENSITIVE);
	}

	/**
	 * Parses the object that starts at offset 2 of the given bytes.
	 * 
	 * @param inlineImageBytes
	 * @return the parsed object, or null when no bytes are given
	 * @throws IOException
	 * @throws PdfException
	 */
	public PdfObject readInlineImage(byte[] inlineImageBytes) throws IOException,
			PdfException {
		if (inlineImageBytes == null)
			return null;
		// Parsing runs over the decoded chars, and the byte buffer is only passed along.
		ByteBuffer bbuffer = ByteBuffer.wrap(inlineImageBytes);
		CharBuffer cbuffer = Charset.forName("")
				.decode(bbuffer);
		return parseObject(bbuffer, cbuffer, 2);
	}

	/**
	 * Parses a hex string or a literal string starting at the given offset.
	 */
	private PdfString parseString(CharBuffer cbuffer, int offset)
			throws IOException, PdfException {
		// The char at offset picks the form: '<' for a hex string, '(' for a literal one.
		final char c = cbuffer.get(offset);

		CharBuffer str = null;

		if (c == '<') {
			Matcher hexMatcher = hexStringPattern.matcher(cbuffer);
			// A hex match without group 3 has no end, so the string is rejected.
			if (hexMatcher.find(offset) && (hexMatcher.group(3) != null)) {
				str = CharBuffer.wrap(cbuffer.subSequence(offset, hexMatcher.end(3)));
				// The caller adds this length past the opening '<' to matcher.end() to resume
				// after the hex string.
				offsetAdjust = str.length() - 1;
			} else {
				throw new PdfBadFileException(
						PdfMessages
								.getString(PdfPageTextCache
										.decodeString(""))); //$NON-NLS-1$
			}
		} else if (c == '(') {
			int parenCount = 1;
			char curCh;
			// go through this string char by char until the parens are
			// balanced again.
			int idx = offset + 1;
			try {
				do {
					curCh = cbuffer.get(idx);
					// An escaped backslash or paren is stepped over so it does not change
					// parenCount; in (a\)b) only the last ')' closes the string.
					if (curCh == '\\') { // if we have a backslash
						// check if the next char is another backslash or if
						// it's a backslash followed by a paren
						if ((cbuffer.get(idx + 1)) == '\\'
								|| (cbuffer.get(idx + 1)) == '('
								|| (cbuffer.get(idx + 1)) == ')')
							idx++; // move over the char to avoid processing it
									// again
					} else if (curCh == '(')
						parenCount++;
					else if (curCh == ')')
						parenCount--;
					idx++;
				} while (parenCount > 0);
			} catch (IndexOutOfBoundsException e) {
				throw new PdfBadFileException(PdfMessages
						.getString(""));
			}
			str = CharBuffer.wrap(cbuffer.subSequence(offset, idx));
			// For example '(ab)' at offset 10: idx stops at 14, str holds 4 chars, offsetAdjust is
			// 3, and the caller's next parse starts at 11 + 3 = 14.
			offsetAdjust = str.length() - 1;
		}
		return new PdfString().parse(str);
	}

	/**
	 * checks if the current position of the buffer is inside a comment with a
	 * PDF. Spec: A percent sign (%) outside of a string introduces a comment.
	 * The comment consists of all characters after the percent sign and up to,
	 * but not including, the next end of line character.
	 * 
	 * Typically this will be used to check the current character. If the
	 * current character is inside a comment, we gracefully handle the exception
	 * by returning a "1"
	 * 
	 * @param cbuffer
	 * @param pos
	 * @return
	 */
	private synchronized boolean isInComment(CharBuffer cbuffer, int pos) {
		// Walks backward from pos to the start of its line or the buffer; a '%' found on the way
		// means pos is in a comment, so in '5 % x' with pos on 'x' the result is true.
		int current = pos;
		char c;
		while (current >= 0 && (c = cbuffer.charAt(current)) != '\n'
				&& c != '\r') {
			if (c == '%') {
				return true;
			}
			current--;
		}
		return false;
	}
}
