package com.brinemex.pdfone;

import java.io.IOException;

/**
 * A pop-up annotation shows the text of its parent markup annotation in a window.
 */
public class PdfPopUpAnnot extends PdfAnnot {

	/** The markup annotation this pop-up belongs to, or null. */
	PdfMarkupAnnot parentAnnot;

	PdfPopUpAnnot() {
		super();
	}

	PdfAnnot encode(AnnotEncodeContext context) throws PdfException {
		super.encode(context);
		annotDict.getMap().put(new PdfName("Subtype"), new PdfName("Popup"));
		return this;
	}

	/**
	 * Takes a number in the output document if it has none yet and points Parent at the parent
	 * annotation.
	 */
	protected void set(PdfStdDocument originalDoc, PdfStdDocument outputDoc) throws IOException,
			PdfException {
		super.set(originalDoc, outputDoc);
		if (annotDict.objNumber == 0)
			annotDict.setObjectNumber(outputDoc.objectRun++);
		if (parentAnnot != null && parentAnnot.annotDict != null)
			annotDict.getMap().put(new PdfName("Parent"),
					new PdfIndirectReference(parentAnnot.annotDict.objNumber, 0));
	}
}
