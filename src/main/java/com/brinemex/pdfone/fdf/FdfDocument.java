/*
 * Builds and writes an FDF document from form fields. set() turns each field that is not a push
 * button into a field dictionary, recursing through parents. It collects them into a Fields array
 * inside one dictionary, stores that in the trailer dictionary with the document version, and
 * gives the trailer an object number. write() then sends the trailer as an indirect object through
 * the FdfWriter's stream, followed by a trailer section naming that object number and %%EOF. set()
 * must run before write(), because trailer stays null until then.
 */
package com.brinemex.pdfone.fdf;

import com.brinemex.pdfone.PdfArray;
import com.brinemex.pdfone.PdfDict;
import com.brinemex.pdfone.PdfDocument;
import com.brinemex.pdfone.PdfException;
import com.brinemex.pdfone.PdfFormCheckBox;
import com.brinemex.pdfone.PdfFormField;
import com.brinemex.pdfone.PdfFormListBox;
import com.brinemex.pdfone.PdfFormPushButton;
import com.brinemex.pdfone.PdfFormRadioButton;
import com.brinemex.pdfone.PdfFormTextField;
import com.brinemex.pdfone.PdfName;
import com.brinemex.pdfone.PdfNull;
import com.brinemex.pdfone.PdfObject;
import com.brinemex.pdfone.PdfRect;
import com.brinemex.pdfone.PdfString;
import com.brinemex.pdfone.PdfTextString;
import com.brinemex.pdfone.Usable;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public class FdfDocument implements Usable{
	private FdfWriter writer;
	/**
	 * Starts at 1 in the constructor and is incremented each time set() numbers a trailer.
	 */
	private int nextObjectNumber;  // object numbers start from 1.
	private PdfDict trailer;
	/**
	 * Created on the first set() call and kept afterwards, so repeated calls add their fields to
	 * the same list.
	 */
	private ArrayList fields;

	/*
	 * Adds a field dictionary for the given field to newFieldList. Parent
	 * fields get a Kids array that is filled recursively with their children.
	 */
	protected void processFields(PdfFormField field,ArrayList newFieldList, PdfDocument d) {
		HashMap m = new HashMap();
		PdfDict fieldDict = new PdfDict(m);
		newFieldList.add(fieldDict);
		// A field is treated as a leaf when it has no children or when it lists itself as its
		// first child.
		if (field.getChildList().isEmpty() || field.getChildList().get(0) == field) {
			//to process leaf fields
			String str = field.getName();
			if (str != null)
				m.put(new PdfName(""), new PdfTextString(str));
			m.put(new PdfName(""), toFieldValue(field));
		}
		else {
			//to process parent fields
			ArrayList list = new ArrayList();
			PdfArray arr = new PdfArray(list);
			if (field.getName() != null)
				m.put(new PdfName(""), new PdfTextString(field.getName()));
			m.put(new PdfName("Kids"), arr);
			int n = field.getChildList().size();
			for (int i = 0; i < n; i++) {
				PdfFormField child = (PdfFormField) field.getChildList().get(i);
				// A field can appear in its own child list, and skipping it stops endless
				// recursion.
				if (child != field)
					processFields(child, (ArrayList) arr.getList(), d);
			}
		}
	}

	/*
	 * Adds every field of the list except push buttons and builds the
	 * dictionary that holds the Fields array.
	 */
	public void set(ArrayList fieldList, PdfDocument d)
	{
		if(fields == null)fields = new ArrayList();
		
		int count = 0;
		while (count < fieldList.size())
		{
			PdfFormField field = (PdfFormField)fieldList.get(count);
			if (!(field instanceof PdfFormPushButton)) {
				processFields(field, fields,d);
			}
			count++;
		}
		HashMap m1 = new HashMap();
		trailer = new PdfDict(m1);

		m1.put(new PdfName("Version"), new PdfString(d.getVersion()));

		HashMap m2 = new HashMap();
		m2.put(new PdfName("Fields"), new PdfArray(fields));
		PdfDict fdfDict = new PdfDict(m2);

		m1.put(new PdfName(PdfRect.decodeString("")), fdfDict);
		// Post-increment, so the first set() call gives the trailer object number 1.
		trailer.setObjectNumber(nextObjectNumber++);
	}

	/**
	 * Maps a field to its FDF value by its type code, casting to the matching field class. A text
	 * field gives its string and a list box gives its selections. A check box or radio button
	 * gives a name, or "Off" when its state is not 1. Type 6 gives its string value, and any other
	 * code leaves the default PdfNull.
	 */
	private PdfObject toFieldValue(PdfFormField aFormField) {
		PdfObject fieldValue = new PdfNull();

		switch (aFormField.getType()) {

		case 2:
			fieldValue = new PdfString(((PdfFormTextField) aFormField).getValue());
			break;
		case 4:
			PdfFormCheckBox chkBox = (PdfFormCheckBox) aFormField;
			if (chkBox.getState() == 1) {
				// For a checked box whose value is null or empty, the field's own name is used as
				// the value name.
				if (chkBox.getValue() == null || chkBox.getValue().length() == 0)
					fieldValue = new PdfName(chkBox.getName());
				else
					fieldValue = new PdfName(chkBox.getValue());
			} else
				fieldValue = new PdfName("Off");
			break;
		case 3:
			if (((PdfFormRadioButton) aFormField).getState() == 1)
				fieldValue = new PdfName(((PdfFormRadioButton) aFormField).getName());
			else
				fieldValue = new PdfName("Off");
			break;
		// With no selections this falls back to the field's single value. Otherwise every selected
		// string becomes one PdfString element of an array.
		case 5:
			if (((PdfFormListBox) aFormField).getSelectedValues() == null
					|| ((PdfFormListBox) aFormField).getSelectedValues().size() < 1)
				fieldValue = new PdfString(aFormField.getValue());
			else {
				ArrayList selectedListValues = (ArrayList) ((PdfFormListBox) aFormField).getSelectedValues();

				ArrayList selectedValues = new ArrayList();

				for (int i = 0; i < selectedListValues.size(); i++) {
					String selectedValue = (String) selectedListValues.get(i);
					selectedValues.add(new PdfString(selectedValue, false));
				}
				fieldValue = new PdfArray(selectedValues);
			}
			break;
		case 6:
			fieldValue = new PdfString(aFormField.getValue());
			break;
		}

		return fieldValue;

	}

	/**
	 * A null writer is rejected with a PdfException, so write() can always get an output stream.
	 */
	public FdfDocument(FdfWriter writer) throws PdfException {
		if (writer == null)
			throw new PdfException("");
		this.writer = writer;
		this.nextObjectNumber = 1;
	}
	
	public void write() throws IOException, PdfException{
		DataOutputStream outStrm = writer.getOutputStream();
		
		// header
		outStrm.writeBytes("");
		outStrm.writeBytes("");
        
		// Fails if set() has not run, since trailer is only created there.
		writer.writeIndirectObject(trailer);

		// trailer referring to the written object
		outStrm.writeBytes(PdfRect.decodeString(""));
		// Builds the line that refers back to the trailer dictionary by the object number set()
		// gave it.
		outStrm.writeBytes(new StringBuffer().append("").append(trailer.getObjectNumber())
				.append(PdfRect.decodeString("")).append("\r\n").toString());
        outStrm.writeBytes("%%EOF");
        
        // The stream is flushed but not closed here.
        outStrm.flush();

	}
	
}
