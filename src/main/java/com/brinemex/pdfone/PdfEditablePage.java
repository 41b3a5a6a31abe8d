package com.brinemex.pdfone;

import com.brinemex.pdfone.fonts.PdfFont;
import com.brinemex.pdfone.graphics.PdfBrush;
import com.brinemex.pdfone.graphics.PdfPen;

import java.awt.Color;
import java.awt.geom.AffineTransform;
import java.io.IOException;
import java.io.Writer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

class PdfEditablePage extends AnnotEncodeContext {

	private static final int STATE_NEW = 0;
	private static final int STATE_PARSED = STATE_NEW + 1;
	private static final int STATE_READ = STATE_PARSED + 1;

	protected PdfPagePresentation presentation;
	// Triples of (stream, position, isAppearanceStream) for XObjects placed on this page
	List xObjEntries;
	List xObjNames;

	protected double displayDuration;
	protected PdfImage thumbImage;

	private TextSearcher searcher;

	// Form field variables
	protected ArrayList fieldList;
	List formFieldAnnots;
	protected ArrayList fieldIndRefList;
	List annotCache;
	protected int formfieldsWithSameName = 0;

	protected void drawCellContent(double cellX, double cellY, double rowHeight, PdfCell cell,
			PdfEditablePage page, PdfFont font) throws IOException, PdfException {
		if (font == null) {
			throw new PdfException(PdfMessages.getString(PdfPatternGraphicsState
					.unscrambleString("")));
		}

		if (rowHeight == 0) {
			return;
		}

		cellX = PdfMeasurement.convertToMeasurementUnit(page.measurementUnit, cellX);
		cellY = PdfMeasurement.convertToMeasurementUnit(page.measurementUnit, cellY);
		double cellWidth = PdfMeasurement.convertToMeasurementUnit(page.measurementUnit,
				cell.width);
		rowHeight = PdfMeasurement.convertToMeasurementUnit(page.measurementUnit, rowHeight);

		double leftMargin = PdfMeasurement.convertToMeasurementUnit(page.measurementUnit,
				cell.cellLeftMargin);
		double topMargin = PdfMeasurement.convertToMeasurementUnit(page.measurementUnit,
				cell.cellTopMargin);
		double rightMargin = PdfMeasurement.convertToMeasurementUnit(page.measurementUnit,
				cell.cellRightMargin);
		double bottomMargin = PdfMeasurement.convertToMeasurementUnit(page.measurementUnit,
				cell.cellBottomMargin);

		cellX = cellX + leftMargin;
		cellY = cellY + topMargin;
		cellWidth = cellWidth - (leftMargin + rightMargin);
		rowHeight = (rowHeight) - (topMargin + bottomMargin);

		if (cell.image != null) {
			if (cell.fitImageinCell == true) {
				page.drawImage(cell.image, new PdfRect(cellX, cellY, cellWidth, rowHeight),
						null, page.measurementUnit);
			} else {
				if (cell.image.width <= cellWidth && cell.image.height <= rowHeight) {
					// Both width and height of image are within cell
					double imgX = cellX + (cellWidth / 2 - cell.image.width / 2f);
					double imgY = cellY + (rowHeight / 2 - cell.image.height / 2f);
					page.drawImage(cell.image, new PdfRect(imgX, imgY, cell.image.width,
							cell.image.height), null, page.measurementUnit);
				} // end if
				else {
					// Either width/height of image exceeds row/col width. In that case,
					// just center the image on the row/col.
					double imgX = cellX + cellWidth / 4, imgY = cellY + rowHeight / 4;
					page.drawImage(cell.image, new PdfRect(imgX, imgY, cellWidth / 2,
							rowHeight / 2), null, page.measurementUnit);
				} // end else
			} // end else
		} // end if

		if (cell.text != null && cell.text != "") {
			PdfTextFormatter textFormatter = new PdfTextFormatter();
			textFormatter.setAlignment(cell.alignment);
			page.writeText(cell.text, new PdfRect(cellX, cellY, cellWidth, rowHeight),
					font, textFormatter, page.measurementUnit, true);
		}

		if (cell.formfield != null) {
			if (cell.formfield.fieldType == 3) {
				PdfFormField field = cell.formfield;
				java.util.Iterator iterator = ((ArrayList) field.getChildList()).iterator();
				PdfFormRadioButton rbutton;
				while (iterator.hasNext()) {
					rbutton = (PdfFormRadioButton) iterator.next();
					if (rbutton.getRect().width > cellWidth / 2.0f)
						rbutton.getRect().width = cellWidth / 2.0f;
					if (rbutton.getRect().height > rowHeight)
						rbutton.getRect().height = rowHeight;
					rbutton.getRect().x += cellX;
					cellX += rbutton.getRect().width;
					rbutton.getRect().y += cellY;
				}
			} // end if
			else {
				if (cell.formfield.bounds.width > cellWidth)
					cell.formfield.bounds.width = cellWidth;
				if (cell.formfield.bounds.height > rowHeight)
					cell.formfield.bounds.height = rowHeight;
				cell.formfield.bounds.x += cellX;
				cell.formfield.bounds.y += cellY;
			} // end else
			page.addFormField(cell.formfield);
		} // end if
	}

	/**
	 * Gets a List of font base names (String) consisting of all fonts that this page refers to.
	 * 
	 * @return List of font base names (String) consisting of all fonts that this page refers to.
	 */
	public synchronized List getAllFontBaseNames() throws IOException, PdfException {
		List fontBaseNames = new ArrayList();

		// Get the font dictionary from the Resources of this page
		PdfDict fonts;
		PdfDict pageDict = dict;
		if ((fonts = getEncodingCode(pageDict)) != null) {
			Map fontDict = (HashMap) fonts.dictMap;

			Iterator resItr = fontDict.keySet().iterator();
			Object key;
			PdfDict font;
			while (resItr.hasNext()) {
				key = resItr.next();
				font = (PdfDict) originDoc.reader.dereference((PdfObject) fontDict.get(key));

				fontBaseNames.add(((PdfName) font.dictMap.get(new PdfName("BaseFont"))).getString());
			}
		}

		return fontBaseNames;
	}

	/**
	 * Deletes all the annotations for this page.
	 * 
	 * @throws PdfException
	 * @throws IOException
	 */
	public synchronized void deleteAnnotations() throws PdfException, IOException {
		deleteAnnotations(-1);
	}

	/**
	 * Deletes the annotations of the given type on this page, together with their popups.
	 * 
	 * @param type
	 *            annotation types combined with bitwise OR, or -1 for all
	 * @throws PdfException
	 * @throws IOException
	 */
	public synchronized void deleteAnnotations(int type) throws PdfException, IOException {
		List annots = getAllAnnotations(type);
		for (int i = 0; i < annots.size(); ++i) {
			PdfAnnot annot = (PdfAnnot) annots.get(i);
			PdfPopUpAnnot popup;
			if (annot instanceof PdfMarkupAnnot
					&& (popup = ((PdfMarkupAnnot) annot).getPopup()) != null) {
				popup.delete();
			}
			annot.delete();
		}
	}

	/**
	 * Gets a List representing all the annotations in this page. <b>Note:</b> This method is just
	 * an alias for getAllAnnotations(-1);
	 * 
	 * @return A List representing all the annotations in this page.
	 * 
	 * @throws PdfException
	 * @throws IOException
	 */
	public synchronized List getAllAnnotations() throws PdfException, IOException {
		return getAllAnnotations(-1);
	}

	/**
	 * Adds copies of all the annotations in this page to the given list.
	 * 
	 * @param listToPopulate
	 *            list that receives the annotations
	 * @throws IOException
	 * @throws PdfException
	 */
	public void getAllAnnotations(List listToPopulate) throws IOException, PdfException {
		getAllAnnotations(-1, listToPopulate);
	}

	/**
	 * Gets a List representing the annotations of the given type in this page.
	 * 
	 * @param type
	 *            annotation types combined with bitwise OR, or -1 for all
	 * 
	 * @return A List representing the annotations in this page.
	 * 
	 * @throws PdfException
	 * @throws IOException
	 */
	public synchronized List getAllAnnotations(int type) throws PdfException, IOException {
		if (originDoc == null || originDoc.reader == null) {
			return new ArrayList();
		}
		if (rAnnotList == null) { // No annotations in this page
			return new ArrayList();
		}
		if (annotCache == null) {
			annotCache = new ArrayList();
		}
		List resultList;
		ArrayList rAnnotInternalList = extractAnnotsOfType(type, true);

		if (rAnnotInternalList != null && !rAnnotInternalList.isEmpty()) {
			createAnnotations(rAnnotInternalList, annotCache, this);
		}
		resultList = new ArrayList();
		int r = 0;
		for (; r < annotCache.size(); ++r) {
			PdfAnnot annot = (PdfAnnot) annotCache.get(r);
			if ((type & annot.typeFlag) == annot.typeFlag) {
				resultList.add(annot);
			}
		}
		return resultList;
	}

	/**
	 * Adds the annotations of the given type in this page to the given list. Annotations taken
	 * from the cache are added as clones.
	 * 
	 * @param type
	 *            annotation types combined with bitwise OR, or -1 for all
	 * @param listToPopulate
	 *            list that receives the annotations
	 * 
	 * @throws PdfException
	 * @throws IOException
	 */
	public void getAllAnnotations(int type, List listToPopulate) throws PdfException, IOException {
		if (originDoc == null || originDoc.reader == null) {
			return;
		}
		if (rAnnotList == null || listToPopulate == null) { // No annotations in this page
			return;
		}
		List rAnnotInternalList = extractAnnotsOfType(type, false);

		// Convert the rAnnotInternalList into PdfAnnot objects
		if (rAnnotInternalList != null) {
			createAnnotations(rAnnotInternalList, listToPopulate, this);
		}
		if (annotCache != null) {
			for (int r = 0; r < annotCache.size(); ++r) {
				PdfAnnot annot = (PdfAnnot) annotCache.get(r);
				if ((type & annot.typeFlag) == annot.typeFlag)
					listToPopulate.add(annot.clone());
			}
		}
	}

	// Adds the cached annotations that are not deleted back to the page, in points
	void addCachedAnnotations() throws PdfException, IOException {
		int oldMeasure = measurementUnit;

		measurementUnit = 1;
		PdfAnnot annot = null;
		for (int i = 0; i < annotCache.size(); ++i) {
			annot = (PdfAnnot) annotCache.get(i);
			if (!annot.isDeleted())
				addAnnotation(annot);
		}
		measurementUnit = oldMeasure;
	}

