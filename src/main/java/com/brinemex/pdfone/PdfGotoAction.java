package com.brinemex.pdfone;


import java.awt.geom.Point2D;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * This class represents the "GoTo" action that jumps to a section inside the
 * PDF document.
 */
public class PdfGotoAction extends PdfAction {

    /**
     * Coordinate of the left edge of the rectangle.
     */
	private double left;

    /**
     * Coordinate of the top edge of the rectangle.
     */
	private double top;

    /**
     * Zoom factor.
     */
	private double zoom;

    /**
     * Current fit option.
     */
	private int fit = -1;

    /**
     * Current vertical/horizontal position.
     */
	private double pos;

    /**
     * Current page number.
     */
	private int pageNo;

    /**
     * Current rectangle.
     */
	private PdfRect rect;

    /**
     * Current destination type, from 0 to 7.
     */
    private int destinationType;

    /**
     * Creates an empty object of type <code>PdfGotoAction</code>.
     */
    protected PdfGotoAction() {
        super();
    }

	/**
	 * Creates object of type <code>PdfGotoAction</code> with the specified destination page.
         *
         * @param pNo Page number of the destination
	 *
	 * @see #setDestination(int)
	 */
	public PdfGotoAction(int pNo) {
		actionType = 1;
		destinationType = 5;
		this.pageNo = pNo;
	}

    /**
     * Creates object of type <code>PdfGotoAction</code> with the specified destination page and one of the page
     * magnification options.
     *
     * @param pNo Page number of the destination
     * @param pos Vertical or horizontal position of the destination
     * @param fit Fit option, from 0 to 5
     *
     * @see #setDestination(double, int)
     * @throws PdfException
     * Thrown if <code>fit</code> is not from 0 to 5.
     */
	public PdfGotoAction(int pNo, double pos, int fit) throws PdfException {
		actionType = 1;
		switch (fit) {
			case 0: destinationType = 0; break;
			case 1: destinationType = 1; break;
			case 2: destinationType = 2; break;
			case 3: destinationType = 3; break;
			case 4: destinationType = 4; break;
			case 5: destinationType = 5; break;
			default: throw new PdfException(PdfMessages.getString(""));
		}
		this.pageNo = pNo;
		this.fit = fit;
		this.pos = pos;
	}

    /**
     * Creates object of type <code>PdfGotoAction</code> with the specified destination page and one of the page
     * magnification options.
     *
     * @param pNo Page number of the destination
     * @param fit Fit option, 4 or 5
     *
     * @see #setDestination(int)
     * @throws PdfException
     * Thrown if <code>fit</code> is neither 4 nor 5.
     */
	public PdfGotoAction(int pNo, int fit) throws PdfException {
		actionType = 1;
		switch (fit) {
			case 4: destinationType = 4; break;
			case 5: destinationType = 5; break;
			default: throw new PdfException(PdfMessages.getString(""));
		}
		this.pageNo = pNo;
		this.fit = fit;
	}

	/**
	 * Creates object of type <code>PdfGotoAction</code> with the specified destination page and co-ordinates.
         *
         * @param pNo Page number of the destination
         * @param rect Position of the destination rectangle
	 *
	 * @see #setDestination(PdfRect)
	 * @see #setDestination(double, double, double, double)
	 */
	public PdfGotoAction(int pNo, PdfRect rect) {
		actionType = 1;
		destinationType = 6;
		this.pageNo = pNo;
		this.rect = rect;
	}

	/**
	 * Creates object of type <code>PdfGotoAction</code> with the specified destination page and rectangle
	 * co-ordinates.
         *
         * @param pNo Page number of the destination
         * @param x Coordinate of the left edge of the destination rectangle
         * @param y Coordinate of the top edge of the destination rectangle
         * @param width Width of the destination rectangle
         * @param height Height of the destination rectangle
	 *
	 * @see #setDestination(double, double, double, double)
	 */
	public PdfGotoAction(int pNo, double x, double y, double width, double height) {
		this(pNo, new PdfRect(x, y, width, height));
	}

