package com.brinemex.pdfone;

/**
 * A push button (field flag 0x10000); its caption is the normalCaption of the button.
 */
public class PdfFormPushButton extends PdfFormButtonCore {

	PdfFormPushButton() {
		super(1, 0x10000);
	}
}
