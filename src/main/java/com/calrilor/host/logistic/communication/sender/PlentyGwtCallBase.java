/*
 * Contract for objects that supply the parameter map of a client UI call.
 */
package com.calrilor.host.logistic.communication.sender;

import java.util.LinkedHashMap;

public interface PlentyGwtCallBase
{
  public LinkedHashMap<String, Object> getParams();
}
