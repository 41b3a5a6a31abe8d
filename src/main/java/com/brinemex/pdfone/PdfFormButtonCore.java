package com.brinemex.pdfone;

import java.awt.Color;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Base of the button fields: push buttons, check boxes and radio buttons. Check boxes and radio
 * buttons have an on and an off state, each with its own normal appearance.
 */
public abstract class PdfFormButtonCore extends PdfFormField {

	/** The entries of the appearance dictionary (AP) read from the document. */
	HashMap appearanceRefs = new HashMap();
	/** The on-state names found in the normal appearance of a field read from the document. */
	ArrayList exportValues = new ArrayList();
	/** 1 when the button is on, else 0. */
	int appearanceState;
	PdfName onStateName;
	/** The appearance dictionary the field came with; no appearance is built for it. */
	PdfObject customAppearance;
	/** The caption (MK CA): the label of a push button, the check character of a check box. */
	String normalCaption;
	PdfAppearanceStream offAppearance;
	PdfAppearanceStream downAppearance;
	PdfAppearanceStream rolloverAppearance;

	PdfFormButtonCore(int type) {
		fieldType = type;
	}

	PdfFormButtonCore(int type, int fieldFlags) {
		this(type);
		this.fieldFlags = fieldFlags;
	}

	PdfFormButtonCore(int type, String name, int fieldFlags) {
		this(type, fieldFlags);
		fieldName = name;
	}

	PdfFormButtonCore(int type, String name, String alternateName, String mappingName,
			int fieldFlags) {
		this(type, name, fieldFlags);
		this.alternateName = alternateName;
		this.mappingName = mappingName;
	}

	PdfFormButtonCore(int type, String name, int fieldFlags, Color borderColor,
			Color backgroundColor) {
		this(type, name, fieldFlags);
		this.borderColor = borderColor;
		this.backgroundColor = backgroundColor;
	}

	PdfFormButtonCore(int type, String name, String alternateName, String mappingName,
			int fieldFlags, Color borderColor, Color backgroundColor) {
		this(type, name, alternateName, mappingName, fieldFlags);
		this.borderColor = borderColor;
		this.backgroundColor = backgroundColor;
	}

	PdfFormButtonCore(int type, PdfRect r, String name, int fieldFlags) {
		this(type, name, fieldFlags);
		bounds = r;
	}

	PdfFormButtonCore(int type, PdfRect r, String name, String alternateName, String mappingName,
			int fieldFlags) {
		this(type, name, alternateName, mappingName, fieldFlags);
		bounds = r;
	}

	PdfFormButtonCore(int type, PdfRect r, String name, int fieldFlags, Color borderColor,
			Color backgroundColor) {
		this(type, name, fieldFlags, borderColor, backgroundColor);
		bounds = r;
	}

	PdfFormButtonCore(int type, PdfRect r, String name, String alternateName, String mappingName,
			int fieldFlags, Color borderColor, Color backgroundColor) {
		this(type, name, alternateName, mappingName, fieldFlags, borderColor, backgroundColor);
		bounds = r;
	}

	/**
	 * Returns 1 when the button is on, else 0.
	 */
	public synchronized int getState() {
		return appearanceState;
	}

	/**
	 * Sets the normal appearance of the on (1) or the off (0) state.
	 */
	void addNormalAppearance(PdfAppearanceStream appearance, int state) {
		if (state == 1)
			normalAppearance = appearance;
		else
			offAppearance = appearance;
	}

	void loadFromDict(PdfDict dict, AnnotEncodeContext context) throws IOException, PdfException {
		super.loadFromDict(dict, context);
		PdfObject ap = get(dict, "AP", context);
		if (ap instanceof PdfDict) {
			customAppearance = ap;
			appearanceRefs = new HashMap(((PdfDict) ap).getMap());
			PdfObject n = get((PdfDict) ap, "N", context);
			if (n instanceof PdfDict) {
				for (Iterator it = ((PdfDict) n).getMap().keySet().iterator(); it.hasNext();) {
					PdfName state = (PdfName) it.next();
					if (!state.getString().equals("Off")) {
						exportValues.add(state.getString());
						if (onStateName == null)
							onStateName = state;
					}
				}
			}
		}
		PdfObject as = get(dict, "AS", context);
		appearanceState = as instanceof PdfName && !((PdfName) as).getString().equals("Off")
				? 1 : 0;
		PdfObject v = inherited(dict, "V", context);
		if (v instanceof PdfName)
			fieldValue = ((PdfName) v).getString();
		PdfObject mk = get(dict, "MK", context);
		if (mk instanceof PdfDict)
			normalCaption = string(get((PdfDict) mk, "CA", context));
	}

