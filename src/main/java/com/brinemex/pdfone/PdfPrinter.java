package com.brinemex.pdfone;

import com.brinemex.pdfone.readers.T1PFBReader;

import java.awt.Color;
import java.awt.Composite;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.Serializable;
import java.net.URI;
import java.util.Vector;

import javax.print.PrintService;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.Chromaticity;
import javax.print.attribute.standard.Destination;
import javax.print.attribute.standard.Finishings;
import javax.print.attribute.standard.MediaPrintableArea;
import javax.print.attribute.standard.MediaTray;
import javax.print.attribute.standard.SheetCollate;
import javax.print.attribute.standard.Sides;
import javax.swing.JFrame;

/**
 * Prints a PdfDocument using the PrintService(s) provided by Java in the local system.
 * To print to a file using cross platform functionality, please check out
 * {@link PdfPrinter#printToFile(boolean)} and {@link PdfPrinter#setPrintToFileName(String)} methods.
 */
public class PdfPrinter implements Serializable, Printable{
	
	private static final long serialVersionUID = 1L;
	/**
	 * Scaling is disabled
	 */
	public static final int SCALE_NONE = 0;
	/**
	 * Scale to fit to the printer margins, the aspect ratio of the page remains intact
	 */
	public static final int SCALE_FIT_TO_PRINTER_MARGINS = 1;
	/**
	 * Reduce scaling to fit to the printer margins, the aspect ratio of the page remains intact
	 */
	public static final int SCALE_REDUCE_TO_PRINTER_MARGINS = 2;	
	/**
	 * Print all pages of the page range
	 */
	public static final int SUBSET_NONE = 0;
	/**
	 * Print even pages only
	 */
	public static final int SUBSET_EVEN_ONLY = 1;
	/**
	 * Print odd pages only
	 */
	public static final int SUBSET_ODD_ONLY = 2;
	/**
	 * Portrait orientation mode
	 */
	public static final int Orientation_PORTRAIT = 1;
	/**
	 * Landscape orientation mode
	 */
	public static final int Orientation_LANDSCAPE = 2;	
	/**
	 * Points as unit of measurement
	 */
	public static final int MU_POINTS = 1;
	/**
	 * Inches as unit of measurement
	 */
	public static final int MU_INCHES = 3;
	/**
	 * Millimeters as unit of measurement
	 */     
	public static final int MU_MM = 4;	

    PrintDialog printDialog;
    private Sides printSides;
    private MediaTray mediaTray;        
    private Chromaticity chromaticity;
    private SheetCollate sheetCollate;
    private Finishings finishings;
    Vector pagesToPrint;
    private PrinterPasswordHandler onPasswordHandler;
    private PrinterChangeHandler documentChangeHandler;
    private boolean documentLoaded;
	static Class printAttributeClass;    
    private PdfPrintHandler printHandler;
    private PdfPrintPageHandler printPageHandler;
	private PdfRenderErrorHandler renderErrorHandler;
	protected String internalPassword;
	
	/**
	 * Gets a handle to the finishings assigned for the print
	 * @return the finishings value assigned for the print 
	 */
	public Finishings getFinishings() {
		return finishings;
	}

    /**
     * Sets the file name to use while printing to file
     * @param printToFileName file name to use while printing to file
     * @throws PdfException when the file name cannot be set
     */
    public void setPrintToFileName(String printToFileName) throws PdfException {
        printSettings.setPrintToFileName(printToFileName);
    }
	
	/**
	 * Gets the class that handles rendering page errors
	 * @return class that handles rendering error
	 */
	public PdfRenderErrorHandler getRenderErrorHandler() {
		return renderErrorHandler;
	}
	
    /**
     * Shows the print dialog (for selecting printer and its properties)
     * @param owner the Frame from which the dialog is displayed
     * @param modal specifies whether dialog blocks user input to other top-level windows when shown
     * @throws PdfException when a PdfDocument is not ready
     */
	public void showPrintDialog(Frame owner, boolean modal) throws PdfException{
        if (document == null)
            throw new PdfException(PdfMessages.getString(T1PFBReader.decodeChars(""))); //$NON-NLS-1$
        if (!document.isLoaded()) 
            throw new PdfException(PdfMessages.getString("")); //$NON-NLS-1$
        
        printSettings.setDocPageCount(document.getPageCount());
    	if (printDialog == null)
    		printDialog = new PrintDialog(owner, modal, this);
    	else{
    		printDialog.initializeComponentsValues();
    		printDialog.setVisible(true);
    	}
	}

    /**
     *  Shows print dialog in a cross platform form
     * @throws PdfException when a PdfDocument is not ready 
     * @throws IOException when a page cannot be read
     * @throws PrinterException when printing operation fails
     */
    public void showCrossPlatformPrintDialog() throws PdfException, IOException,
            PrinterException {
        if (document == null)
            throw new PdfException(PdfMessages.getString(T1PFBReader.decodeChars(""))); //$NON-NLS-1$
        if (!document.isLoaded()) 
            throw new PdfException(PdfMessages.getString("")); //$NON-NLS-1$
        ensurePrinterJob();
        executePrint(true, false);
    }
    /**
     * Gets the print sides value selected
     * @return print sides value selected 
     */
	public Sides getPrintSides() {
		return printSides;
	}
	/**
	 * Applies the paper-size selected by the user
	 * @param paperSize The paper size value to apply
	 * @throws PdfException when custom width or height are invalid (non-positive value)
	 */
	void applyPaperSize(int paperSize) throws PdfException {
        // 8 selects the custom paper size
        if (paperSize == 8) {
            if ((printSettings.getCustomPaperWidth() <= 0)
                    || (printSettings.getCustomPaperHeight() <= 0))
                throw new PdfException(
                        PdfMessages.getString(T1PFBReader.decodeChars(""))); //$NON-NLS-1$
            printSettings.setPaperWidth(printSettings.getCustomPaperWidth());
            printSettings.setPaperHeight(printSettings.getCustomPaperHeight());
        }
        else {
        	printSettings.setPaperWidth(getPaperWidth(paperSize));
        	printSettings.setPaperHeight(getPaperHeight(paperSize));
		}
	}
	/**
	 * Gets the page margins of all four sides expressed in the unit of measurement specified
	 * @param inMeasurementUnit units of measurement
	 * @return page margins expressed in the unit of measurement specified
	 * @throws PdfException when incorrect unit of measurement is used 
	 */
    public double[] getPageMargins(int inMeasurementUnit) throws PdfException {
    	return printSettings.getPageMargins(inMeasurementUnit);
    }
    /**
     * Sets the page ranges to print separated by a comma
     * @param pageRange a comma separated string
     */
    public void setPageRange(String pageRange) {
        printSettings.setPageRange(pageRange);
    }
    /**
     * Gets the number of copies to print
     * @return number of copies to print
     */
    public int getCopies() {
        return printSettings.getCopies();
    }
    /**
     * Sets the number of copies to print
     * @param copies number of copies to print
     */
    public void setCopies(int copies) {
        printSettings.setCopies(copies);
    }
    
    /**
     * Sets the custom page dimension to use
     * @param width page width
     * @param height page height
     * @param measurementUnit measurement unit of the page dimensions
     * @throws PdfException when invalid custom page dimension sizes are given 
     */
    
    public void setCustomPageDimension(double width, double height,
            int measurementUnit) throws PdfException {
    	printSettings.setCustomPageSize(width, height, measurementUnit);
    }
    
    /**
     * Loads the document for printing
     * @param inFile File object
     * @throws IOException when the document cannot be read 
     * @throws PdfException when the document cannot be loaded
     */
    
