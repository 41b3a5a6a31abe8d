package com.calrilor.host.client.core.application.base;

import com.calrilor.host.client.core.application.init.IPlentyClientInit;
import com.calrilor.host.client.core.application.init.PlentyClientInitComparator;

import java.util.ArrayList;
import java.util.Collections;

import org.apache.log4j.Logger;

/**
 * Basis Class for the CalriLor client
 * 
 * This class is a Singleton to gather the data of the {@link IPlentyClientInit}
 * instances.
 */
public class PlentyClientBase
{
  /** Logger instance of the class */
  private static Logger logger = Logger.getLogger("CalriLor");

  /** Singleton instance of the class */
  private static PlentyClientBase instance = null;

  /** Enable debugging of the application */
  public final static boolean DEBUG = false;

  /** Enable debugging of the background threads */
  public final static boolean DEBUG_THREADS = false;

  /** Enable debugging of the testing of the client application */
  public final static boolean DEBUG_TESTING = false;

  /**
   * @return {@link #instance}
   */
  public static PlentyClientBase getInstance()
  {
    // Created on the first call; every later call returns the same object.
    if(PlentyClientBase.instance == null)
    {
      PlentyClientBase.instance = new PlentyClientBase();
    }
    return PlentyClientBase.instance;
  }

  /** Private Constructor for Singleton */
  private PlentyClientBase()
  {
    this.initStack = new ArrayList<IPlentyClientInit>();
  }

  /** value for the language DE */
  public static final String LANG_DE = "Deutsch";

  /** value for the language EN */
  public static final String LANG_EN = "English";

  /** is the GWT interface ready for communication */
  private boolean GWT_READY = false;

  /** is Chromium Init finished */
  private boolean CHROMIUM_INIT_READY = false;

  /** Client language */
  private String currentLang = "";

  /** storage for initial code to run */
  private ArrayList<IPlentyClientInit> initStack;

  /** is shell ready? */
  private boolean shellRunning = false;

  /**
   * Runs all registered initialization processes, sorted by priority.
   * 
   * @return true if all processes ran without an exception
   */
  public boolean initApplicationData()
  {
    try
    {
      // An empty stack skips sorting and still counts as success.
      if(!this.initStack.isEmpty())
      {
        // Sorts the stack itself, so the processes run in the order given by
        // PlentyClientInitComparator, which the interface documents as ascending getPriority().
        Collections.sort(this.initStack, new PlentyClientInitComparator());

        // Processes stay in the stack after running, so calling this method again runs all of them
        // again.
        for(IPlentyClientInit initProcess : this.initStack)
        {
          // The first exception ends the loop: later processes never run, and the changes made by
          // earlier ones stay. A process that calls addToStack here changes the list during
          // iteration, so the loop throws.
          initProcess.runInitialization(this);

          PlentyClientBase.logger.info("initialized: " + initProcess.getClass().getName());
        }
      }

      return true;
    }
    catch (Exception e)
    {
      // The caller only sees false; the cause is only in the log.
      PlentyClientBase.logger.error("", e);
    }

    return false;
  }

  /**
   * Add to initialization stack
   * 
   * @param initProcess Process to run on initialization
   */
  public void addToStack(IPlentyClientInit initProcess)
  {
    // Nothing is checked: a duplicate entry runs once per registration. Processes must be added
    // before initApplicationData runs.
    this.initStack.add(initProcess);
  }

  /**
   * @return {@link #currentLang}
   */
  public String getLang()
  {
    return this.currentLang;
  }

  /**
   * @param lang the lang to set
   */
  public void setLang(String lang)
  {
    this.currentLang = lang;
  }

  /**
   * @return {@link #shellRunning}
   */
  public boolean isShellRunning()
  {
    return this.shellRunning;
  }

  /**
   * @param shellRunning {@link #shellRunning}
   */
  public void setShellRunning(boolean shellRunning)
  {
    this.shellRunning = shellRunning;
  }

  /**
   * If this returns false the GWT interface is not ready and no communication is possible.
   *
   * @return {@link #GWT_READY}
   */
  public boolean isGwtReady()
  {
    return this.GWT_READY;
  }

  /**
   * Announces whether the GWT interface is ready for use
   *
   * @param gwtReady Should the PlentyClient assume that the GWT interface is ready for use?
   */
  public void setGwtReady(boolean gwtReady)
  {
    this.GWT_READY = gwtReady;
  }

  /**
   * @return is Chromium already done
   */
  public boolean isChromiumIniDone()
  {
    return this.CHROMIUM_INIT_READY;
  }

  /**
   * @param chromiumIniDone {@link #CHROMIUM_INIT_READY}
   */
  public void setChromiumIniDone(boolean chromiumIniDone)
  {
    this.CHROMIUM_INIT_READY = chromiumIniDone;
  }

}
