/*
 * Assembles the catalog's form dictionary before the catalog is written. The object stands in for
 * the catalog: it takes the catalog's object number, and write emits catalogDict, so a merged form
 * appears only if mergeAcroForm has stored it there first. The merge draws on up to three sources:
 * the document's own form dictionary, the pending map from getAcroFormMap, and the documents
 * queued in acroFormsToMerge. Field arrays are concatenated, font maps are unioned, and single
 * entries come from the first source that has them, each remapped with updateIndirectRefs against
 * the document it came from.
 */
package com.brinemex.pdfone;


import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

class AcroForm extends PdfObject {
	/**
	 * The catalog dictionary that write emits and that the merge edits in place; setDict swaps it
	 * without changing the object number taken in the constructor.
	 */
	PdfDict catalogDict;

	/** The document's "AcroForm" dictionary, or null if it has none. */
	PdfDict acroFormDict;

	/**
	 * Objects whose non-null values get their indirect references updated after the merge in
	 * updateReferencedObjects; keys serve only to look values up.
	 */
	HashMap pendingObjects;

	/**
	 * The form's field list, loaded on the first removeField call and kept so that later removals
	 * edit the same list.
	 */
	List fieldList;
	static HashMap CATALOG_KEYS = new HashMap();
	static {
		CATALOG_KEYS.put("Pages", PdfNull.DUMMY);
		CATALOG_KEYS.put("Outlines", PdfNull.DUMMY);
		CATALOG_KEYS.put("Type", PdfNull.DUMMY);
		CATALOG_KEYS.put("PageLayout", PdfNull.DUMMY);
		CATALOG_KEYS.put("PageMode", PdfNull.DUMMY);
		CATALOG_KEYS.put("AcroForm", PdfNull.DUMMY);
	}

	/** Cached string read from the form dictionary. */
	String cachedValue;

	protected int write(PdfWriter writer) throws IOException, PdfException {
		return catalogDict.write(writer);
	}

	synchronized PdfDict getDict() {
		return catalogDict;
	}
	
