/*
 * Holds a markup annotation's appearance streams, popup and leftover dictionary entries, and moves
 * them from a parsed source document to an output document. loadProperties reads a source
 * dictionary into setters, appearanceRefs and otherEntries, and keeps that same dictionary as
 * annotDict. set must come after it: it registers the popup and appearance streams in the output
 * document and patches annotDict with references to them. encode adds the popup to the context's
 * annotation list, and write emits the appearance streams and records their byte offsets. Public
 * accessors synchronize on the instance.
 */
package com.brinemex.pdfone;

import java.awt.Color;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

class PdfMarkupAnnot extends PdfAnnot {

	/**
	 * The clone method replaces each of these lists in the copy with the result of
	 * ObjectListCloner.cloneList.
	 */
	ArrayList inkLists;
	ArrayList quadPoints;
	ArrayList vertices;
	/**
	 * Entries of the appearance dictionary; loadProperties may replace this with the source
	 * dictionary's own map, and set adds references to any held streams before writing it back
	 * into annotDict.
	 */
	HashMap <PdfObject, PdfObject> appearanceRefs = new HashMap <PdfObject, PdfObject>();

	ArrayList pathList, lineList, arcList, pointList, segmentList; 

	/**
	 * The normal appearance of the annotation.
	 * @see PdfAppearanceStream
	 */
	PdfAppearanceStream normalAppearance;
	
	/**
	 * The rollover appearance of the annotation.
	 * @see PdfAppearanceStream
	 */
	PdfAppearanceStream rolloverAppearance;
	
	/**
	 * The down appearance of the annotation.
	 */
	PdfAppearanceStream downAppearance;
	
	PdfPopUpAnnot popup;
	PdfDict extraDict;
	PdfArray rectArray;

	static {
		// Keys listed in the shared ignoredKeys are not copied into otherEntries by
		// loadProperties; the popup entry is instead rebuilt by set from the popup field.
		ignoredKeys.put("Popup", PdfNull.DUMMY);
		ignoredKeys.put("", PdfNull.DUMMY);
	}
	
	
	/**
	 * Returns the down appearance object of this annotation.
	 * @return
	 * a PdfAppearanceStream as the down appearance object of this annotation.
	 * @see PdfAppearanceStream
	 */
	public synchronized PdfAppearanceStream getDownAppearance() {
		return downAppearance;
	}

	/**
	 * Returns the popup of this annotation.
	 * @return
	 * a PdfPopUpAnnot that represents the popup of this annotation.
	 * @see PdfPopUpAnnot
	 */
	public synchronized PdfPopUpAnnot getPopup() {
		return popup;
	}

	/**
	 * Returns the normal appearance object of this annotation.
	 * @return 
	 * a PdfAppearanceStream as the normal appearance object of this annotation.
	 * @see PdfAppearanceStream
	 */
	public synchronized PdfAppearanceStream getNormalAppearance() {
		return normalAppearance;
	}

	/**
	 * Sets the popup for this annotation.
	 * @param popup
	 * the popup of this annotation.
	 * @param overridePopUpProperties
	 * override the properties of the popup.
	 * @see PdfPopUpAnnot
	 */
	public synchronized void setPopup(PdfPopUpAnnot popup, boolean overridePopUpProperties) {
		// The popup's parentAnnot is changed only when overridePopUpProperties is true and popup
		// is not null; otherwise the popup keeps any parent it already had.
		this.popup = popup;
		if(popup != null && overridePopUpProperties) {
			popup.parentAnnot = this;
		}
	}

	PdfMarkupAnnot() {
		super();
		typeFlag = 16; // a text markup annotation: highlight, underline, squiggly or strikeout
	}

	/**
	 * These constructors only pass through to PdfAnnot; only the no-argument constructor sets
	 * typeFlag in this class.
	 */
	PdfMarkupAnnot(PdfRect rect, String contents, String name, String modDate) throws IOException, PdfException {
		super(rect, contents, name, modDate);
	}
	
	PdfMarkupAnnot(PdfRect rect, int flags) throws IOException, PdfException {
		super(rect, flags);
	}

	PdfMarkupAnnot(PdfRect rect, String contents, String name, String modDate, int flags) throws IOException, PdfException {
		super(rect, contents, name, modDate, flags);
	}
	
	PdfMarkupAnnot(PdfRect rect, String contents, String name, String modDate, Color color) throws IOException, PdfException  {
		super(rect, contents, name, modDate, color);
	}

