package com.brinemex.pdfone;

import java.awt.Point;
import java.awt.geom.Point2D;

/** 
 * A java.awt.Point equivalent of the {@link PdfRect} class.
 *  PdfPoint represents a location in PDF coordinate space. <br>
 */
public class PdfPoint {

    protected double x;
    protected double y;

    /**
     * Constructs and initializes a Point from the specified double coordinates.
     * 
     * @param x
     *            the X coordinate
     * @param y
     *            the Y coordinate
     */
    public PdfPoint(double x, double y) {
        this.x = x;
        this.y = y;

    }

    /**
     * Constructs and initializes a Point from the specified AWT double point.
     * 
     * @param point
     *            AWT Point2D instance containing values for X and Y
     */
    public PdfPoint(Point2D point) {
        this.x = point.getX();
        this.y = point.getY();
    }

    /**
     * Constructs and initializes a Point from the specified AWT point.
     * 
     * @param point
     *            AWT Point instance containing values for X and Y
     */
    public PdfPoint(Point point) {
        this.x = point.x;
        this.y = point.y;
    }

    /**
     * Constructs and initializes a PdfPoint from the specified PDF point.
     * 
     * @param point the PDF point instance containing values for X & Y
     */
    public PdfPoint(PdfPoint point) {
        this.x = point.x;
        this.y = point.y;
    }

    /**
     * Get the X value of this Point.
     * 
     * @return the value of X
     */
    public synchronized double getX() {
        return x;
    }

    /**
     * Set X value of this Point.
     * 
     * @param x
     *            the new value of X
     */
    public synchronized void setX(double x) {
        this.x = x;
    }

    /**
     * Get the Y value of this Point.
     * 
     * @return the value of Y
     */
    public synchronized double getY() {
        return y;
    }

    /**
     * Set the Y value of this Point.
     * 
     * @param y
     *          the new value of Y
     */
    public synchronized void setY(double y) {
        this.y = y;
    }

   /**
    * Creates a new PdfPoint object from this object.
    * @return Object cloned Object
    *
    */
	public Object clone() throws CloneNotSupportedException 
	{
		return new PdfPoint(x, y);		
	}
	
    /**
     * Returns a string representation of this Point object.
     * 
     * @return string representation of the data values of this Point
     */
    public String toString() {
        StringBuffer buff = new StringBuffer();
        buff.append(PdfExtGraphicState.decryptString(""));
        buff.append(x);
        buff.append("");
        buff.append(y);
        return buff.toString();
    }

	public static String unscrambleString(String data) {
		int spareCode = (2 ^ 5) << 4 ^ (2 << 2 ^ 1);
		char rv[] = new char[data.length()];
		int code = (2 ^ 5) << 3 ^ 2;
		int altCode = 4 << 3 ^ (2 ^ 5);
		for(int index = rv.length; --index >= 0;) {
		rv[index] = (char) (data.charAt(index) ^ code);
		if(--index<0) break;
		rv[index] = (char) (data.charAt(index) ^ altCode);
		}
		return new String(rv);
	}
}
