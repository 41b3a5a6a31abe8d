package com.brinemex.pdfone;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Date;

/**
 * A class which maintains the configuration objects for sending mail using an
 * external email provider.
 * <p>
 * The JavaMail API is used for implementing email services. The 
 * <code>PdfEmailSettings</code> supports either the JavaMail API or
 * a user implemented email provider service. 
 * </p>
 * 
 */
public class PdfEmailSettings {

	/**
	 * A constant used to indicate the recipient type of the mail
	 * as a destination address.
	 */
	public static final int RECIPIENT_TYPE_TO = 0;
	
	/**
	 * A constant used to indicate the recipient type of the mail
	 * as a CC (Carbon Copy) address.
	 */
	public static final int RECIPIENT_TYPE_CC = 1;
	
	/**
	 * A constant used to indicate the recipient type of the mail
	 * as a BCC (Blind Carbon Copy) address.
	 */
	public static final int RECIPIENT_TYPE_BCC = 2;

	private static final int defaultSmtpPort = 25;

	private static final int secureSmtpPort = 465;
	
	private static final int sslPort = 465;
	
	/**
	 * A constant used to indicate the user's internet address is of
	 * type Gmail.
	 */
	public static final int EMAIL_SETTINGS_TYPE_GMAIL = 1;
	
	/**
	 * A constant used to indicate the user's internet address is of
	 * type Hotmail.
	 */
	public static final int EMAIL_SETTINGS_TYPE_HOTMAIL = 2;
	
	/**
	 * A constant used to indicate the user's internet address is of
	 * type Yahoo.
	 */
	public static final int EMAIL_SETTINGS_TYPE_YAHOO = 3;
	
	/**
	 * An object used to interact with an external mail provider.
	 *<p>
	 * The object of this interface is used to implement communication with 
	 * an external server for email services.
	 * </p>
	 */
	private PdfEmailProviderInterface emailProvider;
	
	private static String providerClassName;

	private static Class providerClass;

	static Class loaderClass;
	static Class interfaceClass;

	// Looks up the first listed class that implements the provider interface.
	static {
		InputStream emailServiceStream = null;
		try {
			String resourceName = "";
			if (loaderClass == null) {
				loaderClass = loadClass("");
			}
			emailServiceStream = loaderClass.getClassLoader()
					.getResourceAsStream(resourceName);
			if (emailServiceStream != null) {
				BufferedReader emailServiceReader = 
					new BufferedReader(new InputStreamReader(emailServiceStream));
				String className = null;
				while ((className = emailServiceReader.readLine()) != null) {
					try {
						Class potentialEmailProviderClass = Class.forName(className);
						if (potentialEmailProviderClass.isInterface()) {
							continue;
						}
						if (interfaceClass == null) {
							interfaceClass = loadClass("");
						}			
						if (interfaceClass.isAssignableFrom(potentialEmailProviderClass)) {
							providerClassName = className;
							if (interfaceClass == null) {
								interfaceClass = loadClass("");
							}			
							providerClass = Class.forName(className).asSubclass(interfaceClass);
							break;
						}
					} catch (Throwable th) {
						continue;
					}
				}
			}
		} catch (IOException ioException) {
		} finally {
			if (emailServiceStream != null) {
				try {
					emailServiceStream.close();
				} catch (IOException ioException) {
				}
			}
		}		
	}
	
	/**
	 * Constructs a <code>PdfEmailSettings</code> object which creates the 
	 * default internal mail provider class.
	 * @throws PdfEmailException if the default internal mail provider class is 
	 * not available.
	 */
	PdfEmailSettings() throws PdfEmailException {
		if (providerClass != null) {
			try {
				this.emailProvider = 
					(PdfEmailProviderInterface)providerClass.newInstance();
				return;
			} catch (Throwable th) {
				if (providerClassName != null && providerClassName.indexOf("") != -1) {
					throw new PdfEmailException(
							PdfMessages.getString(""), th);
				}
				throw new PdfEmailException(
						PdfMessages.getString(""));
			}
		}
		if (providerClassName != null && providerClassName.indexOf("") != -1) {
			throw new PdfEmailException(
					PdfMessages.getString(""));
		}
		throw new PdfEmailException(
				PdfMessages.getString(""));
	}

