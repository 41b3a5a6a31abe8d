/*
 * Places a transparent, clickable panel over one link annotation on a page view and runs the
 * annotation's actions when it is clicked. The constructor copies the annotation's unscaled
 * rectangle and action list, then calls resetBounds. resetBounds scales the rectangle by the zoom,
 * maps it through rotateBounds for the view rotation, and sets the panel's pixel bounds. The
 * owning page view calls resetBounds again when zoom or rotation change.
 */
package com.brinemex.pdfone;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Transparent panel with a hand cursor, placed over one link annotation's rectangle. A click runs the
 * annotation's actions in list order.
 */
class PdfLinkAnnotPanel extends JPanel implements MouseListener
{
	private static final long serialVersionUID = 1L;
	
	List annotationActions = null;
    private PdfViewer viewer;
    private PdfPageView pageView;
	/**
	 * Annotation rectangle in unzoomed page units; it is never modified, so each resetBounds
	 * scales from the original and repeated zooms do not compound.
	 */
	private Rectangle2D bounds;
	
	public PdfLinkAnnotPanel(PdfViewer viewer, PdfPageView pageView, PdfLinkAnnot annot)
	{
		setLayout(null);
		setOpaque(false);
		setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		setBackground(Color.white);
        this.viewer = viewer;
        this.pageView = pageView;
		addMouseListener(this);
        bounds = annot.getRect().getRectangle2D();
		annotationActions = annot.getAllActions();
		// Initial placement uses the page view's current zoom, rotation and size; it must follow
		// the assignment of bounds above, which resetBounds reads.
		resetBounds(this.pageView.getZoom(), this.pageView.getRotation(), this.pageView.getSize());
	}
	
	//Get affine transform to fit the window and apply 
	public void resetBounds(double zoomFacter, int rotationAngle, Dimension newPageDimension) 
	{
		// Scales every edge by the zoom factor: rectangle (10, 20, 100, 30) at zoom 2.0 becomes
		// (20, 40, 200, 60) before rotation, and the int casts below truncate any fraction.
		Rectangle2D newBounds = new Rectangle2D.Double(bounds.getX() * zoomFacter, 
        		bounds.getY() * zoomFacter, bounds.getWidth() * zoomFacter,
                bounds.getHeight() * zoomFacter);
		rotateBounds(newBounds, rotationAngle, newPageDimension);
		int x = (int)newBounds.getX();
		int y = (int)newBounds.getY();
		int width = (int)newBounds.getWidth();
		int height = (int)newBounds.getHeight();
		setBounds(x, y, width, height);
	}

	/**
	 * Rotates the rectangle's origin about a centre point, then shifts by the size for whichever
	 * corner becomes the new top-left. The parameter shadows the field, so only the caller's copy
	 * changes. Only 0, 90, 180 and 270 have cases; any other angle leaves the rectangle as it is.
	 */
	private void rotateBounds(Rectangle2D bounds, int rotationAngle, Dimension pageDimension)
	{
		AffineTransform affineTransform = null;
		int angleMod360 = rotationAngle;

		switch (angleMod360)
        {
            case 0:
                break;
            case 90:
                // The transform's translation is where the origin lands, (W − y, x) for dimension
                // width W. With W = 800, (20, 40, 200, 60) becomes (700, 20) sized 60 × 200.
                affineTransform = AffineTransform.getRotateInstance(Math.toRadians(90), pageDimension.getWidth() /2, pageDimension.getWidth() /2);
                affineTransform.translate(bounds.getX(), bounds.getY());
                bounds.setRect(affineTransform.getTranslateX()-bounds.getHeight(),affineTransform.getTranslateY(),bounds.getHeight(),bounds.getWidth());
                break;
            case 180:
                // Half a turn about the centre sends (x, y) to (W − x, H − y); subtracting the
                // size gives the top-left. On a 600 × 800 page, (20, 40, 200, 60) becomes (380,
                // 700, 200, 60).
                affineTransform = AffineTransform.getRotateInstance(Math.toRadians(180), pageDimension.getWidth() /2, pageDimension.getHeight() /2);
                affineTransform.translate(bounds.getX(), bounds.getY());
                bounds.setRect(affineTransform.getTranslateX()-bounds.getWidth(),affineTransform.getTranslateY()-bounds.getHeight(),bounds.getWidth(),bounds.getHeight());
                break;
            case 270:
                // The origin lands at (y, H − x) for dimension height H, and the width is
                // subtracted for the top edge. With H = 600, (20, 40, 200, 60) becomes (40, 380,
                // 60, 200).
                affineTransform = AffineTransform.getRotateInstance(Math.toRadians(270), pageDimension.getHeight() /2, pageDimension.getHeight() /2);
                affineTransform.translate(bounds.getX(), bounds.getY());
                bounds.setRect(affineTransform.getTranslateX(),affineTransform.getTranslateY()-bounds.getWidth(),bounds.getHeight(),bounds.getWidth());
                break;
            default:
				break;
		}
	}

