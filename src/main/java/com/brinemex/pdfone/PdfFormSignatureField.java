/*
 * Implements a signature form field that carries an optional PdfSignature and, when encoded,
 * writes its own dictionary entries and a default appearance. fill attaches the signature and
 * links it to a document. set then makes sure the signature has a document, fills the field
 * dictionary, and draws an appearance when none exists. That drawing must come before the
 * default-appearance string is built, because drawAppearance assigns textFont, which the string
 * uses. isUnsigned reports the signed state from the attached signature or, for a loaded field,
 * from its dictionary.
 */
package com.brinemex.pdfone;

import com.brinemex.pdfone.fonts.PdfFont;
import com.brinemex.pdfone.graphics.PdfBrush;
import com.brinemex.pdfone.graphics.PdfPen;

import java.awt.Color;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

/**
 * Represents a signature user input field in a PDF document.
 */
public class PdfFormSignatureField extends PdfFormField {

	/**
	 * Set only by fill; while non-null, isUnsigned returns false and drawAppearance can render
	 * text.
	 */
	PdfSignature signature;
	PdfDocument document;

	PdfFormSignatureField() {
		super();
		// Every constructor sets field type 7 and clears flags; those given a rectangle also call
		// setRect.
		fieldType = 7;
		flags = 0;
	}

	/**
	 * Creates a signature user input field for embedding in a PDF document.
	 * 
	 * @param name
	 *            The fully qualified field name
	 */
	public PdfFormSignatureField(String name) {
		super();
		fieldName = name;
		fieldType = 7;
		flags = 0;
	}

	/**
	 * Creates a signature user input field for embedding in a PDF document.
	 * 
	 * @param rect
	 *            The bounding rectangle for this field
	 */
	public PdfFormSignatureField(PdfRect rect) {
		super();
		fieldType = 7;
		flags = 0;
		setRect(rect);
	}

	/**
	 * Creates a signature user input field for embedding in a PDF document.
	 * 
	 * @param rect
	 *            The bounding rectangle for this field
	 * @param name
	 *            The fully qualified field name
	 */
	public PdfFormSignatureField(PdfRect rect, String name) {
		super();
		fieldName = name;
		flags = 0;
		fieldType = 7;
		setRect(rect);
	}

	/**
	 * Checks whether the signature field is signed
	 * 
	 * @return <code>true</code> if the signature field is not signed; <code>false</code> otherwise
	 */
	public boolean isUnsigned() {
		// An attached signature counts as signed. A loaded field (objectStatus 2) is unsigned only
		// when its stored dictionary value is null. A new field without a signature is unsigned.
		if (signature != null) {
			return false;
		} else if (objectStatus == 2) {
			if (PdfNull.isNull(fieldDict.getValue(new PdfName(""))))
				return true;
			else
				return false;
		}
		return true;
	}

	/**
	 * Fills the signature details into the field using the given signature object.
	 * 
	 * @param s
	 *            The <code>PdfSignature</code> object to fill into this signature field
	 * @throws IOException
	 *             A problem occurred in reading from or writing to underlying streams or files
	 * @throws PdfException
	 *             An error specific to PDFOne RDK occurred
	 */
	public void fill(PdfSignature s) throws IOException, PdfException {
		// The document comes from this field first, else from the encode context's origin document
		// for a loaded field. An existing document signature is never replaced. With neither
		// source, set later supplies the document.
		signature = s;
		signature.formField = this;
		if (document != null) {
			signature.document = document;
			if (document.signature == null)
				document.signature = s;
		} else if (objectStatus == 2 && encodeContext != null && encodeContext.originDoc != null) {
			document = (PdfDocument) encodeContext.originDoc;
			signature.document = document;
			if (document.signature == null)
				document.signature = s;
		}
	}