	/**
	 * Constructs a <code>PdfEmailSettings</code> object for the given email
	 * service type. 
	 * @param emailServiceType specifies the type of the service configuration
	 * as supported by the internal mail provider.
	 * @throws PdfEmailException if the class implementing the internal mail provider
	 * class is not available or if <code>emailServiceType</code> is an
	 * invalid value. 
	 * @see PdfEmailSettings#EMAIL_SETTINGS_TYPE_GMAIL
	 * @see PdfEmailSettings#EMAIL_SETTINGS_TYPE_HOTMAIL
	 * @see PdfEmailSettings#EMAIL_SETTINGS_TYPE_YAHOO
	 * 
	 */
	PdfEmailSettings(int emailServiceType) throws PdfEmailException {
	   this();
       switch (emailServiceType) {
		case EMAIL_SETTINGS_TYPE_GMAIL:
			this.setHost("");
			this.setPortNumber(secureSmtpPort);
			this.setSSLEnabled(true);
			this.setAuthenticationRequired(true);
			break;
		case EMAIL_SETTINGS_TYPE_HOTMAIL:
			this.setHost("");
			this.setPortNumber(defaultSmtpPort);
			this.setSSLEnabled(false);
			this.setStartTLSEnabled(true);
			this.setAuthenticationRequired(true);
			break;
		case EMAIL_SETTINGS_TYPE_YAHOO:
			this.setHost("");
			this.setPortNumber(sslPort);
			this.setSSLEnabled(true);
			this.setAuthenticationRequired(true);
			break;
		default:
			throw new PdfEmailException(
					PdfMessages.getString(""));
		}
	}

	/**
	 * Sets the sender's name in the email header.
	 * 
	 * @param fromName the sender's name.
	 */
	public void setFromName(String fromName) {
		this.emailProvider.setFromName(fromName);
	}

	/**
	 * Sets the user's email service type.
	 * 
	 * @param emailServiceType the user's email service type.
	 * @throws PdfEmailException if <code>emailServiceType</code> is an invalid value.
	 * @see PdfEmailSettings#EMAIL_SETTINGS_TYPE_GMAIL
	 * @see PdfEmailSettings#EMAIL_SETTINGS_TYPE_HOTMAIL
	 * @see PdfEmailSettings#EMAIL_SETTINGS_TYPE_YAHOO
	 */
	public void applyEmailSettingsType(int emailServiceType) throws PdfEmailException {
		switch (emailServiceType) {
		case EMAIL_SETTINGS_TYPE_GMAIL:
			this.setHost("");
			this.setPortNumber(secureSmtpPort);
			this.setSSLEnabled(true);
			this.setAuthenticationRequired(true);
			break;
		case EMAIL_SETTINGS_TYPE_HOTMAIL:
			this.setHost("");
			this.setPortNumber(defaultSmtpPort);
			this.setSSLEnabled(false);
			this.setStartTLSEnabled(true);
			this.setAuthenticationRequired(true);
			break;
		case EMAIL_SETTINGS_TYPE_YAHOO:
			this.setHost("");
			this.setPortNumber(sslPort);
			this.setSSLEnabled(true);
			this.setAuthenticationRequired(true);
			break;
		default:
			throw new PdfEmailException(
					PdfMessages.getString(""));
		}
		
	}

	/**
	 * Sets whether to establish a secure connection to the specified mail servers.
	 * @param sslEnabled if <code>true</code> then the emails will be sent via 
	 * an encrypted channel otherwise a normal channel is used to send the emails
	 */
	public void setSSLEnabled(boolean sslEnabled) {
		this.emailProvider.setSSLEnabled(sslEnabled);
	}

	/**
	 * Returns the user name of the email account.
	 * @return the user name of the email account.
	 */
	public String getUserName() {
		return this.emailProvider.getUserName();
	}

	/**
	 * Returns whether the mail is of the type SMTP HTML.
	 * @return <code>true</code> if the mail is of the type SMTP HTML, otherwise <code>false</code>.
	 */
	public boolean isBodyHTML() {
		return this.emailProvider.isBodyHTML();
	}

	/**
	 * Sets the port number at which SMTP services are provided by the 
	 * host server. 
	 * @param portNumber the port number.
	 */
	public void setPortNumber(int portNumber) {
		this.emailProvider.setPortNumber(portNumber);
	}

	/**
	 * Retrieves the date information of the sent e-mail.
	 * Note: If the date has not been set then null is returned.
	 * 
	 * @return the date information of the sent e-mail.
	 */
	public Date getSentDate() {
		return this.emailProvider.getSentDate();
	}

	/**
	 * Sets the from address using which an email is sent.
	 * @param fromAddress the from address.
	 */
	public void setFromAddress(String fromAddress) {
		this.emailProvider.setFromAddress(fromAddress);
	}

	/**
	 * Sets whether the e-mail sender provides a user name and a password 
	 * authentication in order to connect to the server.
	 * @param authenticationRequired  if <code>true</code> then the connection requires 
	 * a login credential, otherwise it does not.
	 */
	public void setAuthenticationRequired(boolean authenticationRequired) {
		this.emailProvider.setAuthenticationRequired(authenticationRequired);
	}

