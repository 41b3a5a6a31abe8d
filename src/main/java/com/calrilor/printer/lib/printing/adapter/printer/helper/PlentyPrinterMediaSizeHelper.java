/*
 * Builds string-keyed tables that turn printer attribute names, such as the tray, size and duplex
 * names PlentyPrinterJavaHelper collects through toString, back into the javax.print attribute
 * objects a print request needs. The static initializer fills all four maps once at class load by
 * reading each attribute class's protected name and value tables through reflection, plus the
 * custom sizes registered in sun.print.CustomMediaSizeName. A failed initializer leaves its map
 * empty, so lookups on it return null. getMediaSizeByPaperName chains the standard and custom size
 * maps and falls back to ISO A4.
 */
package com.calrilor.printer.lib.printing.adapter.printer.helper;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;

import javax.print.attribute.standard.MediaSize;
import javax.print.attribute.standard.MediaSizeName;
import javax.print.attribute.standard.MediaTray;
import javax.print.attribute.standard.Sides;

import org.apache.log4j.Logger;

/**
 * Lookup maps for printer media trays, media sizes and sides
 */
public class PlentyPrinterMediaSizeHelper
{
  private static Logger logger = Logger.getLogger("CalriLor");
  private static HashMap<String, MediaTray> mediaTrayMap = new HashMap<>();
  private static HashMap<String, MediaSizeName> mediaSizeMap = new HashMap<>();
  private static HashMap<String, Sides> sidesMap = new HashMap<>();
  /**
   * Keys are the names of registered custom sizes; values are the standard size each one stands
   * for.
   */
  private static HashMap<String, MediaSizeName> customMediaSizeMap = new HashMap<>();

  /**
   * fill the lookup maps
   */
  static
  {
    // Runs once at class load, so every getter sees the filled maps; the order has no effect
    // because each method fills only its own map.
    initMediaTrayMap();
    initMediaSizeMap();
    initSidesMap();
    initCustomMediaSizeMap();
  }

  /**
   * find printer paper tray by key
   *
   * @param paperTray paper tray name
   * @return class MediaTray
   */
  public static MediaTray getMediaTrayByKey(String paperTray)
  {
    return mediaTrayMap.get(paperTray);
  }

  /**
   * find printer paper format by key
   *
   * @param paperFormat paper format
   * @return class MediaSizeName
   */
  public static MediaSizeName getMediaSizeNameByKey(String paperFormat)
  {
    return mediaSizeMap.get(paperFormat);
  }

  /**
   * find printer paper format by key<br />
   * custom media (paper format)
   *
   * @param paperFormat paper format
   * @return class MediaSizeName
   */
  public static MediaSizeName getCustomMediaSizeNameByKey(String paperFormat)
  {
    return customMediaSizeMap.get(paperFormat);
  }

  /**
   * find printer MediaSize by key
   *
   * @param paperFormat paper format
   * @return class MediaSize
   */
  public static MediaSize getMediaSizeByPaperName(String paperFormat)
  {
    MediaSizeName mediaSizeName = getMediaSizeNameByKey(paperFormat);

    // Names missing from the standard table, such as custom sizes, are tried in the custom map;
    // the error is logged even when that second lookup succeeds.
    if(mediaSizeName == null)
    {
      logger.error("Can't get MediaSizeName for '" + paperFormat + "', check for custom media size!");
      mediaSizeName = getCustomMediaSizeNameByKey(paperFormat);
    }

    // Example: "iso-a4" resolves to ISO_A4 and yields 210 x 297 mm; a resolved name with no
    // registered MediaSize falls back to A4, with an error logged.
    MediaSize mediaSize = MediaSize.getMediaSizeForName(mediaSizeName);

    if(mediaSize == null)
    {
      logger.error("Can't get MediaSize for '" + mediaSizeName + "', set default to ISO-A4");
      mediaSize = MediaSize.getMediaSizeForName(MediaSizeName.ISO_A4);
    }

    return mediaSize;
  }

  /**
   * find printer paper sides by key
   *
   * @param paperSide paper side
   * @return class Sides
   */
  public static Sides getSidesByKey(String paperSide)
  {
    return sidesMap.get(paperSide);
  }

  /**
   * init media tray map
   */
  private static void initMediaTrayMap()
  {
    try
    {
      Class<?> clazz = MediaTray.class;
      // getStringTable and getEnumValueTable are protected instance methods, so they are made
      // accessible and called on one constant, MediaTray.TOP; the other init methods use ISO_A4
      // and DUPLEX the same way.
      Method stringTableMethod = clazz.getDeclaredMethod("getStringTable");

      stringTableMethod.setAccessible(true);
      String[] stringTable = (String[])stringTableMethod.invoke(MediaTray.TOP);
      stringTableMethod.setAccessible(false);

      Method valueTableMethod = clazz.getDeclaredMethod("getEnumValueTable");
      valueTableMethod.setAccessible(true);
      MediaTray[] valueTable = (MediaTray[])valueTableMethod.invoke(MediaTray.TOP);
      valueTableMethod.setAccessible(false);

      // The tables are parallel arrays, with the name at index i belonging to the value at index
      // i, so the map is built only when both have the same length.
      if(stringTable != null && valueTable != null && stringTable.length == valueTable.length)
      {
        for(int i = 0; i < stringTable.length; i++)
          mediaTrayMap.put(stringTable[i], valueTable[i]);
      }
    }
    catch(NoSuchMethodException e)
    {
      // Each failure is only logged, leaving the map empty so getMediaTrayByKey returns null for
      // any key.
      logger.error(e);
    }
    catch(InvocationTargetException e)
    {
      logger.error(e);
    }
    catch(IllegalAccessException e)
    {
      logger.error(e);
    }
    catch(Exception e)
    {
      logger.error(e);
    }
  }

