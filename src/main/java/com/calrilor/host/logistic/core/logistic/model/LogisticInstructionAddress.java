package com.calrilor.host.logistic.core.logistic.model;

/**
 * Points at a step, at an action within it, or at a subaction within that action. targetType says
 * which level is meant.
 */
public class LogisticInstructionAddress {
	
	public enum TargetType {
		 STEP,
		 ACTION,
		 SUBACTION
	 }
	
	/**
	 * @uml.property  name="stepIndex"
	 */
	private int stepIndex = 0;
	
	/**
	 * @uml.property  name="actionPos"
	 */
	private int actionPos = 0;
	
	/**
	 * @uml.property  name="subactionPos"
	 */
	private int subactionPos = 0;
	
	/**
	 * @uml.property  name="targetType"
	 * @uml.associationEnd  
	 */
	private TargetType targetType = null;
	
	/**
	 * @uml.property  name="target"
	 * @uml.associationEnd  
	 */
	private PlentyLogisticBaseModel target;
	
	/**
	 * Until an init method or setTargetType runs, targetType is null and all positions are 0.
	 */
	public LogisticInstructionAddress () {
		
	}
	
	/**
	 * Initialize the address to a specific step
	 */
	public void initStepAddr (int stepIndex) {
		this.stepIndex = stepIndex;
		// The lower positions are reset to 0 so values from a previous address do not carry over.
		this.actionPos = 0;
		this.subactionPos = 0;
		this.targetType = TargetType.STEP;
	}
	
	/**
	 * Initialize the address to a specific action
	 */
	public void initActionAddr (int stepIndex, int actionPos) {
		this.stepIndex = stepIndex;
		this.actionPos = actionPos;
		this.subactionPos = 0;
		this.targetType = TargetType.ACTION;
	}
	
	/**
	 * Initialize the address to a specific subaction
	 */
	public void initSubactionAddr (int stepIndex, int actionPos, int subactionPos) {
		this.stepIndex = stepIndex;
		this.actionPos = actionPos;
		this.subactionPos = subactionPos;
		this.targetType = TargetType.SUBACTION;
	}

	/**
	 * @return
	 * @uml.property  name="stepIndex"
	 */
	public int getStepIndex() {
		return stepIndex;
	}

	/**
	 * @return
	 * @uml.property  name="actionPos"
	 */
	public int getActionPos() {
		return actionPos;
	}
	
	/**
	 * @return
	 * @uml.property  name="subactionPos"
	 */
	public int getSubactionPos() {
		return subactionPos;
	}

	/**
	 * @return
	 * @uml.property  name="targetType"
	 */
	public TargetType getTargetType() {
		return targetType;
	}
	
	/**
	 * @param stepIndex
	 * @uml.property  name="stepIndex"
	 */
	public void setStepIndex (int stepIndex) {
		// Setters change one field only and leave targetType untouched. The init methods set
		// positions and type together.
		this.stepIndex = stepIndex;
	}
	
	/**
	 * @param actionPos
	 * @uml.property  name="actionPos"
	 */
	public void setActionPos (int actionPos) {
		this.actionPos = actionPos;
	}
	
	/**
	 * @param subactionPos
	 * @uml.property  name="subactionPos"
	 */
	public void setSubactionPos (int subactionPos) {
		this.subactionPos = subactionPos;
	}
	
	/**
	 * @param target  the target type to set
	 * @uml.property  name="targetType"
	 */
	public void setTargetType (TargetType target) {
		this.targetType = target;
	}
	
	/**
	 * @param target  the target to set
	 * @uml.property  name="target"
	 */
	public void setTarget(PlentyLogisticBaseModel target) {
		// The target object is kept apart from the indices, and nothing here checks that the two
		// agree.
		this.target = target;
	}

	/**
	 * @return  the target
	 * @uml.property  name="target"
	 */
	public PlentyLogisticBaseModel getTarget() {
		return target;
	}
}
