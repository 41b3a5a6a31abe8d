/*
 * Builds the body for a single PDF content read. meta holds the id and CSRF token. requests holds
 * one entry for LogisticPdfContentList in module client/pdf, carrying the given search parameters
 * and one read command. Instances with content come only from the static factory, which calls the
 * private constructor that fills them.
 */
package com.calrilor.host.logistic.core.logistic.model.documentdownload.request.pdf;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.calrilor.host.logistic.core.logistic.model.documentdownload.request.Meta;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

public class PdfDocumentDownloadRequest
{
	public List<PdfDocumentRequestData> requests;
	public Meta meta;

	private PdfDocumentDownloadRequest()
	{
	}

	/**
	 * Get instance
	 */
	public static PdfDocumentDownloadRequest getPdfDocumentDownloadRequest
	(LinkedHashMap<String, Object> searchParams, int metaId,
	 String csrfToken)
	{
		PdfDocumentDownloadRequest pdfDocumentDownloadRequest = new PdfDocumentDownloadRequest
				(searchParams, metaId, csrfToken);
		return pdfDocumentDownloadRequest;
	}

	@JsonIgnore
	private PdfDocumentDownloadRequest(LinkedHashMap<String, Object> searchParams, int metaId,
									   String csrfToken)
	{
		this.meta = new Meta();
		this.meta.id = metaId;
		this.meta.token = csrfToken;

		this.requests = new LinkedList();

		PdfDocumentRequestData content = new PdfDocumentRequestData();
		content._dataName = "LogisticPdfContentList";
		content._moduleName = "client/pdf";
		// The caller's search parameter map is stored by reference, not copied.
		content._searchParams = searchParams;

		// Write params, data array and data list are empty maps rather than null.
		content._writeParams = new HashMap();

		content._commandStack = new LinkedList();

		// The command stack holds exactly one map, with type read and command read.
		HashMap<String, String> stack = new HashMap<String, String>();
		stack.put("type", "read");
		stack.put("command", "read");
		content._commandStack.add(stack);

		content._dataArray = new HashMap();
		content._dataList = new HashMap();

		this.requests.add(content);
	}
}
