/*
 * Abstract base whose subclasses each turn their own data into an ordered, string-keyed map.
 */
package com.calrilor.host.logistic.core.logistic.model.iteration.beans;

import java.util.LinkedHashMap;

public abstract class ClientIterationElementBean
{
	public abstract LinkedHashMap<String, Object> toLinkedHashMap();
}
