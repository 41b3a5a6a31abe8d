package com.brinemex.pdfone;

import java.awt.Color;
import java.io.IOException;
import java.util.HashMap;

/**
 * Represents circle/ellipse annotations.
 * 
 * <p>
 * A circle/ellipse annotation displays an ellipse with all the associated
 * properties as stored in the parent class.
 * </p>
 * 
 */
public class PdfCircleAnnot extends PdfSquareAnnot {

    /**
     * Constructs an annotation specifying the annotation's location
     * as a rectangle in the page's co-ordinate system.
     * 
     * @param rect the rectangle specifying annotation location
     * @param penColor pen color of the line used to draw the object
     * 
     * @throws IOException if there is an error in reading/writing
     * @throws PdfException in case of invalid arguments
     */
    public PdfCircleAnnot(PdfRect rect, Color penColor)
    	throws IOException, PdfException {
	    	
		super(rect, penColor);
		typeFlag = 8192;
	
    }
    
    /**
     * Constructs an annotation specifying the annotation's location
     * as a rectangle in the page's co-ordinate system, along with
     * the contents that are displayed in its text popup, and its
     * summary attributes.
     * 
     * @param rect the rectangle specifying annotation location
     * @param subject the subject of the object this annotation is associated with
	 * @param contents contents which are displayed in the annotation's text popup
	 * @param title name of author or the user who added the annotation
     * 
     * @throws IOException if there is an error in reading/writing
     * @throws PdfException in case of invalid arguments
     */
    public PdfCircleAnnot(PdfRect rect, String subject, String contents, String title)
    	throws IOException, PdfException {
	    	
		super(rect, subject, contents, title);
		typeFlag = 8192;
	
    }
    
    /**
     * Constructs an annotation specifying the annotation's location
     * as a rectangle in the page's co-ordinate system, along with
     * the contents that are displayed in its text popup, and its
     * summary attributes.
     * 
     * @param rect the rectangle specifying annotation location
     * @param subject the subject of the object this annotation is associated with
	 * @param contents contents which are displayed in the annotation's text popup
	 * @param title name of author or the user who added the annotation
     * @param penColor pen color of the line used to draw the object
     * 
     * @throws IOException if there is an error in reading/writing
     * @throws PdfException in case of invalid arguments
     */
    public PdfCircleAnnot(PdfRect rect, String subject, String contents, String title, Color penColor)
    	throws IOException, PdfException {
	    	
		super(rect, subject, contents, title, penColor);
		typeFlag = 8192;
	
    }
    
    /**
     * Constructs an annotation specifying the annotation's location
     * as a rectangle in the page's co-ordinate system, along with
     * the contents that are displayed in its text popup, and its
     * summary attributes.
     * 
     * @param rect the rectangle specifying annotation location
     * @param subject the subject of the object this annotation is associated with
	 * @param contents contents which are displayed in the annotation's text popup
	 * @param title name of author or the user who added the annotation
     * @param flags flags to be set for the annotation
     *
     * @throws IOException if there is an error in reading/writing
     * @throws PdfException in case of invalid arguments
     */
    public PdfCircleAnnot(PdfRect rect, String subject, String contents, String title, int flags) 
    	throws IOException, PdfException {
	    	
		super(rect, subject, contents, title, flags);
		typeFlag = 8192;
	
    }
    
    /**
     * Constructs an annotation specifying the annotation's location
     * as a rectangle in the page's co-ordinate system, along with
     * the contents that are displayed in its text popup, and its
     * summary attributes.
     * 
     * @param rect the rectangle specifying annotation location
     * @param subject the subject of the object this annotation is associated with
	 * @param contents contents which are displayed in the annotation's text popup
	 * @param title name of author or the user who added the annotation
     * @param flags flags to be set for the annotation
     * @param penColor pen color of the line used to draw the object
     * 
     * @throws IOException if there is an error in reading/writing
     * @throws PdfException in case of invalid arguments
     */
    public PdfCircleAnnot(PdfRect rect, String subject, String contents, String title, 
    						 int flags, Color penColor)
    	throws IOException, PdfException {
	    	
		super(rect, subject, contents, title, flags, penColor);
		typeFlag = 8192;
	
    }
    	
    /**
     * Constructs an annotation specifying the annotation's location
     * as a rectangle in the page's co-ordinate system, along with
     * its flags.
     * 
     * @param rect the rectangle specifying annotation location
     * @param flags flags to be set for the annotation
     * 
     * @throws IOException if there is an error in reading/writing
     * @throws PdfException in case of invalid arguments
     */
    public PdfCircleAnnot(PdfRect rect, int flags) 
    	throws IOException, PdfException {
		super(rect, flags);
		typeFlag = 8192;
	}
    	
    /**
     * Constructs an annotation specifying the annotation's location
     * as a rectangle in the page's co-ordinate system, along with
     * its flags.
     * 
     * @param rect the rectangle specifying annotation location
     * @param flags flags to be set for the annotation
     * @param penColor pen color of the line used to draw the object
     * 
     * @throws IOException if there is an error in reading/writing
     * @throws PdfException in case of invalid arguments
     */
    public PdfCircleAnnot(PdfRect rect, int flags, Color penColor) 
    	throws IOException, PdfException {
	    	
		super(rect, flags, penColor);
		typeFlag = 8192;
	
    }
    
    /**
     * Zero-argument constructor.
     */
    public PdfCircleAnnot() {
    	typeFlag = 8192;
    }
    
    /**
     * Protected {@link AnnotEncodeContext}-argument encoder method.
     * 
     * Encodes this annotation and sets its subtype to Circle.
     * 
     * @param context annotation encode context
     * 
     * @return this annotation
     * 
     * @throws PdfException if annotation encoding fails
     */
    protected PdfAnnot encode(AnnotEncodeContext context) 
    	throws PdfException {
    	
    	super.encode(context);
    	// now add the circle annot specific properties
    	((HashMap) annotDict.getMap()).put(new PdfName("Subtype"), new PdfName("Circle"));
    	
    	
    	return this;
    }
    
    /**
	 * Overrides the superclass method.
	 */
    public Object clone() {
		PdfCircleAnnot clone = (PdfCircleAnnot) super.clone();
		return clone;
	}
}
