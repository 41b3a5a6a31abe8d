/*
 * A container factory that gives insertion-ordered maps for JSON objects and linked lists for
 * arrays, so entries keep the order they were added in.
 */
package com.calrilor.core.lib.json.parser;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class ListContainer<K, V> implements ContainerFactory
{
  @Override
  public Map<K, V> createObjectContainer()
  {
    return new LinkedHashMap<K, V>();
  }

  @Override
  public List<V> creatArrayContainer()
  {
    return new LinkedList<V>();
  }
}
