/*
 * Supplies one fixed user and password when Java networking asks for proxy authentication.
 */
package com.calrilor.host.client.core.browser;

import java.net.Authenticator;
import java.net.PasswordAuthentication;

import org.apache.log4j.Logger;

public class PlentyAuthenticator extends Authenticator
{
  private static Logger logger = Logger.getLogger("CalriLor");
  private String user;
  private String password;
  
  public PlentyAuthenticator(String user, String password) {
    this.user = user;
    this.password = password;
    
  }
  
  @Override
  protected PasswordAuthentication getPasswordAuthentication() {
    // Server (non-proxy) requests get null, so the stored credentials are sent only to a proxy.
    if (getRequestorType() != Authenticator.RequestorType.PROXY) {
      return null;
    }
    // Logs only the user name; the password is not written to the log.
    logger.info("Request proxy authentication with user '"+user+"'");
    
    // Returns the same credentials for every proxy request. A null password makes toCharArray throw
    // NullPointerException.
    return new PasswordAuthentication(user, password.toCharArray());
  }

}
