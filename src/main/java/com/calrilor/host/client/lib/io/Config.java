package com.calrilor.host.client.lib.io;

import com.calrilor.host.lib.config.format.ContentFormatJSON;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.apache.log4j.Logger;

/**
 * Reads and writes a config file as JSON.
 */
public class Config
{
  private static Logger logger = Logger.getLogger("CalriLor");

  /**
   * @return the file's map, or null when it can't be read or parsed
   */
  public static HashMap<String, Object> loadConfig(String path)
  {
    try
    {
      return ContentFormatJSON.getInstance().translateFromFormat(Files.readAllBytes(Paths.get(path)));
    }
    catch(IOException e)
    {
      logger.error("loadConfig " + path + ": " + e);
      return null;
    }
  }

  /**
   * @return true when the file was written
   */
  public static boolean saveConfig(HashMap<String, Object> data, String path)
  {
    try
    {
      Files.write(Paths.get(path), ContentFormatJSON.getInstance().translateToFormat(new LinkedHashMap<String, Object>(data)));
      return true;
    }
    catch(IOException e)
    {
      logger.error("saveConfig " + path + ": " + e);
      return false;
    }
  }
}
