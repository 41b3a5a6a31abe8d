/*
 * Builds a color space from a color-space array. Element 1 names the colorants, either as one name
 * or as an array of names, and each is checked with validateColor. When they don't validate,
 * element 2 gives an alternate space, either directly by name or through an indirect reference to
 * an array, which sets the component count and color codes. Element 3 then supplies the function.
 */
package com.brinemex.pdfone;


import java.io.IOException;

class DeviceNColorSpace extends BaseColorSpace{
	
	/**
	 * colorSpaceCode is fixed at 23 for this class; the alternate-space branches below set the
	 * same value again.
	 */
	private void loadSeparationArray (PdfArray csArray) throws PdfException, IOException{
		colorSpaceCode = 23;
		
		PdfObject obj = (PdfObject) csArray.getList().get(1);
		
		if (obj instanceof PdfArray){
			PdfArray colorants = (PdfArray)(obj);
			// Stops at the first colorant that leaves validColors false.
			for (int i=0; i<colorants.getList().size(); i++){
				validateColor((PdfName) colorants.getList().get(i));
				if (!validColors){
					break;
				}
			}
		}else if (obj instanceof PdfName){
			validateColor((PdfName) obj);
		}
		
		if (!validColors){
			obj = (PdfObject) csArray.getList().get(2);
			if (obj instanceof PdfName){
				String alternateSpace = ((PdfName) obj).getName();
				
				if (alternateSpace.equals("")){
					componentCount = 1;
					colorCode = 13;
				}else if (alternateSpace.equals("")){
					componentCount = 3;
					colorCode = 14;					
				}else if (alternateSpace.equals("")){
					componentCount = 4;
					colorCode = 15;
				}else if (alternateSpace.equals("")){
					componentCount = 1;
					colorCode = 18;			
				}else if (alternateSpace.equals("")){
					componentCount = 3;
					colorCode = 19;	
				}
				
					
			}else if (obj instanceof PdfIndirectReference){
				// The reference is resolved through the renderer before checking whether it holds
				// an array.
				obj = baseDevice.getObject(obj);
				if(obj instanceof PdfArray){
					PdfArray array = (PdfArray) obj;
					String arrayValue = ((PdfName) array.getList().get(0)).getName();
					
					if (arrayValue.equals("")){
						colorSpaceCode = 23;
						processICCBasedColorSpace(array, false);
					}else if (arrayValue.equals("")){
						colorSpaceCode = 23;
						colorCode = 18;
						processCIEbasedColorspace(array, false);
					}else if (arrayValue.equals("")){
						colorSpaceCode = 23;
						colorCode = 19;
						processCIEbasedColorspace(array, false);
					}else if (arrayValue.equals("")){
						colorSpaceCode = 23;
						colorCode = 26;
						parentColorSpace = new LabColorSpace(array.getList().get(1), baseDevice);
					}
				}
			}
			
			// Read only when the colorants failed validation, so a valid set leaves function
			// untouched.
			function = getFunction((PdfObject) csArray.getList().get(3));
		}
		
	}
	
	public DeviceNColorSpace(Object object, AbstractPageContentRenderer baseDevice) throws IOException, PdfException{
		super(object, baseDevice);

		PdfArray csArray = (PdfArray) object;
		loadSeparationArray(csArray);
	}
}
