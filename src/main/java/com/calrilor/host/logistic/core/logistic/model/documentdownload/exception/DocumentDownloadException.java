/*
 * Checked exception that declares no fields or constructors of its own.
 */
package com.calrilor.host.logistic.core.logistic.model.documentdownload.exception;

public class DocumentDownloadException extends Exception
{
}
