/*
 * Rewrites and inspects form-field appearance content given as character sequences.
 * changeTextFieldValueTo splits the content around a prefix match and a postfix match. It splices
 * a new value between them and re-encodes the three pieces into one byte buffer, trying a second
 * pattern pair when the first fails. isAutoAdjustTextHeightForField matches a regex built around
 * the shared static fieldPattern and reads a numeric flag from it. Both methods are static and
 * keep no state beyond the two static strings.
 */
package com.brinemex.pdfone.readers;

import com.brinemex.pdfone.PdfByteOutputStream;
import com.brinemex.pdfone.PdfException;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PdfCharSequenceReader {
	static String textFieldValuePrefix = "";
	/**
	 * Built once at class load; isAutoAdjustTextHeightForField places it on both sides of its
	 * regex.
	 */
	static String fieldPattern = PdfByteOutputStream.decode("")
			+ textFieldValuePrefix + PdfException.decryptString("");

	/**
	 * Replaces the text field value in the appearance content and returns
	 * the new ByteBuffer.
	 * 
	 * @param textvalue
	 *            the new text field value
	 * @param charBuffer
	 *            CharBuffer containing the input Appearance (AP) operators
	 * @return Returns a ByteBuffer containing the content with the changed
	 *         text field value, or null if no field was found
	 * @throws IOException
	 * @throws PdfException
	 */

	public static ByteBuffer changeTextFieldValueTo(CharSequence textvalue,
			CharSequence charBuffer) throws IOException, PdfException {
		Pattern prefixpattern;
		Pattern postfixpattern;
		ByteBuffer prefix;
		ByteBuffer value;
		ByteBuffer postfix;
		ByteBuffer content = null;
		Matcher prefixMatcher;
		Matcher postfixMatcher;
		CharBuffer prefixSequence;
		CharBuffer valueSequence;
		CharSequence textAndPostfix;

		prefixpattern = Pattern.compile(PdfByteOutputStream.decode(""));
		postfixpattern = Pattern.compile(PdfException.decryptString(""));

		prefixMatcher = prefixpattern.matcher(charBuffer);
		postfixMatcher = postfixpattern.matcher(charBuffer);

		// Both matchers search independently from the start of the content. Everything from the
		// prefix match's end to the postfix match's end is cut out and replaced.
		if (prefixMatcher.find() && postfixMatcher.find()) {
			// The argument must really be a CharBuffer, since it is cast here; any other
			// CharSequence raises ClassCastException.
			prefixSequence = CharBuffer.wrap((CharBuffer) charBuffer, 0,
					prefixMatcher.end());
			prefix = Charset.forName(PdfByteOutputStream.decode("")).encode(prefixSequence);

			// A fixed string is appended after the new value, and the two together fill the span
			// that was cut out.
			textAndPostfix = new StringBuffer().append((Object) textvalue).append(PdfException.decryptString(""))
					.toString();
			valueSequence = CharBuffer.wrap(textAndPostfix);
			value = Charset.forName(PdfByteOutputStream.decode("")).encode(valueSequence);

			postfix = Charset.forName(PdfException.decryptString("")).encode(
					CharBuffer.wrap((CharBuffer) charBuffer,
							postfixMatcher.end(), charBuffer.length()));

			// Charset.encode returns buffers positioned at zero, so remaining() is each piece's
			// byte length; e.g. 10 + 5 + 20 bytes allocates exactly 35.
			content = ByteBuffer.allocate(prefix.remaining()
					+ postfix.remaining() + value.remaining());
			content.put(prefix);
			content.put(value);
			content.put(postfix);

			// The puts leave the position at the end; resetting it lets the caller read the
			// spliced bytes from the start.
			content.position(0);
			return content;
		} else {
			// Fallback pattern pair, used when the first pair did not both match; the splice below
			// repeats the first branch's steps.
			prefixpattern = Pattern
					.compile("");
			postfixpattern = Pattern
					.compile("");
			prefixMatcher = prefixpattern.matcher(charBuffer);
			postfixMatcher = postfixpattern.matcher(charBuffer);

			if (prefixMatcher.find() && postfixMatcher.find()) {
				prefixSequence = CharBuffer.wrap((CharBuffer) charBuffer, 0,
						prefixMatcher.end());
				prefix = Charset.forName(PdfByteOutputStream.decode("")).encode(
						prefixSequence);

				textAndPostfix = new StringBuffer().append((Object) textvalue)
						.append(PdfException.decryptString("")).toString();
				valueSequence = CharBuffer.wrap(textAndPostfix);
				value = Charset.forName(PdfByteOutputStream.decode("")).encode(valueSequence);

				postfix = Charset.forName(PdfException.decryptString(""))
						.encode(CharBuffer.wrap((CharBuffer) charBuffer,
								postfixMatcher.end(), charBuffer.length()));

				content = ByteBuffer.allocate(prefix.remaining()
						+ postfix.remaining() + value.remaining());

				content.put(prefix);
				content.put(value);
				content.put(postfix);

				content.position(0);

			}

		}

		// Null here means neither pattern pair matched at both ends.
		return content;
	}

	public static boolean isAutoAdjustTextHeightForField(CharSequence content) {

		String regEx;
		boolean AutoAdjustTextHeight=true;
		// Starting at 1 makes null content or a failed match report false.
		int adjustHeight = 1;
		if (content != null) {
			// group 3 holds the auto-adjust flag; 0 means enabled
			regEx = fieldPattern + PdfByteOutputStream.decode("")
					+ fieldPattern + "";
			Pattern pattern = Pattern.compile(regEx);
			Matcher matcher = pattern.matcher(content);
			if (matcher.find()) {
				// parseInt throws NumberFormatException if the captured group is not a whole
				// number.
				adjustHeight = Integer.parseInt(matcher.group(3));
			}
		}
		// Only a flag value of exactly 0 yields true; any other number yields false.
		if(adjustHeight==0)
			AutoAdjustTextHeight=true;
		else
			AutoAdjustTextHeight=false;
		return AutoAdjustTextHeight;
	}

}
