/*
 * Checks PdfDocument page numbering, object renumbering, reference rewriting and saving. Pages
 * count from 1 and skip deleted ones, getNewObjNo gives each source object one output number, and
 * a saved file must number its objects without gaps or repeats.
 */
package com.brinemex.pdfone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PdfStdDocumentTest {
	/**
	 * JUnit creates the folder before each test and deletes it afterwards.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void pagesAreCountedFromOneAndDeletedPagesAreSkipped() throws Exception {
		PdfDocument doc = new PdfDocument();
		PdfPage first = new PdfPage(100, 100, PdfMeasurement.MU_POINTS);
		PdfPage second = new PdfPage(200, 100, PdfMeasurement.MU_POINTS);
		doc.addPage(first);
		doc.addPage(second);
		assertEquals(first, doc.getPage(1));
		first.deleted = true;
		assertEquals(1, doc.getPageCount());
		// With the first page deleted, the count drops to 1 and index 1 reaches the second page.
		assertEquals(second, doc.getPage(1));
	}

	@Test(expected = PdfException.class)
	public void pageZeroDoesNotExist() throws Exception {
		PdfDocument doc = new PdfDocument();
		doc.addPage(new PdfPage(100, 100, PdfMeasurement.MU_POINTS));
		doc.getPage(0);
	}

	@Test
	public void objectsOfAnotherDocumentAreRenumberedOnce() {
		PdfDocument doc = new PdfDocument(), source = new PdfDocument();
		int first = doc.getNewObjNo(source, 7);
		assertEquals(first, doc.getNewObjNo(source, 7));
		assertNotEquals(first, doc.getNewObjNo(source, 8));
		// For the document itself, 0 asks for a fresh number on each call, while a nonzero number
		// such as 12 is kept.
		assertNotEquals(doc.getNewObjNo(doc, 0), doc.getNewObjNo(doc, 0));
		assertEquals(12, doc.getNewObjNo(doc, 12));
	}

	@Test
	public void referencesArePointedAtTheOutputObjects() throws Exception {
		PdfDocument doc = new PdfDocument(), source = new PdfDocument();
		int number = doc.getNewObjNo(source, 5);
		PdfIndirectReference ref = new PdfIndirectReference(5, 0);
		ref.originalObjNo = 5;
		HashMap map = new HashMap();
		map.put(new PdfName("P"), ref);
		PdfDict dict = new PdfDict(map);
		doc.updateIndirectRefs(source, dict, true);
		// The dict's entry must carry the mapped number, while ref itself still reads 5.
		assertEquals(number, ((PdfIndirectReference) dict.getValue(new PdfName("P"))).objNumber);
		assertEquals(5, ref.objNumber);
	}

	@Test
	public void saveWritesEveryNumberedObjectOnce() throws Exception {
		PdfDocument doc = new PdfDocument();
		doc.addPage(new PdfPage(200, 100, PdfMeasurement.MU_POINTS));
		doc.bookmarkTree.root.addChild(new PdfBookmark());
		File file = folder.newFile("out.pdf");
		doc.save(file.getPath());
		// ISO-8859-1 maps each byte to one char, so binary parts of the file don't break the
		// search.
		String text = new String(Files.readAllBytes(file.toPath()), "ISO-8859-1");
		assertTrue(text.startsWith("%PDF-1.4"));
		List numbers = new ArrayList();
		// Only generation-0 object headers are counted.
		for (Matcher m = Pattern.compile("(\\d+) 0 obj").matcher(text); m.find();)
			numbers.add(Integer.valueOf(m.group(1)));
		Collections.sort(numbers);
		List expected = new ArrayList();
		for (int i = 1; i < doc.objectRun; i++)
			expected.add(Integer.valueOf(i));
		// The sorted numbers must be exactly 1 to objectRun − 1, each once, so objectRun is the
		// next unused number.
		assertEquals(expected, numbers);
	}
}