	private void mergeAcroFormFields(PdfStdDocument doc, HashMap mergedAcroForm) throws IOException, PdfException {
		ArrayList acroFormsToMerge = doc.acroFormsToMerge; 
		// With no own form, no pending map and exactly one queued document, that document's form
		// dictionary is copied whole into a new map, remapped and stored, so no field or font
		// combining is needed and its other entries are kept as they are.
		if(mergedAcroForm == null && acroFormDict == null && acroFormsToMerge.size() == 1) {
			PdfDocument pdfDoc = (PdfDocument)acroFormsToMerge.get(0);
			PdfDict clonedAcroFormDict = new PdfDict(new HashMap(pdfDoc.catalog.acroFormDict.dictMap));
			doc.updateIndirectRefs(pdfDoc, clonedAcroFormDict, true);
			catalogDict.dictMap.put(new PdfName("AcroForm"), clonedAcroFormDict);
		} else {
			HashMap finalAcroFormDictMap = new HashMap();
			PdfName fieldsName = new PdfName("Fields");
			PdfArray mergedField;
			if(acroFormDict == null) {
				mergedField = null;
			} else {
				mergedField = (PdfArray) doc.reader.dereference(acroFormDict.getValue(fieldsName));
				doc.updateIndirectRefs(doc, mergedField, true);
			}
			List mergedFieldList = mergedField == null? new ArrayList(): mergedField.getList();
			// Field order is own fields, then pending fields, then each queued document's fields
			// in queue order; for example own [A, B], pending [C], and queued documents with [D]
			// and with no form give [A, B, C, D].
			if(mergedAcroForm != null) {
			mergedFieldList.addAll(((PdfArray) mergedAcroForm.get(fieldsName)).getList());
			}
			for(int i = 0, length = acroFormsToMerge.size(); i < length; i++) {
				PdfDocument pdfDoc = (PdfDocument)acroFormsToMerge.get(i);
				PdfArray srcField;
				// A queued document with no form dictionary or no Fields array adds nothing and is
				// skipped.
				if(pdfDoc.catalog.acroFormDict == null || (srcField = (PdfArray) pdfDoc.reader.dereference(pdfDoc.catalog.acroFormDict.getValue(fieldsName))) == null) {
					continue;
				}
				// The source list is put in a new PdfArray so its references can be remapped from
				// the source document to this one before the entries are appended.
				PdfArray clonedSrcField = new PdfArray(srcField.getList());
				doc.updateIndirectRefs(pdfDoc, clonedSrcField, true);
				mergedFieldList.addAll(clonedSrcField.getList());
			}
			finalAcroFormDictMap.put(fieldsName, new PdfArray(mergedFieldList));

			PdfDict mergedDefaultRsrc;
			PdfName resourcesName = new PdfName("");
			PdfName fontName = new PdfName("Font");
			PdfObject mergedFont;
			Map mergedResourcesMap = null;
			Map mergedFontMap = null;
			// If the own form has a resources dictionary with a font entry, the font dictionary is
			// dereferenced and stored back as a direct dictionary, the resources are remapped, and
			// that font map becomes the base the other sources add to.
			if(acroFormDict != null
				&& (mergedDefaultRsrc = (PdfDict)doc.reader.dereference(acroFormDict.getValue(resourcesName))) != null 
				&& (mergedFont = (PdfObject)(mergedResourcesMap = mergedDefaultRsrc.getMap()).get(fontName)) != null) {
				Map clonedFontDict = ((PdfDict) doc.reader.dereference(mergedFont)).dictMap;
				mergedDefaultRsrc.dictMap.put(fontName, new PdfDict(clonedFontDict));
				doc.updateIndirectRefs(doc, mergedDefaultRsrc, true);
				mergedFontMap = ((PdfDict) mergedResourcesMap.get(fontName)).dictMap;
			}
			// putAll replaces same-named keys, so later sources win: pending fonts override own
			// fonts, and queued documents override both in queue order; own F1 to x, pending F1 to
			// y and queued F1 to z leave F1 to z.
			if(mergedAcroForm != null) {
				PdfDict mergedAdditionalDefaultRsrc = (PdfDict)((PdfDict)mergedAcroForm.get(resourcesName)).getMap().get(fontName);
				Map mergedAdditionalFontMap = mergedAdditionalDefaultRsrc.dictMap;
				if(mergedFontMap == null) {
					mergedFontMap = new HashMap();
				}
				mergedFontMap.putAll(mergedAdditionalFontMap);
			}
			if(mergedFontMap == null) {
				mergedFontMap = new HashMap();
			}
			for(int i = 0, length = acroFormsToMerge.size(); i < length; i++) {
				PdfDocument pdfDoc = (PdfDocument)acroFormsToMerge.get(i);
				PdfDict srcAcroForm;
				PdfObject srcFont;
				if(pdfDoc.catalog.acroFormDict == null || (srcAcroForm = (PdfDict) pdfDoc.reader.dereference(pdfDoc.catalog.acroFormDict.getValue(resourcesName))) == null 
					|| (srcFont = (PdfObject) srcAcroForm.getMap().get(fontName)) == null) {
					continue;
				}
				PdfDict clonedSrcDefDefn = new PdfDict(((PdfDict)pdfDoc.reader.dereference(srcFont)).dictMap);
				doc.updateIndirectRefs(pdfDoc, clonedSrcDefDefn, true);
				mergedFontMap.putAll(clonedSrcDefDefn.dictMap);
			}
			if(mergedResourcesMap == null) {
				mergedResourcesMap = new HashMap();
				mergedResourcesMap.put(fontName, new PdfDict(mergedFontMap));
			} else {
				mergedResourcesMap.put(fontName, new PdfDict(mergedFontMap));
			}
			finalAcroFormDictMap.put(resourcesName, new PdfDict(mergedResourcesMap));
			// NeedAppearances is taken from the first source that has it: the pending map, then
			// the own form, then the first queued document; if none has it, the entry is left out.
			final PdfName needApprName = new PdfName("NeedAppearances");
			PdfObject clonedNeedAppearances = null;
			if(mergedAcroForm != null) {
				clonedNeedAppearances = (PdfObject) mergedAcroForm.get(needApprName);
			}
			if(clonedNeedAppearances == null && acroFormDict != null) {
				clonedNeedAppearances = acroFormDict.getValue(needApprName);
			}
			if(clonedNeedAppearances == null) {
				PdfDocument docSource = (PdfDocument) acroFormsToMerge.get(0);
				clonedNeedAppearances = docSource.catalog.acroFormDict.getValue(needApprName);
			}
			if(clonedNeedAppearances != null) {
				finalAcroFormDictMap.put(needApprName, clonedNeedAppearances);
			}
			final PdfName copiedEntryName = new PdfName("");
			PdfObject copiedEntry;
			// Unlike NeedAppearances, this entry is chosen by which source exists, not by which
			// has a value: a pending map is used even when it lacks the entry, and the own form is
			// then not consulted.
			if(mergedAcroForm != null) {
				copiedEntry = (PdfObject)mergedAcroForm.get(copiedEntryName);
			} else if(acroFormDict != null) {
				copiedEntry = acroFormDict.getValue(copiedEntryName);
			} else {
				PdfDocument docSource = (PdfDocument) acroFormsToMerge.get(0);
				copiedEntry = docSource.catalog.acroFormDict.getValue(copiedEntryName);
			}
			if(copiedEntry != null) {
				finalAcroFormDictMap.put(copiedEntryName, copiedEntry);
			}

			// Each of these three entries comes from the own form if present there, else from the
			// first queued document, dereferenced and remapped against the document it came from;
			// an entry found in neither is left out.
			final PdfName firstResolvedName = new PdfName("");
			PdfObject firstResolved = null;
			if(acroFormDict != null) {
				firstResolved = doc.reader.dereference(acroFormDict.getValue(firstResolvedName));
				doc.updateIndirectRefs(doc, firstResolved, true);
			}
			if(firstResolved == null) {
				PdfDocument docSource = (PdfDocument) acroFormsToMerge.get(0);
				firstResolved = docSource.reader.dereference(docSource.catalog.acroFormDict.getValue(firstResolvedName));
				doc.updateIndirectRefs(docSource, firstResolved, true);
			}
			if(firstResolved != null) {
				finalAcroFormDictMap.put(firstResolvedName, firstResolved);
			}
			
			PdfName secondResolvedName = new PdfName("");
			PdfObject secondResolved = null;
			if(acroFormDict != null) {
				secondResolved = doc.reader.dereference(acroFormDict.getValue(secondResolvedName));
				doc.updateIndirectRefs(doc, secondResolved, true);
			}
			if(secondResolved == null) {
				PdfDocument docSource = (PdfDocument) acroFormsToMerge.get(0);
				secondResolved = docSource.reader.dereference(docSource.catalog.acroFormDict.getValue(secondResolvedName));
				doc.updateIndirectRefs(docSource, secondResolved, true);
			}
			if(secondResolved != null) {
				finalAcroFormDictMap.put(secondResolvedName, secondResolved);
			}

			PdfName thirdResolvedName = new PdfName("");
			PdfObject thirdResolved = null;
			if(acroFormDict != null) {
				thirdResolved = doc.reader.dereference(acroFormDict.getValue(thirdResolvedName));
				doc.updateIndirectRefs(doc, thirdResolved, true);
			}
			if(thirdResolved == null) {
				PdfDocument docSource = (PdfDocument) acroFormsToMerge.get(0);
				thirdResolved = docSource.reader.dereference(docSource.catalog.acroFormDict.getValue(thirdResolvedName));
				doc.updateIndirectRefs(docSource, thirdResolved, true);
			}
			if(thirdResolved != null) {
				finalAcroFormDictMap.put(thirdResolvedName, thirdResolved);
			}

			// The removal runs after every entry is copied, so the named entry is absent from the
			// result whatever the sources held.
			PdfName removedName = new PdfName("");
			finalAcroFormDictMap.remove(removedName);
			catalogDict.dictMap.put(new PdfName("AcroForm"), 
					new PdfDict(finalAcroFormDictMap));
			// The catalog's Perms entry is dropped whenever a combined form is stored.
			catalogDict.dictMap.remove(new PdfName("Perms"));
		}
		// The queue is emptied and set to null, so a later mergeAcroForm call skips the
		// queued-document path.
		doc.acroFormsToMerge.clear();
		doc.acroFormsToMerge = null;
	}
	
