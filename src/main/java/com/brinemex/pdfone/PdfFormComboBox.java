/*
 * Models a combo-box choice field; every constructor sets fieldType to 6 and sends bit 0x20000
 * (131072) to PdfFormChoiceBase, ORed into any flags the caller gives. set converts the bounds to
 * PDF units, calls buildAppearance and then the superclass set. buildAppearance first writes the
 * current value into the field dictionary, using the parent's dictionary when there is a parent.
 * Only after that does it build a default normal appearance, and only if none exists yet.
 * isEditable and setEditable read and toggle FLAG_EDITABLE, treating a flags value of -1
 * specially.
 */
package com.brinemex.pdfone;

import com.brinemex.pdfone.fonts.PdfFont;
import com.brinemex.pdfone.graphics.PdfBrush;
import com.brinemex.pdfone.graphics.PdfPen;

import java.awt.Color;
import java.io.IOException;
import java.util.List;

public class PdfFormComboBox extends PdfFormChoiceBase {
	/**
	 * Bit 0x40000 of fieldFlags, tested by isEditable and set or cleared by setEditable.
	 */
	public static final int FLAG_EDITABLE = 262144;
	public PdfFormComboBox(PdfRect rect) {
		super(131072);
		fieldType = 6;
		this.setRect(rect);
	}
	public PdfFormComboBox(PdfRect r, String n, String alternateName, String mappingName) {
		super(r, n, alternateName, mappingName, 131072);
		fieldType = 6;
	}
	public PdfFormComboBox(PdfRect r, String n, String alternateName, String mappingName,
			int fieldFlags)
	{
		super(r, n, alternateName, mappingName, fieldFlags | 0x20000);
		fieldType = 6;
	}
	public PdfFormComboBox(PdfRect r, String n, int fieldFlags) {
		super(r, n, fieldFlags | 0x20000);
		fieldType = 6;
	}
	public PdfFormComboBox(PdfRect r, String n) {
		super(r, n, 131072);
		fieldType = 6;
	}
	public PdfFormComboBox(String n, String alternateName, String mappingName, int fieldFlags) {
		super(n, alternateName, mappingName, fieldFlags | 0x20000);
		fieldType = 6;
	}
	public PdfFormComboBox(String n, String alternateName, String mappingName) {
		super(n, alternateName, mappingName, 131072);
		fieldType = 6;
	}
	public PdfFormComboBox(String n, int fieldFlags) {
		super(n, fieldFlags | 0x20000);
		fieldType = 6;
	}
	public PdfFormComboBox(String n) {
		super(n, 131072);
		fieldType = 6;
	}
	PdfFormComboBox() {
		super(131072);
		fieldType = 6;
	}
	public PdfFormComboBox(PdfRect r, String n, Color borderColor, Color backgroundColor)
	{
		super(r, n, 131072, borderColor, backgroundColor);
		fieldType = 6;
	}
	public PdfFormComboBox(PdfRect r, String n, int fieldFlags, Color borderColor, 
			Color backgroundColor)
	{
		super(r, n, fieldFlags | 0x20000, borderColor, backgroundColor);
		fieldType = 6;
	}
	public PdfFormComboBox(PdfRect r, String n, String alternateName, String mappingName,
			int fieldFlags, Color borderColor, Color backgroundColor)
	{
		super(r, n, alternateName, mappingName, fieldFlags | 0x20000, borderColor, backgroundColor);
		fieldType = 6;
	}
	public PdfFormComboBox(String n, int fieldFlags, Color borderColor, Color backgroundColor)
	{
		super(n, fieldFlags | 0x20000, borderColor, backgroundColor);
		fieldType = 6;
	}
	public PdfFormComboBox(String n, String alternateName, String mappingName, int fieldFlags,
			Color borderColor, Color backgroundColor)
	{
		super(n, alternateName, mappingName, fieldFlags | 0x20000, borderColor,
				backgroundColor);
		fieldType = 6;
	}
	public PdfFormComboBox(String n, String alternateName, String mappingName, 
			Color borderColor, Color backgroundColor)
	{
		super(n, alternateName, mappingName, 131072, borderColor, backgroundColor);
		fieldType = 6;
	}
	public PdfFormComboBox(PdfRect r, String n, String alternateName, String mappingName,
			Color borderColor, Color backgroundColor)
	{
		super(r, n, alternateName, mappingName, 131072, borderColor, backgroundColor);
		fieldType = 6;
	}
	public PdfFormComboBox(String n, Color borderColor, Color backgroundColor)
	{
		super(n, 131072, borderColor, backgroundColor);
		fieldType = 6;
	}
	/**
	 * Unlike the check box, there is no status check here: buildAppearance runs on every write,
	 * though it keeps an existing normalAppearance.
	 */
	protected void set(AnnotEncodeContext context, PdfStdDocument doc) throws IOException,
		PdfException
	{
		double w = PdfMeasurement.convertToPdfUnit(context.measurementUnit, bounds.width);
		double h = PdfMeasurement.convertToPdfUnit(context.measurementUnit, bounds.height);
		buildAppearance(context, new PdfRect(0, 0, w, h));
		super.set(context, doc);
	}
	public Object clone() {
		PdfFormComboBox fld = (PdfFormComboBox)super.clone();
		return fld;
	}
	/**
	 * The value is stored before the early return, so the dictionary matches getValue even when
	 * the user supplied the appearance. When a parent exists, the parent's dictionary receives the
	 * entry instead of this widget's. unicodeText chooses PdfTextString over PdfString.
	 */
	void buildAppearance(AnnotEncodeContext context, PdfRect rect) throws IOException, 
		PdfException
	{
		String txt = getValue();
		if(parent == null){
			if(unicodeText)
				fieldDict.dictMap.put(new PdfName(""), new PdfTextString(txt));
			else
			fieldDict.dictMap.put(new PdfName(""), new PdfString(txt));
		}
		else{
			if(unicodeText)
				parent.fieldDict.dictMap.put(new PdfName(""), new PdfTextString(txt));
			else
			parent.fieldDict.dictMap.put(new PdfName(""), new PdfString(txt));
		}
		if(normalAppearance != null){//do not build auto appearance if user has specified appearance
			return;
		}
		PdfPen pen = new PdfPen();
		PdfBrush brush = new PdfBrush();
		// Unlike the check box, the field's Color objects are used directly, and a null color is
		// only kept out of drawing by the drawRect checks below.
		pen.strokeColor = this.borderColor;
		pen.width = Math.max(1.0, borderWidth);
		if(borderStyle == 1){
			int[] pattern = getDashPattern();
			int[] dashPattern = new int[] { 3, 2, 0 };//default dash pattern
			if(pattern != null)
				dashPattern = pattern;
			pen.dashLength = dashPattern[0];
			pen.dashGap = dashPattern[1];
			pen.dashPhase = (dashPattern.length < 3) ? 0 : dashPattern[2];
		}
		if(this.rotation == 90 || this.rotation == 270){
			double swap = rect.width;
			rect.width = rect.height;
			rect.height = swap;
		}
		brush.fillColor = this.backgroundColor;
		// The content area is the rect inset by the pen width on each side and clamped at 0, so a
		// 100 by 20 box with pen width 1 gives 98 by 18.
		double conWidth = Math.max(0.0, rect.width - 2 * pen.width);
		double conHeight = Math.max(0.0, rect.height - 2 * pen.width);
		//build normal appearance
		PdfFont font = (this.textFont == null) ? PdfFont.create("Arial", 10, 0) : this.textFont;
		this.textFont = font;
		// An empty value falls back to the first display value, or stays empty when there are
		// none. Since txt is a local variable, the dictionary entry written above keeps the empty
		// value.
		if(txt.equals("")){
			List list = this.getDisplayValues();
			txt = (list.size() == 0) ? "" : (String)list.get(0);
		}
		//auto adjust font size 
		if(this.isAutoAdjustTextHeight()){
			font.setSize((int)(conHeight) - 1);
			PdfFont.adjustFontSize(font, rect, txt);
		}
		normalAppearance = new PdfAppearanceStream(rect);
		normalAppearance.rotation = this.getRotationForAppearance(context);
		if(this.borderColor != null || this.backgroundColor != null)
			normalAppearance.drawRect(rect, this.borderColor == null ? null : pen,
					this.backgroundColor == null ? null : brush);
		PdfTextFormatter formatter = new PdfTextFormatter();
		formatter.setWrap(false);
		switch(alignment){
			case 1:
				formatter.setAlignment(4);
				break;
			case 2:
				formatter.setAlignment(2);
				break;
			default:
				formatter.setAlignment(1);
				break;
		}
		normalAppearance.fillTextMode = true;
		// The text starts one pen width from the left edge and is centred over the whole rect
		// height: with height 20 and font height 12, the text rect starts at y = 4.
		normalAppearance.writeText(txt, font, new PdfRect(pen.width,
				(rect.height - font.getHeight()) / 2.0, conWidth, conHeight),
					formatter);
	}
	/**
	 * A flags value of -1 counts as unset and reports false, even though -1 has every bit set.
	 */
	public synchronized boolean isEditable() {
		if(fieldFlags == -1){
			return false;
		}
		else if((fieldFlags & FLAG_EDITABLE) == FLAG_EDITABLE){
			return true;
		}
		return false;
	}
	/**
	 * Enabling from -1 gives exactly FLAG_EDITABLE rather than keeping every bit. Disabling first
	 * clamps negative flags to 0, so a negative value loses all its other bits.
	 */
	public synchronized void setEditable(boolean editable) {
		if(editable){
			fieldFlags = (fieldFlags == -1 ? FLAG_EDITABLE : fieldFlags | FLAG_EDITABLE);
		}
		else{
			fieldFlags = Math.max(0, fieldFlags);
			fieldFlags &= ~(FLAG_EDITABLE);
		}
	}
}
