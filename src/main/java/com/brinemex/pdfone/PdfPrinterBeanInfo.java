/*
 * Supplies JavaBeans introspection metadata for one bean class, which is resolved by name once
 * when this class is initialized. getPropertyDescriptors builds sixteen property descriptors on
 * every call, seven of which carry a flat enumeration array attached with setValue.
 * getBeanDescriptor and getIcon add a display name and an image for the same class. Any
 * introspection failure while building descriptors is turned into an unchecked Error, so tools
 * calling this class see no checked exception.
 */
package com.brinemex.pdfone;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

import javax.print.attribute.standard.Finishings;
import javax.print.attribute.standard.MediaTray;
import javax.print.attribute.standard.SheetCollate;
import javax.print.attribute.standard.Sides;

public class PdfPrinterBeanInfo extends SimpleBeanInfo 
{
    /**
     * beanClassCache is declared below and has no initializer, so it is still null here and the
     * lookup always runs during class initialization. If classForName throws NoClassDefFoundError,
     * initialization of this class fails and later uses of it fail too.
     */
    private static final Class beanClass = PdfPrinterBeanInfo.beanClassCache == null ? (PdfPrinterBeanInfo.beanClassCache = classForName("")) : PdfPrinterBeanInfo.beanClassCache;
	/**
	 * Set as a side effect of the beanClass initializer; beanClass reads it only once, so
	 * assigning it later does not change beanClass.
	 */
	static Class beanClassCache;
	/**
	 * Nothing is cached: each call creates new descriptors and a new array, so a caller may change
	 * the result without affecting later calls.
	 */
	public PropertyDescriptor[] getPropertyDescriptors() {
		// One try covers every descriptor, so a single missing accessor aborts the whole method
		// rather than skipping that property.
		try 
		{
			
	        // Each enumeration array is read in groups of three: a label, the stored value and a
	        // third entry. An entry added or removed must keep the length a multiple of three, or
	        // every later group shifts by one.
	        Object paperSizeEnum[] = {
	            MouseActivityEvent.unscramble(""), new Integer(1), PdfRenderingOptions.decode(""), MouseActivityEvent.unscramble(""), new Integer(2), 
	            PdfRenderingOptions.decode("")
	        };
	        // Orientation and page list store Integer codes 0 to 2, while paper size uses only 1
	        // and 2.
	        Object orientationEnum[] = {
	            "", new Integer(0), MouseActivityEvent.unscramble(""), PdfRenderingOptions.decode(""), new Integer(1), 
	            MouseActivityEvent.unscramble(""), PdfRenderingOptions.decode(""), new Integer(2), MouseActivityEvent.unscramble("")
	        };
	        Object pageListEnum[] = {
	            "", new Integer(0), PdfRenderingOptions.decode(""), MouseActivityEvent.unscramble(""), new Integer(1), 
	            PdfRenderingOptions.decode(""), MouseActivityEvent.unscramble(""), new Integer(2), PdfRenderingOptions.decode("")
	        };
	        // One group per Finishings constant, starting with NONE, so the stored values are
	        // javax.print attribute objects rather than integers.
	        Object finishingEnum[] = {
	            "", Finishings.NONE, MouseActivityEvent.unscramble(""), PdfRenderingOptions.decode(""), Finishings.STAPLE, 
	            MouseActivityEvent.unscramble(""), "", Finishings.COVER, PdfRenderingOptions.decode(""), MouseActivityEvent.unscramble(""), 
	            Finishings.BIND, PdfRenderingOptions.decode(""), MouseActivityEvent.unscramble(""), Finishings.SADDLE_STITCH, PdfRenderingOptions.decode(""), 
	            MouseActivityEvent.unscramble(""), Finishings.EDGE_STITCH, PdfRenderingOptions.decode(""), MouseActivityEvent.unscramble(""), Finishings.STAPLE_TOP_LEFT, PdfRenderingOptions.decode(""), 
	            MouseActivityEvent.unscramble(""), Finishings.STAPLE_BOTTOM_LEFT, PdfRenderingOptions.decode(""), MouseActivityEvent.unscramble(""), Finishings.STAPLE_TOP_RIGHT, PdfRenderingOptions.decode(""), 
	            MouseActivityEvent.unscramble(""), Finishings.STAPLE_BOTTOM_RIGHT, PdfRenderingOptions.decode(""), MouseActivityEvent.unscramble(""), Finishings.EDGE_STITCH_LEFT, PdfRenderingOptions.decode(""), 
	            MouseActivityEvent.unscramble(""), Finishings.EDGE_STITCH_TOP, PdfRenderingOptions.decode(""), MouseActivityEvent.unscramble(""), Finishings.EDGE_STITCH_RIGHT, PdfRenderingOptions.decode(""), 
	            MouseActivityEvent.unscramble(""), Finishings.EDGE_STITCH_BOTTOM, PdfRenderingOptions.decode(""), MouseActivityEvent.unscramble(""), Finishings.STAPLE_DUAL_LEFT, PdfRenderingOptions.decode(""), 
	            MouseActivityEvent.unscramble(""), Finishings.STAPLE_DUAL_TOP, PdfRenderingOptions.decode(""), MouseActivityEvent.unscramble(""), Finishings.STAPLE_DUAL_RIGHT, PdfRenderingOptions.decode(""), 
	            MouseActivityEvent.unscramble(""), Finishings.STAPLE_DUAL_BOTTOM, PdfRenderingOptions.decode("")
	        };
	        // Holds MediaTray values and is attached to mediaSource below; outputBin gets no
	        // enumeration.
	        Object tmpEnum[] = {
	            MouseActivityEvent.unscramble(""), MediaTray.TOP, PdfRenderingOptions.decode(""), MouseActivityEvent.unscramble(""), MediaTray.MIDDLE, 
	            PdfRenderingOptions.decode(""), MouseActivityEvent.unscramble(""), MediaTray.BOTTOM, PdfRenderingOptions.decode(""), MouseActivityEvent.unscramble(""), 
	            MediaTray.ENVELOPE, PdfRenderingOptions.decode(""), MouseActivityEvent.unscramble(""), MediaTray.MANUAL, PdfRenderingOptions.decode(""), 
	            MouseActivityEvent.unscramble(""), MediaTray.LARGE_CAPACITY, PdfRenderingOptions.decode(""), MouseActivityEvent.unscramble(""), MediaTray.MAIN, PdfRenderingOptions.decode(""), 
	            MouseActivityEvent.unscramble(""), MediaTray.SIDE, PdfRenderingOptions.decode("")
	        };
	        Object collateEnum[] = {
	            MouseActivityEvent.unscramble(""), SheetCollate.UNCOLLATED, PdfRenderingOptions.decode(""), MouseActivityEvent.unscramble(""), SheetCollate.COLLATED, 
	            PdfRenderingOptions.decode("")
	        };
	        // In javax.print, Sides.DUPLEX is the same object as TWO_SIDED_LONG_EDGE and TUMBLE is
	        // the same as TWO_SIDED_SHORT_EDGE, so two pairs of groups share a value.
	        Object duplexEnum[] = {
	            MouseActivityEvent.unscramble(""), Sides.ONE_SIDED, PdfRenderingOptions.decode(""), MouseActivityEvent.unscramble(""), Sides.TWO_SIDED_LONG_EDGE, 
	            PdfRenderingOptions.decode(""), MouseActivityEvent.unscramble(""), Sides.TWO_SIDED_SHORT_EDGE, PdfRenderingOptions.decode(""), MouseActivityEvent.unscramble(""), 
	            Sides.DUPLEX, PdfRenderingOptions.decode(""), MouseActivityEvent.unscramble(""), Sides.TUMBLE, PdfRenderingOptions.decode("")
	        };
	        // Centers
	        PropertyDescriptor centers = new PropertyDescriptor
	        ( 
		        MouseActivityEvent.unscramble(""),  beanClass );
	        // The two-argument constructor derives get or is and set accessor names from the
	        // property name and throws IntrospectionException if beanClass lacks them.
	        centers.setDisplayName( PdfRenderingOptions.decode("") );
	        
	        // Copies
	        PropertyDescriptor copies = new PropertyDescriptor
	        ( 
		        MouseActivityEvent.unscramble(""),  beanClass,
		        PdfRenderingOptions.decode(""),  MouseActivityEvent.unscramble("")  );
	        // Copies names its read and write methods explicitly instead of relying on derived
	        // accessor names.
	        copies.setDisplayName( PdfRenderingOptions.decode("") );
	        
	        // csa filename
	        PropertyDescriptor csaFileName = new PropertyDescriptor
	        ( 
		        MouseActivityEvent.unscramble(""),  beanClass );
	        csaFileName.setDisplayName( PdfRenderingOptions.decode("") );
	        
	        // Finishings
	        PropertyDescriptor finishings = new PropertyDescriptor
	        ( 
		        MouseActivityEvent.unscramble(""),  beanClass );
	        finishings.setDisplayName( PdfRenderingOptions.decode("") );
	        // The array is stored by reference under the attribute key; anything reading that
	        // attribute receives this same array.
	        finishings.setValue( MouseActivityEvent.unscramble(""), finishingEnum );
	        
	        // Media Size
	        PropertyDescriptor mediaSize = new PropertyDescriptor
	        ( 
		        PdfRenderingOptions.decode(""),  beanClass );
	        mediaSize.setDisplayName( MouseActivityEvent.unscramble("") );
	        mediaSize.setValue( PdfRenderingOptions.decode(""), paperSizeEnum );
	        
	        // Margins
	        PropertyDescriptor margins = new PropertyDescriptor
	        ( 
		        MouseActivityEvent.unscramble(""),  beanClass );
	        margins.setDisplayName( PdfRenderingOptions.decode("") );
	        
	        // Orientation
	        PropertyDescriptor orientation = new PropertyDescriptor
	        ( 
		        MouseActivityEvent.unscramble(""),  beanClass );
	        orientation.setDisplayName( PdfRenderingOptions.decode("") );
	        orientation.setValue( MouseActivityEvent.unscramble(""), orientationEnum );
	        
	        // Output bin
	        PropertyDescriptor outputBin = new PropertyDescriptor
	        ( 
		        PdfRenderingOptions.decode(""),  beanClass );
	        // No enumeration is attached, so tools show this property without a fixed list of
	        // choices.
	        outputBin.setDisplayName( MouseActivityEvent.unscramble("") );

	        // Media Source
	        PropertyDescriptor mediaSource = new PropertyDescriptor
	        ( 
		        PdfRenderingOptions.decode(""),  beanClass );
	        mediaSource.setDisplayName( MouseActivityEvent.unscramble("") );
	        mediaSource.setValue( PdfRenderingOptions.decode(""), tmpEnum );
	        
	        // Page collation
	        PropertyDescriptor pageCollation = new PropertyDescriptor
	        ( 
		        MouseActivityEvent.unscramble(""),  beanClass );
	        pageCollation.setDisplayName( PdfRenderingOptions.decode("") );
	        pageCollation.setValue( MouseActivityEvent.unscramble(""), collateEnum );
	        
	        // Two sided
	        PropertyDescriptor twoSided = new PropertyDescriptor
	        ( 
		        PdfRenderingOptions.decode(""),  beanClass );
	        twoSided.setDisplayName( MouseActivityEvent.unscramble("") );
	        // The duplex groups go to twoSided; the Sides value in the chosen group is what gets
	        // stored.
	        twoSided.setValue( PdfRenderingOptions.decode(""), duplexEnum );
	        
	        // Job name
	        PropertyDescriptor jobName = new PropertyDescriptor
	        ( 
		        MouseActivityEvent.unscramble(""),  beanClass,
		        PdfRenderingOptions.decode(""),  MouseActivityEvent.unscramble("")  );
	        // Like copies, the job name uses explicit read and write method names.
	        jobName.setDisplayName( PdfRenderingOptions.decode("") );
	        
	        // Last page
	        PropertyDescriptor lastPage = new PropertyDescriptor
	        ( 
		        MouseActivityEvent.unscramble(""),  beanClass );
	        lastPage.setDisplayName( PdfRenderingOptions.decode("") );
	        
	        // First page
	        PropertyDescriptor firstPage = new PropertyDescriptor
	        ( 
		        MouseActivityEvent.unscramble(""),  beanClass );
	        firstPage.setDisplayName( PdfRenderingOptions.decode("") );
	        
	        // Number up
	        PropertyDescriptor numberUp = new PropertyDescriptor
	        ( 
		        MouseActivityEvent.unscramble(""),  beanClass );
	        numberUp.setDisplayName( PdfRenderingOptions.decode("") );
	        
	        // Page list
	        PropertyDescriptor pageList = new PropertyDescriptor
	        ( 
		        MouseActivityEvent.unscramble(""),  beanClass );
	        pageList.setDisplayName( PdfRenderingOptions.decode("") );
	        pageList.setValue( MouseActivityEvent.unscramble(""), pageListEnum );

	        // This order is the order introspection reports the properties; a descriptor built
	        // above but left out of this array is never exposed.
	        PropertyDescriptor rv[] = {
	        		centers, copies, csaFileName, finishings, mediaSize, 
	        		margins, orientation, outputBin, mediaSource,
		            pageCollation, twoSided, jobName,
		            lastPage, firstPage, numberUp, pageList
		        };
	        return rv;
	    }
		catch( IntrospectionException ex ) {
			// Only the exception's text is carried into the Error; the original exception is not
			// attached as its cause.
			throw new Error( ex.toString() );
		}
	}

    /**
     * Turns the checked ClassNotFoundException into NoClassDefFoundError and keeps the original as
     * cause through initCause; the cast is needed because initCause returns Throwable.
     */
    static Class classForName(String x)
    {
        try {
            return Class.forName(x);
        } 
        catch(ClassNotFoundException cnfe) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(cnfe);
        } 
    }
    public BeanDescriptor getBeanDescriptor() {
		// A new descriptor per call, with no customizer class given.
		BeanDescriptor beanDescriptor = new BeanDescriptor
		(
			beanClass
		);
		beanDescriptor.setDisplayName( PdfRenderingOptions.decode("") );
		return beanDescriptor;
	}
	/**
	 * iconKind is ignored, so every requested kind gets the same image; SimpleBeanInfo.loadImage
	 * looks the resource up relative to this class and returns null if it is absent.
	 */
	public Image getIcon(int iconKind) {
		return loadImage( MouseActivityEvent.unscramble("") );
	}
}