	/**
	 * Creates object of type <code>PdfGotoAction</code> with the specified destination page and co-ordinates, and a zoom factor.
         *
         * @param pNo Page number of the destination
         * @param left Coordinate of the left edge of the destination rectangle
         * @param top Coordinate of the top edge of the destination rectangle
         * @param zoom Zoom factor
	 *
	 * @see #setDestination(double, double, double)
	 */
	public PdfGotoAction(int pNo, double left, double top, double zoom) {
		actionType = 1;
		destinationType = 7;
		this.pageNo = pNo;
		this.left = left;
		this.top = top;
		this.zoom = zoom;
	}

	/**
	 * Returns the page number of the destination.
	 *
	 * @return	The page number
	 * @see	#setPageNo(int)
         * @see	#getDestinationType()
         * @see	#getFit()
         * @see	#getLeft()
         * @see	#getPos()
         * @see	#getRect()
         * @see	#getTop()
         * @see	#getZoom()
	 */
	public synchronized int getPageNo() {
		return pageNo;
	}

	/**
	 * Sets the destination page.
         *
         * @param pNo Page number of the destination
	 *
	 * @see	#getPageNo()
	 */
	public synchronized void setPageNo(int pNo) {
		this.pageNo = pNo;
	}

	/**
	 * Returns the coordinate of the left edge of the destination rectangle.
	 *
	 * @return	The left coordinate
	 * @see	#getTop()
	 * @see	#setDestination(double, double, double)
	 */
	public synchronized double getLeft() {
		return left;
	}

	/**
	 * Returns the coordinate of the top edge of the destination rectangle.
	 *
	 * @return	The top coordinate
	 * @see #getLeft()
	 * @see #setDestination(double, double, double)
	 */
	public synchronized double getTop() {
		return top;
	}

	/**
	 * Returns the zoom factor of the destination rectangle.
	 *
	 * @return	The zoom factor
	 * @see #setDestination(double, double, double)
	 */
	public synchronized double getZoom() {
		return zoom;
	}

	/**
	 * Sets the <code>PdfRect</code> object that defines the co-ordinates of the destination rectangle
         * and switches to the rectangle destination type.
         *
         * @param rect Object that specifies the destination rectangle
	 *
	 * @see #getRect()
	 */
	public synchronized void setDestination(PdfRect rect) {
		this.rect = rect;
		destinationType = 6;
		fit = -1;
		left = 0;
		top = 0;
		zoom = 0;
		pos = 0;
	}

	/**
	 * Sets the coordinates of the destination rectangle.
         *
         * @param left Coordinate of the left edge of the destination rectangle
         * @param top Coordinate of the top edge of the destination rectangle
         * @param width Width of the destination rectangle
         * @param height Height of the destination rectangle
	 *
	 * @see #getRect()
	 */
	public synchronized void setDestination(double left, double top, double width, double height) {
		setDestination(new PdfRect(left, top, width, height));
	}

	/**
	 * Sets the coordinates of the destination, along with the zoom factor.
         *
         * @param left Coordinate of the left edge of the destination rectangle
         * @param top Coordinate of the top edge of the destination rectangle
         * @param zoom Zoom factor
	 *
	 * @see #getZoom()
	 */
	public synchronized void setDestination(double left, double top, double zoom) {
		destinationType = 7;
		this.left = left;
		this.top = top;
		this.zoom = zoom;
		fit = -1;
		pos = 0;
		rect = null;
	}

	/**
	 * Sets the vertical/horizontal position and the fit option.
         *
         * @param pos Vertical or horizontal position of the destination
         * @param fit Fit option, from 0 to 5
         *
         * @throws PdfException
         * Thrown if <code>fit</code> is not from 0 to 5.
         *
	 * @see #getPageNo()
       * @see #getPos()
	 * @see #getFit()
	 */
	public synchronized void setDestination(double pos, int fit) throws PdfException {
		this.fit = fit;
		this.pos = pos;
		switch (fit) {
			case 0: destinationType = 0; break;
			case 1: destinationType = 1; break;
			case 2: destinationType = 2; break;
			case 3: destinationType = 3; break;
			case 4: destinationType = 4; break;
			case 5: destinationType = 5; break;
			default: throw new PdfException(PdfMessages.getString(""));
		}
		left = 0;
		top = 0;
		zoom = 0;
		rect = null;
	}

