/*
 * Queues JavaScript call strings and feeds them to the embedded browser. Each add method builds
 * one call string and appends it under a lock. A background thread started by initExecuterService
 * polls every SLEEP_TIME milliseconds; once the GWT side reports ready, it pops the oldest command
 * and sends it with the service name iframeProcess. Nothing is sent before initExecuterService has
 * been called, and at most one command leaves per poll.
 */
package com.calrilor.host.logistic.core.communication.browser;

import com.calrilor.core.lib.json.JSONObject;
import com.calrilor.host.client.core.application.base.PlentyClientBase;
import com.calrilor.host.client.main.CalriLorClient;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.NoSuchElementException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.log4j.Logger;

/**
 * The PlentyBrowserCommunicator executes JavaScript Statements
 * 
 *
 */
public class PlentyBrowserCommunicator
{

	/**
	 * Maps each constant to a JavaScript function name, for example UI_ACTION_EP to
	 * __uiActionEntryPoint, suited to the first argument of addCommand.
	 */
	public static enum PlentyBrowserJSFunctions
	{
		SELF_TEST ( "__clientSelfTest" ), 
		UI_ACTION_EP ( "__uiActionEntryPoint" );

		private String jsFunction = "";

		PlentyBrowserJSFunctions( String jsFunction )
		{
			this.jsFunction = jsFunction;
		}

		public String getJsFunctionName()
		{
			return jsFunction;
		}
	}

	//
	//	>>>>>>>>	 	 MEMBERS 	 	<<<<<<<<<<<
	//
	private static Logger logger = Logger.getLogger( "CalriLor" );

	private static PlentyBrowserCommunicator INSTANCE = null;

	private ReentrantLock lock = new ReentrantLock();

	private LinkedList<String> Commands = new LinkedList<String>();

	private final static int SLEEP_TIME = 100;
	
	//
	//	>>>>>>>>	 	 GET INSTANCE 	 	<<<<<<<<<<<
	//
	public static PlentyBrowserCommunicator getInstance()
	{
		if ( INSTANCE == null )
		{
			INSTANCE = new PlentyBrowserCommunicator();
		}

		return INSTANCE;
	}

	//
	//	>>>>>>>>	 	 CONSTRUCTOR 	 	<<<<<<<<<<<
	//
	private PlentyBrowserCommunicator()
	{

	}
	
	//
	//	>>>>>>>>	 	 INIT EXECUTER 	 	<<<<<<<<<<<
	//
	public void initExecuterService()
	{
		// Each call creates another single-thread executor and another endless polling loop.
		ExecutorService es = Executors.newSingleThreadExecutor();
		es.execute( () ->
		{
			while ( true )
			{
				if ( PlentyClientBase.getInstance().isGwtReady() )
				{
					if ( !isEmpty() )
					{
						String command = getCommand();

						// The lock is released between isEmpty and getCommand, so a concurrent
						// clear or getCommand can empty the queue; getCommand then yields null,
						// and this branch logs it.
						if ( command != null )
						{
							String service = "iframeProcess";

							CalriLorClient.getInstance().getBrowser().sendMessageToGWT( command, service );
						}
						else
						{
							logger.error( "browser command was null" );
						}
					}
				}

				try
				{
					Thread.sleep( SLEEP_TIME );
				}
				catch ( InterruptedException e )
				{
					logger.error( e );
				}
			}
		} );
	}

	//
	//	>>>>>>>>	 	 ADD COMMAND 	 	<<<<<<<<<<<
	//
	public void addCommand( final String javaScriptFunction, final String gwtAction, final String jsonParam )
	{
		// jsonParam is inserted between double quotes unchanged: with function f, action open and
		// param x, the command is f("open","x"); so any quote inside it must already be escaped by
		// the caller.
		final String command = javaScriptFunction + "(\"" + gwtAction + "\",\"" + jsonParam + "\");";

		try
		{
			lock.lock();

			Commands.add( command );
		}
		finally
		{
			lock.unlock();
		}
	}

	//
	//	>>>>>>>>	 	 ADD COMMAND 	 	<<<<<<<<<<<
	//
	public void addCommand( final String javaScriptFunction, final String gwtAction, final LinkedHashMap<String, Object> jsonParam )
	{
		LinkedHashMap<String, Object> jsonObj = new LinkedHashMap<String, Object>();

		jsonObj.put( "action", gwtAction );
		jsonObj.put( "params", jsonParam );

		// Wraps the params as an object with action and params, serializes it, and escapes the
		// JSON so its quotes survive inside the double-quoted argument; the action name appears
		// both as the first argument and inside the object.
		final String command = javaScriptFunction + "(\"" + gwtAction + "\",\"" + JSONObject.escape( JSONObject.toJSONString( jsonObj ) ) + "\");";

		try
		{
			lock.lock();

			Commands.add( command );
		}
		finally
		{
			lock.unlock();
		}
	}

	//
	//	>>>>>>>>	 	 IS EMPTY 	 	<<<<<<<<<<<
	//
	public boolean isEmpty()
	{
		try
		{
			lock.lock();

			return Commands.isEmpty();
		}
		finally
		{
			lock.unlock();
		}
	}

	//
	//	>>>>>>>>	 	 GET COMMAND 	 	<<<<<<<<<<<
	//
	public String getCommand()
	{
		String pop = null;

		try
		{
			lock.lock();

			// pop takes from the head while add appends to the tail, so commands leave in the
			// order they were added; an empty list gives null instead of an exception.
			pop = Commands.pop();
		}
		catch ( NoSuchElementException e )
		{
			pop = null;
		}
		finally
		{
			lock.unlock();
		}

		return pop;
	}

	//
	//	>>>>>>>>	 	 CLEAR 	 	<<<<<<<<<<<
	//
	public void clear()
	{
		try
		{
			lock.lock();

			Commands.clear();
		}
		finally
		{
			lock.unlock();
		}
	}

}
