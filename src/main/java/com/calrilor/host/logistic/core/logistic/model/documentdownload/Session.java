/*
 * Read-only holder for a remote session's cookie string, meta id, system URL and CSRF token.
 * Instances come only from createSession, because the constructor is private and there are no
 * setters.
 */
package com.calrilor.host.logistic.core.logistic.model.documentdownload;

public class Session
{

	private String cookies;
	private int metaId;
	private String systemUrl;
	private String csrfToken;

	private Session(String cookies, int metaId, String systemUrl, String csrfToken)
	{
		this.cookies = cookies;
		this.metaId = metaId;
		this.systemUrl = systemUrl;
		this.csrfToken = csrfToken;
	}

	public static Session createSession(String cookies, int metaId, String systemUrl, String csrfToken)
	{
		return new Session(cookies, metaId, systemUrl, csrfToken);
	}

	public String getCookies()
	{
		return cookies;
	}

	public int getMetaId()
	{
		return metaId;
	}

	public String getSystemUrl()
	{
		return systemUrl;
	}

	public String getCsrfToken()
	{
		return csrfToken;
	}
}
