/*
 * Static helpers for printers and PDFs. They check printer names through the PDFOne library and
 * read or set the default printer and default custom paper size through CUPS command-line tools on
 * macOS. They also read the first page size of a PDF and merge several PDFs into one file. The
 * library is activated once, when the class loads, before any of these methods runs.
 */
package com.calrilor.printer.lib.printing.adapter.printer.helper;

import com.brinemex.pdfone.PDFOne;
import com.brinemex.pdfone.PdfDocument;
import com.brinemex.pdfone.PdfPrinter;
import com.calrilor.core.system.SystemProperties;
import com.calrilor.printer.main.PrinterPlugin;

import java.awt.Dimension;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.apache.log4j.Logger;

public class PlentyPrinterHelper {

    private static Logger logger = Logger.getLogger("CalriLor");

    /**
     * Activate PDFOneJava
     */
    static {
        // Runs once on class load, so every PDFOne call in this class happens after activation.
        PDFOne.activate(PrinterPlugin.PDFONE_AUTHORIZATION_KEY, PrinterPlugin.PDFONE_PRODUCT_KEY);
    }

    public static boolean isPdfPrinternameAvailable(String printerName) {

            // Matching is exact and case-sensitive against the names the library reports.
            String[] availablePrinter = new PdfPrinter().getAvailablePrinterNames();
            for(String aP : availablePrinter)
            {
                if(aP.equals(printerName)){
                    return true;
                }
            }

        return false;
    }

    public static String getSelectedDefaultPrinterName(){

        String defaultPrinter = "";

      // Off macOS nothing is run and the empty string is returned.
      if(SystemProperties.getInstance().isOsMac()) {

            try {
                    ProcessBuilder pb = new ProcessBuilder("/usr/bin/lpstat","-d");
                    Process lpstatProcess = pb.start();

                    BufferedReader stream = new BufferedReader(new InputStreamReader(lpstatProcess.getInputStream()));

                    // Only the first output line is read. The name is the text after its last
                    // colon with all spaces removed, e.g. "system default destination: Office"
                    // gives "Office".
                    defaultPrinter = stream.readLine();
                    //split name
                    String[] defaultPrinterString = defaultPrinter.split("[:]");
                    defaultPrinter = defaultPrinterString[defaultPrinterString.length - 1].replace(" ", "");


                }catch(Exception e){
                    // Failures are only printed, and defaultPrinter is returned as it stands. When
                    // there was no output line it is already null at this point.
                    e.printStackTrace();
                }
            }

            return defaultPrinter;

        }

        public static void setDefaultCustomPaperSize(int width, int height) throws Exception {
            if(SystemProperties.getInstance().isOsMac()) {

                // The option and its value are passed to lpoptions as a single argument string.
                ProcessBuilder pb = new ProcessBuilder("/usr/bin/lpoptions","-o media=Custom."+width+"x"+height+"mm" );
                Process lpstatProcess = pb.start();
                String defaultPrinter;
                BufferedReader stream = new BufferedReader(new InputStreamReader(lpstatProcess.getInputStream()));
                // Reading one line waits until lpoptions writes output or closes its stream, and
                // the line itself is discarded.
                if((defaultPrinter = stream.readLine()) == null){}
           }

        }

    /**
     *
     * @param printerName
     * @throws Exception
     */
    public static void setDefaultPrinter(String printerName) throws Exception {

                        if(SystemProperties.getInstance().isOsMac()) {
                            // Sets the default destination through lpoptions. The confirmation
                            // message is printed only when the command writes no output line.
                            ProcessBuilder pb = new ProcessBuilder("/usr/bin/lpoptions", "-d", printerName);
                            Process lpstatProcess = pb.start();
                            String defaultPrinter;
                            BufferedReader stream = new BufferedReader(new InputStreamReader(lpstatProcess.getInputStream()));
                            if ((defaultPrinter = stream.readLine()) == null) {
                                System.out.println(printerName + " default Printer");
                            }
                        }
        }




    /**
     * Helper for Document Page Size
     * @param path
     * @return
     */
    public static Dimension getPageSizeByDocument(String path) {
        Dimension dimension = new Dimension();

        PdfDocument pdf = new PdfDocument();
        try {

            pdf.load(path);
            // Only the page numbered 1 is measured, in the units PdfDocument reports.
            dimension.setSize(pdf.getPage(1).getWidth(), pdf.getPage(1).getHeight());

        } catch (Exception e) {
            // On any load or read error the dimension is returned unchanged, at 0 x 0.
            logger.error(e);
        } finally {
            try {
                pdf.close();
            } catch (Exception e) {
                logger.error(e);
            }
        }

        return dimension;
    }

    /**
     * merge list of pdf docs
     * @param pdfList
     * @return
     */
    public static String mergePDF(ArrayList pdfList) {
        // The default target is the temp directory plus a separator, which takes the directory
        // branch of the two-argument overload.
        return mergePDF(pdfList, SystemProperties.getInstance().getTempDir() + SystemProperties.getInstance().getFileSeparator());
    }

    public static String mergePDF(ArrayList pdfList, String target) {

        PdfDocument pdfDocument = new PdfDocument();
        String fileName;

        // A directory target gets a random number plus "_merged.pdf" as the file name, e.g.
        // 12345678_merged.pdf. Any other value, existing or not, is used as the file path itself.
        if(new File(target).isDirectory()){
            fileName = target + PlentyPrinterHelper.getRandomRequestId() + "_" + "merged.pdf";
        }else{
            fileName = target;
        }

        try{
            pdfDocument.merge(pdfList);
            pdfDocument.save(fileName);
        } catch (Exception e) {
            logger.error("Error while merging pdf: " + e);
            // The finally block still closes the document before this null reaches the caller.
            return null;
        } finally {
            try {
                pdfDocument.close();
            } catch (Exception e) {
                logger.error("Error while closing pdf: " + e);
                // Null is returned when merging, saving or closing fails.
                return null;
            }
        }

        return fileName;
    }

    private static int getRandomRequestId(){
        // Yields a whole number from 0 to 99,999,999.
        return new Double(Math.random() * 100000000).intValue();
    }



}