	/**
	 * 
	 * Sets the normal appearance of this annotation.
	 * @param normalAppearance
	 * the normal appearance to be set.
	 * @see PdfAppearanceStream
	 * 
	 */
	public synchronized void setNormalAppearance(PdfAppearanceStream normalAppearance) {
		this.normalAppearance = normalAppearance;
	}

	void loadProperties(PdfDict dict, AnnotEncodeContext context) throws IOException, PdfException {
		// This entry is dropped from the source dictionary before the scan, so it reaches no
		// setter, is not kept in otherEntries, and is gone from annotDict afterwards.
		dict.dictMap.remove(new PdfName(""));

		// Reset on each call, so loading a second dictionary does not keep the first one's
		// leftovers.
		otherEntries = new HashMap <PdfObject, PdfObject>();
		Map <PdfObject, PdfObject> map = dict.getMap();
		for (Iterator iterator = map.keySet().iterator(); iterator.hasNext();) {
			PdfObject key = (PdfObject) iterator.next();
			PdfObject value = map.get(key);
			// Every value is resolved through the reader, so indirect references reach the setters
			// as their target objects; entries that resolve to PdfNull are dropped entirely.
			PdfObject value1 = context.originDoc.reader.dereference(value);
			
			if (value1 instanceof PdfNull)
				continue;
			switch (PdfNameCodes.codeOf(((PdfName) key).getString())) {
			
				case 139: 
					setFlags(((PdfInteger) value1).getInt());
					break;
					
				case 109: // appearance dictionary
					if (value1 instanceof PdfDict)
						appearanceRefs = (HashMap <PdfObject, PdfObject>) ((PdfDict)value1).dictMap;
					break;

				case 136: 
					setContents(((PdfString) value1).getString());
					break;
					
				case 102: 
					setTitle(((PdfString) value1).getString());
					break;

				case 137: 
					setSubject(((PdfString) value1).getString());
					break;

				case 138: 
					setAnnotName(((PdfString) value1).getString());
					break;

				case 140: 
					if (value1 instanceof PdfArray) {
						rectArray = (PdfArray) context.originDoc.reader.dereference(value1);
						setRect(readAnnotRect((PdfArray) value1, context));
					}
					break;

				case 141: 
					ArrayList list;
					list = (ArrayList) ((PdfArray)value1).getList();
					// For three components, any entry that is not a PdfNumber counts as 0. For
					// example, [1 0.5 x] gives new Color(1f, 0.5f, 0f); java.awt.Color rejects
					// float components outside 0 to 1.
					if (list.size() != 3) { // transparent, grey or CMYK
						setColor(PdfArray.toColor((PdfArray) value1));
						break;
					}
					double red = 0, green = 0, blue = 0;
					
					if (list.get(0) instanceof PdfNumber) { 
						red = ((PdfNumber) list.get(0)).getVal();
					}
					
					if (list.get(1) instanceof PdfNumber) { 
						green = ((PdfNumber) list.get(1)).getVal();
					}
					
					if (list.get(2) instanceof PdfNumber) { 
						blue = ((PdfNumber) list.get(2)).getVal();
					}
					Color color = new Color ((float) red, (float) green, (float) blue);
					setColor(color);

					break;

				case 142: 
					if (value1 instanceof PdfDict) {
						// The popup is loaded from its own dictionary, and its parent is
						// overridden only when that dictionary has a Parent key.
						PdfPopUpAnnot popup = new PdfPopUpAnnot();
						popup.loadProperties((PdfDict) value1, context);
						setPopup(popup, ((PdfDict) value1).dictMap.containsKey(new PdfName("Parent")));
					}
					break;
			
				case 143: // border style dictionary
					if (value1 instanceof PdfDict) {
						for (Iterator iterator1 = ((PdfDict) value1).getMap().keySet().iterator(); iterator1.hasNext();) {
							PdfObject borderKey = (PdfObject) iterator1.next();
							PdfObject borderValue = (PdfObject) ((PdfDict) value1).getMap().get(borderKey);
							PdfObject value11 = context.originDoc.reader.dereference(borderValue);

							switch(PdfNameCodes.codeOf(((PdfName)borderKey).getString())) {
								case 96: { // border style name
									String borderStyle = ((PdfName)value11) .getString();
									// The first matching comparison sets style 1 to 4; if none
									// match, style stays 0, and setBorderStyle is called in either
									// case.
									int style = 0;
									if (borderStyle.equals("")) {
										style = 1;
									} else if  (borderStyle.equals("")){
										style = 2;
									} else if (borderStyle.equals("")) {
										style = 3;
									} else
									if (borderStyle.equals("")) {
										style = 4;
									}
									this.setBorderStyle(style);
									break;
								}
								
								case 144: // border width
									if (value11 instanceof PdfNumber) {
										setBorderWidth(((PdfNumber) value11).getVal());
									}
									break;
	
								case 145: // dash pattern
									if (value11 instanceof PdfArray) {
										List list1 = ((PdfArray)value11).getList();
										int [] pattern = new int[list1.size()];
										for (int i = 0; i < pattern.length; i++) {
											// Dash lengths are taken through getInt, so fractional
											// values become ints.
											pattern[i] = ((PdfNumber) list1.get(i)).getInt();
										}
										setDashPattern(pattern);
									}
									break;
							}
						}
					}
					break;
			default:	
				if (!ignoredKeys.containsKey(((PdfName) key).getString()))
					otherEntries.put(key, (value1.objNumber == 0 ? value1 : value));
					break;
			}
		}
		// The parsed dictionary itself becomes annotDict with its object number cleared to 0, so
		// set later edits that same object.
		dict.setObjectNumber(0);
		annotDict = dict;
	}

