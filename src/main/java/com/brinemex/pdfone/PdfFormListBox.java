/*
 * Models a list-box choice field on PdfFormChoiceBase; its constructors pass the caller's flags
 * unchanged, or 0 when none are given. set builds a default appearance, calls the superclass set
 * and then stores topIndex in the field dictionary. The appearance shows every display value on
 * its own row in one shared font, with selected rows filled gray. The top-index accessors and the
 * overrides that delegate to the superclass are all synchronized on the list box.
 */
package com.brinemex.pdfone;

import com.brinemex.pdfone.fonts.PdfFont;
import com.brinemex.pdfone.graphics.PdfBrush;
import com.brinemex.pdfone.graphics.PdfPen;

import java.awt.Color;
import java.io.IOException;
import java.util.List;

public class PdfFormListBox extends PdfFormChoiceBase{
	public PdfFormListBox(PdfRect r, String n, String alternateName, String mappingName) {
		super(r, n, alternateName, mappingName, 0);
	}
	public PdfFormListBox(PdfRect r, String n, int fieldFlags) {
		super(r, n, fieldFlags | 0);
	}
	public PdfFormListBox(PdfRect r, String n) {
		super(r, n, 0);
	}
	public PdfFormListBox(String n, String alternateName, String mappingName, int fieldFlags) {
		super(n, alternateName, mappingName, fieldFlags | 0);
	}
	public PdfFormListBox(String n, String alternateName, String mappingName) {
		super(n, alternateName, mappingName, 0);
	}
	public PdfFormListBox(String n, int fieldFlags) {
		super(n, fieldFlags | 0);
	}
	public PdfFormListBox(String n) {
		super(n, 0);
	}
	public PdfFormListBox(PdfRect r, String n, String alternateName, String mappingName,
			int fieldFlags)
	{
		super(r, n, alternateName, mappingName, fieldFlags | 0);
	}
	PdfFormListBox() {
		super(0);
	}
	public PdfFormListBox(PdfRect r, String n, int fieldFlags, Color borderColor, Color backgroundColor) {
		super(r, n, fieldFlags | 0, borderColor, backgroundColor);
	}
	public PdfFormListBox(String n, Color borderColor, Color backgroundColor) {
		super(n, 0, borderColor, backgroundColor);
	}
	public PdfFormListBox(PdfRect r, String n, String alternateName, String mappingName, Color borderColor, Color backgroundColor) {
		super(r, n, alternateName, mappingName, 0, borderColor, backgroundColor);
	}
	public PdfFormListBox(String n, int fieldFlags, Color borderColor, Color backgroundColor) {
		super(n, fieldFlags | 0, borderColor, backgroundColor);
	}
	public PdfFormListBox(String n, String alternateName, String mappingName, Color borderColor, Color backgroundColor) {
		super(n, alternateName, mappingName, 0, borderColor, backgroundColor);
	}
	public PdfFormListBox(String n, String alternateName, String mappingName, int fieldFlags,
			Color borderColor, Color backgroundColor)
	{
		super(n, alternateName, mappingName, fieldFlags | 0, borderColor, backgroundColor);
	}
	public PdfFormListBox(PdfRect rect) {
		super(0);
		this.setRect(rect);
	}
	public PdfFormListBox(PdfRect r, String n, Color borderColor, Color backgroundColor) {
		super(r, n, 0, borderColor, backgroundColor);
	}
	public PdfFormListBox(PdfRect r, String n, String alternateName, String mappingName,
			int fieldFlags, Color borderColor, Color backgroundColor)
	{
		super(r, n, alternateName, mappingName, fieldFlags | 0, borderColor, backgroundColor);
	}
	/**
	 * The top-index entry is put into fieldDict only after super.set returns, so it replaces any
	 * value the superclass left under the same key.
	 */
	protected void set(AnnotEncodeContext context, PdfStdDocument doc) throws IOException,
		PdfException 
	{
		double w = PdfMeasurement.convertToPdfUnit(context.measurementUnit, bounds.width);
		double h = PdfMeasurement.convertToPdfUnit(context.measurementUnit, bounds.height);
		buildAppearance(context, new PdfRect(0, 0, w, h));
		super.set(context, doc);
		//set top index
		fieldDict.dictMap.put(new PdfName(""),
				new PdfInteger(this.topIndex));
	}
	public Object clone() {
		PdfFormListBox fld = (PdfFormListBox)super.clone();
		return fld;
	}
	/**
	 * Returns at once when normalAppearance exists, so once it is built, later calls keep the old
	 * rows even if the values or the selection change.
	 */
	void buildAppearance(AnnotEncodeContext context, PdfRect rect) throws IOException,
		PdfException 
	{
		//do not build auto appearance if user has specified appearance
		if(normalAppearance != null)
			return;
		PdfPen pen = new PdfPen();
		PdfBrush brush = new PdfBrush();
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
		// The inset works as in the combo box: a 100 by 100 box with pen width 1 leaves 98 by 98.
		double conWidth = Math.max(0.0, rect.width - 2 * pen.width);
		double conHeight = Math.max(0.0, rect.height - 2 * pen.width);
		//build normal appearance
		List exportVal = this.getDisplayValues();
		List selectedVal = selectedIndexList();
		// The content height is split evenly among the display values, with at least one row: 98
		// high with 7 values gives 14 per row, which becomes the default Arial size.
		conHeight = conHeight / Math.max(exportVal.size(), 1);
		PdfFont font = this.textFont == null ? PdfFont.create("Arial", (int)(conHeight), 0) : this.textFont;
		this.textFont = font;
		// The row pitch comes from the font's own height rather than the share computed above, so
		// with a user textFont the rows follow that font's height.
		double fontHeight = font.getHeight();
		normalAppearance = new PdfAppearanceStream(rect);
		normalAppearance.rotation = this.getRotationForAppearance(context);
		// Unlike the combo box, the rectangle call is made even when both colors are missing, with
		// null passed for the pen or brush whose color is absent.
		normalAppearance.writeRectangle(rect, this.borderColor == null ? null : pen,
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
		for(int i = 0, len = exportVal.size(); i < len; i++){
			String item = (String)exportVal.get(i);
			// Row i starts at y = pen.width + i * fontHeight, so with pen width 1 and font height
			// 14, row 2 is at 29.
			PdfPoint p = new PdfPoint(pen.width, pen.width + i * fontHeight);
			//highlight the background of selected value
			if(selectedVal.contains(new PdfInteger(i))){
				PdfBrush selectedBrush = new PdfBrush();
				selectedBrush.fillColor = Color.GRAY;
				normalAppearance.drawRect(new PdfRect(p.x, p.y, conWidth,
						fontHeight), null, selectedBrush);
			}
			normalAppearance.writeText(item, font, p, formatter);
		}
		//append trailing operators to the content stream
		if(normalAppearance.page.contentStream != null) 
			normalAppearance.page.contentStream.write("".getBytes());
	}
	/**
	 * Stores the index with no range check; it reaches the dictionary on the next call to set.
	 */
	public synchronized void setTopIndex(int topIndex) {
		this.topIndex = topIndex;
	}
	public synchronized int getTopIndex() {
		return this.topIndex;
	}
	/**
	 * This method and the three after it only wrap the superclass call in synchronized on this
	 * list box.
	 */
	public synchronized void setMultiselect(boolean multiselect) {
		super.setMultiselect(multiselect);
	}
	public synchronized void setValues(List values) {
		super.setValues(values);
	}
	public synchronized List getSelectedValues() {
		return super.getSelectedValues();
	}
	public synchronized void removeItems(String[] items) {
		super.removeItems(items);
	}
}
