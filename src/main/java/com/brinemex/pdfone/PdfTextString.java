package com.brinemex.pdfone;

/**
 * A text string: Unicode text, stored as UTF-16BE with a byte order mark when it holds
 * characters beyond ASCII.
 */
public class PdfTextString extends PdfString {
	private String text;

	public PdfTextString(String text) {
		super(encode(text));
		this.text = text;
		stringType = 12;
	}

	/** The text */
	public String getString() {
		return text;
	}

	/** The bytes of the string, one char per byte */
	public String getAsNoramlString() {
		return value;
	}

	private static String encode(String text) {
		for (int i = 0; i < text.length(); i++) {
			if (text.charAt(i) > 127) {
				byte[] b = text.getBytes(java.nio.charset.StandardCharsets.UTF_16BE);
				return "\u00fe\u00ff" + new String(b, 0, 0, b.length);
			}
		}
		return text;
	}
}
