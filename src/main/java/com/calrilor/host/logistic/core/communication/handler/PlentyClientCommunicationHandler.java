/*
 * Sends client requests to the server and schedules their responses. Under one lock, a request
 * gets a random id, its callbacks are registered under that id with the callback controller, and a
 * client-server GWT call carrying the request and id is executed. The caller gets the id back and
 * may then block on the process controller's monitor. The notification variants append a Notify
 * callback to whatever the caller passes. Responses arrive through addCommunicationResponse and
 * run on a pool of four threads.
 */
package com.calrilor.host.logistic.core.communication.handler;

import com.calrilor.host.logistic.communication.sender.PlentyGwtCall;
import com.calrilor.host.logistic.communication.sender.logistic.PlentyGwtCallClientServerCall;
import com.calrilor.host.logistic.communication.server.actions.base.PlentyActionBase;
import com.calrilor.host.logistic.core.communication.base.PlentyClientCommunicationRequest;
import com.calrilor.host.logistic.core.communication.base.PlentyClientCommunicationResponse;
import com.calrilor.host.logistic.core.logistic.PlentyLogisticProcessController;
import com.calrilor.host.logistic.core.logistic.callbacks.PlentyClientCallbackController;
import com.calrilor.host.logistic.core.logistic.callbacks.PlentyClientCommunicationCallback;
import com.calrilor.host.logistic.core.logistic.callbacks.impl.PlentyClientCommunicationCallback_Notify;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.log4j.Logger;

/**
 * The PlentyClientCommunicationHandler processes PlentyClientCommunicationRequest
 * objects and add them to the request queue.
 * 
 *
 */
public class PlentyClientCommunicationHandler
{

	//
	//	>>>>>>>>	 	 MEMBERS 	 	<<<<<<<<<<<
	//
	private static Logger 
					logger 		= Logger.getLogger( "CalriLor" );
	
	private static PlentyClientCommunicationHandler 
					INSTANCE 	= null;

	/**
	 * Counts consecutive id collisions in getRandomId; it is reset to 1 once a free id is found.
	 */
	private int 	counter 	= 1;
	
	private ReentrantLock 
					lock = new ReentrantLock();
	
	private ExecutorService 
					responseExecutor = Executors.newFixedThreadPool( 4 );

	
	//
	//	>>>>>>>>	 	 GET INSTANCE 	 	<<<<<<<<<<<
	//
	public static PlentyClientCommunicationHandler getInstance()
	{
		if ( INSTANCE == null )
		{
			INSTANCE = new PlentyClientCommunicationHandler();
		}

		return INSTANCE;
	}

	//
	//	>>>>>>>>	 	 ADD REQUEST 	 	<<<<<<<<<<<
	//
	public int addRequest( boolean isBlocking, PlentyClientCommunicationRequest request, PlentyClientCommunicationCallback... callbacks )
	{
		final int requestId = addCommunicationRequest( request, callbacks );
		
		// The request has already been sent when the wait starts.
		if ( isBlocking )
		{
			PlentyLogisticProcessController.getInstance().getMonitor().doWait();
		}
		
		return requestId;
	}

	/**
	 * Adds a Request
	 * 
	 * The request will be executed from this executer.
	 * The Request must not contain a Response Listener
	 *
	 * @param request PlentyClientCommunicationRequest
	 * 
	 * @return int
	 */
	public int addRequest( final  PlentyClientCommunicationRequest request )
	{
		// Empty varargs reach addCommunicationRequest as an empty array, so only the no-op
		// listener is registered.
		return addRequest( false, request );
	}

	public int addRequestWithNotification( PlentyClientCommunicationRequest request )
	{
		return addRequest( false, request, new PlentyClientCommunicationCallback_Notify() );
	}
	
