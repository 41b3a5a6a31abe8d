/*
 * Declares what an e-mail sender must offer: setters and getters for the message (sender,
 * recipients, subject, body, attachments) and for the mail server connection (host, port, user
 * name, authentication, SSL, STARTTLS, debug), plus sendEmail to send the message.
 */
package com.brinemex.pdfone;

import java.io.InputStream;
import java.util.Date;

/**
 * An e-mail service that PdfEmailSettings configures and sends through.
 */
public interface PdfEmailProviderInterface {

	void setFromName(String fromName);

	String getFromName();

	void setFromAddress(String fromAddress);

	String getFromAddress();

	void setReplyTo(String replyTo);

	void addRecipient(int recipientType, String address);

	void addRecipients(int recipientType, String[] addresses);

	void setSubject(String subject);

	String getSubject();

	void setBody(String body);

	void setBody(String body, String bodyEncoding, boolean isBodyHTML);

	String getBody();

	void setBodyEncoding(String bodyEncoding);

	void setBodyHTML(boolean isBodyHTML);

	boolean isBodyHTML();

	Date getSentDate();

	void addAttachment(String attachmentPath, String attachmentName);

	/**
	 * Unlike the path overload, the byte array and stream overloads also take the MIME type of the
	 * attachment.
	 */
	void addAttachment(byte[] attachmentBytes, String mimeType, String attachmentName);

	void addAttachment(InputStream attachmentStream, String mimeType, String attachmentName);

	void setHost(String host);

	String getHost();

	void setPortNumber(int portNumber);

	int getPortNumber();

	void setUserName(String userName);

	String getUserName();

	void setAuthenticationRequired(boolean authenticationRequired);

	boolean isAuthenticationRequired();

	void setSSLEnabled(boolean sslEnabled);

	boolean isSSLEnabled();

	void setSSLCheckServerIdentity(boolean sslCheckServerIdentity);

	boolean isSSLCheckServerIdentity();

	void setStartTLSEnabled(boolean startTLSEnabled);

	boolean isStartTLSEnabled();

	void setDebugEnabled(boolean debugEnabled);

	boolean isDebugEnabled();

	/**
	 * The only method here that declares an exception, so a failed send surfaces as
	 * PdfEmailException, a subclass of PdfException.
	 */
	void sendEmail() throws PdfEmailException;
}
