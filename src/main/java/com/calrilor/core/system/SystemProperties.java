/*
 * Collects JVM system properties and derives the application's per-OS directories once, in a
 * single lazily created instance. The constructor first classifies the OS, then copies the
 * properties, then sets the application path, and finally builds and creates the config and logs
 * directories. Each later step reads the OS type and properties set earlier, so that order must be
 * kept. Callers reach everything through getInstance, and the cache and temp paths are only
 * composed, never created.
 */
package com.calrilor.core.system;

import java.io.File;

public class SystemProperties
{
  /**
   * Each per-OS directory is appended directly to user.home, so each one begins and ends with a
   * separator.
   */
  private final String MACOS_CONFIG_DIR = "/Library/Application Support/calrilor/calrilor/";
  private final String WIN_CONFIG_DIR = "\\plentymarkets\\plentymarkets\\";
  private final String LINUX_CONFIG_DIR = "/calrilor/calrilor/";
  
  /**
   * The values of osType.
   */
  public static final int OS_WINDOWS = 1;
  public static final int OS_MAC = 2;
  public static final int OS_LINUX = 3;
  
  /**
   * Created on the first getInstance call and reused after that.
   */
  private static SystemProperties instance = null;
  
  private String userHome = "";         // user.home
  private String pathSeparator = "";    // path.separator
  private String javaVersion = "";      // java.version
  private int osType = 0;               // 1 windows, 2 mac, 3 linux, 0 undefined
  private String osVersion = "";        // os.version
  private String userTimezone = "";     // user.timezone
  private String userName = "";         // user.name
  private String userLanguage = "";     // user.language
  private String userCountry = "";
  private String fileSeparator = "";    // file.separator
  private String applicationDir = "";
  private String pluginDir = "";
  private String configDir = "";
  private String logDir = "";
  
  private SystemProperties()
  {
    // Windows is tested first, then Linux, then Mac, by substring of the lower-cased name, so "Mac
    // OS X" matches "mac". A name matching none leaves osType at 0, and no config directory is
    // chosen, so configDir stays empty.
    String os = System.getProperty( "os.name" ).toLowerCase();
    if( os.indexOf( "windows" ) > -1 )
    {
      osType = OS_WINDOWS;
    }
    else if( os.indexOf( "linux" ) > -1 )
    {
      osType = OS_LINUX;
    }
    else if( os.indexOf( "mac" ) > -1 )
    {
      osType = OS_MAC;
    }
    
    // Init
    userHome = System.getProperty( "user.home" );
    pathSeparator = System.getProperty( "path.separator" );
    osVersion = System.getProperty( "os.version" );
    userTimezone = System.getProperty( "user.timezone" );
    userName = System.getProperty( "user.name" );
    userLanguage = System.getProperty( "user.language" );
    fileSeparator = System.getProperty( "file.separator" );
    javaVersion = System.getProperty( "java.version" );
    userCountry = System.getProperty( "user.country" );
    
    // Applications path inkl. Plugins
    initApplicationPath();
    
    // Config directory
    initConfigDirectory();
  }
  
  private void initApplicationPath()
  {
    try
    {
      // On Linux the application directory is fixed and pluginDir stays empty; elsewhere both are
      // the current working directory plus a trailing separator.
      if( isOsLinux() )
      {
        applicationDir = "/usr/bin/calrilor/";
      }
      else
      {
        // Applicationdir
        applicationDir = new File( "" ).getAbsolutePath() + fileSeparator;
        
        // Plugindir
        pluginDir = applicationDir;
      }
    }
    catch( Exception ex )
    {
      
    }
  }
  
  public static SystemProperties getInstance()
  {
    if( instance == null )
    {
      instance = new SystemProperties();
    }
    
    return instance;
  }
  
  private void initConfigDirectory()
  {
    if( isOsMac() )
    {
      configDir = getUserHome() + MACOS_CONFIG_DIR;
    }
    else if( isOsWindows() )
    {
      configDir = getUserHome() + WIN_CONFIG_DIR;
    }
    else if( isOsLinux() )
    {
      configDir = getUserHome() + LINUX_CONFIG_DIR;
    }
    
    // mkdirs also creates any missing parent folders; its boolean result is not checked.
    File file = new File( configDir );
    
    if( !file.exists() )
    {
      file.mkdirs();
    }
    
    // logs folder
    logDir = configDir + fileSeparator + "logs";
    // mkdir creates only the last folder, so it relies on configDir having been created just
    // before.
    File logFile = new File( logDir );
    if( !logFile.exists() )
    {
      logFile.mkdir();
    }
  }
  
  /**
   * Get the basepath of the calrilor installation, preferring "Program Files"
   * over the old "Programme" directory.
   */
  public String getWindowsCalrilorBasePath()
  {
    // When neither folder exists, the Program Files path is still returned, so callers cannot rely
    // on it existing.
    String oldPath = "C:\\Programme\\plentymarkets\\";
    String programFilesPath = "C:\\Program Files\\plentymarkets\\";
    
    if( new File( programFilesPath ).isDirectory() )
    {
      return programFilesPath;
    }
    else if( new File( oldPath ).isDirectory() )
    {
      return oldPath;
    }
    else
    {
      return programFilesPath;
    }
  }
  
  public String getUserHome()
  {
    return userHome;
  }
  
  public String getPathSeparator()
  {
    return pathSeparator;
  }
  
  public String getJavaVersion()
  {
    return javaVersion;
  }
  
  public boolean isOsMac()
  {
    return osType == OS_MAC;
  }
  
  public boolean isOsLinux()
  {
    return osType == OS_LINUX;
  }
  
  public boolean isOsWindows()
  {
    return osType == OS_WINDOWS;
  }
  
  public String getOsVersion()
  {
    return osVersion;
  }
  
  public String getUserTimezone()
  {
    return userTimezone;
  }
  
  public String getUserName()
  {
    return userName;
  }
  
  public String getUserLanguage()
  {
    return userLanguage;
  }
  
  public String getUserCountry()
  {
    return userCountry;
  }
  
  public String getApplicationDir()
  {
    return applicationDir;
  }
  
  public String getFileSeparator()
  {
    return fileSeparator;
  }
  
  public String getPluginDir()
  {
    return pluginDir;
  }
  
  public String getConfigDir()
  {
    return configDir;
  }
  
  public String getCacheDir()
  {
    // Only builds the path; nothing here creates the cache or temp folder.
    return getConfigDir() + getFileSeparator() + "cache";
  }
  
  public String getTempDir()
  {
    return getConfigDir() + getFileSeparator() + "temp";
  }
  
  public String getLogDir()
  {
    return logDir;
  }
}