	/**
	 * Gets a List representing all the form fields in this page.
	 * 
	 * @return A List representing all the form fields in this page.
	 * 
	 * @throws PdfException
	 * @throws IOException
	 */
	public synchronized List getAllFormFields() throws PdfException, IOException {
		if (originDoc == null || originDoc.reader == null) {
			return null;
		}
		collectFormAnnots();
		List rListFields = null;
		List returnedFormFields = null;

		if (formFieldAnnots.isEmpty() == true) {
			returnedFormFields = new ArrayList();
		} else {
			rListFields = ((PdfProDocument) originDoc).buildFormFields(formFieldAnnots, this);
			returnedFormFields = rListFields;
		}
		return returnedFormFields;
	}

	/**
	 * Gets a List representing all the form fields in this page of the given type.
	 * 
	 * @param type
	 *            form field type
	 * 
	 * @return A List representing the form fields of that type in this page.
	 * 
	 * @throws PdfException
	 * @throws IOException
	 */
	public synchronized List getAllFormFields(int type) throws PdfException, IOException {
		if (originDoc == null || originDoc.reader == null) {
			return null;
		}
		collectFormAnnots();
		List rListFields = null;
		if (formFieldAnnots.isEmpty() == true)
			rListFields = new ArrayList();
		else
			rListFields = ((PdfProDocument) originDoc).buildFormFields(formFieldAnnots, this);

		List resultList = new ArrayList();
		PdfFormField field = null;
		for (int i = 0, j = rListFields.size(); i < j; ++i) {
			field = (PdfFormField) rListFields.get(i);
			if (field.fieldType == type)
				resultList.add(field);
		}
		return resultList;
	}

	/**
	 * Gets a List representing all the form fields in this page with the given name, ignoring
	 * case.
	 * 
	 * @param name
	 *            name of the form fields
	 * @return A List representing the form fields with that name in this page.
	 * @throws PdfException
	 * @throws IOException
	 */
	public synchronized List getAllFormFields(String name) throws PdfException, IOException {
		if (originDoc == null || originDoc.reader == null) {
			return null;
		}
		collectFormAnnots();
		List rListFields = null;
		if (formFieldAnnots.isEmpty() == true)
			rListFields = new ArrayList();
		else
			rListFields = ((PdfProDocument) originDoc).buildFormFields(formFieldAnnots, this);

		List resultList = new ArrayList();
		PdfFormField field = null;
		for (int i = 0, j = rListFields.size(); i < j; ++i) {
			field = (PdfFormField) rListFields.get(i);
			if (field.getName().equalsIgnoreCase(name))
				resultList.add(field);
		}
		return resultList;
	}

	// Collects the references of the form field widget annotations of this page
	private void collectFormAnnots() throws IOException, PdfException {
		if (originDoc == null || originDoc.reader == null) {
			return;
		}
		formFieldAnnots = new ArrayList();
		PdfName subtypeAttr = new PdfName("Subtype");
		if (rAnnotList != null) {
			for (int i = 0, s = rAnnotList.size(); i < s; ++i) {
				PdfObject annotRef = (PdfObject) rAnnotList.get(i);
				PdfObject resolvedObj = originDoc.reader.dereference(annotRef);
				if (resolvedObj instanceof PdfDict
						&& checkAnnotFlags(((PdfDict) resolvedObj).getValue(subtypeAttr), 16384) == 2) {
					formFieldAnnots.add(annotRef);
				}
			}
		}
	}

	private ArrayList extractAnnotsOfType(int type, boolean isDeleteList) throws IOException,
			PdfException {
		ArrayList extractedList = new ArrayList();
		int i = 0;
		PdfObject resolvedObj = null;
		PdfDict annotDict = null;

		PdfName subtypeAttr = new PdfName("Subtype");
		PdfName popupAttr = new PdfName("Popup");
		for (; i < rAnnotList.size(); ++i) {
			PdfObject annotRef = (PdfObject) rAnnotList.get(i);

			resolvedObj = originDoc.reader.dereference(annotRef);

			// Keep the annotations whose subtype matches the requested type
			if (resolvedObj instanceof PdfDict
					&& checkAnnotFlags(
							((PdfDict) resolvedObj).getValue(subtypeAttr), type) == 0) {
				extractedList.add(resolvedObj);

				if (isDeleteList == true) {
					rAnnotList.remove(i);
					--i;
					annotDict = (PdfDict) resolvedObj;
					PdfObject poppref = annotDict.getValue(popupAttr);
					int delindx = rAnnotList.indexOf(poppref);
					if (delindx != -1) {
						rAnnotList.remove(poppref);
						if (delindx < i)
							--i;
					}
				}
			}
		}
		if (extractedList.isEmpty() == true) {
			return null;
		}
		return extractedList;
	}

	// Returns 0 when the subtype matches the type mask, 2 for a matching form field widget,
	// else 1
	private int checkAnnotFlags(PdfObject value, int type) {
		int result = 1;
		if (value instanceof PdfName) {
			PdfName valName = (PdfName) value;
			int code = PdfNameCodes.codeOf(valName.getString());

			if (type == -1) {
				switch (code) {
				case 6:
				case 7:
				case 8:
				case 9:
				case 10:
				case 11:
				case 12:
				case 13:
				case 14:
				case 15:
				case 16:
				case 17:
				case 18:
				case 19:
				case 20:
				case 21:
				case 22: {
					result = 0;
					break;
				}
				default: {
					break;
				}
				} // end switch
			} // end if
			else {
				switch (code) {
				case 6: {
					if ((type & 0x200) == 0x200)
						return 0;
					break;
				}
				case 7: {
					if ((type & 0x8) == 0x8)
						return 0;
					break;
				}
				case 8: {
					if ((type & 0x1000) == 0x1000)
						return 0;
					break;
				}
				case 9: {
					if ((type & 0x2000) == 0x2000)
						return 0;
					break;
				}
				case 10: {
					if ((type & 0x40) == 0x40)
						return 0;
					break;
				}
				case 11: {
					if ((type & 0x20) == 0x20)
						return 0;
					break;
				}
				case 12:
				case 13:
				case 14:
				case 15: {
					if ((type & 0x10) == 0x10)
						return 0;
					break;
				}
				case 16: {
					if ((type & 0x4) == 0x4)
						return 0;
					break;
				}
				case 17: {
					if ((type & 0x2) == 0x2)
						return 0;
					break;
				}
				case 18: {
					if ((type & 0x400) == 0x400)
						return 0;
					break;
				}
				case 19: {
					if ((type & 0x800) == 0x800)
						return 0;
					break;
				}
				case 20: {
					if ((type & 0x100) == 0x100)
						return 0;
					break;
				}
				case 21: {
					if ((type & 0x1) == 0x1)
						return 0;
					break;
				}
				case 22: {
					if ((type & 0x4000) == 0x4000)
						return 0;
					break;
				}
				case 23: {
					if ((type & 0x4000) == 0x4000)
						return 2;
					break;
				}
				default:
					break;
				} // end switch
			} // end else
		} // end if
		return result;
	}

	protected void set(PdfStdDocument stdDoc) throws IOException, PdfException {
		if (deleted) {
			return;
		}
		if (pageIndex == STATE_READ && !isPageRead) {
			read(originDoc);
			isPageRead = true;
		}
		PdfProDocument document = (PdfProDocument) stdDoc;
		if (!document.formFieldsPrepared) {
			if (document.newFields != null) {
				document.setFields();
				document.formFieldsModified = true;
				document.formFieldsPrepared = true;
			}
			if (document.readFieldHierarchy != null) {
				document.setReadFieldHierarchy();
				document.formFieldsModified = true;
				document.formFieldsPrepared = true;
			}
		}
		if (xObjEntries != null) {
			xObjNames = new ArrayList();
			for (int i = 1, s = xObjEntries.size(); i < s; i += 3) {
				PdfPoint point = (PdfPoint) xObjEntries.get(i);
				String name = "" + Integer.toString(imageCount++);
				if (rResources != null) {
					// Append numbers until the name is not used by the page resources
					int suffix = 0;
					while (!isUniqueResourceName(name)) {
						name = name + (95 + suffix);
						suffix++;
					}
				}
				xObjNames.add(name);
				addXObjectContent(name, point);
			}
		}
		super.set(stdDoc);
		if (xObjEntries != null) {
			for (int i = 0, s = xObjEntries.size(); i < s; i += 3) {
				PdfStream stream = (PdfStream) xObjEntries.get(i);
				if (stream != null) {
					if (((PdfBoolean) xObjEntries.get(i + 2)).getBooleanValue()) {
						((PdfAppearanceStream) stream).set(stdDoc);
					} else {
						stream.setObjectNumber(stdDoc.objectRun++);
						stdDoc.updateIndirectRefs(originDoc, stream, true);
					}
				}
			}
		}
		if (fieldList != null) {
			document.formFieldsModified = true;
			setFormFields(stdDoc);
		}
		if (thumbImage != null) {
			setThumbnailRef(stdDoc);
		}
	}

	protected void write(PdfStdDocument stdDoc) throws IOException, PdfException {
		super.write(stdDoc);
		if (xObjEntries != null) {
			for (int i = 0, s = xObjEntries.size(); i < s; i += 3) {
				PdfStream stream = (PdfStream) xObjEntries.get(i);
				stdDoc.offset[stream.getObjectNumber()] = stdDoc.bytesWritten;
				stdDoc.bytesWritten += (long) stdDoc.writer.writeIndirectObject(stream);
			}
		}
		if (fieldList != null) {
			writeFormFields(stdDoc);
		}
	}

	void setThumbnailRef(PdfStdDocument stdDoc) {

		int imgIndex = -1;
		Map imgMap = stdDoc.xObjMap;
		PdfImage pdfImg = null;
		PdfInteger intKey = new PdfInteger(this.thumbImage.hashCode());
		if (imgMap != null)
			pdfImg = (PdfImage) imgMap.get(intKey);

		if (pdfImg != null) {
			imgIndex = pdfImg.getObjectNumber();
		} else {
			if (this.thumbImage.colorSpace instanceof PdfArray) {
				// accounting for colorspace
				PdfArray array = (PdfArray) this.thumbImage.colorSpace;
				((PdfStream) array.getList().get(3)).setObjectNumber((stdDoc.objectRun++));
			}

			this.thumbImage.setObjectNumber(stdDoc.objectRun++);
			this.thumbImage.getObjectNumber();
			// Image reference is added in the imgMap of xObjMap
			stdDoc.addImage(intKey, this.thumbImage);
			imgIndex = this.thumbImage.getObjectNumber();
		}
		dict.dictMap.put(new PdfName("Thumb"), new PdfIndirectReference(imgIndex, 0));
	}

