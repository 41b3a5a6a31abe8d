package com.calrilor.printer.lib.printing;

import com.calrilor.core.system.SystemProperties;
import com.calrilor.printer.lib.printing.adapter.IPrinterCommunicator;
import com.calrilor.printer.lib.printing.adapter.values.PrinterPluginType;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

public class PrintingServiceController {

    private static Logger logger = Logger.getLogger("CalriLor");

    private static PrintingServiceController instance = null;

    /**
     * Created lazily on the first call. That first call also loads every plugin, because the
     * constructor does.
     */
    public static PrintingServiceController getInstance()
    {
        if (PrintingServiceController.instance == null)
        {
            PrintingServiceController.instance = new PrintingServiceController();
        }

        return PrintingServiceController.instance;
    }

    /**
     * All loaded printer communicator plugins
     */
    private HashMap<PrinterPluginType, IPrinterCommunicator> serviceList = null;

    /**
     * List with all available plugins
     * Note: This list will be updated once called!
     */
    private HashMap<PrinterPluginType, IPrinterCommunicator> availableServiceList = null;

    /**
     * Reference to the default printer plugin used to encode the commands for the given system
     * e.g Windows: PDFONE
     * e.g mac: CUPS
     */
    private static PrinterPluginType defaultPrinterPlugin = null;

    /**
     * Reference to the alternative printer plugin: ZPL
     */
    private static PrinterPluginType alternativePrinterPlugin = PrinterPluginType.ZPL;

    /**
     * Loads all available print services
     */
    private PrintingServiceController() {
        // Runs during construction, so serviceList is never null once getInstance returns.
        this.loadPrintingServices();
    }

    /**
     * Returns the PrinterCommunicator instance that matches the given enum. 
     * If the enum type is not included in the initial plugins map null is returned.
     * @param the type of the printerCommunicator plugin
     * @return null or the associated PrinterCommunicator
     */
    public IPrinterCommunicator getPrinterCommunicatorByType(PrinterPluginType type) {
        // Returns null for any type not loaded on this system, which is every type on Linux.
        return this.serviceList.get(type);
    }

    /**
     * Loads the initial plugins into this service class
     * @return this
     */
    public PrintingServiceController loadPrintingServices() {
        // A fresh map on each call. Communicators from an earlier load are dropped and created
        // again.
        this.serviceList = new HashMap<PrinterPluginType, IPrinterCommunicator>();

        // Mac and Windows load the same three plugins and differ only in the default, CUPS or
        // PDFONE. If one create call throws, the later ones are skipped and the map stays partly
        // filled.
        try {
            /*
             * MAC
             */
            if (SystemProperties.getInstance().isOsMac()) {
                // SET DEFAULT PLUGIN
                PrintingServiceController.defaultPrinterPlugin = PrinterPluginType.CUPS;

                // DEFAULT PLUGIN PRINTING
                this.serviceList.put(PrintingServiceController.defaultPrinterPlugin, PrintingServiceController.defaultPrinterPlugin.createPrinterCommunicator());
                // PDF BOX PRINTING
                this.serviceList.put(PrinterPluginType.PDFBOX, PrinterPluginType.PDFBOX.createPrinterCommunicator());
                // ZPL PRINTING
                this.serviceList.put(PrinterPluginType.ZPL, PrinterPluginType.ZPL.createPrinterCommunicator());
            }

            /*
             * WINDOWS 
             */
            else if (SystemProperties.getInstance().isOsWindows()) {
                // SET DEFAULT PLUGIN
                PrintingServiceController.defaultPrinterPlugin = PrinterPluginType.PDFONE;

                // DEFAULT PLUGIN PRINTING
                this.serviceList.put(PrintingServiceController.defaultPrinterPlugin, PrintingServiceController.defaultPrinterPlugin.createPrinterCommunicator());
                // PDF BOX PRINTING
                this.serviceList.put(PrinterPluginType.PDFBOX, PrinterPluginType.PDFBOX.createPrinterCommunicator());
                // ZPL PRINTING
                this.serviceList.put(PrinterPluginType.ZPL, PrinterPluginType.ZPL.createPrinterCommunicator());
            }

            /*
             * LINUX 
             */
            else if (SystemProperties.getInstance().isOsLinux()) {
                // No plugins are loaded and the default plugin is not set here, so lookups return
                // null.
                logger.error("Linux is not supported");
            }
        } catch (Exception e) {
            // Logged, and the controller carries on with whatever was loaded before the failure.
            logger.error(e);
        }

        return this;
    }

    /**
     * Updates the list of all available print services
     */
    public void updatePrinterServices() {
        this.loadPrintingServices();

        // Cleared after the reload so the next getAvailableServices call checks the new
        // communicators instead of returning the cached old ones.
        this.availableServiceList = null;
    }

    /**
     * Returns a list with all loaded services, regardless whether they can communicate with their services
     * or not
     */
    public HashMap<PrinterPluginType, IPrinterCommunicator> getAllServices() {
        return this.serviceList;
    }

    /**
     * Returns a list with all available services which can be called to interact with them
     */
    public HashMap<PrinterPluginType, IPrinterCommunicator> getAvailableServices() {
        return this.getAvailableServices(false);
    }

    /**
     * Returns a printercommunicator that has been marked as default based on the running operation system 
     * @return Returns a printer communicator that can be used to print using the default plugin
     */
    public IPrinterCommunicator getAvailableService() {
        // Null when no default plugin was set, for example on Linux.
        return this.getPrinterCommunicatorByType(PrintingServiceController.defaultPrinterPlugin);
    }

    /**
     * Returns a list with all available services which can be called to interact with them
     */
    public HashMap<PrinterPluginType, IPrinterCommunicator> getAvailableServices(boolean forceAvailabilityCheck) {
        // Once the list has been built it is reused, unless a new availability check is forced
        if (this.availableServiceList == null || forceAvailabilityCheck) {
            // Rebuilt from scratch, so services that are no longer available drop out.
            this.availableServiceList = new HashMap<PrinterPluginType, IPrinterCommunicator>();

            for (Map.Entry<PrinterPluginType, IPrinterCommunicator> serviceEntry : this.serviceList.entrySet()) {
                // Each communicator is checked first and its flag read afterwards, so every
                // rebuild asks each one again.
                serviceEntry.getValue().checkAvailability();

                if (serviceEntry.getValue().isServiceAvailable()) {
                    this.availableServiceList.put(serviceEntry.getKey(), serviceEntry.getValue());
                }
            }
        }

        // Returns the cached map itself. A forced check builds a new map, so references held from
        // before keep their old contents.
        return this.availableServiceList;
    }

    /**
     * Returns the alternative printer plugin
     * @return
     */
    public static PrinterPluginType getAlternativePrinterPlugin()
    {
        // Always ZPL, since nothing in this class reassigns it.
        return alternativePrinterPlugin;
    }

    /**
     * Returns the default printer plugins enum value based on the operating system
     * 
     * To get the plugin used to print call getAvailableService, after using this command.
     * @return Plugin enum value
     */
    public PrinterPluginType getDefaultPrinterPlugin()
    {
        // A static field set only by a load on Mac or Windows. It stays null otherwise.
        return defaultPrinterPlugin;
    }

}
