/*
 * Registry of download entries, matched by FileKey and guarded by a lock the caller supplies. For
 * each key, addDownload finds an existing entry or creates one, then appends the new entries to
 * the registry. It also records which entries were new and which already existed. getNewEntries
 * and getExistentEntries return those lists from the latest addDownload call.
 */
package com.calrilor.host.logistic.core.logistic.model.documentdownload.model;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

public class DownloadListModel
{

	private ArrayList<DownloadEntry> downloadList = new ArrayList<DownloadEntry>();
	private ArrayList<DownloadEntry> newEntries = new ArrayList<DownloadEntry>(), existentEntries = new
			ArrayList<DownloadEntry>();

	private ReentrantLock lock;

	public DownloadListModel(ReentrantLock lock)
	{
		this.lock = lock;
	}

	public ArrayList<DownloadEntry> addDownload(List<FileKey> fileKeyList)
	{
		try
		{
			lock.lock();
			ArrayList<DownloadEntry> returnList = new ArrayList<>();
			this.newEntries = new ArrayList<DownloadEntry>();
			this.existentEntries = new ArrayList<DownloadEntry>();

			for(FileKey fileKey : fileKeyList)
			{
				// This lookup takes the same lock again, which works because a ReentrantLock lets
				// the thread that holds it re-enter. Matching keys repeated within one call are
				// each treated as new, because the registry is extended only after the loop.
				DownloadEntry entry = this.getDownloadByFileKey(fileKey);
				if(entry == null)
				{
					entry = new DownloadEntry(fileKey);
					newEntries.add(entry);
				}
				else
				{
					existentEntries.add(entry);
				}

				// The returned list keeps input order, with one entry per key, whether new or
				// existing.
				returnList.add(entry);
			}

			this.downloadList.addAll(this.newEntries);

			return returnList;

		}
		finally
		{
			lock.unlock();
		}
	}

	public DownloadEntry getDownloadByFileKey(FileKey fileKey)
	{
		try
		{
			lock.lock();
			for(DownloadEntry entry : this.downloadList)
			{
				if(entry.getFileKey().match(fileKey))
				{
					return entry;
				}
			}
			return null;
		}
		finally
		{
			lock.unlock();
		}
	}

	public ArrayList<DownloadEntry> getNewEntries()
	{
		return newEntries;
	}

	public ArrayList<DownloadEntry> getExistentEntries()
	{
		return existentEntries;
	}

	/**
	 * Empties the registry and both result lists, so later lookups create fresh entries.
	 */
	public void reset()
	{
		downloadList.clear();
		this.newEntries = new ArrayList<DownloadEntry>();
		this.existentEntries = new ArrayList<DownloadEntry>();
	}

}