	protected void drawCellContent(double cellX, double cellY, double rowHeight, PdfCell cell,
			PdfEditablePage page) throws IOException, PdfException {
		PdfFont tempFont = null;
		if (font == null) {
			tempFont = PdfFont.create("Arial", 10, 0);
		} // end if
		else
			tempFont = font;
		drawCellContent(cellX, cellY, rowHeight, cell, page, tempFont);
	}

	protected void drawCellContent(double cellX, double cellY, double rowHeight, PdfCell cell,
			PdfEditablePage page, PdfRect clipRect) throws IOException, PdfException {
		PdfFont tempFont = null;
		if (font == null) {
			tempFont = PdfFont.create("Arial", 10, 0);
		} // end if
		else
			tempFont = font;
		drawCellContent(cellX, cellY, rowHeight, cell, page, clipRect, tempFont);
	}

	void setStreamBuffers() {
		PdfDict tempDict = null;

		if (displayDuration != 0) {
			tempDict = this.dict;
			PdfName key = new PdfName("");
			excludedKeys.remove(key);
			tempDict.dictMap.put(key, new PdfFloat(displayDuration));
		}

		if (presentation != null) {
			PdfName key = new PdfName("Trans");
			excludedKeys.remove(key);
			tempDict = this.dict;
			tempDict.dictMap.put(key, presentation.toPdfObject());
		}
	}

	/**
	 * Gets the elements of the given types in this page.
	 * 
	 * @param elementTypes
	 *            Element types to be queried in the page.
	 * @return A list of <code>PdfPageElement</code> objects present in the page.
	 * @throws PdfException
	 * @throws IOException
	 */
	public List getPageElements(int elementTypes) throws PdfException, IOException {
		if (pageIndex == STATE_PARSED) {
			return new ArrayList();
		}
		int pageNumber = updateCropBox();

		ArrayList pageElements = new ArrayList();
		PageContentRenderer renderer = new PageContentRenderer(pageNumber, (PdfDocument) originDoc,
				((PdfProDocument) originDoc).getRenderErrorHandler(), originDoc, elementTypes,
				pageElements);
		renderer.startProcessing();
		renderer.dispose();

		return pageElements;
	}

	public PdfSearchElement findFirst(String searchString, int searchMode, int searchOptions,
			boolean isSearchForward) throws PdfException, IOException {
		if (pageIndex == STATE_PARSED) {
			return null;
		}
		int pageNum = updateCropBox();
		searcher = new TextSearcher((PdfDocument) originDoc, pageNum);
		PdfSearchItem searchitem = new PdfSearchItem(searchString, searchMode, searchOptions);
		PdfSearchElement element = searcher.searchPage(searchitem, pageNum, isSearchForward);
		return element;
	}

	public PdfSearchElement findNext(PdfSearchElement currentSearchElement) throws PdfException,
			IOException {
		if (pageIndex == STATE_PARSED) {
			return null;
		}
		if (currentSearchElement == null) {
			return null;
		}
		return searcher.findNextFromElement(currentSearchElement);
	}

	public PdfSearchElement findPrevious(PdfSearchElement currentSearchElement)
			throws PdfException, IOException {
		if (pageIndex == STATE_PARSED) {
			return null;
		}
		if (currentSearchElement == null) {
			return null;
		}
		return searcher.findNextMatch(currentSearchElement);
	}

	protected PdfEditablePage() {
		super();
	}

	protected PdfEditablePage(double pageWidth, double pageHeight, double leftMargin,
			double topMargin, double rightMargin, double bottomMargin, double headerHeight,
			double footerHeight, int unit) {
		super(pageWidth, pageHeight, leftMargin, topMargin, rightMargin, bottomMargin,
				headerHeight, footerHeight, unit);
	}

	protected PdfEditablePage(int pageSize, double leftMargin, double topMargin,
			double rightMargin, double bottomMargin, double headerHeight, double footerHeight,
			int unit) {
		super(pageSize, leftMargin, topMargin, rightMargin, bottomMargin, headerHeight,
				footerHeight, unit);
	}

	protected void drawCell(double cellX, double cellY, PdfCell cell, double cellWidth,
			double rowHeight, PdfEditablePage page) throws IOException, PdfException {
		if (rowHeight == 0) {
			return;
		}

		if ((cell.pen != null && cell.pen.width != 0) || cell.backgroundColor != null) {

			cellX = PdfMeasurement.convertToMeasurementUnit(page.measurementUnit, cellX);
			cellY = PdfMeasurement.convertToMeasurementUnit(page.measurementUnit, cellY);
			cellWidth = PdfMeasurement.convertToMeasurementUnit(page.measurementUnit, cellWidth);
			rowHeight = PdfMeasurement.convertToMeasurementUnit(page.measurementUnit, rowHeight);

			double tempLeftMargin = page.pageLeftMargin;
			double tempTopMargin = page.pageTopMargin;
			double tempRightMargin = page.pageRightMargin;
			double tempBottomMargin = page.pageBottomMargin;
			double tempPageHeaderHeight = page.pageHeaderHeight;
			double tempPageFooterHeight = page.pageFooterHeight;

			page.pageLeftMargin = 0;
			page.pageTopMargin = 0;
			page.pageRightMargin = 0;
			page.pageBottomMargin = 0;
			page.pageHeaderHeight = 0;
			page.pageFooterHeight = 0;

			PdfPen tempPen = page.getPen();
			boolean isStroke = true;
			boolean isFill = false;
			Color tempBrushColor = null;

			if (cell.pen != null) {
				if (cell.pen.width == 0) {
					isStroke = false;
				}
				page.setPen(cell.pen);
			} // end if

			if (cell.backgroundColor != null) {
				if (page.getBrush() != null) {
					if (page.getBrush().fillColor != null) {
						tempBrushColor = page.getBrush().fillColor;
					}
				}
				isFill = true;
				page.setBrushColor(cell.backgroundColor);
			} // end if

			page.drawRect(cellX, cellY, cellWidth, rowHeight, isFill, isStroke);

			page.pageLeftMargin = tempLeftMargin;
			page.pageTopMargin = tempTopMargin;
			page.pageRightMargin = tempRightMargin;
			page.pageBottomMargin = tempBottomMargin;
			page.pageHeaderHeight = tempPageHeaderHeight;
			page.pageFooterHeight = tempPageFooterHeight;

			if (tempPen != null) {
				page.setPen(tempPen);
			}

			if (tempBrushColor != null) {
				page.setBrushColor(tempBrushColor);
			}
		} // end if
	}

	public void redactRegion(PdfRect boundingRect, boolean includeIntersectingText,
			boolean clipRegion, PdfPen pen, PdfBrush brush, boolean isStroke,
			boolean isFill) throws PdfException, IOException {
		if (pageIndex == STATE_PARSED) {
			return;
		}
		int pageNumber = updateCropBox();
		((PdfDocument) originDoc).redactRegion(String.valueOf(pageNumber), boundingRect,
				includeIntersectingText, clipRegion, pen, brush, isStroke, isFill);
	}

	public void redactText(String searchString, int searchMode, int searchOptions)
			throws PdfException, IOException {
		if (pageIndex == STATE_PARSED) {
			return;
		}
		int pageNumber = updateCropBox();
		((PdfDocument) originDoc).redactText(pageNumber, searchString, searchMode,
				searchOptions);
	}

	public void redactText(String searchString, int searchMode, int searchOptions,
			String replaceText, PdfFont font, boolean autoSizeText) throws PdfException,
			IOException {
		if (pageIndex == STATE_PARSED) {
			return;
		}
		int pageNumber = updateCropBox();
		((PdfDocument) originDoc).redactText(pageNumber, searchString, searchMode,
				searchOptions, replaceText, font, autoSizeText);
	}

	public void redactText(String searchString, int searchMode, int searchOptions,
			String replaceText, PdfFont font, boolean autoSizeText,
			boolean removeAssociatedAnnotations) throws PdfException, IOException {
		if (pageIndex == STATE_PARSED) {
			return;
		}
		int pageNumber = updateCropBox();
		((PdfDocument) originDoc).redactText(pageNumber, searchString, searchMode,
				searchOptions, replaceText, font, autoSizeText, removeAssociatedAnnotations);
	}

	public List search(String searchString, int searchMode, int searchOptions)
			throws PdfException, IOException {
		if (pageIndex == STATE_PARSED) {
			return new ArrayList();
		}
		int pageNumber = updateCropBox();
		PdfSearchItem searchItem = new PdfSearchItem(searchString, searchMode, searchOptions);
		PdfProDocument doc = (PdfProDocument) originDoc;
		return doc.searchPages(searchItem, String.valueOf(pageNumber));
	}

	public void redactRegion(PdfRect boundingRect, boolean clipRegion,
			PdfPen pen, PdfBrush brush, boolean isStroke, boolean isFill)
			throws PdfException, IOException {
		if (pageIndex == STATE_PARSED) {
			return;
		}
		int pageNumber = updateCropBox();
		((PdfDocument) originDoc).redactRegion(String.valueOf(pageNumber), boundingRect,
				clipRegion, pen, brush, isStroke, isFill);
	}

	public List extractText() throws PdfException, IOException {
		int pageNumber = updateCropBox();
		return ((PdfDocument) originDoc).extractPageText(pageNumber, false);
	}

	/**
	 * Sets the size of this page.
	 */
	public void setSize(double width, double height, int unit, boolean adjustCropBoxSize)
			throws IOException, PdfException {
		setSizeInternal(width, height, unit, adjustCropBoxSize);
	}

	public void setSize(double width, double height, int unit) throws IOException, PdfException {
		setSizeInternal(width, height, unit, true);
	}

	public void setHeight(double height, int unit, boolean adjustCropBoxSize)
			throws IOException, PdfException {
		setHeightInternal(height, unit, adjustCropBoxSize);
	}

	public void setHeight(double height, int unit) throws IOException, PdfException {
		setHeightInternal(height, unit, true);
	}

