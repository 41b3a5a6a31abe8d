package com.brinemex.xtremefontengine;

/**
 * A list of values that can be referenced by instructions. Contains a set of
 * n font unit values that may be referenced by instructions.
 * 
 */
final class ControlValueTable {
	short[] controlValues; // Control Values.
	
	public short[] getControlValues() {
		return controlValues;
	}
	
	public void setControlValues(short[] controlValues) {
		this.controlValues = controlValues;
	}
}
