package com.brinemex.pdfone;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.CharBuffer;

/**
 * A PDF string. The value holds one char per byte (0 to 255); it is written as a literal
 * string <code>(...)</code> or as a hexadecimal string <code>&lt;...&gt;</code>.
 */
public class PdfString extends PdfObject {
	/** 12 marks a text string ({@link PdfTextString}) */
	int stringType;
	String value;
	private boolean hex;

	public PdfString() {
		this("");
	}

	public PdfString(String value) {
		this(value, false);
	}

	public PdfString(String value, boolean hex) {
		this.value = value;
		this.hex = hex;
	}

	public String getString() {
		return value;
	}

	/** The bytes of a string of one char per byte */
	public static byte[] toBytes(String s) {
		byte[] b = new byte[s.length()];
		for (int i = 0; i < b.length; i++)
			b[i] = (byte) s.charAt(i);
		return b;
	}

	/** Escapes backslash, parentheses and carriage return for a literal string */
	public static String escape(String s) {
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '\\' || c == '(' || c == ')')
				sb.append('\\').append(c);
			else if (c == '\r')
				sb.append("\\r");
			else
				sb.append(c);
		}
		return sb.toString();
	}

	/** Puts an escaped string in parentheses */
	public static String toLiteral(String escaped) {
		return "(" + escaped + ")";
	}

	/**
	 * Parses a string token, <code>(...)</code> or <code>&lt;...&gt;</code>. A string that
	 * starts with the UTF-16BE byte order mark becomes a {@link PdfTextString}.
	 */
	public PdfString parse(CharBuffer token) throws PdfException {
		return parse(token, false);
	}

	/**
	 * @param raw true keeps the bytes as they are, never making a text string of them
	 */
	public PdfString parse(CharBuffer token, boolean raw) throws PdfException {
		byte[] b = charBufferToByteArray(token);
		return raw ? new PdfString(new String(b, 0, 0, b.length)) : byteArrayToPdfString(b);
	}

	/** Parses a string token and decrypts its bytes with the current RC4 key of <code>enc</code>. */
	public PdfString parse(CharBuffer token, PdfEncryption enc) throws PdfException {
		byte[] b = charBufferToByteArray(token);
		PdfEncryption.decryptRC4(b, 0, b.length, enc);
		return byteArrayToPdfString(b);
	}

	/** Makes a string of the bytes; bytes starting with FE FF make a text string. */
	public PdfString byteArrayToPdfString(byte[] b) {
		if (b.length >= 2 && (b[0] & 0xff) == 0xfe && (b[1] & 0xff) == 0xff)
			return new PdfTextString(new String(b, 2, b.length - 2, java.nio.charset.StandardCharsets.UTF_16BE));
		return new PdfString(new String(b, 0, 0, b.length));
	}

	/** The bytes of a string token: hex digits or a literal with its escapes */
	public byte[] charBufferToByteArray(CharBuffer token) throws PdfException {
		String s = token.toString().trim();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		if (s.startsWith("<")) {
			int digit = -1;
			for (int i = 1; i < s.length() && s.charAt(i) != '>'; i++) {
				int d = Character.digit(s.charAt(i), 16);
				if (d < 0) {
					if (Character.isWhitespace(s.charAt(i)))
						continue;
					throw new PdfBadFileException("Bad string token");
				}
				if (digit < 0)
					digit = d;
				else {
					out.write(digit << 4 | d);
					digit = -1;
				}
			}
			if (digit >= 0)
				out.write(digit << 4); // a missing last digit is 0
			return out.toByteArray();
		}
		if (!s.startsWith("(") || !s.endsWith(")"))
			throw new PdfBadFileException("Bad string token");
		for (int i = 1, end = s.length() - 1; i < end; i++) {
			char c = s.charAt(i);
			if (c != '\\') {
				out.write(c);
				continue;
			}
			c = s.charAt(++i);
			int k = "nrtbf".indexOf(c);
			if (k >= 0)
				out.write("\n\r\t\b\f".charAt(k));
			else if (c >= '0' && c <= '7') {
				int v = 0;
				for (int n = 0; n < 3 && i < end && s.charAt(i) >= '0' && s.charAt(i) <= '7'; n++)
					v = v * 8 + s.charAt(i++) - '0';
				i--;
				out.write(v);
			} else if (c == '\r') {
				if (i + 1 < end && s.charAt(i + 1) == '\n')
					i++; // a backslash before the line end continues the line
			} else if (c != '\n')
				out.write(c);
		}
		return out.toByteArray();
	}

	protected int write(PdfWriter writer) throws IOException {
		DataOutputStream dos = writer.getDataOutputStream();
		String s;
		if (hex) {
			StringBuilder sb = new StringBuilder("<");
			for (int i = 0; i < value.length(); i++)
				sb.append(Character.forDigit(value.charAt(i) >> 4 & 0xf, 16)).append(Character.forDigit(value.charAt(i) & 0xf, 16));
			s = sb.append('>').toString();
		} else
			s = toLiteral(escape(value));
		dos.writeBytes(s);
		return s.length();
	}
}
