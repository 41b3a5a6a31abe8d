/*
 * Meta block carrying a numeric id and a token string for a request.
 */
package com.calrilor.host.logistic.core.logistic.model.documentdownload.request;

public class Meta
{

	public int id;
	public String token;

}
