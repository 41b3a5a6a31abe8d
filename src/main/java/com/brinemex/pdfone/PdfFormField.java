package com.brinemex.pdfone;

import com.brinemex.pdfone.fonts.PdfFont;

import java.awt.Color;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Base of all form fields. A field is either created on a page (its bounds are in the page's
 * measurement unit, origin at the top-left corner) or read from a document with
 * {@link #create(PdfDict, AnnotEncodeContext)}. The field type is 1 push button, 2 text field,
 * 3 radio button, 4 check box, 5 list box, 6 combo box or 7 signature field.
 */
public abstract class PdfFormField implements Cloneable {

	/** The merged field and widget dictionary. */
	PdfDict fieldDict = new PdfDict(new HashMap());
	int fieldType;
	/** Annotation flags (F), e.g. 4 to print the field. */
	int flags;
	/** Field flags (Ff). */
	int fieldFlags;
	String fieldName;
	String alternateName;
	String mappingName;
	String fieldValue;
	PdfRect bounds;
	/** The Rect array of a field read from a document. */
	PdfArray rectangle;
	Color borderColor;
	Color backgroundColor;
	double borderWidth = 1;
	int borderStyle;
	int[] dashPattern;
	/** Rotation of the widget (MK R), a multiple of 90. */
	int rotation;
	/** Quadding: 0 left, 1 centered, 2 right. */
	int alignment;
	String defaultAppearance;
	PdfFont textFont;
	PdfAppearanceStream normalAppearance;
	ArrayList kids;
	PdfFormField parent;
	/** 0 for a field created by the application, 2 for one read from a document. */
	int objectStatus;
	boolean deleted;
	/** The page context the field was read from or last set on. */
	AnnotEncodeContext encodeContext;
	/** The page a field read from a document belongs to; it is not added to a page again. */
	AnnotEncodeContext ownerRef;

	PdfFormField() {
	}

	/**
	 * Creates the field for a field or widget dictionary of a document, with the class its FT and
	 * Ff entries (inherited through Parent) ask for, or returns null for an unknown type.
	 */
	static PdfFormField create(PdfDict dict, AnnotEncodeContext context) throws IOException,
			PdfException {
		PdfObject ft = inherited(dict, "FT", context);
		PdfObject ff = inherited(dict, "Ff", context);
		int f = ff instanceof PdfNumber ? ((PdfNumber) ff).getInt() : 0;
		String type = ft instanceof PdfName ? ((PdfName) ft).getString() : "";
		PdfFormField field;
		if (type.equals("Tx"))
			field = new PdfFormTextField();
		else if (type.equals("Ch"))
			field = (f & 0x20000) != 0 ? new PdfFormComboBox() : new PdfFormListBox();
		else if (type.equals("Sig"))
			field = new PdfFormSignatureField();
		else if (type.equals("Btn"))
			field = (f & 0x10000) != 0 ? new PdfFormPushButton()
					: (f & 0x8000) != 0 ? new PdfFormRadioButton() : new PdfFormCheckBox();
		else
			return null;
		field.loadFromDict(dict, context);
		return field;
	}

	static PdfObject get(PdfDict dict, String key, AnnotEncodeContext context) throws IOException,
			PdfException {
		return context.originDoc.reader.dereference(dict.getValue(new PdfName(key)));
	}

	// Returns the entry of the dictionary or of its nearest ancestor that has it
	static PdfObject inherited(PdfDict dict, String key, AnnotEncodeContext context)
			throws IOException, PdfException {
		for (PdfObject d = dict; d instanceof PdfDict; d = get((PdfDict) d, "Parent", context)) {
			PdfObject value = get((PdfDict) d, key, context);
			if (!PdfNull.isNull(value))
				return value;
		}
		return null;
	}

	static String string(PdfObject obj) {
		return obj instanceof PdfString ? ((PdfString) obj).getString() : null;
	}

	static int integer(PdfObject obj, int defaultValue) {
		return obj instanceof PdfNumber ? ((PdfNumber) obj).getInt() : defaultValue;
	}

	/**
	 * Reads the entries common to all fields, and the child fields listed in Kids.
	 */
	void loadFromDict(PdfDict dict, AnnotEncodeContext context) throws IOException, PdfException {
		objectStatus = 2;
		fieldDict = dict;
		encodeContext = context;
		ownerRef = context;
		fieldName = string(get(dict, "T", context));
		alternateName = string(get(dict, "TU", context));
		mappingName = string(get(dict, "TM", context));
		fieldFlags = integer(inherited(dict, "Ff", context), 0);
		flags = integer(get(dict, "F", context), 0);
		defaultAppearance = string(inherited(dict, "DA", context));
		alignment = integer(inherited(dict, "Q", context), 0);
		PdfObject value = get(dict, "Rect", context);
		if (value instanceof PdfArray) {
			rectangle = (PdfArray) value;
			bounds = PdfAnnot.readAnnotRect(rectangle, context);
		}
		value = get(dict, "MK", context);
		if (value instanceof PdfDict) {
			PdfObject c = get((PdfDict) value, "BC", context);
			if (c instanceof PdfArray && !((PdfArray) c).getList().isEmpty())
				borderColor = PdfArray.toColor((PdfArray) c);
			c = get((PdfDict) value, "BG", context);
			if (c instanceof PdfArray && !((PdfArray) c).getList().isEmpty())
				backgroundColor = PdfArray.toColor((PdfArray) c);
			rotation = integer(get((PdfDict) value, "R", context), 0);
		}
		value = get(dict, "BS", context);
		if (value instanceof PdfDict) {
			PdfObject w = get((PdfDict) value, "W", context);
			if (w instanceof PdfNumber)
				borderWidth = ((PdfNumber) w).getVal();
			PdfObject s = get((PdfDict) value, "S", context);
			if (s instanceof PdfName)
				borderStyle = Math.max(0, Arrays.asList(PdfAnnot.BORDER_STYLES).indexOf(
						((PdfName) s).getString()));
			PdfObject d = get((PdfDict) value, "D", context);
			if (d instanceof PdfArray) {
				List list = ((PdfArray) d).getList();
				dashPattern = new int[list.size()];
				for (int i = 0; i < dashPattern.length; i++)
					dashPattern[i] = ((PdfNumber) list.get(i)).getInt();
			}
		}
		value = get(dict, "Kids", context);
		if (value instanceof PdfArray) {
			kids = new ArrayList();
			List list = ((PdfArray) value).getList();
			for (int i = 0; i < list.size(); i++) {
				PdfObject kid = context.originDoc.reader.dereference((PdfObject) list.get(i));
				PdfFormField child = kid instanceof PdfDict ? create((PdfDict) kid, context) : null;
				if (child != null) {
					child.parent = this;
					kids.add(child);
				}
			}
		}
	}

	public synchronized String getName() {
		return fieldName;
	}

	public synchronized void setName(String name) {
		fieldName = name;
	}

	public synchronized String getValue() {
		return fieldValue;
	}

	public synchronized void setValue(String value) {
		fieldValue = value;
	}

	public synchronized int getType() {
		return fieldType;
	}

	public synchronized int getFlags() {
		return flags;
	}

	public synchronized void setFlags(int flags) {
		this.flags = flags;
	}

	public synchronized PdfRect getRect() {
		return bounds;
	}

	public synchronized void setRect(PdfRect rect) {
		bounds = rect;
	}

	public synchronized void setBackgroundColor(Color backgroundColor) {
		this.backgroundColor = backgroundColor;
	}

	public synchronized void setFont(PdfFont font) {
		textFont = font;
	}

	public synchronized void setNormalAppearance(PdfAppearanceStream normalAppearance) {
		this.normalAppearance = normalAppearance;
	}

	public synchronized int[] getDashPattern() {
		return dashPattern;
	}

	public synchronized boolean isDeleted() {
		return deleted;
	}

	/**
	 * Returns the child fields, or an empty list for a field without children.
	 */
	public synchronized List getChildList() {
		return kids == null ? new ArrayList() : kids;
	}

	/**
	 * Returns the terminal fields (widgets) under this field, or this field alone.
	 */
	synchronized List getDescendants() {
		ArrayList list = new ArrayList();
		if (kids == null)
			list.add(this);
		else
			for (int i = 0; i < kids.size(); i++)
				list.addAll(((PdfFormField) kids.get(i)).getDescendants());
		return list;
	}

	/**
	 * Returns the rotation of the appearance: the widget's own for a field read from a document,
	 * turned with the page for a new one so that it shows upright.
	 */
	int getRotationForAppearance(AnnotEncodeContext context) {
		return objectStatus == 2 ? rotation : (rotation + context.rotation) % 360;
	}

	/**
	 * Returns the entries of the appearance characteristics dictionary (MK).
	 */
	HashMap prepareMKDict(AnnotEncodeContext context) {
		HashMap mk = new HashMap();
		if (borderColor != null)
			mk.put(new PdfName("BC"), new PdfArray(borderColor.getRGBColorComponents(null)));
		if (backgroundColor != null)
			mk.put(new PdfName("BG"), new PdfArray(backgroundColor.getRGBColorComponents(null)));
		mk.put(new PdfName("R"), new PdfInteger(getRotationForAppearance(context)));
		return mk;
	}

	/**
	 * Puts the entries common to all fields into the field dictionary; the widget entries only
	 * when the field has bounds on the page of the context.
	 */
	void writeEntries(AnnotEncodeContext context) throws PdfException {
		Map map = fieldDict.getMap();
		if (fieldName != null)
			map.put(new PdfName("T"), new PdfString(fieldName));
		if (alternateName != null)
			map.put(new PdfName("TU"), new PdfString(alternateName));
		if (mappingName != null)
			map.put(new PdfName("TM"), new PdfString(mappingName));
		if (fieldFlags > 0)
			map.put(new PdfName("Ff"), new PdfInteger(fieldFlags));
		if (defaultAppearance != null)
			map.put(new PdfName("DA"), new PdfString(defaultAppearance));
		if (alignment != 0)
			map.put(new PdfName("Q"), new PdfInteger(alignment));
		if (bounds == null)
			return;
		rectangle = PdfAnnot.toPdfRect(bounds, context);
		map.put(new PdfName("Type"), new PdfName("Annot"));
		map.put(new PdfName("Subtype"), new PdfName("Widget"));
		map.put(new PdfName("Rect"), rectangle);
		map.put(new PdfName("F"), new PdfInteger(flags));
		if (context.dict != null)
			map.put(new PdfName("P"), new PdfIndirectReference(context.dict.objNumber, 0));
		map.put(new PdfName("MK"), new PdfDict(prepareMKDict(context)));
		map.put(new PdfName("BS"), PdfAnnot.borderStyleDict(borderWidth, borderStyle, dashPattern));
	}

	/**
	 * Puts the type and the appearance of the field into the dictionary; subclasses add their
	 * value entries.
	 */
	void encode(PdfDict dict, AnnotEncodeContext context) throws IOException, PdfException {
		String[] types = { null, "Btn", "Tx", "Btn", "Btn", "Ch", "Ch", "Sig" };
		if (fieldType > 0 && fieldType < types.length && parent == null)
			dict.getMap().put(new PdfName("FT"), new PdfName(types[fieldType]));
		if (normalAppearance != null) {
			HashMap ap = new HashMap();
			ap.put(new PdfName("N"),
					new PdfIndirectReference(normalAppearance.getObjectNumber(), 0));
			dict.getMap().put(new PdfName("AP"), new PdfDict(ap));
		}
	}

	/**
	 * Takes object numbers in the output document for the field, its appearance and its children,
	 * and fills their dictionaries.
	 */
	protected void set(AnnotEncodeContext context, PdfStdDocument doc) throws IOException,
			PdfException {
		encodeContext = context;
		if (fieldDict.objNumber == 0)
			fieldDict.setObjectNumber(doc.objectRun++);
		if (normalAppearance != null && normalAppearance.getObjectNumber() == 0)
			normalAppearance.set(doc);
		writeEntries(context);
		encode(fieldDict, context);
		if (kids != null) {
			ArrayList refs = new ArrayList();
			for (int i = 0; i < kids.size(); i++) {
				PdfFormField kid = (PdfFormField) kids.get(i);
				kid.parent = this;
				kid.set(context, doc);
				kid.fieldDict.getMap().put(new PdfName("Parent"),
						new PdfIndirectReference(fieldDict.objNumber, 0));
				refs.add(new PdfIndirectReference(kid.fieldDict.objNumber, 0));
			}
			fieldDict.getMap().put(new PdfName("Kids"), new PdfArray(refs));
		}
	}

	/**
	 * Writes the objects a subclass adds to the field; called before the field is written.
	 */
	void writeTo(PdfStdDocument doc) throws IOException, PdfException {
	}

	/**
	 * Writes the field, its appearance and its children to the output document.
	 */
	void write(PdfStdDocument doc) throws IOException, PdfException {
		writeTo(doc);
		if (normalAppearance != null)
			doc.writeIndirect(normalAppearance);
		doc.writeIndirect(fieldDict);
		if (kids != null)
			for (int i = 0; i < kids.size(); i++)
				((PdfFormField) kids.get(i)).write(doc);
	}

	public Object clone() {
		try {
			PdfFormField f = (PdfFormField) super.clone();
			f.fieldDict = new PdfDict(new HashMap(fieldDict.getMap()));
			if (bounds != null)
				f.bounds = (PdfRect) bounds.clone();
			return f;
		} catch (CloneNotSupportedException e) {
			return null;
		}
	}
}