  /**
   * init media size map
   */
  private static void initMediaSizeMap()
  {
    try
    {
      Class<?> clazz = MediaSizeName.class;
      Method stringTableMethod = clazz.getDeclaredMethod("getStringTable");
      stringTableMethod.setAccessible(true);
      String[] stringTable = (String[])stringTableMethod.invoke(MediaSizeName.ISO_A4);
      stringTableMethod.setAccessible(false);

      Method valueTableMethod = clazz.getDeclaredMethod("getEnumValueTable");
      valueTableMethod.setAccessible(true);
      MediaSizeName[] valueTable = (MediaSizeName[])valueTableMethod.invoke(MediaSizeName.ISO_A4);
      valueTableMethod.setAccessible(false);

      if(stringTable != null && valueTable != null && stringTable.length == valueTable.length)
      {
        for(int i = 0; i < stringTable.length; i++)
          mediaSizeMap.put(stringTable[i], valueTable[i]);
      }
    }
    catch(NoSuchMethodException e)
    {
      logger.error(e);
    }
    catch(InvocationTargetException e)
    {
      logger.error(e);
    }
    catch(IllegalAccessException e)
    {
      logger.error(e);
    }
    catch(Exception e)
    {
      logger.error(e);
    }
  }

  /**
   * Java Reflection API on custom media size (paper format)
   */
  @SuppressWarnings( "unchecked" )
  private static void initCustomMediaSizeMap()
  {
    // Unlike the other init methods, only the checked reflection exceptions are caught, each just
    // printing its stack trace; a runtime exception escapes the static initializer.
    try
    {
      Class<?> clazz = Class.forName("sun.print.CustomMediaSizeName");
      Field customEnumTable = clazz.getDeclaredField("customEnumTable");
      customEnumTable.setAccessible(true);
      // customEnumTable is static, hence get(null); it is copied into an array so the loop below
      // works on a fixed snapshot.
      ArrayList<? extends MediaSizeName> customMedias = (ArrayList<? extends MediaSizeName>)customEnumTable.get(null);
      customEnumTable.setAccessible(false);
      MediaSizeName customMediasArray[] = new MediaSizeName[customMedias.size()];
      customMedias.toArray(customMediasArray);

      Method method = clazz.getDeclaredMethod("getStandardMedia");
      method.setAccessible(true);
      for(MediaSizeName media: customMediasArray)
      {
        MediaSizeName standardMedia = (MediaSizeName)method.invoke(media);
        customMediaSizeMap.put(media.toString(), standardMedia);
      }
    }
    catch(ClassNotFoundException e)
    {
      e.printStackTrace();
    }
    catch(NoSuchFieldException e)
    {
      e.printStackTrace();
    }
    catch(IllegalAccessException e)
    {
      e.printStackTrace();
    }
    catch(NoSuchMethodException e)
    {
      e.printStackTrace();
    }
    catch(InvocationTargetException e)
    {
      e.printStackTrace();
    }
  }

  /**
   * init sides map
   */
  private static void initSidesMap()
  {
    try
    {
      Class<?> clazz = Sides.class;
      Method stringTableMethod = clazz.getDeclaredMethod("getStringTable");
      stringTableMethod.setAccessible(true);
      // Keys here are the Sides names, such as "one-sided" and "two-sided-long-edge", the same
      // strings PlentyPrinterJavaHelper lists for each printer.
      String[] stringTable = (String[])stringTableMethod.invoke(Sides.DUPLEX);
      stringTableMethod.setAccessible(false);

      Method valueTableMethod = clazz.getDeclaredMethod("getEnumValueTable");
      valueTableMethod.setAccessible(true);
      Sides[] valueTable = (Sides[])valueTableMethod.invoke(Sides.DUPLEX);
      valueTableMethod.setAccessible(false);

      if(stringTable != null && valueTable != null && stringTable.length == valueTable.length)
      {
        for(int i = 0; i < stringTable.length; i++)
          sidesMap.put(stringTable[i], valueTable[i]);
      }
    }
    catch(NoSuchMethodException e)
    {
      logger.error(e);
    }
    catch(InvocationTargetException e)
    {
      logger.error(e);
    }
    catch(IllegalAccessException e)
    {
      logger.error(e);
    }
    catch(Exception e)
    {
      logger.error(e);
    }
  }
}
