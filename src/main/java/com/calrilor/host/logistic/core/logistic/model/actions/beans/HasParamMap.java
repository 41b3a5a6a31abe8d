package com.calrilor.host.logistic.core.logistic.model.actions.beans;

import java.util.LinkedHashMap;

/**
 * An interface for objects that need to be presented as a parameter map.
 *
 */
public interface HasParamMap
{
  /**
   * A LinkedHashMap keeps the parameters in the order they were put in.
   */
  public LinkedHashMap<String, Object> toLinkedHashMap();
}
