/*
 * Holds the state of a print job and checks it: the target printer, copies, orientation, page
 * range, paper size and margins. Lengths are stored in PDF points (72 per inch) after
 * PdfMeasurement converts them from unit 1, 3 or 4, and getters convert them back on request. Page
 * selection is a range string that getPages expands against docPageCount into an ordered Vector of
 * distinct Integer pages. setDocPageCount derives fromPage and toPage from that list, so the range
 * and count must be set before it. Choosing a printer widens the margins to that printer's default
 * printable area.
 */
package com.brinemex.pdfone;


import java.awt.print.PrinterJob;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.attribute.standard.MediaPrintableArea;
import javax.print.attribute.standard.MediaSize;
import javax.print.attribute.standard.MediaSizeName;

class PrintSettings {
   
   /**
    * Valid values for Orientation property Portrait orientation
    */
   protected static final int PORTRAIT = 0x01;
   /**
    * Valid values for Orientation property Landscape orientation
    */
   protected static final int LANDSCAPE = 0x02;
   /**
    * The constructor sets this to 1; the setter takes any value.
    */
   private int copies;
   private int fromPage;
   /**
    * The default "ALL" makes getPages select every page from 1 to docPageCount.
    */
   private String pageRange = "ALL";
   private String printToFileName;
   private int toPage;
   /**
    * Page Size value that selects the custom paper dimensions
    */
   protected static final int CUSTOM=8;
   
   /**
    * Upper bound for getPages: pages above it are dropped and open-ended ranges stop at it. It is
    * zero until setDocPageCount runs, so until then every selection is empty.
    */
   private int docPageCount;
   private String selectedPrinterName;
   private int orientation = PORTRAIT;
   private int subsetPageRange;
   private boolean printToFile = false;
   private boolean autoRotateandCenter = true;
   private boolean reverse=false;
   private int pageScale=0;
   private String printJobName;
   /**
    * Compared with CUSTOM (8) to choose between paperWidth/paperHeight and the custom dimensions;
    * any other value, including the default 0, uses the standard pair.
    */
   private int paperSize = 0;
   /**
    * Custom paper dimensions in points, used when paperSize is CUSTOM.
    */
   double customPaperWidth;
   double customPaperHeight;
   private String[] printerNames; 
   double paperWidth;
   double paperHeight;
   /**
    * Left, top, right and bottom margins in points. The constructor creates this four-element
    * array once; setters and applyPrinterMargins update it in place, and getPageMargins() hands
    * out this same array.
    */
   double[] pageMargins;
   double[] defaultMargins;
   /**
    * The unit last passed to setPageMargins; the stored margins themselves always stay in points.
    */
   int pageMarginUnit;
   int customPageMeasurementUnit;
   /**
    * Print-attribute category classes, loaded lazily and shared by all instances because the
    * fields are static.
    */
   static Class sizeCategoryClass;
   static Class areaCategoryClass;

   
   /**
    * Starts from the PrinterJob's current service and replaces it with a looked-up service whose
    * name equals selectedPrinterName exactly, case included. With no match or a null name, the
    * job's own service is returned.
    */
   protected PrintService getSelectedPrintService()
   {
      PrintService[] allPrintService; 
      PrintService service= PrinterJob.getPrinterJob().getPrintService();
      allPrintService=PrinterJob.lookupPrintServices();
      // The loop has no break, so if several services share the name, the last one wins.
      for(int k=0;k<allPrintService.length;k++)
      {
         if(allPrintService[k].getName().equals(selectedPrinterName))
            service=allPrintService[k];
      }
      return service;
   }
   
