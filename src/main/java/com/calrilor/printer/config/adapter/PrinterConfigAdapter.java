package com.calrilor.printer.config.adapter;

import com.calrilor.core.system.SystemProperties;
import com.calrilor.printer.config.printer.JSONPrinterConfig;
import com.calrilor.printer.lib.config.format.ContentFormatJSON;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.LinkedHashMap;

import org.apache.log4j.Logger;

/**
 * reads and writes the print config settings
 */
public class PrinterConfigAdapter {
   private static Logger logger = Logger.getLogger("CalriLor");

   public static PrinterConfigAdapter getInstance() {
      if (instance == null) {
         instance = new PrinterConfigAdapter();
      }
      return instance;
   }

   private static PrinterConfigAdapter instance = null;

   private static final String CONFIG_DIR = SystemProperties.getInstance().getConfigDir();

   /**
    * The config dir path is concatenated directly, as in the log path, so it has to end with a
    * separator.
    */
   private static String printerConfigPath = CONFIG_DIR + "printer.conf";
   private static final String PRINTER_FILE_OLD = CONFIG_DIR + "plenty_printer.conf";

   /**
    * Gets the current data of the printer config
    *
    * @return the current printer config
    */
   protected byte[] getCurrentData() {
      LinkedHashMap<String, Object> configData = JSONPrinterConfig.getInstance().getPrinterConfig();
      return ContentFormatJSON.getInstance().translateToFormat(configData);
   }

   /**
    * set the current data of the printer config
    */
   protected void setCurrentData(byte[] contentData) {
      // Null content leaves the in-memory printer config unchanged.
      if (contentData != null) {
         LinkedHashMap<String, Object> dataList = ContentFormatJSON.getInstance().translateFromFormat(contentData);
         JSONPrinterConfig.getInstance().setConfig(dataList);
      }
   }

   /**
    * calls the write methode
    */
   public void saveConfig() {
      // Serialises the current in-memory config to JSON bytes and overwrites printer.conf with
      // them.
      byte[] printerConfig = getCurrentData();
      savePrinterConfigFile(printerConfig);
   }

   /**
    * Save the printer config
    *
    * @param printerConfig printer config data in bytes
    */
   private static void savePrinterConfigFile(byte[] printerConfig) {
      File printerConfigFile = new File(printerConfigPath);

      try (FileOutputStream fos = new FileOutputStream(printerConfigFile)) {
         // This replaces the whole file rather than appending to it.
         fos.write(printerConfig);
      }
      catch (FileNotFoundException e) {
         logger.error("", e);
      }
      catch (IOException e) {
         logger.error("", e);
      }
   }

   /**
    * Loads the printer config, migrating the old config file if only that one exists
    */
   public void loadConfig() {
      // printer.conf takes precedence. The old file is read only when printer.conf is absent, and
      // its content is then written to printer.conf, so the migration happens once. The old file
      // itself is left in place.
      if (new File(printerConfigPath).exists()) {
         byte[] printerConfig = loadPrinterConfigFile();
         setCurrentData(printerConfig);

      }
      else if (new File(PRINTER_FILE_OLD).exists()) {
         byte[] printerConfig = load_old(PRINTER_FILE_OLD);
         setCurrentData(printerConfig);
         if (printerConfig != null) {
            savePrinterConfigFile(printerConfig);
         }
      }
      else {
         // When neither file exists, nothing is applied and the config keeps its current state.
         setCurrentData(null);
      }
   }

   /**
    * Load old printer config
    *
    * @param fileOld Location of the old printer config file
    * @return Contents of the printer config file
    */
   private static byte[] load_old(String fileOld) {
      File file = new File(fileOld);

      if (file.exists()) {
         int length = (int)file.length();
         // In the old format the first byte is a leading token that is read and dropped. For
         // example, a 10-byte file gives a 1-byte token and 9 data bytes.
         byte[] data = new byte[Math.max(length - 1, 0)];
         byte[] token = new byte[1];

         try (FileInputStream fis = new FileInputStream(file)) {
            fis.read(token);
            fis.read(data);
         }
         catch (FileNotFoundException e) {
            logger.error("", e);
            return null;
         }
         catch (IOException e) {
            logger.error("", e);
            return null;
         }

         return data;
      }
      return null;
   }

   /**
    * Load the printer config file
    *
    * @return Contents of the printer config file
    */
   private static byte[] loadPrinterConfigFile() {
      File printerConfigFile = new File(printerConfigPath);
      byte[] printerConfig;

      if (printerConfigFile.exists()) {
         // The file length is cast to int, and the whole file is read with a single read call.
         int length = (int)printerConfigFile.length();
         printerConfig = new byte[length];

         try (FileInputStream fis = new FileInputStream(printerConfigFile)) {
            fis.read(printerConfig);
            return printerConfig;
         }
         catch (FileNotFoundException e) {
            logger.error("", e);
         }
         catch (IOException e) {
            logger.error("", e);
         }
      }
      // If reading fails, an empty array is returned instead of null, so setCurrentData still
      // passes it on for JSON translation.
      return new byte[] {};
   }
}
