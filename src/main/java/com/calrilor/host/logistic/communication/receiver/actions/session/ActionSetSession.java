/*
 * Receives the browser's session values (user id, session cookie, admin session cookie and CSRF
 * token). When the required ones are present, it passes all four to the DocumentDownloadManager
 * singleton. Every value is checked before deciding, so each missing one is logged within the same
 * request. The response carries only the success flag.
 */
package com.calrilor.host.logistic.communication.receiver.actions.session;

import com.calrilor.core.lib.gwt.actions.GwtAction;
import com.calrilor.core.lib.gwt.response.GwtResponse;
import com.calrilor.core.lib.json.PlentyLinkedHashMapHelper;
import com.calrilor.host.logistic.core.logistic.model.documentdownload.DocumentDownloadManager;

import java.util.LinkedHashMap;

import org.apache.log4j.Logger;

public class ActionSetSession implements GwtAction
{

  private static Logger logger = Logger.getLogger("CalriLor");

  /**
   * Request map keys for the four session values read by execute.
   */
  public enum ActionSetSessionAttributes
  {
    USER_ID("userId"), PLENTY_SID_COOKIE("plentySidCookie"), PLENTY_ADMIN_SID_COOKIE(
      "plentyAdminSidCookie"), CSRF_TOKEN("csrfToken");

    private String attribute;

    private ActionSetSessionAttributes(String attribute)
    {
      this.attribute = attribute;
    }

    public String getAttribute()
    {
      return attribute;
    }
  }

  @Override
  public GwtResponse execute(LinkedHashMap<String, Object> json)
  {
    GwtResponse response = new GwtResponse();

    String plentySidCookie =
      PlentyLinkedHashMapHelper.parseToString(json.get(ActionSetSessionAttributes.PLENTY_SID_COOKIE.getAttribute()));
    String plentyAdminSidCookie =
      PlentyLinkedHashMapHelper.parseToString(json.get(ActionSetSessionAttributes.PLENTY_ADMIN_SID_COOKIE.getAttribute()));

    String userId =
      PlentyLinkedHashMapHelper.parseToString(json.get(ActionSetSessionAttributes.USER_ID.getAttribute()));
    String csrfToken =
      PlentyLinkedHashMapHelper.parseToString(json.get(ActionSetSessionAttributes.CSRF_TOKEN.getAttribute()));

    boolean success = true;
    // An empty admin session cookie is only logged. It does not fail the request, and it is still
    // passed on.
    if ("".equals(plentyAdminSidCookie)) logger.error("Missing plentyAdminSid ");
    if ("".equals(plentySidCookie))
    {
      logger.error("Missing plentySid ");
      success = false;
    }
    if ("".equals(userId))
    {
      logger.error("Missing userID");
      success = false;
    }
    if ("".equals(csrfToken))
    {
      logger.error("Missing token");
      success = false;
    }

    // setSession is called only when the user id, the session cookie and the token are all
    // non-empty.
    if (success) DocumentDownloadManager.getInstance().setSession(plentySidCookie, plentyAdminSidCookie,
      userId, csrfToken);

    response.addSuccess(success);

    return response;
  }
}
