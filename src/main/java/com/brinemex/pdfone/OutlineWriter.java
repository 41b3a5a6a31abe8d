/*
 * Writes the document's bookmark outline as PDF objects, either packed into an object stream or as
 * separate indirect objects. The root's object number is set in assignObjectNumbers, so that
 * method has to run before either write method. The write methods fill the root's First, Last and
 * Count entries and then write the root followed by its descendants. On the object stream path,
 * byteOffset and streamPosition carry across the recursion so that each header pair matches its
 * object's body.
 */
package com.brinemex.pdfone;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

class OutlineWriter extends BookmarkHolder {

	static final PdfName
		firstKey  = new PdfName("First"),
		lastKey   = new PdfName("Last"),
		countKey  = new PdfName("Count"),
		parentKey = new PdfName(""),
		nextKey	  = new PdfName("");

	/*
	 * byte offset field, gets updated every time
	 * memory writer writes to stream
	 */
	int byteOffset;

	/*
	 * next position of an object within the object stream
	 */
	int streamPosition;

	/**
	 * An inherited root is kept; otherwise the writer starts with an empty root that has an empty
	 * child list.
	 */
	OutlineWriter(PdfStdDocument doc) {
		if ( root == null ) {
			root = new PdfBookmark();
			root.childList = new ArrayList<OutlineItem>();
		}
		document = doc;
		byteOffset = 0;
	}

	/**
	 * Counts every descendant but not the item itself. A root with two children, the first of
	 * which has three children, gives 2 + 3 = 5. A null item or a null child list counts 0.
	 */
	static int countBookmarks(OutlineItem item) throws PdfException
	{
		if (item == null)
			return 0;
		int total = 0;
		int count = (item.childList == null)?
				0: item.getChildList().size(), i = 0;
		if(item.childList != null)
			total += item.getChildList().size();
		for (i = 0; i < count; i++) {
			OutlineItem child = item.getChild(i);
			total += countBookmarks(child);
		}
		return total;
	}

	void insert(OutlineItem item) throws PdfException
	{
	}

	void insert(int index, OutlineItem item) throws PdfException
	{
	}

	void delete(int index) throws PdfException
	{
	}

	/* Writes every descendant bookmark into the object stream, recording
	 * each object number together with its offset in the stream.
	 */
	void writeChildren(OutlineItem item, ObjectStream stream, PdfWriter objStmWriter) throws IOException, PdfException {
		if (item==null)
			return;

		// Pre-order traversal: each child's header pair is written before its subtree, so the
		// headers follow the same order as the bodies appended through objStmWriter.
		int i=0, childCount = (item.childList == null)? 0: item.getChildList().size();
		i=0;
		while (i < childCount) {
			OutlineItem child = item.getChild(i);
			if (child != null) {
				int currentId = child.dict.getObjectNumber();
				// Records the containing object stream and the object's index in it.
				// streamPosition advances once per written object, and null children use no index.
				document.objStreamId.put(new PdfInteger(currentId), new PdfInteger(stream.stream.getObjectNumber()));
				document.objStreamPos.put(new PdfInteger(currentId), new PdfInteger(this.streamPosition++));
				stream.outputBuffer.write(new StringBuffer().
				  				append(Integer.toString(currentId)).
				  				append(' ').toString().getBytes());
				stream.outputBuffer.write(new StringBuffer().
						append(Integer.toString(byteOffset)).
						append(' ').toString().getBytes());

				// byteOffset grows by the body length that write returns, which gives the next
				// object's offset within the body buffer.
				byteOffset += ((PdfBookmark)child).write(document, objStmWriter);
				writeChildren(child, stream, objStmWriter);
			}
			i++;
		}

	}

	void writeRoot(ObjectStream objStm) throws IOException, PdfException {
		if ( root == null )
			return;
		Map map = root.getDict().getMap();
		map.put(new PdfName("Type"), new PdfName("Outlines"));

		// The child list must be non-empty to find the first and last children.
		int first = root.getChild(0).dict.getObjectNumber(),
			last  = root.getChild(root.getChildList().size() - 1).dict.getObjectNumber();	

		map.put(firstKey, new PdfIndirectReference(first, 0));
		map.put(lastKey , new PdfIndirectReference(last, 0));
		map.put(countKey, new PdfInteger(countBookmarks(root)));

		// The root is registered before its descendants and takes the current streamPosition and
		// byteOffset, which are 0 and 0 on a fresh writer.
		int currentId = root.getDict().getObjectNumber();
		document.objStreamId.put(new PdfInteger(currentId), new PdfInteger(objStm.stream.getObjectNumber()));
		document.objStreamPos.put(new PdfInteger(currentId), new PdfInteger(this.streamPosition++));
		objStm.outputBuffer.write(new StringBuffer().
				append(Integer.toString(currentId)).
				append(' ').toString().getBytes());
		objStm.outputBuffer.write(new StringBuffer().
				append(Integer.toString(byteOffset)).
				append(' ').toString().getBytes());

		// Bodies go to the in-memory byteStm while header pairs go to objStm.outputBuffer.
		// writeStream receives the bodies only after all the headers are written.
		ByteArrayOutputStream byteStm = new ByteArrayOutputStream();
		PdfWriter objStmWriter = PdfWriter.memoryWriter(byteStm);
		byteOffset += objStmWriter.writeObject(root.dict);
		writeChildren(root, objStm, objStmWriter);
		
		/*
		 * update number of objects in object stream with child bookmark count + itself
		 */
		objStm.objectCount = (countBookmarks(root)+1);
		objStm.writeStream(byteStm);
	}