    public synchronized void loadDocument(File inFile) throws
            IOException, PdfException {
    	documentLoaded = true;
    	internalPassword = "";
        PdfDocument d = new PdfDocument();
        d.setOnPasswordHandler(onPasswordHandler);    
    	d.load(inFile);
    	setLoadedDocument(d);
    }
    /**
     * Gets the print chromaticy assigned
     * @return Chromaticity object
     */
	public Chromaticity getPrintChromaticity() {
		return chromaticity;
	}
	/**
	 * Sets the page margins of all four sides in the unit of measurement specified
	 * @param pageMargins a double array containing the four margin values
	 * @param inUnits units of measurement
	 * @throws PdfException when incorrect unit of measurement is used
	 */
	public void setPageMargins(double[] pageMargins, int inUnits)
			throws PdfException {
		printSettings.setPageMargins(pageMargins, inUnits);
	}
	/**
	 * Gets the class that handles printing pages on graphics
	 * @return class that handles printing pages on graphics
	 */
	public PdfPrintPageHandler getPrintPageHandler() {
		return printPageHandler;
	}
    /**
     * Sets the name of the print service (printer) to use
     * @param selectedPrinterName name of the print service (printer)
     * @throws PdfException when no printer is available
     */
    public void setSelectedPrinterName(String selectedPrinterName)
            throws PdfException {
        /// ensure a printer is available
        PrintService[] ps = PrinterJob.lookupPrintServices();
        if ((ps == null) || (ps.length == 0))
            throw new PdfException(PdfMessages.getString("")); //$NON-NLS-1$
        
        /// store the selected printer
        printSettings.setSelectedPrinterName(selectedPrinterName);
    }
    /**
     * Loads the document for printing with password option
     * @param fileIS FileInputStream object
     * @param password password string
     * @throws IOException when the document cannot be read 
     * @throws PdfException when the document cannot be loaded
     */
    @SuppressWarnings("resource")
    public synchronized void loadDocument(FileInputStream fileIS,
            String password) throws IOException, PdfException {
    	documentLoaded = true;
    	internalPassword = password != null ? password : "";
        PdfDocument d = new PdfDocument();
        d.setOnPasswordHandler(onPasswordHandler);    
    	d.load(fileIS);
    	setLoadedDocument(d);
    }    
    
    /**
     * Reverses the page order
     * @param reverse set true to reverse page printing order
     */
    public void setReverse(boolean reverse) {
        printSettings.reverse(reverse);
    }
    /**
     * Gets the page dimensions
     * @param inMeasurementUnit measurement unit
     * @return a double array containing the page width and height using the units used
     * @throws PdfException when invalid measurement unit given
     */
    public double[] getPageDimension(int inMeasurementUnit) throws PdfException {
    	return printSettings.getPageDimension(inMeasurementUnit);
    }
    
    /**
     * Loads the document for printing
     * @param bytes byte array
     * @throws IOException when the document cannot be read 
     * @throws PdfException when the document cannot be loaded
     */
    public synchronized void loadDocument(byte[] bytes) throws
            IOException, PdfException {
    	documentLoaded = true;
    	internalPassword = "";
        PdfDocument d = new PdfDocument();
        d.setOnPasswordHandler(onPasswordHandler);    
    	d.load(bytes);
    	setLoadedDocument(d);	
    }
    /**
     * Gets the page width and page height
     * @return a double array containing the page width and height
     */
    public double[] getPageDimension() {
    	return printSettings.getPageDimension();
    }
    /**
     * Loads the document for printing
     * @param bytes byte array
     * @param password password string
     * @throws IOException when the document cannot be read 
     * @throws PdfException when the document cannot be loaded
     */
    public synchronized void loadDocument(byte[] bytes, String password) throws IOException,
            PdfException {
    	documentLoaded = true;
		internalPassword = password != null ? password : "";
        PdfDocument d = new PdfDocument();
        d.setOnPasswordHandler(onPasswordHandler);
        d.load(bytes);
        setLoadedDocument(d);
	}
    /**
     * Gets whether the orientation needs to be auto rotated and centered
     * @return true if the orientation needs to be auto rotated and centered, false otherwise
     */
	public boolean isAutoRotateandCenter() {
		return printSettings.isAutoRotateandCenter();
	}

    /**
     * Loading a font processor library is not supported; this method does nothing.
     *
     * @param libDirPath The full path of the dir where library is located.
     * @throws PdfException declared for callers of this method
     */
    public static void loadFontProcessorLibrary(String libDirPath)
            throws PdfException {
    }
    
    /**
     * Gets the name of the default printer
     * @return name of the default printer
     */
    public String getDefaultPrinterName() {
    	return printSettings.getDefaultPrinterName();
    }
    
    /**
     * Sets the print chromaticity
     * @param chromaticity a Chromaticity object
     */
	public void setPrintChromaticity(Chromaticity chromaticity) {
		this.chromaticity = chromaticity;
	}
	/**
	 * Sets the media tray
	 * @param mediaTray a MediaTray object
	 */
	public void setPrintMediaTray(MediaTray mediaTray) {
		this.mediaTray = mediaTray;
	}
	
	/**
	 * Gets the name of the file to use while printing to file 
	 * @return name of the file to use while printing to file
	 * @throws PdfException when the file name cannot be obtained
	 */
	public String getPrintToFileName() throws PdfException {
		return printSettings.getPrintToFileName();
	}

    /**
     * Shows the modal print dialog without an owner
     * @throws PdfException when a PdfDocument is not ready
     */
    public void showPrintDialog() throws PdfException{
    	showPrintDialog((JFrame) null, true);
    }

    /**
     * Loads the document for printing
     * @param inFilePath path of the file to load
     * @throws IOException when the document cannot be read 
     * @throws PdfException when the document cannot be loaded
     */
    public synchronized void loadDocument(String inFilePath) throws IOException, PdfException {
    	documentLoaded = true;
    	internalPassword = "";
        PdfDocument d = new PdfDocument();
        d.setOnPasswordHandler(onPasswordHandler);    
    	d.load(inFilePath);
        setLoadedDocument(d);
    }
    
    /**
     * Retains the document to be printed for later printing using either the print dialog or
     * Java's print dialog or using a cross platform form
     * @param d the PdfDocument to print
     */
    @SuppressWarnings("resource")
	public void setDocument(PdfDocument d) {
        if (d != null) {
        	/// first disconnect from older document
        	if (document != null)
        		document.removePdfDocumentChangeHandler(documentChangeHandler);
        	
        	document = d;
            document.addPdfDocumentChangeHandler(documentChangeHandler);
            if (d.isLoaded()) {
	            printSettings.setPageRange(T1PFBReader.decodeChars("") + d.getPageCount()); //$NON-NLS-1$
	            String sFileName = document.reader.getInputFileName();
	            if (sFileName != null)
	            	printSettings.setPrintJobName(sFileName);
	            else
	            	printSettings.setPrintJobName("");
            }
        }
    }
	/**
	 * Sets the class that handles printing pages on graphics
	 * @param pdfPrintPageHandler handles printing pages on graphics
	 */
	public void setPrintPageHandler(PdfPrintPageHandler pdfPrintPageHandler) {
		printPageHandler = pdfPrintPageHandler;
	}
	/**
	 * Sets the class that handles render errors while rendering
	 * @param pdfRenderErrorHandler handles render errors while rendering
	 */
	public void setRenderErrorHandler(PdfRenderErrorHandler pdfRenderErrorHandler) {
		renderErrorHandler = pdfRenderErrorHandler;
	}
	/**
	 * Sets whether the orientation needs to be auto rotated and centered
	 * @param autoRotateandCenter true to auto rotatae and center, false otherwise
	 */
	public void autoRotateandCenter(boolean autoRotateandCenter) {
		printSettings.autoRotateandCenter(autoRotateandCenter);
	}

