/*
 * Models a check-box form field; every constructor passes the kind code 4 to PdfFormButtonCore,
 * along with whatever rectangle, names, flags and colors it was given. When a field is read,
 * loadFromDict stores the saved value in fieldValue, turning an empty or "Off" name into "Off",
 * and then tries up to three state keys. When it is written, set builds two normal appearances
 * unless objectStatus is 2: state 1 has a centred glyph and state 0 has only the box. It then
 * calls prepareForWrite and hands off to the superclass. setState copies an appearance state to
 * the check boxes under the same parent that share this box's value, or its name when their value
 * is null.
 */
package com.brinemex.pdfone;

import com.brinemex.pdfone.fonts.PdfFont;
import com.brinemex.pdfone.graphics.PdfBrush;
import com.brinemex.pdfone.graphics.PdfPen;

import java.awt.Color;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PdfFormCheckBox extends PdfFormButtonCore{
	public PdfFormCheckBox(PdfRect r, String name, String alternateName, String mappingName,
			int fieldFlags)
	{
		super(4, r, name, alternateName, mappingName, fieldFlags | 0);
	}
	public PdfFormCheckBox(PdfRect r, String name, int fieldFlags) {
		super(4, r, name, fieldFlags | 0);
	}
	PdfFormCheckBox() {
		super(4);
	}
	
	/**
	 * Does nothing but delegate to writeField; it never calls buildAppearance.
	 */
	void writeAppearance(PdfStdDocument doc) throws IOException, PdfException
	{
		writeField(doc);
	}
	public PdfFormCheckBox(PdfRect r, String name) {
		super(4, r, name, 0);
	}
	public PdfFormCheckBox(String name, int fieldFlags) {
		super(4, name, fieldFlags | 0);
	}
	public PdfFormCheckBox(String name) {
		super(4, name, 0);
	}
	public PdfFormCheckBox(PdfRect r, String name, String alternateName, String mappingName) {
		super(4, r, name, alternateName, mappingName, 0);
	}
	public PdfFormCheckBox(PdfRect r, String name, int fieldFlags, Color borderColor,
			Color backgroundColor)
	{
		super(4, r, name, fieldFlags | 0, borderColor, backgroundColor);
	}
	public PdfFormCheckBox(String name, int fieldFlags, Color borderColor, Color backgroundColor)
	{
		super(4, name, fieldFlags | 0, borderColor, backgroundColor);
	}
	public PdfFormCheckBox(PdfRect r, String name, String alternateName, String mappingName, 
			int fieldFlags, Color borderColor, Color backgroundColor)
	{
		super(4, r, name, alternateName, mappingName, fieldFlags | 0, borderColor, backgroundColor);
	}
	public PdfFormCheckBox(String name, String alternateName, String mappingName, int fieldFlags,
			Color borderColor, Color backgroundColor)
	{
		super(4, name, alternateName, mappingName, fieldFlags | 0, borderColor, backgroundColor);
	}
	public PdfFormCheckBox(String name, String alternateName, String mappingName, int fieldFlags) {
		super(4, name, alternateName, mappingName, fieldFlags | 0);
	}
	public PdfFormCheckBox(String name, String alternateName, String mappingName) {
		super(4, name, alternateName, mappingName, 0);
	}
	public PdfFormCheckBox(PdfRect r, String name, String alternateName, String mappingName,
			Color borderColor, Color backgroundColor)
	{
		super(4, r, name, alternateName, mappingName, 0, borderColor, backgroundColor);
	}
	public PdfFormCheckBox(String name, Color borderColor, Color backgroundColor)
	{
		super(4, name, 0, borderColor, backgroundColor);
	}
	public PdfFormCheckBox(PdfRect r, String name, Color borderColor, Color backgroundColor)
	{
		super(4, r, name, 0, borderColor, backgroundColor);
	}
	public PdfFormCheckBox(String name, String alternateName, String mappingName,
			Color borderColor, Color backgroundColor)
	{
		super(4, name, alternateName, mappingName, 0, borderColor, backgroundColor);
	}
	/**
	 * No name is passed, so the rectangle is applied afterwards through setRect.
	 */
	public PdfFormCheckBox(PdfRect rect) {
		super(4, 0);
		this.setRect(rect);
	}
	/**
	 * Runs the superclass load before reading the value entry. When PdfNull.isNull reports the
	 * entry as null, fieldValue keeps its prior value. Any other entry is cast to PdfName, so a
	 * different object type throws ClassCastException. Example: a stored "off" becomes "Off",
	 * while "Yes" is kept as is.
	 */
	void loadFromDict(PdfDict dict, AnnotEncodeContext context) throws IOException, PdfException {
		super.loadFromDict(dict, context);
		PdfObject value = dict.getValue(new PdfName(""));
		if(!PdfNull.isNull(value)){
			String fieldVal = ((PdfName)value).getString();
			if(fieldVal.isEmpty() || fieldVal.equalsIgnoreCase("Off")){
				fieldValue = "Off";
			}
			else{
				fieldValue = fieldVal;
			}
		}
		// Without export values, the candidate-key loop below never runs.
		if(exportValues.isEmpty()){
			return;
		}
		// The keys are tried in array order, and the first true result from tryLoadState stops the
		// loop, so later keys cannot override an earlier match.
		PdfName[] as = new PdfName[]{
				new PdfName(""),
				new PdfName(""),
				new PdfName("")
		};
		//try each candidate key until one is applied
		for(int i = 0; i <= 2; i++){
			if(tryLoadState(context, as[i])){
					break;
			}
		}
	}
	/**
	 * When objectStatus is 2, the existing appearances are kept as they are. Otherwise the bounds
	 * are converted from the context's measurement unit into PDF units and the appearance rect is
	 * anchored at the origin. prepareForWrite runs after any rebuild and before super.set.
	 */
	protected void set(AnnotEncodeContext context, PdfStdDocument doc) throws IOException,
		PdfException 
	{
		if(objectStatus != 2)
		{
			double w = PdfMeasurement.convertToPdfUnit(context.measurementUnit, bounds.width);
			double h = PdfMeasurement.convertToPdfUnit(context.measurementUnit, bounds.height);
			buildAppearance(context, new PdfRect(0, 0, w, h));
		}
		prepareForWrite(doc);
		super.set(context, doc);
	}
	/**
	 * Builds two normal appearance streams over rect: state 1 holds the box and a centred glyph,
	 * and state 0 holds the box alone. A non-null customAppearance returns before either state is
	 * touched. For rotations of 90 or 270 the caller's rect is changed in place.
	 */
	void buildAppearance(AnnotEncodeContext context, PdfRect rect) throws IOException,
		PdfException 
	{
		//do not build auto appearance if user has specified appearance
		if (this.customAppearance != null){
			return;
		}
		PdfPen pen = new PdfPen();
		PdfBrush brush = new PdfBrush();
		// The pen gets a new Color built from the border color's red, green, blue and alpha; when
		// borderColor is null, the pen keeps its default stroke color.
		if(borderColor != null)
			pen.strokeColor = new Color(borderColor.getRed(), borderColor.getGreen(),
					borderColor.getBlue(), borderColor.getAlpha());
		// The stroke is at least 1 even when borderWidth is 0 or negative, and this width also
		// reduces the glyph size below.
		pen.width = Math.max(1.0, borderWidth);
		// Border style 1 uses a dash pattern, and a pattern from getDashPattern replaces the
		// default 3, 2, 0. A pattern with fewer than three entries gets phase 0, so {4, 1} gives
		// length 4, gap 1 and phase 0.
		if(borderStyle == 1){
			int[] pattern = getDashPattern();
			int[] dashPattern = new int[] { 3, 2, 0 };//default dash pattern
			if(pattern != null)
				dashPattern = pattern;
			pen.dashLength = dashPattern[0];
			pen.dashGap = dashPattern[1];
			pen.dashPhase = (dashPattern.length < 3) ? 0 : dashPattern[2];
		}
		// For quarter-turn rotations, width and height are swapped so the drawing is laid out in
		// the rotated frame; a 20 by 10 box becomes 10 by 20.
		if(this.rotation == 90 || this.rotation == 270){
			double swap = rect.width;
			rect.width = rect.height;
			rect.height = swap;
		}
		if(backgroundColor != null)
			brush.fillColor = new Color(backgroundColor.getRed(), backgroundColor.getGreen(),
					backgroundColor.getBlue(), backgroundColor.getAlpha());
		PdfPoint p = new PdfPoint(rect.width / 2.0, rect.height / 2.0);
		// The glyph size is half the shorter side minus the pen width, truncated to an int: a 20
		// by 14 box with pen width 1 gives 14 / 2 - 1 = 6.
		int fontSize = (int)(Math.min(rect.width, rect.height)
				/ 2.0 - pen.width);
		PdfFont font = PdfFont.create(PdfSearchItem
				.decode(""), fontSize, 0);
		this.textFont = font;
		PdfAppearanceStream appearance = new PdfAppearanceStream(rect);
		appearance.rotation = this.getRotationForAppearance(context);
		appearance.fillTextMode = true;
		// The box is drawn only when a border or background color exists, and the pen and the
		// brush are each passed only when their own color is set.
		if(this.borderColor != null || this.backgroundColor != null)
			appearance.drawRect(rect, this.borderColor == null ? null : pen,
					this.backgroundColor == null ? null : brush);
		// The glyph rect is centred horizontally on p using the width of '4'. Its bottom is set at
		// p.y - height / 1.6, so with p.y = 7 and height 6 it starts at 3.25.
		double txtWidth = font.getWidth('4', 1);
		double txtHeight = font.getHeight();
		// The state-0 box below is filled with this clone, taken before writeText runs.
		PdfBrush tempBrush = (PdfBrush)brush.clone();
		appearance.writeText(PdfFileAttachment.unmaskString(""), font,
				new PdfRect(p.x - txtWidth / 2.0, p.y - txtHeight / 1.6, txtWidth, txtHeight),
				new PdfTextFormatter());
		brush = tempBrush;
		// The stream drawn so far becomes state 1. A fresh stream then repeats the rotation and
		// the box, without the glyph, for state 0.
		this.addNormalAppearance(appearance, 1);
		appearance = new PdfAppearanceStream(rect);
		appearance.rotation = this.getRotationForAppearance(context);
		appearance.fillTextMode = true;
		if(this.borderColor != null || this.backgroundColor != null)
			appearance.drawRect(rect, this.borderColor == null ? null : pen,
					this.backgroundColor == null ? null : brush);
		this.addNormalAppearance(appearance, 0);
	}
	public Object clone() {
		PdfFormCheckBox fld = (PdfFormCheckBox)super.clone();
		return fld;
	}
	/**
	 * Returns a new list holding only this field; changing the list does not change the field.
	 */
	public synchronized List getChildList() {
		ArrayList tmp = new ArrayList();
		tmp.add(this);
		return tmp;
	}
	/**
	 * With a parent, the new state goes to each PdfFormCheckBox in parent.kids whose getValue
	 * equals this box's value, and a kid whose value is null is matched by name instead. Kids of
	 * other types are skipped. This box itself changes only if it appears in parent.kids. Without
	 * a parent, only this box is updated.
	 */
	public synchronized void setState(int appearanceState) {
		if(parent != null && this instanceof PdfFormCheckBox)
		{
			String buttonValue;
			String value;
			int len = parent.kids.size();
			for(int i = 0; i < len; i++){
				PdfFormCheckBox button;
				if((parent.kids.get(i)) instanceof PdfFormCheckBox){
					button = ((PdfFormCheckBox)parent.kids.get(i));
				}
				else{
					continue;
				}
				buttonValue = button.getValue();
				value = getValue();
				if(buttonValue != null){
					if(buttonValue.equals(value)){
						button.appearanceState = appearanceState;
					}
				}else {
					if(button.getName().equals(this.getName()))
						button.appearanceState = appearanceState;
				}
			}
		}else{
			this.appearanceState = appearanceState;
		}
	}
	public void setDownAppearance(PdfAppearanceStream downAppearance) {
	}
	public void setNormalAppearance(PdfAppearanceStream normalAppearance) {
	}
	public void setRolloverAppearance(PdfAppearanceStream rolloverAppearance) {
		this.rolloverAppearance = rolloverAppearance;
	}
	public PdfAppearanceStream getNormalAppearance() {
		return normalAppearance;
	}
	public PdfAppearanceStream getDownAppearance() {
		return downAppearance;
	}
	public PdfAppearanceStream getRolloverAppearance() {
		return rolloverAppearance;
	}
	public void setNormalCaption(String normalCaption) {
		this.normalCaption = normalCaption;
	}
	public String getNormalCaption() {
		return normalCaption;
	}
}
