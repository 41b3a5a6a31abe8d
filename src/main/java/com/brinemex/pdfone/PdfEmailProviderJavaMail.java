/*
 * Collects message content and SMTP connection settings, then builds and sends one MIME message
 * through JavaMail. Setters for host, port, authentication, STARTTLS, SSL and server identity
 * write into a shared Properties object that sendEmail hands to the mail Session. The other
 * setters only store fields that sendEmail reads when it assembles the message. Recipients and
 * attachments build up across add calls, and sendEmail does not clear them, so a second send
 * repeats them. sendEmail builds the sender, recipients, reply-to, date, subject, body part and
 * attachment parts, then connects, sends and closes the transport.
 */
package com.brinemex.pdfone;

import com.sun.mail.smtp.SMTPTransport;
import com.sun.net.ssl.internal.ssl.Provider;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.Security;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.activation.DataSource;
import javax.activation.FileDataSource;
import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.mail.util.ByteArrayDataSource;

public class PdfEmailProviderJavaMail implements PdfEmailProviderInterface {
	
	private String fromName;
	
	private String fromAddress;
	
	private String replyTo;
	
	/**
	 * Holds To addresses as Strings; addRecipient never adds null or blank ones, and CC and BCC
	 * lists below follow the same rule.
	 */
	private ArrayList toRecipients;

	private ArrayList ccRecipients;
	
	private ArrayList bccRecipients;
	
	private Date sentDate;
	
	private String subject;
	
	private String body;
	
	private String bodyEncoding;
	
	private boolean bodyHTML;

	/**
	 * Keys are either a String file path or an Object[2] of {byte[] or InputStream, MIME type};
	 * values are display names. Insertion order is kept, so parts are attached in the order they
	 * were added.
	 */
	private LinkedHashMap attachments;
	
	/**
	 * Read by Session.getInstance at send time, so every property setter must run before sendEmail
	 * to take effect.
	 */
	private Properties mailProperties;
	
	private String host;

	private String protocol;

	/**
	 * Read lazily by the Authenticator in sendEmail, so credentials set any time before sending
	 * are used.
	 */
	private String userName = "";
	
	private String password = "";

	private int portNumber;
	
	private boolean authenticationRequired;
	
	private boolean sslEnabled;
	
	private boolean sslCheckServerIdentity;
	
	private boolean debugEnabled;
	
	private boolean startTLSEnabled = true;
	
	public PdfEmailProviderJavaMail() {
		// Security.addProvider returns -1 without adding anything if the provider is already
		// installed, so building many instances does not register duplicates.
		Security.addProvider(new Provider());
        this.userName = "";
		this.password = "";
		this.fromName = "";
		this.fromAddress = "";
		this.replyTo = "";
		this.subject = "";
		this.body = "";
		this.protocol = "";
		this.bodyEncoding = "";
		this.bodyHTML = true;
		this.startTLSEnabled = true;
		this.toRecipients = new ArrayList();
		this.ccRecipients = new ArrayList();
		this.bccRecipients = new ArrayList();
		this.attachments = new LinkedHashMap();
		this.mailProperties = new Properties();
		// Writes the authentication flag, still false here, so the property exists even if
		// setAuthenticationRequired is never called.
		this.storeAuthenticationRequired();
	}
	
	public String getHost() {
		return this.host;
	}

	public int getPortNumber() {
		return this.portNumber;
	}