	/**
	 * Sets the magnification option.
         *
         * @param fit Fit option, 4 or 5
         *
         * @throws PdfException
         * Thrown if <code>fit</code> is neither 4 nor 5.
         *
	 * @see #getFit()
	 */
	public synchronized void setDestination(int fit) throws PdfException {
		this.fit = fit;
		switch (fit) {
			case 4: destinationType = 4; break;
			case 5: destinationType = 5; break;
			default: throw new PdfException(PdfMessages.getString(""));
		}
		left = 0;
		top = 0;
		zoom = 0;
		pos = 0;
		rect = null;
	}

	/**
	 * Returns the fit option.
	 *
	 * @return The fit option
	 * @see	#setDestination(double, int)
	 * @see #setDestination(int)
	 */
	public synchronized int getFit() {
		return fit;
	}

	/**
	 * Returns the horizontal/vertical position used with a fit option.
	 *
	 * @return	The horizontal/vertical position
	 * @see #setDestination(double, int)
	 */
	public synchronized double getPos() {
		return pos;
	}

	/**
	 * Returns the <code>PdfRect</code> object that defines the co-ordinates of the destination rectangle.
	 *
	 * @return	The rectangle
	 * @see #setDestination(PdfRect)
         * @see #setDestination(double, double, double, double)
	 */
	public synchronized PdfRect getRect() {
		return rect;
	}

	/**
	 * Returns the destination type of the GoTo action.
	 *
	 * @return The destination type, from 0 to 7
         *
	 * @see #getFit()
	 * @see #setDestination(double, double, double)
	 * @see #setDestination(double, int)
	 * @see #setDestination(int)
	 * @see #setDestination(PdfRect)
	 */
	public synchronized int getDestinationType() {
		return destinationType;
	}

	/**
	 * Sets the destination type of the GoTo action.
	 *
	 * @param destinationType The destination type, from 0 to 7
	 */
	protected void setDestinationType(int destinationType) {
		this.destinationType = destinationType;
	}

    /**
     * Prepares the action dictionary for this {@link PdfGotoAction} action
     * based on the destination type.
     *
     * @throws PdfException
     * Thrown if an unexpected error occurs while preparing the dictionary.
     */
    protected void prepareActionDict() throws PdfException {
        HashMap dictEntries = new HashMap();
        List arrItems = new ArrayList();

        switch (destinationType) {
                case 0:
                        arrItems.add(new PdfName(""));
                        arrItems.add(new PdfFloat((float) pos));
                        break;
                case 1:
                        arrItems.add(new PdfName(""));
                        arrItems.add(new PdfFloat((float) pos));
                        break;
                case 2:
                        arrItems.add(new PdfName(""));
                        arrItems.add(new PdfFloat((float) pos));
                        break;
                case 3:
                        arrItems.add(new PdfName(""));
                        arrItems.add(new PdfFloat((float) pos));
                        break;
                case 4:
                        arrItems.add(new PdfName(""));
                        break;
                case 5:
                        arrItems.add(new PdfName(""));
                        break;
                case 6:
                    arrItems.add(new PdfName(""));
                    arrItems.add(new PdfFloat((float) rect.x));
                    arrItems.add(new PdfFloat((float) rect.height));
                    arrItems.add(new PdfFloat((float) rect.width));
                    arrItems.add(new PdfFloat((float) rect.y));
                    break;
                case 7:
                        arrItems.add(new PdfName(""));
                        arrItems.add(new PdfFloat((float) left));
                        arrItems.add(new PdfFloat((float) top));
                    if (zoom <= 0) {
                        arrItems.add(new PdfNull());
                    } else {
                        arrItems.add(new PdfFloat((float) (zoom / 100)));
                    }
                    break;
        }
        dictEntries.put(new PdfName(""),new PdfName(""));
        dictEntries.put(new PdfName(""),new PdfName(""));
        dictEntries.put(new PdfName(""),new PdfArray(arrItems));
        actionDict = new PdfDict(dictEntries);
    }

