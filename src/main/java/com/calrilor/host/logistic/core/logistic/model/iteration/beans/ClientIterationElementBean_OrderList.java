/*
 * Stateless element whose toLinkedHashMap yields a fresh empty map on each call, so entries a
 * caller adds never carry over to later calls.
 */
package com.calrilor.host.logistic.core.logistic.model.iteration.beans;

import java.util.LinkedHashMap;

/**
 * Platzhalter Element, liefert eine leere Map
 */
public class ClientIterationElementBean_OrderList extends ClientIterationElementBean{
	
	@Override
	public LinkedHashMap<String, Object> toLinkedHashMap(){
		return new LinkedHashMap<String, Object>();
	}
}