	/**
	 * Returns the cached string if set; otherwise reads the entry from the own form as a
	 * PdfString. If the form lacks the entry, nothing is cached and the next call reads again;
	 * with no form dictionary, a non-null string is cached at once.
	 */
	String getFormString(PdfStdDocument doc) throws IOException, PdfException {
		if(cachedValue != null) {
			return cachedValue;
		} else if(acroFormDict != null) {
			PdfName entryName = new PdfName("");
			PdfObject entryValue;
			if((entryValue = doc.reader.dereference(acroFormDict.getValue(entryName))) != null) {
				cachedValue = ((PdfString)entryValue).getString();
			}
		} else {
			cachedValue = "";
		}
		return cachedValue;
	}

	/**
	 * Removes the reference to a field from the form's field list.
	 * @param objNbr int <i>Object Number</i>.
	 * @param generationNbr int <i>Generation Number</i>.  
	 * @param doc PdfStdDocument 
	 */
	void removeField(int objNbr, int generationNbr, PdfStdDocument doc) throws IOException, PdfException {
		// Without a form dictionary there is no field list, so nothing is removed.
		if(acroFormDict == null) {
			return;
		}
		if(fieldList == null) {
			PdfName fieldName = new PdfName("Fields");
			fieldList = ((PdfArray)doc.reader.dereference(acroFormDict.getValue(fieldName))).getList();
		}
		PdfIndirectReference ref = new PdfIndirectReference(objNbr, generationNbr);
		// List.remove drops only the first entry equal to the new reference, as decided by
		// PdfIndirectReference.equals; with no match, the list is unchanged.
		fieldList.remove(ref);
	}