	private void setHeightInternal(double height, int measurementUnit, boolean resizeContent)
			throws IOException, PdfException {
		double heightDelta;

		height = PdfMeasurement.convertToPdfUnit(measurementUnit, height) + pageCropTop
				+ pageCropBottom;
		heightDelta = height - this.readPageHeight;

		if (heightDelta == 0) {
			return;
		}

		this.getAllAnnotations();
		this.getAllFormFields();

		this.pageHeight = height;

		Map map = this.dict.getMap();
		List value = new ArrayList();
		value.add(new PdfInteger(0));
		value.add(new PdfInteger(0));

		if (this.rotation == 0 || (this.rotation % 180) == 0) {
			value.add(new PdfFloat(this.pageWidth));
			value.add(new PdfFloat(this.pageHeight));
		} else {
			value.add(new PdfFloat(this.pageHeight));
			value.add(new PdfFloat(this.pageWidth));
		}
		map.put(new PdfName("MediaBox"), new PdfArray(value));

		if (resizeContent == true) {

			List listCropBox = buildCropArray();

			map.put(new PdfName("CropBox"), new PdfArray(listCropBox));

			String opStr = "";

			switch (rotation) {
			case 90: {
				opStr = PdfPatternGraphicsState.unscrambleString("")
						+ "";
				break;
			}

			case 180: {
				opStr = PdfPatternGraphicsState.unscrambleString("")
						+ "";
				break;
			}
			case 270: {
				opStr = PdfPatternGraphicsState.unscrambleString("") + heightDelta
						+ "";
				break;
			}
			default: {
				opStr = PdfPatternGraphicsState.unscrambleString("")
						+ "" + heightDelta
						+ PdfPatternGraphicsState.unscrambleString("");
			}
			} // end switch

			ByteBuffer preContent = ByteBuffer.wrap(opStr.getBytes()).limit(
					opStr.getBytes().length);
			preContent = preContent.slice();

			String opStr2 = "";
			ByteBuffer postContent = ByteBuffer.wrap(opStr2.getBytes()).limit(
					opStr2.getBytes().length);
			postContent = postContent.slice();

			cmContents = new ArrayList();
			cmContents.add(new PdfStream(new PdfDict(new HashMap()), preContent));
			cmContents.add(new PdfStream(new PdfDict(new HashMap()), postContent));

			String preStr = PdfPatternGraphicsState.unscrambleString("");

			if (this.rotation == 0 || (this.rotation % 180) == 0) {
				preStr = preStr + PdfPatternGraphicsState.unscrambleString("") + heightDelta
						+ "";
			} else {
				preStr = preStr + heightDelta + "";
			}

			String postStr = PdfPatternGraphicsState.unscrambleString("");

			if (this.contentStream != null) {
				PdfByteOutputStream buff = new PdfByteOutputStream();
				buff.write(preStr.getBytes());
				buff.write(this.contentStream.getBuffer());
				buff.write(postStr.getBytes());
				this.contentStream = buff;
			}
		}
	}

	public void setWidth(double width, int unit, boolean adjustCropBoxSize)
			throws PdfException, IOException {
		setWidthInternal(width, unit, adjustCropBoxSize);
	}

	public void setWidth(double width, int unit) throws PdfException, IOException {
		setWidthInternal(width, unit, true);
	}

	private void setWidthInternal(double width, int measurementUnit, boolean resizeContent)
			throws PdfException, IOException {
		double widthDelta;

		width = PdfMeasurement.convertToPdfUnit(measurementUnit, width) + pageCropLeft
				+ pageCropRight;
		widthDelta = width - this.pageWidth;

		if (widthDelta == 0) {
			return;
		}

		this.getAllAnnotations();
		this.getAllFormFields();

		this.pageWidth = width;

		Map map = this.dict.getMap();
		List value = new ArrayList();
		value.add(new PdfInteger(0));
		value.add(new PdfInteger(0));
		if (this.rotation == 0 || (this.rotation % 180) == 0) {
			value.add(new PdfFloat(this.pageWidth));
			value.add(new PdfFloat(this.pageHeight));
		} else {
			value.add(new PdfFloat(this.pageHeight));
			value.add(new PdfFloat(this.pageWidth));
		}

		map.put(new PdfName("MediaBox"), new PdfArray(value));

		if (resizeContent == true) {

			List listCropBox = buildCropArray();

			map.put(new PdfName("CropBox"), new PdfArray(listCropBox));

			map = this.dict.getMap();
			listCropBox = buildCropArray();
			map.put(new PdfName("CropBox"), new PdfArray(listCropBox));

			String opStr = "";

			switch (rotation) {
			case 90: {
				opStr = ""
						+ PdfPatternGraphicsState.unscrambleString("");
				break;
			} // end case

			case 180: {
				opStr = "" + widthDelta
						+ PdfPatternGraphicsState.unscrambleString("");
				break;
			} // end case

			case 270: {
				opStr = ""
						+ PdfPatternGraphicsState.unscrambleString("") + widthDelta
						+ "";
				break;
			} // end case

			default: {
				opStr = PdfPatternGraphicsState.unscrambleString("")
						+ "";
			} // end case
			} // end switch

			ByteBuffer preContent = ByteBuffer.wrap(opStr.getBytes()).limit(
					opStr.getBytes().length);
			preContent = preContent.slice();

			String opStr2 = PdfPatternGraphicsState.unscrambleString("");
			ByteBuffer postContent = ByteBuffer.wrap(opStr2.getBytes()).limit(
					opStr2.getBytes().length);
			postContent = postContent.slice();

			cmContents = new ArrayList();
			cmContents.add(new PdfStream(new PdfDict(new HashMap()), preContent));
			cmContents.add(new PdfStream(new PdfDict(new HashMap()), postContent));

			String preStr = "";

			if (this.rotation == 0 || (this.rotation % 180) == 0) {
				preStr = preStr + "" + widthDelta
						+ PdfPatternGraphicsState.unscrambleString("");
			} else {
				preStr = preStr + widthDelta + PdfPatternGraphicsState.unscrambleString("");
			}

			String postStr = "";

			if (this.contentStream != null) {
				PdfByteOutputStream buff = new PdfByteOutputStream();
				buff.write(preStr.getBytes());
				buff.write(this.contentStream.getBuffer());
				buff.write(postStr.getBytes());
				this.contentStream = buff;
			}
		} // end if
	}

	public synchronized void setPresentation(PdfPagePresentation presentation) {
		this.presentation = (PdfPagePresentation) presentation.clone();
	}

	public synchronized PdfPagePresentation getPresentation() {
		return this.presentation;
	}

	/**
	 * Gets the display Duration in seconds.
	 * 
	 * @return displayDuration in seconds.
	 */
	public synchronized double getDisplayDuration() {
		return this.displayDuration;
	}

	/**
	 * Sets the displayDuration in seconds.
	 * 
	 * @param displayDuration
	 *            in seconds.
	 */
	public synchronized void setDisplayDuration(double displayDuration) {
		this.displayDuration = displayDuration;
	}

	public void addThumbnailImage(String path) throws IOException, PdfException {
		thumbImage = PdfImage.create(path);
		thumbImage.streamDict.getMap().put(new PdfName("Width"),
				new PdfInteger(thumbImage.width));
		thumbImage.streamDict.getMap().put(new PdfName("Height"),
				new PdfInteger(thumbImage.height));
		thumbImage.streamDict.getMap().put(new PdfName("BitsPerComponent"),
				new PdfInteger(thumbImage.bitsPerComp));
		thumbImage.streamDict.getMap().put(new PdfName("ColorSpace"),
				thumbImage.colorSpace);
	}

	public void removeThumbnailImage() {
		this.dict.dictMap.remove(new PdfName("Thumb"));
		this.thumbImage = null;
	}

	void setFormFields(PdfStdDocument stdDoc) throws IOException, PdfException {
		this.fieldIndRefList = new ArrayList();

		for (int i = fieldList.size() - 1; i >= 0; --i) {
			PdfFormField field = (PdfFormField) fieldList.get(i);
			if (field.fieldDict.objNumber == 0) {
				field.set(this, stdDoc);
				ArrayList fChilds = (ArrayList) field.getDescendants();
				if (fChilds != null) {
					int j = 0, s = fChilds.size();
					for (; j < s; ++j) {
						field = (PdfFormField) fChilds.get(j);
						fieldIndRefList
								.add(new PdfIndirectReference(field.fieldDict.objNumber, 0));
					}
				}
			}
		}
	}

	// Writes the form fields added to this page.
	void writeFormFields(PdfStdDocument stdDoc) throws IOException, PdfException {
		for (int i = 0; i < fieldList.size(); ++i) {
			((PdfFormField) fieldList.get(i)).write(stdDoc);
		}
	}

	ArrayList getAnnotReferences(PdfStdDocument stdDoc) throws PdfException, IOException {
		ArrayList list = super.getAnnotReferences(stdDoc);
		if (this.fieldIndRefList != null) {
			list.addAll(fieldIndRefList);
		}
		return list;
	}

	void updateReferences(PdfStdDocument stdDoc) throws IOException, PdfException {
		this.setStreamBuffers();
		super.updateReferences(stdDoc);
	}

	void addResources(PdfStdDocument stdDoc, HashMap resources) throws IOException, PdfException {
		super.addResources(stdDoc, resources);

		if (this.xObjNames == null) {
			return;
		}
		PdfDict resDict;
		if ((resDict = (PdfDict) resources.get(XOBJ)) == null) {
			// No XObject dictionary exists yet, so a new one is created
			Map map = new HashMap();
			for (int i = 0, j = 0, s = this.xObjNames.size(); i < s; ++i, j = j + 3) {
				String name = (String) this.xObjNames.get(i);
				PdfObject newObj = (PdfObject) this.xObjEntries.get(j);
				map.put(new PdfName(name), new PdfIndirectReference(newObj.objNumber, 0));
			}
			resources.put(XOBJ, new PdfDict(map));
		} else {
			// An XObject dictionary already exists, so the entries are added to it
			Map map = resDict.dictMap;
			for (int i = 0, j = 0, s = this.xObjNames.size(); i < s; ++i, j = j + 3) {
				String name = (String) this.xObjNames.get(i);
				PdfObject newObj = (PdfObject) this.xObjEntries.get(j);
				map.put(new PdfName(name), new PdfIndirectReference(newObj.objNumber, 0));
			}
		}
	}

