package com.calrilor.host.logistic.core.logistic.model;

import java.util.LinkedHashMap;

/**
 * Simple class to save a single logisticprocess subaction
 *
 */
public class PlentyLogisticProcessSubActionModel extends PlentyLogisticBaseModel {
	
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
	private LinkedHashMap<String, Object> configuration = null;
	
	
	/**
	 * configuration starts null and is never written to the JSON map.
	 */
	public PlentyLogisticProcessSubActionModel () {}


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
		currentList.put("position", this.position);
		// is_error and error_message come from the base model, matching the keys the action model
		// writes.
		currentList.put("is_error", this.getIsErrorFound());
		currentList.put("error_message", this.getErrorMessage());
				
		return currentList;
		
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
