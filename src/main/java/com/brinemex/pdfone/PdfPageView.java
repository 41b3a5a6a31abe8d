/*
 * Shows one PDF page as a Swing panel and hosts clickable link panels over it. The constructor
 * derives the unscaled page size from the media box, or from the media box clipped by the crop
 * box, and swaps width and height for a box turned 90 or 270 degrees. Each getPreferredSize call
 * pulls dpi, rotation and zoom from the viewer and moves the link panels when zoom or rotation
 * changed. Painting loads the link panels once, renders the page through PageRenderer, then draws
 * optional borders and the selection rectangle.
 */
package com.brinemex.pdfone;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.List;

import javax.swing.JPanel;

class PdfPageView extends JPanel
{
	private static final long serialVersionUID = 1L;
	
	Graphics graphics;
	PdfDocument document;
	BufferedImage pageImage;
	int pageWidth;
	int pageHeight;
	int rotation;						//PDF page rotation    
	int actualPageWidth;           		//Width of the PDF page
	int actualPageHeight;          		//Height of the PDF page
    int pageNo;							//Page number shown by this view
	private double dpiScale=1.0;
    /**
     * Combined scale factor rather than a percentage: setZoom stores percent / 100 × dpiScale.
     */
    private double zoom = 1.0;
    /**
     * Set before the first load attempt, so loadAnnotations runs at most once even when loading
     * fails.
     */
    boolean annotationsLoaded = false;
    PdfViewer viewer;

	PdfLinkAnnotPanel[] annotationPanels;
	private PdfPage page=null;
    
