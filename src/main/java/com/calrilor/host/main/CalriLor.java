/*
 * Starts the host application as a lazily created singleton. The constructor that takes arguments
 * sets up Swing, then runs logger setup, directory creation, argument parsing, config loading and
 * the log-level override, logs the Java and JVM arguments, and finally starts the printer plug-in,
 * the logistics plug-in and the browser client in that order. Each step depends on the ones before
 * it. The logger must exist before anything logs, parsed arguments must exist before the config
 * file is chosen, and the config must be read before its LOG_LEVEL is applied.
 */
package com.calrilor.host.main;

import com.calrilor.core.containers.propertycontainer.PropertyContainer;
import com.calrilor.core.system.SystemProperties;
import com.calrilor.host.client.main.PlentyClientMainCore;
import com.calrilor.host.client.main.CalriLorClient;
import com.calrilor.host.containers.argumentcontainer.ArgumentContainer;
import com.calrilor.host.logistic.main.LogisticsPlugin;
import com.calrilor.printer.main.PrinterPlugin;
import com.teamdev.jxbrowser.chromium.internal.Environment;

import java.io.File;
import java.io.IOException;
import java.lang.management.ManagementFactory;
import java.lang.management.RuntimeMXBean;
import java.util.Arrays;
import java.util.List;

import javax.swing.JPopupMenu;
import javax.swing.UIManager;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.RollingFileAppender;

/**
 * The main Host class of CalriLor Modules. From here all Modules
 * will get initiated.
 * Singleton
 */
public class CalriLor {
   /**
    * Shared by both getInstance overloads, so whichever runs first decides which constructor built
    * the instance; calling getInstance(args) after getInstance() returns the existing instance
    * without running any startup steps.
    */
   private static CalriLor instance = null;
   /**
    * Static and null until initLogger assigns it, so any logging before that call would throw a
    * NullPointerException.
    */
   private static Logger logger;
   /**
    * Set only when the -configFile argument names a file that exists.
    */
   private String configFile;

   public static CalriLor getInstance() {
      if (instance == null) {
         instance = new CalriLor();
      }
      return instance;
   }

   public static CalriLor getInstance(String args[]) {
      if (instance == null) {
         instance = new CalriLor(args);
      }
      return instance;
   }

   /**
    * This is the main method
    *
    * @param args are all parameter passed to this program
    */
   public static void main(String args[]) {
      getInstance(args);
   }

   /**
    * Builds an instance without running any startup step.
    */
   private CalriLor() {
      //nothing
   }

   /**
    * Constructor
    */
   private CalriLor(String args[]) {

      try {
         // Makes popup menus heavyweight windows, so they can be drawn above heavyweight
         // components rather than hidden behind them.
         JPopupMenu.setDefaultLightWeightPopupEnabled(false);
         UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
      }
      catch (final Exception exception) {
         // A look-and-feel failure is only printed; startup continues with the default look.
         exception.printStackTrace();
      }

      if (Environment.isMac()) {
         System.setProperty("apple.laf.useScreenMenuBar", "true");
         System.setProperty("com.apple.mrj.application.apple.menu.about.name", "calrilor");
      }

      // Must come first, because every later step logs through the static logger.
      initLogger(args);
      initConfigDir();
      readArguments(args);
      // Runs after readArguments because it asks ArgumentContainer for -configFile.
      readConfig();
      // Runs after readConfig so that a LOG_LEVEL property loaded from the config file replaces
      // the Level.ALL set in initLogger.
      setLogLevel();

      logger.info("Host java version: " + System.getProperty("java.version"));
      logger.info("Host Args: " + Arrays.toString(args));

      try {
         RuntimeMXBean runtimeMxBean = ManagementFactory.getRuntimeMXBean();
         List<String> arguments = runtimeMxBean.getInputArguments();
         logger.info("Host JVM Args: " + (arguments.toString()));
      }
      catch (Exception e) {
         logger.error("ERROR: " + e.getMessage());
      }

      initPrinter(args);

      initLogistic();

      // The browser client starts last, after both plug-ins are initialised.
      initBrowser();
   }

   /**
    * Init all JxBrowser specific objects
    */
   private void initBrowser() {
      CalriLorClient.getInstance().init();

      logger.info("Check proxy settings");
      CalriLorClient.setProxySettings();

      PlentyClientMainCore.getInstance().run();
   }

