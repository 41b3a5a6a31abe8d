/*
 * Sets up a separation color space from a PDF array whose element 1 holds one or more colorant
 * names, element 2 the alternate space and element 3 the tint transform. Colorants are checked
 * through validateColor, which updates the inherited validColors flag; only when that flag is
 * false afterward are the alternate space and tint function read. A named alternate sets the
 * component count and color code, while an array alternate goes to CIE-based processing.
 */
package com.brinemex.pdfone;


import java.io.IOException;

class PdfSeparationColorSpace extends BaseColorSpace {

	PdfSeparationColorSpace(Object obj, AbstractPageContentRenderer resources)
			throws IOException, PdfException {
		super(obj, resources);
		initializeSeparationColorSpace((PdfArray) obj);
	}

	private void initializeSeparationColorSpace(PdfArray colorspaceArray)
			throws PdfException, IOException {
		// colorSpaceCode 25 tags this instance as a separation space.
		colorSpaceCode = 25;
		PdfObject alternate = null;

		// Step 1. Validate the given colorspace name/colorants.
		PdfObject colorantsObj = (PdfObject) (colorspaceArray.getList()).get(1);
		if (colorantsObj instanceof PdfArray) {
			PdfArray colorants = (PdfArray) colorantsObj;
			for (int i = 0; i < colorants.getList().size(); i++) {
				validateColor((PdfName) colorants.getList().get(i));
				// Checking stops at the first colorant that fails, leaving validColors false.
				if (validColors == false) {
					break;
				}
			}
		} else if (colorantsObj instanceof PdfName) {
			validateColor((PdfName) colorantsObj);
		}

		// Step 2. Get the Alternate colorspace and Tint transformation function
		// from separation colorspace.
		if (validColors == false) {
			alternate = (PdfObject) (colorspaceArray.getList()).get(2);
			if (alternate instanceof PdfIndirectReference) {
				// An indirect alternate is resolved through baseDevice before its type is tested.
				alternate = baseDevice.getObject(alternate);
			}
			// A name matching none of the five cases leaves componentCount and colorCode as they
			// were.
			if (alternate instanceof PdfName) {
				// We now know the base colorspace.
				String csName = ((PdfName) alternate).getName();
				if (csName.equalsIgnoreCase("")) {
					componentCount = 3;
					colorCode = 11;
				} else if (csName.equalsIgnoreCase("")) {
					componentCount = 4;
					colorCode = 10;
				} else if (csName.equalsIgnoreCase("")) {
					componentCount = 1;
					colorCode = 12;
				} else if (csName.equals("")) {
					componentCount = 1;
					colorCode = 18;
				} else if (csName.equals("")) {
					componentCount = 3;
					colorCode = 19;
				}
			} else if (alternate instanceof PdfArray) {
				processCIEbasedColorspace(alternate, false);
			}

			PdfObject tintTransform = (PdfObject) (colorspaceArray.getList())
					.get(3);
			function = getFunction(tintTransform);
		}
	}
}