	// Adds a content stream that draws the named XObject at the given position
	private void addXObjectContent(String name, PdfPoint point) throws IOException {
		if (contentList == null) {
			contentList = new ArrayList();
		}
		PdfByteOutputStream stream = new PdfByteOutputStream();
		StringBuffer buffer = new StringBuffer();
		buffer.append(PdfPatternGraphicsState.unscrambleString(""));
		AffineTransform transform = new AffineTransform(1.0F, 0.0F, 0.0F, 1.0F, 0.0F, 0.0F);
		transform.translate(point.x, pageHeight - point.y);
		double[] matrix = new double[6];
		transform.getMatrix(matrix);
		for (int i = 0; i < matrix.length; ++i) {
			buffer.append(PdfWriter.formatNumber(matrix[i]) + "");
		}
		buffer.append(PdfPatternGraphicsState.unscrambleString(""));
		buffer.append(new StringBuffer().append('/').append(name).append(' ').append("")
				.append(' ').toString());
		buffer.append("");
		stream.write(buffer.toString().getBytes());
		ByteBuffer content = (ByteBuffer.wrap(stream.getBuffer()).limit(
				stream.size())).slice();
		contentList.add(new PdfStream(new PdfDict(new HashMap()), content));
	}

	/**
	 * Adds an annotation to the page. Popup annotations are ignored.
	 * 
	 * @param annotation
	 *            the annotation to be added
	 * 
	 * @throws PdfException
	 * 
	 */
	public synchronized void addAnnotation(PdfAnnot annotation) throws PdfException {
		if (annotation instanceof PdfPopUpAnnot)
			return;
		super.addAnnotation(annotation);
	}

	/**
	 * Adds an annotation list to the page. Popup annotations are ignored.
	 * 
	 * @param annotList
	 *            the annot list to be added
	 * @throws PdfException
	 */
	public synchronized void addAnnotationList(List annotList) throws PdfException {
		if (annotList == null) {
			return;
		}
		for (int i = 0, j = annotList.size(); i < j; ++i) {
			PdfAnnot pAnnot = (PdfAnnot) annotList.get(i);
			if (pAnnot instanceof PdfPopUpAnnot)
				continue;
			super.addAnnotation(pAnnot);
		}
	}

	public synchronized void addAnnotationList(List annotList, boolean removeExistingAnnots)
			throws PdfException {
		if (annotList == null) {
			return;
		}
		for (int i = 0, j = annotList.size(); i < j; ++i) {
			PdfAnnot pAnnot = (PdfAnnot) annotList.get(i);
			if (pAnnot instanceof PdfPopUpAnnot)
				continue;
			super.addAnnotation(pAnnot);
		}
		if (removeExistingAnnots == true)
			rAnnotList = null;
	}

	// Creates annotation objects from the given annotation dictionaries
	private static void createAnnotations(List annotDicts, List targetList,
			AnnotEncodeContext page) throws IOException, PdfException {
		PdfAnnot annot = null;
		for (int i = 0, s = annotDicts.size(); i < s; ++i) {
			PdfObject obj = (PdfObject) annotDicts.get(i);
			if (!(obj instanceof PdfDict)) {
				continue;
			}
			PdfDict annotDict = (PdfDict) obj;
			PdfName subtypeAttr = new PdfName("Subtype");
			PdfObject subtype;
			if (annotDict.dictMap.containsKey(subtypeAttr)
					&& (subtype = (PdfObject) annotDict.dictMap.get(subtypeAttr)) instanceof PdfName) {
				switch (PdfNameCodes.codeOf(((PdfName) subtype).getString())) {
				case 6:
					annot = new PdfTextAnnot();
					break;
				case 7:
					annot = new PdfLineAnnot();
					break;
				case 8:
					annot = new PdfSquareAnnot();
					break;
				case 9:
					annot = new PdfCircleAnnot();
					break;
				case 10:
					annot = new PdfPolygonAnnot();
					break;
				case 11:
					annot = new PdfPolylineAnnot();
					break;
				case 12:
				case 13:
				case 14:
				case 15:
					annot = new PdfMarkupAnnot();
					break;
				case 16:
					annot = new PdfInkAnnot();
					break;
				case 17:
					annot = new PdfFreeTextAnnot();
					break;
				case 18:
					annot = new PdfLinkAnnot();
					break;
				case 19:
					annot = new PdfCaretAnnot();
					break;
				case 20: {
					annot = new PdfStampAnnot();
					PdfName stampName;
					if ((stampName = (PdfName) annotDict.dictMap.get(new PdfName("Name"))) != null
							&& stampName.getString().length() > 0) {
						((PdfStampAnnot) annot).setStamp(stampName.getString());
					}
					break;
				}
				case 21:
					annot = new PdfFileAttachmentAnnot();
					break;
				case 22:
					annot = new PdfWatermarkAnnot();
					break;
				default:
					// Unsupported subtype, skip it
					continue;
				}
			}
			annot.readFromDict(annotDict, page);
			targetList.add(annot);
		}
	}

	protected static void shiftAnnot(PdfAnnot annot, double x, double y) {
		PdfRect rect;
		if ((rect = annot.getRect()) != null) {
			rect.x += x;
			rect.y += y;
		}
		PdfLineAnnot lAnnot;
		PdfPolylineAnnot poly;
		PdfMarkupAnnot markupAnnot;
		PdfInkAnnot ink;
		double[][] inkData;

		switch (annot.getType()) {
		case 8: {
			if ((lAnnot = (PdfLineAnnot) annot) != null) {
				lAnnot.setX1(lAnnot.getX1() + x);
				lAnnot.setX2(lAnnot.getX2() + x);
				lAnnot.setY1(lAnnot.getY1() + y);
				lAnnot.setY2(lAnnot.getY2() + y);
			}
			break;
		}
		case 16: {
			if ((markupAnnot = (PdfMarkupAnnot) annot) != null && markupAnnot.getQuadPoints() != null
					&& markupAnnot.getQuadPoints().length > 0) {

				double[] quadpoints = markupAnnot.getQuadPoints();
				for (int c = 0; c < quadpoints.length; c = c + 2) {
					quadpoints[c] = quadpoints[c] + x;
					quadpoints[c + 1] = quadpoints[c + 1] + y;
				}
			}
			break;
		}
		case 32:
		case 64: {
			if ((poly = (PdfPolylineAnnot) annot) != null && poly.vertexData != null
					&& poly.vertexData.length > 0) {
				double[] data = poly.getVertices();
				for (int c = 0; c < data.length; c = c + 2) {
					data[c] = data[c] + x;
					data[c + 1] = data[c + 1] + y;
				}
			}
			break;
		}
		case 4: {

			if ((ink = (PdfInkAnnot) annot) != null && ink.getVertices() != null
					&& ink.getVertices().length > 0) {
				inkData = ink.getVertices();
				for (int m = 0; m < inkData.length; m++) {
					for (int n = 0; n < inkData[m].length; n = n + 2) {
						inkData[m][n] = inkData[m][n] + x;
						inkData[m][n + 1] = inkData[m][n + 1] + y;
					}
				}
			}
			break;
		}
		default:
			break;
		}
	}

	protected static void shiftFormfield(PdfFormField field, double x, double y) {
		PdfRect rect;
		if ((rect = field.getRect()) != null) {
			rect.x += x;
			rect.y += y;
		}
	}

	public boolean isPageEmpty() throws PdfException, IOException {
		if (pageIndex == STATE_PARSED) {
			if ((rContentList != null && rContentList.size() != 0)
					|| (contentList != null && contentList.size() != 0)
					|| (annotList != null && annotList.size() != 0)
					|| (contentStream != null && contentStream.size() != 0)
					|| (textParamList != null && textParamList.size() != 0)
					|| underlayStreamCount != 0) {
				return false;
			} else {
				return true;
			}
		} else {
			List pFormFieldList = getAllFormFields();
			List pAnnotList = getAllAnnotations();

			if ((rContentList != null && rContentList.size() != 0)
					|| (contentList != null && contentList.size() != 0)
					|| (pFormFieldList.size() != 0) || (pAnnotList.size() != 0)
					|| (annotList != null && annotList.size() != 0)
					|| (pFormFieldList != null && pFormFieldList.size() != 0)
					|| (contentStream != null && contentStream.size() != 0)
					|| (textParamList != null && textParamList.size() != 0)
					|| underlayStreamCount != 0) {
				var handler = new PdfEnumPageElementsHandler() {
					public volatile boolean isPageEmpty = true;

					public void onEnumPageElements(int pageNumber, int elementType,
							PdfPageElement pageElement, boolean[] continueExtraction) {
						if (hasVisibleContent(pageElement)) {
							isPageEmpty = false;
							// Stop the page enum
							continueExtraction[0] = false;
						}
					}

					boolean hasVisibleContent(PdfPageElement pageElement) {
						switch (pageElement.elementType) {
						case 1:
							if (((PdfPageTextElement) pageElement).text.trim().equals("")) {
								return false;
							} else {
								return true;
							}
						case 2:
							return true;
						case 4:
							PdfPagePathElement pathElement = (PdfPagePathElement) pageElement;
							// White fills and strokes are not visible content
							if ((pathElement.fill && pathElement.getFillColor().equals(
									new Color(255, 255, 255, 255)))
									|| (pathElement.stroke && pathElement.getStrokeColor()
											.equals(new Color(255, 255, 255, 255)))) {
								return false;
							}
							return true;
						case 16:
							PdfPageCompositeElement compositeElement = (PdfPageCompositeElement) pageElement;
							List compositeElementList = compositeElement.getElements();
							for (int i = 0; i < compositeElementList.size(); i++) {
								if (hasVisibleContent((PdfPageElement) compositeElementList
										.get(i))) {
									return true;
								}
							}
							return false;
						default:
							return false;

						}
					}
				};
				enumPageElements(31, handler);
				return handler.isPageEmpty;
			}
		}
		return true;
	}

	public void enumPageElements(int elementTypes,
			PdfEnumPageElementsHandler pdfEnumPageElementsHandler) throws PdfException, IOException {
		if (pageIndex == STATE_PARSED) {
			return;
		}
		int pageNumber = updateCropBox();
		if (pdfEnumPageElementsHandler == null) {
			throw new PdfException(PdfMessages.getString(""));
		}
		PageContentRenderer renderer = new PageContentRenderer(pageNumber, (PdfDocument) originDoc,
				((PdfProDocument) originDoc).getRenderErrorHandler(), originDoc, elementTypes,
				pdfEnumPageElementsHandler);
		renderer.startProcessing();
		renderer.dispose();

	}

	public void saveAsText(Writer writer) throws PdfException, IOException {
		int pageNumber = updateCropBox();
		((PdfDocument) originDoc).saveAsText(pageNumber, writer, false);
	}

