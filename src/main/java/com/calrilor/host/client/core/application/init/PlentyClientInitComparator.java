/*
 * Orders init tasks so the lower getPriority value comes first; Integer.compare cannot overflow
 * the way subtracting two priorities could.
 */
package com.calrilor.host.client.core.application.init;

import java.util.Comparator;

/**
 * Sorts initialization tasks by ascending priority.
 */
public class PlentyClientInitComparator implements Comparator<IPlentyClientInit>
{
  @Override
  public int compare(IPlentyClientInit a, IPlentyClientInit b)
  {
    return Integer.compare(a.getPriority(), b.getPriority());
  }
}
