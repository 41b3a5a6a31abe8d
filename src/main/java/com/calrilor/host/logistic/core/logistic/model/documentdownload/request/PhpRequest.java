/*
 * Untyped request body: a raw request list and a raw meta map.
 */
package com.calrilor.host.logistic.core.logistic.model.documentdownload.request;

import java.util.List;
import java.util.Map;

public class PhpRequest
{

	public List requests;
	public Map meta;
}
