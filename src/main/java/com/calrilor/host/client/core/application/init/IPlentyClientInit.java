package com.calrilor.host.client.core.application.init;

import com.calrilor.host.client.core.application.base.PlentyClientBase;

/**
 * Interface for initialization tasks of the client
 *
 */
public interface IPlentyClientInit
{
  /**
   * Priority that defines the sort order
   *
   * @return sort order (ascending)
   */
  public int getPriority();

  /**
   * Runs the initialization task
   *
   * @param plentyClientBase Instance of the client to initialize
   */
  public void runInitialization(PlentyClientBase plentyClientBase);
}