	/*
	 * writes the outline root and all its descendants
	 * as uncompressed indirect objects
	 */
	void writeUncompressed() throws IOException, PdfException
	{
		if ( root == null )
			return;
		Map map = root.getDict().getMap();
		map.put(new PdfName("Type"), new PdfName("Outlines"));

		int first = root.getChild(0).dict.getObjectNumber(),
			last  = root.getChild(root.getChildList().size() - 1).dict.getObjectNumber();

		map.put(firstKey, new PdfIndirectReference(first, 0));
		map.put(lastKey, new PdfIndirectReference(last, 0));
		map.put(countKey, new PdfInteger(countBookmarks(root)));

		int oNumber = root.getDict().getObjectNumber();
		// The root's file offset is stored under its object number before writing, and
		// bytesWritten then advances by the number of bytes written.
		document.offset[oNumber] = document.bytesWritten;
		document.bytesWritten += document.writer.writeIndirectObject(root.dict);
		
		writeChildObjects(root);
	}

	static int firstChildNumber(OutlineItem n)
	{
		List l = n.getChildList();
		// Returns -1 when the child list or its first entry is null. An empty non-null list makes
		// get throw IndexOutOfBoundsException.
		if ( l != null && (n = (OutlineItem)l.get(0)) != null )
			return n.getDict().getObjectNumber();
		return -1;
	}

	static int lastChildNumber(OutlineItem n)
	{
		List l = n.getChildList();
		if ( l != null && (n = (OutlineItem)l.get(l.size() - 1)) != null )
			return n.getDict().getObjectNumber();
		return -1;
	}

	static int nextSiblingNumber(OutlineItem n)
	{
		List l = n.getParent().getChildList();
		int index = l.indexOf(n);
		// For siblings A, B, C, this returns C's number for B and -1 for C. The parent must be
		// non-null.
		if ( index == l.size() - 1 )
			return -1;
		return ((OutlineItem)l.get(index + 1)).getDict().getObjectNumber();
	}

	static int previousSiblingNumber(OutlineItem n)
	{
		List l =  n.getParent().getChildList();
		int index = l.indexOf(n);
		if ( index == 0 )
			return -1;
		return ((OutlineItem)l.get(index - 1)).getDict().getObjectNumber();
	}


	void writeChildObjects(OutlineItem n) throws IOException, PdfException
	{
		if ( n == null )
			return;

		int count = (n.childList == null)? 0: n.getChildList().size();
		for (int i = 0; i < count; i++) {
			OutlineItem c = n.getChild(i);
			if ( c != null ) {
				// Post-order traversal: each bookmark's descendants are written before the
				// bookmark itself.
				writeChildObjects(c);
				c.write(document);
			}
		}
	}

	/*
	 * assigns an object number to the root and
	 * prepares every descendant bookmark for writing
	 */

	void assignObjectNumbers(OutlineItem item) throws IOException, PdfException
	{
		if ( item == null )
			return;

		// Only the root takes a number here, from document.objectRun. Every other bookmark goes
		// through PdfBookmark.set before its own children are visited.
		if ( item == root )
			item.dict.setObjectNumber(document.objectRun++);
		int count = (item.childList == null)? 0: item.getChildList().size();
		for (int i = 0; i < count; i++) {
			OutlineItem c = item.getChild(i);
			if ( c != null ) {
				((PdfBookmark)c).set(document);
				assignObjectNumbers(c);
			}
		}
	}


	/*
	 * moves the top-level bookmarks of another
	 * outline under this root
	 */

	void appendChildren(BookmarkHolder bmh)
	{
		if ( !(bmh instanceof OutlineWriter) )
			return;
		List l = bmh.getRoot().getChildList();
		if ( l != null )
			for (Iterator i = l.iterator(); i.hasNext(); )
				root.addChild((OutlineItem)i.next());
	}

	void mergeBookmarks(PdfStdDocument mergeDoc)
	{
		List l = mergeDoc.bookmarkTree.getRoot().getChildList();
		if ( l != null ) {
			PdfBookmark bookmark = new PdfBookmark();
			// The wrapper bookmark is passed to the pbmh handler before the merged children are
			// added. A merged root without a child list adds nothing.
			document.pbmh.onBookmarkMerge((PdfDocument)mergeDoc, bookmark);

			for (Iterator i = l.iterator(); i.hasNext(); )
				bookmark.addChild((OutlineItem)i.next());
			root.addChild(bookmark);
		}
	}
}
