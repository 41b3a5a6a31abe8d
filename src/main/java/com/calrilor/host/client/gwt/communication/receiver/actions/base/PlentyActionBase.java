/*
 * Base for actions that run their doProcess work on a thread of their own and carry data parsed
 * from a response map. setResponseData fills the id, name, exception and data maps. It should run
 * before startProzess, because the thread name is built from the name and id it sets. run wraps
 * doProcess and keeps the volatile isProcessing flag true only while it executes.
 */
package com.calrilor.host.client.gwt.communication.receiver.actions.base;

import com.calrilor.core.lib.json.PlentyLinkedHashMapHelper;

import java.util.LinkedHashMap;

import org.apache.log4j.Logger;

public abstract class PlentyActionBase implements PlentyClientProgressListener, Runnable
{
	private static Logger logger = Logger.getLogger("CalriLor");
	/*
	 * Konstanten
	 */
	public static final String ID = "id";
	public static final String NAME = "name";
	public static final String DATA_LIST = "dataList";
	/**
	 * The underscored keys are looked up inside the map stored under DATA_ARRAY, not at the top
	 * level.
	 */
	public static final String _DATA_LIST = "_dataList";
	public static final String DATA_ARRAY = "dataArray";
	public static final String _DATA_ARRAY = "_dataArray";
	private static final String EXCEPTION = "exception";
	
	/*
	 * Daten fuer den Server
	 */
	private String name = "";
	private int id;
	/**
	 * Stays empty unless a response carried both id and name, so the thread name then starts with
	 * an underscore.
	 */
	private String threadName = "";
	private LinkedHashMap<String, Object> dataList = new LinkedHashMap<String, Object>();
	private LinkedHashMap<String, Object> dataArray = new LinkedHashMap<String, Object>();
	
	/**
	 * Fuer das starten und beenden des Threads
	 */
	private volatile boolean isProcessing = false;
	@SuppressWarnings("deprecation")
	public void run()
	{
		// The flag is true while run is executing and set back to false when it ends.
		this.isProcessing = true;
		try
		{
			if (this.doProcess()) {}
			// Sets the interrupt status of the thread saved by startProzess; anything thrown here
			// or in doProcess is printed, and finally still clears the flag.
			this.thread.interrupt();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			this.isProcessing = false;
		}
	}
	/**
	 * Abfragen ob der Prozess noch am laufen ist!
	 */
	public boolean isProcessing()
	{
		return this.isProcessing;
	}
	private Thread thread = null;
	
	public void startProzess()
	{
		this.thread = new Thread(this);
		// Appends a random double below 1000, so with name export and id 7 the name looks like
		// export_7_512.38...
		this.thread.setName(threadName+"_"+(Math.random()*1000));
		this.thread.start();
	}
	public void killProzess()
	{
		// Only drops the reference; a thread already running keeps going.
		this.thread = null;
	}
	
	private boolean isExceptionFound = false;
	private LinkedHashMap<String, Object> exception = new LinkedHashMap<String, Object>();
	@SuppressWarnings("unchecked")
	public void setResponseData(LinkedHashMap<String, Object> responseData)
	{
		if (responseData.containsKey(ID)) 
		{
			// Parsing the string form accepts both a number and a numeric string such as 42.
			this.id = new Integer(""+responseData.get(ID));
			if (responseData.containsKey(NAME))
			{
				this.name = ""+responseData.get(NAME);
				this.threadName = this.name+"_"+ (this.id);
			}
		}
		
		// getException from Json
		if (responseData.containsKey(EXCEPTION)) 
		{
			this.exception = PlentyLinkedHashMapHelper.getStringObjectHashMapFromObject(responseData.get(EXCEPTION));
			// An exception object that parses to an empty map leaves the flag false; without the
			// key, both fields keep their earlier values.
			this.isExceptionFound = !this.exception.isEmpty();
		}
		
		// Optional
		if (responseData.containsKey(DATA_ARRAY))
		{
			// Each data map is replaced only when its nested key is present; otherwise it keeps
			// its previous contents.
			LinkedHashMap<String, Object> tmp = PlentyLinkedHashMapHelper.getStringObjectHashMapFromObject(responseData.get(DATA_ARRAY));
			if (tmp.containsKey(_DATA_ARRAY))
				this.dataArray = PlentyLinkedHashMapHelper.getStringObjectHashMapFromObject(tmp.get(_DATA_ARRAY));
			if (tmp.containsKey(_DATA_LIST))
				this.dataList = PlentyLinkedHashMapHelper.getStringObjectHashMapFromObject(tmp.get(_DATA_LIST));
		}
	}
	
	public LinkedHashMap<String, Object> getDataList() { return this.dataList; }
	public LinkedHashMap<String, Object> getDataArray() { return this.dataArray; }
	public LinkedHashMap<String, Object> getException() { return this.exception; }
	public boolean isExceptionFound() { return this.isExceptionFound; }
	
	public int getCommunicationId() { return this.id; }
}
