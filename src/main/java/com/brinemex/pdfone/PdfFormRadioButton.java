package com.brinemex.pdfone;

import com.brinemex.pdfone.fonts.PdfFont;
import com.brinemex.pdfone.graphics.PdfBrush;
import com.brinemex.pdfone.graphics.PdfPen;

import java.awt.Color;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Represents a radio button user input field in a PDF document.
 */

public class PdfFormRadioButton extends PdfFormButtonCore {

	PdfFormRadioButton() {
		super(3);
	}

	/**
	 * Creates an object of a radio button user input field for a PDF document.
	 * 
	 * @param rect
	 *            The bounding rectangle for radio button user input field.
	 * @param name
	 *            The fully qualified field name
	 */
	public PdfFormRadioButton(PdfRect rect, String name) {
		super(3, rect, name, 32768);
	}

	/**
	 * Creates an object of a radio button user input field for a PDF document.
	 * 
	 * @param rect
	 *            The bounding rectangle for radio button user input field.
	 * @param name
	 *            The fully qualified field name
	 * @param alternateName
	 *            An alternate (descriptive) field name to be used in place of the actual field
	 *            name wherever the field must be identified in the user interface
	 * @param mappingName
	 *            An alternate field name to be used when exporting the value of the field
	 */
	public PdfFormRadioButton(PdfRect rect, String name, String alternateName, String mappingName) {
		super(3, rect, name, alternateName, mappingName, 32768);
	}

	/**
	 * Creates an object of a radio button user input field for a PDF document.
	 * 
	 * @param rect
	 *            The bounding rectangle for radio button user input field.
	 * @param name
	 *            The fully qualified field name
	 * @param fieldFlags
	 *            Field visibility options for the on-screen, printed pages and border style.
	 */
	public PdfFormRadioButton(PdfRect rect, String name, int fieldFlags) {
		super(3, rect, name, fieldFlags | 0x8000);
	}

	/**
	 * Creates an object of a radio button user input field for a PDF document.
	 * 
	 * @param rect
	 *            The bounding rectangle for radio button user input field.
	 * @param name
	 *            The fully qualified field name
	 * @param alternateName
	 *            An alternate (descriptive) field name to be used in place of the actual field
	 *            name wherever the field must be identified in the user interface
	 * @param mappingName
	 *            An alternate field name to be used when exporting the value of the field
	 * @param fieldFlags
	 *            Field visibility options for the on-screen, printed pages and border style.
	 */
	public PdfFormRadioButton(PdfRect rect, String name, String alternateName,
			String mappingName, int fieldFlags) {
		super(3, rect, name, alternateName, mappingName, fieldFlags | 0x8000);
	}

	/**
	 * Creates an object of a radio button user input field for a PDF document.
	 * 
	 * @param rect
	 *            The bounding rectangle for radio button user input field.
	 * @param name
	 *            The fully qualified field name
	 * @param borderColor
	 *            The color in which the border of the field should appear on screen or print
	 * @param backgroundColor
	 *            The fill color for the field
	 */
	public PdfFormRadioButton(PdfRect rect, String name, Color borderColor,
			Color backgroundColor) {
		super(3, rect, name, 32768, borderColor, backgroundColor);
	}

	/**
	 * Creates an object of a radio button user input field for a PDF document.
	 * 
	 * @param rect
	 *            The bounding rectangle for radio button user input field.
	 * @param name
	 *            The fully qualified field name
	 * @param alternateName
	 *            An alternate (descriptive) field name to be used in place of the actual field
	 *            name wherever the field must be identified in the user interface
	 * @param mappingName
	 *            An alternate field name to be used when exporting the value of the field
	 * @param borderColor
	 *            The color in which the border of the field should appear on screen or print
	 * @param backgroundColor
	 *            The fill color for the field
	 */
	public PdfFormRadioButton(PdfRect rect, String name, String alternateName,
			String mappingName, Color borderColor, Color backgroundColor) {
		super(3, rect, name, alternateName, mappingName, 32768,
				borderColor, backgroundColor);
	}

	/**
	 * Creates an object of a radio button user input field for a PDF document.
	 * 
	 * @param rect
	 *            The bounding rectangle for radio button user input field.
	 * @param name
	 *            The fully qualified field name
	 * @param fieldFlags
	 *            Field visibility options for the on-screen, printed pages and border style.
	 * @param borderColor
	 *            The color in which the border of the field should appear on screen or print
	 * @param backgroundColor
	 *            The fill color for the field
	 */
	public PdfFormRadioButton(PdfRect rect, String name, int fieldFlags,
			Color borderColor, Color backgroundColor) {
		super(3, rect, name, fieldFlags | 0x8000, borderColor, backgroundColor);
	}

