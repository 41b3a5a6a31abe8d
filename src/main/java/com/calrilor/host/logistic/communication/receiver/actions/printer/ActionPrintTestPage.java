/*
 * Prints a bundled PDF test page on the printer named in the request. It first finds the test file
 * for the running OS, and on macOS also requires at least one printer to be available. It then
 * copies the optional print settings from the json into a PrintJobData and hands it to the
 * communicator for the requested plugin or, failing that, to the available service. Each error
 * path logs a PrinterErrorCodes name and shows a localized status message instead of setting a
 * flag, so the returned response never carries a success flag or data.
 */
package com.calrilor.host.logistic.communication.receiver.actions.printer;

import com.brinemex.pdfone.PDFOne;
import com.brinemex.pdfone.PdfPrinter;
import com.calrilor.core.i18n.PlentyText;
import com.calrilor.core.lib.gwt.actions.GwtAction;
import com.calrilor.core.lib.gwt.response.GwtResponse;
import com.calrilor.core.system.SystemProperties;
import com.calrilor.host.logistic.core.logistic.PlentyLogisticProcessStatusController;
import com.calrilor.printer.lib.printing.PrintJobData;
import com.calrilor.printer.lib.printing.PrintingServiceController;
import com.calrilor.printer.lib.printing.adapter.IPrinterCommunicator;
import com.calrilor.printer.lib.printing.adapter.values.PrinterPluginType;
import com.calrilor.printer.main.PrinterPlugin;
import com.calrilor.printer.values.PrinterErrorCodes;

import java.io.File;
import java.util.LinkedHashMap;

import org.apache.log4j.Logger;

/**
 * <p>Die Action druckt eine Testseite auf dem Drucker, dessen Name und Einstellungen in der Json mitgegeben wurden</p>
 *
 *
 */
public class ActionPrintTestPage implements GwtAction {

    private static Logger logger = Logger.getLogger("CalriLor");
    /**
     * Paths are built once per instance from the application directory, with the separator
     * matching each OS.
     */
    private String        windowsPath    = SystemProperties.getInstance().getApplicationDir() + "\\testPage.pdf";
    private String        macOsPath      = SystemProperties.getInstance().getApplicationDir() + "/testPage.pdf";


    /**
     * Dieser Block aktiviert die PDFOne-Bibliothek
     */
    static {
        // Runs once when the class loads, so the PDF library is activated before any PdfPrinter
        // below is created.
        PDFOne.activate(PrinterPlugin.PDFONE_AUTHORIZATION_KEY, PrinterPlugin.PDFONE_PRODUCT_KEY);
    }

