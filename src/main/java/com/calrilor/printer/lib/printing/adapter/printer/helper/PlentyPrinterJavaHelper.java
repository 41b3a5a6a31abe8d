/*
 * Collects the local printers with their supported paper trays, paper sizes, duplex modes and
 * orientations as PrinterData, finds a PrintService by name, and prepares documents for printing.
 * getPrinterDataList first calls refreshSystemPrinterList so that its lookup is built anew, while
 * getPrinterByName uses whatever service list the lookup currently holds. renderPDFWithPDFBox
 * flattens every page of a PDF into a 600 DPI bitmap and returns the document as bytes, and
 * scaleImage resizes an image to 1-bit black and white.
 */
package com.calrilor.printer.lib.printing.adapter.printer.helper;

import com.calrilor.core.i18n.PlentyText;
import com.calrilor.printer.lib.printing.PrinterData;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.attribute.standard.Media;
import javax.print.attribute.standard.MediaSizeName;
import javax.print.attribute.standard.MediaTray;
import javax.print.attribute.standard.OrientationRequested;
import javax.print.attribute.standard.Sides;

import org.apache.log4j.Logger;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.graphics.image.LosslessFactory;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;
import org.apache.pdfbox.rendering.PDFRenderer;

import sun.awt.AppContext;

public class PlentyPrinterJavaHelper
{
  private static Logger logger = Logger.getLogger("CalriLor");
  private static List<MediaSizeName> customMediaSizeNames = null;

  /**
   * @return list of printers on the local system
   */
  public static ArrayList<PrinterData> getPrinterDataList()
  {
    ArrayList<PrinterData> printerList = new ArrayList<PrinterData>();
    customMediaSizeNames = new ArrayList<MediaSizeName>();

    // Drops the cached service list first, so printers added or removed since the last call show
    // up in this lookup.
    refreshSystemPrinterList();
    PrintService[] pservices = PrintServiceLookup.lookupPrintServices(null, null);
    logger.info("Found " + pservices.length + " printer");
    for(PrintService printer: pservices)
    {
      logger.info("Printer: " + printer.getName());
      PrinterData printerdata = new PrinterData(printer.getName());

      // An exception from any attribute query is only logged, and the printer is still added with
      // what was collected so far; a failure before the Custom entry leaves it without Custom and
      // without the default tray and side entries.
      try
      {
        Sides sides[] = (Sides[])printer.getSupportedAttributeValues(Sides.class, null, null);
        Media[] mediaList = (Media[])printer.getSupportedAttributeValues(Media.class, null, null);
        OrientationRequested[] orientations = (OrientationRequested[])printer.getSupportedAttributeValues(OrientationRequested.class, null, null);

        if(mediaList != null)
        {
          // Trays and paper sizes both arrive as Media, and the subtype picks the list; other
          // Media subtypes are skipped. The toString names stored here are the keys
          // PlentyPrinterMediaSizeHelper maps back to attribute objects.
          for(Media media: mediaList) {
            if (media instanceof MediaTray)
              printerdata.addPaperTray(media.toString());
            else if (media instanceof MediaSizeName)
              printerdata.addPaperSize(media.toString());
          }
        }

        // Added for every printer, even one that reports no sizes, so a custom format can always
        // be chosen.
        printerdata.addPaperSize("Custom");

        if(printerdata.getPaperTrayList().size() == 0)
          printerdata.addPaperTray(PlentyText.getString("printerMediaTrayDefault"));

        if(sides != null)
        {
          for(Sides side: sides)
            printerdata.addPaperSide(side.toString());
        }

        if(printerdata.getPaperSideList().size() == 0)
          printerdata.addPaperSide(PlentyText.getString("printerNoDuplexAvailable"));

        if(orientations != null)
        {
          for(OrientationRequested pageOrientation: orientations)
          {
            // Keeps portrait and landscape but drops reverse-portrait and reverse-landscape; with
            // no orientations reported this list stays empty, unlike trays and sides.
            if(!pageOrientation.toString().contains("reverse"))
              printerdata.addPaperOrientation(pageOrientation.toString());
          }
        }
      }
      catch (Exception e)
      {
        logger.error("getPrinterDataList: " + e.toString());
      }

      printerList.add(printerdata);
    }

    return printerList;
  }