    public PdfPageView(int pageNo,PdfViewer pdfViewer) throws IOException, PdfException
    {
        super();
        pageImage = null;
		rotation = 0;
		
		this.viewer = pdfViewer;
		document = viewer.document;
		this.pageNo = pageNo;
		this.page = document.getPage(pageNo);
		double x_offset, y_offset;
		x_offset = y_offset = 0.0;
		
		PdfArray mediaBox = null;
		PdfArray cropBox = null;
		mediaBox = (PdfArray)document.reader.dereference((PdfObject)page.dict.dictMap.get(new PdfName("MediaBox")));
		cropBox = (PdfArray)document.reader.dereference((PdfObject)page.dict.dictMap.get(new PdfName("CropBox")));
		// Without a crop box the size is the page's own width and height rounded up; the media
		// rectangle only feeds the offsets.
		if(cropBox==null)
		{			
			// No cropbox exists for the page
			// Assign default page width height
			pageWidth = (int)Math.ceil(page.getWidth());
			pageHeight = (int)Math.ceil(page.getHeight());
			java.awt.geom.Rectangle2D.Double mediaRect, cropRect;
			mediaRect = new java.awt.geom.Rectangle2D.Double();
			cropRect = new java.awt.geom.Rectangle2D.Double();
			double dimensions[] = page.readRegionBox(mediaBox);
			mediaRect.setRect(dimensions[0], dimensions[1], Math.abs(dimensions[0]-dimensions[2]), Math.abs(dimensions[1]-dimensions[3]));
			cropRect.setRect(dimensions[0], dimensions[1], Math.abs(dimensions[0]-dimensions[2]), Math.abs(dimensions[1]-dimensions[3]));
			if(mediaRect.getX() < 0)
			{
				x_offset = mediaRect.getX();
			}
			if (mediaRect.getY() < 0)
			{
				y_offset = mediaRect.getY();
			}
		} 
		else
		{
			java.awt.geom.Rectangle2D  pageRect,cropRect;
			double mediaDimensions[]  = page.readRegionBox(mediaBox);
			double cropDimensions[]  = page.readRegionBox(cropBox);

			pageRect = new java.awt.geom.Rectangle2D.Double(mediaDimensions[0],mediaDimensions[1],(mediaDimensions[2]-mediaDimensions[0]),(mediaDimensions[3]-mediaDimensions[1]));
			cropRect = new java.awt.geom.Rectangle2D.Double(cropDimensions[0],cropDimensions[1],(cropDimensions[2]-cropDimensions[0]),(cropDimensions[3]-cropDimensions[1]));
			
			// Clips the crop box to the media box: media 0 0 612 792 with crop 36 36 576 756 gives
			// (36, 36, 540, 720), whose corners are written back below.
			Rectangle2D.Double cropRectBounds = (Rectangle2D.Double)pageRect.createIntersection(cropRect);
			
			cropDimensions[0] = cropRectBounds.getX();
			cropDimensions[1] = cropRectBounds.getY();
			cropDimensions[2] = cropRectBounds.getX() + cropRectBounds.width;
			cropDimensions[3] = cropRectBounds.getY() + cropRectBounds.height;
			
			Rectangle2D.Double actualPageRect, actualCropRect;
			actualPageRect = new Rectangle2D.Double();
			actualCropRect = new Rectangle2D.Double();

			actualPageRect.setRect(mediaDimensions[0], mediaDimensions[1], Math.abs(mediaDimensions[0]-mediaDimensions[2]), 
					Math.abs(mediaDimensions[1]-mediaDimensions[3]));
			// The width and height slots here hold the far corner, not a size, so the subtractions
			// below give the extent: |576 − 36| = 540 by |756 − 36| = 720.
			actualCropRect.setRect(cropDimensions[0],cropDimensions[1], cropDimensions[2], cropDimensions[3]);
			
			pageWidth = (int)(Math.abs(actualCropRect.getWidth()-actualCropRect.getX()));
			pageHeight = (int)(Math.abs(actualCropRect.getHeight()-actualCropRect.getY()));
		
			x_offset = Math.min(actualCropRect.getX(),actualCropRect.getWidth());
			y_offset = Math.min(actualCropRect.getY(),actualCropRect.getHeight());
			
			Rectangle2D.Double pageCropRect = new Rectangle2D.Double();
			pageCropRect.setRect(x_offset, y_offset,  Math.abs(actualCropRect.getWidth()-actualCropRect.getX()), 
					Math.abs(actualCropRect.getHeight()-actualCropRect.getY()));
			//Swap dimensions and offsets if page box rotated
			int pageBoxRotation =(page.rotation + 360) % 360;

			// The box rotation is normalised first, so −90 counts as 270; at 90 or 270 width and
			// height swap and the offsets come from the page's crop and negative-offset fields.
			if(pageBoxRotation == 90)
			{	
				int tempWidth = 0;
				int tempHeight = 0;
				tempWidth = pageWidth;
				tempHeight = pageHeight;
				pageWidth = tempHeight;
				pageHeight = tempWidth;
				double temp = x_offset;
				x_offset = y_offset;	
				y_offset = temp;
				double left = page.pageCropLeft ;
				double top = page.pageCropTop;
				x_offset = left + page.negOffsetY;
				y_offset = top + page.negOffsetX;
			}
			else
				if(pageBoxRotation == 270)
				{
					int tempWidth = 0;
					int tempHeight = 0;
					tempWidth = pageWidth;
					tempHeight = pageHeight;
					pageWidth = tempHeight;
					pageHeight = tempWidth;
					double top = page.pageCropTop;

					x_offset = 0 - (top + page.negOffsetY);
					y_offset = page.pageCropRight + page.negOffsetX;
				}
		}

        // Recorded before any view rotation; setRotation later swaps pageWidth and pageHeight but
        // never these.
        actualPageWidth = pageWidth;
        actualPageHeight = pageHeight;
        setSize(pageWidth, pageHeight);
        this.setPreferredSize(new Dimension((int)(this.pageWidth*zoom),(int)(this.pageHeight*zoom)));
        setFocusable(true);
        setDoubleBuffered(true);
        setBackground(java.awt.Color.white);
        setFocusable(true);
    }

  	public void upddate(Graphics g)
    {
        this.paint(g);
    }

	protected double getZoom()
    {
        return zoom;
    }

  	protected int getActualPageHeight()
    {
        return actualPageHeight;
    }

	protected int getActualPageWidth()
    {
        return actualPageWidth;
    }

	protected int getPageHeight()
    {
        return pageHeight;
    }
    