	/**
	 * Prints the selected pages, optionally after showing a print dialog
	 * @param showDialog true to show a print dialog before printing
	 * @param nativeDialog true to show the native dialog, false for the cross platform one
	 */
	synchronized void executePrint(boolean showDialog, boolean nativeDialog)
            throws IOException, PdfException, PrinterException {
        ensurePrinterJob();
        
		if (printHandler != null)
			printHandler.beforePrinting(this);

        /// get list of pages to print using the page range given
		Vector pages = document.getPages(printSettings.getPageRange());

        // Group pages to print based on user's selection
        if (printSettings.getSubsetPageRange() == 0) {

            pagesToPrint = new Vector();
            if (!printSettings.isReverse())
                pagesToPrint = pages;
            else {
                int index = 0;
                for (int i = pages.size() - 1; i >= 0; i--) {
                    pagesToPrint.add(index++, pages.get(i));
                    
                }
            }
        }
        else if (printSettings.getSubsetPageRange() == 1) {
            pagesToPrint = new Vector();

            if (printSettings.isReverse()){
                int indexP = 0;
                for (int i = pages.size() - 1; i >= 0; i--) {
                    int count = (Integer) pages.get(i);
                    if (count % 2 == 0)
                    	pagesToPrint.add(indexP++, pages.get(i));
                }
            } else {
                int index = 0;
                for (int i = 0; i < pages.size(); i++) {
                    int count = (Integer) pages.get(i);
                    if (count % 2 == 0)
                    	pagesToPrint.add(index++, pages.get(i));
                }
            }
        }
        else if (printSettings.getSubsetPageRange() == 2) {
            pagesToPrint = new Vector();

            if (printSettings.isReverse()){
                int indexP = 0;
                for (int i = pages.size() - 1; i >= 0; i--) {
                    int count = (Integer) pages.get(i);
                    if (count % 2 != 0)
                    	pagesToPrint.add(indexP++, pages.get(i));
                }
            } else {
                int index = 0;
                for (int i = 0; i < pages.size(); i++) {
                    int count = (Integer) pages.get(i);
                    if (count % 2 != 0)
                    	pagesToPrint.add(index++, pages.get(i));
                }
            }
        }

        /// setup PrinterJob for printing
		if (printerJob.getPrintService() == null) {
			PrintService[] ps = PrinterJob.lookupPrintServices();
			int size = ps.length;
			for (int i = 0; i < size; i++) {
				if (ps[i].getName().equals(printSettings.getSelectedPrinterName())) {
					printerJob.setPrintService(ps[i]);
					break;
				}
			}
		} else if (!printerJob.getPrintService().getName()
				.equals(printSettings.getSelectedPrinterName())) {
			PrintService[] ps = PrinterJob.lookupPrintServices();
			int size = ps.length;
			for (int i = 0; i < size; i++) {
				if (ps[i].getName().equals(printSettings.getSelectedPrinterName())) {
					printerJob.setPrintService(ps[i]);
					break;
				}
			}
		}
		// Set job name
        if (printSettings.getPrintJobName() != null)
        	printerJob.setJobName(printSettings.getPrintJobName());

        // setup PageFormat for printing each page in the book that will be printed
      
        if (!nativeDialog) {
    		Book b = new Book();
    		for (int i = 0; i < pagesToPrint.size(); ++i) {
    			PageFormat pf = createPageFormat(((Integer) pagesToPrint.get(i)).intValue());
    			b.append(this, pf);
    		}
    		printerJob.setCopies(printSettings.getCopies());
    		printerJob.setPageable(b);
        }
        
    	if (isPrintToFile()) {
    		String printToFileName = getPrintToFileName();
    		if ((printToFileName == null) || (printToFileName.equals("")))
    			throw new PdfException(PdfMessages.getString(T1PFBReader.decodeChars(""))); //$NON-NLS-1$
    		File f = new File(printToFileName);
    		File parentDir = f.getAbsoluteFile().getParentFile();
    		if (parentDir == null || !parentDir.exists() || !parentDir.isDirectory())
    			throw new PdfException(
    					PdfMessages.getString("")); //$NON-NLS-1$
    		String printPath = f.getAbsolutePath();
    		try {
    			if (printerJob.getPrintService() == null)
    				throw new PdfException(PdfMessages.getString(T1PFBReader.decodeChars(""))); //$NON-NLS-1$
    			if (printerJob.getPrintService().isAttributeCategorySupported((printAttributeClass == null) ? (printAttributeClass = classForName("")) : printAttributeClass)) { //$NON-NLS-1$
    				File outputFile = new File(printPath);
    		    	URI printToFile = outputFile.toURI();
    		    	Destination printToFileDestination = new Destination(printToFile);
    		    	PrintRequestAttributeSet print_aset = new HashPrintRequestAttributeSet();
    		    	print_aset.add(printToFileDestination);
    		        print_aset.add(mediaTray);        
    		        print_aset.add(chromaticity);
    		        print_aset.add(printSides);
    		        print_aset.add(sheetCollate);
    		        print_aset.add(finishings);        
    		        
                	if (showDialog) {
                		boolean isPrint = false;
                		if (nativeDialog) {
                			printerJob.setPrintable(this);
                			isPrint = printerJob.printDialog();
                			if (isPrint) {
    							printerJob.print();
    						}
                		} else {
                			isPrint = printerJob.printDialog(print_aset);
    						if (isPrint) {
    							printerJob.print(print_aset);
    						}
                		}
                	} else
                		printerJob.print(print_aset);
    			}

    		} catch (Exception e) {
    			throw new PdfException(PdfMessages.getString(T1PFBReader.decodeChars("")) //$NON-NLS-1$
    					+ e.getMessage());
    		}
    	} else {
    		PrintRequestAttributeSet print_aset = new HashPrintRequestAttributeSet();
    		print_aset.add(mediaTray);        
            print_aset.add(chromaticity);
            print_aset.add(printSides);
            print_aset.add(sheetCollate);
            print_aset.add(finishings);
    		// depending on system properties, pass the printable area of the first page's format in millimeters
    		if (System.getProperty("").toLowerCase().startsWith(T1PFBReader.decodeChars("")) && System.getProperty("").startsWith(T1PFBReader.decodeChars(""))) {
    			PageFormat origPf = createPageFormat(0);
    			double imageableX = origPf.getImageableX(), imageableY = origPf
    					.getImageableY(), imageableWidth = origPf
    					.getImageableWidth(), imageableHeight = origPf
    					.getImageableHeight();
    			imageableX = PdfMeasurement.convertToMeasurementUnit(MU_MM,
    					imageableX);
    			imageableY = PdfMeasurement.convertToMeasurementUnit(MU_MM,
    					imageableY);
    			imageableWidth = PdfMeasurement.convertToMeasurementUnit(MU_MM,
    					imageableWidth);
    			imageableHeight = PdfMeasurement.convertToMeasurementUnit(MU_MM,
    					imageableHeight);
    			print_aset.add(new MediaPrintableArea((int) imageableX,
    					(int) imageableY, (int) imageableWidth,
    					(int) imageableHeight, MediaPrintableArea.MM));
    		}
        	if (showDialog) {
        		boolean isPrint = false;
        		if (nativeDialog) {
        			printerJob.setPrintable(this);
        			isPrint = printerJob.printDialog();
        			if (isPrint) {
    						printerJob.print();
        			}
        		} else {
        			isPrint = printerJob.printDialog(print_aset);
    					if (isPrint) {
    						printerJob.print(print_aset);
    					}
        		}
        	} else
        		printerJob.print(print_aset);
    	}
    	
		if (printHandler != null)
			printHandler.afterPrinting(this);
    }
	
    /**
     * Loads the document for printing
     * @param fileIS FileInputStream object
     * @throws IOException when the document cannot be read 
     * @throws PdfException when the document cannot be loaded
     */
    @SuppressWarnings("resource")
    public synchronized void loadDocument(FileInputStream fileIS) throws IOException,
            PdfException {
    	documentLoaded = true;
    	internalPassword = "";
        PdfDocument d = new PdfDocument();
        d.setOnPasswordHandler(onPasswordHandler);    
    	d.load(fileIS);
    	setLoadedDocument(d);
    }

