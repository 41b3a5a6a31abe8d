/*
 * Supplies the map and list containers for parsed JSON objects and arrays.
 */
package com.calrilor.core.lib.json.parser;

import java.util.List;
import java.util.Map;

public interface ContainerFactory
{
  public Map createObjectContainer();

  public List creatArrayContainer();
}