    /**
     * Nach Ausfuehren der Methode, wird eine Druck-Uebertragung als Testseite gestartet.
     *
     * @param json GenericApplication.
     * @return GwtResponse
     */
    @Override
    public GwtResponse execute(LinkedHashMap<String, Object> json) {
        GwtResponse response = new GwtResponse();
        String fileName = "";
        String printerName = "";
        PrintJobData pd = null;

        // The file in the application directory is tried first and a fixed workspace path second;
        // if neither exists, the method returns early with the error message.
        if (SystemProperties.getInstance().isOsMac()) {
            logger.info("MACOSPATH: " + macOsPath);

            if (!(new File(macOsPath).isFile())) {
                if ((new File("/workspace/plenty-client/testPage.pdf").isFile())) {
                    fileName = "/workspace/plenty-client/testPage.pdf";
                }
                else {
                    logger.error(PrinterErrorCodes.PRINTER_ALL_UNKNOWN_TESTFILE.name());
                    PlentyLogisticProcessStatusController.getInstance().showStatusErrorMessage(PlentyText.getString("printerAllOsUnknownTestFile"), PrinterErrorCodes.PRINTER_ALL_UNKNOWN_TESTFILE);
                    return response;
                }
            }
            else {
                fileName = macOsPath;
            }
        }
        else {
            // On an OS that is neither macOS nor Windows, fileName stays empty and the job is
            // later built with an empty path.
            if (SystemProperties.getInstance().isOsWindows()) {
                logger.info("WINDOWSPATH: " + windowsPath);

                if (!(new File(windowsPath).isFile())) {
                    if ((new File("C:\\workspace\\plenty-client\\testPage.pdf").isFile())) {
                        fileName = "C:\\workspace\\plenty-client\\testPage.pdf";
                    }
                    else {
                        logger.error(PrinterErrorCodes.PRINTER_ALL_UNKNOWN_TESTFILE.name());
                        PlentyLogisticProcessStatusController.getInstance().showStatusErrorMessage(PlentyText.getString("printerAllOsUnknownTestFile"), PrinterErrorCodes.PRINTER_ALL_UNKNOWN_TESTFILE);
                        return response;
                    }
                }
                else {
                    fileName = windowsPath;
                }

            }
        }


        // Without printer_name the name stays empty and the request ends in the unknown-printer
        // message at the end.
        if (json.containsKey("printer_name")) {
            printerName = (String) json.get("printer_name");
        }

        // On macOS the request stops if the PDF library reports no printer names at all; the named
        // printer itself is not looked up in that list.
        if (SystemProperties.getInstance().isOsMac()) {
            PdfPrinter pdfprinter = new PdfPrinter();
            String[] names = pdfprinter.getAvailablePrinterNames();

            if (names.length <= 0) {
                logger.error(PrinterErrorCodes.PRINTER_MACOS_NO_CUPS_PRINTER.name());
                PlentyLogisticProcessStatusController.getInstance().showStatusErrorMessage(PlentyText.getString("printerMacosNoCupsPrinter"), PrinterErrorCodes.PRINTER_MACOS_NO_CUPS_PRINTER);
                return response;
            }

        }

        // From here every setting is optional; a missing key leaves that setting as PrintJobData
        // holds it.
        if (printerName.length() > 0) {
            pd = new PrintJobData(fileName, printerName);

            if (json.containsKey("show_printing_dialog")) {
                // Integer values are read by turning the json value into text first, so both 1 and
                // "1" parse to 1; text that is not a whole number throws NumberFormatException,
                // which this method does not catch.
                pd.setShowDialog(Integer.parseInt("" + json.get("show_printing_dialog")));
            }

            if (json.containsKey("paper_tray")) {
                pd.setPaperTray((String) json.get("paper_tray"));
            }

            if (json.containsKey("paper_size")) {
                pd.setPaperFormat((String) json.get("paper_size"));
            }

            if (json.containsKey("paper_height")) {
                pd.setPaperSizeCustomHeight(Integer.parseInt("" + json.get("paper_height")));
            }

            if (json.containsKey("paper_width")) {
                pd.setPaperSizeCustomWidth(Integer.parseInt("" + json.get("paper_width")));
            }

            if (json.containsKey("duplex_modus_mode")) {
                pd.setDuplexMode((String) json.get("duplex_modus_mode"));
            }

            if (json.containsKey("paper_scale")) {
                pd.setPaperScaling((String) json.get("paper_scale"));
            }


            if (json.containsKey("paper_orientation")) {
                pd.setOrientation((String) json.get("paper_orientation"));
            }

            if (json.containsKey("printer_plugin")) {
                pd.setPrinterPlugin((String) json.get("printer_plugin"));
            }

            // Margins are applied only when all four keys are present, and are passed in the order
            // top, left, bottom, right.
            if (json.containsKey("page_margin_top") &&
                    json.containsKey("page_margin_left") &&
                    json.containsKey("page_margin_bottom") &&
                    json.containsKey("page_margin_right")
                    ) {
                pd.setMargin(
                        Integer.parseInt("" + json.get("page_margin_top")),
                        Integer.parseInt("" + json.get("page_margin_left")),
                        Integer.parseInt("" + json.get("page_margin_bottom")),
                        Integer.parseInt("" + json.get("page_margin_right"))
                );
            }

            if (json.containsKey("auto_rotate_center")) {
                pd.setAutoCenter(Integer.parseInt("" + json.get("auto_rotate_center")));
            }
            IPrinterCommunicator printingService;

            // String.valueOf gives "null" when printer_plugin is absent. If the key maps to no
            // plugin type, or no communicator is registered for that type, the available service
            // is used instead.
            String printerPlugin = String.valueOf(json.get("printer_plugin"));
            PrinterPluginType printerPluginType = PrinterPluginType.getTypeByKey(printerPlugin);

            if (printerPluginType != null && PrintingServiceController.getInstance().getPrinterCommunicatorByType(printerPluginType) != null) {
                printingService = PrintingServiceController.getInstance().getPrinterCommunicatorByType(printerPluginType);
            }
            else {
                printingService = PrintingServiceController.getInstance().getAvailableService();
            }

            // Only failures inside the print call itself are caught here; they are logged with
            // their stack trace and reported as an unknown exception.
            try {
                printingService.processPrinting(pd);
            } catch (Exception e) {
                logger.error("", e);
                logger.error(PrinterErrorCodes.PRINTER_ALL_UNKNOWN_EXCEPTION.name());
                PlentyLogisticProcessStatusController.getInstance().showStatusErrorMessage(PlentyText.getString("printerAllOsUnknownException"), PrinterErrorCodes.PRINTER_ALL_UNKNOWN_EXCEPTION);
            }
        } else {
            // Reached when no printer name was sent or the sent name was empty.
            logger.error(PrinterErrorCodes.PRINTER_ALL_UNKNOWN_PRINTER.name());
            PlentyLogisticProcessStatusController.getInstance().showStatusErrorMessage(PlentyText.getString("printerAllOsUnknownPrinter"), PrinterErrorCodes.PRINTER_ALL_UNKNOWN_PRINTER);
        }

        return response;
    }
}