	public void sendEmail() throws PdfEmailException {
	   try {
		 Session emailSession = 
			 Session.getInstance(
			   this.mailProperties,
			   new Authenticator() {
			      // Called by JavaMail only when the server asks for credentials; it reads the
			      // fields at that moment rather than copying them when the session is built.
			      protected PasswordAuthentication getPasswordAuthentication() {
			    	  return new PasswordAuthentication(userName, password);
			      }
			    }
			  );
			emailSession.setDebug(debugEnabled);
		    Message message = new MimeMessage(emailSession);
	        InternetAddress from = null;
	        // The two-argument constructor throws UnsupportedEncodingException when the display
	        // name cannot be encoded; the fallback sends the bare address without a name.
	        try {
	            from = new InternetAddress(this.fromAddress, this.fromName);
	        }
	        catch (UnsupportedEncodingException uee) {
	            from = new InternetAddress(this.fromAddress);
	        }
		    message.setFrom(from);
		    // To addresses use the address-and-name constructor, which stores the string without
		    // parsing it. CC and BCC use the single-argument constructor, which parses the string
		    // and throws AddressException on bad syntax.
		    if (!toRecipients.isEmpty()) {
		    	int i = 0;
		    	InternetAddress[] recipientAddress = 
		    		new InternetAddress[toRecipients.size()];
		    	// The index is advanced inside the get call. With three addresses it fills slots
		    	// 0, 1 and 2, then stops when i reaches 3.
		    	while (i < toRecipients.size()) {
		    		recipientAddress[i] = 
		    			new InternetAddress((String)toRecipients.get(i++), null);
		    	}
				message.addRecipients(Message.RecipientType.TO,
		            recipientAddress);
		    }
		    if (!this.ccRecipients.isEmpty()) {
		    	int i = 0;
		    	InternetAddress[] recipientAddress = 
		    		new InternetAddress[this.ccRecipients.size()];
		    	while (i < this.ccRecipients.size()) {
		    		recipientAddress[i] = 
		    			new InternetAddress((String)this.ccRecipients.get(i++));
		    	}
				message.addRecipients(Message.RecipientType.CC,
		            recipientAddress);
		    }
		    if (!this.bccRecipients.isEmpty()) {
		    	int i = 0;
		    	InternetAddress[] recipientAddress = 
		    		new InternetAddress[this.bccRecipients.size()];
		    	while (i < this.bccRecipients.size()) {
		    		recipientAddress[i] = 
		    			new InternetAddress((String)this.bccRecipients.get(i++));
		    	}
				message.addRecipients(Message.RecipientType.BCC,
		            recipientAddress);
		    }
		    // A blank or whitespace-only reply-to falls back to the sender address built above, so
		    // the Reply-To header is always set.
		    if (!this.replyTo.trim().equals(""))  {
		    	InternetAddress[] replyToAddress = 
	    			new InternetAddress[1];
		    	replyToAddress[0] = new InternetAddress(this.replyTo);
		    	message.setReplyTo(replyToAddress);
		    } else {
		    	InternetAddress[] replyToAddress =
	    			new InternetAddress[1];
		    	replyToAddress[0] = from;
		    	message.setReplyTo(replyToAddress);
		    }
		    // When no date was set, this code writes no sent date.
		    if (this.sentDate != null) {
		    	message.setSentDate(this.sentDate);
		    }
		    message.setSubject(this.subject);
			MimeBodyPart bodyPart = new MimeBodyPart();
		    String bodyMimeType;
		    if (this.bodyHTML) {
		    	bodyMimeType = "";
		    } else {
		    	bodyMimeType = "";
		    }
		    // The stored bodyEncoding is passed as the charset and bodyMimeType as the text
		    // subtype.
		    bodyPart.setText(this.body, this.bodyEncoding, bodyMimeType);
		    // The body is always the first part, and a multipart is used even when there are no
		    // attachments.
		    Multipart multipart = new MimeMultipart();
		    multipart.addBodyPart(bodyPart);
		    if (!this.attachments.isEmpty()) {
		    	Iterator attachmentsIterator = null;
				Object attachmentPath = null;
		    	Object attachmentName = null;
		    	attachmentsIterator = 
		    		this.attachments.keySet().iterator();
		    	while (attachmentsIterator.hasNext()) {
		    		attachmentPath = attachmentsIterator.next();
		    		attachmentName = this.attachments.get(attachmentPath);
		    		bodyPart = new MimeBodyPart();
		    		String tempName = (String)attachmentName;
		    		// The key's runtime type chooses the source: a String path is read from disk,
		    		// and an Object[] carries in-memory bytes or a stream.
		    		if (attachmentPath instanceof String) {
			    		DataSource source = 
			    			new FileDataSource((String)attachmentPath);
		    			bodyPart.setDataHandler(new DataHandler(source));
		    			// A null or blank display name falls back to the last path element, so
		    			// "/tmp/report.pdf" is attached as "report.pdf".
		    			if (attachmentName == null || 
		    					tempName.trim().equals("")) {
		    				// Set only the name from the file path.
		    				bodyPart.setFileName(
		    						(new File(
		    								(String)attachmentPath)).getName());
		    			} else {
		    				bodyPart.setFileName(tempName);
		    			}
		    			multipart.addBodyPart(bodyPart);
		    		} else if (attachmentPath instanceof Object[]) {
		    			Object[] byteDetails = 
		    				(Object[])attachmentPath;
		    			String mimeType = (String)byteDetails[1];
		    			// A null or whitespace MIME type is replaced before the data source is
		    			// built.
		    			if (mimeType == null || mimeType.trim().equals("")) {
		    				mimeType = "";
		    			}
		    			// If the first element is neither a byte array nor a stream, for example
		    			// null, this entry adds no part.
		    			if (byteDetails[0] instanceof byte[]) {
				    		DataSource source = new ByteArrayDataSource(
					            (byte[])byteDetails[0], mimeType);
				    		bodyPart.setDataHandler(new DataHandler(source));
				    		bodyPart.setFileName(tempName);
				    		multipart.addBodyPart(bodyPart);
		    			} else if (byteDetails[0] instanceof InputStream) {
		    				// This ByteArrayDataSource constructor reads the whole stream into
		    				// memory now, so the stream is consumed by the first send.
		    				DataSource source = new ByteArrayDataSource(
		    						(InputStream)byteDetails[0], mimeType);
		    				bodyPart.setDataHandler(new DataHandler(source));
		    				bodyPart.setFileName(tempName);
		    				multipart.addBodyPart(bodyPart);		    				
		    			}
		    		}
		    	}
		    }
	        message.setContent(multipart);
	        // Updates derived headers such as Message-ID and content types before the transport
	        // sends the message.
	        message.saveChanges();
		    // The protocol must resolve to an SMTP transport, otherwise the cast throws
		    // ClassCastException.
		    SMTPTransport transport = 
		    	(SMTPTransport)emailSession.getTransport(this.protocol);
		    // The no-argument connect takes host, port and credentials from the session properties
		    // and the Authenticator.
		    transport.connect();
		    transport.sendMessage(message,
		        message.getAllRecipients());
		    transport.close();
	   } catch (IOException ioException) {
	        throw new PdfEmailException(
	    			PdfMessages.getString(
	    					""),
	    					ioException);	   	
	   } catch (MessagingException messagingException) {
	        throw new PdfEmailException(
	    			PdfMessages.getString(
	    					""),
	    					messagingException);	   	
	   }
	}
	
