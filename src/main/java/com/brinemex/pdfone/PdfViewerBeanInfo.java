/*
 * Describes the viewer bean to JavaBeans introspection tools: the bean class, its display name, an
 * icon and eighteen properties with display names. The bean class is resolved once when this class
 * initialises and is then shared by getBeanDescriptor and every PropertyDescriptor. Seven
 * properties also carry an array of choices, attached with setValue, which a property sheet can
 * read to offer a fixed list.
 */
package com.brinemex.pdfone;


import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class PdfViewerBeanInfo extends SimpleBeanInfo {

	/**
	 * Resolved once during class initialisation: if beanClassCache already holds a class it is
	 * reused, otherwise classForName looks it up and stores it. A lookup failure surfaces as
	 * NoClassDefFoundError and leaves this class unusable.
	 */
	private static final Class beanClass = (com.brinemex.pdfone.PdfViewerBeanInfo.beanClassCache == null) ? (com.brinemex.pdfone.PdfViewerBeanInfo.beanClassCache = classForName("")) : com.brinemex.pdfone.PdfViewerBeanInfo.beanClassCache;
	static Class beanClassCache;
	
	/**
	 * Builds new descriptors on each call. Each PropertyDescriptor constructor checks that the
	 * bean class has matching getter and setter methods, so renaming an accessor on the bean
	 * breaks this method at run time.
	 */
	public PropertyDescriptor[] getPropertyDescriptors() {
		try {
			// Each choice array is a run of triples whose middle element is an Integer value, so
			// its length must stay a multiple of three.
			Object[] pageNoEditorEnumTags = { "", 1, "", "", 2, "", "", 3, "" };
			Object[] rotateEditorEnumTags = { "", 0, "", "", 90, "", "", 180, "", "", 270, "" };
			Object[] dpiEditorEnumTags = { "", 72, "", "", 96, "", "", 110, "" };
			Object[] zoomEditorEnumTags = { "", 30, "", "", 31, "", "", 32, "" };
			Object[] viewLayoutEditorEnumTags = { "", 20, "", "", 21, "", "", 22, "" };
			Object[] pageDisplayEditorEnumTags = { "", 5, "", "", 3, "", "", 4, "", "", 1, "", "", 2, "", "", 6, "" };
			Object[] modeEditorEnumTags = { "", 1, "", "", 2, "", "", 0, "" };
			
			PropertyDescriptor pageNo;
			
			(pageNo = new PropertyDescriptor("", beanClass)).setDisplayName("");
			PropertyDescriptor zoom;
			(zoom = new PropertyDescriptor("", beanClass)).setDisplayName("");
			PropertyDescriptor rotate = new PropertyDescriptor("", beanClass);
			rotate.setDisplayName("");
			rotate.setValue("", rotateEditorEnumTags);
			PropertyDescriptor pageNoStyle = new PropertyDescriptor("", beanClass);
			pageNoStyle.setDisplayName("");
			pageNoStyle.setValue("", pageNoEditorEnumTags);
			PropertyDescriptor pdfFilePath;
			(pdfFilePath = new PropertyDescriptor("", beanClass)).setDisplayName("");
			PropertyDescriptor sourceFileSize;
			(sourceFileSize = new PropertyDescriptor("", beanClass)).setDisplayName("");
			PropertyDescriptor dpi = new PropertyDescriptor("", beanClass);
			dpi.setDisplayName("");
			dpi.setValue("", dpiEditorEnumTags);
			PropertyDescriptor zoomMode = new PropertyDescriptor("", beanClass);
			zoomMode.setDisplayName("");
			zoomMode.setValue("", zoomEditorEnumTags);
			PropertyDescriptor pageLayout = new PropertyDescriptor("", beanClass);
			pageLayout.setDisplayName("");
			pageLayout.setValue("", viewLayoutEditorEnumTags);
			PropertyDescriptor fullScreenMode;
			(fullScreenMode = new PropertyDescriptor("", beanClass)).setDisplayName("");
			PropertyDescriptor pageDisplay = new PropertyDescriptor("", beanClass);
			pageDisplay.setDisplayName("");
			pageDisplay.setValue("", pageDisplayEditorEnumTags);
			PropertyDescriptor mode = new PropertyDescriptor("", beanClass);
			mode.setDisplayName("");
			mode.setValue("", modeEditorEnumTags);
			PropertyDescriptor pageFit;
			(pageFit = new PropertyDescriptor("", beanClass)).setDisplayName("");
			PropertyDescriptor viewHistoryBack;
			(viewHistoryBack = new PropertyDescriptor("", beanClass)).setDisplayName("");
			PropertyDescriptor viewHistoryForward;
			(viewHistoryForward = new PropertyDescriptor("", beanClass)).setDisplayName("");
			PropertyDescriptor pageBorder;
			(pageBorder = new PropertyDescriptor("", beanClass)).setDisplayName("");
			PropertyDescriptor pageShadow;
			(pageShadow = new PropertyDescriptor("", beanClass)).setDisplayName("");
			PropertyDescriptor background = new PropertyDescriptor("", beanClass);
			background.setDisplayName("");
			// Tools see the properties in this array's order, and it must list all eighteen
			// descriptors, including those that get only a display name.
			PropertyDescriptor[] propertyDescriptors = { pageNo, zoom, rotate, pageNoStyle, pdfFilePath, sourceFileSize, dpi, zoomMode, pageLayout, fullScreenMode, pageDisplay, mode, pageFit, viewHistoryBack, viewHistoryForward, pageBorder, pageShadow, background };
			
			return propertyDescriptors;
		}
		catch (IntrospectionException e) {
			// An IntrospectionException is rethrown as an unchecked Error that carries only its
			// text, so callers need no checked handling but lose the original stack trace.
			throw new Error(e.toString());
		}
	}
	
	/**
	 * Returns the same image for every iconKind, and loadImage yields null when the resource
	 * cannot be found.
	 */
	public Image getIcon(int iconKind) {
		return loadImage("");
	}
	
	static Class classForName(String name) {
		try {
			return Class.forName(name);
		}
		catch (ClassNotFoundException x) {
			// Keeps the ClassNotFoundException as the cause so the failed lookup stays visible.
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(x);
		}
	}
	
	public BeanDescriptor getBeanDescriptor() {
		BeanDescriptor beanDescriptor = new BeanDescriptor(PdfViewerBeanInfo.beanClass);
		beanDescriptor.setDisplayName("");
		return beanDescriptor;
	}
}