	protected void set(PdfStdDocument originalDoc, PdfStdDocument outputDoc) throws IOException, PdfException {
		// The popup is set first so its annotDict.objNumber exists before the generation-0
		// reference to it is put into this annotation's dictionary.
		if(popup != null) {
			popup.set(originalDoc, outputDoc);
			annotDict.getMap().put(new PdfName("Popup"), new PdfIndirectReference(popup.annotDict.objNumber, 0));
		}
		
		if(otherEntries != null) {
			HashMap <PdfObject, PdfObject> extras = otherEntries;
			for (Iterator iterator = extras.keySet().iterator(); iterator.hasNext();) {
				PdfObject key = (PdfObject) iterator.next();
				if ((extras.get(key))!= null) { 
					// Each non-null leftover value is passed to updateIndirectRefs so objects it
					// references are brought into the output document.
					outputDoc.updateIndirectRefs(originalDoc, (extras.get(key)), true);
				}
			}
		}

		PdfName normalSubDictKey = new PdfName("");
		PdfName rolloverSubDictKey = new PdfName("");
		PdfName downSubDictKey = new PdfName("");
		
		// A stream held in a field wins: it is set into outputDoc and its reference overwrites any
		// loaded entry. Without one, a loaded entry under the same key has its references updated
		// instead. The same rule applies to rollover and down.
		if(normalAppearance != null) {
			normalAppearance.set(outputDoc);
			appearanceRefs.put(normalSubDictKey, new PdfIndirectReference(normalAppearance.getObjectNumber(), 0));
		} else 
			if(appearanceRefs.containsKey(normalSubDictKey))
				outputDoc.updateIndirectRefs(originalDoc, appearanceRefs.get(normalSubDictKey), true);

		if(rolloverAppearance != null) {
			rolloverAppearance.set(outputDoc);
			appearanceRefs.put(rolloverSubDictKey, new PdfIndirectReference(rolloverAppearance.getObjectNumber(), 0));
		} else 
			if(appearanceRefs.containsKey(rolloverSubDictKey))
				outputDoc.updateIndirectRefs(originalDoc, appearanceRefs.get(rolloverSubDictKey), true);

		if(downAppearance != null) {
			downAppearance.set(outputDoc);
			appearanceRefs.put(downSubDictKey, new PdfIndirectReference(downAppearance.getObjectNumber(), 0));
		} else 
			if(appearanceRefs.containsKey(downSubDictKey))
				outputDoc.updateIndirectRefs(originalDoc, appearanceRefs.get(downSubDictKey), true);
		
		
		// The appearance dictionary is written only when at least one entry exists; the new
		// PdfDict wraps appearanceRefs.
		if(!appearanceRefs.isEmpty())
			annotDict.dictMap.put(new PdfName(""), new PdfDict(appearanceRefs));
	}
	