	/**
	 * Always reports 5 lines through lines[0] and appends the longest composed line to maxLine.
	 * Missing values become empty text, and a missing timestamp is set to the current time and
	 * stored back, so later calls show the same date.
	 */
	private String buildText(int lines[], StringBuffer maxLine) {
		String name = "", reason = "", location = "", contact = "";
		Date signDate = null;
		String maxVal = "";
		if (signature != null) {
			if (signature.signatureName != null)
				name = signature.signatureName;
			if (signature.reason != null)
				reason = signature.reason;
			if (signature.location != null)
				location = signature.location;
			if (signature.contactInfo != null)
				contact = signature.contactInfo;
			if (signature.timeStamp != null)
				signDate = signature.timeStamp;
			else {
				Calendar cal = Calendar.getInstance();
				signDate = cal.getTime();
				signature.timeStamp = signDate;
			}
		}

		String nameDispStr = new StringBuffer().insert(0,
				PdfByteOutputStream.decode("")).append(name).append(
				PdfByteOutputStream.decode("")).toString();
		String reasonDispStr = new StringBuffer().insert(0,
				PdfByteOutputStream.decode("")).append(reason).append(
				PdfByteOutputStream.decode("")).toString();
		String locDispStr = new StringBuffer().insert(0,
				PdfByteOutputStream.decode("")).append(location).append(
				PdfByteOutputStream.decode("")).toString();
		String contactDispStr = new StringBuffer().insert(0,
				PdfByteOutputStream.decode("")).append(contact).append(
				PdfByteOutputStream.decode("")).toString();
		String signDateDispStr = (new StringBuffer().insert(0,
				PdfByteOutputStream.decode(""))).append(
				signDate == null ? "" : signDate.toString()).toString();
		ArrayList strList = new ArrayList();
		strList.add(nameDispStr);
		strList.add(reasonDispStr);
		strList.add(locDispStr);
		strList.add(contactDispStr);
		strList.add(signDateDispStr);
		String tmp = null;
		int i = 0, n = strList.size(), len = 0;
		StringBuffer retStrBuff = new StringBuffer();
		for (; i < n; i++) {
			tmp = (String) strList.get(i);
			len = tmp.length();
			// Strict comparison keeps the first of equal-length lines; with lengths 10, 14, 14 the
			// second line wins.
			if (len > maxVal.length())
				maxVal = tmp;
			retStrBuff.append(tmp);
		}
		lines[0] = strList.size();
		maxLine.append(maxVal);
		return retStrBuff.toString();
	}

	protected void set(AnnotEncodeContext context, PdfStdDocument doc)
			throws IOException, PdfException {
		// The cast requires doc to be a PdfProDocument; any other type throws ClassCastException
		// here.
		if (signature != null) {
			if (signature.document == null) {
				signature.document = (PdfDocument) doc;
				((PdfProDocument) doc).signature = signature;
			}
		} else if (objectStatus == 2 && !isDeleted()
				&& doc.mode == 2) {
			// Only a loaded, undeleted field without a signature, in document mode 2, has its
			// stored value's indirect references updated.
			doc.updateIndirectRefs(doc,
					fieldDict.getValue(new PdfName("")), true);
		}

		HashMap V = (HashMap) fieldDict.getMap();
		V.put(new PdfName(""), new PdfName(""));
		// Links the field dictionary to the widget object currently being encoded by its object
		// and generation numbers.
		V.put(new PdfName(""), new PdfIndirectReference(context.dict.objNumber,
				context.dict.genNumber));

		HashMap mkDict = prepareMKDict(context);
		V.put(new PdfName(""), new PdfDict(mkDict));

		// drawAppearance also needs a signature and a positive size, so normalAppearance can still
		// be null afterwards.
		if (normalAppearance == null) {
			PdfRect frmRect = new PdfRect(0, 0, this.bounds.width, this.bounds.height);
			drawAppearance(context, frmRect);
		}

		if (normalAppearance != null) {
			normalAppearance.set(doc);
		}

		// Colour components are scaled from 0–255 to 0–1; red 255 becomes 1 and green 128 about
		// 0.502. They precede the font name in the string.
		if (this.textFont != null) {
			// default appearance: colour components followed by the font entry
			String daString = new StringBuffer().insert(0,
					PdfByteOutputStream.decode("")).append(textFont.getPDFName()).toString();
			Color c = this.textFont.getColor();
			String colorString = new StringBuffer().insert(0,
					PdfWriter.formatFloat(c.getRed() / (float) 255)).append(' ').toString();
			colorString = new StringBuffer().insert(0, colorString).append(
					PdfWriter.formatFloat(c.getGreen() / (float) 255)).append(' ').toString();
			colorString = new StringBuffer().insert(0, colorString).append(
					PdfWriter.formatFloat(c.getBlue() / (float) 255)).append(
					PdfByteOutputStream.decode("")).toString();
			daString = new StringBuffer().insert(0, colorString).append(
					new StringBuffer().insert(0, daString).append(' ').append(
							PdfByteOutputStream.decode("")).append(' ').append("")
							.toString()).toString();
			fieldDict.dictMap.put(new PdfName(""), new PdfString(daString));
		}
		// Entries are written before super.set so the parent encodes a complete dictionary.
		writeEntries(context);
		super.set(context, doc);
	}