   protected int getSubsetPageRange()
   {
      return subsetPageRange;
   }
   protected String[] getAllPrinterNames()
   { 
      // Rebuilds and stores printerNames on every call; a null lookup result gives an empty array.
      PrintService[] allPrintService=PrinterJob.lookupPrintServices();
      if(allPrintService!=null)
      {
         printerNames=new String[allPrintService.length];
         for(int i=0;i<allPrintService.length;i++)
            printerNames[i]=allPrintService[i].getName();
      }
      else
         printerNames=new String[0];
      return printerNames;
   }
   protected String getDefaultPrinterName()
   { 
      return PrinterJob.getPrinterJob().getPrintService().getName();
   }
   protected void setSelectedPrinterName(String printerName)
   {
      selectedPrinterName=printerName;
      // The name must be stored first because applyPrinterMargins finds the service by it. A null
      // name makes it fall back to the system default and record that printer's name.
      applyPrinterMargins();
   }
   protected void autoRotateandCenter(boolean value)
   {
      autoRotateandCenter=value;
   }
   /**
    * Checks come in order: the unit, then that paperSize is already CUSTOM, then positive sizes.
    * Only after all three pass are both dimensions converted to points and the unit recorded.
    */
   protected void setCustomPageSize(double width,double height,int 
                                    unitOfMeasurement)throws PdfException
   {
      // only measurement units 3, 4 and 1 (points) are accepted
      if( !((unitOfMeasurement == 3)||
            (unitOfMeasurement == 4)||
            (unitOfMeasurement == 1)))
         throw new PdfException(PdfMessages.getString(""+unitOfMeasurement));
      // setPageSize(CUSTOM) must precede this call, otherwise the sizes are rejected.
      if(getPaperSize()!=CUSTOM)
         throw new PdfException(PdfMessages.getString(PdfRenderingOptions.decode("")));
      if(width <= 0|| height <= 0)
         throw new PdfException(PdfMessages.getString(""));
      customPaperHeight=PdfMeasurement.convertToPdfUnit(unitOfMeasurement, height);
      customPaperWidth=PdfMeasurement.convertToPdfUnit(unitOfMeasurement, width);
      this.customPageMeasurementUnit=unitOfMeasurement;
   }
   protected boolean isAutoRotateandCenter()
   {
      return autoRotateandCenter;
   }
   protected int getCustomPageMeasurementUnit()
   {
      return customPageMeasurementUnit;
   }
   protected void printToFile(boolean value)
   {
      printToFile=value;
   }
   protected void setSubsetPageRange(int value)
   {
      subsetPageRange=value;
   }
   protected void setPrintJobName(String value)
   {
      printJobName=value;
   }
 
   /**
    * Takes left, top, right and bottom in the given unit and converts each to points. It checks
    * them against the current paper, using the custom dimensions when paperSize is CUSTOM.
    * Orientation is not taken into account here, unlike the single-margin setters.
    */
   protected void setPageMargins(double[] margins, int unitOfMeasurement)throws PdfException
   {
      if(!((unitOfMeasurement == 3)||
         (unitOfMeasurement == 4)||
         (unitOfMeasurement == 1))) 
         throw new PdfException(PdfMessages.getString(""+unitOfMeasurement));
      // Exactly four values are required.
      if(margins.length<4||margins.length>4)
         throw new PdfException(PdfMessages.getString(PdfRenderingOptions.decode("")));
     double leftMargin= PdfMeasurement.convertToPdfUnit(unitOfMeasurement, margins[0]);
     double topMargin = PdfMeasurement.convertToPdfUnit(unitOfMeasurement, margins[1]);
     double rightMargin= PdfMeasurement.convertToPdfUnit(unitOfMeasurement, margins[2]);
     double bottomMargin= PdfMeasurement.convertToPdfUnit(unitOfMeasurement, margins[3]);
     if (paperSize!=CUSTOM)
     {
         // Each margin must be smaller than the side it runs along, and each opposite pair must
         // sum to less than that side. Example on 612 x 792: left 300 plus right 312 gives 612,
         // which is not below 612, so the call is rejected; right 300 would pass.
         if(    ((leftMargin >= paperWidth)
             || (rightMargin >= paperWidth) 
             || (topMargin >= paperHeight)
             || (bottomMargin >= paperHeight) 
             || ((leftMargin + rightMargin) >= paperWidth)
             || ((topMargin + bottomMargin) >= paperHeight)))
             throw new PdfException(PdfMessages.getString(""));
     }
     else
     {
        if(    ((leftMargin >= customPaperWidth)
            || (rightMargin >= customPaperWidth) 
            || (topMargin >= customPaperHeight)
            || (bottomMargin >= customPaperHeight) 
            || ((leftMargin + rightMargin) >= customPaperWidth)
            || ((topMargin + bottomMargin) >= customPaperHeight)))
            throw new PdfException(PdfMessages.getString(PdfRenderingOptions.decode("")));
     }
      // Written only after every check passes, so a rejected call leaves the earlier margins
      // intact.
      this.pageMargins[0]=leftMargin;
      this.pageMargins[1]=topMargin;
      this.pageMargins[2]=rightMargin;
      this.pageMargins[3]=bottomMargin;
      this.pageMarginUnit=unitOfMeasurement;
   }
    
