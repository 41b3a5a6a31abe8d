package com.calrilor.printer.lib.printing;

/**
 * This class represents a print job with all settings needed to create a real print on 
 * connected printers.
 */
public class PrintJobData {

    /**
     * This enum represents the fitting types, each with an index and a command.<br>
     * <ul> 
     * <li><i>FittingType.<b>FITTING_LEGACY</b></i> - index 0, command "Legacy"</li>
     * <li><i>FittingType.<b>FITTING_FIT</b></i> - index 1, command "Fit"</li>
     * <li><i>FittingType.<b>FITTING_SHRINKTOOLARGE</b></i> - index 2, command "ShrinkTooLarge"</li>
     * <li><i>FittingType.<b>FITTING_NONE</b></i> - index 3, command "None"</li>
     * </ul>
     */
    private enum PrintJobFitting {
        /**
         * The indices 0 to 3 are the values the fitting field is expected to hold.
         * getFittingCommand maps them to these command strings.
         */
        FITTING_LEGACY(0, "Legacy"),
        FITTING_FIT(1, "Fit"),
        FITTING_SHRINKTOOLARGE(2, "ShrinkTooLarge"),
        FITTING_NONE(3, "None");

        private Integer fittingIndex = 0;
        private String command = "";

        private PrintJobFitting(Integer fittingIndex, String command) {
            this.fittingIndex = fittingIndex;
            this.command = command;
        }

        /**
         * Returns the index of the fitting.<br><br>
         * <ul>
         * <li>FitTingType.<b>FITTING_LEGACY</b>: 0</li>
         * <li>FitTingType.<b>FITTING_FIT</b>: 1</li>
         * <li>FitTingType.<b>FITTING_SHRINKTOOLARGE</b>: 2</li>
         * <li>FitTingType.<b>FITTING_NONE</b>: 3</li>
         * </ul>
         * @return
         */
        public Integer getFittingIndex() {
            // Boxed so getFittingCommand can compare it with the Integer fitting field using
            // equals.
            return fittingIndex;
        }

        /**
         * Returns the command of the fitting.<br><br>
         * 
         * Legacy, Fit, ShrinkTooLarge or None.
         * @return
         */
        public String getCommand() {
            return command;
        }
    }

    /**
     * Path to the PDF Document that should be used with this print job
     */
    private String documentFilePath = "";

    /**
     * Name of the printer that is used to finally print the file
     */
    private String printerName = "";

    /**
     * Used paper tray for print job
     */
    private String paperTray = "";

    /**
     * Used duplex mode for print job
     */
    private String duplexMode = "";

    /**
     * Used paper format for print job
     */
    private String paperFormat = "";

    /**
     * Number of copies for print job
     */
    private Integer numberOfCopies = 0;

    /**
     * Determines if the native system shows a print dialog which asks for all print settings
     */
    private Boolean showNativePrintWindow = false;

    /**
     * Determines if the cross platform print dialog should be shown for configuring the selected printer
     */
    private Boolean showCrossPlatformPrintWindow = false;

    /**
     * Identifier of the fitting type
     */
    private Integer fitting = 0;

    /**
     * 1: LandScape,
     * 0: Portrait
     */
    private Integer isLandscape = -1;

    /**
     * Used to set the orientation for the ZPL Printer
     * @see paper_size_custom_width
     * @see paper_size_custom_height
     * @see paper_scaling
     */
    private String paper_orientation = "";

    /**
     * Used to set the paper width for the ZPL Printer
     * @see paper_orientation
     * @see paper_size_custom_height
     * @see paper_scaling
     */
    private Integer paper_size_custom_width = 0;

    /**
     * Used to set the paper height for the ZPL Printer
     * @see paper_orientation
     * @see paper_size_custom_width
     * @see paper_scaling
     */
    private Integer paper_size_custom_height = 0;

    /**
     * Used to set the paper scaling for the ZPL Printer
     * @see paper_orientation
     * @see paper_size_custom_width
     * @see paper_size_custom_height
     */
    private String paper_scaling = "";

    /**
     * Determines if a print dialog is shown or just the standard print process is started
     */
    private Integer showDialog = 0;

    /**
     * Margins of the print to the borders of the paper
     */
    private Integer pageMarginTop = 0;
    /**
     * Top, left, bottom and right are only ever set together, through setMargin. There are no
     * single-margin setters.
     */
    private Integer pageMarginLeft = 0;
    private Integer pageMarginBottom = 0;
    private Integer pageMarginRight = 0;