  /**
   * clear list of system printers
   */
  public static void refreshSystemPrinterList()
  {
    // Finds the nested Services class of PrintServiceLookup and removes the AppContext entry keyed
    // by it, which holds the lookup's cached state, so the next lookupPrintServices call builds it
    // anew. If no such class is found, nothing happens.
    Class<?> classes[] = PrintServiceLookup.class.getDeclaredClasses();

    for (Class<?> aClass : classes)
    {
      if ("javax.print.PrintServiceLookup$Services".equals(aClass.getName()))
      {
        AppContext.getAppContext().remove(aClass);
        logger.debug("Refreshed printer list");
        break;
      }
    }
  }

  /**
   * find printer by string name
   *
   * @param name printer name
   * @return printer
   */
  public static PrintService getPrinterByName(String name)
  {
    PrintService[] pservices = PrintServiceLookup.lookupPrintServices(null, null);

    for(PrintService printService: pservices)
    {
      // Exact, case-sensitive match; the first service with that name wins, and null means none
      // matched.
      if(printService.getName().equals(name))
      {
        return printService;
      }
    }

    return null;
  }

  /**
   * render PDF document with PDFBox library
   *
   * @param printFile input pdf file
   * @return pdf in memory as outputStream
   */
  public static ByteArrayOutputStream renderPDFWithPDFBox(File printFile)
  {
    PDDocument pdDocument = null;

    try
    {
      PDFRenderer pdfRenderer;

      if(!printFile.exists())
        return null;

      pdDocument = PDDocument.load(printFile);

      logger.info("Render pdf with PDFBox!");
      pdfRenderer = new PDFRenderer(pdDocument);
      for(int pageIndex = 0; pageIndex < pdDocument.getNumberOfPages(); pageIndex++)
      {
        // 600 DPI means 600/72 pixels per point, so an A4 page of 595 x 842 points becomes an
        // image of about 4958 x 7017 pixels.
        BufferedImage bufferedImage = pdfRenderer.renderImageWithDPI(pageIndex, 600);
        PDImageXObject imageObject = LosslessFactory.createFromImage(pdDocument, bufferedImage);

        // OVERWRITE replaces the page's existing content, so once the image is drawn over the full
        // media box the page holds only the bitmap; each page is flattened in place in the loaded
        // document, not in the file.
        PDPageContentStream contentStream = new PDPageContentStream(pdDocument, pdDocument.getPage(pageIndex), PDPageContentStream.AppendMode.OVERWRITE, false);
        contentStream.drawImage(imageObject, 0, 0, pdDocument.getPage(pageIndex).getMediaBox().getWidth(), pdDocument.getPage(pageIndex).getMediaBox().getHeight());
        contentStream.close();
      }
      ByteArrayOutputStream pdfInMemory = new ByteArrayOutputStream();
      pdDocument.save(pdfInMemory);

      return pdfInMemory;
    }
    catch(Exception e)
    {
      logger.error("renderPDFWithPDFBox: " + e);
      return null;
    }
    finally
    {
      // Runs on every path, including the early return and failures; a close error is only logged
      // and doesn't change the returned value.
      if(pdDocument != null)
        try
        {
          pdDocument.close();
        }
        catch(IOException ie)
        {
          logger.error("renderPDFWithPDFBox: " + ie);
        }
    }
  }

  /**
   * scale an image to a specific size
   *
   * @param src source image
   * @param w   width
   * @param h   height
   * @return scaled image with new size after scaling
   */
  public static BufferedImage scaleImage(BufferedImage src, int w, int h)
  {
    // TYPE_BYTE_BINARY keeps one bit per pixel, so drawing into it reduces the source to black and
    // white; w and h must be positive or the constructor throws.
    BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_BYTE_BINARY);
    Graphics2D g2d = img.createGraphics();
    g2d.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
    g2d.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
    g2d.drawImage(src, 0, 0, w, h, 0, 0, src.getWidth(), src.getHeight(), null);
    g2d.dispose();
    return img;
  }
}
