package com.calrilor.host.logistic.core.logistic;

import org.apache.log4j.Logger;

/**
 * Lets a worker thread pause until another thread resumes it, passing a cancel flag along with the
 * resume.
 */
public class PlentyLogisticProcessMonitor
{
    private static Logger logger = Logger.getLogger("CalriLor");
    private Object monitorObject = new Object();
    private volatile boolean isCanceled = false; 
    private boolean isNotified = false;

    /**
     * Pause the thread. 
     */
    public void doWait()
    {
        synchronized (monitorObject)
        {
        	try
            {
        		// A cancel flag left over from an earlier resume must not be read after this wait
        		// ends. A notify sent before the wait starts is not kept.
        		isCanceled = false; //Reset the canceled state before waiting
        		isNotified = false;
                while (!isNotified)
                {
                    monitorObject.wait();
                }
            }
        	catch (InterruptedException e)
        	{
        		logger.error("", e);
        		isCanceled = true;
        		Thread.currentThread().interrupt();
			}
        }
    }

    /**
     * Start/resume the thread.
     */
    public void doNotify()
    {
    	doNotify(false);
    }
    
    /**
     * Start/resume the thread and pass a boolean flag. 
     * The parameter sets the monitor to a canceled state, if true is given. 
     */
    public void doNotify(boolean isCanceled)
    {
        synchronized (monitorObject)
        {
        	this.isCanceled = isCanceled;
        	isNotified = true;
            // Wakes only one thread that is waiting on monitorObject.
            monitorObject.notify();
        }
    }
    
    /**
     * Returns true, if the monitor is in a canceled state, otherwise false is returned.
     */
    public synchronized boolean isCanceled()
    {
        return isCanceled;
    }
}
