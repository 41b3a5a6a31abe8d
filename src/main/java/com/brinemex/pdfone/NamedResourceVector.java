package com.brinemex.pdfone;

import java.util.Vector;

/** A list of named objects <BR> */
class NamedResourceVector extends Vector {
	
	/**
	 * Serial version 
	 */
	private static final long serialVersionUID = 1L;

	/** Object's String representation <BR> */
	public String toString(){
		return name;
	}

	/** Creates a list with the given owner object and children <BR>
	 * @param owner specifies the owner object of the list <BR> */
	NamedResourceVector (BookmarkNode owner, Vector children) {
		this.owner = owner;
		name = owner.title;
		this.children = children; 
	}
	
	/** Owner object <BR> */
	BookmarkNode owner;
	
	/** Children vector <BR> */
	Vector children = null;

	/** Sub list's title <BR> */
	String name;

	int flags = 0;
	
	int selectedIndex = 0;

} // end class
