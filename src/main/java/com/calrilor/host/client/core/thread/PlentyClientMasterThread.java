/*
 * Runs one background loop that forwards queued browser commands to the GWT page. startSystem
 * launches the loop on a new thread, stopSystem clears the volatile flag that ends it, and
 * exitSystem ends the whole JVM. Each pass sends at most one command, and only after
 * PlentyClientBase reports GWT ready.
 */
package com.calrilor.host.client.core.thread;

import com.calrilor.host.client.core.application.base.PlentyClientBase;
import com.calrilor.host.client.core.communication.browser.PlentyBrowserCommunicator;
import com.calrilor.host.client.core.natives.browser.base.PlentyCefBrowser;

import java.util.concurrent.locks.ReentrantLock;

import org.apache.log4j.Logger;

public class PlentyClientMasterThread implements Runnable
{
	private static Logger logger = Logger.getLogger("CalriLor");
	
	/**
	 * Created eagerly when the class loads, so every caller shares one instance and its thread
	 * field.
	 */
	private static volatile PlentyClientMasterThread INSTANCE = new PlentyClientMasterThread();
	public static PlentyClientMasterThread getInstance()
	{
		return INSTANCE;
	}
	private final int SLEEP = 100;

	private Thread masterThread = null;
	public Thread getMasterThread()
	{
		return this.masterThread;
	}
	
	private volatile boolean isRunning = false;
	private PlentyCefBrowser BROWSER = new PlentyCefBrowser();
	
	private ReentrantLock lock = new ReentrantLock();
	
	public void startSystem()
	{
		// A new thread object is created on each start, since a finished thread cannot be started again.
		if (!this.isRunning && (this.masterThread == null || this.masterThread.getState() != Thread.State.NEW)) this.masterThread = new Thread(this);
		
		if (this.isRunning)
			logger.error("MasterThread is already running");
		else
		{
			// Set before start so the new thread sees the flag as true on its first loop check.
			this.isRunning = true;
			this.masterThread.start();
		}
	}
	
	public void stopSystem()
	{
		// Only clears the flag; the loop ends after its current pass and sleep, and nothing waits
		// for it.
		this.isRunning = false;
	}
	
	public void exitSystem(boolean byException)
	{
		if (byException) 
		{
			logger.debug("PlentyClientMasterThread -> exitSystem -> *** SHUTDOWN by EXCEPTION ***");
		}
		else
		{
			logger.debug("PlentyClientMasterThread -> exitSystem by User");
		}
		
		System.exit(0);
	}

	/**
	 * The thread check also ends an old loop that wakes from its sleep after a stop and a restart
	 * have replaced masterThread.
	 */
	public void run()
	{
		// Loop until stop Server 
		while (this.isRunning && Thread.currentThread() == this.masterThread)
		{
			try
			{
				// Antworten von GWT to Browser 
				if (PlentyClientBase.getInstance().isGwtReady() && !PlentyBrowserCommunicator.getInstance().isEmpty())
				{
					String command = PlentyBrowserCommunicator.getInstance().getCommand();
					logger.debug("command: " + command);
					boolean executed = this.BROWSER.sendMessageToGWT(command, "iframeProcess");
					
					if (!executed)
						logger.debug("PlentyCefCallbackController OK");
					else
						logger.debug("PlentyCefCallbackController FAILED");
				}
				
				// SLEEP is in milliseconds, so sending one command per pass caps output at about
				// ten commands per second.
				Thread.sleep(this.SLEEP);
			}
			catch (Exception err) { logger.error("", err); }
		}
	}
}
