/*
 * Request body shape: a list of request data entries plus a meta id and token.
 */
package com.calrilor.host.logistic.core.logistic.model.documentdownload.request;

import java.util.List;

public class DocumentRequest
{

	public List<DocumentRequestData> requests;
	public Meta meta;

}
