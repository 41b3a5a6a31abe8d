package com.calrilor.printer.lib.printing;

import java.util.ArrayList;

/**
 * This class is used to abstract the printers properties and options which 
 * can be used to create a print job.<br><br>
 * 
 * This class just saves data but does not 
 * offer a way to fetch or change the values automatically!     
 * @see PrintJobData<br><br> 
 * 
 * It reflects the state of the printer settings at its creation point (= no live data).
 */
public class PrinterData {

    /**
     * The name or id of the current printer
     */
    private String printerName = "";

    /**
     * A list of all paper formats that are supported by the connected printer
     */
    private ArrayList<String> paperSizeList = null;

    /**
     * Saves the paper trays for the connected printer
     */
    private ArrayList<String> paperTrayList = null;

    /**
     * All available duplex modes are saved here
     */
    private ArrayList<String> paperSideList = null;

    /**
     * All available printing orientations for this printer
     */
    private ArrayList<String> paperOrientationList = null;

    /**
     * Single ctor for this class
     * 
     * Creates only an empty printer data object. 
     * This object can be filled using the builder methods of this class. 
     * @param printerName
     */
    public PrinterData(String printerName)
    {
        this.printerName = printerName;

        // All four lists start empty and never null, so the add methods work right after
        // construction.
        this.paperSizeList = new ArrayList<String>();
        this.paperTrayList = new ArrayList<String>();
        this.paperSideList = new ArrayList<String>();
        this.paperOrientationList = new ArrayList<String>();
    }

    /**
     * Returns the printer name
     * @return String(value)
     */
    public String getPrinterName() {
        return printerName;
    }

    /**
     * Returns all paper formats as ArrayList containing all available ones
     * @return ArrayList(String)
     */
    public ArrayList<String> getPaperSizeList() {
        // Returns the live list, not a copy. Callers who change it change this object.
        return paperSizeList;
    }

    /**
     * Returns a list of the supported paper orientations for this printer
     * @return ArrayList(String)
     */
    public ArrayList<String> getPaperOrientationList() {
        return paperOrientationList;
    }

    /**
     * Returns a list with all supported paper trays 0 .. n
     * @return ArrayList(String)
     */
    public ArrayList<String> getPaperTrayList() {
        return paperTrayList;
    }

    /**
     * Returns all supported printing sides (e.g Duplex) 0 .. n
     * @return ArrayList(String)
     */
    public ArrayList<String> getPaperSideList() {
        return paperSideList;
    }

    /**
     * Sets a full list with all paper formats for this printer.
     * @param paperSizeList
     * @return this
     */
    public PrinterData setPaperSizeList(ArrayList<String> paperSizeList) {
        // Stores the given list by reference, so later changes by the caller show up here. Passing
        // null makes addPaperSize throw NullPointerException.
        this.paperSizeList = paperSizeList;

        return this;
    }

    /**
     * Adds a paper format that is supported by the current printer
     * @param paperSize
     * @return this
     */
    public PrinterData addPaperSize(String paperSize)
    {
        // Duplicates are not filtered, so adding the same size twice lists it twice.
        this.paperSizeList.add(paperSize);

        return this;
    }

    /**
     * Sets an ArrayList to supply the paper tray list
     * @param paperTrayList
     * @return this
     */
    public PrinterData setPaperTrayList(ArrayList<String> paperTrayList) {
        // Stored by reference. A null list makes addPaperTray throw NullPointerException.
        this.paperTrayList = paperTrayList;

        return this;
    }

    /**
     * Adds an additional entry to the paper tray list for this printer
     * @param paperTray, The paper (or print) tray to add to the list
     * @return this
     */
    public PrinterData addPaperTray(String paperTray)
    {
        this.paperTrayList.add(paperTray);

        return this;
    }

    /**
     * Sets an ArrayList which contains all supported paper sides (e.g Duplex) for this printer
     * @param paperSideList
     * @return this
     */
    public PrinterData setPaperSideList(ArrayList<String> paperSideList) {
        // Stored by reference. A null list makes addPaperSide throw NullPointerException.
        this.paperSideList = paperSideList;

        return this;
    }

    /**
     * Adds a supported duplex mode or paper side to the list of present ones
     * @param paperSide, The paper side to add to this printer data
     * @return this
     */
    public PrinterData addPaperSide(String paperSide)
    {
        this.paperSideList.add(paperSide);

        return this;
    }

    /**
     * Sets an ArrayList which contains the supported paper orientations for this printer
     * @param paperOrientationList
     * @return this
     */
    public PrinterData setPaperOrientationList(ArrayList<String> paperOrientationList) {
        // Stored by reference. A null list makes addPaperOrientation throw NullPointerException.
        this.paperOrientationList = paperOrientationList;

        return this;
    }

    /**
     * Add a paper orientation to this printer 
     * @param paperOrientation, The paper orientation to add to this printer data
     * @return this
     */
    public PrinterData addPaperOrientation(String paperOrientation)
    {
        // No duplicate check, the same as the other add methods.
        this.paperOrientationList.add(paperOrientation);

        return this;
    }
}
