package com.calrilor.host.logistic.core.logistic.model;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * simple class to save a single logisticprocess step
 *
 */
public class PlentyLogisticProcessStepModel extends PlentyLogisticBaseModel {
	
	/**
	 * @uml.property  name="id"
	 */
	private Integer id = 0;
	
	/**
	 * @uml.property  name="type"
	 */
	private String type = "";
	
	/**
	 * @uml.property  name="name"
	 */
	private String name = "";
	
	/**
	 * @uml.property  name="position"
	 */
	private Integer position = 0;
	
	/**
	 * @uml.property  name="autoRunNext"
	 */
	private Integer autoRunNext = 0;
	
	/**
	 * @uml.property  name="actionList"
	 */
	private LinkedHashMap<Integer, PlentyLogisticProcessActionModel> actionList = new LinkedHashMap<Integer, PlentyLogisticProcessActionModel>();
	
	/**
	 * @uml.property  name="configuration"
	 */
	private LinkedHashMap<String, Object> configuration;
	
	
	/**
	 * configuration starts null, unlike in the action model, so the JSON map carries a null
	 * configuration until one is set.
	 */
	public PlentyLogisticProcessStepModel () {		
	}


	/**
	 * @return  the id
	 * @uml.property  name="id"
	 */
	public Integer getId() {
		return id;
	}


	/**
	 * @param id  the id to set
	 * @uml.property  name="id"
	 */
	public void setId(Integer id) {
		this.id = id;
	}


	/**
	 * @return  the name
	 * @uml.property  name="name"
	 */
	public String getName() {
		return name;
	}


	/**
	 * @param name  the name to set
	 * @uml.property  name="name"
	 */
	public void setName(String name) {
		this.name = name;
	}


	/**
	 * @return  the position
	 * @uml.property  name="position"
	 */
	public Integer getPosition() {
		return position;
	}


	/**
	 * @param position  the position to set
	 * @uml.property  name="position"
	 */
	public void setPosition(Integer position) {
		this.position = position;
	}


	/**
	 * @return  the autoRunNext
	 * @uml.property  name="autoRunNext"
	 */
	public Integer getAutoRunNext() {
		return autoRunNext;
	}


	/**
	 * @param autoRunNext  the autoRunNext to set
	 * @uml.property  name="autoRunNext"
	 */
	public void setAutoRunNext(Integer autoRunNext) {
		this.autoRunNext = autoRunNext;
	}
	
	/**
	 * adds an action to the map
	 * @param action
	 */
	public void addLogisticProcessAction (PlentyLogisticProcessActionModel action) {
		// Keyed by id. A repeated id replaces the earlier action in its original slot, so one step
		// never holds two actions with the same id.
		this.actionList.put(action.getId(), action);		
	}
	
	/**
	 * @return
	 * @uml.property  name="actionList"
	 */
	public LinkedHashMap<Integer, PlentyLogisticProcessActionModel> getActionList() {
		return actionList;
	}


	/**
	 * @return  the type
	 * @uml.property  name="type"
	 */
	public String getType() {
		return type;
	}


	/**
	 * @param type  the type to set
	 * @uml.property  name="type"
	 */
	public void setType(String type) {
		this.type = type;
	}


	/**
	 * @return  the configuration
	 * @uml.property  name="configuration"
	 */
	public LinkedHashMap<String, Object> getConfiguration() {
		return configuration;
	}


	/**
	 * @param configuration  the configuration to set
	 * @uml.property  name="configuration"
	 */
	public void setConfiguration(LinkedHashMap<String, Object> configuration) {
		this.configuration = configuration;
	}
	
	
	/* (non-Javadoc)
	 * @see PlentyLogisticBaseModel#toHashMapForJson()
	 */
	@Override
	public LinkedHashMap<String, Object> toHashMapForJson() {
		LinkedHashMap<String, Object> currentList = new LinkedHashMap<String, Object>();
		currentList.put("id", this.id);
		currentList.put("type", this.type);
		currentList.put("name", this.name);
		currentList.put("position", this.position);
		currentList.put("auto_run_next", this.autoRunNext);
		// The configuration map is inserted by reference, not copied, so changes to it after this
		// call also reach the returned map.
		currentList.put("configuration", this.configuration);
		
		LinkedList<LinkedHashMap<String, Object>> actionMap = new LinkedList<LinkedHashMap<String, Object>>();
		// Actions appear in insertion order. Each action's position is emitted but not used for
		// ordering, for example ids added as 7 then 3 come out 7, 3.
		for ( Map.Entry<Integer, PlentyLogisticProcessActionModel> action : actionList.entrySet() ) {
			actionMap.add(action.getValue().toHashMapForJson());
		}	
		
		currentList.put("action_list", actionMap);	
		
		return currentList;
		
	}
}
