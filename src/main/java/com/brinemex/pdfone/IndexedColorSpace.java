/*
 * Reads an indexed color space array. Element 3 supplies the table data, which is kept as
 * iccStream, and element 2 gives the integer kept in pendingCode. Element 1 is the base space: a
 * name goes to setBaseColorspaceName, while a resolved reference or an inline array goes to
 * processCIEbasedColorspace.
 */
package com.brinemex.pdfone;

import java.io.IOException;
import java.nio.ByteBuffer;

class IndexedColorSpace extends BaseColorSpace
{
	void parseColorspace(PdfArray csArray, AbstractPageContentRenderer pageRenderer) throws PdfException, IOException
	{
		PdfObject csObject;
		// A referenced stream is resolved and decoded in place through its Filter entry, or used
		// as stored when there is no Filter; if element 3 is neither a reference nor a string,
		// iccStream keeps its earlier value.
		if(csArray.getList().get(3) instanceof PdfIndirectReference)
		{
			PdfIndirectReference iccRef = (PdfIndirectReference)csArray.getList().get(3);
			PdfStream iccStream = (PdfStream)pageRenderer.getObject(iccRef);
			super.iccStream = iccStream;
			PdfObject filter = (PdfObject)iccStream.streamDict.dictMap.get(new PdfName("Filter"));
			
			if(filter != null)			
			{
				int[] decomp = pageRenderer.getDecompFilterType(filter);
				pageRenderer.decompByFilters(decomp, iccStream);
			}
		}
		else if(csArray.getList().get(3) instanceof PdfString)
		{
			PdfString str = (PdfString)csArray.getList().get(3);
			byte[] colorComponents = null;
			// type 12 marks a text string
			if(str.stringType == 12)
			{
				colorComponents = PdfString.toBytes(((PdfTextString)str).getAsNoramlString());
			}
			else
				colorComponents = PdfString.toBytes(str.getString());
			ByteBuffer byteBuff = ByteBuffer.wrap(colorComponents);
			PdfStream stream = new PdfStream();
			stream.setBuffer(byteBuff);
			super.iccStream = stream;
		}
		// This runs after the table branch, so a non-numeric element 2 throws ClassCastException
		// only after iccStream has already been set.
		this.pendingCode = ((PdfNumber) csArray.getList().get(2)).getInt();
		csObject = (PdfObject) csArray.getList().get(1);
		if (csObject instanceof PdfName)
			super.setBaseColorspaceName(((PdfName) csObject).getString(), true);
		else if (csObject instanceof PdfIndirectReference)
		{
			processCIEbasedColorspace(pageRenderer.getObject(csObject), true);
		}
		else if (csObject instanceof PdfArray)
		{
			processCIEbasedColorspace(csObject, true);
		}
	}
	
	public IndexedColorSpace(Object csObject, AbstractPageContentRenderer pageRenderer) throws IOException, PdfException
	{
		super(csObject, pageRenderer);
		// The cast throws ClassCastException when csObject is not a PdfArray, and this happens
		// only after the superclass constructor has run.
		this.parseColorspace((PdfArray) csObject, pageRenderer);
	}
	
}
