package com.calrilor.host.logistic.core.logistic.callbacks;

/**
 * Events dispatched through the controller to the listeners registered for each constant.
 */
public enum PlentyClientEvents {
	// events for the step loop mechanism
	LOOP_NEXT,
	LOOP_NEXT_ORDER,
	LOOP_NEXT_ORDER_ROW,
	LOOP_END,
	
	// events for the step execution
	EXECUTE_STEP, 
	EXECUTE_PROCESS_FINISHED,
	
	// events for the filtering mechanism
	FILTER_ACTIVE,
	FILTER_INACTIVE,
	
	// events for the picklist event
	ORDER_STACK_UPDATED_BY_OPEN_PICKLIST,
	
	// events for the registers items show
	REGISTER_ITEMS_SHOW_DETAILS_BEFORE,
	REGISTER_ITEMS_SHOW_DETAILS_AFTER,
	REGISTER_ITEMS_SHOW_OVERVIEW_BEFORE,
	REGISTER_ITEMS_SHOW_OVERVIEW_AFTER,
	
	// events for registered item
	REGISTERED_ITEM,
	REGISTERED_ITEM_BOX_COMPLETE,
	REGISTERED_ITEM_ALL_BOXES_COMPLETE,
	
	// events for picklist
	PICKLIST_CLOSE_BEFORE,
	PICKLIST_DELETE_BEFORE;
	
	/**
	 * @uml.property  name="key"
	 */
	private String key;
	
	private PlentyClientEvents () {
		// The key always equals the constant's name, so renaming a constant also changes its key.
		this.key = this.name();
	}
	
	public String getKey () {
		return this.key;
	}
}
