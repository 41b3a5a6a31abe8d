/*
 * Base for a server response that runs as a Runnable. setAction must supply the action first.
 * setResponseData then reads the id and name from the server map and hands the whole map to the
 * action. run executes the action, then the subclass hook, and finally reports to the callback
 * controller under the parsed id.
 */
package com.calrilor.host.logistic.core.communication.base;

import com.calrilor.host.logistic.communication.server.actions.base.PlentyActionBase;
import com.calrilor.host.logistic.core.logistic.callbacks.PlentyClientCallbackController;

import java.util.LinkedHashMap;

import org.apache.log4j.Logger;

public abstract class PlentyClientCommunicationResponse<T extends PlentyActionBase> implements Runnable
{
	private static Logger 	logger 	= Logger.getLogger( "CalriLor" );
	
	public final static String ID = "id";
	public final static String NAME = "name";
	
	private String 			name 		= "";
	private int 			id;
	
	private String 			threadName 	= "";
	private T 				action 		= null; 
	
	public void beforeProcessing()
	{
	}
	
	/**
	 * Sets the Response Data
	 * 
	 * @param responseData
	 */
	@SuppressWarnings("unchecked")
	public void setResponseData( final LinkedHashMap<String, Object> responseData )
	{
		if ( responseData.containsKey( ID ) )
		{
			// The id value is read through its string form, so 42 and "42" both give 42; a
			// non-numeric value throws NumberFormatException out of this method, and the action
			// then gets no data.
			setId( new Integer( responseData.get( ID ) + "" ) );
			
			if ( responseData.containsKey( NAME ) )
			{
				name = responseData.get( NAME ) + "";
				
				// The name is only taken when an id is present; name orders with id 42 gives
				// orders_42.
				setActionName( name + "_" + id );
			}
		}
		
		
		// This runs even without an id, with id left at 0; a null action here throws
		// NullPointerException.
		action.setResponseData( responseData );
	}

	/**
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run()
	{
		// Any exception is logged and swallowed. If the action throws, doExecute() is skipped,
		// but the callback controller is still notified.
		try
		{
			//
			//	Execute the action
			//
			getAction().execute();
			
			//
			//	Execute additional code
			//
			doExecute();
			
		}
		catch ( Exception e )
		{
			logger.error( "Action " + getId() + " failed", e );
		}
		finally
		{
			//
			//	 Call the callback controller
			//
			PlentyClientCallbackController.getInstance().onResponse( getId(), this );
		}
	}
	
	/**
	 * Only reached after the action has executed without throwing.
	 */
	protected abstract void doExecute();

	private void setId( final int id )
	{
		this.id = id;
	}
	
	private void setActionName( final String name )
	{
		threadName = name;
	}

	public final void setAction( T action )
	{
		this.action = action;
	}
	
	@SuppressWarnings( "unchecked" )
	public T getAction()
	{
		return this.action;
	}

	public String getName()
	{
		return name;
	}
	
	public int getId()
	{
		return id;
	}

}