	void updateReferencedObjects(PdfStdDocument doc) throws IOException, PdfException {
		// Merging runs before the pending objects are remapped; pending entries with null values
		// are skipped.
		mergeAcroForm(doc);
		if(!pendingObjects.isEmpty()) {
			Iterator i = pendingObjects.keySet().iterator();
			for(; i.hasNext(); ) {
				PdfObject acroFormKey = (PdfObject)i.next();
				PdfObject acroFormVal;
				if((acroFormVal = (PdfObject)pendingObjects.get(acroFormKey)) == null) {
					continue;
				}
				doc.updateIndirectRefs(doc, acroFormVal, true);
			}
		}
	}

	/**
	 * Wraps the catalog dictionary and takes over its object number.
	 * @param catalogDict PdfDict of the document catalog.
	 */
	AcroForm(PdfDict catalogDict) {
		this.catalogDict = catalogDict;
		// Taking the catalog's object number lets this object be written in the catalog's place;
		// pendingObjects is created here so it is never null.
		super.setObjectNumber(this.catalogDict.getObjectNumber());
		pendingObjects = new HashMap();
	}

	synchronized void setDict(PdfDict srcCatDict) {
		catalogDict = srcCatDict; 
	}

	/**
	 * Puts the document's <b>AcroForm</b> into the catalog, merged with the
	 * document's pending form entries and with the forms of
	 * <tt>acroFormsToMerge</tt> if there are any.
	 */
	void mergeAcroForm(PdfStdDocument doc) throws IOException, PdfException {
		HashMap mergedAcroForm = doc.getAcroFormMap();
		if(doc.acroFormsToMerge != null) {
			mergeAcroFormFields(doc, mergedAcroForm);
			return;
		}
		
		// With no pending map, the own form, if any, is remapped and stored back unchanged; with
		// neither, the catalog is left as it is.
		if(mergedAcroForm == null) {
			if (acroFormDict != null) {
				doc.updateIndirectRefs(doc, acroFormDict, true);
				catalogDict.dictMap.put(new PdfName("AcroForm"), acroFormDict);
			}
			return;
		} else if(acroFormDict == null) {
			catalogDict.dictMap.put(new PdfName("AcroForm"), new PdfDict(mergedAcroForm));
			return;
		}
		HashMap finalAcroFormDictMap = new HashMap();

		PdfName fieldsName = new PdfName("Fields");
		PdfArray mergedField = (PdfArray) doc.reader.dereference(acroFormDict.getValue(fieldsName));
		doc.updateIndirectRefs(doc, mergedField, true);
		List mergedFieldList = mergedField == null? new ArrayList(): mergedField.getList();
		// Own fields come first, then the pending map's; the cast requires the pending map to hold
		// a Fields array here.
		mergedFieldList.addAll(((PdfArray) mergedAcroForm.get(fieldsName)).getList());
		finalAcroFormDictMap.put(fieldsName, new PdfArray(mergedFieldList));

		final PdfName resourcesName = new PdfName("");
		final PdfName fontName = new PdfName("Font");
		PdfDict mergedDefaultRsrc = (PdfDict)doc.reader.dereference(acroFormDict.getValue(resourcesName));
		Map mergedResourcesMap = null;
		Map mergedFontMap = null;
		PdfObject mergedFont;
		if(mergedDefaultRsrc != null 
			&& (mergedFont = (PdfObject)(mergedResourcesMap = mergedDefaultRsrc.getMap()).get(fontName)) != null) {
			Map clonedFontDict = ((PdfDict) doc.reader.dereference(mergedFont)).dictMap;
			mergedDefaultRsrc.dictMap.put(fontName, new PdfDict(clonedFontDict));
			doc.updateIndirectRefs(doc, mergedDefaultRsrc, true);
			mergedFontMap = ((PdfDict) mergedResourcesMap.get(fontName)).dictMap;
		}
		Map mergedFontDict = ((PdfDict)((PdfDict)mergedAcroForm.get(resourcesName))
			 .getMap().get(fontName)).dictMap;
		if(mergedFontMap == null) {
			mergedFontMap = new HashMap();
		}
		mergedFontMap.putAll(mergedFontDict);
		if(mergedResourcesMap == null) {
			mergedResourcesMap = new HashMap();
			mergedResourcesMap.put(fontName, new PdfDict(mergedFontMap));
		} else {
			mergedResourcesMap.put(fontName, new PdfDict(mergedFontMap));
		}
		finalAcroFormDictMap.put(resourcesName, new PdfDict(mergedResourcesMap));

		final PdfName needApprName = new PdfName("NeedAppearances");
		PdfObject clonedNeedAppearances;
		// On this path NeedAppearances comes only from the pending map, and the own form's value
		// is not kept.
		if((clonedNeedAppearances = (PdfObject)mergedAcroForm.get(needApprName)) != null) {
			finalAcroFormDictMap.put(needApprName, clonedNeedAppearances);
		}

		final PdfName copiedEntryName = new PdfName("");
		// The pending map's value is stored even when it is null, since HashMap accepts null
		// values.
		finalAcroFormDictMap.put(copiedEntryName, mergedAcroForm.get(copiedEntryName));

		final PdfName firstResolvedName = new PdfName("");
		// These three entries come only from the own form, each dereferenced and remapped before
		// it is kept.
		PdfObject firstResolved = doc.reader.dereference(acroFormDict.getValue(firstResolvedName));
		doc.updateIndirectRefs(doc, firstResolved, true);
		if(firstResolved != null) {
			finalAcroFormDictMap.put(firstResolvedName, firstResolved);
		}

		PdfName secondResolvedName = new PdfName("");
		PdfObject secondResolved = doc.reader.dereference(acroFormDict.getValue(secondResolvedName));
		doc.updateIndirectRefs(doc, secondResolved, true);
		if(secondResolved != null) {
			finalAcroFormDictMap.put(secondResolvedName, secondResolved);
		}
		
		PdfName thirdResolvedName = new PdfName("");
		PdfObject thirdResolved = doc.reader.dereference(acroFormDict.getValue(thirdResolvedName));
		doc.updateIndirectRefs(doc, thirdResolved, true);
		if(thirdResolved != null) {
			finalAcroFormDictMap.put(thirdResolvedName, thirdResolved);
		}

		PdfName removedName = new PdfName("");
		finalAcroFormDictMap.remove(removedName);
		catalogDict.dictMap.put(new PdfName("AcroForm"), new PdfDict(finalAcroFormDictMap));
		catalogDict.dictMap.remove(new PdfName("Perms"));
	}
}
