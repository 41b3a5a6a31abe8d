/*
 * Holds one logistic process as sent by the server: scalar fields such as name, user, warehouse
 * and processing type, plus an ordered list of process steps. parseData passes every key of the
 * nested enum, in declaration order, to the base class parse along with the incoming data array
 * and data list. setLogisticProcessStepList unpacks the nested step structure. It builds one
 * PlentyClientLogisticProcessStepData for each well-formed entry and appends it to
 * logisticProcessStepListData.
 */
package com.calrilor.host.logistic.communication.server.actions.order_process.data;

import com.calrilor.core.lib.json.PlentyLinkedHashMapHelper;
import com.calrilor.host.logistic.communication.server.actions.PlentyClientDataBase;
import com.calrilor.host.logistic.communication.server.actions.PlentyClientDataBaseInterface;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;

import org.apache.log4j.Logger;

public class PlentyClientLogisticProcessData extends PlentyClientDataBase
{
	//******************************************************************************************************************
	// ENUM
	//******************************************************************************************************************
	
	public static enum PlentyClientLogisticProcessDataKeys implements PlentyClientDataBaseInterface
	{
		ID						("id", PlentyClientDataType.INTEGER),
		NAME					("name", PlentyClientDataType.STRING),
		VISIBILITY				("visibility", PlentyClientDataType.STRING),
		/**
		 * Wire names here use snake case and match the public field names.
		 */
		USER_ID					("user_id", PlentyClientDataType.INTEGER),
		USER_ROLE				("user_role", PlentyClientDataType.STRING),
		WAREHOUSE_ID			("warehouse_id", PlentyClientDataType.INTEGER),
		CHANGEABLE				("changeable", PlentyClientDataType.STRING),
		PROCESSING_TYPE			("processing_type", PlentyClientDataType.STRING),
		COLOR					("color", PlentyClientDataType.STRING),
		/**
		 * The step list is read as a nested data-list map rather than as a scalar value.
		 */
		LOGISTIC_PROCESS_STEP_LIST	("LogisticProcessStepList", PlentyClientDataType.DATA_LIST_MAP)
		;
		
		private String key;
		private PlentyClientDataType dataTyp;
		
		PlentyClientLogisticProcessDataKeys(String key, PlentyClientDataType dataTyp)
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
	
	private static Logger logger = Logger.getLogger("CalriLor");
	
	/**
	 * Public fields default to 0 or an empty string, so values that are never set read as those
	 * rather than as null.
	 */
	public int id = 0;
	public String name = "";
	public String visibility = "";
	public int user_id = 0;
	public String user_role = "";
	public int warehouse_id = 0;
	public String changeable = "";
	public String processing_type = "";
	public String color = "";
	/**
	 * Stays null until at least one step parses successfully, so callers must treat null as
	 * meaning no steps.
	 */
	public LinkedList<PlentyClientLogisticProcessStepData> logisticProcessStepListData = null;

	//******************************************************************************************************************
	// CONSTRUCTORS
	//******************************************************************************************************************

	public PlentyClientLogisticProcessData()
	{
		
	}
	
	//******************************************************************************************************************
	// OVERRIDDEN METHODS
	//******************************************************************************************************************
	
	public void parseData(LinkedHashMap<String, Object> dataArray, LinkedHashMap<String, Object> dataList)
	{
		for(PlentyClientLogisticProcessDataKeys key : PlentyClientLogisticProcessDataKeys.values())
		{
			super.parseData(dataArray, dataList, key);
		}
	}
	
	//******************************************************************************************************************
	// PUBLIC METHODS
	//******************************************************************************************************************
	
	public void setId(int id)
	{
		this.id = id;
	}
	
	public void setName(String name)
	{
		this.name = name;
	}
	
	public void setUser_id(int id)
	{
		this.user_id = id;
	}
	
	public void setUser_role(String user_role)
	{
		this.user_role = user_role;
	}
	
	public void setWarehouse_id(int warehouse_id)
	{
		this.warehouse_id = warehouse_id;
	}
	
	public void setChangeable(String changeable)
	{
		this.changeable = changeable;
	}
	
	public void setProcessing_type(String processing_type)
	{
		this.processing_type = processing_type;
	}
	
	public void setColor(String color)
	{
		this.color = color;
	}
	
	/**
	 * Expects a map with a _dataList entry whose map holds a LogisticProcessStep list of entries,
	 * each with a _dataArray and an optional _dataList. Without _dataList, or without that list,
	 * nothing changes. For example, a list of two entries where only the first has _dataArray adds
	 * one step. Steps are appended, so calling this again adds to the steps already held.
	 */
	public void setLogisticProcessStepList(LinkedHashMap<String, Object> logisticProcessStepList)
	{
		if(logisticProcessStepList.containsKey("_dataList") == true)
		{
			LinkedHashMap<String, Object> dataList = PlentyLinkedHashMapHelper.getStringObjectHashMapFromObject(logisticProcessStepList.get("_dataList"));
			
			@SuppressWarnings("unchecked")
			LinkedList<LinkedHashMap<String, Object>> dataListElements = (LinkedList<LinkedHashMap<String, Object>>) dataList.get("LogisticProcessStep");
			
			if(dataListElements == null)
			{
				return;
			}
			
			Iterator<LinkedHashMap<String, Object>> iter = dataListElements.iterator();
			
			while(iter.hasNext() == true)
			{
				LinkedHashMap<String, Object> tmp = PlentyLinkedHashMapHelper.getStringObjectHashMapFromObject(iter.next());
				
				// Entries without a _dataArray key are skipped without any log entry.
				if(tmp.containsKey("_dataArray") == true)
				{
					try
					{
						PlentyClientLogisticProcessStepData dataStepObject = new PlentyClientLogisticProcessStepData();
						// The step receives both its own _dataArray and its _dataList; the latter
						// may be absent from the entry.
						dataStepObject.parseData(PlentyLinkedHashMapHelper.getStringObjectHashMapFromObject(tmp.get("_dataArray")),
												 PlentyLinkedHashMapHelper.getStringObjectHashMapFromObject(tmp.get("_dataList")));
						
						// The list is created lazily, only after the first step parses without an
						// exception.
						if(logisticProcessStepListData == null)
						{
							logisticProcessStepListData = new LinkedList<PlentyClientLogisticProcessStepData>();
						}
						
						logisticProcessStepListData.add(dataStepObject);
					}
					catch (Exception e)
					{
						// A failing entry is logged and not added, and the loop goes on, so the
						// remaining steps still load.
						logger.error("", e);
					}
				}
			}
		}
	}
}