   /**
    * Returns a new array converted to the requested unit; the stored points are not changed.
    */
   protected double[] getPageMargins(int unitOfMeasurement)throws PdfException
   {
      if(!((unitOfMeasurement == 3)||
         (unitOfMeasurement == 4)||
         (unitOfMeasurement == 1))) 
         throw new PdfException(PdfMessages.getString(""+unitOfMeasurement));
      double leftMargin=PdfMeasurement.convertToMeasurementUnit(unitOfMeasurement,this.pageMargins[0]); 
      double topMargin=PdfMeasurement.convertToMeasurementUnit(unitOfMeasurement,this.pageMargins[1]); 
      double rightMargin=PdfMeasurement.convertToMeasurementUnit(unitOfMeasurement,this.pageMargins[2]); 
      double bottomMargin=PdfMeasurement.convertToMeasurementUnit(unitOfMeasurement,this.pageMargins[3]); 
      return new double[]{leftMargin,topMargin,rightMargin,bottomMargin};
   }
   /**
    * Returns the internal array itself, in points; writing to it changes these settings.
    */
   protected double[] getPageMargins()
   {
      return this.pageMargins;
   }
   protected void setPageScale(int pageScale)
   {
      this.pageScale=pageScale;
   }

   protected int getPageScale()
   {
      return pageScale;
   }
   protected String getPrintJobName()
   {
      return printJobName;
   }
   protected boolean isPrintToFile()
   {
      return printToFile;
   }
   protected String getPrintToFileName()
      throws PdfException
   {
      return printToFileName;
   }
   protected void setDocPageCount(int value)
      throws PdfException
   {
      // The count is stored before the page list is derived. If the range then selects no page,
      // the call throws, but the new count has already been kept.
      docPageCount=value;
      setFromPage();
      setToPage();
   }
   protected int getDocPageCount()
   {
      return docPageCount;
   }
   protected void setPageRange(String value)
   {
      pageRange=value;
   }
   protected String getPageRange()
   {
      return pageRange;
   }
   protected void reverse(boolean value)
   {
      reverse=value;
   }

   protected boolean isReverse()
   {
      return reverse;
   }
   /**
    * fromPage is the first entry in list order. For an explicit range that order follows the
    * pieces as they were matched, so it is not necessarily the smallest page.
    */
   protected void setFromPage()
      throws PdfException
   {
      Vector pages;
      if(!((pages=getPages(pageRange))!=null && !pages.isEmpty()))
         throw new PdfException(PdfMessages.getString(PdfRenderingOptions.decode("")));
      fromPage=((Integer)(pages.get(0))).intValue();
   }
   protected void setToPage()
      throws PdfException
   {
      Vector pages;
      // Also requires the list to hold at most docPageCount + 1 entries. toPage is the last entry
      // in list order.
      if(!((pages=getPages(pageRange))!=null && !pages.isEmpty()&&((pages.size()-1)<=docPageCount)))
         throw new PdfException(PdfMessages.getString(PdfRenderingOptions.decode("")));
      toPage=((Integer)(pages.get(pages.size()-1))).intValue();
   }
   protected int getFromPage()
   {
      return fromPage;
   }
   protected int getToPage()
   {
      return toPage;
   }
   protected void setOrientation(int orientation)
   {
      // Any value other than PORTRAIT or LANDSCAPE is ignored, and the previous orientation is
      // kept.
      if (orientation == PORTRAIT || orientation == LANDSCAPE)
         this.orientation = orientation;
   }

