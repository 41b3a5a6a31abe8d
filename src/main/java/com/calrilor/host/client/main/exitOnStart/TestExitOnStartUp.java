/*
 * Opens the startup error window with an exception from parsing a non-numeric string.
 */
package com.calrilor.host.client.main.exitOnStart;

public class TestExitOnStartUp
{
	public static void main(String[] args)
	{	
		try
		{
			Integer.parseInt("!%§&%/$%&§!%$!");
		}
		catch(Exception e)
		{
			new PlentyExitOnStartup(e, "Test");
		}
	}
}
