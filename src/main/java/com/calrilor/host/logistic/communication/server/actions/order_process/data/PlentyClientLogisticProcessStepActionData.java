/*
 * Holds one action of a logistic process step: its id, owning step id, position, type string and a
 * free-form configuration map, plus two nested lists. parseData hands every enum key, in
 * declaration order, to the base class parse with the incoming data array and data list. The
 * sub-action list is built from LogisticProcessStepSubAction entries as
 * PlentyClientLogisticProcessStepSubActionData objects. The step action list is built from
 * LogisticProcessStepAction entries as further instances of this same class and stored in
 * errorActionList, so actions can nest. Both nested lists stay null until their first entry
 * parses.
 */
package com.calrilor.host.logistic.communication.server.actions.order_process.data;

import com.calrilor.core.lib.json.PlentyLinkedHashMapHelper;
import com.calrilor.host.logistic.communication.server.actions.PlentyClientDataBase;
import com.calrilor.host.logistic.communication.server.actions.PlentyClientDataBaseInterface;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;

import org.apache.log4j.Logger;

public class PlentyClientLogisticProcessStepActionData extends PlentyClientDataBase
{
	//******************************************************************************************************************
	// ENUM
	//******************************************************************************************************************
	
	public static enum PlentyClientLogisticProcessStepActionDataKeys implements PlentyClientDataBaseInterface
	{
		ID("id", PlentyClientDataType.INTEGER),
		PROCESSSTEPID("processStepId", PlentyClientDataType.INTEGER),
		POSITION("position", PlentyClientDataType.INTEGER),
		/**
		 * The constant is named TYP, but its wire name is type.
		 */
		TYP("type", PlentyClientDataType.STRING),
		/**
		 * The configuration is kept as a raw map; no structure is imposed on it here.
		 */
		CONFIGURATION("configuration", PlentyClientDataType.LINKED_HASH_MAP),
		SUBACTIONLIST("LogisticProcessStepSubActionList", PlentyClientDataType.DATA_LIST_MAP),
		/**
		 * setLogisticProcessStepActionList reads LogisticProcessStepAction entries and stores them
		 * in errorActionList.
		 */
		STEPACTIONLIST("LogisticProcessStepActionList", PlentyClientDataType.DATA_LIST_MAP);;
		
		private String key;
		private PlentyClientDataType keyTyp;
		
		PlentyClientLogisticProcessStepActionDataKeys(String key, PlentyClientDataType keyTyp)
		{
			this.key = key;
			this.keyTyp = keyTyp;
		}

		@Override
		public String getKey()
		{
			return key;
		}

		@Override
		public PlentyClientDataType getTyp()
		{
			return keyTyp;
		}
	}
	
	//******************************************************************************************************************
	// MEMBER
	//******************************************************************************************************************
	
	private static Logger logger = Logger.getLogger("CalriLor");
	
	public int		id										= 0;
	public int 		processStepId							= 0;
	public int 		position								= 0;
	public String 	type									= "";
	
	/**
	 * Starts as an empty map, so getConfiguration returns a map even before any parse.
	 */
	public LinkedHashMap<String, Object> configuration = new LinkedHashMap<String, Object>();
	
	/**
	 * Both lists are null until filled, so callers must check for null rather than for an empty
	 * list.
	 */
	public LinkedList<PlentyClientLogisticProcessStepSubActionData> logisticProcessSubActionList = null;
	public LinkedList<PlentyClientLogisticProcessStepActionData> errorActionList = null;

	//******************************************************************************************************************
	// CONSTRUCTORS
	//******************************************************************************************************************

	public PlentyClientLogisticProcessStepActionData()
	{
		
	}
	
	//******************************************************************************************************************
	// OVERRIDDEN METHODS
	//******************************************************************************************************************
	
	public void parseData(LinkedHashMap<String, Object> dataArray, LinkedHashMap<String, Object> dataList)
	{
		// Each of the seven keys is passed to the base parse in declaration order.
		for(PlentyClientLogisticProcessStepActionDataKeys key : PlentyClientLogisticProcessStepActionDataKeys.values())
		{
			super.parseData(dataArray, dataList, key);
		}
	}
	
	//******************************************************************************************************************
	// PUBLIC METHODS
	//******************************************************************************************************************
	
	public int getId()
	{
		return id;
	}

	public void setId(int id)
	{
		this.id = id;
	}

	public int getProcessStepId()
	{
		return processStepId;
	}

	public void setProcessStepId(int processStepId)
	{
		this.processStepId = processStepId;
	}

	public int getPosition()
	{
		return position;
	}

	public void setPosition(int position)
	{
		this.position = position;
	}

	public String getType()
	{
		return type;
	}

	public void setType(String type)
	{
		this.type = type;
	}
	
	public LinkedList<PlentyClientLogisticProcessStepSubActionData> getLogisticProcessStepSubActionList()
	{
		return logisticProcessSubActionList;
	}

