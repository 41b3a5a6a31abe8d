package com.brinemex.pdfone;

/**
 * A rubber stamp annotation; the stamp is the name of its icon.
 */
public class PdfStampAnnot extends PdfMarkupAnnot {

	private String stamp;

	PdfStampAnnot() {
		super();
		typeFlag = 0x100;
	}

	public synchronized void setStamp(String stamp) {
		this.stamp = stamp;
	}

	PdfAnnot encode(AnnotEncodeContext context) throws PdfException {
		super.encode(context);
		annotDict.getMap().put(new PdfName("Subtype"), new PdfName("Stamp"));
		if (stamp != null)
			annotDict.getMap().put(new PdfName("Name"), new PdfName(stamp));
		return this;
	}
}
