/*
 * Singleton registry that keeps one sample response and one sample action per name and hands out
 * fresh copies. add stores a pair only when both are non-null and the name is new, so the first
 * registration for a name wins. getResponseByName builds a new response and a new action from the
 * samples' classes and wires them together, so callers never share the stored objects.
 */
package com.calrilor.host.logistic.core.communication.base;

import com.calrilor.host.logistic.communication.server.actions.base.PlentyActionBase;

import java.util.HashMap;

import org.apache.log4j.Logger;

public class PlentyClientCommunicationResponses
{
	//
	//	>>>>>>>>	 	 MEMBERS 	 	<<<<<<<<<<<
	//
	private static PlentyClientCommunicationResponses 
					INSTANCE 	= null;
	
	private static Logger 
					logger 	= Logger.getLogger( "CalriLor" );
	
	private HashMap<String, PlentyClientCommunicationResponse> 
					responseMap = new HashMap<String, PlentyClientCommunicationResponse>();
	
	private HashMap<String, PlentyActionBase> 
					actionMap = new HashMap<String, PlentyActionBase>();
	
	//
	//	>>>>>>>>	 	 GET INSTANCE 	 	<<<<<<<<<<<
	//
	public static PlentyClientCommunicationResponses getInstance()
	{
		if( INSTANCE == null )
		{
			INSTANCE = new PlentyClientCommunicationResponses();
		}
		
		return INSTANCE;
	}
	
	//
	//	>>>>>>>>	 	 CONSTRUCTOR 	 	<<<<<<<<<<<
	//
	private PlentyClientCommunicationResponses()
	{
		
	}

	//
	//	>>>>>>>>	 	 ADD 	 	<<<<<<<<<<<
	//
	@SuppressWarnings( "rawtypes" )
	public void add( final String name, final PlentyClientCommunicationResponse response, PlentyActionBase action )
	{
		//
		//	Add the current Item to the Map if it is not already added
		//
		if ( response != null && 
			 action != null && 
			 !responseMap.containsKey( name ) && 
			 !actionMap.containsKey( name ) 
		)
		{
			// Both maps get the same key together, which keeps them in step for the lookup in
			// getResponseByName.
			responseMap.put( name, response );
			actionMap.put( name, action );
		}
	}

	//
	//	>>>>>>>>	 	 GET RESPONSE BY NAME 	 	<<<<<<<<<<<
	//
	@SuppressWarnings( "unchecked" )
	public PlentyClientCommunicationResponse<PlentyActionBase> getResponseByName( final String responseName )
	{
		if ( responseMap.containsKey( responseName ) && actionMap.containsKey( responseName ) )
		{
			try
			{
				// Class.newInstance needs an accessible no-argument constructor; if either class
				// lacks one, the exception is logged and null is returned, the same result as for
				// an unknown name.
				PlentyActionBase action = (PlentyActionBase) actionMap.get( responseName ).getClass().newInstance();

				PlentyClientCommunicationResponse<PlentyActionBase> response = responseMap.get( responseName ).getClass().newInstance();
				
				response.setAction( action );
				
				return response;
			}
			catch ( Exception e )
			{
				logger.error( "", e );
			}
		}
		
		return null;
	}
}