    /**
     * Boolean as Integer.
     * Determines if this print job is allowed to rotate a specified PDF.
     */
    private Integer autoRotateAndCenter = 0;

    /**
     * Determines which printer plugin should be used
     */
    private String printerPlugin = "";

    /**
     * Name of the paper tray to use.
     * Note: This is the name given to the tray by the PrinterClass(implementation of PrinterCommunicator abstract class), and this may not remain same for all vendor printers. 
     */
    private String paperTrayOptionName = "";

    /**
     * Basic ctor for this class
     * @param documentFilePath Full path to the file that should be printed (PDF)
     * @param printerName Name of the printer to determine the connected printer
     */
    public PrintJobData(String documentFilePath, String printerName)
    {
        // Every other setting keeps its field default: empty strings, 0 copies, fitting 0
        // (Legacy), showDialog 0, both dialog flags false, and isLandscape -1, which is neither
        // landscape 1 nor portrait 0.
        this.documentFilePath = documentFilePath;
        this.printerName = printerName;
    }

    /**
     * @return the pageMarginLeft
     */
    public Integer getPageMarginLeft() {
        return pageMarginLeft;
    }

    /**
     * @return the pageMarginRight
     */
    public Integer getPageMarginRight() {
        return pageMarginRight;
    }

    /**
     * @return the pageMarginTop
     */
    public Integer getPageMarginTop() {
        return pageMarginTop;
    }

    /**
     * @return the pageMarginBottom
     */
    public Integer getPageMarginBottom() {
        return pageMarginBottom;
    }

    /**
     * Returns the orientation of this print job
     * @return Orientation String
     */
    public String getOrientation()
    {
        // Separate from getLandscape(). This class does not keep the string orientation and the
        // Integer flag in sync.
        return paper_orientation;
    }

    /**
     * Returns the width of the paper
     * @return Integer width
     */
    public Integer getPaperSizeCustomWidth()
    {
        // 0 unless setPaperSizeCustomWidth was called. The same holds for the custom height.
        return paper_size_custom_width;
    }

    /**
     * Returns the height of the paper
     * @return Integer height
     */
    public Integer getPaperSizeCustomHeight()
    {
        return paper_size_custom_height;
    }

    /**
     * Returns the scaling of the paper
     * @return
     */
    public String getPaperScaling()
    {
        return paper_scaling;
    }

    /**
     * Returns the value to determine if a print dialog will be shown or not
     * @return
     */
    public Integer isShowDialog() {
        // An Integer, not a boolean. It defaults to 0, and any other value is returned unchanged.
        return showDialog;
    }

    /**
     * Returns the full file path to the PDF that will be printed
     * @return Full path to the file as String
     */
    public String getDocumentFilePath() {
        return documentFilePath;
    }

    /**
     * Returns the name of the printer
     * @return Name as String
     */
    public String getPrinterName() {
        return printerName;
    }

    /**
     * Returns the name of the used/assigned paper tray
     * @return, Name of the assigned paper tray
     */
    public String getPaperTray() {
        return paperTray;
    }

    /**
     * Returns the used duplex mode
     * @return, The duplex mode
     */
    public String getDuplexMode() {
        return duplexMode;
    }

    /**
     * Returns the used paper format
     * @return, The used paper format
     */
    public String getPaperFormat() {
        return paperFormat;
    }

    /**
     * @return the numberOfCopies
     */
    public Integer getNumberOfCopies() {
        // Defaults to 0, and no minimum is enforced by the setter.
        return numberOfCopies;
    }

    /**
     * Returns true if the EXTERNAL (system) print dialog will open before printing a file
     * False if the EXTERNAL print dialog will not shown 
     * @return the showNativePrintWindow flag
     */
    public Boolean getShowNativePrintWindow() {
        // Independent of the cross-platform dialog flag. Nothing in this class prevents both from
        // being true.
        return showNativePrintWindow;
    }

    /**
     * Returns the fitting IDENTIFIER. For a "human readable" representation use getFittingCommand() 
     * @return the fitting
     */
    public Integer getFitting() {
        // Returns the raw stored value, even one outside 0 to 3. getFittingCommand maps such
        // values to Legacy.
        return fitting;
    }

    /**
     * Returns the landscape (int: 1) or portrait (int: 0) variation of the current print job
     * @return the isLandscape
     */
    public Integer getLandscape() {
        // -1 until setLandscape is called, which lets callers tell an unset value apart from 1 and
        // 0.
        return isLandscape;
    }