    private void setDpi(int dpi)
    {
		// PDF space has 72 units per inch, so 96 dpi gives a scale of 1.333…
		dpiScale = dpi/72.0;
    }
    
    protected void setZoom(double zoom)
    {
        // A viewer zoom of 150 at 96 dpi gives 1.5 × 1.333… = 2.0.
        this.zoom = (zoom/(double)100)*dpiScale;
    }

    protected int getPageWidth()
    {
        return pageWidth;
    }
    
  	protected int getRotation()
    {
        return rotation;
    }
    
 	/**
 	 * Swaps width and height only when crossing between upright (0, 180) and sideways (90, 270): a
 	 * 612 × 792 page set to 90 becomes 792 × 612, a later 270 leaves it, and a return to 0 swaps
 	 * back.
 	 */
 	private void setRotation(int rotation)
    {
    	double angleMod360 = rotation;
        if (angleMod360 == 90 || angleMod360 == 270)
        {
            if (this.rotation == 0 || this.rotation == 180)
            {
            	int temp = pageWidth;
                pageWidth = pageHeight;
                pageHeight = temp;
            }
        }
        else if (this.rotation == 90 || this.rotation == 270)
        {
        	int temp = pageWidth;
        	pageWidth = pageHeight;
        	pageHeight = temp;
        }

        this.setSize(new Dimension((int)(pageWidth*zoom), (int)(pageHeight*zoom)));
        this.setPreferredSize(new Dimension((int)(pageWidth*zoom), (int)(pageHeight*zoom)));
        this.rotation = rotation;
    }

    /**
     * Link panels are created before super.paint so they exist as children from the first paint;
     * with rendering disabled only the background and children are drawn.
     */
    public void paint(Graphics graphics)
    {
        loadAnnotations();
        super.paint(graphics);
        if(viewer.isRenderingDisabled())
            return;
       
        drawPage(graphics);

        // The dashed selection rectangle appears only on the page holding the selection and only
        // in interactivity mode 0; the previous stroke is restored afterwards.
        if (viewer.selectionPageNo == pageNo)
        {
			if(viewer.mouseInteractivityMode == 0)
			{
	             Graphics2D g = (Graphics2D)graphics;
	             Stroke oldStroke = g.getStroke();
	             g.setStroke(new BasicStroke(1.0f, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_BEVEL , 0, new float[] {4}, 0));
	             g.setColor(Color.BLACK);
	             g.drawRect(viewer.selectionRect.x,
	            		 	viewer.selectionRect.y,
	            		 	viewer.selectionRect.width,
	            		 	viewer.selectionRect.height);
	             g.setStroke(oldStroke);
			}
        }
    }
    
