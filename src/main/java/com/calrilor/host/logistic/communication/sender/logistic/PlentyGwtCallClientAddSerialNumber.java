/*
 * Carries a serial number to the client, which getParams packs into a map under the keys
 * serialNumber and isSuccess.
 */
package com.calrilor.host.logistic.communication.sender.logistic;

import com.calrilor.host.logistic.communication.sender.PlentyGwtCallBase;

import java.util.LinkedHashMap;

/**
 * 
 * Add Serial Number
 */
public class PlentyGwtCallClientAddSerialNumber implements PlentyGwtCallBase
{
	private String serialNumber;
	private Boolean isSuccess;
	
	/**
	 * Map keys used by getParams, kept private to this call.
	 */
	private enum Attributes
	{
		PARAM_SERIAL_NUMBER("serialNumber"),
		PARAM_IS_SUCCESS("isSuccess");


		private String key;

		private Attributes(String key)
		{
			this.key = key;
		}

		public String getKey()
		{
			return (this.key);
		}
	}

	@Override
	public LinkedHashMap<String, Object> getParams()
	{
		// A new map is built on every call, so a caller may change the result without touching
		// this object.
		LinkedHashMap<String, Object> param = new LinkedHashMap<String, Object>();
		param.put(Attributes.PARAM_SERIAL_NUMBER.getKey(), serialNumber);
		param.put(Attributes.PARAM_IS_SUCCESS.getKey(), isSuccess);
		
		return (param);
	}

	public String getSerialNumber()
	{
		return serialNumber;
	}

	public void setSerialNumber(String serialNumber)
	{
		this.serialNumber = serialNumber;
	}
}
