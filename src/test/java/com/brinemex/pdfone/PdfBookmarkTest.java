/*
 * Tests how bookmarks are linked as children and siblings, and how the tree builder nests them
 * into vectors.
 */
package com.brinemex.pdfone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.util.HashMap;
import java.util.Vector;

import org.junit.Test;

public class PdfBookmarkTest {

	/**
	 * Each bookmark gets its own dictionary holding only a Title string.
	 */
	private static PdfBookmark bookmark(String title) {
		PdfBookmark b = new PdfBookmark();
		b.dict = new PdfDict(new HashMap());
		b.dict.getMap().put(new PdfName("Title"), new PdfString(title));
		return b;
	}

	@Test
	public void siblingsFollowTheParentsOrder() {
		// The root has no dictionary and serves only as a parent.
		PdfBookmark root = new PdfBookmark(), a = bookmark("a"), b = bookmark("b");
		root.addChild(a);
		root.addChild(b);
		assertSame(a, root.getFirstChild());
		assertSame(b, a.getNext());
		assertNull(b.getNext());
		// Adding b after a makes it a's next sibling; neither of them has a child.
		assertNull(a.getFirstChild());
	}

	@Test
	public void treeBuilderNestsTheChildrenUnderTheirParent() throws Exception {
		PdfDocument doc = new PdfDocument();
		PdfBookmark chapter = bookmark("Chapter"), section = bookmark("Section");
		// Chapter and Index are added under the document's root, and Section is added under
		// Chapter afterwards.
		doc.bookmarkTree.root.addChild(chapter);
		doc.bookmarkTree.root.addChild(bookmark("Index"));
		chapter.addChild(section);
		Vector root = new BookmarkTreeBuilder(doc).rootNode;
		assertEquals(2, root.size());
		// A bookmark that has children comes back as a NamedResourceVector named by its title,
		// holding its children. A bookmark without children comes back as a BookmarkNode.
		NamedResourceVector first = (NamedResourceVector) root.get(0);
		assertEquals("Chapter", first.name);
		assertEquals("Section", ((BookmarkNode) first.get(0)).title);
		assertEquals("Index", ((BookmarkNode) root.get(1)).title);
	}
}
