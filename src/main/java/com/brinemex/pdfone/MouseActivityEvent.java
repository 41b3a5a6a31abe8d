package com.brinemex.pdfone;

import java.awt.event.MouseEvent;
import java.util.EventObject;

public class MouseActivityEvent extends EventObject {
	
	private int pageNumber;
	int x;
	int y;
	int selectionWidth;
	int selectionHeight;
	private int mouseActivityType;
	private MouseEvent mouseEvent;
	private PdfDocument document;
	private static final long serialVersionUID = 1L;
	
	public final static int MOUSEACTIVITY_TYPE_BUTTONDOWN=0;
	public final static int MOUSEACTIVITY_TYPE_BUTTONUP=1;
	public final static int MOUSEACTIVITY_TYPE_MOVED=2;
	public final static int MOUSEACTIVITY_TYPE_SELECTING=3;
	public final static int MOUSEACTIVITY_TYPE_SELECTED=4;
	public final static int MOUSEACTIVITY_TYPE_DRAGGING=5;
	public final static int MOUSEACTIVITY_TYPE_DRAGGED=6;

	/**
	 * 
	 * returns the Y co-ordinate where mouse click started in the PDF page 
	 */
	public int getY() {
		return y;
	}
	/**
	 * 
	 * returns the MouseEvent fired in the Java's graphic user interface
	 */
	public MouseEvent getMouseEvent() {
		return mouseEvent;
	}
	
	/**
	 * 
	 * returns the mouse activity that occured on the PDF document.
	 * The different types of mouse activity are 
	 * <ul>
	 * <li>MOUSEACTIVITY_TYPE_BUTTONDOWN</li>
	 * <li>MOUSEACTIVITY_TYPE_BUTTONUP</li>
	 * <li>MOUSEACTIVITY_TYPE_SELECTED</li>
	 * <li>MOUSEACTIVITY_TYPE_MOVED</li>
	 * <li>MOUSEACTIVITY_TYPE_SELECTING</li>
	 * <li>MOUSEACTIVITY_TYPE_DRAGGING</li>
	 * <li>MOUSEACTIVITY_TYPE_DRAGGED</li>
	 * </ul>
	 * 
	 */
	public int getMouseActivityType() {
		return mouseActivityType;
	}

	void setX(int x) {
		this.x = x;
	}

	public PdfDocument getDocument() {
		return document;
	}

	/**
	 * 
	 * returns the height of the rectangle swiped on the PDF page. This method should be used only when the 
	 * mouse activity is a selection, i.e when the activity type is MOUSEACTIVITY_TYPE_SELECTED.
	 */
	public int getSelectionHeight() {
		return selectionHeight;
	}

	void setSelectionWidth(int selectionWidth) {
		this.selectionWidth = selectionWidth;
	}

	/**
	 * 
	 * returns the X co-ordinate where mouse click started in the PDF page 
	 */
	public int getX() {
		return x;
	}

	void setDocument(PdfDocument document) {
		this.document = document;
	}

	/**
	 * 
	 * Constructs the MouseActivity Event
	 * 
	 * @param source source of the event
	 * @param document PdfDocument where the event occured
	 * @param pageNumber the PDF page number on which event occurred
	 * @param x X co-ordinate where mouse click started
	 * @param y Y co-ordinate where mouse click started
	 */
	public MouseActivityEvent(Object source,PdfDocument document,int pageNumber,int x,int y,
			int selectionWidth, int selectionHeight, int mouseActivityType, MouseEvent mouseEvent) {
		super(source);
		this.pageNumber=pageNumber;
		this.x=x;
		this.y=y;
		this.selectionWidth=selectionWidth;
		this.selectionHeight=selectionHeight;
		this.mouseEvent=mouseEvent;
		this.mouseActivityType=mouseActivityType;
		this.document=document;
	}

	void setMouseActivityType(int mouseActivityType) {
		this.mouseActivityType = mouseActivityType;
	}
	
	void setY(int y) {
		this.y = y;
	}
	
	void setMouseEvent(MouseEvent mouseEvent) {
		this.mouseEvent = mouseEvent;
	}

	void setPageNumber(int pageNumber) {
		this.pageNumber = pageNumber;
	}

	/**
	 * 
	 * returns the width of the rectangle swiped on the PDF page. This method should be used only when the 
	 * mouse activity is a selection, i.e when the activity type is MOUSEACTIVITY_TYPE_SELECTED.
	 */
	public int getSelectionWidth() {
		return selectionWidth;
	}
	
	public static String unscramble(String val){
	    int len = val.length(), a = (2 << 3) ^ (3 ^ 5), c = (5 << 4) ^ ((3 << 2) ^ 3), b = 4 << 4; 
	    char[] buf = new char[len];
	    len--;
	    int j;
	    for(j = len; j >= 0; j--){
	        buf[j] = (char) (val.charAt(j) ^ a); j--; if(j < 0) break;
	        buf[j] = (char) (val.charAt(j) ^ b);
	    }
	    return(new String(buf));
	}

	void setSelectionHeight(int selectionHeight) {
		this.selectionHeight = selectionHeight;
	}

	/**
	 * 
	 * returns the PDF page number on which event occurred
	 */
	public int getPageNumber() {
		return pageNumber;
	}

}