	/**
	 * One try around the whole loop means the first exception, including a NullPointerException
	 * when the action list is null, stops the remaining actions and goes to the viewer's error
	 * handler. Action types other than 1, 13 and 3 are skipped.
	 */
	public void mouseClicked(MouseEvent evt)
	{
		try
		{
		PdfAction action = null;
		for(int i=0; i<annotationActions.size(); i++)
		{
			action = (PdfAction)annotationActions.get(i);
			switch(action.getActionType())
			{
            case 1:
                    final PdfGotoAction gotoAction = (PdfGotoAction)action;
                    int pageNo = gotoAction.getPageNo();
                    // Records the view before navigating; the matching call with true is queued
                    // with invokeLater so it runs after the current event handling finishes.
                    viewer.addCurrentViewToHistoryManager(false);
                    int destinationtype = gotoAction.getDestinationType();
                    Point topLeft = null;

                    // Types 0 and 1 pass the stored position as the target point's y, 2 and 3 as
                    // its x; 4 and 5 pass only the type, 6 a rectangle, 7 left/top with a zoom;
                    // any other type just opens the page.
                    switch (destinationtype)
                    {
                    case 0:
                            topLeft = new Point(0, (int) gotoAction.getPos());
                            viewer.setCurrentPage(pageNo, 0, topLeft);
                            break;
                    case 1:
                            topLeft = new Point(0, (int) gotoAction.getPos());
                            viewer.setCurrentPage(pageNo, 1, topLeft);
                            break;
                    case 2:
                            topLeft = new Point((int) gotoAction.getPos(), 0);
                            viewer.setCurrentPage(pageNo, 2, topLeft);
                            break;
                    case 3:
                            topLeft = new Point((int) gotoAction.getPos(), 0);
                            viewer.setCurrentPage(pageNo, 3, topLeft);
                            break;
                    case 4:
                            viewer.setCurrentPage(pageNo, 4);
                            break;
                    case 5:
                            viewer.setCurrentPage(pageNo, 5);
                            break;
                    case 6:
                            viewer.setCurrentPage(pageNo,gotoAction.getRect().getRectangle2D());
                            break;
                    case 7:
                            double zoom = gotoAction.getZoom();
                            // A zoom of zero or less falls back to the viewer's current zoom,
                            // keeping the present magnification.
                            if (zoom <= 0) zoom = viewer.getZoom();
                            topLeft = new Point((int) gotoAction.getLeft(), (int) gotoAction.getTop());
                            viewer.setCurrentPage(pageNo , topLeft, zoom);
                            break;
                    default:
                            viewer.setCurrentPage(pageNo);
                            break;
                    }
                    
                    SwingUtilities.invokeLater(new Runnable()
                    {
                        public void run()
                        {
                            viewer.addCurrentViewToHistoryManager(true);
                        }
                    });

					PdfViewerChangeHandler viewerChangeHandler = viewer.getViewerChangeHandler();
					if(viewerChangeHandler != null)
					{					
						viewerChangeHandler.onPageChange(viewer, viewer.getCurrentPage());
						viewerChangeHandler.onZoomChange(viewer, viewer.getZoom());
						viewerChangeHandler.onPageViewChange(viewer, viewer.getPageView());
						viewerChangeHandler.onChange(viewer, viewer.getCurrentPage(), viewer.getZoom(), viewer.getRotationAngle(), viewer.getPageView(), viewer.getPageLayout(), viewer.getPageColumnsCustomCount(), viewer.isShowGapsBetweenPages(), viewer.isShowCoverPageDuringSideBySide(), viewer.isShowPageBordersWhenNoPageGaps());
					}
                    break;

            case 13:

                   final PdfNamedAction namedAction = (PdfNamedAction)action;
                   viewer.addCurrentViewToHistoryManager(false);
                   // Values 5 to 8 map to next, previous, first and last page; any other value
                   // changes nothing, but both history calls still run.
                   switch(namedAction.getNamedAction())
                   {
                   case 5:
                       viewer.nextPage();
                       break;
                   case 6:
                       viewer.previousPage();
                       break;
                   case 7:
                       viewer.firstPage();
                       break;
                   case 8:
                       viewer.lastPage();
                   }

                   SwingUtilities.invokeLater(new Runnable()
                   {
                       public void run()
                       {
                           viewer.addCurrentViewToHistoryManager(true);
                       }
                   });
                   break;

            case 3:
                   final PdfURIAction uriAction = (PdfURIAction)action;
                   BrowserLauncher.openURL(uriAction.getUri());
                   break;

			}
          
		}
		}catch (Exception exx)
		{
			viewer.sendErrorToRenderErrorHandler(exx);
		}
	}

	public void mousePressed(MouseEvent ev)
	{
	}

	public void mouseReleased(MouseEvent ev) 
	{
	}

	public void mouseEntered(MouseEvent ev)
	{
	}

	public void mouseExited(MouseEvent ev)
	{
	}
}