	/**
	 * Sets the state from the field value and the states of the given appearance subdictionary;
	 * returns false when the field has no such subdictionary.
	 */
	boolean tryLoadState(AnnotEncodeContext context, PdfName appearanceKey) throws IOException,
			PdfException {
		PdfObject states = context.originDoc.reader.dereference(
				(PdfObject) appearanceRefs.get(appearanceKey));
		if (!(states instanceof PdfDict))
			return false;
		PdfName value = new PdfName(fieldValue == null ? "Off" : fieldValue);
		boolean on = !value.getString().equals("Off")
				&& ((PdfDict) states).getMap().containsKey(value);
		if (on)
			onStateName = value;
		appearanceState = on ? 1 : 0;
		return true;
	}

	// The name of the on state: the one read, else the value, else the field name
	PdfName onName() {
		if (onStateName != null)
			return onStateName;
		if (fieldValue != null && fieldValue.length() > 0 && !fieldValue.equals("Off"))
			return new PdfName(fieldValue);
		return new PdfName(fieldName != null ? fieldName : "Yes");
	}

	// The entries of the appearance dictionary of the field dictionary, created when missing
	Map appearanceMap(PdfDict dict) {
		PdfObject ap = dict.getValue(new PdfName("AP"));
		if (ap instanceof PdfDict)
			return ((PdfDict) ap).getMap();
		PdfDict apDict = new PdfDict(new HashMap(appearanceRefs));
		dict.getMap().put(new PdfName("AP"), apDict);
		return apDict.getMap();
	}

	/**
	 * Puts the appearance entry of the given name read from the document back into the field
	 * dictionary; returns false when there is none.
	 */
	boolean writeAppearanceEntry(AnnotEncodeContext context, PdfName appearanceKey) {
		Object value = appearanceRefs.get(appearanceKey);
		if (value == null)
			return false;
		appearanceMap(fieldDict).put(appearanceKey, value);
		return true;
	}

	HashMap prepareMKDict(AnnotEncodeContext context) {
		HashMap mk = super.prepareMKDict(context);
		if (normalCaption != null)
			mk.put(new PdfName("CA"), new PdfString(normalCaption));
		return mk;
	}

	void encode(PdfDict dict, AnnotEncodeContext context) throws IOException, PdfException {
		super.encode(dict, context);
		if (fieldType != 1) {
			PdfName on = onName();
			PdfName state = appearanceState == 1 ? on : new PdfName("Off");
			if (bounds != null)
				dict.getMap().put(new PdfName("AS"), state);
			if (parent == null)
				dict.getMap().put(new PdfName("V"), state);
			if (normalAppearance != null || offAppearance != null) {
				HashMap states = new HashMap();
				if (normalAppearance != null)
					states.put(on, new PdfIndirectReference(normalAppearance.getObjectNumber(), 0));
				if (offAppearance != null)
					states.put(new PdfName("Off"),
							new PdfIndirectReference(offAppearance.getObjectNumber(), 0));
				appearanceMap(dict).put(new PdfName("N"), new PdfDict(states));
			}
		}
		if (downAppearance != null)
			appearanceMap(dict).put(new PdfName("D"),
					new PdfIndirectReference(downAppearance.getObjectNumber(), 0));
		if (rolloverAppearance != null)
			appearanceMap(dict).put(new PdfName("R"),
					new PdfIndirectReference(rolloverAppearance.getObjectNumber(), 0));
	}

	/**
	 * Takes object numbers for the appearances of the button.
	 */
	void prepareForWrite(PdfStdDocument doc) throws IOException, PdfException {
		PdfAppearanceStream[] streams = { normalAppearance, offAppearance, downAppearance,
				rolloverAppearance };
		for (int i = 0; i < streams.length; i++)
			if (streams[i] != null && streams[i].getObjectNumber() == 0)
				streams[i].set(doc);
	}

	protected void set(AnnotEncodeContext context, PdfStdDocument doc) throws IOException,
			PdfException {
		prepareForWrite(doc);
		super.set(context, doc);
	}

	/**
	 * Writes the appearances of the button other than the normal on-state one.
	 */
	void writeField(PdfStdDocument doc) throws IOException, PdfException {
		PdfAppearanceStream[] streams = { offAppearance, downAppearance, rolloverAppearance };
		for (int i = 0; i < streams.length; i++)
			if (streams[i] != null)
				doc.writeIndirect(streams[i]);
	}

	void writeTo(PdfStdDocument doc) throws IOException, PdfException {
		writeField(doc);
	}
}
