/*
 * Renders one PDF page onto a Java 2D Graphics. A constructor loads the page and works out its
 * visible size and origin from the media and crop boxes. renderCentered or renderAtDpi then pick a
 * rotation centre and call renderOnGraphics, which sets up the transforms and draws the page
 * content. Content comes either from objects a viewer has cached for the page or from a queue
 * filled by a page reader on its own thread, and each object draws itself through the Renderer
 * interface with this renderer as context. Objects share the current transform and the transform
 * and graphics stacks kept here, so pushes and pops must pair up.
 */
package com.brinemex.pdfone;

import com.brinemex.pdfone.fonts.PdfFont;
import com.brinemex.pdfone.readers.T1PFBReader;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.util.Stack;
import java.util.Vector;

class PageRenderer
{
	PdfPage page = null;
	int renderWidth;
	int renderHeight;
	private double zoomFactor = 1D;
	int width;
	int height;
	/**
	 * Viewing rotation in degrees; renderCentered and renderAtDpi pick a rotation centre only for
	 * 0, 90, 180 and 270, and any other value rotates about (0, 0).
	 */
	int renderRotation = 0;
	private PdfDocument document = null;
	private ObjectQueue renderQueue;
	private int pageIndex;
	private double originX = 0;
	double offsetX = 0;
	private double originY = 0;
	private PdfRenderErrorHandler renderErrorHandler;
	/**
	 * Passed to the error handler as the source of each error: the document, printer or viewer
	 * given to the constructor.
	 */
	private Object renderSource;
	boolean enabled;
	Composite composite = null;
	Color currentColor;

	int gridOffset = 0;
	/**
	 * Objects the viewer cached for this page; null when nothing is cached, in which case the page
	 * is read on a thread.
	 */
	protected Vector pageObjectsList;
	boolean done;
	Stack pendingOps;
	Stack transformStates;
	Graphics2D graphics2D;
	int rotationAngle = 0;
	float scale;
	PdfRenderingOptions renderingOptions;
	/**
	 * currentTransform plus the page's own rotation; drawWatermark places each string starting
	 * from this transform.
	 */
	AffineTransform renderTransform;
	/**
	 * Graphics transform after the viewing rotation, offset and scale are applied; pushTransform
	 * saves clones of it.
	 */
	AffineTransform currentTransform;
	double scaleX = 1D;
	double scaleY = 1D;
	private Stack transformStack;
	Stack objectStack;
	Stack savedStates;
	private Stack savedGraphics;
	double shiftX = 0.0;
	float strokeScale;

	/**
	 * At most one of printer and viewer is set, by the matching constructor; both stay null when a
	 * document is passed.
	 */
	private PdfPrinter printer = null;
	private PdfViewer viewer = null;

	/**
	 * Renders straight from a document with its rendering options and error handler; initPage runs
	 * last because it reads the page through document and pageIndex.
	 */
	public PageRenderer(int pageNum, PdfDocument document)
	throws IOException, PdfException
	{
		this.pageIndex = pageNum;
		this.document = document;
		enabled = true;
		this.renderingOptions = this.document.getRenderingOptions();
		this.renderSource = this.document;
		this.renderErrorHandler = this.document.getRenderErrorHandler();
		initPage();
	}

	/**
	 * Printing variant: the printer becomes the error source and its document supplies the page.
	 */
	public PageRenderer(int pageNum, PdfPrinter aPdfPrinter)
	throws IOException, PdfException
	{
		this.printer = aPdfPrinter;
		this.pageIndex = pageNum;
		this.document = printer.document;
		this.renderingOptions = 
			aPdfPrinter.getDocument().getRenderingOptions();
		this.renderSource = aPdfPrinter;
		this.renderErrorHandler = aPdfPrinter.getRenderErrorHandler();
		initPage();
	}
	
	/**
	 * Viewer variant; only with it can renderContent use the viewer's object cache and page
	 * handler hooks.
	 */
	public PageRenderer(int pageNum, PdfViewer viewer)
	throws IOException, PdfException
	{
		this.viewer = viewer;
		this.pageIndex = pageNum;
		this.document = this.viewer.document;
		this.renderingOptions = 
			viewer.getDocument().getRenderingOptions();
		this.renderSource = viewer;
		this.renderErrorHandler = viewer.getRenderErrorHandler();
		initPage();
	}

