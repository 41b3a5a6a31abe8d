package com.brinemex.pdfone;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * A link annotation runs its actions when it is clicked.
 */
public class PdfLinkAnnot extends PdfAnnot {

	private ArrayList actions = new ArrayList();

	PdfLinkAnnot() {
		super();
		typeFlag = 0x400;
	}

	/**
	 * Returns the actions of this link in the order they run (the A entry followed by its Next
	 * chain). Actions of an unsupported type are left out.
	 */
	public synchronized List getAllActions() {
		return actions;
	}

	void decode(PdfDict dict, AnnotEncodeContext context) throws IOException, PdfException {
		super.decode(dict, context);
		actions = new ArrayList();
		addActions(dict.getValue(new PdfName("A")), context.originDoc, new ArrayList());
	}

	// Adds the action dictionary (or array of them) and the actions of its Next entries
	private void addActions(PdfObject obj, PdfStdDocument doc, List visited) throws IOException,
			PdfException {
		obj = doc.reader.dereference(obj);
		if (obj == null || visited.contains(obj))
			return;
		visited.add(obj);
		if (obj instanceof PdfArray) {
			List list = ((PdfArray) obj).getList();
			for (int i = 0; i < list.size(); i++)
				addActions((PdfObject) list.get(i), doc, visited);
			return;
		}
		if (!(obj instanceof PdfDict))
			return;
		PdfDict dict = (PdfDict) obj;
		PdfObject s = doc.reader.dereference(dict.getValue(new PdfName("S")));
		PdfAction action = null;
		switch (s instanceof PdfName ? PdfNameCodes.codeOf(((PdfName) s).getString()) : -1) {
		case PdfNameCodes.PDF_LAUNCH_ACTION:
			action = new PdfLaunchAction();
			break;
		case PdfNameCodes.PDF_URI_ACTION:
			action = new PdfURIAction();
			break;
		case PdfNameCodes.PDF_NAMED:
			action = new PdfNamedAction();
			break;
		case PdfNameCodes.PDF_JAVASCRIPT_ACTION:
			action = new PdfJavascriptAction();
			break;
		case PdfNameCodes.PDF_GOTO_ACTION:
			action = new PdfGotoAction();
			break;
		case PdfNameCodes.PDF_REMOTEGOTO_ACTION:
			action = new PdfRemoteGotoAction();
			break;
		}
		if (action != null) {
			action.applyActionPropertiesFrom(doc, dict);
			actions.add(action);
		}
		addActions(dict.getValue(new PdfName("Next")), doc, visited);
	}

	protected Object clone() {
		PdfLinkAnnot a = (PdfLinkAnnot) super.clone();
		a.actions = (ArrayList) actions.clone();
		return a;
	}
}
