package com.brinemex.pdfone;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import javax.mail.MessagingException;

import org.junit.Test;

public class PdfEmailExceptionTest {

	/**
	 * The transport protocol is a hidden string, so sending stops before any connection; the
	 * mail error reaches the caller as a PdfEmailException.
	 */
	@Test
	public void sendingFailureBecomesPdfEmailException() throws Exception {
		PdfEmailProviderInterface provider = new PdfEmailProviderJavaMail();
		provider.setFromAddress("sender@example.org");
		provider.addRecipient(PdfEmailSettings.RECIPIENT_TYPE_TO, "to@example.org");
		provider.setSubject("subject");
		provider.setBody("body");
		try {
			provider.sendEmail();
			fail();
		} catch (PdfEmailException e) {
			assertTrue(e.getCause() instanceof MessagingException);
		}
	}
}