	/**
	 * Creates an object of a radio button user input field for a PDF document.
	 * 
	 * @param rect
	 *            The bounding rectangle for radio button user input field.
	 * @param name
	 *            The fully qualified field name
	 * @param alternateName
	 *            An alternate (descriptive) field name to be used in place of the actual field
	 *            name wherever the field must be identified in the user interface
	 * @param mappingName
	 *            An alternate field name to be used when exporting the value of the field
	 * @param fieldFlags
	 *            Field visibility options for the on-screen, printed pages and border style.
	 * @param borderColor
	 *            The color in which the border of the field should appear on screen or print
	 * @param backgroundColor
	 *            The fill color for the field
	 */
	public PdfFormRadioButton(PdfRect rect, String name, String alternateName,
			String mappingName, int fieldFlags, Color borderColor,
			Color backgroundColor) {
		super(3, rect, name, alternateName, mappingName, fieldFlags | 0x8000,
				borderColor, backgroundColor);
	}

	/**
	 * Creates an object of a radio button user input field for a PDF document.
	 * 
	 * @param name
	 *            The fully qualified field name
	 */
	public PdfFormRadioButton(String name) {
		super(3, name, 32768);
	}

	/**
	 * Creates an object of a radio button user input field for a PDF document.
	 * 
	 * @param name
	 *            The fully qualified field name
	 * @param alternateName
	 *            An alternate (descriptive) field name to be used in place of the actual field
	 *            name wherever the field must be identified in the user interface
	 * @param mappingName
	 *            An alternate field name to be used when exporting the value of the field
	 */
	public PdfFormRadioButton(String name, String alternateName, String mappingName) {
		super(3, name, alternateName, mappingName, 32768);
	}

	/**
	 * Creates an object of a radio button user input field for a PDF document.
	 * 
	 * @param name
	 *            The fully qualified field name.
	 * @param fieldFlags
	 *            Field visibility options for the on-screen, printed pages and border style.
	 */
	public PdfFormRadioButton(String name, int fieldFlags) {
		super(3, name, fieldFlags | 0x8000);
	}

	/**
	 * Creates an object of a radio button user input field for a PDF document.
	 * 
	 * @param name
	 *            The fully qualified field name
	 * @param alternateName
	 *            An alternate (descriptive) field name to be used in place of the actual field
	 *            name wherever the field must be identified in the user interface
	 * @param mappingName
	 *            An alternate field name to be used when exporting the value of the field
	 * @param fieldFlags
	 *            Field visibility options for the on-screen, printed pages and border style.
	 */
	public PdfFormRadioButton(String name, String alternateName, String mappingName,
			int fieldFlags) {
		super(3, name, alternateName, mappingName, fieldFlags | 0x8000);
	}

	/**
	 * Creates an object of a radio button user input field for a PDF document.
	 * 
	 * @param name
	 *            The fully qualified field name
	 * @param borderColor
	 *            The color in which the border of the field should appear on screen or print
	 * @param backgroundColor
	 *            The fill color for the field
	 */
	public PdfFormRadioButton(String name, Color borderColor, Color backgroundColor) {
		super(3, name, 32768, borderColor, backgroundColor);
	}

	/**
	 * Creates an object of a radio button user input field for a PDF document.
	 * 
	 * @param name
	 *            The fully qualified field name
	 * @param alternateName
	 *            An alternate (descriptive) field name to be used in place of the actual field
	 *            name wherever the field must be identified in the user interface
	 * @param mappingName
	 *            An alternate field name to be used when exporting the value of the field
	 * @param borderColor
	 *            The color in which the border of the field should appear on screen or print
	 * @param backgroundColor
	 *            The fill color for the field
	 */
	public PdfFormRadioButton(String name, String alternateName, String mappingName,
			Color borderColor, Color backgroundColor) {
		super(3, name, alternateName, mappingName, 32768,
				borderColor, backgroundColor);
	}

	/**
	 * Creates an object of a radio button user input field for a PDF document.
	 * 
	 * @param name
	 *            The fully qualified field name
	 * @param fieldFlags
	 *            Field visibility options for the on-screen, printed pages and border style.
	 * @param borderColor
	 *            The color in which the border of the field should appear on screen or print
	 * @param backgroundColor
	 *            The fill color for the field
	 */
	public PdfFormRadioButton(String name, int fieldFlags, Color borderColor,
			Color backgroundColor) {
		super(3, name, fieldFlags | 0x8000, borderColor, backgroundColor);
	}