   /**
    * Starts the printer plug-in with the program's arguments: loads printer.conf and reads
    * -printHistorySize
    */
   private void initPrinter(String args[]) {
      PrinterPlugin.main(args);
   }

   private void initLogistic() {
      LogisticsPlugin.getInstance().init();
   }

   private void initConfigDir() {
      try {
         // mkdirs returns false rather than throwing when the directory already exists; that
         // result is ignored here.
         new File(SystemProperties.getInstance().getCacheDir()).mkdirs();
         new File(SystemProperties.getInstance().getTempDir()).mkdirs();
         logger.info("Created directories temp and cache!");
      }
      catch (Exception e) {
         logger.error(e);
      }
   }

   /**
    * Init logger
    *
    * @param args
    */
   private void initLogger(String args[]) {
      logger = Logger.getLogger("CalriLor");
      logger.setLevel(Level.ALL);

      PatternLayout patternLayout = new PatternLayout("%d{yyyy-MM-dd HH:mm:ss.SSS} %-5p %C{1}.%M()\t - %m%n");
      RollingFileAppender appender;
      try {
         System.out.println("logs: " + SystemProperties.getInstance().getConfigDir() + "logs" + SystemProperties.getInstance().getFileSeparator());
         System.out.println("        _                _                              _           _\t      \n _ __  | |    ___  _ __ | |_ __  __ _ _ _  ___ _  _ __ | | __  ___ | |_  ___  \n" +
                 "| '_ \\ | |   / _ \\| '  \\|  _|\\ \\/ /| ' ' \\/  _' || '__|| |/ / / _ \\|  _|/ __| \n" +
                 "| |_) || |_ |  __/| || || |_  \\  / | | | || (_) || |   |   < |  __/| |_ \\__ \\ \n" +
                 "|  __/ |___| \\___||_||_| \\__| / /  |_|_|_|\\___._||_|   |_|\\_\\ \\___|\\___||___/ \n" +
                 "|_|                          /_/                                              \n");
         String filename = "plenty-client-stable.log";

         // With -betaLogs the log goes to config dir + "logs" + separator +
         // "plenty-client-beta.log"; without it, the same directory holds
         // "plenty-client-stable.log".
         if (Arrays.asList(args).contains("-betaLogs")) {
            filename = "plenty-client-beta.log";
         }

         appender = new RollingFileAppender(patternLayout, SystemProperties.getInstance().getConfigDir() + "logs" + SystemProperties.getInstance().getFileSeparator() + filename, true);
         // With a backup index of zero, log4j keeps no rolled-over copies and truncates the file
         // once it passes 20MB.
         appender.setMaxBackupIndex(0);
         appender.setMaxFileSize("20MB");
         logger.addAppender(appender);

         logger.info("\n\n\n@@@@@\n\n");
      }
      catch (IOException e) {
         e.printStackTrace();
      }
   }

   /**
    * Set the logging level
    */
   private void setLogLevel() {
      if (PropertyContainer.getInstance().hasProperty("LOG_LEVEL")) {
         String ll = PropertyContainer.getInstance().getProperty("LOG_LEVEL");
         // toLevel matches level names case-insensitively and falls back to INFO for unknown text,
         // so "debug" gives DEBUG but "verbose" gives INFO.
         logger.setLevel(Level.toLevel(ll, Level.INFO));
      }

   }

   /**
    * @param args are all parameter that were given while calling the program
    */
   private void readArguments(String[] args) {
      ArgumentContainer argContainer;

      argContainer = ArgumentContainer.getInstance();
      argContainer.readArgs(args);

      logger.info("Finished: Read Arguments");
   }

   /**
    * start reading of the property file to get default values
    */
   private void readConfig() {
      PropertyContainer propertyContainer;

      propertyContainer = PropertyContainer.getInstance();

      if (ArgumentContainer.getInstance().hasArg("-configFile")) {
         String cf = ArgumentContainer.getInstance().getValue("-configFile");

         if (new File(cf).exists()) {
            configFile = cf;
         }
         else {
            logger.error("no valid config file");
            // Exits with status 2 when -configFile names a missing file, so readProperties is only
            // reached with a configFile that exists.
            System.exit(2);
         }

         propertyContainer.readProperties(configFile);
      }
      else {
         logger.info("no config file specified, using default values");
      }

      logger.info("Finished: Read Property File");
   }
}