	protected Object clone() {
		// After super.clone, a copied popup whose original had a parent is pointed back at the
		// copy, so the copy's popup does not refer to the source annotation.
		PdfMarkupAnnot p = (PdfMarkupAnnot) super.clone();
		if(popup != null) {
			p.popup = (PdfPopUpAnnot) popup.clone();
			if(popup.parentAnnot != null) {
				p.popup.parentAnnot = p;
			}
		}
		ObjectListCloner objectListCloner = new ObjectListCloner();
		p.inkLists = (ArrayList) objectListCloner.cloneList(inkLists);
		p.quadPoints = (ArrayList) objectListCloner.cloneList(quadPoints);
		p.vertices = (ArrayList) objectListCloner.cloneList(vertices);
		p.pathList = (ArrayList) objectListCloner.cloneList(pathList);
		p.lineList = (ArrayList) objectListCloner.cloneList(lineList);
		p.arcList = (ArrayList) objectListCloner.cloneList(arcList);
		p.pointList = (ArrayList) objectListCloner.cloneList(pointList);
		p.segmentList = (ArrayList) objectListCloner.cloneList(segmentList);
		if(normalAppearance != null) {
			p.normalAppearance = (PdfAppearanceStream) normalAppearance.clone();
		}
		if(rolloverAppearance != null) {
			p.rolloverAppearance = (PdfAppearanceStream) rolloverAppearance.clone();
		}
		if(downAppearance != null) {
			p.downAppearance = (PdfAppearanceStream) downAppearance.clone();
		}
		if(otherEntries != null) {
			// HashMap.clone is shallow: the copy gets its own map, but the PdfObject keys and
			// values are shared with the original.
			p.otherEntries = (HashMap <PdfObject, PdfObject>) otherEntries.clone();
		}
		if(appearanceRefs != null) {
			p.appearanceRefs= (HashMap <PdfObject, PdfObject>) appearanceRefs.clone();
		}
		if(extraDict != null) {
			p.extraDict = (PdfDict) extraDict.clone();
		}
		return p;
	}
	
	PdfAnnot encode(AnnotEncodeContext ctx) throws PdfException {
		// The popup is encoded after this annotation and appended to ctx.annotList; the method
		// returns this annotation.
		super.encode(ctx);
		if(popup != null){
			ctx.annotList.add(popup.encode(ctx));
		}
		return this;
	}
	
	PdfMarkupAnnot(PdfRect rect, String subject, String contents, String name, int a, Color c) throws IOException, PdfException {
		super(rect, subject, contents, name, a , c);
	}

	/**
	 * 
	 * Sets the rollover appearance of this annotation.
	 * @param rolloverAppearance
	 * the rollover appearance to be set.
	 * @see PdfAppearanceStream
	 * 
	 */
	public synchronized void setRolloverAppearance(PdfAppearanceStream rolloverAppearance) {
		this.rolloverAppearance = rolloverAppearance;
	}
	
	void write(PdfStdDocument ostream) throws IOException, PdfException {
		written = true;
		if(normalAppearance != null) {
			int APobjNUm = normalAppearance.getObjectNumber();
			// Each stream's start offset is stored at its object number, then bytesWritten moves
			// past it. For example, at 1000 bytes a 250-byte stream records offset 1000 and leaves
			// bytesWritten at 1250. Streams go out in the order normal, down, rollover.
			ostream.offset[APobjNUm] = ostream.bytesWritten;
			ostream.bytesWritten += ostream.writer.writeIndirectObject(normalAppearance);
		}

		if(downAppearance != null) {
			int APobjNUm = downAppearance.getObjectNumber();
			ostream.offset[APobjNUm] = ostream.bytesWritten;
			ostream.bytesWritten += ostream.writer.writeIndirectObject(downAppearance);
		}

		if(rolloverAppearance != null) {
			int APobjNUm = rolloverAppearance.getObjectNumber();
			ostream.offset[APobjNUm] = ostream.bytesWritten;
			ostream.bytesWritten += ostream.writer.writeIndirectObject(rolloverAppearance);
		}
	}

	/**
	 * 
	 * Sets the down appearance of this annotation.
	 * @param downAppearance
	 * the down appearance to be set.
	 * @see PdfAppearanceStream
	 * 
	 */
	public synchronized void setDownAppearance(PdfAppearanceStream downAppearance) {
		this.downAppearance = downAppearance;
	}
	
	PdfMarkupAnnot(PdfRect rect, Color color) throws IOException, PdfException {
		super(rect, color);
	}


	/**
	 * Returns the rollover appearance object of this annotation.
	 * @return
	 * a PdfAppearanceStream as the rollover appearance object of this annotation.
	 * @see PdfAppearanceStream
	 */
	public synchronized PdfAppearanceStream getRolloverAppearance() {
		return rolloverAppearance;
	}

	PdfMarkupAnnot(PdfRect rect, int flags, Color color) throws IOException, PdfException {
		super(rect, flags, color);
	}

}
