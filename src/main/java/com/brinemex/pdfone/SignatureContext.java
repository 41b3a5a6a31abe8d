package com.brinemex.pdfone;

import java.util.HashMap;

/**
 * The signature being applied and the values gathered for it while the document is signed.
 */
class SignatureContext {

	final PdfSignature signature;

	final HashMap<Object, Object> values;

	SignatureContext(PdfSignature signature, HashMap<Object, Object> values) {
		this.signature = signature;
		this.values = values;
	}
}