	// Renders the objects the viewer has cached for this page.
	private void renderObjects()
	{
		Object obj;
		int i = 0;
		int j = i;
		// i and j always move together, so each cached object is rendered once, in list order.
		while (i < this.pageObjectsList.size()) {
			// stop when the viewer cancels rendering
			if (viewer.renderingCancelled) {
				return;
			}
			obj = this.pageObjectsList.get(j);
			try {
				// renderObject casts to Renderer, so an object of another type ends the pass and
				// leaves later objects undrawn, while running out of memory is reported through
				// reportError before stopping.
				renderObject(obj);
			} catch (ClassCastException cce) {
				return;
			} catch (OutOfMemoryError oer) {
				// report running out of memory
				PdfException pex = new PdfException(PdfMessages
						.getString(T1PFBReader.decodeChars("")));
				reportError(pex);
				return;
			}
			j++;
			i = j;
		}
	}

	public int getPageWidth()
	{
		return width;
	}

	void renderAtDpi(Graphics g, Point2D p, double origin_x, double origin_y,
			int dpi)
	{
		double newZoom, cx = 0, cy = 0;
		// For 90 both centre coordinates come from the width and for 270 both from the height;
		// integer division truncates, so a width of 595 gives 297.
		if (this.renderRotation == 0 || this.renderRotation == 180) {
			cx = this.getPageWidth() / 2;
			cy = this.getPageHeight() / 2;
			newZoom = origin_x;
		} else if (this.renderRotation == 90) {
			cx = this.getPageWidth() / 2;
			cy = this.getPageWidth() / 2;
			newZoom = origin_x;
		} else if (this.renderRotation == 270) {
			cx = this.getPageHeight() / 2;
			cy = this.getPageHeight() / 2;
			newZoom = origin_x;
		} else {
			newZoom = origin_x;
		}
		// PDF user space has 72 units per inch, so both factors are scaled by dpi/72: a zoom of
		// 1.5 at 144 dpi becomes 3.0.
		newZoom = newZoom * (dpi / (double) 72);
		origin_y = origin_y * (dpi / (double) 72);
		renderOnGraphics(g, p, newZoom, origin_y, this.renderRotation, cx, cy);
	}

	private void renderObject(Object obj)
	{
		((Renderer) obj).render(graphics2D, this);
	}

