package com.brinemex.pdfone;

/** 
 * Defines constants that represent destination location view settings.
 * 
 * <p>
 * This interface declares the integer constants that are used as values
 * to places where a destination location view is to be specified.
 * </p>
 * 
 */
public interface PdfDestination {
	/**
	  * Page fit horizontally at top, specifies only the vertical position at 
	  * the top of the window at which the page is to be displayed.
      */
	public static final int FITH = 0;
	/**
	 * Page fit vertically, specifies only the horizontal position at the left of the 
	 * window at which the page is to be displayed.
     */
	public static final int FITV = 3;
	/**
	 * Page fit within the defined bounds, specifies only the vertical position at 
	 * the top of the bounding box at which the page is to be displayed.
     */
	public static final int FITBH = 1;
	/**
	 * Page fit within the defined bounds, specifies only the horizontal position at the left of the
	 * bounding box at which the page is to be displayed.
     */
	public static final int FITBV = 2;
	/**
	 * Page fit within its bounds.
     */
	public static final int FITB = 4;
	/**
	 * Page fit within the specified bounds, specifies all the components, that is, 
	 * horizontal and vertical scroll position and zoom factor.
     */
	public static final int FITR = 6;
	/**
     * Page fit with no specified bounds.
     */
	public static final int FIT = 5;
	/**
     * Page fit with no specified bounds, specifies all the components, that is, 
	 * horizontal and vertical scroll position and zoom factor.
     */
	public static final int XYZ = 7;
}