	/**
	 * Creates an object of a radio button user input field for a PDF document.
	 * 
	 * @param name
	 *            The fully qualified field name
	 * @param alternateName
	 *            An alternate (descriptive) field name to be used in place of the actual field
	 *            name wherever the field must be identified in the user interface
	 * @param mappingName
	 *            An alternate field name to be used when exporting the value of the field
	 * @param fieldFlags
	 *            Field visibility options for the on-screen, printed pages and border style.
	 * @param borderColor
	 *            The color in which the border of the field should appear on screen or print
	 * @param backgroundColor
	 *            The fill color for the field
	 */
	public PdfFormRadioButton(String name, String alternateName, String mappingName,
			int fieldFlags, Color borderColor, Color backgroundColor) {
		super(3, name, alternateName, mappingName, fieldFlags | 0x8000, borderColor,
				backgroundColor);
	}

	/**
	 * Creates a radio button user input field with the given bounding rectangle.
	 * 
	 * @param rect
	 *            The bounding rectangle for widget annotation representing the field.
	 */
	public PdfFormRadioButton(PdfRect rect) {
		super(3, 32768);
		setRect(rect);
	}

	public synchronized List getChildList() {
		List children = new ArrayList();
		children.add(this);
		return children;
	}

	public synchronized void setName(String name) {
		super.setName(name);
		nameChanged = true;
	}

	public synchronized void setState(int state) {
		if (kids != null && this instanceof PdfFormRadioButton) {
			int i = 0, n = kids.size();
			PdfFormField field = null;
			for (; i < n; i++) {
				field = (PdfFormField) kids.get(i);
				if (field instanceof PdfFormRadioButton) {
					if (((PdfFormRadioButton) field).getOnStateName().equals(
							getOnStateName()))
						((PdfFormRadioButton) field).appearanceState = state;
					else
						((PdfFormRadioButton) field).appearanceState = (state ^ 1);
				}
			}
			return;
		}
		appearanceState = state;
	}

	void drawAppearance(AnnotEncodeContext context, PdfRect frmRect)
			throws IOException, PdfException {

		if (customAppearance == null) {
			PdfAppearanceStream normalAppearance = null;

			PdfPen borderPen = new PdfPen();
			PdfBrush borderBrush = new PdfBrush();

			if (borderColor != null)
				borderPen.strokeColor = new Color(borderColor.getRed(), borderColor.getGreen(),
						borderColor.getBlue(), borderColor.getAlpha());
			borderPen.width = Math.max(1.0, this.borderWidth);

			if (borderStyle == 1) {
				int[] borderDash = getDashPattern();
				if (borderDash == null)
					borderDash = new int[] { 3, 2, 0 };
				borderPen.dashLength = borderDash[0];
				borderPen.dashGap = borderDash[1];
				borderPen.dashPhase = borderDash.length < 3 ? 0.0 : borderDash[2];
			}

			if (rotation == 90 || rotation == 270) {
				// swap rectangle width and height
				double tmp = frmRect.width;
				frmRect.width = frmRect.height;
				frmRect.height = tmp;
			}

			if (backgroundColor != null) {
				borderBrush.fillColor = new Color(backgroundColor.getRed(), backgroundColor.getGreen(),
						backgroundColor.getBlue(), backgroundColor.getAlpha());
			}

			PdfPoint circleCenter = new PdfPoint(frmRect.width / 2.0, frmRect.height / 2.0);
			double circleRadius = Math.min(frmRect.width, frmRect.height) / 2.0
					- borderPen.width;

			PdfFont appFont;
			appFont = PdfFont.create("", (int) circleRadius,
					0);
			textFont = appFont;

			normalAppearance = new PdfAppearanceStream(frmRect);
			normalAppearance.rotation = getRotationForAppearance(context);
			normalAppearance.fillTextMode = true;
			if (borderColor != null || backgroundColor != null)
				normalAppearance.drawCircle(circleCenter, circleRadius,
						(borderColor == null ? null : borderPen),
						(backgroundColor == null ? null : borderBrush));
			double fontWidth = appFont.getWidth('l', 1);
			double fontHeight = appFont.getHeight();
			PdfBrush textBrush = (PdfBrush) borderBrush.clone();
			normalAppearance.writeText("", appFont, new PdfRect(
					circleCenter.x - fontWidth / 2, circleCenter.y - fontHeight / 1.6,
					fontWidth, fontHeight), new PdfTextFormatter());
			addNormalAppearance(normalAppearance, 1);

			normalAppearance = new PdfAppearanceStream(frmRect);
			normalAppearance.rotation = getRotationForAppearance(context);
			normalAppearance.fillTextMode = true;
			if (borderColor != null || backgroundColor != null)
				normalAppearance.drawCircle(circleCenter, circleRadius,
						(borderColor == null ? null : borderPen),
						(backgroundColor == null ? null : textBrush));
			addNormalAppearance(normalAppearance, 0);
		}
	}