	public void setBodyHTML(boolean isBodyHTML) {
		this.bodyHTML = isBodyHTML;
	}

	public boolean isSSLEnabled() {
		return this.sslEnabled;
	}

	public void setFromAddress(String fromAddress) {
		this.fromAddress = fromAddress;
	}

	public void setAuthenticationRequired(boolean authenticationRequired) {
		this.authenticationRequired = authenticationRequired;
		// Stored as the string "true" or "false" because the session reads these properties as
		// strings.
		this.mailProperties.put(
	            "",
				String.valueOf(authenticationRequired));
	}

	public boolean isAuthenticationRequired() {
		return this.authenticationRequired;
	}

	public void setSSLCheckServerIdentity(boolean sslCheckServerIdentity) {
	    this.sslCheckServerIdentity = sslCheckServerIdentity;
	    this.mailProperties.put(
	        "", 
	            String.valueOf(this.sslCheckServerIdentity));		
	}

	public void setHost(String hostIp) {
		this.host = hostIp;
		this.mailProperties.put(
				"", this.host);
	}

	public boolean isBodyHTML() {
		return this.bodyHTML;
	}

	public void setDebugEnabled(boolean debugEnabled) {
		this.debugEnabled = debugEnabled;
	}

	public void setPortNumber(int portNumber) {
		this.portNumber = portNumber;
		this.mailProperties.put(
	            "",
				String.valueOf(this.portNumber));
	}

