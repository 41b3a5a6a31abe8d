/*
 * Walks elements from a main iterator one at a time and can hand off to a nested sub-iterator.
 * While a sub-iterator is set, loadNext takes elements from it. Once it yields null, the
 * sub-iterator is dropped and current falls back to lastCurrent, the element that was current when
 * setSubIterator was called. So setSubIterator should follow the loadNext that loaded the parent.
 */
package com.calrilor.host.logistic.core.logistic.model.iteration;

import java.util.Iterator;

import org.apache.log4j.Logger;

public class ClientIterator
{
  private static Logger logger = Logger.getLogger("CalriLor");
  private Iterator<ClientIterationElement> mainElementIterator;
  private ClientIterationElement current;
  private ClientIterationElement lastCurrent;

  private ClientIterator subIterator;


  public ClientIterator(Iterator<ClientIterationElement> mainElementIterator)
  {
    this.mainElementIterator = mainElementIterator;
  }


  public void setSubIterator(ClientIterator subIterator)
  {
    this.subIterator = subIterator;
    this.lastCurrent = current;
  }


  public Boolean isSubIteratorRunning()
  {
    if (this.subIterator != null)
    {
      return true;
    }
    return false;
  }


  public ClientIterationElement getCurrent()
  {
    return current;
  }


  public void removeCurrent()
  {
    try
    {
      // Removal recurses to the innermost iterator. An IllegalStateException from remove without a
      // prior next is caught and only logged.
      if (this.subIterator != null)
      {
        this.subIterator.removeCurrent();
      }
      else
      {
        this.mainElementIterator.remove();
      }
    }
    catch(Exception e)
    {
      logger.error(e);
    }
  }


  public void resetCurrent()
  {
    // Only clears current. The main iterator's position is kept, so the next loadNext continues
    // after this element.
    this.current = null;
  }


  public ClientIterator loadNext()
  {
    if (this.subIterator != null)
    {
      this.current = this.subIterator.loadNext().getCurrent();

      if(this.current == null)
      {
        this.subIterator = null;
        this.current = this.lastCurrent;
      }
    }
    else
    {
      if (this.mainElementIterator.hasNext())
      {
        this.current = mainElementIterator.next();
      }
      else
      {
        this.current = null;
      }
    }
    return this;
  }


  public ClientIterator getSubIterator()
  {
    return subIterator;
  }


  public ClientIterationElement getLastCurrent()
  {
    return lastCurrent;
  }


  public void setLastCurrent(ClientIterationElement lastCurrent)
  {
    this.lastCurrent = lastCurrent;
  }

}