	// Draws the watermark text rotated along the left and right edges of the page.
	private void drawWatermark(Graphics2D g, AffineTransform backup)
	{
		// The caller's transform is put back at the end, while each string is placed starting from
		// backup rather than from the previous string's transform.
		AffineTransform current = g.getTransform();

		g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1));
		String s = (PdfTextState
				.decryptString(""));
		String y = "";
		PdfFont f = null;
		PdfFont t = null;
		float w = 0;
		float h = 0;
		int size = 25;
		try {
			f = PdfFont.create("Arial", size, 0);
			t = PdfFont.create("Arial", size, 0);
		} catch (Exception ee) {
		}

		w = (float) f.getWidth(s, 1);
		h = (float) t.getWidth(y, 1);

		double vertical = getPageHeight();
		double horizontal = getPageWidth();
		// base coordinate the strings are placed from
		double anchor = vertical;

		// For a page rotated 90 or 270 the side lengths are swapped unless the viewing rotation
		// swaps them back; anchor is the coordinate the strings are centred from.
		if (page.rotation == 90 || page.rotation == 270) {
			if (this.rotationAngle % 360 == 90 || this.rotationAngle % 360 == 270) {
				vertical = this.getPageHeight();
				horizontal = this.getPageWidth();
			} else {
				vertical = this.getPageWidth();
				horizontal = this.getPageHeight();
			}
			if (page.rotation == 270) {
				anchor = vertical;
			} else {
				anchor = horizontal;
			}

		} else if (this.rotationAngle % 360 == 90 || this.rotationAngle % 360 == 270) {// to cater for the second case when the page is not rotated at all
			vertical = this.getPageWidth();
			horizontal = this.getPageHeight();
			anchor = vertical;
		}

		// The string must fit within three quarters of the side it runs along: on a 792-unit side
		// that is 594.
		double fontlimiter = 0.75;
		double height = vertical * fontlimiter;

		// Grow in steps of 3 until the scaled width reaches the limit, then shrink until it is
		// below it; the further step of 3 afterwards leaves a margin, and the size is kept at 3 or
		// more.
		while (w * zoomFactor < height) {
			// Increment the font size
			size = size + 3;
			// Change the font size to the new increment
			f.setSize(size);
			t.setSize(size);

			// New font, find out if it will fit
			w = (float) f.getWidth(s, 1);
			h = (float) t.getWidth(y, 1);
		}

		while (w * zoomFactor >= height) {
			// Decrement the font size
			size = size - 3;

			// Change the font size to the new increment
			f.setSize(size);
			t.setSize(size);

			// New font, find out if it will fit
			w = (float) f.getWidth(s, 1);
			h = (float) t.getWidth(y, 1);
		}

		size = size - 3;
		// keep a minimum font size
		if (size < 3)
			size = 3;

		f.setSize(size);
		t.setSize(size);

		// New font, find out if it will fit
		w = (float) f.getWidth(s, 1);
		h = (float) t.getWidth(y, 1);

		Font sFont = new Font("Arial", Font.PLAIN, size);
		Font yFont = new Font("Arial", Font.PLAIN, size - 2);

		// calculation of the places for the string
		float x1 = (size + 10) * (float) zoomFactor;
		float y1 = (float) anchor - ((float) vertical - w * (float) zoomFactor) / 2;

		float x2 = x1 + size * (float) zoomFactor;
		float y2 = (float) anchor - ((float) vertical - h * (float) zoomFactor) / 2;
			
		// rotate the watermarks after putting them to their corresponding locations NW and SW.
		g.setTransform(backup);
		g.transform(AffineTransform.getTranslateInstance(x1 / zoomFactor, y1 / zoomFactor));
		g.transform(AffineTransform.getRotateInstance(Math.toRadians(-90)));
		g.setFont(sFont);
		g.setColor(Color.red);
		g.drawString(s, 0, 0);

		g.setTransform(backup);
		g.transform(AffineTransform.getTranslateInstance(x2 / zoomFactor, y2 / zoomFactor));
		g.transform(AffineTransform.getRotateInstance(Math.toRadians(-90)));
		g.setFont(yFont);
		g.setColor(Color.blue);
		g.drawString(y, 0, 0);

		// calculation for SE and NE
		x1 = (float) horizontal - ((size + 10) * (float) zoomFactor);
		y1 = (float) anchor - ((float) vertical - w * (float) zoomFactor) / 2 - w * (float) zoomFactor;

		x2 = x1 - size * (float) zoomFactor;
		y2 = (float) anchor - ((float) vertical - h * (float) zoomFactor) / 2 - h * (float) zoomFactor;
	
		g.setTransform(backup);
		g.transform(AffineTransform.getTranslateInstance(x1 / zoomFactor, y1 / zoomFactor));
		g.transform(AffineTransform.getRotateInstance(Math.toRadians(90)));
		g.setFont(sFont);
		g.setColor(Color.red);
		g.drawString(s, 0, 0);

		g.setTransform(backup);
		g.transform(AffineTransform.getTranslateInstance(x2 / zoomFactor, y2 / zoomFactor));
		g.transform(AffineTransform.getRotateInstance(Math.toRadians(90)));
		g.setFont(yFont);
		g.setColor(Color.blue);
		g.drawString(y, 0, 0);

		g.setTransform(current);
	}

	/**
	 * Saves a clone, so later changes to currentTransform don't alter the saved copy; the stack is
	 * created on first use.
	 */
	void pushTransform()
	{
		if (transformStack == null)
			transformStack = new Stack();
		transformStack.push(currentTransform.clone());
	}

	/**
	 * Does nothing if nothing was ever pushed; otherwise calls must pair with pushTransform, since
	 * Stack.pop throws EmptyStackException when empty.
	 */
	void popTransform()
	{
		if (transformStack != null)
			currentTransform = (AffineTransform) transformStack.pop();
	}

	// Reads the page on a background thread and renders the queued objects
	// until a non-renderable object arrives or rendering is stopped.
	private void renderInThread()
	{
		// Clears leftovers from an earlier pass so the loop below only sees objects for this page.
		renderQueue.items.clear();
		PdfViewerPageRenderer viewerPR = null;
		try {
			// The reader fills renderQueue from its own thread while this thread takes objects off
			// the queue and draws them.
			viewerPR = new PdfViewerPageRenderer(pageIndex, document,
					renderErrorHandler, renderSource, renderQueue);
		} catch (Exception ex) {
			reportError(ex);
			return;
		}
		Thread t = new Thread(viewerPR, T1PFBReader
				.decodeChars(""));
		t.start();

		Object cm;
		// The loop ends when the document's renderingStopped flag is set or a queued object isn't
		// a Renderer, which makes renderObject throw ClassCastException.
		while (true) {
			if (document.renderingStopped) {
				viewerPR.initPageGeometry();
				break;
			}
			cm = renderQueue.get();
			try {
				renderObject(cm);
			} catch (ClassCastException cce) {
				break;
			}
		}
		// Reached on both exits from the loop, so the reader is always disposed once it has been
		// created.
		viewerPR.dispose();
	}

	void reportError(Throwable ex)
	{
		// Errors are dropped when no handler was supplied.
		if (renderErrorHandler != null) {
			renderErrorHandler.onRenderError(renderSource, ex);
		}
	}

	void renderOnGraphics(Graphics g, Point2D p, double origin_x,
			double origin_y, double pageRotation, double dx, double dy)
	{
		// Kept in the field because renderObject and drawWatermark draw through it.
		this.graphics2D = (Graphics2D) g;
		if (this.renderingOptions.getRenderingHints() != null
				&& this.renderingOptions.getRenderingHints().size() > 0) {
			this.graphics2D.setRenderingHints(this.renderingOptions
					.getRenderingHints());
		}
		// The viewing rotation about (dx, dy) is applied first, then the offset p, then the scale,
		// so p is not multiplied by the scale factors.
		this.graphics2D.rotate(Math.toRadians(pageRotation), dx, dy);
		this.graphics2D.translate(p.getX(), p.getY());
		this.graphics2D.scale(origin_x, origin_y);
		this.currentTransform = this.graphics2D.getTransform();

		int RenderHeightValue = this.getRenderHeight();
		int RenderWidthValue = this.getRenderWidth();
		double X = this.originX;
		double Y = this.originY;
		this.renderTransform = (AffineTransform) this.currentTransform.clone();
		// (360 + rotation) % 360 maps -90 to 270; the page's own rotation goes only into
		// renderTransform, not into the graphics.
		if((360+page.rotation)%360 == 90){
			double tempX = X;
			this.renderTransform.rotate(Math.toRadians(90), RenderHeightValue / 2,
					RenderHeightValue / 2);
			X = Y;
			Y = tempX;
		}else if((360+page.rotation)%360 == 180){
			this.renderTransform.rotate(Math.toRadians(180), RenderWidthValue / 2,
					RenderHeightValue / 2);
		}else if((360+page.rotation)%360 == 270){
			this.renderTransform.rotate(Math.toRadians(270), RenderHeightValue / 2,
					RenderHeightValue / 2);
		}else if((360+page.rotation)%360 == 0){
			//nothing to do here
		}else{
			this.renderTransform.rotate(Math.toRadians(0), RenderWidthValue / 2,
					RenderHeightValue / 2);
		}

		// New stacks on every pass, so state left by an earlier render doesn't carry over.
		this.pendingOps = new Stack();
		this.transformStates = new Stack();

		// to support pre rendering before rendering
		if (this.viewer != null && this.viewer.getViewerPageHandler() != null) {
			this.viewer.getViewerPageHandler().beforeRenderingOnGraphics(g,
					this.pageIndex, this.page, this.viewer.getDocument());
		}

		// backup the transform of the Graphics2D, because this might change
		// during rendering
		AffineTransform txTemp = this.graphics2D.getTransform();

		renderContent();

		// restore the backup AffineTransform
		this.graphics2D.setTransform(txTemp);

		// to support post rendering after rendering
		if (this.viewer != null && this.viewer.getViewerPageHandler() != null) {
			this.viewer.getViewerPageHandler().afterRenderingOnGraphics(g,
					this.pageIndex, this.page, this.viewer.getDocument());
		}
	}

	private void initPage()
	throws IOException, PdfException
	{
		page = document.getPage(pageIndex);
		// The CropBox is optional; a null cb means the media box alone sets the size and origin.
		PdfArray mb = (PdfArray) this.document.reader.dereference((PdfObject) page.dict.dictMap
				.get(new PdfName("MediaBox")));
		PdfArray cb = ((PdfArray) this.document.reader
				.dereference((PdfObject) page.dict.dictMap.get(new PdfName("CropBox"))));
		double arr[] = page.readRegionBox(mb);
		double cropArray[] = null;
		if (cb != null) {
			cropArray = page.readRegionBox(cb);
		}
		// A crop box is used only when it differs from the media box; otherwise the page size and
		// media box origin are used.
		if (cb != null && !page.isArraysEqual(arr, cropArray)) {

			Rectangle2D.Double mediaBox = new Rectangle2D.Double();
			Rectangle2D.Double OrgMediaBox = new Rectangle2D.Double();
			mediaBox.setRect(arr[0], arr[1], Math.abs(arr[0] - arr[2]), Math
					.abs(arr[1] - arr[3]));
			OrgMediaBox.setRect(arr[0], arr[1], Math.abs(arr[0] - arr[2]), Math
					.abs(arr[1] - arr[3]));
			Rectangle2D cropBox = new Rectangle2D.Double();
			// The four crop numbers are stored as x, y, width, height, so width minus x is really
			// right edge minus left edge: [10 20 310 420] gives 300 by 400 with origin (10, 20).
			cropBox.setRect(cropArray[0], cropArray[1], cropArray[2],
					cropArray[3]);

			int w = (int) Math.abs(cropBox.getWidth() - cropBox.getX());
			int h = (int) Math.abs(cropBox.getHeight() - cropBox.getY());

			// a crop box larger than the page in both directions falls back
			// to the page size
			int pageWidth = (int) Math.ceil(page.getWidth());
			int pageHeight = (int) Math.ceil(page.getHeight());
			// Both sides must be larger for the fallback; a crop box that is larger in only one
			// direction is used as given.
			if (w > pageWidth && h > pageHeight) {
				this.width = pageWidth;
				this.height = pageHeight;
				Rectangle2D a = new Rectangle2D.Double();
				Rectangle2D b = new Rectangle2D.Double();
				double[] aa = page.readRegionBox(mb);
				a.setRect(aa[0], aa[1], Math.abs(aa[0] - aa[2]), Math
						.abs(aa[1] - aa[3]));
				b.setRect(aa[0], aa[1], Math.abs(aa[0] - aa[2]), Math
						.abs(aa[1] - aa[3]));
				this.originX = a.getX();
				this.originY = a.getY();
			} else {
				this.width = w;
				this.height = h;
				this.originX = Math.min(cropBox.getX(), cropBox.getWidth());
				this.originY = Math.min(cropBox.getY(), cropBox.getHeight());
			}

			Rectangle2D.Double mediaBoxCleared = new Rectangle2D.Double();
			mediaBoxCleared.setRect(this.originX, this.originY, Math.abs(cropBox
					.getWidth()
					- cropBox.getX()), Math.abs(cropBox.getHeight()
					- cropBox.getY()));
			// For 90 the size is swapped and the origin taken from the page's crop and offset
			// values; for 270 only the size is swapped.
			int normalizedRotation = (360 + page.rotation) % 360;
			if (normalizedRotation == 90){ // Case for page rotation. Taking care
				// of crop in that case
				int temp = this.width;
				this.width = this.height;
				this.height = temp;

				double extraX = this.originX;
				this.originX = this.originY;
				this.originY = extraX;

				this.originX = page.pageCropLeft + page.negOffsetY;
				this.originY = page.pageCropTop + page.negOffsetX;
			}
			else if (normalizedRotation == 270) { // Case for page rotation. Taking care
				// of crop in that case
				int temp = this.width;
				this.width = this.height;
				this.height = temp;
			}
		} else {
			this.width = (int) Math.ceil(page.getWidth());
			this.height = (int) Math.ceil(page.getHeight());
			Rectangle2D.Double mediaBox = new Rectangle2D.Double();
			Rectangle2D.Double OrgMediaBox = new Rectangle2D.Double();
			mediaBox.setRect(arr[0], arr[1], Math.abs(arr[0] - arr[2]), Math
					.abs(arr[1] - arr[3]));
			OrgMediaBox.setRect(arr[0], arr[1], Math.abs(arr[0] - arr[2]), Math
					.abs(arr[1] - arr[3]));
			this.originX = mediaBox.getX();
			this.originY = mediaBox.getY();

			// A media box written with reversed corners, like [612 792 0 0], has x equal to its
			// width, so the origin is reset to 0.
			if (arr[2] == 0.0 && mediaBox.getX() == mediaBox.getWidth())
				this.originX = 0.0;

			if (arr[3] == 0.0 && mediaBox.getY() == mediaBox.getHeight())
				this.originY = 0.0;

		}
		// Render size starts equal to the page size; renderOnGraphics rotates about points taken
		// from it.
		this.renderWidth = this.width;
		this.renderHeight = this.height;
		renderQueue = new ObjectQueue();
		objectStack = new Stack();
		savedStates = new Stack();
	}

	private int getRenderWidth()
	{
		return this.renderWidth;
	}

	private int getRenderHeight()
	{
		return this.renderHeight;
	}

	void renderCentered(Graphics g, Point2D p, double origin_x, double origin_y)
	{
		// Same centre choice as renderAtDpi, but the scale factors are passed on unchanged.
		double cx = 0, cy = 0;
		if (this.renderRotation == 0 || this.renderRotation == 180) {
			cx = this.getPageWidth() / 2;
			cy = this.getPageHeight() / 2;
		} else if (this.renderRotation == 90) {
			cx = this.getPageWidth() / 2;
			cy = this.getPageWidth() / 2;
		} else if (this.renderRotation == 270) {
			cx = this.getPageHeight() / 2;
			cy = this.getPageHeight() / 2;
		}
		renderOnGraphics(g, p, origin_x, origin_y, this.renderRotation, cx, cy);
	}

	private void renderContent()
	{
		this.done = false;

		// Only a viewer has an object cache; rendering for a printer or document always reads the
		// page on a thread.
		if (viewer != null) {
			this.pageObjectsList = (Vector) viewer.pageObjectsCache
					.get(new Integer(pageIndex));
			if (this.pageObjectsList != null) {
				renderObjects();
			} else {
				renderInThread();
			}
		} else {
			renderInThread();
		}

		// Without an activated licence, draw a watermark
		if (!PDFOne.isActivated() || PDFOne.isUnlicensed()) {
			drawWatermark(graphics2D, renderTransform);
		}
	}

	// keep a Graphics2D for restoring it later
	void pushGraphics(Graphics2D g2d)
	{
		if (savedGraphics == null) {
			savedGraphics = new Stack();
		}
		savedGraphics.push(g2d);
	}

	// to get the graphics2D from the saved graphics
	Graphics2D popGraphics()
	{
		// Returns null when nothing was ever pushed; after pushes, calls must pair with
		// pushGraphics, since an empty stack throws EmptyStackException.
		if (savedGraphics != null) {
			Graphics2D g2d = (Graphics2D) savedGraphics.pop();
			return g2d;
		}
		return null;
	}

	AffineTransform getCurrentTransform()
	{
		return currentTransform;
	}

	public int getPageHeight()
	{
		return height;
	}
}