    /**
     * Gets the name of the print job
     * @return name of the print job
     */
    public String getPrintJobName() {
        return printSettings.getPrintJobName();
    }

	public void setPageSize(int paperSize){
		printSettings.setPageSize(paperSize);
	}

    /**
     * Gets the paper size selected for printing
     * @return paper size value
     */
	public int getPageSize() {
		return printSettings.getPaperSize();
	}

    /**
     * Gets the page ranges to print separated by commas
     * @return page ranges to print separated by commas
     */
	public String getPageRange() {
		return printSettings.getPageRange();
	}
	/**
     * Retains an object that implements the PdfPrintHandler interface.
     * 
     * @param pdfPrintHandler object notified before and after printing
     * 
     */
	   
	public void setPdfPrintHandler(PdfPrintHandler pdfPrintHandler){
		this.printHandler = pdfPrintHandler;
	}
	/**
	 * Specifies the scale used when printing Pdf pages on paper
	 * 
	 * @param pageScale One of the three scaling modes to be used
	 * @see #SCALE_NONE
	 * @see #SCALE_FIT_TO_PRINTER_MARGINS
	 * @see #SCALE_REDUCE_TO_PRINTER_MARGINS
	 */

	public void setPageScale(int pageScale) {
		printSettings.setPageScale(pageScale);
	}
    /**
     * Sets whether to print to a file
     * @param printToFile set true to print to a file
     */
    public void printToFile(boolean printToFile) {
        printSettings.printToFile(printToFile);
    }

	protected synchronized void sendErrorToRenderErrorHandler(Throwable throwable){
		if(renderErrorHandler != null)
			renderErrorHandler.onRenderError(this, throwable);
		else
			throwable.printStackTrace();
	}
    /**
     * Determines whether will be printed to a file or not
     * @return true when will be printed to a file, false otherwise
     */
    public boolean isPrintToFile() {
        return printSettings.isPrintToFile();
    }

	public void setPaperSize(int paperSize) {
		printSettings.setPageSize(paperSize);
	}

