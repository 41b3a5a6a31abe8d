package com.brinemex.pdfone;

import com.brinemex.pdfone.readers.PdfCharSequenceReader;

import java.awt.Color;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Base of the choice fields: list boxes and combo boxes (field flag 0x20000). An item is a String,
 * or an ArrayList of its export value and its display text.
 */
public abstract class PdfFormChoiceBase extends PdfFormField {

	static final int FLAG_COMBO = 0x20000;
	static final int FLAG_MULTISELECT = 0x200000;

	ArrayList options = new ArrayList();
	/** Indices (PdfInteger) of the selected items. */
	ArrayList selectedIndices = new ArrayList();
	/** Whether the value needs a Unicode text string. */
	boolean unicodeText;
	/** Index of the first visible item of a list box. */
	int topIndex;

	PdfFormChoiceBase(int fieldFlags) {
		this.fieldFlags = fieldFlags;
		fieldType = (fieldFlags & FLAG_COMBO) != 0 ? 6 : 5;
	}

	PdfFormChoiceBase(String name, int fieldFlags) {
		this(fieldFlags);
		fieldName = name;
	}

	PdfFormChoiceBase(String name, String alternateName, String mappingName, int fieldFlags) {
		this(name, fieldFlags);
		this.alternateName = alternateName;
		this.mappingName = mappingName;
	}

	PdfFormChoiceBase(PdfRect r, String name, int fieldFlags) {
		this(name, fieldFlags);
		bounds = r;
	}

	PdfFormChoiceBase(PdfRect r, String name, String alternateName, String mappingName,
			int fieldFlags) {
		this(name, alternateName, mappingName, fieldFlags);
		bounds = r;
	}

	PdfFormChoiceBase(String name, int fieldFlags, Color borderColor, Color backgroundColor) {
		this(name, fieldFlags);
		this.borderColor = borderColor;
		this.backgroundColor = backgroundColor;
	}

	PdfFormChoiceBase(String name, String alternateName, String mappingName, int fieldFlags,
			Color borderColor, Color backgroundColor) {
		this(name, alternateName, mappingName, fieldFlags);
		this.borderColor = borderColor;
		this.backgroundColor = backgroundColor;
	}

	PdfFormChoiceBase(PdfRect r, String name, int fieldFlags, Color borderColor,
			Color backgroundColor) {
		this(name, fieldFlags, borderColor, backgroundColor);
		bounds = r;
	}

	PdfFormChoiceBase(PdfRect r, String name, String alternateName, String mappingName,
			int fieldFlags, Color borderColor, Color backgroundColor) {
		this(name, alternateName, mappingName, fieldFlags, borderColor, backgroundColor);
		bounds = r;
	}

	/**
	 * Returns the items of the field.
	 */
	List getDisplayValues() {
		return options;
	}

	/**
	 * Returns the indices (PdfInteger) of the selected items.
	 */
	List selectedIndexList() {
		return selectedIndices;
	}

	// Returns the export value of the item at the given index
	private String exportValue(int index) {
		Object item = options.get(index);
		return item instanceof String ? (String) item : (String) ((List) item).get(0);
	}

	private int indexOf(String value) {
		for (int i = 0; i < options.size(); i++) {
			Object item = options.get(i);
			if (value.equals(exportValue(i))
					|| item instanceof List && value.equals(((List) item).get(1)))
				return i;
		}
		return -1;
	}

	/**
	 * Returns the value: the text set or read, else the export value of the first selected item,
	 * else an empty string.
	 */
	public synchronized String getValue() {
		if (fieldValue != null)
			return fieldValue;
		return selectedIndices.isEmpty() ? ""
				: exportValue(((PdfInteger) selectedIndices.get(0)).getInt());
	}

	/**
	 * Sets the value and selects the item with that export value or display text, if any.
	 */
	public synchronized void setValue(String value) {
		setValues(Arrays.asList(new String[] { value }));
	}

	synchronized void setValues(List values) {
		selectedIndices = new ArrayList();
		fieldValue = values.isEmpty() ? null : (String) values.get(0);
		unicodeText = false;
		for (int i = 0; i < values.size(); i++) {
			String value = (String) values.get(i);
			int index = indexOf(value);
			if (index >= 0)
				selectedIndices.add(new PdfInteger(index));
			for (int c = 0; c < value.length(); c++)
				unicodeText |= value.charAt(c) > 0xFF;
		}
	}