	void writeTo(PdfStdDocument doc) throws IOException, PdfException {
		writeField(doc);
	}

	void encode(PdfDict dict, AnnotEncodeContext context) throws IOException,
			PdfException {
		super.encode(dict, context);
		if (!appearanceRefs.isEmpty()) {
			PdfName[] appNames = { new PdfName(""), new PdfName(""),
					new PdfName("") };
			// stops at the first entry that is written
			for (int i = 0; i <= 2;) {
				if (writeAppearanceEntry(context, appNames[i++]))
					break;
			}
		}
	}

	protected void set(AnnotEncodeContext context, PdfStdDocument doc)
			throws IOException, PdfException {
		PdfRect frmRect = null;

		if (objectStatus != 2) {
			frmRect = new PdfRect(0, 0, PdfMeasurement.convertToPdfUnit(
					context.measurementUnit, bounds.width),
					PdfMeasurement.convertToPdfUnit(context.measurementUnit, bounds.height));
			drawAppearance(context, frmRect);
		} else {
			if (!this.appearanceRefs.isEmpty() && nameChanged && context.pageIndex == 2)
				resolveStates(context);
		}
		prepareForWrite(doc);
		super.set(context, doc);
	}

	public PdfAppearanceStream getDownAppearance() {
		return downAppearance;
	}

	public PdfAppearanceStream getNormalAppearance() {
		return normalAppearance;
	}

	public String getNormalCaption() {
		return normalCaption;
	}

	public String getOnStateName() {
		return (onStateName == null ? "" : onStateName.getString());
	}

	private void moveKeysToOnState(HashMap stateHashMap) {
		PdfName tmpOnName = null;
		PdfObject tmpObject = null;
		HashMap clonedMap = (HashMap) stateHashMap.clone();
		Iterator itr = clonedMap.keySet().iterator();
		while (itr.hasNext()) {
			tmpOnName = (PdfName) itr.next();
			if (!tmpOnName.getString().equals("Off")) {
				tmpObject = (PdfObject) stateHashMap.get(tmpOnName);
				stateHashMap.remove(tmpOnName);
				stateHashMap.put(onStateName, tmpObject);
			}
		}
	}

	private void resolveStates(AnnotEncodeContext context) throws IOException,
			PdfException {
		onStateName = new PdfName(getName());
		PdfObject normalAP = null;
		PdfObject apDict = null;
		apDict = (PdfObject) appearanceRefs.get(new PdfName(""));
		normalAP = (PdfDict) context.originDoc.reader.dereference(apDict);
		HashMap stateHashMap = null;
		if (normalAP != null) {
			stateHashMap = ((HashMap) ((PdfDict) normalAP).dictMap);
			moveKeysToOnState(stateHashMap);
		}
		apDict = (PdfObject) appearanceRefs.get(new PdfName(""));
		normalAP = (PdfDict) context.originDoc.reader.dereference(apDict);
		if (normalAP != null) {
			stateHashMap = ((HashMap) ((PdfDict) normalAP).dictMap);
			moveKeysToOnState(stateHashMap);
		}

		apDict = (PdfObject) appearanceRefs.get(new PdfName(""));
		normalAP = (PdfDict) context.originDoc.reader.dereference(apDict);
		if (normalAP != null) {
			stateHashMap = ((HashMap) ((PdfDict) normalAP).dictMap);
			moveKeysToOnState(stateHashMap);

		}

	}

	public void setDownAppearance(PdfAppearanceStream downAppearance) {
	}

	public void setNormalCaption(String caption) {
	}

	public void setNormalAppearance(PdfAppearanceStream normalAppearance) {
	}

	public void setRolloverAppearance(PdfAppearanceStream rolloverAppearance) {
		this.rolloverAppearance = rolloverAppearance;
	}

	public PdfAppearanceStream getRolloverAppearance() {
		return rolloverAppearance;
	}

	public Object clone() {
		PdfFormRadioButton obj = (PdfFormRadioButton) super.clone();

		return obj;
	}

	private boolean nameChanged;
	static final PdfName nameKey = new PdfName("");
}