	/**
	 * Does nothing.
	 */
	public synchronized void setValue(String value) {
		/* do nothing */
	}

	void write(PdfStdDocument d) throws IOException, PdfException {
		writeTo(d);
		super.write(d);
	}

	/**
	 * Draws only when no appearance exists, a signature is attached and both sides are positive. A
	 * 90 or 270 rotation swaps the caller's frmRect in place.
	 */
	void drawAppearance(AnnotEncodeContext context, PdfRect frmRect)
			throws IOException, PdfException {
		PdfFont appFont;
		PdfTextFormatter tf;

		if (normalAppearance == null && signature != null
				&& frmRect.width > 0 && frmRect.height > 0) {
			PdfPen borderPen = new PdfPen();
			PdfBrush borderBrush = new PdfBrush();

			borderPen.strokeColor = borderColor;
			// The border is at least 2 units wide; a missing dash entry defaults to 0, and a null
			// pattern to 3, 2, 0.
			borderPen.width = Math.max(2.0, this.borderWidth);

			if (borderStyle == 1) {
				int[] borderDash = getDashPattern();
				if (borderDash == null)
					borderDash = new int[] { 3, 2, 0 };
				borderPen.dashLength = borderDash.length < 1 ? 0 : borderDash[0];
				borderPen.dashGap = borderDash.length < 2 ? 0 : borderDash[1];
				borderPen.dashPhase = borderDash.length < 3 ? 0 : borderDash[2];
			}

			if (rotation == 90 || rotation == 270) {
				// swap rectangle width and height
				double tmp = frmRect.width;
				frmRect.width = frmRect.height;
				frmRect.height = tmp;
			}

			borderBrush.fillColor = backgroundColor;

			// The text box is inset by the pen width on every side, clamped at zero. A 200 by 60
			// frame with a 2-unit pen gives a box at (2, 2) sized 196 by 56.
			PdfRect rect = new PdfRect(borderPen.width, borderPen.width, Math.max(0,
					frmRect.width - 2 * borderPen.width), Math.max(0, frmRect.height - 2
					* borderPen.width));

			int rows[] = new int[1];
			StringBuffer maxRow = new StringBuffer();
			String displayTxt = buildText(rows, maxRow);
			String biggestString = maxRow.toString();
			appFont = (textFont == null ? PdfFont.create("", 10,
					0) : textFont);
			textFont = appFont;

			// Font size starts at the box height less one (55 above) and is fitted to the longest
			// line against the whole frame. It then shrinks until one line fits the box, and then
			// until all rows fit; five rows in 56 units need a line height of 11.2 or less.
			int adjustedSize = (int) rect.height - 1;
			appFont.setSize(adjustedSize);
			if (biggestString != null) {
				PdfFont.adjustFontSize(appFont, frmRect, biggestString);
				while (appFont.getHeight() > rect.height) {
					appFont.setSize(appFont.getSize() - 1);

				}
			}

			// check height
			while (rect.height < appFont.getHeight() * rows[0]) {
				// adjust size
				appFont.setSize(appFont.getSize() - 1);
			}

			normalAppearance = new PdfAppearanceStream(frmRect);
			normalAppearance.rotation = getRotationForAppearance(context);
			// A null pen or brush is passed for whichever colour is unset, so only the given
			// border or fill is drawn.
			if (borderColor != null || backgroundColor != null)
				normalAppearance.drawRect(frmRect, (borderColor == null ? null : borderPen),
						(backgroundColor == null ? null : borderBrush));

			tf = new PdfTextFormatter();
			// Alignment is reset to 0 just before the switch, so the default branch,
			// setAlignment(1), runs every time.
			alignment = 0;
			switch (alignment) {
			case 1:
				tf.setAlignment(4);
				break;
			case 2:
				tf.setAlignment(2);
				break;
			default:
				tf.setAlignment(1);
			}
			tf.setWrap(true);

			normalAppearance.fillTextMode = true;
			normalAppearance.writeText(displayTxt, appFont, rect, tf);
		}
	}
}