   protected int getOrientation()
   {
      return orientation;
   }
   /**
    * Expands a range string into Integer page numbers between 1 and docPageCount, keeping the
    * order found and dropping duplicates. Null input returns null. After trimming and
    * upper-casing, two special strings add the odd pages (1, 3, 5, ...) and the even pages (2, 4,
    * ...), and ALL adds every page. Any other text is scanned piece by piece with the compiled
    * pattern.
    */
   protected Vector getPages(String pagesToPrint)
      throws PdfException
   {
      if ((pagesToPrint == null) || (pagesToPrint == ""))
         return null;
      pagesToPrint = pagesToPrint.trim();
   	Pattern p = Pattern.compile(PdfRenderingOptions.decode(""));
      CharSequence cs = pagesToPrint.subSequence(0, pagesToPrint.length());
      Matcher m = p.matcher(cs);
      Vector pages = new Vector();
       int pgSeqBeg = 0;
       int pgSeqEnd = 0;
       // With a page count of 0, every branch yields an empty Vector, which setFromPage and
       // setToPage reject.
       int pageCount=docPageCount;
       if(pagesToPrint.toUpperCase().equals(""))
       {
          for(int j=1;j<=pageCount;j=j+2)
             pages.add(new Integer(j));
       }
       else  if(pagesToPrint.toUpperCase().equals(PdfRenderingOptions.decode("")))
       {
          for(int j=2;j<=pageCount;j=j+2)
          pages.add(new Integer(j));
       }
       else if(pagesToPrint.toUpperCase().equals("ALL"))
       {
          for(int j=1;j<=pageCount;j++)
             pages.add(new Integer(j));
       }
       else
       {
          while (m.find())
          {
            // Reset for each match so that values from the previous piece do not carry over.
            pgSeqBeg = 0;
            pgSeqEnd = 0;
            // The pattern groups map to ranges as follows: group 1 gives 1 to group 2; group 3
            // gives group 4 to group 5; group 6 gives group 7 to the last page; group 8 gives that
            // single page; group 9 gives 1 to the last page. A match with none of these groups
            // leaves both ends null and adds nothing.
            Integer seqBeg = m.group(1) != null ? new Integer(1) :
                     m.group(3) != null ? new Integer(Integer.parseInt(m.group(4))):
                     m.group(6) != null ? new Integer(Integer.parseInt(m.group(7))):
                     m.group(8) != null ? new Integer(Integer.parseInt(m.group(8))):
                     m.group(9) != null ? new Integer(1) : null;
            Integer seqEnd = m.group(1) != null ?
                             new Integer(Integer.parseInt(m.group(2))):
                     m.group(3) != null ? new Integer(Integer.parseInt(m.group(5))) :
                     m.group(6) != null ? new Integer(pageCount):
                     m.group(9) != null ? new Integer(pageCount) : null;
            // A null end becomes 0, which marks a single page. A negative parsed number counts as
            // its absolute value.
            pgSeqBeg = seqBeg != null ? Math.abs(seqBeg.intValue()) : 0;
            pgSeqEnd = seqEnd != null ? Math.abs(seqEnd.intValue()) : 0;
            // A reversed range is swapped. For begin 7 and end 3: swap is 4, end becomes 7, begin
            // becomes 3, so pages 3 to 7 are added. An end of 0 means a single page and is left
            // alone.
            if ((pgSeqEnd < pgSeqBeg) && (pgSeqEnd != 0))
            {
              int swap = pgSeqBeg - pgSeqEnd;
              pgSeqEnd += swap;
              pgSeqBeg = pgSeqEnd - swap;
            }
            // The do-while visits the begin page at least once, so a single page with end 0 is
            // still added, while a begin of 0 adds nothing.
            do
            {
              if (pgSeqBeg != 0)
              {
               Integer pageNumber=new Integer(pgSeqBeg);
               // Pages past the count are skipped rather than rejected: 8-12 on a 10-page document
               // adds 8, 9 and 10.
               if(!pages.contains(pageNumber)&& pageNumber.intValue()<=pageCount) // do not add duplicate page numbers to the pages vector.
                  pages.add(pageNumber);
              }
            } while (++pgSeqBeg <= pgSeqEnd);
         }
       }
       return pages;
   }
   
