/*
 * Signals to the client that the process has finished. The call carries no data, so getParams
 * returns a new empty map each time.
 */
package com.calrilor.host.logistic.communication.sender.logistic;

import com.calrilor.host.logistic.communication.sender.PlentyGwtCallBase;

import java.util.LinkedHashMap;

public class PlentyGwtCallClientProcessFinished implements PlentyGwtCallBase
{
	@Override
	public LinkedHashMap<String, Object> getParams()
	{
		LinkedHashMap<String, Object> param = new LinkedHashMap<String, Object>();
		
		return(param);
	}
}
