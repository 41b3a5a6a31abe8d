/*
 * Tracks one download identified by a FileKey: its status, path, name, extension and collected
 * error messages. Status, extension and errors are read and written under the entry's own monitor,
 * so other threads see current values. Path and name are accessed without locking.
 */
package com.calrilor.host.logistic.core.logistic.model.documentdownload.model;

import java.util.ArrayList;

public class DownloadEntry
{

	private FileKey fileKey;
	private String filePath, fileName, extension;
	private DownloadStatus status;
	private ArrayList<String> errorsList;

	public DownloadEntry(FileKey fileKey)
	{
		this.fileKey = fileKey;
		// A new entry starts as DOWNLOADING, so creating it marks the download as in progress.
		this.status = DownloadStatus.DOWNLOADING;
		this.errorsList = new ArrayList<String>();
	}

	public FileKey getFileKey()
	{
		return this.fileKey;
	}

	public DownloadStatus getStatus()
	{

		synchronized(this)
		{
			return this.status;
		}

	}

	public void setStatus(DownloadStatus status)
	{
		synchronized(this)
		{
			this.status = status;
		}
	}

	public String getExtension()
	{

		synchronized(this)
		{
			return this.extension;
		}

	}

	public void setExtension(String extension)
	{
		synchronized(this)
		{
			this.extension = extension;
		}
	}

	public String getFilePath()
	{
		return filePath;
	}

	public void setFilePath(String filePath)
	{
		this.filePath = filePath;
	}

	public String getFileName()
	{
		return fileName;
	}

	public void setFileName(String fileName)
	{
		this.fileName = fileName;
	}

	public void addError(String error)
	{
		synchronized(this)
		{
			this.errorsList.add(error);
		}
	}

	public ArrayList<String> getErrorsList()
	{
		synchronized(this)
		{
			// Returns the live list, not a copy; the lock covers only fetching the reference.
			return this.errorsList;
		}
	}
}