    /**
     * Reads the destination of this action from the given action dictionary.
     */
    protected void applyActionPropertiesFrom(PdfStdDocument document, PdfDict actionDict) throws IOException, PdfException {
    	PdfObject tempObj = (PdfObject) actionDict.dictMap.get(new PdfName(""));
    	if(tempObj == null || tempObj instanceof PdfNull) {
    		pageNo = 0;
    		actionType = 1;
    		return;
    	}
        List visitedObjs = new ArrayList();
        while(tempObj != null && !(tempObj instanceof PdfArray)
                && !visitedObjs.contains(tempObj)){
            visitedObjs.add(tempObj);
            tempObj = document.reader.dereference(tempObj);
        }
        if(!(tempObj instanceof PdfArray)) {
            pageNo = 0;
            actionType = 1;
            return;
        }
    	PdfArray destAry = (PdfArray) tempObj;
        ArrayList destArrItems = (ArrayList) destAry.getList();
        if(destArrItems == null || destArrItems.isEmpty()) {
            pageNo = 0;
            actionType = 1;
            return;
        }

        int tempPageNo = 0;
        if(destArrItems.get(0) instanceof PdfIndirectReference){
            tempPageNo = document.pageIndRefNos.indexOf((PdfIndirectReference) destArrItems.get(0));
            tempPageNo++;
        } else if(destArrItems.get(0) instanceof PdfInteger){
            tempPageNo = ((PdfInteger) destArrItems.get(0)).getInt();
            tempPageNo += 1;
            if(tempPageNo < 0 || tempPageNo > document.getPageCount()){
                tempPageNo = 0;
            }
        }
        PdfObject type = null;

        if(destArrItems.size() > 1){
            type = (PdfObject) destArrItems.get(1);
        }
        PdfPage tempPage = document.pageTree.getPage(tempPageNo);
        if(type instanceof PdfName){
        switch (PdfNameCodes.codeOf(((PdfName) type).getString())) {
            // left, top and zoom
            case 32:
                Object obj = null;
                double left = 0.0, top = 0.0, zoom = 0.0;

                if (2 < destArrItems.size()) {
                    obj = destArrItems.get(2);
                }
                if (obj instanceof PdfNumber) {
                    left = ((PdfNumber) obj).getVal();
                }
                obj = null;
                if (3 < destArrItems.size()) {
                    obj = destArrItems.get(3);
                }
                if (obj instanceof PdfNumber) {
                    top = ((PdfNumber) obj).getVal();
                }
                obj = null;
                if (4 < destArrItems.size()) {
                    obj = destArrItems.get(4);
                }
                if (obj instanceof PdfNumber) {
                    zoom = ((PdfNumber) obj).getVal();
                    zoom *= 100;
                }

                Point2D.Double leftTopPt = new Point2D.Double(left, top);
                leftTopPt = convertPointToPage(leftTopPt, tempPage);
                
                left = leftTopPt.x;
                top = leftTopPt.y;

                destinationType = 7;
                pageNo = tempPageNo;
                this.left = left;
                this.top = top;
                this.zoom = zoom;
                break;
            // fit without operands
            case 33:
                pageNo = tempPageNo;
                fit = 5;
                destinationType = 5;
                break;
            // vertical position
            case 35:
                pos = 0;
                obj = null;
                if (2 < destArrItems.size()) {
                    obj = destArrItems.get(2);
                }
                if (obj instanceof PdfNumber) {
                    pos = ((PdfNumber) obj).getVal();
                }
                Point2D.Double val = new Point2D.Double(0,pos);
                val = convertPointToPage(val,tempPage);
                pos = val.y;
                pageNo = tempPageNo;
                fit = 0;
                destinationType = 0;
                break;
            // horizontal position
            case 36:
                pos = 0;
                obj = null;
                if (2 < destArrItems.size()) {
                    obj = destArrItems.get(2);
                }
                if (obj instanceof PdfNumber) {
                    pos = ((PdfNumber) obj).getVal();
                }
                val = new Point2D.Double(pos,0);
                val = convertPointToPage(val,tempPage);
                pos = val.x;
                pageNo = tempPageNo;
                fit = 3;
                destinationType = 3;
                break;
            // vertical position
            case 38:
                pos = 0;
                obj = null;
                if (2 < destArrItems.size()) {
                    obj = destArrItems.get(2);
                }
                if (obj instanceof PdfNumber) {
                    pos = ((PdfNumber) obj).getVal();
                }
                val = new Point2D.Double(0,pos);
                val = convertPointToPage(val,tempPage);
                pos = val.y;
                pageNo = tempPageNo;
                fit = 1;
                destinationType = 1;
                break;
            // horizontal position
            case 39:
                pos = 0;
                obj = null;
                if (2 < destArrItems.size()) {
                    obj = destArrItems.get(2);
                }
                if (obj instanceof PdfNumber) {
                    pos = ((PdfNumber) obj).getVal();
                }
                val = new Point2D.Double(pos,0);
                val = convertPointToPage(val,tempPage);
                pos = val.x;
                pageNo = tempPageNo;
                fit = 2;
                destinationType = 2;
                break;
            // fit without operands
            case 34:
                pageNo = tempPageNo;
                fit = 4;
                destinationType = 4;
                break;
            // rectangle
            case 37:
                double x = 0, y = 0, width = 0,height = 0;

                obj = null;

                if (2 < destArrItems.size()) {
                    obj = destArrItems.get(2);
                }

                if(obj instanceof PdfNumber)
                    x = ((PdfNumber) obj).getVal();

                obj = null;

                if (3 < destArrItems.size()) {
                    obj = destArrItems.get(3);
                }
                if (obj instanceof PdfNumber) {
                    y = ((PdfNumber) obj).getVal();
                }

                obj = null;

                if (4 < destArrItems.size()) {
                    obj = destArrItems.get(4);
                }
                if (obj instanceof PdfNumber) {
                    width = ((PdfNumber) obj).getVal();
                }

                obj = null;

                if (5 < destArrItems.size()) {
                    obj = destArrItems.get(5);
                }
                if (obj instanceof PdfNumber) {
                    height = ((PdfNumber) obj).getVal();
                }

                destinationType = 6;
                pageNo = tempPageNo;
                rect = new PdfRect(x,y,width,height);
                rect = convertRectToPage(rect,tempPage);
                break;

        }
    }else{
            destinationType = 7;
            pageNo = tempPageNo;
            this.left = 0;
            this.top = 0;
            this.zoom = 0;
    }
    actionType = 1;
    }