   protected void setPageSize(int value)
   {
      paperSize = value;
   }
   
   protected int getPaperSize()
   {
      return paperSize;
   }
   
   protected void setPaperWidth(double paperWidth)
   { 
      this.paperWidth = paperWidth;
   }
   
   protected void setPaperHeight(double paperHeight)
   {
      this.paperHeight = paperHeight;
   }
   
   protected double getPaperWidth()
   {
      return paperWidth;
   }
   
   protected double getPaperHeight()
   {
      return paperHeight;
   }
  
   protected int getCopies()
   {
      return copies;
   }
   
   protected void setCopies(int copies)
   {
      this.copies = copies;
   }
   
   /**
    * Defaults are one copy, portrait, and 612 x 792 points (US Letter) for both the standard and
    * custom paper. Margins start at zero in unit 1, and auto-rotate-and-center is on.
    */
   PrintSettings()
   { 
      subsetPageRange=0;
      reverse=false;
      copies = 1;
      pageScale=0;
      autoRotateandCenter=true;
      orientation = PORTRAIT;
      printToFileName="";
      printToFile=false;
      paperWidth = 612.0;
      paperHeight = 792.0;
      customPaperWidth=612.0;
      customPaperHeight=792.0;
      customPageMeasurementUnit=1;
      pageMargins= new double[]{0,0,0,0};
      defaultMargins= new double[]{0,0,0,0};
      pageMarginUnit=1;
   }
   
   protected void setPrintToFileName(String printToFileName)
      throws PdfException
   {
      this.printToFileName = printToFileName;
   }
   protected String getSelectedPrinterName()
   {
      return selectedPrinterName;
   }
   double getCustomPaperWidth()
   {
      return customPaperWidth;
   }
   double getCustomPaperHeight()
   {
      return customPaperHeight;
   }
   
   /**
    * Width and height in points of the paper in effect: the custom pair when paperSize is CUSTOM,
    * otherwise paperWidth/paperHeight. Orientation is not applied.
    */
   protected double[] getPageDimension()
   {
      if(this.paperSize!=CUSTOM)
      return(new double[]{paperWidth,paperHeight});
   return (new double[]{customPaperWidth,customPaperHeight});
   }
   protected double[] getPageDimension(int unitOfMeasurement)
      throws PdfException
   {
      if(!((unitOfMeasurement == 3)||
      (unitOfMeasurement == 4)||
      (unitOfMeasurement == 1)))
      throw new PdfException(PdfMessages.getString(""+unitOfMeasurement));
      if(this.paperSize!=CUSTOM){
      double pageWidth=PdfMeasurement.convertToMeasurementUnit(unitOfMeasurement,paperWidth);
      double paperheight=PdfMeasurement.convertToMeasurementUnit(unitOfMeasurement,paperHeight);
      return(new double[]{pageWidth,paperheight});
     }
      double pageWidth=PdfMeasurement.convertToMeasurementUnit(unitOfMeasurement,customPaperWidth);
      double paperheight=PdfMeasurement.convertToMeasurementUnit(unitOfMeasurement,customPaperHeight);
   return(new double[]{pageWidth,paperheight});
   }
   
   /**
    * A missing class becomes a NoClassDefFoundError carrying the original cause. rethrow passes
    * any Throwable on unchecked, so callers see an Error rather than a checked exception.
    */
   static Class loadClass(String className)
   {
      try
      {
         try
            {
               return Class.forName(className);
            }
            catch (ClassNotFoundException e)
            {
               throw new NoClassDefFoundError().initCause(e);
            }
      }
      catch (Throwable localThrowable){
           throw rethrow(localThrowable);
      }
   }

