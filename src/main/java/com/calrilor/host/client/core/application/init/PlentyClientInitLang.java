package com.calrilor.host.client.core.application.init;

import com.calrilor.host.client.core.application.base.PlentyClientBase;

/**
 * init class that sets the client language to German in {@link PlentyClientBase}
 *
 */
public class PlentyClientInitLang implements IPlentyClientInit
{
  @Override
  public int getPriority()
  {
    // Lower values run earlier under the ascending sort.
    return 8;
  }

  @Override
  public void runInitialization(PlentyClientBase plentyClientBase)
  {
    plentyClientBase.setLang(PlentyClientBase.LANG_DE);
  }

}
