/*
 * Holds one int array of instructions, shared by reference through the getter.
 */
package com.brinemex.xtremefontengine;

final class GlyphInstructions
{
	int[] instructions;

	public int[] getInstructions()
	{
		return instructions;
	}

	public void setInstructions(int[] instructions)
	{
		this.instructions = instructions;
	}
}