   /**
    * Rethrows the given throwable without declaring it; never returns normally.
    */
   private static <T extends Throwable> RuntimeException rethrow(Throwable localThrowable) throws T
   {
      // The cast to T is erased at run time, so any Throwable, checked or not, propagates without
      // being declared. The RuntimeException return type only lets callers write throw
      // rethrow(...).
      throw ((T) localThrowable);
   }
   
   /**
    * Converts to points, then checks against the height as oriented: in LANDSCAPE the paper width
    * plays that role. The new top plus the current bottom must stay below it. Example in portrait
    * with height 792 and bottom 72: top 720 sums to 792 and is rejected, while top 700 is stored.
    */
   void setTopMargin(double margin,int unit) throws PdfException
   {
      margin= PdfMeasurement.convertToPdfUnit(unit, margin);
      if (paperSize!=CUSTOM)
      {
         double height = paperHeight;
         if (this.orientation == LANDSCAPE)
            height = paperWidth;
         if((margin >= height) || (margin + pageMargins[3] >= height))
           throw new PdfException(PdfMessages.getString(""));
      }
      else
      {
           double height = customPaperHeight;
         if (this.orientation == LANDSCAPE)
            height = customPaperWidth;
         if((margin >= height) || (margin + pageMargins[3]>= height))
           throw new PdfException(PdfMessages.getString(PdfRenderingOptions.decode("")));
      }
      pageMargins[1] = margin;
   }
   
   /**
    * Same rule as setTopMargin with the roles swapped: the new bottom plus the current top must
    * stay below the oriented height.
    */
   void setBottomMargin(double margin,int unit) throws PdfException
   {
      margin= PdfMeasurement.convertToPdfUnit(unit, margin);
      if (paperSize!=CUSTOM)
      {
         double height = paperHeight;
         if (this.orientation == LANDSCAPE)
            height = paperWidth;
         if((margin >= height) || (margin + pageMargins[1] >= height))
            throw new PdfException(PdfMessages.getString(PdfRenderingOptions.decode("")));
      }
      else
      {
         double height = customPaperHeight;
         if (this.orientation == LANDSCAPE)
            height = customPaperWidth;
         if((margin >= height) || (margin + pageMargins[1] >= height))
            throw new PdfException(PdfMessages.getString(""));
      }
      pageMargins[3] = margin;
   }
   
   /**
    * In LANDSCAPE, the paper height is the available width. The new left plus the current right
    * must stay below it.
    */
   void setLeftMargin(double margin,int unit) throws PdfException
   {
     margin= PdfMeasurement.convertToPdfUnit(unit, margin);  
      if (paperSize!=CUSTOM)
      {
         double width = paperWidth;
         if (this.orientation == LANDSCAPE)
            width = paperHeight;
         if((margin >= width) || (margin + pageMargins[2] >= width))
            throw new PdfException(PdfMessages.getString(PdfRenderingOptions.decode("")));
      }
      else
      {
         double width = customPaperWidth;
         if (this.orientation == LANDSCAPE)
            width = customPaperHeight;
         if((margin >= width)|| (margin + pageMargins[2] >= width))
            throw new PdfException(PdfMessages.getString(""));
      }
      pageMargins[0] = margin;
   }
   
   /**
    * The new right plus the current left must stay below the oriented width, as in setLeftMargin.
    */
   void setRightMargin(double margin,int unit) throws PdfException
   {
      margin= PdfMeasurement.convertToPdfUnit(unit, margin);
      if (paperSize!=CUSTOM)
      {
         double width = paperWidth;
         if (this.orientation == LANDSCAPE)
            width = paperHeight;
         if((margin >= width) || (margin + pageMargins[0] >= width))
            throw new PdfException(PdfMessages.getString(PdfRenderingOptions.decode("")));
      }
      else
      {
         double width = customPaperWidth;
         if (this.orientation == LANDSCAPE)
            width = customPaperHeight;
         if((margin >= width) || (margin + pageMargins[0] >= width))
            throw new PdfException(PdfMessages.getString(""));
      }
      pageMargins[2] = margin;
   }
   void setCustomPaperHeight(double customPageHt)
   { 
      // Converts with whatever unit was last stored by setCustomPageMeasurementUnit or
      // setCustomPageSize, so the unit must be set first.
      this.customPaperHeight=PdfMeasurement.convertToPdfUnit(customPageMeasurementUnit, customPageHt);
   }   
   void setCustomPageMeasurementUnit(int unitOfMeasurement)
   {
      this.customPageMeasurementUnit=unitOfMeasurement;
   }
   
