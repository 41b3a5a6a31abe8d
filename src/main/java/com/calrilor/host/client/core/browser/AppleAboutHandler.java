/*
 * Connects the macOS application menu's About entry to the shared AboutDialog, showing it each
 * time the entry is chosen.
 */
package com.calrilor.host.client.core.browser;

import com.apple.eawt.AppEvent;
import com.apple.eawt.Application;

public class AppleAboutHandler
{
  public static void setMacAboutMenu()
  {
    Application plentyApplication = Application.getApplication();
    plentyApplication.setAboutHandler((AppEvent.AboutEvent aboutEvent) -> AboutDialog.getInstance().setVisible(true));
  }
}
