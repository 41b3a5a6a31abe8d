/*
 * Builds the argument list for a CUPS lp command from one print job. The list holds the command
 * path, then -d with the printer, then -o options for media, tray, duplex, orientation or
 * fit-to-page, and margins, then -n with the copy count, and finally the document path. The static
 * buildArgs creates a fresh helper for each job, so the list and the fit-to-page flag are never
 * shared between jobs. The private buildArgs fills them in a fixed order that leaves the file path
 * as the last argument.
 */
package com.calrilor.printer.lib.printing.adapter.printer.helper;

import com.calrilor.core.i18n.PlentyText;
import com.calrilor.printer.lib.printing.PrintJobData;

import java.util.ArrayList;
import java.util.List;

public class PlentyPrinterCupsHelper {

    private List<String> args = new ArrayList<String>();
    private PrintJobData printJobData;
    /**
     * Set once fit-to-page has been added, so that setOrientation and setScaling, which can both
     * ask for it, emit it only once between them.
     */
    private boolean isScalingParamAdded = false;



    public PlentyPrinterCupsHelper(PrintJobData printJobData){
        this.printJobData = printJobData;
    }

    public static List<String> buildArgs(PrintJobData printJobData){
        PlentyPrinterCupsHelper helper = new PlentyPrinterCupsHelper(printJobData);
        return helper.buildArgs();
    }


    private List<String> buildArgs(){
        setCommand();
        setPrinter();
        setMedia();
        setTray();
        setSides();
        setOrientation();
        setScaling();
        setMargins();
        setCopies();
        setFilename();

        return args;
    }

    private void setCommand(){
        args.add("/usr/bin/lp");
    }

    private void setPrinter(){
        args.add("-d");
        args.add(this.printJobData.getPrinterName());
    }

    private void setMedia(){
        // This is an exact, case-sensitive match. Any other non-empty name passes through
        // unchanged as media=<name>, and a null or empty format adds no media option.
        if("Custom".equals(this.printJobData.getPaperFormat())){
            args.add("-o");
            // A custom size becomes a name of the form media=Custom.<width>x<height>mm, built from
            // the job's custom width and height.
            args.add("media=" + "Custom." + this.printJobData.getPaperSizeCustomWidth() + "x" + this.printJobData.getPaperSizeCustomHeight() + "mm");

        }else{
            if(this.printJobData.getPaperFormat() != null && !this.printJobData.getPaperFormat().isEmpty()){
                args.add("-o");
                args.add("media=" + this.printJobData.getPaperFormat());
            }
        }
    }

    private void setTray(){
        // The tray is sent only when both a tray and the option name used to set it are present,
        // and the tray text does not start with the localized default-tray label.
        if(this.printJobData.getPaperTray() != null && !this.printJobData.getPaperTray().isEmpty() && !this.printJobData.getPaperTray().startsWith(PlentyText.getString("printerMediaTrayDefault")) &&
            this.printJobData.getPaperTrayOptionName() != null && !this.printJobData.getPaperTrayOptionName().isEmpty()){
            args.add("-o");
            args.add(this.printJobData.getPaperTrayOptionName() + "=" + this.printJobData.getPaperTray());
        }
    }

    private void setSides(){
        // Modes starting with the localized no-duplex label are skipped. Of the rest, only
        // DuplexTumble and DuplexNoTumble map to a sides option, and any other value adds nothing.
        if(this.printJobData.getDuplexMode() != null && !this.printJobData.getDuplexMode().isEmpty() && !this.printJobData.getDuplexMode().startsWith(PlentyText.getString("printerNoDuplexAvailable"))){
            if(this.printJobData.getDuplexMode().equals("DuplexTumble")){
                args.add("-o");
                args.add("sides=two-sided-short-edge");
            } else if (this.printJobData.getDuplexMode().equals("DuplexNoTumble")) {
                args.add("-o");
                args.add("sides=two-sided-long-edge");
            }
        }
    }

    private void setOrientation(){
        // With auto-centering on, fit-to-page is requested instead, and landscape orientation is
        // not sent at all.
        if(this.printJobData.getAutoCenter() >= 1){
            //auto center
            if(!this.isScalingParamAdded) {
                args.add("-o");
                args.add("fit-to-page");
                isScalingParamAdded = true;
            }
        }else{
            if(this.printJobData.getOrientation().equals("landscape")){
                args.add("-o");
                // In the IPP orientation-requested attribute, 4 means landscape.
                args.add("orientation-requested=4");
            }
        }
    }

    private void setScaling(){
        if(this.printJobData.getPaperScaling() != null) {
            // Names are matched exactly and case-sensitively here. Both fit modes map to the same
            // single fit-to-page option, which the flag keeps from being added twice.
            switch (this.printJobData.getPaperScaling()) {
                case "fit_to_page":
                case "fit_to_page_keep_aspect_ratio":
                    if(!this.isScalingParamAdded) {
                        args.add("-o");
                        args.add("fit-to-page");
                        isScalingParamAdded = true;
                    }
                    break;
                case "no_scaling":
                default:
                    break;
            }
        }
    }

    private void setCopies(){
        args.add("-n");
        // A count of zero or below falls back to one copy.
        if(this.printJobData.getNumberOfCopies() > 0){
            args.add(this.printJobData.getNumberOfCopies().toString());
        }else{
            args.add("1");
        }
    }

    private void setMargins(){
        // This is 72 / 25.4 points per mm, so a 10 mm margin becomes about 28.35 points.
        double conversionFactor = 2.834645669291339; //millimeters to PS points
        // A null or zero margin adds no option for that side.
        if(this.printJobData.getPageMarginLeft() != null && this.printJobData.getPageMarginLeft() != 0){
            args.add("-o");
            args.add("page-left=" + this.printJobData.getPageMarginLeft() * conversionFactor);
        }
        if(this.printJobData.getPageMarginRight() != null && this.printJobData.getPageMarginRight() != 0){
            args.add("-o");
            args.add("page-right=" + this.printJobData.getPageMarginRight() * conversionFactor);
        }
        if(this.printJobData.getPageMarginTop() != null && this.printJobData.getPageMarginTop() != 0){
            args.add("-o");
            args.add("page-top=" + this.printJobData.getPageMarginTop() * conversionFactor);
        }
        if(this.printJobData.getPageMarginBottom() != null && this.printJobData.getPageMarginBottom() != 0){
            args.add("-o");
            args.add("page-bottom=" + this.printJobData.getPageMarginBottom() * conversionFactor);
        }
    }

    private void setFilename(){
        // Kept as the final entry because buildArgs calls it after every option has been added.
        args.add(this.printJobData.getDocumentFilePath());
    }

}
