/*
 * Holds a composite glyph's name, value, number and a list of CharDelta entries.
 */
package com.brinemex.xtremefontengine;

import java.util.LinkedList;

class CompositeGlyph
{
	public String Name;
	public int ValueOfComposite, Number;
	/**
	 * Starts as an empty list rather than null; getPCC returns this live list, so a caller's edits
	 * change it.
	 */
	public LinkedList<CharDelta> PCC = new LinkedList<CharDelta>();
	
	public void setValueOfComposite(int ValueOfComposite)
	{
		this.ValueOfComposite = ValueOfComposite;
	}
	
	public LinkedList<CharDelta> getPCC()
	{
		return PCC;
	}

	public void setPCC(LinkedList<CharDelta> pCC)
	{
		this.PCC = pCC;
	}

	public int getValueOfComposite()
	{
		return ValueOfComposite;
	}
}
