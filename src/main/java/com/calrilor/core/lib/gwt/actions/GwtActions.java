package com.calrilor.core.lib.gwt.actions;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * A list class for all Actions which handle GWT requests.
 */
public final class GwtActions
{
	private static Logger logger = Logger.getLogger("CalriLor");
	private static GwtActions INSTANCE;
	private HashMap<String, GwtAction> actionList = new HashMap<String, GwtAction>();

	private GwtActions()
	{
	}

	public static final GwtActions getInstance()
	{
		// Created on the first call.
		if (INSTANCE == null)
			INSTANCE = new GwtActions();
		return INSTANCE;
	}

	public GwtAction getActionByName(String actionName)
	{
		// Linear scan by equals. A name that was never registered, or null, returns null.
		for (Map.Entry<String, GwtAction> actionEntry : this.actionList.entrySet())
		{
			if (actionEntry.getKey().equals(actionName))
			{
				return actionEntry.getValue();
			}
		}
		return null;
	}

	/**
	 * Checks if a given action identifier (or action name) has already been
	 * registered.
	 * 
	 * @param actionName
	 */
	public boolean contains(String actionName)
	{
		if (this.actionList.containsKey(actionName))
		{
			return true;
		}
		return false;
	}

	/**
	 * Give a new action an identifier and links to the action a @GwtAction
	 * object. The @GwtAction must contain a standard method for handling the
	 * incoming data.
	 * 
	 * @param identifier
	 * @param action
	 */
	public void add(String identifier, GwtAction action)
	{

		// The first registration wins: a duplicate is only logged, never replaces the existing
		// action, and throws nothing.
		if (this.actionList.containsKey(identifier))
		{
			logger.error("Duplicate action identifier is not allowed");
		}
		else
		{
			this.actionList.put(identifier, action);
		}
	}

	@Override
	public String toString()
	{
		return this.actionList.toString();
	}
}