	public Date getSentDate() {
		return this.sentDate;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	/**
	 * The second argument is stored as the body encoding, not a MIME type, and later serves as the
	 * charset in setText.
	 */
	public void setBody(String body, String bodyMimeType, boolean isBodyHTML) {
		this.body = body;
		this.bodyEncoding = bodyMimeType;
		this.bodyHTML = isBodyHTML;
	}

	public void setBodyEncoding(String messageEncoding) {
		this.bodyEncoding = messageEncoding;
	}

	public String getBodyEncoding() {
		return this.bodyEncoding;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setStartTLSEnabled(boolean startTLSEnabled) {
		this.startTLSEnabled = startTLSEnabled;
		this.mailProperties.put(
		    "", 
		        String.valueOf(this.startTLSEnabled));
	}

	/**
	 * Null or blank addresses are dropped silently. Any type other than CC or BCC goes to To, so a
	 * type of 7 adds a To recipient.
	 */
	public void addRecipient(int recipientsType, String address) {
		if (address == null || address.trim().equals("")) {
			return;
		}
		switch (recipientsType) {
		case PdfEmailSettings.RECIPIENT_TYPE_CC:
			this.ccRecipients.add(address);
			break;
		case PdfEmailSettings.RECIPIENT_TYPE_BCC:
			this.bccRecipients.add(address);
			break;
		default:
			// Any other type is treated as a To recipient.
			this.toRecipients.add(address);
			break;
		}
	}
	
	/**
	 * Delegates each element to addRecipient, so null or blank entries inside the array are
	 * skipped individually.
	 */
	public void addRecipients(int recipientsType, String[] addresses) {
		if (addresses == null || addresses.length == 0) {
			return;
		}
		int i = 0;
		while (i < addresses.length) {
			this.addRecipient(recipientsType, addresses[i++]);
		}
	}
	
	public void setSSLEnabled(boolean sslEnabled) {
		this.sslEnabled = sslEnabled;
		if (this.sslEnabled) {
		    this.mailProperties.put(
		        "", "");
		    // Copies the port held at this moment, so setPortNumber must be called before
		    // setSSLEnabled(true). Changing the port afterwards does not update this entry.
		    this.mailProperties.put(
		        "", 
				        String.valueOf(this.portNumber));
			this.mailProperties.put(
			    "", 
				"");
			this.mailProperties.put(
			    "", 
				"");
			this.mailProperties.put(
			    "", "");
			} else {
			// Disabling removes three entries.
			this.mailProperties.remove(
	                "");
			this.mailProperties.remove(
	                "");
			this.mailProperties.remove(
	                "");
		}
	}
	
	public void addAttachment(byte[] attachmentBytes, String mimeType, 
			String attachmentName) {
		// A new array is built for each call. Array keys compare by identity, so adding the same
		// bytes twice yields two attachments.
		Object[] objectParams = new Object[2];
		objectParams[0] = attachmentBytes;
		objectParams[1] = mimeType;
		this.attachments.put(objectParams, attachmentName);
	}
	
	public void addAttachment(InputStream attachmentStream, String mimeType, 
			String attachmentName) {
		Object[] objectParams = new Object[2];
		objectParams[0] = attachmentStream;
		objectParams[1] = mimeType;
		this.attachments.put(objectParams, attachmentName);
	}
	
	/**
	 * Adding the same path again replaces its display name but keeps its original position in the
	 * map.
	 */
	public void addAttachment(String attachmentPath, String attachmentName) {
		this.attachments.put(attachmentPath, attachmentName);
	}
	
	public void setSentDate(Date sentDate) {
		this.sentDate = sentDate;
	}

	public String getSubject() {
		return this.subject;
	}

	public void setReplyTo(String replyTo) {
		this.replyTo = replyTo;
	}

	public String getBody() {
		return this.body;
	}

	public boolean isDebugEnabled() {
		return this.debugEnabled;
	}

	public void setFromName(String fromName) {
		this.fromName = fromName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public String getFromAddress() {
		return this.fromAddress;
	}

	public boolean isSSLCheckServerIdentity() {
		return sslCheckServerIdentity;
	}

	public boolean isStartTLSEnabled() {
		return this.startTLSEnabled;
	}

	public String getReplyTo() {
		return this.replyTo;
	}

	public String getUserName() {
		return this.userName;
	}

	public String getPassword() {
		return this.password;
	}

	public String getFromName() {
		return this.fromName;
	}

	/**
	 * Keeps the property in step with the current flag; the constructor calls it so the entry is
	 * present from the start.
	 */
	private void storeAuthenticationRequired() {
	    this.mailProperties.put(
	            "",
				String.valueOf(this.authenticationRequired));		
	}
}