	/**
	 * Sets the mail server's host name or IP address.
	 * @param hostName the host name or IP address of the mail server.
	 */
	public void setHost(String hostName) {
		this.emailProvider.setHost(hostName);
	}

	/**
	 * Sets a debugging flag which allows the debugging information to be sent 
	 * to the <code>System.out</code> stream.
	 * @param isDebugEnable if <code>true</code> then the debugging flag is set.
	 */
	public void setDebugEnable(boolean isDebugEnable) {
		this.emailProvider.setDebugEnabled(isDebugEnable);
	}

	/**
	 * Returns the subject of the current mail.
	 * @return the subject of the current mail.
	 */
	public String getSubject() {
		return this.emailProvider.getSubject();
	}

	/**
	 * Sets the email body along with specific encoding values.
	 * @param body the email body.
	 * @param bodyEncoding the body-part encoding.
	 * @param isHTML if <code>true</code> then the mail is of type SMTP HTML.
	 */
	public void setBody(String body, String bodyEncoding, boolean isHTML) {
		this.emailProvider.setBody(body, bodyEncoding, isHTML);
	}

	/**
	 * Sets whether to establish a secure connection to the specified mail servers
	 * using the TLS option.
	 * @param useStartTLS if <code>true</code> then the emails will be sent via 
	 * the TLS option.
	 */
	public void setStartTLSEnabled(boolean useStartTLS) {
		this.emailProvider.setStartTLSEnabled(useStartTLS);
	}

	/**
	 * Adds a recipient of the specified type to the mail.
	 * <p> The recipient types are:
	 * <dt>
	 * <dd>To recipients
	 * <dd>CC (Carbon Copy) recipients
	 * <dd>BCC (Blind Carbon Copy) recipients. 
	 * </dt>
	 * </p>
	 * 
	 * @param recipientType the type of the recipient.
	 * @param destinationAddress the destination address of the 
	 * recipient.
	 */
	public void addRecipient(int recipientType, String destinationAddress) {
		this.emailProvider.addRecipient(recipientType, destinationAddress);
	}

	/**
	 * Sets the e-mail body as <b>String</b>.
	 * @param body the e-mail body.
	 */
	public void setBody(String body) {
		this.emailProvider.setBody(body);
	}

	/**
	 * Adds an array of recipients of the specified type to the mail.
	 * <p> The recipient types are:
	 * <dt>
	 * <dd>To recipients
	 * <dd>CC (Carbon Copy) recipients
	 * <dd>BCC (Blind Carbon Copy) recipients. 
	 * </dt>
	 * </p>
	 * 
	 * @param recipientsType the type of the recipients.
	 * @param destinationAddresses the destination addresses of the 
	 * recipients.
	 */
	public void addRecipients(int recipientsType, String[] destinationAddresses) {
		this.emailProvider.addRecipients(recipientsType, destinationAddresses);
	}

	/**
	 * Retrieves the port number at which SMTP services are provided by the 
	 * host server.
	 * @return the port number at which SMTP services are provided by the 
	 * host server.
	 */
	public int getPortNumber() {
		return this.emailProvider.getPortNumber();
	}

	/**
	 * Sets the user name of the email account.
	 * @param userName user name of the email account.
	 */
	public void setUserName(String userName) {
		this.emailProvider.setUserName(userName);
	}

	/**
	 * Adds an attachment to the mail.
	 * 
	 * @param attachment an input stream object corresponding to the attachment file.
	 * @param attachmentMimeType the MIME type of the file.
	 * @param newFileName a new name for the file
	 */
	public void addAttachment(InputStream attachment, String attachmentMimeType, String newFileName) {
		this.emailProvider.addAttachment(attachment, attachmentMimeType, newFileName);
	}

	/**
	 * Sets the body encoding.
	 * @param bodyEncoding the body encoding.
	 */
	public void setBodyEncoding(String bodyEncoding) {
		this.emailProvider.setBodyEncoding(bodyEncoding);
	}

	/**
	 * Sets the flag indicating whether the mail is of the type SMTP HTML.
	 * @param isBodyHTML the flag indicating whether the mail is of the type SMTP HTML.
	 */
	public void setBodyHTML(boolean isBodyHTML) {
		this.emailProvider.setBodyHTML(isBodyHTML);
	}

	/**
	 * Specifies the subject of the current mail.
	 * @param subject subject of the current mail.
	 */
	public void setSubject(String subject) {
		this.emailProvider.setSubject(subject);
	}

	/**
	 * Returns the mail server's host name or IP address.
	 * @return the mail server's host name or IP address.
	 */
	public String getHost() {
		return this.emailProvider.getHost();
	}