	/**
	 * Adds a table at the specified location on the page, using the table font, else the page
	 * font, else Arial.
	 * 
	 * @param table
	 *            The table to be added.
	 * @param x
	 *            x-value of the location where the table should be drawn.
	 * @param y
	 *            y-value of the location where the table should be drawn.
	 * @throws PdfException
	 * @throws IOException
	 */
	public void addTable(PdfTable table, double x, double y) throws PdfException, IOException {
		PdfFont tempFont = null;

		if (table.font != null) {
			tempFont = table.font;
		} // end if
		else {
			tempFont = font;
		} // end else
		if (tempFont == null) {
			tempFont = PdfFont.create("Arial", 10, 0);
		} // end if
		addTable(table, tempFont, x, y);
	}

	/**
	 * Adds a table of a given font at the specified location on the page.
	 * 
	 * @param table
	 *            The table to be added.
	 * @param f
	 *            The font that the table uses to draw to the page.
	 * @param x
	 *            x-value of the location where the table should be drawn.
	 * @param y
	 *            y-value of the location where the table should be drawn.
	 * @throws PdfException
	 * @throws IOException
	 */
	public void addTable(PdfTable table, PdfFont f, double x, double y)
			throws PdfException, IOException {
		if (table == null) {
			return;
		} // end if

		if (f == null) {
			throw new PdfException(PdfMessages.getString(PdfPatternGraphicsState
					.unscrambleString("")));
		} // end if

		PdfEditablePage page = this;

		if (PdfMeasurement.convertToPdfUnit(measurementUnit, y) > page.pageHeight) {
			return;
		} // # end if

		if (PdfMeasurement.convertToPdfUnit(page.measurementUnit, y) <= 0) {
			return;
		} // end if

		int startingCellPos = 0;

		x = PdfMeasurement.convertToPdfUnit(page.measurementUnit, x);
		y = PdfMeasurement.convertToPdfUnit(page.measurementUnit, y);
		x = x + PdfMeasurement.convertToPdfUnit(page.measurementUnit, page.pageLeftMargin);

		ArrayList cellList = table.getCellList();
		table.currentX = x;
		table.currentY = y + page.pageTopMargin + page.pageHeaderHeight;

		double tempCurrentXPos = x;
		double tempCurrentYPos = (y + page.pageTopMargin + page.pageHeaderHeight);

		double heightPos = (page.pageHeight
				- (page.pageTopMargin + page.pageHeaderHeight + page.pageBottomMargin + page.pageFooterHeight) - y);

		for (int i = 0; i < table.totalColumns; ++i) {
			table.colHeightArray[i] = table.currentY;
		}

		// To auto-adjust the row height to accommodate content with height more than row height.
		if (table.autoAdjRowHeight == true) {
			ArrayList rowCells = new ArrayList();
			double rHeight = 0;

			int totalVirtualCells = 0;
			PdfCell tempCell = null;
			for (int m = 0; m < cellList.size(); ++m) {
				tempCell = (PdfCell) cellList.get(m);
				totalVirtualCells += tempCell.colSpan;
			}

			for (int cellCounter = 0; cellCounter < cellList.size(); ++cellCounter) {
				PdfCell cell = (PdfCell) cellList.get(cellCounter);

				if ((heightPos - table.rowHeight) < 0) {
					return;
				}
				cell.width = 0;
				for (int i = startingCellPos; i < (cell.colSpan + startingCellPos); ++i) {
					if (i < table.totalColumns) {
						cell.width += (float) table.colWidthArray[i];
					} // end if
				} // end for

				if (cell.text == null) {
					cell.text = "";
				} // end if

				String text = cell.text;

				double tempPos = 0;
				PdfFont tempFont2 = null;

				if (cell.font != null) {
					tempFont2 = cell.font;
				} // end if
				else {
					tempFont2 = f;
				} // end else

				PdfRect rect = new PdfRect(cell.x, cell.y, cell.width, tempFont2.getHeight());
				String untypedText = text;
				rect.width -= PdfMeasurement.convertToPdfUnit(1,
						cell.cellLeftMargin + cell.cellRightMargin);
				rect.height = tempFont2.getHeight();

				// Count the lines needed for the text
				while (untypedText != "") {
					++tempPos;
					untypedText = page.wrapText(text, rect, 0.0f, tempFont2, 1, tf);
					text = untypedText;
				}

				cell.height = (tempPos * tempFont2.getHeight()) + (tempFont2.getHeight() / 2);
				cell.height += PdfMeasurement.convertToPdfUnit(1,
						cell.cellTopMargin + cell.cellBottomMargin);

				rowCells.add(cell);

				startingCellPos = (startingCellPos + cell.colSpan);

				if (cell.formfield != null) {
					if (cell.formfield.fieldType == 3) {
						PdfFormField field = cell.formfield;
						ArrayList childs = (ArrayList) field.getChildList();
						java.util.Iterator iterator = childs.iterator();
						PdfFormRadioButton rbutton;
						while (iterator.hasNext()) {
							rbutton = (PdfFormRadioButton) iterator.next();
							if (rbutton.bounds.height > cell.height)
								cell.height = rbutton.bounds.height;
						}
					}

					else
						cell.height = cell.formfield.bounds.height;
				}

				if (startingCellPos >= table.totalColumns
						|| startingCellPos >= totalVirtualCells) {
					double maxRowHeight = 0;

					for (int j = 0; j < rowCells.size(); ++j) {
						PdfCell row = (PdfCell) rowCells.get(j);
						if (row.height > maxRowHeight) {
							maxRowHeight = row.height;
						}
					}
					if ((heightPos - maxRowHeight) < 0) {
						// The row does not fit, so only the part that fits is drawn
						for (int k = 0; k < rowCells.size(); ++k) {
							PdfCell cell2 = (PdfCell) rowCells.get(k);
							cell2.x = table.currentX;
							cell2.y = table.currentY;

							cell2.height = maxRowHeight;
							rHeight = 0.0f;
							double tempHeightPos = heightPos;
							while (tempHeightPos > 0) {
								if ((tempHeightPos -= table.rowHeight) > 0) {
									rHeight = rHeight + table.rowHeight;
								} // end if
								else
									break;
							} // end while

							PdfRect clipRect = new PdfRect(table.currentX, table.currentY,
									cell2.width, maxRowHeight);

							if (cell2.font != null) {
								tempFont2 = cell2.font;
							} // end if
							else {
								tempFont2 = f;
							} // end else
							drawCell(table.currentX, table.currentY, cell2, cell2.width, rHeight,
									page);
							drawCellContent((table.currentX), (table.currentY), rHeight, cell2,
									page, clipRect, tempFont2);
							table.currentX = table.currentX + cell2.width;
						}
						return;

					} else {
						for (int k = 0; k < rowCells.size(); ++k) {
							PdfCell cell2 = (PdfCell) rowCells.get(k);
							cell2.x = table.currentX;
							cell2.y = table.currentY;
							cell2.height = maxRowHeight;
							if (cell2.font != null) {
								tempFont2 = cell2.font;
							} // end if
							else {
								tempFont2 = f;
							} // end else

							drawCell(table.currentX, table.currentY, cell2, cell2.width,
									maxRowHeight, page);

							drawCellContent((table.currentX), (table.currentY), maxRowHeight,
									cell2, page, tempFont2);
							table.currentX = table.currentX + cell2.width;
						}

						table.currentY = table.currentY + maxRowHeight;
						heightPos = heightPos - maxRowHeight;
						rowCells = new ArrayList();
						table.currentX = tempCurrentXPos;
						startingCellPos = 0;
						totalVirtualCells = totalVirtualCells - table.totalColumns;

					}
				}
			}
		} // end if

		else {
			for (int cellCounter = 0; cellCounter < cellList.size(); ++cellCounter) {
				PdfCell cell = (PdfCell) cellList.get(cellCounter);

				// All columns are full
				if (startingCellPos >= table.totalColumns) {
					// Up the Y position and set the
					// table.currentX position to the beginning
					table.currentX = x;
					startingCellPos = 0;

					table.currentY = table.currentY + table.rowHeight;
					tempCurrentXPos = x;
					tempCurrentYPos = tempCurrentYPos + table.rowHeight;
					heightPos = heightPos - table.rowHeight;
				} // end if

				if (heightPos - table.rowHeight < 0) {
					return;
				} // end if

				boolean cellPending = true;

				while (cellPending) {
					// A column is free once the current row has reached its filled height
					if (table.currentY >= table.colHeightArray[startingCellPos]) {
						cell.width = 0;
						int spannedColumns = 0;
						for (int i = startingCellPos; i < (cell.colSpan + startingCellPos)
								&& i < table.totalColumns
								&& table.currentY >= table.colHeightArray[i]; ++i) {
							spannedColumns++;
							cell.width += (float) table.colWidthArray[i];
						} // end for

						for (int i = startingCellPos; i < (cell.colSpan + startingCellPos)
								&& i < table.totalColumns
								&& table.currentY >= table.colHeightArray[i]; ++i) {
							table.colHeightArray[i] = table.colHeightArray[i]
									+ (table.rowHeight * cell.rowSpan);
						} // end for

						PdfFont tempFont2 = null;

						if (cell.font != null) {
							tempFont2 = cell.font;
						} // end if
						else {
							tempFont2 = f;
						} // end else
						cell.colSpan = spannedColumns;

						if ((heightPos - (table.rowHeight * cell.rowSpan)) >= 0) {
							drawCell(tempCurrentXPos, tempCurrentYPos, cell,
									cell.width, (table.rowHeight * cell.rowSpan), page);

							drawCellContent(tempCurrentXPos, tempCurrentYPos,
									(table.rowHeight * cell.rowSpan), cell, page, tempFont2);
						} // end if
						else {
							// Only the part of the cell that fits is drawn
							double rHeight = 0.0f;
							double tempHeightPos = heightPos;
							PdfRect clipRect = new PdfRect(tempCurrentXPos, tempCurrentYPos,
									cell.width, (table.rowHeight * cell.rowSpan));

							while (tempHeightPos > 0) {
								if ((tempHeightPos -= table.rowHeight) >= 0) {
									rHeight = rHeight + table.rowHeight;
								} // end if
								else
									break;
							} // end while

							drawCell(tempCurrentXPos, tempCurrentYPos, cell, cell.width,
									rHeight, page);

							drawCellContent(tempCurrentXPos, tempCurrentYPos, rHeight, cell,
									page, clipRect, tempFont2);
						} // end else
						startingCellPos += cell.colSpan;
						cellPending = false;
					} // end if
					else {
						startingCellPos = startingCellPos + 1;

						// All columns are full
						if (startingCellPos >= table.totalColumns) {
							// Up the Y position and set the
							// table.currentX position to the beginning
							heightPos = heightPos - table.rowHeight;
							table.currentX = x;
							tempCurrentXPos = x;
							startingCellPos = 0;

							table.currentY = table.currentY + table.rowHeight;
							tempCurrentYPos = tempCurrentYPos + table.rowHeight;
						} // end if
						else {
							table.currentX = table.currentX
									+ table.colWidthArray[startingCellPos - 1];
							tempCurrentXPos += table.colWidthArray[startingCellPos - 1];
						} // end else
					} // end else
				} // end while
				table.currentX = table.currentX + cell.width;
				tempCurrentXPos += cell.width;
			} // end for
		} // end else

	}