	/**
	 * Returns the export values of the selected items.
	 */
	synchronized List getSelectedValues() {
		ArrayList values = new ArrayList();
		for (int i = 0; i < selectedIndices.size(); i++)
			values.add(exportValue(((PdfInteger) selectedIndices.get(i)).getInt()));
		return values;
	}

	/**
	 * Removes the items with the given export values or display texts; the other selected items
	 * stay selected.
	 */
	synchronized void removeItems(String[] items) {
		List selected = getSelectedValues();
		for (int i = 0; i < items.length; i++) {
			int index = indexOf(items[i]);
			if (index < 0)
				continue;
			String export = exportValue(index);
			selected.remove(export);
			if (export.equals(fieldValue) || items[i].equals(fieldValue))
				fieldValue = selected.isEmpty() ? null : (String) selected.get(0);
			options.remove(index);
		}
		selectedIndices = new ArrayList();
		for (int i = 0; i < selected.size(); i++)
			selectedIndices.add(new PdfInteger(indexOf((String) selected.get(i))));
	}

	synchronized void setMultiselect(boolean multiselect) {
		fieldFlags = multiselect ? fieldFlags | FLAG_MULTISELECT : fieldFlags & ~FLAG_MULTISELECT;
	}

	/**
	 * Whether the font size is fitted to the field, as the default appearance asks.
	 */
	boolean isAutoAdjustTextHeight() {
		return PdfCharSequenceReader.isAutoAdjustTextHeightForField(defaultAppearance);
	}

	void loadFromDict(PdfDict dict, AnnotEncodeContext context) throws IOException, PdfException {
		super.loadFromDict(dict, context);
		options = new ArrayList();
		PdfObject opt = inherited(dict, "Opt", context);
		List list = opt instanceof PdfArray ? ((PdfArray) opt).getList() : new ArrayList();
		for (int i = 0; i < list.size(); i++) {
			PdfObject item = context.originDoc.reader.dereference((PdfObject) list.get(i));
			if (item instanceof PdfArray && ((PdfArray) item).getList().size() >= 2) {
				List pair = ((PdfArray) item).getList();
				ArrayList entry = new ArrayList();
				entry.add(string(context.originDoc.reader.dereference((PdfObject) pair.get(0))));
				entry.add(string(context.originDoc.reader.dereference((PdfObject) pair.get(1))));
				options.add(entry);
			} else
				options.add(item instanceof PdfString ? string(item) : "");
		}
		PdfObject v = inherited(dict, "V", context);
		ArrayList values = new ArrayList();
		if (v instanceof PdfString)
			values.add(string(v));
		else if (v instanceof PdfArray)
			for (int i = 0; i < ((PdfArray) v).getList().size(); i++)
				values.add(string(context.originDoc.reader.dereference(
						(PdfObject) ((PdfArray) v).getList().get(i))));
		setValues(values);
		PdfObject selected = get(dict, "I", context);
		if (selected instanceof PdfArray)
			selectedIndices = new ArrayList(((PdfArray) selected).getList());
		topIndex = integer(get(dict, "TI", context), 0);
	}

	void encode(PdfDict dict, AnnotEncodeContext context) throws IOException, PdfException {
		super.encode(dict, context);
		ArrayList opt = new ArrayList();
		for (int i = 0; i < options.size(); i++) {
			Object item = options.get(i);
			if (item instanceof String)
				opt.add(new PdfString((String) item));
			else
				opt.add(new PdfArray(Arrays.asList(new PdfObject[] {
						new PdfString((String) ((List) item).get(0)),
						new PdfString((String) ((List) item).get(1)) })));
		}
		dict.getMap().put(new PdfName("Opt"), new PdfArray(opt));
		if (selectedIndices.size() > 1) {
			ArrayList values = new ArrayList();
			List selected = getSelectedValues();
			for (int i = 0; i < selected.size(); i++)
				values.add(unicodeText ? new PdfTextString((String) selected.get(i))
						: new PdfString((String) selected.get(i)));
			dict.getMap().put(new PdfName("V"), new PdfArray(values));
		} else
			dict.getMap().put(new PdfName("V"),
					unicodeText ? new PdfTextString(getValue()) : new PdfString(getValue()));
		if (!selectedIndices.isEmpty())
			dict.getMap().put(new PdfName("I"), new PdfArray(new ArrayList(selectedIndices)));
	}
}