    /**
     * Sets the path to the file that is going to be printed with this print job
     * @param documentFilePath the documentFilePath to set
     * @return Returns the object 
     */
    public PrintJobData setDocumentFilePath(String documentFilePath) {
        // Replaces the path given to the constructor.
        this.documentFilePath = documentFilePath;
        return this;
    }

    /**
     * Sets the name / identifier of the printer that should print the file
     * @param printerName the printerName to set
     * @return Returns the object
     */
    public PrintJobData setPrinterName(String printerName) {
        this.printerName = printerName;
        return this;
    }

    /**
     * Sets a paper tray to use on this print job
     * @param paperTray the paperTray to set
     * @return Returns the object
     */
    public PrintJobData setPaperTray(String paperTray) {
        this.paperTray = paperTray;
        return this;
    }

    /**
     * Sets a duplex mode to use on this print job
     * @param duplexMode the duplexMode to set
     * @return Returns the object
     */
    public PrintJobData setDuplexMode(String duplexMode) {
        this.duplexMode = duplexMode;
        return this;
    }

    /**
     * Sets a paper format to use on this print job
     * @param paperFormat the paperFormat to set
     * @return Returns the object
     */
    public PrintJobData setPaperFormat(String paperFormat) {
        this.paperFormat = paperFormat;
        return this;
    }

    /**
     * Set the number of copies that should be printed
     * @param numberOfCopies the numberOfCopies to set
     * @return Returns the object
     */
    public PrintJobData setNumberOfCopies(Integer numberOfCopies) {
        this.numberOfCopies = numberOfCopies;
        return this;
    }

    /**
     * Determines if the external print dialog will open before printing.
     * True: External print dialog will open
     * False: External print dialog will not shown 
     * @param showNativePrintWindow the showNativePrintWindow to set
     * @return Returns the object
     */
    public PrintJobData setShowNativePrintWindow(Boolean showNativePrintWindow) {
        this.showNativePrintWindow = showNativePrintWindow;
        return this;
    }

    /**
     * Sets the identifier of a fitting action
     * @param fitting the fitting to set
     * @return Returns the object
     */
    public PrintJobData setFitting(Integer fitting) {
        // Not validated, so any Integer including null is kept. An unknown value only surfaces as
        // Legacy in getFittingCommand.
        this.fitting = fitting;
        return this;
    }

    /**
     * Sets if a file should be printed in Portrait or Landscape orientation
     * @param landscape the landscape to set
     * @return Returns the object
     */
    public PrintJobData setLandscape(Integer landscape) {
        // Expects 1 for landscape and 0 for portrait. Any other value is stored unchanged.
        this.isLandscape = landscape;
        return this;
    }

    /**
     * Sets the orientation for this print job with ZPL Printer
     * @param orientation
     * @see setPaperSizeCustomWidth(int paper_size_custom_width)
     * @see setPaperSizeCustomHeight(int paper_size_custom_height)
     * @see setPaperScaling(String paper_scaling)
     * @return Returns the object
     */
    public PrintJobData setOrientation(String orientation)
    {
        this.paper_orientation = orientation;
        return this;
    }

    /**
     * Sets the custom width of the paper that will be printed with this print job with ZPL Printer
     * @param paper_size_custom_width
     * @see setOrientation(String orientation)
     * @see setPaperSizeCustomHeight(int paper_size_custom_height) 
     * @see setPaperScaling(String paper_scaling)
     * @return Returns the object
     */
    public PrintJobData setPaperSizeCustomWidth(int paper_size_custom_width)
    {
        // Takes an int and stores it boxed, so null cannot be set through this method.
        this.paper_size_custom_width = paper_size_custom_width;
        return this;
    }

    /**
     * Sets the custom height of the paper that will be printed with this print job with ZPL Printer
     * @param paper_size_custom_height
     * @see setOrientation(String orientation)
     * @see setPaperSizeCustomWidth(int paper_size_custom_width) 
     * @see setPaperScaling(String paper_scaling)
     * @return Returns the object
     */
    public PrintJobData setPaperSizeCustomHeight(int paper_size_custom_height)
    {
        this.paper_size_custom_height = paper_size_custom_height;
        return this;
    }

