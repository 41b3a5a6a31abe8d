package com.brinemex.pdfone;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * A PDF dictionary: a map of name keys to PDF objects.
 */
public class PdfDict extends PdfObject {
	/** The entries. Always a HashMap: a map of another kind is copied into one. */
	Map dictMap;

	/**
	 * Wraps the given map (a HashMap is used as it is, so changes to it show in the dictionary).
	 */
	public PdfDict(Map map) {
		dictMap = (map instanceof HashMap) ? map : new HashMap(map);
	}

	public Map getMap() {
		return dictMap;
	}

	public PdfObject getValue(PdfName key) {
		return (PdfObject) dictMap.get(key);
	}

	public void setValue(PdfName key, PdfObject value) {
		dictMap.put(key, value);
	}

	protected int write(PdfWriter writer) throws IOException, PdfException {
		DataOutputStream dos = writer.getDataOutputStream();
		dos.writeBytes("<<");
		int count = 2;
		Iterator i = dictMap.entrySet().iterator();
		while (i.hasNext()) {
			Map.Entry e = (Map.Entry) i.next();
			if (e.getValue() == null)
				continue; // an entry without a value is left out
			count += ((PdfObject) e.getKey()).write(writer);
			count += ((PdfObject) e.getValue()).write(writer);
		}
		dos.writeBytes(">>");
		return count + 2;
	}

	/**
	 * Copies the dictionary together with its values.
	 */
	public Object clone() {
		PdfDict copy = (PdfDict) super.clone();
		copy.dictMap = new HashMap();
		Iterator i = dictMap.entrySet().iterator();
		while (i.hasNext()) {
			Map.Entry e = (Map.Entry) i.next();
			PdfObject v = (PdfObject) e.getValue();
			copy.dictMap.put(e.getKey(), v == null ? null : v.clone());
		}
		return copy;
	}
}
