/*
 * Asks the client to send its stored cookies. The call carries no parameters, so getParams returns
 * a new empty map each time.
 */
package com.calrilor.host.logistic.communication.sender.logistic;

import com.calrilor.host.logistic.communication.sender.PlentyGwtCallBase;

import java.util.LinkedHashMap;

public class PlentyGwtCallClientRequestCookies implements PlentyGwtCallBase
{
	@Override
	public LinkedHashMap<String, Object> getParams()
	{
		LinkedHashMap<String, Object> param = new LinkedHashMap<String, Object>();
		
		return(param);
	}
}
