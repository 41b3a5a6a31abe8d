/*
 * Holds a document returned by the server: an id, its content as a base64 string, the content type
 * and an errors map. The nested key enum pairs each wire name with the type it is read as.
 * parseData hands every key, in declaration order, to the base class parse together with the
 * incoming data array and data list.
 */
package com.calrilor.host.logistic.communication.server.actions.order_process.data;

import com.calrilor.host.logistic.communication.server.actions.PlentyClientDataBase;
import com.calrilor.host.logistic.communication.server.actions.PlentyClientDataBaseInterface;

import java.util.LinkedHashMap;

public class PlentyClientLogisticDocumentContentData extends PlentyClientDataBase
{
	//******************************************************************************************************************
	// ENUM
	//******************************************************************************************************************
	
	public static enum PlentyClientLogisticDocumentContentDataKeys implements PlentyClientDataBaseInterface
	{
		/**
		 * The id is read as a string here. The content constant is named PDF_CONTENT but arrives
		 * under the wire name base64Content.
		 */
		ID					("id", PlentyClientDataType.STRING),
		PDF_CONTENT			("base64Content", PlentyClientDataType.STRING),
		CONTENT_TYPE		("contentType", PlentyClientDataType.STRING),
		/**
		 * Errors are read as a map keyed by string, not as a list.
		 */
		ERRORS				("errors", PlentyClientDataType.LINKED_HASH_MAP)
		;
		
		/**
		 * Wire name that this constant is looked up by in the incoming maps.
		 */
		private String key;
		private PlentyClientDataType dataTyp;
		
		private PlentyClientLogisticDocumentContentDataKeys(String key, PlentyClientDataType dataTyp)
		{
			this.key = key;
			this.dataTyp = dataTyp;
		}

		@Override
		public String getKey()
		{
			return key;
		}

		@Override
		public PlentyClientDataType getTyp()
		{
			return dataTyp;
		}
	}
	
	//******************************************************************************************************************
	// MEMBER
	//******************************************************************************************************************
	
	private String base64Content = "";
	/**
	 * Defaults before parsing are id "0", empty content and type strings, and an empty errors map,
	 * so these getters do not return null unless a setter is given null.
	 */
	private String id = "0";
	private String contentType = "";
	private LinkedHashMap<String, Object> errors = new LinkedHashMap<String, Object>();
	
	//******************************************************************************************************************
	// CONSTRUCTORS
	//******************************************************************************************************************

	public PlentyClientLogisticDocumentContentData()
	{
		
	}
	
	//******************************************************************************************************************
	// OVERRIDDEN METHODS
	//******************************************************************************************************************
	
	public void parseData(LinkedHashMap<String, Object> dataArray, LinkedHashMap<String, Object> dataList)
	{
		// Every enum constant goes through this loop, so adding a constant to the enum makes it
		// part of the parse.
		for(PlentyClientLogisticDocumentContentDataKeys key : PlentyClientLogisticDocumentContentDataKeys.values())
		{
			super.parseData(dataArray, dataList, key);
		}
	}
	
	//******************************************************************************************************************
	// PUBLIC METHODS
	//******************************************************************************************************************
	
	public void setId(String id)
	{
		this.id = id;
	}
	
	public String getId()
	{
		return id;
	}
	
	public void setContentType(String contentType)
	{
		this.contentType = contentType;
	}
	
	public String getContentType()
	{
		return contentType;
	}
	
	/**
	 * sets the base64 coded content
	 * @param base64Content
	 */
	public void setBase64Content(String base64Content)
	{
		// Stores the string as given; no base64 decoding is done here.
		this.base64Content = base64Content;
	}
	
	/**
	 * gets the base64 coded content
	 * @return
	 */
	public String getBase64Content()
	{
		return this.base64Content;
	}

	public LinkedHashMap<String, Object> getErrors()
	{
		return errors;
	}

	public void setErrors(LinkedHashMap<String, Object> errors)
	{
		// Replaces the map reference with the caller's map rather than copying its entries.
		this.errors = errors;
	}
}
