package com.brinemex.pdfone;

import com.levigo.jbig2.decoder.arithmetic.CX;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class PdfViewerBeanInfo extends SimpleBeanInfo {

	private static final Class beanClass = (com.brinemex.pdfone.PdfViewerBeanInfo.beanClassCache == null) ? (com.brinemex.pdfone.PdfViewerBeanInfo.beanClassCache = classForName("")) : com.brinemex.pdfone.PdfViewerBeanInfo.beanClassCache;
	static Class beanClassCache;
	
	public PropertyDescriptor[] getPropertyDescriptors() {
		try {
			Object[] pageNoEditorEnumTags = { CX.H(""), 1, PdfAction.decodeString(""), CX.H(""), 2, PdfAction.decodeString(""), CX.H(""), 3, PdfAction.decodeString("") };
			Object[] rotateEditorEnumTags = { CX.H(""), 0, PdfAction.decodeString(""), CX.H(""), 90, PdfAction.decodeString(""), CX.H(""), 180, PdfAction.decodeString(""), CX.H(""), 270, PdfAction.decodeString("") };
			Object[] dpiEditorEnumTags = { CX.H(""), 72, PdfAction.decodeString(""), CX.H(""), 96, PdfAction.decodeString(""), CX.H(""), 110, PdfAction.decodeString("") };
			Object[] zoomEditorEnumTags = { CX.H(""), 30, PdfAction.decodeString(""), CX.H(""), 31, PdfAction.decodeString(""), CX.H(""), 32, PdfAction.decodeString("") };
			Object[] viewLayoutEditorEnumTags = { CX.H(""), 20, PdfAction.decodeString(""), CX.H(""), 21, PdfAction.decodeString(""), CX.H(""), 22, PdfAction.decodeString("") };
			Object[] pageDisplayEditorEnumTags = { CX.H(""), 5, PdfAction.decodeString(""), CX.H(""), 3, PdfAction.decodeString(""), CX.H(""), 4, PdfAction.decodeString(""), "", 1, CX.H(""), PdfAction.decodeString(""), 2, CX.H(""), PdfAction.decodeString(""), 6, CX.H("") };
			Object[] modeEditorEnumTags = { PdfAction.decodeString(""), 1, CX.H(""), PdfAction.decodeString(""), 2, CX.H(""), PdfAction.decodeString(""), 0, CX.H("") };
			
			PropertyDescriptor pageNo;
			
			(pageNo = new PropertyDescriptor(PdfAction.decodeString(""), beanClass)).setDisplayName(CX.H(""));
			PropertyDescriptor zoom;
			(zoom = new PropertyDescriptor(PdfAction.decodeString(""), beanClass)).setDisplayName(CX.H(""));
			PropertyDescriptor rotate = new PropertyDescriptor(PdfAction.decodeString(""), beanClass);
			rotate.setDisplayName(CX.H(""));
			rotate.setValue(PdfAction.decodeString(""), rotateEditorEnumTags);
			PropertyDescriptor pageNoStyle = new PropertyDescriptor(CX.H(""), beanClass);
			pageNoStyle.setDisplayName(PdfAction.decodeString(""));
			pageNoStyle.setValue(CX.H(""), pageNoEditorEnumTags);
			PropertyDescriptor pdfFilePath;
			(pdfFilePath = new PropertyDescriptor(PdfAction.decodeString(""), beanClass)).setDisplayName(CX.H(""));
			PropertyDescriptor sourceFileSize;
			(sourceFileSize = new PropertyDescriptor(PdfAction.decodeString(""), beanClass)).setDisplayName(CX.H(""));
			PropertyDescriptor dpi = new PropertyDescriptor(PdfAction.decodeString(""), beanClass);
			dpi.setDisplayName(CX.H(""));
			dpi.setValue(PdfAction.decodeString(""), dpiEditorEnumTags);
			PropertyDescriptor zoomMode = new PropertyDescriptor(CX.H(""), beanClass);
			zoomMode.setDisplayName(PdfAction.decodeString(""));
			zoomMode.setValue(CX.H(""), zoomEditorEnumTags);
			PropertyDescriptor pageLayout = new PropertyDescriptor(PdfAction.decodeString(""), beanClass);
			pageLayout.setDisplayName(CX.H(""));
			pageLayout.setValue(PdfAction.decodeString(""), viewLayoutEditorEnumTags);
			PropertyDescriptor fullScreenMode;
			(fullScreenMode = new PropertyDescriptor(CX.H(""), beanClass)).setDisplayName(PdfAction.decodeString(""));
			PropertyDescriptor pageDisplay = new PropertyDescriptor(CX.H(""), beanClass);
			pageDisplay.setDisplayName("");
			pageDisplay.setValue(PdfAction.decodeString(""), pageDisplayEditorEnumTags);
			PropertyDescriptor mode = new PropertyDescriptor(CX.H(""), beanClass);
			mode.setDisplayName(PdfAction.decodeString(""));
			mode.setValue(CX.H(""), modeEditorEnumTags);
			PropertyDescriptor pageFit;
			(pageFit = new PropertyDescriptor(PdfAction.decodeString(""), beanClass)).setDisplayName(CX.H(""));
			PropertyDescriptor viewHistoryBack;
			(viewHistoryBack = new PropertyDescriptor(PdfAction.decodeString(""), beanClass)).setDisplayName(CX.H(""));
			PropertyDescriptor viewHistoryForward;
			(viewHistoryForward = new PropertyDescriptor(PdfAction.decodeString(""), beanClass)).setDisplayName(CX.H(""));
			PropertyDescriptor pageBorder;
			(pageBorder = new PropertyDescriptor(PdfAction.decodeString(""), beanClass)).setDisplayName(CX.H(""));
			PropertyDescriptor pageShadow;
			(pageShadow = new PropertyDescriptor(PdfAction.decodeString(""), beanClass)).setDisplayName(CX.H(""));
			PropertyDescriptor background = new PropertyDescriptor(PdfAction.decodeString(""), beanClass);
			background.setDisplayName(CX.H(""));
			PropertyDescriptor[] propertyDescriptors = { pageNo, zoom, rotate, pageNoStyle, pdfFilePath, sourceFileSize, dpi, zoomMode, pageLayout, fullScreenMode, pageDisplay, mode, pageFit, viewHistoryBack, viewHistoryForward, pageBorder, pageShadow, background };
			
			return propertyDescriptors;
		}
		catch (IntrospectionException e) {
			throw new Error(e.toString());
		}
	}
	
	public Image getIcon(int iconKind) {
		return loadImage(PdfAction.decodeString(""));
	}
	
	static Class classForName(String name) {
		try {
			return Class.forName(name);
		}
		catch (ClassNotFoundException x) {
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(x);
		}
	}
	
	public BeanDescriptor getBeanDescriptor() {
		BeanDescriptor beanDescriptor = new BeanDescriptor(PdfViewerBeanInfo.beanClass);
		beanDescriptor.setDisplayName(CX.H(""));
		return beanDescriptor;
	}
}
