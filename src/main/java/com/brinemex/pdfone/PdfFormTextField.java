/*
 * Holds a text field's value and its maximum length. loadFromDict reads them after the base class
 * has read its own entries, and encode writes them back after the base entries. The multiline and
 * password checks each test one bit of the field flags kept by the base class.
 */
package com.brinemex.pdfone;

import java.io.IOException;

/**
 * A text field. Field flag 0x1000 makes it multiline, 0x2000 a password field.
 */
public class PdfFormTextField extends PdfFormField {

	static final int FLAG_MULTILINE = 0x1000;
	static final int FLAG_PASSWORD = 0x2000;

	String textValue;
	/** Maximum number of characters, 0 for no limit. */
	int maxLength;

	PdfFormTextField() {
		fieldType = 2;
	}

	public synchronized String getValue() {
		return textValue;
	}

	public synchronized void setValue(String value) {
		textValue = value;
	}

	public synchronized boolean isMultiline() {
		return (fieldFlags & FLAG_MULTILINE) != 0;
	}

	public synchronized boolean isPasswordField() {
		return (fieldFlags & FLAG_PASSWORD) != 0;
	}

	void loadFromDict(PdfDict dict, AnnotEncodeContext context) throws IOException, PdfException {
		super.loadFromDict(dict, context);
		textValue = string(inherited(dict, "V", context));
		// A missing MaxLen entry gives 0, the value meaning no limit.
		maxLength = integer(inherited(dict, "MaxLen", context), 0);
	}

	void encode(PdfDict dict, AnnotEncodeContext context) throws IOException, PdfException {
		super.encode(dict, context);
		if (textValue != null)
			dict.getMap().put(new PdfName("V"), new PdfString(textValue));
		// Only a positive length is written, so 0 round-trips as an absent MaxLen entry.
		if (maxLength > 0)
			dict.getMap().put(new PdfName("MaxLen"), new PdfInteger(maxLength));
	}
}