    private Point2D.Double convertPointToPage(Point2D.Double ptToConv, AnnotEncodeContext ctx){
        double left = 0, top = 0, x = ptToConv.x, y = ptToConv.y,
                pageHt = 0,pageWid = 0;
        pageHt = PdfMeasurement.convertToMeasurementUnit(ctx.measurementUnit,ctx.pageHeight);
        pageWid = PdfMeasurement.convertToMeasurementUnit(ctx.measurementUnit,ctx.pageWidth);
        if (ctx.rotation % 360 != 0) {
            switch (ctx.rotation) {
                case 90:
                    left = ptToConv.y - ctx.pageCropLeft;
                    top = ptToConv.x - ctx.pageCropTop;
                    break;
                case 180:
                    left = pageWid - x;
                    top = pageHt - y;
                    break;
                case 270:
                    left = pageWid - y;
                    top = pageHt - x;
                    break;
                default:
                    break;
            }
        } else {
            left = x - ctx.pageCropLeft;
            top = ctx.pageHeight - y - ctx.pageCropTop;
        }
        return new Point2D.Double(left,top);
    }

    private PdfRect convertRectToPage(PdfRect rect,AnnotEncodeContext ctx){
        double left = 0, top = 0, w = 0, h = 0, x = rect.x, y = rect.y,
                width = rect.width, height = rect.height,
                pageHt = 0,pageWid = 0;
        pageHt = PdfMeasurement.convertToMeasurementUnit(ctx.measurementUnit,ctx.pageHeight);
        pageWid = PdfMeasurement.convertToMeasurementUnit(ctx.measurementUnit,ctx.pageWidth);
        if (ctx.rotation % 360 != 0) {
            switch (ctx.rotation) {
                case 90:
                    left = Math.min(rect.y,rect.height) - ctx.pageCropLeft;
                    w = Math.abs(rect.y - rect.height);
                    h = Math.abs(rect.x - rect.width);
                    top = Math.min(rect.x,rect.width) - ctx.pageCropTop;
                    break;
                case 180:
                    left = pageWid - x;
                    top = height;
                    w = Math.abs(x - width);
                    h = Math.abs(y - height);
                    break;
                case 270:
                    left = pageWid - height;
                    top = pageHt - x;
                    w = Math.abs(height - y);
                    h = Math.abs(width - x);
                    break;
                default:
                    break;
            }
        } else {
            left = Math.min(x, width) - ctx.pageCropLeft;
            top = ctx.pageHeight - Math.max(y, height) - ctx.pageCropTop;
            w = Math.abs(x - width);
            h = Math.abs(y - height);
        }
        return new PdfRect(left,top,w,h);
    }