    /**
     * Sets the scaling of the paper with this print job with ZPL Printer
     * @param paper_scaling
     * @see setOrientation(String orientation)
     * @see setPaperSizeCustomWidth(int paper_size_custom_width) 
     * @see setPaperSizeCustomHeight(int paper_size_custom_height)
     * @return Returns the object
     */
    public PrintJobData setPaperScaling(String paper_scaling)
    {
        this.paper_scaling = paper_scaling;
        return this;
    }

    /**
     * Determines if a printer dialog should be shown or not
     * @param showDialog
     * @return Returns the object
     */
    public PrintJobData setShowDialog(Integer showDialog)
    {
        // An Integer flag kept apart from the two Boolean print window flags. Nothing here keeps
        // the three consistent.
        this.showDialog = showDialog;
        return this;
    }

    /**
     * Sets the margins to the borders for a print job on the paper
     * @param top Distance from the top border
     * @param left Distance from the left border
     * @param buttom Distance from the bottom border
     * @param right Distance from the right border
     */
    public PrintJobData setMargin(int top, int left, int buttom, int right)
    {
        // Arguments come in the order top, left, bottom, right. For example, setMargin(10, 5, 10,
        // 5) gives 10 at top and bottom and 5 at left and right.
        this.pageMarginLeft = left;
        this.pageMarginTop = top;
        this.pageMarginBottom = buttom;
        this.pageMarginRight = right;
        return this;
    }

    /**
     * Sets a flag which determines if the document is allowed to be rotated automatically
     * @param autoCenter
     * @return this
     */
    public PrintJobData setAutoCenter(int autoCenter)
    {
        // Stored in autoRotateAndCenter, so this one flag also covers rotation despite the method
        // name. 1 is on and 0 is off.
        this.autoRotateAndCenter = autoCenter;
        return this;
    }

    /**
     * Returns the auto-Rotation mode of this print job.
     * 
     * 1 is ON
     * 0 is OFF
     * @return
     */
    public Integer getAutoCenter() {
        return autoRotateAndCenter;
    }

    /**
     * Returns the command associated with the fitting identifier
     * @return the fitting command type associated with the current fitting id
     */
    public String getFittingCommand()
    {
        // Scans the four constants and compares with equals, so any boxed Integer matches by
        // value. A null fitting matches nothing.
        for (PrintJobFitting fitting : PrintJobFitting.values())
        {
            if (fitting.getFittingIndex().equals(this.fitting))
            {
                return fitting.getCommand();
            }
        }

        // Fallback for null or any value outside 0 to 3. For example, fitting 7 yields "Legacy",
        // the same as fitting 0.
        return PrintJobFitting.FITTING_LEGACY.getCommand();
    }

    /**
     * Returns the name/id of the assigned paperTray.
     * Note: This is the name given to the tray by the PrinterClass(implementation of PrinterCommunicator abstract class), 
     * and this may not remain same for all vendor printers. 
     * @return Name or id of the paper tray
     */
    public String getPaperTrayOptionName() {
        // Kept separately from paperTray. Setting one never changes the other.
        return paperTrayOptionName;
    }

    /**
     * Sets the name/id of the assigned paperTray.
     * Note: This is the name given to the tray by the PrinterClass(implementation of PrinterCommunicator abstract class), 
     * and this may not remain same for all vendor printers. 
     * @param paperTrayOptionName, Id of the paperTray currently assigned
     */
    public void setPaperTrayOptionName(String paperTrayOptionName) {
        // Returns void, so unlike the builder-style setters above it cannot be chained. The same
        // holds for the setters below.
        this.paperTrayOptionName = paperTrayOptionName;
    }

    /**
     * Checks if a cross platform print window should be used to print
     * @return True, if a custom (cross platform) should be used
     */
    public Boolean getShowCrossPlatformPrintWindow() {
        return showCrossPlatformPrintWindow;
    }

    /**
     * Sets the flag if a custom print dialog should be shown instead of the 'native' print dialog
     * @param showCrossPlatformPrintWindow, If a custom (cross platform) dialog should be shown
     */
    public void setShowCrossPlatformPrintWindow(Boolean showCrossPlatformPrintWindow) {
        this.showCrossPlatformPrintWindow = showCrossPlatformPrintWindow;
    }

    /**
     * Returns the id of the printerplugin
     * @return String of the plugin that should be used
     */
    public String getPrinterPlugin() {
        return printerPlugin;
    }

    /**
     * Sets the string-id of the printer plugin used with this job
     * @param printerPlugin
     */
    public void setPrinterPlugin(String printerPlugin) {
        this.printerPlugin = printerPlugin;
    }
}
