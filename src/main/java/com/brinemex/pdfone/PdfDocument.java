package com.brinemex.pdfone;

import java.awt.Color;
import java.io.IOException;
import java.io.Serializable;

/**
 * Represents a PDF document. Use the inherited APIs to work with PDF
 * documents.
 * 
 * <p>
 * PDF documents can be created in normal or auto-paginated mode. In normal mode
 * you can have explicit control over page breaks, advancing to new pages, etc.
 * In auto-paginated mode, content added to one page automatically overflows
 * into one or more pages.
 * </p>
 */
public class PdfDocument extends PdfProDocument implements Serializable {

	/**
	 * 
	 * @param writer
	 *            A PdfWriter object that represents the output stream to be
	 *            written to
	 * @throws PdfException
	 */
	public PdfDocument(PdfWriter writer) throws PdfException {
		super(writer);
	}

	/**
	 * 
	 * @param reader
	 *            A PdfReader object that represents the input stream to be
	 *            read
	 * @throws IOException
	 * @throws PdfException
	 */
	public PdfDocument(PdfReader reader) throws IOException, PdfException {
		super(reader);
	}

	private static final long serialVersionUID = 1L;
	/**
	 * Returns the version of the PDF document saved in this object
	 * 
	 * @return  A string representing the version of the PDF file.
	 */
	public synchronized String getVersion() {
		return super.getVersion();
	}

	/**
	 * Returns author of the document.
	 * 
	 * @return Returns author of the document
	 */
	public String getAuthor() {
		return super.getAuthor();
	}

	/**
	 * Returns creator of the document.
	 * 
	 * @return Returns creator of the document
	 */
	public String getCreator() {
		return super.getCreator();
	}

	/**
	 * Returns keywords of the document.
	 * 
	 * @return Returns keywords of the document
	 */
	public String getKeywords() {
		return super.getKeywords();
	}

	/**
	 * Returns subject of the document.
	 * 
	 * @return Returns subject of the document
	 */
	public String getSubject() {
		return super.getSubject();
	}

	/**
	 * Returns title of the document.
	 * 
	 * @return Returns title of the document
	 */
	public String getTitle() {
		return super.getTitle();
	}

	/**
	 * Returns measurement unit of the document.
	 * 
	 * @return Returns measurement unit of the document
	 */
	public synchronized int getMeasurementUnit() {
		return super.getMeasurementUnit();
	}

	/** Returns brush color of the document.
     *  It is the color used for drawing filled shapes and text.
	 * @return Returns brush color of the document
	 */
	public synchronized Color getBrushColor() {
		return super.getBrushColor();
	}

	/** 
	 * Returns the pen color of the document.
	 * It is the color used for drawing lines and borders.
	 * @return Returns the pen color of the document
	 */
	public synchronized Color getPenColor() {
		return super.getPenColor();
	}

	/**
	 * Returns a flag that indicates how pages should be laid out.
	 * 
	 * @return PageLayout ID 
	 */
	public synchronized int getPageLayout() {
		return pageLayoutValue;
	}
	
	/**
	 * Returns a flag indicating which pane to show when the document is opened.
	 * 
	 * @return  PageMode ID
	 */
	public synchronized int getPageMode() {
		return super.getPageMode();
	}
	
	/**
	 * Sets automatic pagination mode at the document level.
	 * 
	 * @param autoPaginate If set to true, the document is created in automatic pagination mode. 
	 * 
	 * @see #isAutoPaginate()
	 */
	public void setAutoPaginate(boolean autoPaginate) {
		super.setAutoPaginate(autoPaginate);
	}

	/**
	 * Sets author of the document.
	 * 
	 * @param author Author to be set for the document
	 */
	public void setAuthor(String author) {
		super.setAuthor(author);
	}

	/**
	 * Sets creator of the document.
	 * 
	 * @param creator
	 *            Creator to be set for the document
	 */
	public void setCreator(String creator) {
		super.setCreator(creator);
	}

	/**
	 * Sets keywords of the document.
	 * 
	 * @param keywords
	 *            Keywords to be set for the document
	 */
	public void setKeywords(String keywords) {
		super.setKeywords(keywords);
	}

	/**
	 * Sets subject of the document.
	 * 
	 * @param subject
	 *            Subject to be set for the document
	 */
	public void setSubject(String subject) {
		super.setSubject(subject);
	}

