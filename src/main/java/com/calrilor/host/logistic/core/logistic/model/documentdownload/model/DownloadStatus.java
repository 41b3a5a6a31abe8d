/*
 * Lifecycle states of a download entry; every entry starts as DOWNLOADING.
 */
package com.calrilor.host.logistic.core.logistic.model.documentdownload.model;

public enum DownloadStatus
{
	DOWNLOADING, COMPLETE, CANCELLED, ERROR
}
