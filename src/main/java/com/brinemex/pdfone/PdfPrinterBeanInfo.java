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
    private static final Class beanClass = PdfPrinterBeanInfo.beanClassCache == null ? (PdfPrinterBeanInfo.beanClassCache = classForName("")) : PdfPrinterBeanInfo.beanClassCache;
	static Class beanClassCache;
	public PropertyDescriptor[] getPropertyDescriptors() {
		try 
		{
			
	        Object paperSizeEnum[] = {
	            MouseActivityEvent.decodeString(""), new Integer(1), PdfRenderingOptions.decode(""), MouseActivityEvent.decodeString(""), new Integer(2), 
	            PdfRenderingOptions.decode("")
	        };
	        Object orientationEnum[] = {
	            "", new Integer(0), MouseActivityEvent.decodeString(""), PdfRenderingOptions.decode(""), new Integer(1), 
	            MouseActivityEvent.decodeString(""), PdfRenderingOptions.decode(""), new Integer(2), MouseActivityEvent.decodeString("")
	        };
	        Object pageListEnum[] = {
	            "", new Integer(0), PdfRenderingOptions.decode(""), MouseActivityEvent.decodeString(""), new Integer(1), 
	            PdfRenderingOptions.decode(""), MouseActivityEvent.decodeString(""), new Integer(2), PdfRenderingOptions.decode("")
	        };
	        Object finishingEnum[] = {
	            "", Finishings.NONE, MouseActivityEvent.decodeString(""), PdfRenderingOptions.decode(""), Finishings.STAPLE, 
	            MouseActivityEvent.decodeString(""), "", Finishings.COVER, PdfRenderingOptions.decode(""), MouseActivityEvent.decodeString(""), 
	            Finishings.BIND, PdfRenderingOptions.decode(""), MouseActivityEvent.decodeString(""), Finishings.SADDLE_STITCH, PdfRenderingOptions.decode(""), 
	            MouseActivityEvent.decodeString(""), Finishings.EDGE_STITCH, PdfRenderingOptions.decode(""), MouseActivityEvent.decodeString(""), Finishings.STAPLE_TOP_LEFT, PdfRenderingOptions.decode(""), 
	            MouseActivityEvent.decodeString(""), Finishings.STAPLE_BOTTOM_LEFT, PdfRenderingOptions.decode(""), MouseActivityEvent.decodeString(""), Finishings.STAPLE_TOP_RIGHT, PdfRenderingOptions.decode(""), 
	            MouseActivityEvent.decodeString(""), Finishings.STAPLE_BOTTOM_RIGHT, PdfRenderingOptions.decode(""), MouseActivityEvent.decodeString(""), Finishings.EDGE_STITCH_LEFT, PdfRenderingOptions.decode(""), 
	            MouseActivityEvent.decodeString(""), Finishings.EDGE_STITCH_TOP, PdfRenderingOptions.decode(""), MouseActivityEvent.decodeString(""), Finishings.EDGE_STITCH_RIGHT, PdfRenderingOptions.decode(""), 
	            MouseActivityEvent.decodeString(""), Finishings.EDGE_STITCH_BOTTOM, PdfRenderingOptions.decode(""), MouseActivityEvent.decodeString(""), Finishings.STAPLE_DUAL_LEFT, PdfRenderingOptions.decode(""), 
	            MouseActivityEvent.decodeString(""), Finishings.STAPLE_DUAL_TOP, PdfRenderingOptions.decode(""), MouseActivityEvent.decodeString(""), Finishings.STAPLE_DUAL_RIGHT, PdfRenderingOptions.decode(""), 
	            MouseActivityEvent.decodeString(""), Finishings.STAPLE_DUAL_BOTTOM, PdfRenderingOptions.decode("")
	        };
	        Object tmpEnum[] = {
	            MouseActivityEvent.decodeString(""), MediaTray.TOP, PdfRenderingOptions.decode(""), MouseActivityEvent.decodeString(""), MediaTray.MIDDLE, 
	            PdfRenderingOptions.decode(""), MouseActivityEvent.decodeString(""), MediaTray.BOTTOM, PdfRenderingOptions.decode(""), MouseActivityEvent.decodeString(""), 
	            MediaTray.ENVELOPE, PdfRenderingOptions.decode(""), MouseActivityEvent.decodeString(""), MediaTray.MANUAL, PdfRenderingOptions.decode(""), 
	            MouseActivityEvent.decodeString(""), MediaTray.LARGE_CAPACITY, PdfRenderingOptions.decode(""), MouseActivityEvent.decodeString(""), MediaTray.MAIN, PdfRenderingOptions.decode(""), 
	            MouseActivityEvent.decodeString(""), MediaTray.SIDE, PdfRenderingOptions.decode("")
	        };
	        Object collateEnum[] = {
	            MouseActivityEvent.decodeString(""), SheetCollate.UNCOLLATED, PdfRenderingOptions.decode(""), MouseActivityEvent.decodeString(""), SheetCollate.COLLATED, 
	            PdfRenderingOptions.decode("")
	        };
	        Object duplexEnum[] = {
	            MouseActivityEvent.decodeString(""), Sides.ONE_SIDED, PdfRenderingOptions.decode(""), MouseActivityEvent.decodeString(""), Sides.TWO_SIDED_LONG_EDGE, 
	            PdfRenderingOptions.decode(""), MouseActivityEvent.decodeString(""), Sides.TWO_SIDED_SHORT_EDGE, PdfRenderingOptions.decode(""), MouseActivityEvent.decodeString(""), 
	            Sides.DUPLEX, PdfRenderingOptions.decode(""), MouseActivityEvent.decodeString(""), Sides.TUMBLE, PdfRenderingOptions.decode("")
	        };
	        // Centers
	        PropertyDescriptor centers = new PropertyDescriptor
	        ( 
		        MouseActivityEvent.decodeString(""),  beanClass );
	        centers.setDisplayName( PdfRenderingOptions.decode("") );
	        
	        // Copies
	        PropertyDescriptor copies = new PropertyDescriptor
	        ( 
		        MouseActivityEvent.decodeString(""),  beanClass,
		        PdfRenderingOptions.decode(""),  MouseActivityEvent.decodeString("")  );
	        copies.setDisplayName( PdfRenderingOptions.decode("") );
	        
	        // csa filename
	        PropertyDescriptor csaFileName = new PropertyDescriptor
	        ( 
		        MouseActivityEvent.decodeString(""),  beanClass );
	        csaFileName.setDisplayName( PdfRenderingOptions.decode("") );
	        
	        // Finishings
	        PropertyDescriptor finishings = new PropertyDescriptor
	        ( 
		        MouseActivityEvent.decodeString(""),  beanClass );
	        finishings.setDisplayName( PdfRenderingOptions.decode("") );
	        finishings.setValue( MouseActivityEvent.decodeString(""), finishingEnum );
	        
	        // Media Size
	        PropertyDescriptor mediaSize = new PropertyDescriptor
	        ( 
		        PdfRenderingOptions.decode(""),  beanClass );
	        mediaSize.setDisplayName( MouseActivityEvent.decodeString("") );
	        mediaSize.setValue( PdfRenderingOptions.decode(""), paperSizeEnum );
	        
	        // Margins
	        PropertyDescriptor margins = new PropertyDescriptor
	        ( 
		        MouseActivityEvent.decodeString(""),  beanClass );
	        margins.setDisplayName( PdfRenderingOptions.decode("") );
	        
	        // Orientation
	        PropertyDescriptor orientation = new PropertyDescriptor
	        ( 
		        MouseActivityEvent.decodeString(""),  beanClass );
	        orientation.setDisplayName( PdfRenderingOptions.decode("") );
	        orientation.setValue( MouseActivityEvent.decodeString(""), orientationEnum );
	        
	        // Output bin
	        PropertyDescriptor outputBin = new PropertyDescriptor
	        ( 
		        PdfRenderingOptions.decode(""),  beanClass );
	        outputBin.setDisplayName( MouseActivityEvent.decodeString("") );

	        // Media Source
	        PropertyDescriptor mediaSource = new PropertyDescriptor
	        ( 
		        PdfRenderingOptions.decode(""),  beanClass );
	        mediaSource.setDisplayName( MouseActivityEvent.decodeString("") );
	        mediaSource.setValue( PdfRenderingOptions.decode(""), tmpEnum );
	        
	        // Page collation
	        PropertyDescriptor pageCollation = new PropertyDescriptor
	        ( 
		        MouseActivityEvent.decodeString(""),  beanClass );
	        pageCollation.setDisplayName( PdfRenderingOptions.decode("") );
	        pageCollation.setValue( MouseActivityEvent.decodeString(""), collateEnum );
	        
	        // Two sided
	        PropertyDescriptor twoSided = new PropertyDescriptor
	        ( 
		        PdfRenderingOptions.decode(""),  beanClass );
	        twoSided.setDisplayName( MouseActivityEvent.decodeString("") );
	        twoSided.setValue( PdfRenderingOptions.decode(""), duplexEnum );
	        
	        // Job name
	        PropertyDescriptor jobName = new PropertyDescriptor
	        ( 
		        MouseActivityEvent.decodeString(""),  beanClass,
		        PdfRenderingOptions.decode(""),  MouseActivityEvent.decodeString("")  );
	        jobName.setDisplayName( PdfRenderingOptions.decode("") );
	        
	        // Last page
	        PropertyDescriptor lastPage = new PropertyDescriptor
	        ( 
		        MouseActivityEvent.decodeString(""),  beanClass );
	        lastPage.setDisplayName( PdfRenderingOptions.decode("") );
	        
	        // First page
	        PropertyDescriptor firstPage = new PropertyDescriptor
	        ( 
		        MouseActivityEvent.decodeString(""),  beanClass );
	        firstPage.setDisplayName( PdfRenderingOptions.decode("") );
	        
	        // Number up
	        PropertyDescriptor numberUp = new PropertyDescriptor
	        ( 
		        MouseActivityEvent.decodeString(""),  beanClass );
	        numberUp.setDisplayName( PdfRenderingOptions.decode("") );
	        
	        // Page list
	        PropertyDescriptor pageList = new PropertyDescriptor
	        ( 
		        MouseActivityEvent.decodeString(""),  beanClass );
	        pageList.setDisplayName( PdfRenderingOptions.decode("") );
	        pageList.setValue( MouseActivityEvent.decodeString(""), pageListEnum );

	        PropertyDescriptor rv[] = {
	        		centers, copies, csaFileName, finishings, mediaSize, 
	        		margins, orientation, outputBin, mediaSource,
		            pageCollation, twoSided, jobName,
		            lastPage, firstPage, numberUp, pageList
		        };
	        return rv;
	    }
		catch( IntrospectionException ex ) {
			throw new Error( ex.toString() );
		}
	}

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
		BeanDescriptor beanDescriptor = new BeanDescriptor
		(
			beanClass
		);
		beanDescriptor.setDisplayName( PdfRenderingOptions.decode("") );
		return beanDescriptor;
	}
	public Image getIcon(int iconKind) {
		return loadImage( MouseActivityEvent.decodeString("") );
	}
}
