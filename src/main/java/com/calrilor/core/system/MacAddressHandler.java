/*
 * Supplies two machine-bound identifiers: a user id read once at class load and a MAC address
 * looked up on each call. The user id is the first line of a userid file in the config directory,
 * and it stays an empty string when that file is missing, empty or unreadable. The MAC lookup
 * picks the network interface differently on Windows and on other systems, and lookup failures
 * yield an empty string instead of an exception.
 */
package com.calrilor.core.system;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Enumeration;

import org.apache.log4j.Logger;

public class MacAddressHandler
{
  private static Logger logger = Logger.getLogger( "CalriLor" );
  
  private static String userIdFilePath = SystemProperties.getInstance().getConfigDir() + SystemProperties.getInstance().getFileSeparator() + "userid";
  
  private static String userId = "";
  
  /**
   * Runs once, when the class loads, so later edits to the file are not seen by getUserId in the
   * same run.
   */
  static
  {
    File userIdFile = new File( userIdFilePath );
    
    if( userIdFile.exists() )
    {
      try( BufferedReader bufferedReader = new BufferedReader( new InputStreamReader( new FileInputStream( userIdFile ) ) ) )
      {
        String userIdString = bufferedReader.readLine();
        
        if( userIdString != null )
        {
          userId = userIdString;
        }
      }
      catch( FileNotFoundException e )
      {
        logger.error( "", e );
      }
      catch( IOException e )
      {
        logger.error( "" );
      }
    }
  }
  
  public static String getMacAddress()
  {
    try
    {
      NetworkInterface network = null;
      
      if( !SystemProperties.getInstance().isOsWindows() )
      {
        Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
        // Stops at the first interface that has a hardware address; if none has one, network is
        // left at the last interface, mac ends up null and the result is empty.
        while( interfaces.hasMoreElements() )
        {
          network = interfaces.nextElement();
          if( network.getHardwareAddress() != null )
          {
            break;
          }
        }
      }
      else
      {
        InetAddress ip = InetAddress.getLocalHost();
        network = NetworkInterface.getByInetAddress( ip );
      }
      
      byte[] mac = null;
      if( network != null )
      {
        mac = network.getHardwareAddress();
      }
      
      StringBuilder sb = new StringBuilder();
      
      if( mac == null )
      {
        logger.debug( "mac adress is null!, networkName: " + ( network != null ? network.getName() : null ) );
      }
      else
      {
        // Each byte becomes two uppercase hex digits, with colons between them, so bytes 0, 26 and
        // -1 give "00:1A:FF"; a negative byte is printed as its unsigned value.
        for( int i = 0; i < mac.length; i++ )
        {
          sb.append( String.format( "%02X%s", mac[i], (i < mac.length - 1) ? ":" : "" ) );
        }
      }
      return sb.toString();
    }
    catch( UnknownHostException e )
    {
      logger.error( "unkown host" );
    }
    catch( SocketException e )
    {
      logger.error( "socket exception" );
    }
    
    return "";
  }
  
  public static String getUserId()
  {
    return userId;
  }
}