	public int addRequestWithNotification( boolean isBlocking, PlentyClientCommunicationRequest request, PlentyClientCommunicationCallback... callbacks )
	{
		// Only an explicit null array lands here, and it falls back to the non-blocking variant,
		// dropping isBlocking; an empty argument list goes to the else branch and registers Notify
		// alone.
		if( callbacks == null )
		{
			return addRequestWithNotification( request );
		}
		else
		{
			LinkedList<PlentyClientCommunicationCallback> callbackList = new LinkedList<PlentyClientCommunicationCallback>( Arrays.asList( callbacks ) );
			
			// Notify goes last; for example, callbacks A and B become A, B, Notify.
			callbackList.add( new PlentyClientCommunicationCallback_Notify() );
			
			return addRequest( isBlocking, request, callbackList.toArray( new PlentyClientCommunicationCallback[ 0 ] ) );
		}
	}
	
	/**
	 * Add the current Request to the Queue
	 * 
	 * @param request PlentyClientCommunicationRequest 
	 * 
	 * @param callbacks	PlentyClientCommunicationCallback
	 * 
	 * @return int
	 */
	private int addCommunicationRequest(  PlentyClientCommunicationRequest request, 
									PlentyClientCommunicationCallback... callbacks 
	)
	{
		int communicationId = 0;

		try
		{
			lock.lock();
	
			// An empty data or module name returns 0 without registering or sending anything; a
			// null name is not equal to "" and goes on.
			if ( "".equals( request.getDataName() ) || 
				 "".equals( request.getModuleName() )
			)
			{
				communicationId = 0;
			}
			else
			{							
				//
				//	Create the request
				//
				communicationId = getRandomId();				
				
				//
				//	Add response Listener
				//
				if( callbacks != null &&
					callbacks.length > 0
				)
				{
					// Every callback is registered under the same id, in array order.
					for( PlentyClientCommunicationCallback cb : callbacks )
					{
						PlentyClientCallbackController.getInstance().addResponseListener( communicationId, cb );
					}
				}
				else
				{
					// With no callbacks, a listener whose methods do nothing is registered, so
					// every sent request still has a listener under its id.
					PlentyClientCallbackController.getInstance().addResponseListener( communicationId, new PlentyClientCommunicationCallback()
					{
						@Override
						public void onResponseAction( PlentyActionBase responseAction ) { }
	
						@Override
						public void onResponse( PlentyClientCommunicationResponse<?> response ) { }
					} );
				}
																
				if( request != null )
				{					
					PlentyGwtCallClientServerCall serverCall = new PlentyGwtCallClientServerCall( request, communicationId );
	
					PlentyGwtCall.CLIENT_SERVER_CALL.executeCall( serverCall );
					
					logger.debug( "SERVER_CALL params: " + serverCall.getParams() );
				}
			}
		}
		finally
		{
			lock.unlock();
		}

		return communicationId;
	}
	
	//
	//	>>>>>>>>	 	 ADD COMMUNICATION RESPONSE FOR UI 	 	<<<<<<<<<<<
	//
	public void addCommunicationResponse( PlentyClientCommunicationResponse<PlentyActionBase> responseObject )
	{		
		try
		{
			lock.lock();
			
			// The lock covers only the submit; the response runs later on a pool thread, with up
			// to four running at once.
			responseExecutor.execute( responseObject );
		}
		finally
		{
			lock.unlock();
		}
	}
	
	//
	//	>>>>>>>>	 	 GET RANDOM ID 	 	<<<<<<<<<<<
	//
	private int getRandomId()
	{
		// Math.random lies in [0, 1), so the id ranges from 0 to 99,999,999; for example,
		// 0.1234567891 gives 12345678.
		int ID = new Double( Math.random() * 100000000 ).intValue();

		if ( PlentyClientCallbackController.getInstance().existsRequestId( ID ) )
		{
			counter++;

			// Starting from counter 1, the tenth collision in a row raises it to 11, and -1 is
			// returned, passing back up through each recursive call.
			if ( counter > 10 )
			{
				return -1;
			}

			ID = getRandomId();
		}
		else
		{
			counter = 1;
		}

		return ID;
	}

	//
	//	>>>>>>>>	 	 GET RESPONSE EXECUTOR 	 	<<<<<<<<<<<
	//
	public ExecutorService getResponseExecutor()
	{
		return responseExecutor;
	}
	
}