	/**
	 * Retrieves the from address using which an email is sent.
	 * @return the from address using which an email is sent.
	 */
	public String getFromAddress() {
		return this.emailProvider.getFromAddress();
	}

	/**
	 * Returns whether the identity of the mail server is checked on
	 * secure connections.
	 * @return <code>true</code> if the identity of the mail server is checked.
	 */
	public boolean isSSLCheckServerIdentity() {
		return this.emailProvider.isSSLCheckServerIdentity();
	}

	/**
	 * Sets the address to which replies should be sent for the mail.
	 * @param replyEmail address to which replies should be sent.
	 */
	public void setReplyTo(String replyEmail) {
		this.emailProvider.setReplyTo(replyEmail);
	}

	/**
	 * Retrieves the body of the current email message.
	 * @return the body of the current email message.
	 */
	public String getBody() {
		return this.emailProvider.getBody();
	}

	/**
	 * Returns whether secure communication is used for sending the mail.
	 * @return if <code>true</code> then secure communication is used for sending the mail.
	 */
	public boolean isSSLEnabled() {
		return this.emailProvider.isSSLEnabled();
	}

	/**
	 * Returns whether the current email communication uses the TLS option.
	 * @return if <code>true</code> then the current email communication uses the TLS option. 
	 */
	public boolean isStartTLSEnabled() {
		return this.emailProvider.isStartTLSEnabled();
	}

	/**
	 * Returns whether a user name and a password authentication is required to access the server.
	 * @return if <code>true</code> then the connection requires a login credential, otherwise it does not.
	 */
	public boolean isAuthenticationRequired() {
		return this.emailProvider.isAuthenticationRequired();
	}

	/**
	 * Sets the file sent as an attachment to the email message.
	 *  
	 * @param fileName the full path of the file which needs to be attached to mail.
	 * @param newFileName a new name for the file
	 */
	public void addAttachment(String fileName, String newFileName) {
		this.emailProvider.addAttachment(fileName, newFileName);
	}

	/**
	 * Retrieves a client debugging flag that is sent to the <code>System.out</code> stream.
	 * @return the debugging flag that is sent to the <code>System.out</code> stream.
	 */
	public boolean isDebugEnabled() {
		return this.emailProvider.isDebugEnabled();
	}

	/**
	 * Returns the sender's name.
	 * @return the sender's name.
	 */
	public String getFromName() {
		return this.emailProvider.getFromName();
	}

	/**
	 * Adds an attachment to the mail.
	 * The argument is an array of bytes representing the contents of a file.
	 * @param attachment the bytes of the attachment file.
	 * @param attachmentMimeType the MIME type of the file.
	 * @param newFileName a new name for the file
	 */
	public void addAttachment(byte[] attachment, String attachmentMimeType, String newFileName) {
		this.emailProvider.addAttachment(attachment, attachmentMimeType, newFileName);
	}

	/**
	 * Sets whether the identity of the mail server is checked on secure
	 * connections.
	 * 
	 * @param sslCheckServerIdentity 
	 *   indicates whether the server identity is checked
	 */
	public void setSSLCheckServerIdentity(boolean sslCheckServerIdentity) {
		this.emailProvider.setSSLCheckServerIdentity(sslCheckServerIdentity);
	}

	/**
	 * Returns the email provider interface object associated with the instance of 
	 * this class.
	 * @return the email provider interface.
	 */
	public PdfEmailProviderInterface getEmailProvider() {
		return this.emailProvider;
	}

	/**
	 * Sets the email provider interface for communicating with the external email
	 * provider.
	 * @param provider the email provider interface.
	 * @throws PdfEmailException if <code>provider</code> is a null reference.
	 */
	public void setEmailProvider(PdfEmailProviderInterface provider)
	throws PdfEmailException {
		if (provider == null) {
			throw new PdfEmailException(
					PdfMessages.getString(""));
		}
		this.emailProvider = provider;
	}

	/**
	 * Sends an e-mail message using an external mail provider.
	 * <p>
	 * Sending mail may require secure channels, authentication of users 
	 * and authentication of servers. 
	 * The methods used in this class can be used to set the various properties
	 * and parameters which are required for establishing the connection and
	 * authentication credentials for sending an email.
	 *   
	 * @throws PdfEmailException if there is an error while sending
	 * an email
	 * @see PdfEmailProviderInterface#sendEmail()
	 */
	void sendMessage() throws PdfEmailException {
		this.emailProvider.sendEmail();
	}

	/**
	 * @param className the fully qualified name of the class to load
	 */
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw (NoClassDefFoundError)new NoClassDefFoundError().initCause(e);
		}
	}

}
