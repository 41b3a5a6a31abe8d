/*
 * Keeps the browser window's position, size and fullscreen flag, and saves or restores them
 * through the Config helper as a key-value map in browser.conf under the config directory.
 * getCurrentData and setCurrentData share the five keys location_x, location_y, size_x, size_y and
 * fullscreen, so saveConfig writes the same keys that loadConfig reads back. The fields start at
 * position 0,0, size 800 by 600 and not fullscreen, until a load or a setter changes them.
 */
package com.calrilor.host.client.config.adapter;

import com.calrilor.core.system.SystemProperties;
import com.calrilor.printer.lib.config.AbstractConfigData;
import com.calrilor.host.client.lib.io.Config;

import java.io.File;
import java.util.HashMap;

import org.apache.log4j.Logger;

public class BrowserConfigAdapter extends AbstractConfigData
{
  private static Logger                logger = Logger.getLogger("CalriLor");
  
  private final static String          CONFIG_DIR = SystemProperties.getInstance().getConfigDir();
  private static String                browserConfigFileName = "browser.conf";
  /**
   * The config directory already ends in a separator on every recognised OS, so the file name is
   * appended directly.
   */
  private static String                browserConfigPath = CONFIG_DIR + browserConfigFileName;
  private static String                browserConfigFileName1 = "browser1.conf";
  private static String                browserConfigPath1 = CONFIG_DIR + browserConfigFileName1;

  // Window properties
  private int                         location_x = 0;
  private int                         location_y = 0;
  private int                         size_x = 800;
  private int                         size_y = 600;
  private Boolean                     fullscreen = false;
  
  @Override
  public boolean saveConfig()
  {
    return Config.saveConfig( getCurrentData(), this.browserConfigPath );
  }
  
  @Override
  public void loadConfig()
  {
    HashMap<String, Object> loadedData = null;
    
    try
    {
      // A missing file leaves all fields at their current values, and so does a file lacking
      // either location key.
      if ( (new File( browserConfigPath )).exists() )
      {
        loadedData = Config.loadConfig( browserConfigPath );
      }

      if ( null != loadedData )
      {
        if ( loadedData.containsKey( "location_x" ) && loadedData.containsKey( "location_y" ) )
        {
          loadedData.put( "location_x", loadedData.get( "location_x" ) );
          loadedData.put( "location_y", loadedData.get( "location_y" ) );
          
          if ( SystemProperties.getInstance().isOsWindows() )
          {
           // keep the stored window size on Windows
           loadedData.put( "size_x", loadedData.get( "size_x" ) );
           loadedData.put( "size_y", loadedData.get( "size_y" ) );
          }

          // Any exception here, including a failed cast in setCurrentData, is caught below and
          // only logged.
          setCurrentData( loadedData );
        }
      }
    }
    catch ( Exception e )
    {
      this.logger.error( "Error loadConfig: " + e.toString() );
    }
  }
  
  @Override
  protected HashMap<String, Object> getCurrentData()
  {
    HashMap<String, Object> dataList = new HashMap<String, Object>();
    
    dataList.put( "location_x", location_x );
    dataList.put( "location_y", location_y );
    
    dataList.put( "size_x", size_x );
    dataList.put( "size_y", size_y );
    
    dataList.put( "fullscreen", fullscreen );
    
    this.logger.info( "getCurrentData: location_x: " + location_x );
    this.logger.info( "getCurrentData: location_y: " + location_y );
    this.logger.info( "getCurrentData: size_x: " + size_x );
    this.logger.info( "getCurrentData: size_y: " + size_y );
    this.logger.info( "getCurrentData: fullscreen: " + fullscreen );
    
    return dataList;
  }
  
  @Override
  protected void setCurrentData( HashMap<String, Object> contentData )
  {
    if ( contentData != null )
    {
      // Missing keys or values of other types fail here: a null unboxed to int throws
      // NullPointerException and a non-Integer throws ClassCastException, leaving earlier fields
      // already updated. For example, a file without size_x updates the location but keeps the old
      // size and fullscreen.
      location_x = (Integer)contentData.get( "location_x" );
      location_y = (Integer)contentData.get( "location_y" );
      
      size_x = (Integer)contentData.get( "size_x" );
      size_y = (Integer)contentData.get( "size_y" );
      
      // A missing fullscreen entry sets the flag to null instead of failing, and isFullscreen then
      // returns null.
      fullscreen = (Boolean)contentData.get( "fullscreen" );
      
      this.logger.info( "setCurrentData: location_x: " + location_x );
      this.logger.info( "setCurrentData: location_y: " + location_y );
      this.logger.info( "setCurrentData: size_x: " + size_x );
      this.logger.info( "setCurrentData: size_y: " + size_y );
      this.logger.info( "setCurrentData: fullscreen: " + fullscreen );
    }
  }
  

  public void setLocation( int x, int y )
  {
    this.location_x  = x;
    this.location_y  = y;
  }
  
  public void setSize( int x, int y )
  {
    this.size_x  = x;
    this.size_y  = y;
  }
  
  public void setFullscreen( Boolean fullscreen )
  {
    this.fullscreen = fullscreen;
  }
  
  public int getLocationX()
  {
    return location_x;
  }
  
  public int getLocationY()
  {
    return location_y;
  }
  
  public int getSizeX()
  {
    return size_x;
  }
  
  public int getSizeY()
  {
    return size_y;
  }
  
  public Boolean isFullscreen()
  {
    return fullscreen;
  }
}