	/**
	 * Creates the PageFormat for printing the page specified.
	 * @param pageIndex page of the document to print
	 * @return object of the PageFormat 
	 * @throws PdfException when the page cannot be obtained
	 * @throws IOException when the page cannot be read
	 */
	private java.awt.print.PageFormat createPageFormat(int pageIndex) throws PdfException, IOException {
		Paper paper = new PrinterPaper(printSettings.getPaperSize(), this);
		PageFormat pf = printerJob.defaultPage();
		boolean pageRotated = false;
		int selectedOrientation = printSettings.getOrientation();
		double pageWidth = paper.getWidth();
		double pageHeight = paper.getHeight();
		if (printSettings.isAutoRotateandCenter()) {
			int rotation = document.getPage(pageIndex).getRotation();
			if (rotation != 0 && rotation % 180 != 0)
				pageRotated = true;

			if (pageRotated) {
				if ((document.getPage(pageIndex).getWidth() > document.getPage(pageIndex).getHeight())
						&& (pageWidth < pageHeight)) {
					if(System.getProperty("").toLowerCase().startsWith(T1PFBReader.decodeChars(""))){
						pf.setOrientation(PageFormat.REVERSE_LANDSCAPE);
					}else{
						pf.setOrientation(PageFormat.LANDSCAPE);
					}
				}
			} else {
				if ((document.getPage(pageIndex).getWidth() > document.getPage(pageIndex).getHeight())
						&& (pageWidth < pageHeight)) {
					if (System.getProperty("").toLowerCase().startsWith(T1PFBReader.decodeChars(""))) {
						pf.setOrientation(PageFormat.REVERSE_LANDSCAPE);
					} else {
						pf.setOrientation(PageFormat.LANDSCAPE);
					}
				} else if ((document.getPage(pageIndex).getWidth() < document
						.getPage(pageIndex).getHeight())
						&& (pageWidth > pageHeight)) {
					if (System.getProperty("").toLowerCase()
							.startsWith(T1PFBReader.decodeChars(""))) {
						pf.setOrientation(PageFormat.REVERSE_LANDSCAPE);
					} else {
						pf.setOrientation(PageFormat.LANDSCAPE);
					}
				} else {
					pf.setOrientation(PageFormat.PORTRAIT);
				}
			}
		} else {
			if (selectedOrientation == Orientation_LANDSCAPE) {
				if (System.getProperty("").toLowerCase().startsWith(T1PFBReader.decodeChars(""))) {
					pf.setOrientation(PageFormat.REVERSE_LANDSCAPE);
				} else {
					pf.setOrientation(PageFormat.LANDSCAPE);
				}
			} else
				pf.setOrientation(PageFormat.PORTRAIT);
		}

		double left = printSettings.getPageMargins()[0];
		double top = printSettings.getPageMargins()[1];
		double right = printSettings.getPageMargins()[2];
		double bottom = printSettings.getPageMargins()[3];
		if (pf.getOrientation() == PageFormat.LANDSCAPE) {
			paper.setImageableArea(top, right, pageWidth - bottom - top,
					pageHeight - right - left);
		} else {
			paper.setImageableArea(left, top, pageWidth - right - left,
					pageHeight - bottom - top);
		}
		pf.setPaper(paper);
		return pf;
	}
	/**
	 * Shows the print dialog (for selecting printer and its properties)
	 * @param owner the Dialog from which the dialog is displayed
	 * @param modal specifies whether dialog blocks user input to other top-level windows when shown
	 * @throws PdfException when a PdfDocument is not ready
	 */    
	public void showPrintDialog(Dialog owner, boolean modal) throws PdfException{
        if (document == null)
            throw new PdfException(PdfMessages.getString("")); //$NON-NLS-1$
        if (!document.isLoaded()) 
            throw new PdfException(PdfMessages.getString(T1PFBReader.decodeChars(""))); //$NON-NLS-1$
        printSettings.setDocPageCount(document.getPageCount());
    	if (printDialog == null)
    		printDialog = new PrintDialog(owner, modal, this);
    	else{
    		printDialog.initializeComponentsValues();
    		printDialog.setVisible(true);
    	}
	}
	
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
		}
	}
	
	public PdfPrintHandler getPdfPrintHandler() {
		return printHandler;
	}
	
	/**
	 * Gets the paper height in points for the given paper size
	 * @param paperSize paper size value
	 * @return paper height in points
	 */
	double getPaperHeight(int paperSize) {
		switch (paperSize) {
        case 0:
            return PdfMeasurement.convertToPdfUnit(MU_INCHES, 11.0);
        case 1:
            return 1190.5488;
        case 2:
            return PdfMeasurement.convertToPdfUnit(MU_INCHES, 11.69);
        case 3:
            return PdfMeasurement.convertToPdfUnit(MU_INCHES, 8.27);
        case 4:
            return PdfMeasurement.convertToPdfUnit(MU_INCHES, 4.12);
        case 5:
            return PdfMeasurement.convertToPdfUnit(MU_INCHES, 4.33);
        case 6:
            return PdfMeasurement.convertToPdfUnit(MU_INCHES, 6.38);
        case 7:
            return PdfMeasurement.convertToPdfUnit(MU_INCHES, 14.0);
        case 9:
            return PdfMeasurement.convertToPdfUnit(MU_INCHES, 23.3858);
        case 10:
            return PdfMeasurement.convertToPdfUnit(MU_INCHES, 17.5196);
        case 11:
            return PdfMeasurement.convertToPdfUnit(MU_MM, 445.0);
        case 12:
            return PdfMeasurement.convertToPdfUnit(MU_MM, 297.0);
        case 13:
            return PdfMeasurement.convertToPdfUnit(MU_MM, 420.0);
        case 14:
            return PdfMeasurement.convertToPdfUnit(MU_MM, 322.0);
        case 15:
            return PdfMeasurement.convertToPdfUnit(MU_MM, 330.0);
        case 16:
            return PdfMeasurement.convertToPdfUnit(MU_MM, 210.0);
        case 17:
            return PdfMeasurement.convertToPdfUnit(MU_INCHES, 11.6929);
        case 18:
            return PdfMeasurement.convertToPdfUnit(MU_MM, 297.0);
        case 19:
            return PdfMeasurement.convertToPdfUnit(MU_MM, 235.0);
        case 20:
            return PdfMeasurement.convertToPdfUnit(MU_MM, 148.0);
        case 21:
            return PdfMeasurement.convertToPdfUnit(MU_MM, 210.0);
        case 22:
            return PdfMeasurement.convertToPdfUnit(MU_MM, 148.0);
        case 23:
            return PdfMeasurement.convertToPdfUnit(MU_MM, 105.0);
        case 24:
            return PdfMeasurement.convertToPdfUnit(MU_MM, 356.0);
        case 25:
            return PdfMeasurement.convertToPdfUnit(MU_INCHES, 13.8976);
        case 26:
            return PdfMeasurement.convertToPdfUnit(MU_INCHES, 13.8976);
        case 27:
            return PdfMeasurement.convertToPdfUnit(MU_MM, 257.0);
        case 28:
            return PdfMeasurement.convertToPdfUnit(MU_INCHES, 9.8425);
        case 29:
            return PdfMeasurement.convertToPdfUnit(MU_INCHES, 9.8425);
        case 30:
            return PdfMeasurement.convertToPdfUnit(MU_MM, 276.0);
        case 31:
            return PdfMeasurement.convertToPdfUnit(MU_MM, 182.0);
        case 32:
            return PdfMeasurement.convertToPdfUnit(MU_MM, 257.0);
        case 33:
            return PdfMeasurement.convertToPdfUnit(MU_INCHES, 4.9212);
        case 34:
            return PdfMeasurement.convertToPdfUnit(MU_MM, 182.0);
        case 35:
            return PdfMeasurement.convertToPdfUnit(MU_MM, 128.0);
        case 36:
            return PdfMeasurement.convertToPdfUnit(MU_MM, 487.0);
        case 37:
            return PdfMeasurement.convertToPdfUnit(MU_INCHES, 18.0314);
        case 38:
            return PdfMeasurement.convertToPdfUnit(MU_INCHES, 12.7559);
        case 40:
            return PdfMeasurement.convertToPdfUnit(MU_INCHES, 9.0157);
        case 41:
            return PdfMeasurement.convertToPdfUnit(MU_INCHES, 6.3779);
        case 42:
            return PdfMeasurement.convertToPdfUnit(MU_INCHES, 22.0);
        case 43:
            return PdfMeasurement.convertToPdfUnit(MU_INCHES, 34.0);
        case 44:
            return PdfMeasurement.convertToPdfUnit(MU_INCHES, 44.0);
        case 45:
            return PdfMeasurement.convertToPdfUnit(MU_INCHES, 10.5);
        case 46:
            return PdfMeasurement.convertToPdfUnit(MU_INCHES, 13.0);
        case 47:
            return PdfMeasurement.convertToPdfUnit(MU_INCHES, 13.0);
        case 48:
            return PdfMeasurement.convertToPdfUnit(MU_INCHES, 12.0);
        case 49:
            return PdfMeasurement.convertToPdfUnit(MU_MM, 220.0);
        case 50:
            return PdfMeasurement.convertToPdfUnit(MU_INCHES, 13.8976);
        case 51:
            return PdfMeasurement.convertToPdfUnit(MU_INCHES, 9.0551);
        case 52:
            return PdfMeasurement.convertToPdfUnit(MU_INCHES, 11.0);
        case 53:
            return PdfMeasurement.convertToPdfUnit(MU_INCHES, 15.0);
        case 54:
            return PdfMeasurement.convertToPdfUnit(MU_INCHES, 12.0);
        case 55:
            return PdfMeasurement.convertToPdfUnit(MU_INCHES, 12.0);
        case 56:
            return PdfMeasurement.convertToPdfUnit(MU_INCHES, 12.69);
        case 57:
            return PdfMeasurement.convertToPdfUnit(MU_INCHES, 8.5);
        case 58:
            return PdfMeasurement.convertToPdfUnit(MU_INCHES, 11.0);
        case 59:
            return PdfMeasurement.convertToPdfUnit(MU_INCHES, 11.0);
        case 60:
            return PdfMeasurement.convertToPdfUnit(MU_INCHES, 7.5);
        case 61:
            return PdfMeasurement.convertToPdfUnit(MU_INCHES, 11.0);
        case 62:
            return PdfMeasurement.convertToPdfUnit(MU_INCHES, 9.5);
        case 63:
            return PdfMeasurement.convertToPdfUnit(MU_INCHES, 10.375);
        case 64:
            return PdfMeasurement.convertToPdfUnit(MU_INCHES, 11.0);
        case 65:
            return PdfMeasurement.convertToPdfUnit(MU_INCHES, 11.5);
        case 66:
            return PdfMeasurement.convertToPdfUnit(MU_INCHES, 8.875);
        case 67:
            return PdfMeasurement.convertToPdfUnit(MU_INCHES, 6.5);
        case 68:
            return PdfMeasurement.convertToPdfUnit(MU_INCHES, 10.8267);
        case 69:
            return PdfMeasurement.convertToPdfUnit(MU_INCHES, 8.5);
        case 70:
            return PdfMeasurement.convertToPdfUnit(MU_INCHES, 17.0);
        case 71:
            return PdfMeasurement.convertToPdfUnit(MU_INCHES, 18.0);
        case 72:
            return PdfMeasurement.convertToPdfUnit(MU_INCHES, 11.0);
        default:
            return printSettings.paperHeight;
		}
	}

    public static String decryptString(String s)
    {
        int baseVal = ((2 ^ 5) << 4) ^ 3;
        int length = s.length();
        char[] chars = new char[length];
        int xorVal = ((2 ^ 5) << 4) ^ ((2 << 2) ^ 1);
        int encryptVal = ((2 ^ 5) << 4) ^ ((3 << 2) ^ 1);
        // characters are decoded from the end, alternating between the two keys
        for(int indexVal = length - 1; indexVal >= 0; )
        {
            chars[indexVal] = (char)(s.charAt(indexVal) ^ encryptVal);
            indexVal--;
            if(indexVal < 0) break;
            chars[indexVal] = (char)(s.charAt(indexVal) ^ xorVal);
            indexVal--;
        }
        return new String(chars);
    }

	public void setOrientation(int orientation) {
		if (orientation == Orientation_LANDSCAPE
				|| orientation == Orientation_PORTRAIT)
			printSettings.setOrientation(orientation);
	}
    /**
     * Gets the orientation selected for printing
     * @return orientation value
     */
	public int getOrientation() {
		return printSettings.getOrientation();
	}
    /**
     * Constructor
     */
	public PdfPrinter() {
		
	    document = null;
	    pagesToPrint = null;
	    printDialog = null;
	    scale = 1;
	    offsetX = 0;
	    offsetY = 0;
	    mediaTray = MediaTray.MAIN;
	    chromaticity = Chromaticity.COLOR;
	    printSides = Sides.ONE_SIDED;
	    sheetCollate = SheetCollate.UNCOLLATED;
	    finishings = Finishings.NONE;

	    onPasswordHandler = new PrinterPasswordHandler(this);
        documentChangeHandler = new PrinterChangeHandler(this);
	    printerJob = null;
        printSettings = new PrintSettings();
    	printSettings.setPrintJobName("");

  	    PrintService ps = null;
  	    // select the default printer if any print service is available
  		if ((PrinterJob.lookupPrintServices() != null) && 
  				(PrinterJob.lookupPrintServices().length > 0)) {
  			printerJob = PrinterJob.getPrinterJob();
  			ps = printerJob.getPrintService();
  			if (ps != null)
  				printSettings.setSelectedPrinterName(ps.getName());
  		}
	}
	/**
	 * Releases the render resources of the document and closes it if it was loaded by this printer.
	 * @throws IOException when the document cannot be closed 
	 */
	public synchronized void closeDocument() throws IOException, PdfException {
        if (document != null) {
            document.disposeRenderResources();
            if (documentLoaded)
                document.close();
        }
	}
	
	public MediaTray getPrintMediaTray() {
		return mediaTray;
	}
	
	public void setPrintJobName(String printJobName) {
		printSettings.setPrintJobName(printJobName);
	}
	
	/**
	 * Gets the paper width in points for the given paper size
	 * @param paperSize paper size value
	 * @return paper width in points
	 */
	double getPaperWidth(int paperSize) {
		
		double width = printSettings.paperWidth;
		switch (paperSize) {
        case 0:
            return PdfMeasurement.convertToPdfUnit(MU_INCHES, 8.5);
        case 1:
            return 841.8888;
        case 2:
            return PdfMeasurement.convertToPdfUnit(MU_INCHES, 8.27);
        case 3:
            return PdfMeasurement.convertToPdfUnit(MU_INCHES, 5.83);
        case 4:
            return PdfMeasurement.convertToPdfUnit(MU_INCHES, 9.5);
        case 5:
            return PdfMeasurement.convertToPdfUnit(MU_INCHES, 8.66);
        case 6:
            return PdfMeasurement.convertToPdfUnit(MU_INCHES, 9.02);
        case 7:
            return PdfMeasurement.convertToPdfUnit(MU_INCHES, 8.5);
        case 9:
            return PdfMeasurement.convertToPdfUnit(MU_INCHES, 16.5354);
        case 10:
            return PdfMeasurement.convertToPdfUnit(MU_INCHES, 12.6771);
        case 11:
            return PdfMeasurement.convertToPdfUnit(MU_MM, 322.0);
        case 12:
            return PdfMeasurement.convertToPdfUnit(MU_MM, 420.0);
        case 13:
            return PdfMeasurement.convertToPdfUnit(MU_MM, 297.0);
        case 14:
            return PdfMeasurement.convertToPdfUnit(MU_MM, 236.0);
        case 15:
            return PdfMeasurement.convertToPdfUnit(MU_MM, 210.0);
        case 16:
            return PdfMeasurement.convertToPdfUnit(MU_MM, 297.0);
        case 17:
            return PdfMeasurement.convertToPdfUnit(MU_INCHES, 8.2677);
        case 18:
            return PdfMeasurement.convertToPdfUnit(MU_MM, 210.0);
        case 19:
            return PdfMeasurement.convertToPdfUnit(MU_MM, 174.0);
        case 20:
            return PdfMeasurement.convertToPdfUnit(MU_MM, 210.0);
        case 21:
            return PdfMeasurement.convertToPdfUnit(MU_MM, 148.0);
        case 22:
            return PdfMeasurement.convertToPdfUnit(MU_MM, 105.0);
        case 23:
            return PdfMeasurement.convertToPdfUnit(MU_MM, 148.0);
        case 24:
            return PdfMeasurement.convertToPdfUnit(MU_MM, 227.0);
        case 25:
            return PdfMeasurement.convertToPdfUnit(MU_INCHES, 9.8425);
        case 26:
            return PdfMeasurement.convertToPdfUnit(MU_INCHES, 9.8425);
        case 27:
            return PdfMeasurement.convertToPdfUnit(MU_MM, 364.0);
        case 28:
            return PdfMeasurement.convertToPdfUnit(MU_INCHES, 6.9291);
        case 29:
            return PdfMeasurement.convertToPdfUnit(MU_INCHES, 6.9291);
        case 30:
            return PdfMeasurement.convertToPdfUnit(MU_MM, 201.0);
        case 31:
            return PdfMeasurement.convertToPdfUnit(MU_MM, 257.0);
        case 32:
            return PdfMeasurement.convertToPdfUnit(MU_MM, 182.0);
        case 33:
            return PdfMeasurement.convertToPdfUnit(MU_INCHES, 6.9291);
        case 34:
            return PdfMeasurement.convertToPdfUnit(MU_MM, 128.0);
        case 35:
            return PdfMeasurement.convertToPdfUnit(MU_MM, 182.0);
        case 36:
            return PdfMeasurement.convertToPdfUnit(MU_MM, 305.0);
        case 37:
            return PdfMeasurement.convertToPdfUnit(MU_INCHES, 12.7559);
        case 38:
            return PdfMeasurement.convertToPdfUnit(MU_INCHES, 9.0157);
        case 40:
            return PdfMeasurement.convertToPdfUnit(MU_INCHES, 4.4881);
        case 41:
            return PdfMeasurement.convertToPdfUnit(MU_INCHES, 4.4881);
        case 42:
            return PdfMeasurement.convertToPdfUnit(MU_INCHES, 17.0);
        case 43:
            return PdfMeasurement.convertToPdfUnit(MU_INCHES, 22.0);
        case 44:
            return PdfMeasurement.convertToPdfUnit(MU_INCHES, 34.0);
        case 45:
            return PdfMeasurement.convertToPdfUnit(MU_INCHES, 7.25);
        case 46:
            return PdfMeasurement.convertToPdfUnit(MU_INCHES, 8.5);
        case 47:
            return PdfMeasurement.convertToPdfUnit(MU_INCHES, 8.5);
        case 48:
            return PdfMeasurement.convertToPdfUnit(MU_INCHES, 8.5);
        case 49:
            return PdfMeasurement.convertToPdfUnit(MU_MM, 220.0);
        case 50:
            return PdfMeasurement.convertToPdfUnit(MU_INCHES, 9.8425);
        case 51:
            return PdfMeasurement.convertToPdfUnit(MU_INCHES, 4.3307);
        case 52:
            return PdfMeasurement.convertToPdfUnit(MU_INCHES, 17.0);
        case 53:
            return PdfMeasurement.convertToPdfUnit(MU_INCHES, 9.275);
        case 54:
            return PdfMeasurement.convertToPdfUnit(MU_INCHES, 9.275);
        case 55:
            return PdfMeasurement.convertToPdfUnit(MU_INCHES, 9.275);
        case 56:
            return PdfMeasurement.convertToPdfUnit(MU_INCHES, 8.5);
        case 57:
            return PdfMeasurement.convertToPdfUnit(MU_INCHES, 11.0);
        case 58:
            return PdfMeasurement.convertToPdfUnit(MU_INCHES, 8.5);
        case 59:
            return PdfMeasurement.convertToPdfUnit(MU_INCHES, 8.275);
        case 60:
            return PdfMeasurement.convertToPdfUnit(MU_INCHES, 3.875);
        case 61:
            return PdfMeasurement.convertToPdfUnit(MU_INCHES, 8.5);
        case 62:
            return PdfMeasurement.convertToPdfUnit(MU_INCHES, 4.125);
        case 63:
            return PdfMeasurement.convertToPdfUnit(MU_INCHES, 4.5);
        case 64:
            return PdfMeasurement.convertToPdfUnit(MU_INCHES, 4.75);
        case 65:
            return PdfMeasurement.convertToPdfUnit(MU_INCHES, 5.0);
        case 66:
            return PdfMeasurement.convertToPdfUnit(MU_INCHES, 3.875);
        case 67:
            return PdfMeasurement.convertToPdfUnit(MU_INCHES, 3.625);
        case 68:
            return PdfMeasurement.convertToPdfUnit(MU_INCHES, 8.4645);
        case 69:
            return PdfMeasurement.convertToPdfUnit(MU_INCHES, 5.5);
        case 70:
            return PdfMeasurement.convertToPdfUnit(MU_INCHES, 11.0);
        case 71:
            return PdfMeasurement.convertToPdfUnit(MU_INCHES, 11.69);
        case 72:
            return PdfMeasurement.convertToPdfUnit(MU_INCHES, 14.875);
        default:
            return width;
		}
	}

	public void setFinishings(Finishings finishings) {
		this.finishings = finishings;
	}
    /**
     * Gets the page margins of all four sides
     * @return a double array containing the margins of all four sides
     */
	public double[] getPageMargins() {
		return printSettings.getPageMargins();
	}
	/**
	 * Prints the page at pageIndex of the pages to print into the given
	 * Graphics context. The pageIndex is 0-based. Errors while rendering
	 * are passed to the render error handler.
	 */
	public int print(Graphics graphics, PageFormat pageFormat, int pageIndex) 
	                    throws PrinterException {
		if (printPageHandler != null) {
			if (printPageHandler.cancelPrinting(pageIndex +1,pagesToPrint.size())){
				printerJob.cancel();
				return NO_SUCH_PAGE;
			}
		}
		
		if (pageIndex >= pagesToPrint.size())
			return NO_SUCH_PAGE;
		try {
			int pgNum = ((Integer)pagesToPrint.get(pageIndex)).intValue();
			PageRenderer pr = new PageRenderer(pgNum, this);
			computePageTransform(pageFormat, pr);
			Graphics2D g2d = (Graphics2D) graphics;
			if (printPageHandler != null)
				printPageHandler.beforePrintingOnGraphics(g2d, pgNum, pr.page);
			if (printPageHandler != null) 	
				printPageHandler.printingOnGraphics(pageIndex + 1, pagesToPrint.size());
			AffineTransform affinetransform = g2d.getTransform();
			Shape shapeClip = g2d.getClip();
			Font font = g2d.getFont();
			Composite composite = g2d.getComposite();
			Color color = g2d.getColor();
			pr.renderCentered(g2d, new Point2D.Double(offsetX, offsetY), scale, scale);
			g2d.setTransform(affinetransform);
			g2d.setClip(shapeClip);
			g2d.setFont(font);
			g2d.setColor(color);
			g2d.setComposite(composite);
			
			if (printPageHandler != null) {
				printPageHandler.afterPrintingOnGraphics(g2d, pgNum, pr.page);
			}
		}
		
		catch (Exception exception) {
			sendErrorToRenderErrorHandler(exception);
		}
		return PAGE_EXISTS;
	}
	
    /**
     * Loads the document for printing with password option
     * @param inFile File object
     * @param password password string
     * @throws IOException when the document cannot be read 
     * @throws PdfException when the document cannot be loaded
     */
    public synchronized void loadDocument(File inFile, String password) throws
            IOException, PdfException {
    	documentLoaded = true;
    	internalPassword = password != null ? password : "";
        PdfDocument d = new PdfDocument();
        d.setOnPasswordHandler(onPasswordHandler);    
    	d.load(inFile);
    	setLoadedDocument(d);
    }
    /**
     * Shows the native print dialog provided by the JVM
     * @throws PdfException when a PdfDocument is not ready
     * @throws IOException when a page cannot be read
     * @throws PrinterException when printing operation fails
     */
    public void showNativePrintDialog() throws PdfException, IOException,
            PrinterException {
        if (document == null)
            throw new PdfException(PdfMessages.getString(T1PFBReader.decodeChars(""))); //$NON-NLS-1$
        if (!document.isLoaded()) 
            throw new PdfException(PdfMessages.getString("")); //$NON-NLS-1$
        ensurePrinterJob();
        executePrint(true, true);
    }

    /**
     * Sets the sheet collate value for the print
     * @param sheetCollate a SheetCollate object
     */
	public void setPrintSheetCollate(SheetCollate sheetCollate) {
		this.sheetCollate = sheetCollate;
	}
	
	/**
	 * Prints the pages speficied by the pageRangeString to the selected printer
	 * @param pageRangeString comma separated string
	 * @param noOfCopies number of copies to print
	 * @throws IOException when a page cannot be read 
	 * @throws PdfException when a PdfDocument is not ready
	 * @throws PrinterException when printing operation fails
	 */
    public void print(String pageRangeString, int noOfCopies) throws IOException, PdfException, PrinterException {
        if (document == null)
            throw new PdfException(PdfMessages.getString(T1PFBReader.decodeChars(""))); //$NON-NLS-1$
        if (!document.isLoaded()) 
            throw new PdfException(PdfMessages.getString("")); //$NON-NLS-1$
        ensurePrinterJob();
        printSettings.setDocPageCount(document.getPageCount());
        printSettings.setPageRange(pageRangeString);
        printSettings.setCopies(noOfCopies);
        if (printSettings.getSelectedPrinterName() != null)
        	print(printSettings.getSelectedPrinterName(), pageRangeString, noOfCopies);
        else
        	print(printerJob.getPrintService().getName(), pageRangeString, noOfCopies);
	}

	/**
	 * Prints the pages speficied by the pageRange to the specified printer
	 * @param selPrinterName name of the print service (printer)
	 * @param pageRange comma separated string
	 * @param numOfCopies number of copies to print
	 * @throws IOException when a page cannot be read 
	 * @throws PdfException when a PdfDocument is not ready
	 * @throws PrinterException when printing operation fails
	 */
    public void print(String selPrinterName, String pageRange, int numOfCopies)
            throws IOException, PdfException, PrinterException {
        if (document == null)
            throw new PdfException(PdfMessages.getString("")); //$NON-NLS-1$
        if (!document.isLoaded()) 
            throw new PdfException(PdfMessages.getString(T1PFBReader.decodeChars(""))); //$NON-NLS-1$
        ensurePrinterJob();
        printSettings.setDocPageCount(document.getPageCount());
        printSettings.setSelectedPrinterName(selPrinterName);
        printSettings.setPageRange(pageRange);
        printSettings.setCopies(numOfCopies);
        executePrint(false, false);
    }
    /**
     * Gets the sheet collate value
     * @return sheet collate value
     */
	public SheetCollate getPrintSheetCollate() {
		return sheetCollate;
	}

	/**
	 * Determines whether the font processor libary is loaded into the JVM
	 * @return true if the font processor libary is loaded into the JVM, false otherwhise
	 */
	public static boolean isFontProcessorLibraryLoaded() {
		return false;
	}
	/**
	 * Loads the document for printing with password option
	 * @param inFilePath path of the file to load
	 * @param password password string
	 * @throws IOException when the document cannot be read 
	 * @throws PdfException when the document cannot be loaded
	 */
	public synchronized void loadDocument(String inFilePath, String password) throws IOException, PdfException {
    	documentLoaded = true;
    	internalPassword = password != null ? password : "";
        PdfDocument d = new PdfDocument();
        d.setOnPasswordHandler(onPasswordHandler);    
    	d.load(inFilePath);
        setLoadedDocument(d);
    }
	/**
	 * Sets the print sides value selected
	 * @param sides print sides value to select
	 */
	public void setPrintSides(Sides sides) {
		if(sides != null)
		if(sides == Sides.DUPLEX || sides == Sides.TWO_SIDED_LONG_EDGE)
			this.printSides = Sides.TWO_SIDED_LONG_EDGE;
		else if(sides == Sides.TUMBLE || sides == Sides.TWO_SIDED_SHORT_EDGE)
			this.printSides = Sides.TWO_SIDED_SHORT_EDGE;
		else
        printSides = sides;
	}

	/**
	 * Creates the printer job if none exists yet
	 * @throws PdfException when no print service is available
	 */
	private void ensurePrinterJob() throws PdfException {
		if (printerJob != null)
			return;
		if ((PrinterJob.lookupPrintServices() != null)
				&& (PrinterJob.lookupPrintServices().length != 0)) {
			printerJob = PrinterJob.getPrinterJob();
			return;
		}
		throw new PdfException(PdfMessages.getString(T1PFBReader.decodeChars(""))); //$NON-NLS-1$
	}

	/**
	 * Sets the subset page range to print
	 * @param subset one of the subset values
	 * @see #SUBSET_NONE
	 * @see #SUBSET_EVEN_ONLY
	 * @see #SUBSET_ODD_ONLY
	 */
	public void setSubset(int subset) {
		printSettings.setSubsetPageRange(subset);
	}

	/**
	 * Gets the names of the available printers
	 * @return names of the available printers
	 */
	public String[] getAvailablePrinterNames() {
		return printSettings.getAllPrinterNames();
	}

	/**
	 * Keeps the loaded document and sets the page range and job name from it
	 * @param doc the loaded document
	 */
	private void setLoadedDocument(PdfDocument doc) throws PdfException {
		if (doc != null) {
			document = doc;
			if (doc.isLoaded()) {
				printSettings.setPageRange("" + doc.getPageCount()); //$NON-NLS-1$
				String inputFileName = document.reader.getInputFileName();
				if (inputFileName != null)
					printSettings.setPrintJobName(inputFileName);
				else
					printSettings.setPrintJobName(T1PFBReader.decodeChars(""));
			}
		}
	}

	/**
	 * Gets the name of the selected print service (printer)
	 * @return name of the selected printer
	 */
	public String getSelectedPrinterName() {
		return printSettings.getSelectedPrinterName();
	}
	
    //////////////////////////////////////////////////////////////////////
    ////                          Local implementationn               ////
    //////////////////////////////////////////////////////////////////////
	double scale;
	double offsetX;
	double offsetY;
    
    PrintSettings printSettings;
    PdfDocument document;
    
	PrinterJob printerJob;
    
    PageRenderer pendingRenderer;
    
    
    /**
     * Constructor.
     * @param d A PdfDocument instance to be used (should be already loaded)
     * @throws PdfException When print services cannot be looked up
     */
	public PdfPrinter(PdfDocument d) throws PdfException {
	    document = null;
	    pagesToPrint = null;
	    printDialog = null;
	    pendingRenderer = null;
	    scale = 1;
	    offsetX = 0;
	    offsetY = 0;
	    mediaTray = MediaTray.MAIN;
	    chromaticity = Chromaticity.COLOR;
	    printSides = Sides.ONE_SIDED;
	    sheetCollate = SheetCollate.UNCOLLATED;
	    finishings = Finishings.NONE;    
	    
	    PrintService[] ps = PrinterJob.lookupPrintServices();
	    
	    if ((ps == null) || (ps.length == 0))
	        throw new PdfException(PdfMessages.getString("")); //$NON-NLS-1$
	    
	    onPasswordHandler = new PrinterPasswordHandler(this);    
        documentChangeHandler = new PrinterChangeHandler(this);
        printerJob = PrinterJob.getPrinterJob();
        printSettings = new PrintSettings();
        printSettings.setSelectedPrinterName(printerJob.getPrintService().getName());
	    documentLoaded = false;
	    setLoadedDocument(d);
	}
    /**
     * Gets get the pageScale value
     * @return pageScale value
     */
	public int getPageScale() {
		return printSettings.getPageScale();
	}
	
    public PdfDocument getDocument(){
    	return document;
    }	
	/**
     * Gets the subset page range to print
     * @return integer indicating the subset page range to print
	 */
	public int getSubset() {
		return printSettings.getSubsetPageRange();
	}
    /**
     * Gets whether reverse printing is enabled or disabled
     * @return true when reverse printing is enabled, false otherwise
     */
	public boolean isReverse() {
		return printSettings.isReverse();
	}

    /**
     * Computes the scale values needed to print the page at requested scale mode
     * @param pf tthe PageFormat 
     * @param pr the PageRenderer 
     */

    private void computePageTransform(PageFormat pf, PageRenderer pr) {

    	double printerWidth = pf.getImageableWidth();
        double printerHeight = pf.getImageableHeight();
        double pageWidth = pr.getPageWidth();
        double pageHeight = pr.getPageHeight();
        int pageScale = printSettings.getPageScale();

		double left = printSettings.getPageMargins()[0];
		double top = printSettings.getPageMargins()[1];
		double right = printSettings.getPageMargins()[2];
		double bottom = printSettings.getPageMargins()[3];
		if (pf.getImageableX() > 0)
			left = pf.getImageableX();
		if (pf.getImageableY() > 0)
			top = pf.getImageableY();
		double tempRight = pf.getWidth()
				- (pf.getImageableX() + pf.getImageableWidth());
		if (right != tempRight)
			right = tempRight;
		double tempBottom = pf.getHeight()
				- (pf.getImageableY() + pf.getImageableHeight());
		if (bottom != tempBottom)
			bottom = tempBottom;
		if (printSettings.isAutoRotateandCenter()) {
			double scaleToUseX = 1, scaleToUseY = 1, scale = 1;
			if (pageScale == SCALE_NONE) {
				this.scale = scale;
				scaleToUseX = scale * pageWidth;
				scaleToUseY = scale * pageHeight;
				this.offsetX = ((printerWidth + left + right) - scaleToUseX) / 2;
				this.offsetY = ((printerHeight + top + bottom) - scaleToUseY) / 2;
				return;
			} else if (pageScale == SCALE_FIT_TO_PRINTER_MARGINS) {
				scaleToUseX = printerWidth / pageWidth;
				scaleToUseY = printerHeight / pageHeight;
				scale = scaleToUseX;
				if (scaleToUseY < scaleToUseX)
					scale = scaleToUseY;
				this.scale = scale;
				scaleToUseX = scale * pageWidth;
				scaleToUseY = scale * pageHeight;
				this.offsetX = left + (printerWidth - scaleToUseX) / 2;
				this.offsetY = top + (printerHeight - scaleToUseY) / 2;
				return;
			} else if (pageScale == SCALE_REDUCE_TO_PRINTER_MARGINS) {
				if (pageWidth > printerWidth || pageHeight > printerHeight) {
					scaleToUseX = printerWidth / pageWidth;
					scaleToUseY = printerHeight / pageHeight;
				}
				scale = scaleToUseX;
				if (scaleToUseY < scaleToUseX)
					scale = scaleToUseY;
				this.scale = scale;
				scaleToUseX = scale * pageWidth;
				scaleToUseY = scale * pageHeight;
				this.offsetX = left + (printerWidth - scaleToUseX) / 2;
				this.offsetY = top + (printerHeight - scaleToUseY) / 2;
				return;
			}
		} else {
			if (pageScale == SCALE_NONE) {
				this.scale = 1;
				this.offsetX = left;
				this.offsetY = top;
				return;
			} else if (pageScale == SCALE_FIT_TO_PRINTER_MARGINS) {
				double scaleToUseX = printerWidth / pageWidth;
				double scaleToUseY = printerHeight / pageHeight;
				double scale = scaleToUseX;
				if (scaleToUseY < scaleToUseX)
					scale = scaleToUseY;
				this.scale = scale;
				scaleToUseX = scale * pageWidth;
				scaleToUseY = scale * pageHeight;
				this.offsetX = left + (printerWidth - scaleToUseX) / 2;
				this.offsetY = top + (printerHeight - scaleToUseY) / 2;
				return;
			} else if (pageScale == SCALE_REDUCE_TO_PRINTER_MARGINS) {
				double scaleToUseX = 1;
				double scaleToUseY = 1;
				if (pageWidth > printerWidth || pageHeight > printerHeight) {
					scaleToUseX = printerWidth / pageWidth;
					scaleToUseY = printerHeight / pageHeight;
				}
				double scale = scaleToUseX;
				if (scaleToUseY < scaleToUseX)
					scale = scaleToUseY;
				this.scale = scale;
				scaleToUseX = scale * pageWidth;
				scaleToUseY = scale * pageHeight;
				this.offsetX = left + (printerWidth - scaleToUseX) / 2;
				this.offsetY = top + (printerHeight - scaleToUseY) / 2;
			}
		}
	}
}
