package com.calrilor.host.logistic.core.logistic.model;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * simple class to save a single logisticprocess action
 *
 */
public class PlentyLogisticProcessActionModel extends PlentyLogisticBaseModel {
	
	/**
	 * @uml.property  name="id"
	 */
	private Integer id = 0;
	
	/**
	 * @uml.property  name="type"
	 */
	private String type = "";
	
	/**
	 * @uml.property  name="position"
	 */
	private Integer position = 0;
	
	/**
	 * @uml.property  name="configuration"
	 */
	private LinkedHashMap<String, Object> configuration = new LinkedHashMap<String, Object>();
	
	/**
	 * @uml.property  name="subActionList"
	 */
	private LinkedHashMap<Integer, PlentyLogisticProcessSubActionModel> subActionList = new LinkedHashMap<Integer, PlentyLogisticProcessSubActionModel>();
	
	/**
	 * @uml.property  name="errorHandlingList"
	 */
	private LinkedHashMap<Integer, PlentyLogisticProcessActionModel> errorHandlingList = new LinkedHashMap<Integer, PlentyLogisticProcessActionModel>();
	
	
	public PlentyLogisticProcessActionModel () {}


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
	 * adds a subaction to the map
	 * @param subAction
	 */
	public void addSubAction (PlentyLogisticProcessSubActionModel subAction) {
		// Keyed by id. A subaction whose id is already present replaces the earlier one but keeps
		// its original place in iteration order. A null subAction throws NullPointerException.
		this.subActionList.put(subAction.getId(), subAction);
	}
	
	/**
	 * @return
	 * @uml.property  name="subActionList"
	 */
	public LinkedHashMap<Integer, PlentyLogisticProcessSubActionModel> getSubActionList() {
		return subActionList;
	}
	
	/**
	 * @return
	 * @uml.property  name="errorHandlingList"
	 */
	public LinkedHashMap<Integer, PlentyLogisticProcessActionModel> getErrorHandlingList() {
		return this.errorHandlingList;
	}
	
	/**
	 * adds a errorhandling to the map
	 * @param errorHandling
	 */
	public void addErrorHandling (PlentyLogisticProcessActionModel errorHandling) {
		// Same keying as for subactions, so a duplicate id overwrites the earlier entry.
		this.errorHandlingList.put(errorHandling.getId(), errorHandling);
	}
	
	
	/* (non-Javadoc)
	 * @see PlentyLogisticBaseModel#toHashMapForJson()
	 */
	@Override
	public LinkedHashMap<String, Object> toHashMapForJson() {
		// These key names form the JSON layout. Configuration and error handling entries are not
		// written here, unlike the step model, which includes its configuration.
		LinkedHashMap<String, Object> currentList = new LinkedHashMap<String, Object>();
		currentList.put("id", this.id);
		currentList.put("type", this.type);
		currentList.put("position", this.position);
		currentList.put("is_error", this.getIsErrorFound());
		currentList.put("error_message", this.getErrorMessage());
		
		LinkedList<LinkedHashMap<String, Object>> subActionMap = new LinkedList<LinkedHashMap<String, Object>>();
		// Subactions are emitted in insertion order, not sorted by position.
		for ( Map.Entry<Integer, PlentyLogisticProcessSubActionModel> subAction : this.subActionList.entrySet() ) {
			subActionMap.add(subAction.getValue().toHashMapForJson());
		}
		
		currentList.put("sub_action_list", subActionMap);
				
		return currentList;
		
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
		// The given map itself is stored, so later changes by the caller show up here.
		this.configuration = configuration;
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
}