	/**
	 * Expects a map whose _dataList holds a LogisticProcessStepSubAction list; each entry with a
	 * _dataArray becomes one sub-action, appended to any sub-actions already held. A missing
	 * _dataList or a missing list leaves the field unchanged.
	 */
	public void setLogisticProcessStepSubActionList(LinkedHashMap<String, Object> logisticProcessSubActionList)
	{
		if(logisticProcessSubActionList.containsKey("_dataList") == true)
		{
			LinkedHashMap<String, Object> dataList = PlentyLinkedHashMapHelper.getStringObjectHashMapFromObject(logisticProcessSubActionList.get("_dataList"));
			
			@SuppressWarnings("unchecked")
			LinkedList<LinkedHashMap<String, Object>> dataListElements = (LinkedList<LinkedHashMap<String, Object>>) dataList.get("LogisticProcessStepSubAction");
			
			if(dataListElements == null)
			{
				return;
			}
			
			Iterator<LinkedHashMap<String, Object>> iter = dataListElements.iterator();
			
			while(iter.hasNext() == true)
			{
				LinkedHashMap<String, Object> tmp = PlentyLinkedHashMapHelper.getStringObjectHashMapFromObject(iter.next());
				
				if(tmp.containsKey("_dataArray") == true)
				{
					try
					{
						PlentyClientLogisticProcessStepSubActionData dataActionObject = new PlentyClientLogisticProcessStepSubActionData();
						// Sub-actions are parsed from their data array alone; any _dataList on the
						// entry is not read.
						dataActionObject.parseData(PlentyLinkedHashMapHelper.getStringObjectHashMapFromObject(tmp.get("_dataArray")));
						
						if(this.logisticProcessSubActionList == null)
						{
							this.logisticProcessSubActionList = new LinkedList<PlentyClientLogisticProcessStepSubActionData>();
						}
						
						this.logisticProcessSubActionList.add(dataActionObject);
					}
					catch (Exception e)
					{
						// A failing sub-action is logged and dropped, and the loop goes on with
						// the next entry.
						logger.error("", e);
					}
				}
			}
		}
	}

	/**
	 * Returns the actions collected by setLogisticProcessStepActionList, or null if none has been
	 * parsed.
	 */
	public LinkedList<PlentyClientLogisticProcessStepActionData> getErrorActionList()
	{
		return errorActionList;
	}

	/**
	 * Same unpacking as the sub-action setter, but for LogisticProcessStepAction entries. Each
	 * entry is parsed into a new instance of this class from its own _dataArray and _dataList. For
	 * example, a _dataList with three such entries, one of them lacking _dataArray, adds two
	 * actions.
	 */
	public void setLogisticProcessStepActionList(LinkedHashMap<String, Object> errorActionList)
	{
		if(errorActionList.containsKey("_dataList") == true)
		{
			LinkedHashMap<String, Object> dataList = PlentyLinkedHashMapHelper.getStringObjectHashMapFromObject(errorActionList.get("_dataList"));
			
			@SuppressWarnings("unchecked")
			LinkedList<LinkedHashMap<String, Object>> dataListElements = (LinkedList<LinkedHashMap<String, Object>>) dataList.get("LogisticProcessStepAction");
			
			if(dataListElements == null)
			{
				return;
			}
			
			Iterator<LinkedHashMap<String, Object>> iter = dataListElements.iterator();
			
			while(iter.hasNext() == true)
			{
				LinkedHashMap<String, Object> tmp = PlentyLinkedHashMapHelper.getStringObjectHashMapFromObject(iter.next());
				
				if(tmp.containsKey("_dataArray") == true)
				{
					try
					{
						PlentyClientLogisticProcessStepActionData dataActionObject = new PlentyClientLogisticProcessStepActionData();
						dataActionObject.parseData(PlentyLinkedHashMapHelper.getStringObjectHashMapFromObject(tmp.get("_dataArray")),
												   PlentyLinkedHashMapHelper.getStringObjectHashMapFromObject(tmp.get("_dataList")));
						
						// The list is created lazily, only after the first nested action parses
						// without an exception.
						if(this.errorActionList == null)
						{
							this.errorActionList = new LinkedList<PlentyClientLogisticProcessStepActionData>();
						}
						
						this.errorActionList.add(dataActionObject);
					}
					catch (Exception e)
					{
						// A failing nested action is logged and skipped, and the remaining entries
						// are still processed.
						logger.error("", e);
					}
				}
			}
		}
	}

	//******************************************************************************************************************
	// GETTER
	//******************************************************************************************************************
	
	public LinkedHashMap<String, Object> getConfiguration()
	{
		return configuration;
	}
	
	//******************************************************************************************************************
	// SETTER
	//******************************************************************************************************************
	
	public void setConfiguration(LinkedHashMap<String, Object> configuration)
	{
		// Stores the given map reference itself, so later changes the caller makes to that map
		// show up here.
		this.configuration = configuration;
	}
}
