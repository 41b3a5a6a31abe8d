/*
 * Builder-style way to create a PDF request. The nested builder collects a document type, order
 * ids and a meta id, and build passes the builder to the private constructor. That constructor
 * creates meta and copies the meta id into it.
 */
package com.calrilor.host.logistic.core.logistic.model.documentdownload.request.pdf;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.calrilor.host.logistic.core.logistic.model.documentdownload.request.Meta;

import java.util.List;

public class PdfDocumentDownloadRequest_builder
{
	public List<PdfDocumentRequestData> requests;
	public Meta meta;

	private PdfDocumentDownloadRequest_builder()
	{
	}

	public static class DocumentDownloadRequestBuilder
	{
		private PdfDocumentType pdfDocumentType;
		private String orderIds;
		/**
		 * Stays 0 if setMetaId is never called.
		 */
		private int metaId;

		/**
		 * Each setter returns the builder, so calls can be chained before build.
		 */
		public DocumentDownloadRequestBuilder setDocumentType(PdfDocumentType pdfDocumentType)
		{
			this.pdfDocumentType = pdfDocumentType;
			return this;
		}

		public DocumentDownloadRequestBuilder setOrderIds(String orderIds)
		{
			this.orderIds = orderIds;
			return this;
		}

		public DocumentDownloadRequestBuilder setMetaId(int metaId)
		{
			this.metaId = metaId;
			return this;
		}

		public PdfDocumentDownloadRequest_builder build()
		{
			return new PdfDocumentDownloadRequest_builder(this);
		}
	}

	@JsonIgnore
	private PdfDocumentDownloadRequest_builder(DocumentDownloadRequestBuilder
													   documentDownloadRequestBuilder)
	{
		this.meta = new Meta();
		this.meta.id = documentDownloadRequestBuilder.metaId;
	}
}
