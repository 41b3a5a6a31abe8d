/*
 * Gives callers a per-object view of stored login settings while keeping all state in the shared
 * LoginConfigAdapter singleton. Every method looks the adapter up afresh and passes its call
 * through unchanged, so two UserLoginData objects always see and change the same data. The class
 * holds no fields of its own apart from the logger.
 */
package com.calrilor.host.client.config;

import com.calrilor.host.client.config.adapter.LoginConfigAdapter;

import java.util.HashMap;

import org.apache.log4j.Logger;

public class UserLoginData
{
  private static Logger logger = Logger.getLogger( "CalriLor" );
  
  /**
   * Only obtains the adapter and discards it, so any effect comes from getInstance itself.
   */
  public UserLoginData()
  {
    @SuppressWarnings( "unused" )
    LoginConfigAdapter loginConfigAdapter = LoginConfigAdapter.getInstance();
  }
  
  public String getLastSelectedUser()
  {
    return LoginConfigAdapter.getInstance().getLastSelectedUser();
  }
  
  public void setLastSelectedUser( String name )
  {
    LoginConfigAdapter.getInstance().setLastSelectedUser( name );
  }
  
  public String getLastSelectedPassword( String systemName, String userName )
  {
    // Looks up the system name, then the user name, in the two-level map. An unknown system makes
    // the first get return null and the second throw NullPointerException, while an unknown user
    // just returns null.
    return LoginConfigAdapter.getInstance().getSystemDataMap().get( systemName ).get( userName );
  }
  
  public String getLastSelectedSystem()
  {
    return LoginConfigAdapter.getInstance().getLastSelectedSystem();
  }
  
  public void setLastSelectedSystem( String systemName )
  {
    LoginConfigAdapter.getInstance().setLastSelectedSystem( systemName );
  }
  
  public String getLastSelectedLanguage()
  {
    return LoginConfigAdapter.getInstance().getLastSelectedLanguage();
  }
  
  public void setLastSelectedLanguage( String language )
  {
    LoginConfigAdapter.getInstance().setLastSelectedLanguage( language );
  }
  
  public boolean isLastSelectedTerraLogin()
  {
    return LoginConfigAdapter.getInstance().isLoginToTerra();
  }
  
  public void setLastSelectedTerraLogin( boolean bFlag )
  {
    LoginConfigAdapter.getInstance().setLoginToTerra( bFlag );
  }
  
  public void addSystemToList( String system )
  {
    LoginConfigAdapter.getInstance().addSystemToList( system );
  }
  
  public void addSystemWithPlentyIdToList( String system, String plentyId )
  {
    LoginConfigAdapter.getInstance().addSystemWithPlentyIdToList( system, plentyId );
  }
  
  public HashMap<String, HashMap<String, String>> getSystemDataMap()
  {
    return LoginConfigAdapter.getInstance().getSystemDataMap();
  }
  
  public void addUserToSystemDataMap( String system, String username, String password )
  {
    LoginConfigAdapter.getInstance().addSystemDataToMap( system, username, password );
  }
  
  public void removeUserFromSystemDataMap( String system, String username, int status )
  {
    LoginConfigAdapter.getInstance().removeUserFromSystemData( system, username, status );
  }
  
  public String getSystemForPlentyId( String id )
  {
    return LoginConfigAdapter.getInstance().getSystemForPlentyId( id );
  }
  
  public void saveConfig()
  {
    LoginConfigAdapter.getInstance().saveConfig();
  }
  
  public void loadConfig()
  {
    // Has the same effect as the constructor: only getInstance is called, so whether any data is
    // read depends on that call.
    @SuppressWarnings( "unused" )
    LoginConfigAdapter loginConfigAdapter = LoginConfigAdapter.getInstance();
  }
}
