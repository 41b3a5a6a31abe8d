/*
 * Supplies a key and its conversion type for parseData.
 */
package com.calrilor.host.logistic.communication.server.actions;

public interface PlentyClientDataBaseInterface 
	{
	
		public String getKey();
		
		public PlentyClientDataBase.PlentyClientDataType getTyp();
		
			
	}