    protected void drawPage(Graphics g)
    {
        AffineTransform old ;

		old = ((Graphics2D)g).getTransform();
        try
        {
            double translateX=0,translateY=0;
            // Pivot for the renderer's rotation: the panel centre when upright, (width/2, width/2)
            // at 90, (height/2, height/2) at 270, and the origin for any other angle.
            if (rotation == 0 || rotation == 180)
            {
                translateX =  this.getWidth()/2;
                translateY =  this.getHeight()/2;
            }else if(rotation == 90)
            {
                translateX = this.getWidth()/2;
                translateY = this.getWidth()/2;
            }
            else if (rotation == 270)
            {
                translateX = this.getHeight()/2;
                translateY = this.getHeight()/2;
            }
            // A new renderer is built on each paint; rendering failures go to the viewer's error
            // handler and the border drawing below still runs.
            PageRenderer pageRenderer = new PageRenderer(pageNo, viewer);
            pageRenderer.renderOnGraphics(g,new Point2D.Double(0.0,0.0),zoom, zoom,rotation, translateX,translateY);
        }
        catch (IOException ioex)
        {
            viewer.sendErrorToRenderErrorHandler(ioex);
        }
        catch (PdfException pdfex)
        {
            viewer.sendErrorToRenderErrorHandler(pdfex);
        }
        
		// draw page borders if required
		if(viewer.getPageLayout() != 1) 
		{
			if(!viewer.isShowGapsBetweenPages())
			{
				if(viewer.isShowPageBordersWhenNoPageGaps())
				{
					Graphics2D g2d= (Graphics2D)g;

					g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, 
							RenderingHints.VALUE_ANTIALIAS_ON);

					g2d.setRenderingHint(RenderingHints.KEY_RENDERING, 
							RenderingHints.VALUE_RENDER_QUALITY);

					g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
							RenderingHints.VALUE_TEXT_ANTIALIAS_ON);

					g2d.setRenderingHint(RenderingHints.KEY_COLOR_RENDERING,
							RenderingHints.VALUE_COLOR_RENDER_QUALITY);

					g2d.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL,
							RenderingHints.VALUE_STROKE_PURE);
					
					
					// Restores the transform captured before rendering so border lines use the
					// panel's own pixel coordinates.
					g2d.setTransform(old);

					g2d.setStroke(new BasicStroke(0.5f, 2 ,0, 10.0f, new float[] {5}, 0 ));
					g2d.setColor(Color.black); 

					//layout 2: stroke only top and bottom edges, otherwise all four edges
					if(viewer.getPageLayout() == 2)
					{
						g2d.drawLine(0, 0, getSize().width, 0);
						g2d.drawLine(0, getSize().height, getSize().width, getSize().height);
					}
					else
					{
						g2d.drawLine(0, 0, getSize().width, 0);
						g2d.drawLine(0, getSize().height, getSize().width, getSize().height);

						g2d.drawLine(0, 0, 0, getSize().height);
						g2d.drawLine( getSize().width, 0, getSize().width, getSize().height);
					}
				}	
			}
		}
    }

    public Dimension getPreferredSize()
    {
    	double temp_zoom = zoom;
    	int temp_rotation = rotation;
    	Dimension size;

    	// Without a viewer the stored values are used unchanged; dpi is set before zoom because
    	// setZoom multiplies by dpiScale.
    	if(viewer != null)
    	{
        	setDpi(viewer.getDpi());
    		setRotation(viewer.getRotationAngle());
    		setZoom(viewer.getZoom());
    	}
    	// Rounded up so a fractional edge is kept: 540 × 720 at a combined zoom of 1.5 gives 810 ×
    	// 1080.
    	size = new Dimension((int)Math.ceil(pageWidth * zoom), (int)Math.ceil(pageHeight * zoom));
    	// Link panels move only when zoom or rotation changed during this call, so repeated layout
    	// queries leave them alone.
    	if((temp_zoom!=zoom)||(temp_rotation!=rotation))
    		resetAnnotationBounds(size);
        return size;
    }
   
 /*******************************
	            annotations
 ********************************/
  
   private void loadAnnotations()
   {
        if( annotationsLoaded )
        {
        	return;
        }
		annotationsLoaded = true;
		setLayout(null);
		try
		{
			// Each element is cast to PdfLinkAnnot below; a null list leaves annotationPanels
			// null, which resetAnnotationBounds checks.
			List actionsList = page.getAllAnnotations(1024);
			if(actionsList == null)
			{
				return ;
			}
			annotationPanels = new PdfLinkAnnotPanel[actionsList.size()];

			for(int i=0; i<actionsList.size(); i++)
			{
				PdfLinkAnnot annot = (PdfLinkAnnot)actionsList.get(i);
				annotationPanels[i] = new PdfLinkAnnotPanel(viewer, this, annot);
				add(annotationPanels[i]);
			}
		}
		catch(PdfException ipdfe)
		{
			viewer.sendErrorToRenderErrorHandler(ipdfe);
			return;
		}
		catch (IOException ex)
		{
			viewer.sendErrorToRenderErrorHandler(ex);
		}
   }
   
   /**
    * Passes the new scaled page size so rotated link rectangles are mapped against it; does
    * nothing before loading or when the page returned no list.
    */
   private void resetAnnotationBounds(Dimension size)
   {
       if(!annotationsLoaded)
           return;
       
       if(annotationPanels == null)
           return;
       
       for (int i = 0; i < annotationPanels.length; i++)
        annotationPanels[i].resetBounds(getZoom(), getRotation(), size);
       
       invalidate();
   }
}
