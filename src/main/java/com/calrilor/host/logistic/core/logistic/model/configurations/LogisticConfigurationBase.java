/*
 * Holds configuration as an insertion-ordered map from string keys to any objects, for subclasses
 * to inherit; the getter returns the same map reference that was set, so changes made through it
 * are shared.
 */
package com.calrilor.host.logistic.core.logistic.model.configurations;

import java.util.LinkedHashMap;

public class LogisticConfigurationBase
{

	/**
	 * Null until setConfiguration is called.
	 */
	private LinkedHashMap<String, Object> configuration;

	/**
	 * @return the configuration
	 */
	public LinkedHashMap<String, Object> getConfiguration()
	{
		return configuration;
	}

	/**
	 * @param configuration the configuration to set
	 */
	public void setConfiguration(LinkedHashMap<String, Object> configuration)
	{
		this.configuration = configuration;
	}

}
