/*
 * Abstract carrier for one client request: three strings plus five optional maps that callers fill
 * through chained setters and read back through the getters. The static string constants hold keys
 * spelled like the fields, and this class never reads them itself. toString joins the module and
 * data name, the same pair the communication handler checks before it sends a request.
 */
package com.calrilor.host.logistic.core.communication.base;

import java.util.LinkedHashMap;

public abstract class PlentyClientCommunicationRequest
{					
	public final static String ID 				= "id";
	
	public final static String Name 			= "name";
	public final static String DataName 		= "dataName";
	public final static String ModuleName 		= "moduleName";
	
	public final static String CommandStack 	= "commandStack";
	public final static String SearchParams	 	= "searchParams";
	public final static String WriteParams 		= "writeParams";
	public final static String DataArray 		= "dataArray";
	public final static String DataList 		= "dataList";
	
	private String name;
	private String dataName;
	private String moduleName;
		
	/**
	 * Each setter stores the caller's map reference as is, so later changes made through that map
	 * or through a getter are seen by the request.
	 */
	private LinkedHashMap<String, Object> commandStack;
	private LinkedHashMap<String, Object> searchParams;
	private LinkedHashMap<String, Object> writeParams;
	private LinkedHashMap<String, Object> dataArray;
	private LinkedHashMap<String, Object> dataList;	

	public String getName()
	{
		return name;
	}
	
	/**
	 * Setters return this typed as the base class, so a chain such as setName(a).setDataName(b)
	 * works but loses any subclass type.
	 */
	public PlentyClientCommunicationRequest setName( final String name )
	{
		this.name = name;
		
		return this;
	}
	
	public String getDataName()
	{
		return dataName;
	}
	
	public PlentyClientCommunicationRequest setDataName( final String dataName )
	{
		this.dataName = dataName;
		
		return this;
	}
	
	public String getModuleName()
	{
		return moduleName;
	}
	
	public PlentyClientCommunicationRequest setModuleName( final String moduleName )
	{
		this.moduleName = moduleName;
		
		return this;
	}
	
	public LinkedHashMap<String, Object> getCommandStack()
	{
		return commandStack;
	}
	
	public PlentyClientCommunicationRequest setCommandStack( final LinkedHashMap<String, Object> commandStack )
	{
		this.commandStack = commandStack;
		
		return this;
	}
	
	public LinkedHashMap<String, Object> getSearchParams()
	{
		return searchParams;
	}
	
	public PlentyClientCommunicationRequest setSearchParams( final LinkedHashMap<String, Object> searchParams )
	{
		this.searchParams = searchParams;
		
		return this;
	}
	
	public LinkedHashMap<String, Object> getWriteParams()
	{
		return writeParams;
	}
	
	public PlentyClientCommunicationRequest setWriteParams( final LinkedHashMap<String, Object> writeParams )
	{
		this.writeParams = writeParams;
		
		return this;
	}
	
	public LinkedHashMap<String, Object> getDataArray()
	{
		return dataArray;
	}
	
	public PlentyClientCommunicationRequest setDataArray( final LinkedHashMap<String, Object> dataArray )
	{
		this.dataArray = dataArray;
		
		return this;
	}
	
	public LinkedHashMap<String, Object> getDataList()
	{
		return dataList;
	}
				
	public PlentyClientCommunicationRequest setDataList( final LinkedHashMap<String, Object> dataList )
	{
		this.dataList = dataList;
		
		return this;
	}
	
	@Override
	public String toString()
	{
		// An unset field prints as null; for example, an unset module with data name orders gives
		// null:orders.
		return this.moduleName + ":" + dataName;
	}
}