    List adjustDestinationArray(List destArray, AnnotEncodeContext ctx) {
        List adjustedArray = new ArrayList(destArray);
        PdfObject arrItem0 = (PdfObject) destArray.get(0);

        if (arrItem0 instanceof PdfName) {
            switch (PdfNameCodes.codeOf(((PdfName) arrItem0).getString())) {
                // vertical position
                case 35:
                case 38: {
                    double top = 0;
                    top = ((PdfNumber) destArray.get(1)).getVal();
                    top = ctx.pageHeight - top - ctx.pageCropTop;
                    adjustedArray.set(1, new PdfFloat(top));
                    break;
                }
                // horizontal position
                case 36:
                case 39: {
                    double left = 0;
                    left = ((PdfNumber) destArray.get(1)).getVal();
                    left = left + ctx.pageCropLeft;
                    adjustedArray.set(1, new PdfFloat(left));
                    break;
                }
                // left, top and zoom
                case 32: {
                    double left = 0, top = 0;
                    left = ((PdfNumber) destArray.get(1)).getVal();
                    left = left + ctx.pageCropLeft;
                    adjustedArray.set(1, new PdfFloat(left));
                    top = ((PdfNumber) destArray.get(2)).getVal();
                    top = ctx.pageHeight - top - ctx.pageCropTop;
                    adjustedArray.set(2, new PdfFloat(top));
                    break;
                }
                // rectangle
                case 37: {
                    double left, top, right, bottom;
                    left = ((PdfNumber) destArray.get(1)).getVal();
                    top = ((PdfNumber) destArray.get(2)).getVal();
                    right = ((PdfNumber) destArray.get(3)).getVal();
                    bottom = ((PdfNumber) destArray.get(4)).getVal();
                    left = left + ctx.pageCropLeft;
                    top = ctx.pageHeight - top - ctx.pageCropTop;
                    right = right + ctx.pageCropLeft;
                    bottom = ctx.pageHeight - bottom - ctx.pageCropTop;
                    adjustedArray.set(1, new PdfFloat(left));
                    adjustedArray.set(2, new PdfFloat(top));
                    adjustedArray.set(3, new PdfFloat(right));
                    adjustedArray.set(4, new PdfFloat(bottom));
                    break;
                }
            }
        }
        return adjustedArray;
    }

}