	/**
	 * Sets title of the document.
	 * 
	 * @param title
	 *            Title to be set for the document
	 */
	public void setTitle(String title) {
		super.setTitle(title);
	}

	/**
	 * Sets the measurement unit of the document. Measurement unit specifies
	 * the unit of measurement for values in the document.
	 * 
	 * @param measurementUnit
	 *            Measurement unit to be set for the document
	 */
	public synchronized void setMeasurementUnit(int measurementUnit) {
		super.setMeasurementUnit(measurementUnit);
	}

	/**
	 * <p>Sets the brush color of the document. 
	 * Brush color is the color used for drawing filled shapes and text.</p>
	 * 
	 * @param color Brush color to be set for the document
	 * 
	 * @see #getBrushColor()
	 */
	public synchronized void setBrushColor(Color color) {
		super.setBrushColor(color);
	}

	/**
	 * <p>Sets the pen color of the document. 
	 * Pen color is the color used for drawing lines and borders.</p>
	 * 
	 * @param color Pen color to be set for the document
	 * 
	 * @see #getPenColor()
	 */
	public synchronized void setPenColor(Color color) {
		super.setPenColor(color);
	}

	/**
	 * <p>Sets a flag that indicates how pages should be laid out.</p>
	 * 
	 * @param value PageLayout ID to be set for the document
	 * 
	 * @see #getPageLayout()
	 */
	public synchronized void setPageLayout(int value) {
		super.setPageLayout(value);
	}
	
	/**
	 * <p>Sets a flag that indicates which pane to show when the document is opened.</p>
	 * 
	 *  @param value PageMode ID to be set for the document
	 */
	public synchronized void setPageMode(int value) {
		super.setPageMode(value);
	}

	/**
	 * Sets an indicator to open the generated PDF document after it is saved. 
	 * 
	 * @param openAfterSave
	 *            Open-after-save indicator to be set for the document
	 * 
	 * @see #isOpenAfterSave()
	 */
	public synchronized void setOpenAfterSave(boolean openAfterSave) {
		super.setOpenAfterSave(openAfterSave);
	}

	/**
	 * Sets an indicator to add a print JavaScript to the generated PDF
	 * document.
	 * 
	 * @param printAfterSave
	 *            Print JavaScript indicator to be set for the document
	 * 
	 * @see #isPrintAfterSave()
	 */
	public synchronized void setPrintAfterSave(boolean printAfterSave) {
		super.setPrintAfterSave(printAfterSave);
	}

	/**
	 * Sets the version of the PDF document.
	 * 
	 * @param version
	 *            version of the PDF document to be saved
	 */
	public synchronized void setVersion(String version) {
		super.setVersion(version);
	}
	
	/**
	 * Zero-argument constructor.
	 */
	public PdfDocument() {
		super();
	}

	/**
	 * Returns an indicator whether automatic pagination is set.
	 * 
	 * @return true, if the document is in automatic pagination mode 
	 * 
	 * @see #setAutoPaginate(boolean)
	 */
	public boolean isAutoPaginate() {
		return super.isAutoPaginate();
	}

	/** 
	 * Returns an indicator whether to open the generated PDF document after it is saved.
	 * 
	 * @return true, if the document is set to be opened after it is saved
	 * 
	 * @see #setOpenAfterSave(boolean)
	 */
	public synchronized boolean isOpenAfterSave() {
		return super.isOpenAfterSave();
	}

	/**
	 * Returns an indicator whether to add a print JavaScript to the generated PDF document.
	 * 
	 * @return true, if the document is set to have a print JavaScript
	 * 
	 * @see #setPrintAfterSave(boolean)
	 */
	public synchronized boolean isPrintAfterSave() {
		return super.isPrintAfterSave();
	}

	/**
	 * Returns an indicator whether the annotations and form fields' appearance streams will be regenerated.
	 * 
	 * @return true, if the document will regenerate the appearance streams
	 * 
	 * @see #setOverrideFieldAppearanceStreams(boolean)
	 */
	public boolean isOverrideFieldAppearanceStreams() {
		return super.isOverrideFieldAppearanceStreams();
	}

	/**
	 * Sets an indicator whether the annotations and form fields' appearance streams will be regenerated.
	 * 
	 * @param overrideAppearanceStreams
	 *            true to regenerate the appearance streams
	 */
	public synchronized void setOverrideFieldAppearanceStreams(
			boolean overrideAppearanceStreams) {
		super.setOverrideFieldAppearanceStreams(overrideAppearanceStreams);
	}	
}
