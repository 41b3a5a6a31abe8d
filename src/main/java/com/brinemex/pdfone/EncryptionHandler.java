/*
 * Contract for a PDF security handler: verifyPassword checks a password against a document, and
 * encrypt/decrypt transform bytes keyed by object number and generation.
 */
package com.brinemex.pdfone;

import java.io.IOException;

abstract interface EncryptionHandler
{
  public abstract void verifyPassword(PdfStdDocument document, String password)
    throws IOException, PdfException;

  public abstract byte[] encrypt(byte[] data, int objectNumber, int generationNumber)
    throws PdfException;

  public abstract byte[] decrypt(byte[] data, int objectNumber, int generationNumber, boolean isString, boolean isStream, boolean isMetadata)
    throws PdfException;
}
