/*
 * Reads link annotations whose action dictionaries chain through Next. It checks which actions
 * getAllActions keeps and that a chain looping back to itself ends.
 */
package com.brinemex.pdfone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class PdfLinkAnnotTest {

	@Test
	public void actionsFollowTheNextChain() throws Exception {
		PdfDict named = PdfLineAnnotTest.dict("S", new PdfName("Named"), "N", new PdfName("NextPage"));
		PdfDict unknown = PdfLineAnnotTest.dict("S", new PdfName("SetOCGState"));
		// Next holds a SetOCGState action and a Named action. Only the URI and Named actions are
		// expected back, so the SetOCGState one is left out.
		PdfDict uri = PdfLineAnnotTest.dict("S", new PdfName("URI"),
				"URI", new PdfString("http://example.com/"),
				"Next", new PdfArray(Arrays.asList(new PdfObject[] { unknown, named })));
		PdfLinkAnnot link = new PdfLinkAnnot();
		link.readFromDict(PdfLineAnnotTest.dict("Subtype", new PdfName("Link"),
				"Rect", new PdfArray(new double[] { 0, 0, 10, 10 }), "A", uri), PdfLineAnnotTest.page());

		List actions = link.getAllActions();
		assertEquals(2, actions.size());
		assertEquals(3, ((PdfAction) actions.get(0)).getActionType());
		assertEquals("http://example.com/", ((PdfURIAction) actions.get(0)).getUri());
		assertTrue(actions.get(1) instanceof PdfNamedAction);
		// The action types are 3 for URI and 13 for Named.
		assertEquals(13, ((PdfAction) actions.get(1)).getActionType());
	}

	@Test
	public void aNextChainBackToItselfEnds() throws Exception {
		PdfDict uri = PdfLineAnnotTest.dict("S", new PdfName("URI"), "URI", new PdfString("a"));
		// The action's Next points at itself, yet reading must stop with the one action.
		uri.getMap().put(new PdfName("Next"), uri);
		PdfLinkAnnot link = new PdfLinkAnnot();
		link.readFromDict(PdfLineAnnotTest.dict("A", uri), PdfLineAnnotTest.page());
		assertEquals(1, link.getAllActions().size());
	}
}
