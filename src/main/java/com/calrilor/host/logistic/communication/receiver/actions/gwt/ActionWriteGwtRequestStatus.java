/*
 * Validates a request-status message from the client. It reports success only when the map
 * contains both "id" and "name" and neither value is null, and it logs an error for each null one.
 */
package com.calrilor.host.logistic.communication.receiver.actions.gwt;

import com.calrilor.core.lib.gwt.actions.GwtAction;
import com.calrilor.core.lib.gwt.response.GwtResponse;

import java.util.LinkedHashMap;

import org.apache.log4j.Logger;

public class ActionWriteGwtRequestStatus implements GwtAction
{

  private static Logger logger = Logger.getLogger("CalriLor");

  public ActionWriteGwtRequestStatus()
  {
  }

  @Override
  public GwtResponse execute(final LinkedHashMap<String, Object> json)
  {
    GwtResponse response = new GwtResponse();

    if (json.containsKey("id") && json.containsKey("name"))
    {

      int requestContainerID = 0;
      boolean responseFail = false;
      String requestName = "";

      if (json.get("id") == null)
      {

        responseFail = true;

        logger.error("communicationid==null");

      }
      else
      {

        // Appending "" turns any value type into text before parsing, so "42" and 42 both give 42.
        // Non-numeric text throws NumberFormatException out of execute.
        requestContainerID = Integer.parseInt(json.get("id") + "");
      }

      if (json.get("name") == null)
      {
        responseFail = true;

        logger.error("communicationname==null");

      }
      else
      {
        requestName = json.get("name") + "";

      }

      if (responseFail)
      {
        response.addSuccess(false);
      }
      else
      {
        response.addSuccess(true);
      }
    }
    else
    {
      // A missing key fails without logging, unlike a present key with a null value.
      response.addSuccess(false);
    }

    return response;
  }
}