	private void setSizeInternal(double width, double height, int measurementUnit,
			boolean resizeContent) throws IOException, PdfException {
		double widthDelta, heightDelta;

		width = PdfMeasurement.convertToPdfUnit(measurementUnit, width) + pageCropLeft
				+ pageCropRight;
		widthDelta = width - this.pageWidth;

		height = PdfMeasurement.convertToPdfUnit(measurementUnit, height) + pageCropTop
				+ pageCropBottom;
		heightDelta = height - this.readPageHeight;
		if (heightDelta == 0 && widthDelta == 0) {
			return;
		}

		this.getAllAnnotations();
		this.getAllFormFields();

		this.pageWidth = width;
		this.pageHeight = height;

		Map map = this.dict.getMap();
		List value = new ArrayList();

		value.add(new PdfInteger(0));
		value.add(new PdfInteger(0));

		if (this.rotation == 0 || (this.rotation % 180) == 0) {
			value.add(new PdfFloat(this.pageWidth));
			value.add(new PdfFloat(this.pageHeight));
		} else {
			value.add(new PdfFloat(this.pageHeight));
			value.add(new PdfFloat(this.pageWidth));
		}

		map.put(new PdfName("MediaBox"), new PdfArray(value));

		if (resizeContent == true) {
			List listCropBox = buildCropArray();

			map.put(new PdfName("CropBox"), new PdfArray(listCropBox));

			String opStr = "";

			switch (rotation) {
			case 90: {
				opStr = PdfPatternGraphicsState.unscrambleString("")
						+ "";
				break;
			} // end case

			case 180: {
				opStr = PdfPatternGraphicsState.unscrambleString("") + widthDelta
						+ "";
				break;
			} // end case

			case 270: {
				opStr = PdfPatternGraphicsState.unscrambleString("") + heightDelta
						+ "" + widthDelta
						+ PdfPatternGraphicsState.unscrambleString("");
				break;
			} // end case

			default: {
				opStr = ""
						+ PdfPatternGraphicsState.unscrambleString("") + heightDelta
						+ "";
			} // end case
			} // end switch

			ByteBuffer preContent = ByteBuffer.wrap(opStr.getBytes()).limit(
					opStr.getBytes().length);
			preContent = preContent.slice();

			String opStr2 = PdfPatternGraphicsState.unscrambleString("");
			ByteBuffer postContent = ByteBuffer.wrap(opStr2.getBytes()).limit(
					opStr2.getBytes().length);
			postContent = postContent.slice();

			cmContents = new ArrayList();
			cmContents.add(new PdfStream(new PdfDict(new HashMap()), preContent));
			cmContents.add(new PdfStream(new PdfDict(new HashMap()), postContent));

			String preStr = "";

			if (this.rotation == 0 || (this.rotation % 180) == 0) {
				preStr = preStr + "" + heightDelta
						+ PdfPatternGraphicsState.unscrambleString("");
			} else {
				preStr = preStr + heightDelta + PdfPatternGraphicsState.unscrambleString("");
			}

			String postStr = "";

			if (this.contentStream != null) {
				PdfByteOutputStream buff = new PdfByteOutputStream();
				buff.write(preStr.getBytes());
				buff.write(this.contentStream.getBuffer());
				buff.write(postStr.getBytes());
				this.contentStream = buff;
			}
		} // end if
	}

	void assignAnnotNumbers(PdfStdDocument stdDoc) throws IOException, PdfException {
		if (annotCache != null) {
			addCachedAnnotations();
		}
		super.assignAnnotNumbers(stdDoc);
	}

	// Resolves the font dictionary from the Resources of the given page dictionary
	PdfDict getEncodingCode(PdfDict pageDict) throws IOException, PdfException {
		Object resources = ((HashMap) pageDict.dictMap).get(new PdfName("Resources"));
		PdfDict resDict;
		if (resources instanceof PdfDict) {
			resDict = (PdfDict) resources;
		} else if (resources instanceof PdfIndirectReference) {
			resDict = (PdfDict) originDoc.reader.dereference((PdfIndirectReference) resources);
		} else {
			return null;
		}
		Object fonts = ((HashMap) resDict.dictMap).get(new PdfName("Font"));
		if (fonts instanceof PdfDict) {
			return (PdfDict) fonts;
		}
		if (fonts instanceof PdfIndirectReference) {
			return (PdfDict) originDoc.reader.dereference((PdfIndirectReference) fonts);
		}
		return null;
	}

	protected void drawCellContent(double cellX, double cellY, double rowHeight, PdfCell cell,
			PdfEditablePage page, PdfRect clipRect, PdfFont font) throws IOException, PdfException {
		if (font == null) {
			throw new PdfException(PdfMessages.getString(PdfPatternGraphicsState
					.unscrambleString("")));
		}

		if (rowHeight == 0) {
			return;
		}

		cellX = PdfMeasurement.convertToMeasurementUnit(page.measurementUnit, cellX);
		cellY = PdfMeasurement.convertToMeasurementUnit(page.measurementUnit, cellY);
		double cellWidth = PdfMeasurement.convertToMeasurementUnit(page.measurementUnit,
				cell.width);
		rowHeight = PdfMeasurement.convertToMeasurementUnit(page.measurementUnit, rowHeight);

		double leftMargin = PdfMeasurement.convertToMeasurementUnit(page.measurementUnit,
				cell.cellLeftMargin);
		double topMargin = PdfMeasurement.convertToMeasurementUnit(page.measurementUnit,
				cell.cellTopMargin);
		double rightMargin = PdfMeasurement.convertToMeasurementUnit(page.measurementUnit,
				cell.cellRightMargin);
		double bottomMargin = PdfMeasurement.convertToMeasurementUnit(page.measurementUnit,
				cell.cellBottomMargin);

		cellX = cellX + leftMargin;
		cellY = cellY + topMargin;
		cellWidth = cellWidth - (leftMargin + rightMargin);
		rowHeight = (rowHeight) - (topMargin + bottomMargin);

		clipRect = new PdfRect(clipRect.x, clipRect.y, clipRect.width, clipRect.height);

		clipRect.x = PdfMeasurement.convertToMeasurementUnit(page.measurementUnit, clipRect.x);
		clipRect.y = PdfMeasurement.convertToMeasurementUnit(page.measurementUnit, clipRect.y);
		clipRect.width = PdfMeasurement.convertToMeasurementUnit(page.measurementUnit,
				clipRect.width);
		clipRect.height = PdfMeasurement.convertToMeasurementUnit(page.measurementUnit,
				clipRect.height);

		if (cell.image != null) {
			page.drawImage(cell.image, clipRect, new PdfRect(cellX, cellY, cellWidth, rowHeight),
					page.measurementUnit);
		}

		if (cell.text != null && cell.text != "") {

			PdfTextFormatter textFormatter = new PdfTextFormatter();
			textFormatter.setAlignment(cell.alignment);
			page.writeText(cell.text, new PdfRect(cellX, cellY, cellWidth, rowHeight), font,
					textFormatter, page.measurementUnit, true);
			// Keep the text that did not fit for the continuation of the cell
			cell.text = page.wrapText(cell.text, new PdfRect(cellX, cellY, cellWidth, rowHeight),
					0.0f, font, page.measurementUnit, textFormatter);
		}

		if (cell.formfield != null) {
			if (cell.formfield.fieldType == 3) {
				PdfFormField field = cell.formfield;
				java.util.Iterator iterator = ((ArrayList) field.getChildList()).iterator();
				PdfFormRadioButton rbutton;
				while (iterator.hasNext()) {
					rbutton = (PdfFormRadioButton) iterator.next();
					if (rbutton.getRect().width > cellWidth / 2.0f)
						rbutton.getRect().width = cellWidth / 2.0f;
					if (rbutton.getRect().height > rowHeight)
						rbutton.getRect().height = rowHeight;
					rbutton.getRect().x += cellX;
					cellX += rbutton.getRect().width;
					rbutton.getRect().y += cellY;
				}
			} // end if
			else {
				if (cell.formfield.bounds.width > cellWidth)
					cell.formfield.bounds.width = cellWidth;
				if (cell.formfield.bounds.height > rowHeight)
					cell.formfield.bounds.height = rowHeight;
				cell.formfield.bounds.x += cellX;
				cell.formfield.bounds.y += cellY;
			} // end else
			page.addFormField(cell.formfield);
		} // end if
	}

	/**
	 * Flattens all the form fields in this page with new values.
	 * 
	 * @exception IOException
	 * @exception PdfException
	 */
	public synchronized void flattenFormFields() throws IOException, PdfException {
		flattenFormFields(true);
	}

	/**
	 * Flattens all the form fields of the specified type with new values.
	 * 
	 * @param type
	 *            form field type
	 * @exception IOException
	 * @exception PdfException
	 */
	public synchronized void flattenFormFields(int type) throws IOException, PdfException {
		flattenFormFields(type, true);
	}

	/**
	 * Flattens all the form fields with the specified name with new values.
	 * 
	 * @param name
	 *            of the fields to be flattened
	 * @exception IOException
	 * @exception PdfException
	 */
	public synchronized void flattenFormFields(String name) throws IOException, PdfException {
		flattenFormFields(name, true);
	}

