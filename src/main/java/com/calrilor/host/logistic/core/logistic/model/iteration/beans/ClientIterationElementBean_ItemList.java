/*
 * Has no fields, and each toLinkedHashMap call builds a new empty map, so a caller may fill the
 * result without affecting later calls.
 */
package com.calrilor.host.logistic.core.logistic.model.iteration.beans;

import java.util.LinkedHashMap;

/**
 * Platzhalter Element, liefert eine leere Map
 */
public class ClientIterationElementBean_ItemList extends ClientIterationElementBean{
	
	@Override
	public LinkedHashMap<String, Object> toLinkedHashMap(){
		return new LinkedHashMap<>();
	}
}
