/*
 * Builds an interior PDF page-tree node whose dictionary is typed Pages. When written, it fills in
 * Kids, Count and, if it has a parent, Parent, then emits itself as an indirect object.
 */
package com.brinemex.pdfone;

import java.io.IOException;
import java.util.ArrayList;

class PdfPageTreeNode extends PdfPageTreeItem
{
	private static final PdfName kidsKeyName;
	private static final PdfName pagesTypeName;
	private static final PdfName countKeyName;
	
	PdfPageTreeNode(PdfDict dict) {
		super(dict);
		childList = new ArrayList();
		this.dict.getMap().put(PdfPageTreeItem.TYPE, pagesTypeName);
	}

	@Override
	protected void write(PdfStdDocument outDoc) throws IOException, PdfException
	{
		// Keys on the shared excluded list are stripped from the dictionary before it is
		// serialized.
		for (int i=0, size = PdfPageTreeKeys.excludedKeys.size(); i<size; i++)
			dict.dictMap.remove( (PdfName) PdfPageTreeKeys.excludedKeys.get(i));
		
		ArrayList kidsRefArr = new ArrayList();
		for (int childIdx = 0; childIdx < childList.size(); childIdx++) {
			PdfPageTreeItem child = (PdfPageTreeItem)childList.get(childIdx);
			// Deleted children are left out of Kids, and each reference uses generation 0.
			if (!child.deleted)
				kidsRefArr.add(new PdfIndirectReference(child.getDict().getObjectNumber(), 0));
		}
		dict.getMap().put(kidsKeyName, new PdfArray(kidsRefArr));
		dict.getMap().put(countKeyName, new PdfInteger(PdfPageCounter.count(this)));
		if (parent!= null) {
			dict.getMap().put(PdfPageTreeItem.PARENT, new PdfIndirectReference(
					(parent.getDict()).getObjectNumber(), 0));
		}
		// The offset is stored before writing so it points at the start of this object;
		// bytesWritten then advances by the length written.
		outDoc.offset[dict.getObjectNumber()] = outDoc.bytesWritten;
		outDoc.bytesWritten += outDoc.writer.writeIndirectObject(dict);
	}
	
	PdfPageTreeNode() {
		childList = new ArrayList();
		this.dict.getMap().put(PdfPageTreeItem.TYPE, pagesTypeName);
	}

	static
	{
		kidsKeyName = new PdfName("Kids");
		pagesTypeName = new PdfName("Pages");
		countKeyName = new PdfName("Count");
	}
}