	/**
	 * Flattens all the form fields of the specified type in this page. Flattening a form field
	 * transfers the field's appearance to the page and then deletes the form field. For radio
	 * groups and check boxes, the child fields are flattened one by one.
	 * 
	 * @param type
	 *            form field type
	 * @param flattenWithNewValue
	 *            whether the fields are flattened with their new values
	 * 
	 * @exception PdfException
	 * @exception IOException
	 * 
	 */
	public synchronized void flattenFormFields(int type, boolean flattenWithNewValue)
			throws IOException, PdfException {
		if (originDoc == null) {
			return;
		}

		PdfPage page = (PdfPage) this;
		PdfProDocument originProDoc = (PdfProDocument) originDoc;
		List fieldList = null;
		PdfFormField currentField = null;
		boolean isRadioCheckbox = false;
		fieldList = page.getAllFormFields(type);

		if ((fieldList = page.getAllFormFields(type)) == null || fieldList.isEmpty()) {
			// No form fields in this. So return.
		} // end else
		else // that is, fieldList is not null and has entries in it.
		{
			for (int i = 0, s = fieldList.size(); i < s; ++i) {
				currentField = (PdfFormField) fieldList.get(i);

				isRadioCheckbox = currentField.fieldType == 4 || currentField.fieldType == 3;
				if ((isRadioCheckbox == true) && (currentField.kids != null)) {
					for (int j = 0; j < currentField.kids.size(); ++j) {
						PdfFormField kid = (PdfFormField) (currentField.kids.get(j));
						if (originProDoc.flattenFormField(page, kid, true, flattenWithNewValue)) {
							--j;
							originProDoc.deleteFormField(page, kid);
						}
					}
				}
				// Non-Radio buttons
				else {
					originProDoc.flattenFormField(page, currentField, isRadioCheckbox,
							flattenWithNewValue);
					originProDoc.deleteFormField(page, currentField);
				}
			}
		}
		originProDoc.refreshFormFields();
	}

	/**
	 * Flattens all the form fields with the specified name in this page. Flattening a form field
	 * transfers the field's appearance to the page and then deletes the form field.
	 * 
	 * @param name
	 *            of the field to be flattened
	 * @param flattenWithNewValue
	 *            whether the fields are flattened with their new values
	 * 
	 * @exception PdfException
	 * @exception IOException
	 * 
	 */

	public synchronized void flattenFormFields(String name, boolean flattenWithNewValue)
			throws IOException, PdfException {
		if (originDoc == null) {
			return;
		}

		PdfPage page = (PdfPage) this;
		PdfProDocument originProDoc = (PdfProDocument) originDoc;
		List fieldList = null;
		PdfFormField currentField = null;
		boolean isRadioCheckbox = false;
		fieldList = page.getAllFormFields(name);

		if (fieldList == null || fieldList.isEmpty()) {
			// No form fields in this. So return.
		} // end else
		else // that is, fieldList is not null and has entries in it.
		{
			for (int i = 0, s = fieldList.size(); i < s; ++i) {
				currentField = (PdfFormField) fieldList.get(i);

				isRadioCheckbox = currentField.fieldType == 4 || currentField.fieldType == 3;
				if ((isRadioCheckbox == true) && (currentField.kids != null)) {
					for (int j = 0; j < currentField.kids.size(); ++j) {
						PdfFormField kid = (PdfFormField) (currentField.kids.get(j));
						if (originProDoc.flattenFormField(page, kid, true, flattenWithNewValue)) {
							--j;
							originProDoc.deleteFormField(page, kid);
						}
					}
				}
				// Non-Radio buttons
				else {
					originProDoc.flattenFormField(page, currentField, isRadioCheckbox,
							flattenWithNewValue);
					originProDoc.deleteFormField(page, currentField);
				}
			}
		}

		originProDoc.refreshFormFields();
	}

	/**
	 * Flattens all the form fields in this page. Flattening a form field transfers the field's
	 * appearance to the page and then deletes the form field.
	 * 
	 * @param flattenWithNewValue
	 *            whether the fields are flattened with their new values
	 * 
	 * @exception IOException
	 * @exception PdfException
	 * 
	 */

	public synchronized void flattenFormFields(boolean flattenWithNewValue) throws IOException,
			PdfException {
		if (originDoc == null) {
			return;
		}

		PdfPage page = (PdfPage) this;
		PdfProDocument originProDoc = (PdfProDocument) originDoc;
		List fieldList = null;
		PdfFormField currentField = null;
		boolean isRadioCheckbox = false;
		fieldList = page.getAllFormFields();

		if (fieldList == null || fieldList.isEmpty()) {
			// No form fields in this. So return.
		} // end else
		else // that is, fieldList is not null and has entries in it.
		{
			for (int i = 0, s = fieldList.size(); i < s; ++i) {
				currentField = (PdfFormField) fieldList.get(i);
				isRadioCheckbox = currentField.fieldType == 4 || currentField.fieldType == 3;
				if ((isRadioCheckbox == true) && (currentField.kids != null)) {
					for (int j = 0; j < currentField.kids.size(); ++j) {
						PdfFormField kid = (PdfFormField) (currentField.kids.get(j));
						if (originProDoc.flattenFormField(page, kid, true, flattenWithNewValue)) {
							--j;
							originProDoc.deleteFormField(page, kid);
						}
					}
				}
				// Non-Radio buttons
				else {
					originProDoc.flattenFormField(page, currentField, isRadioCheckbox,
							flattenWithNewValue);
					originProDoc.deleteFormField(page, currentField);
				}
			}
		}

		originProDoc.refreshFormFields();
	}

	/**
	 * Deletes all the form fields in this page.
	 */
	public synchronized void deleteFormFields() throws IOException, PdfException {
		if (originDoc == null) {
			return;
		}
		PdfPage page = (PdfPage) this;
		PdfProDocument originProDoc = (PdfProDocument) originDoc;
		List fieldList = null;
		PdfFormField currentField = null;
		fieldList = page.getAllFormFields();

		if (fieldList == null || fieldList.isEmpty()) {
			// No form fields in this. So return.
		} // end else
		else { // that is, fieldList is not null and has entries in it.
			for (int i = 0, s = fieldList.size(); i < s; ++i) {
				currentField = (PdfFormField) fieldList.get(i);
				if ((currentField.fieldType == 4 || currentField.fieldType == 3)
						&& currentField.kids != null) {
					for (int j = 0; j < currentField.kids.size(); ++j) {
						PdfFormField kid = (PdfFormField) (currentField.kids.get(j));
						if (originProDoc.deleteFormField(page, kid)) {
							--j;
						}
					}
				}

				// Non-Radio buttons
				else
					originProDoc.deleteFormField(page, currentField);
			}
		} // end else
		originProDoc.refreshFormFields();
	}

	/**
	 * Deletes all the form fields of the specified type in this page.
	 */
	public synchronized void deleteFormFields(int type) throws IOException, PdfException {
		if (originDoc == null) {
			return;
		}
		PdfPage page = (PdfPage) this;
		PdfProDocument originProDoc = (PdfProDocument) originDoc;
		List fieldList = null;
		PdfFormField currentField = null;
		fieldList = page.getAllFormFields(type);

		if (fieldList == null || fieldList.isEmpty()) {
			// No form fields in this. So return.
		} else { // that is, fieldList is not null and has entries in it.
			for (int i = 0, s = fieldList.size(); i < s; ++i) {
				currentField = (PdfFormField) fieldList.get(i);
				if ((currentField.fieldType == 4 || currentField.fieldType == 3)
						&& currentField.kids != null) {
					for (int j = 0; j < currentField.kids.size(); ++j) {
						PdfFormField kid = (PdfFormField) (currentField.kids.get(j));
						if (originProDoc.deleteFormField(page, kid)) {
							--j;
						}
					}
				}
				// Non-Radio buttons
				else
					originProDoc.deleteFormField(page, currentField);
			}
		} // end else
		originProDoc.refreshFormFields();
	}

	/**
	 * Deletes all the form fields having specified name in this page.
	 * 
	 * @param name
	 *            of the field to be deleted.
	 */
	public synchronized void deleteFormFields(String name) throws IOException, PdfException {
		if (originDoc == null) {
			return;
		}
		PdfPage page = (PdfPage) this;
		PdfProDocument originProDoc = (PdfProDocument) originDoc;
		List fieldList = null;
		PdfFormField currentField = null;
		fieldList = page.getAllFormFields(name);

		if (fieldList == null || fieldList.isEmpty()) {
			// No form fields in this. So return.
		} // end else
		else { // that is, fieldList is not null and has entries in it.
			for (int i = 0, s = fieldList.size(); i < s; ++i) {
				currentField = (PdfFormField) fieldList.get(i);
				if ((currentField.fieldType == 4 || currentField.fieldType == 3)
						&& currentField.kids != null) {
					for (int j = 0; j < currentField.kids.size(); ++j) {
						PdfFormField kid = (PdfFormField) (currentField.kids.get(j));
						if (originProDoc.deleteFormField(page, kid)) {
							--j;
						}
					}
				}
				// Non-Radio buttons
				else
					originProDoc.deleteFormField(page, currentField);
			}
		} // end else
		originProDoc.refreshFormFields();
	}

	/**
	 * This method clones instances of PdfEditablePage.
	 */
	public Object clone() {
		PdfEditablePage copy = (PdfEditablePage) super.clone();

		copy.fieldList = (fieldList == null) ? null : (ArrayList) fieldList.clone();

		if (presentation != null) {
			copy.presentation = (PdfPagePresentation) presentation.clone();
		}
		return copy;
	}

	/**
	 * Adds a form field to this page. Fields that already have an owner are ignored.
	 * 
	 * @param f
	 *            The form field to add
	 */
	public void addFormField(PdfFormField f) {
		if (f == null)
			return;
		if (f.ownerRef != null) {
			return;
		}
		if (fieldList == null)
			fieldList = new ArrayList();

		fieldList.add(f);
		if (f.getType() == 7) {
			((PdfFormSignatureField) f).document = (PdfDocument) originDoc;
			if (((PdfFormSignatureField) f).signature != null) {
				((PdfFormSignatureField) f).signature.document = (PdfDocument) originDoc;
				if (originDoc != null) {
					((PdfProDocument) originDoc).signature = ((PdfFormSignatureField) f).signature;
				}
			}
		}
	}

	/**
	 * Adds a list of form fields to this page.
	 * 
	 * @param formFieldList
	 *            The form fields to add.
	 */
	public void addFormFieldList(List formFieldList) {
		if (formFieldList != null) {
			for (int i = 0, j = formFieldList.size(); i < j; ++i)
				addFormField((PdfFormField) formFieldList.get(i));
		}
	}

	/**
	 * Returns the 1-based number of this page in the originating document, or 0 when the page
	 * has no dictionary.
	 */
	private int updateCropBox() {
		int objNumber = 0;
		if (dict != null) {
			objNumber = originDoc.pageIndRefNos.indexOf(new PdfIndirectReference(
					dict.originalObjNo, dict.genNumber)) + 1;
		}

		return objNumber;
	}

}
