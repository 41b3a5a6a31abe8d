package com.brinemex.pdfone;

import java.io.IOException;

/**
 * Base class of all objects of a PDF document: arrays, dictionaries, streams, strings, names,
 * numbers, booleans, null and indirect references.
 */
public abstract class PdfObject implements Cloneable {
	/** Object number when the object is (or will be written as) an indirect object */
	int objNumber;
	/** Generation number of the indirect object */
	int genNumber;
	/** Object number the object had in the document it was read from */
	int originalObjNo;
	/** Type code: array 1, boolean 2, float 4, indirect reference 5, integer 6, name 8, null 9 */
	int objectType;

	/**
	 * Writes the object in PDF syntax and returns the number of bytes written.
	 */
	protected abstract int write(PdfWriter writer) throws IOException, PdfException;

	public int getObjectNumber() {
		return objNumber;
	}

	public void setObjectNumber(int objNumber) {
		this.objNumber = objNumber;
	}

	public int getGenerationNumber() {
		return genNumber;
	}

	/**
	 * Returns a shallow copy; subclasses that hold other objects copy them too.
	 */
	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			throw new InternalError(e.getMessage());
		}
	}
}