   void setCustomPaperWidth(double customPageWd)
   { 
      // Unit 1 (points) is stored as given; any other unit is converted to points.
      if (customPageMeasurementUnit != 1)
      {
         this.customPaperWidth=PdfMeasurement.convertToPdfUnit(customPageMeasurementUnit, customPageWd);
      }
      else
         this.customPaperWidth=customPageWd;
   }
   /**
    * Finds the selected printer by name ignoring case, or else takes the system default and
    * records its name. It reads the printer's default media size and printable area, converting
    * inches times 72 to points. Each stored margin is raised to at least the unprintable border
    * and is never lowered.
    */
   private void applyPrinterMargins()
   {
      PrintService[] services;
      Object obj;
      MediaSize media=null;
      PrintService ser=null;
      services = PrinterJob.lookupPrintServices();
      if(selectedPrinterName!=null)
      {
         for(int i=0;i<services.length;i++)
         {
            if(services[i].getName().equalsIgnoreCase(selectedPrinterName))
            {
               ser=services[i];
               break;
            }
         }
      }
      else
      {
         ser = PrintServiceLookup.lookupDefaultPrintService();
         if(ser!=null)
            selectedPrinterName = ser.getName();
      }
      // get the paper default dimensions
      float printerX=0,printerY=0;
      // Each category class is loaded once and cached in its static field, which then serves both
      // the support check and the default-value lookup.
      if(ser!=null&&ser.isAttributeCategorySupported(sizeCategoryClass==null?sizeCategoryClass=loadClass(""):sizeCategoryClass))// check if category supported
      {
         obj = ser.getDefaultAttributeValue(sizeCategoryClass==null?sizeCategoryClass=loadClass(PdfRenderingOptions.decode("")):sizeCategoryClass);
         if(obj instanceof MediaSizeName)
         {
            media = MediaSize.getMediaSizeForName((MediaSizeName)obj);
            if(media!=null)
            {
               // Inches times 72 gives points. For example, 8.5 x 11 inch media gives 612 x 792.
               printerX=media.getX(25400)* 72;
               printerY=media.getY(25400)* 72;
            }
         }
      }
      // Requires media from the previous step, because the right and bottom margins are derived
      // from the paper size.
      if(media!=null&&ser!=null&&ser.isAttributeCategorySupported(areaCategoryClass==null?areaCategoryClass=loadClass(""):areaCategoryClass))
      {
         MediaPrintableArea area = (MediaPrintableArea)ser.getDefaultAttributeValue(areaCategoryClass==null?areaCategoryClass=loadClass(PdfRenderingOptions.decode("")):areaCategoryClass);
         if(area!=null)
         {
            float gx = area.getX(25400) * 72;
            float gY = area.getY(25400) * 72;
            float gWidth = area.getWidth(25400) * 72;
            float gHeight = area.getHeight(25400) * 72;
            if (gx > pageMargins[0])
               pageMargins[0] = gx;
            if (gY > pageMargins[1])
               pageMargins[1] = gY;
            // The right border is the paper width minus the printable width minus the left offset,
            // e.g. 612 - 576 - 18 = 18. The bottom border follows the same rule.
            if (((printerX - gWidth - gx)) > pageMargins[2])
               pageMargins[2] = (printerX - gWidth - gx);
            if (((printerY - gHeight - gY)) > pageMargins[3])
               pageMargins[3] = (printerY - gHeight - gY);
         }
            
      }
   }
}
