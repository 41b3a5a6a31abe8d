/*
 * Holds either a list of integers read from an array object or an evaluator chosen from a function
 * object's filter list. The second constructor wraps the object in a FunctionObjectReader and
 * hands that reader to the evaluator type picked by its filters.
 */
package com.brinemex.pdfone;

import java.io.IOException;
import java.io.Serializable;
import java.util.List;

class FunctionSpec implements Serializable {

	int[] indices;
	int depth;
	int size;
	int count;
	DecodedImage evaluator;
	private static final long SERIAL_VERSION = 1L;


/**
 * Copies each array element into indices in order, so every element must be a PdfInteger or the
 * cast fails; a null list leaves indices null.
 */
FunctionSpec(PdfObject obj) { 
	PdfArray array = (PdfArray)obj;
	List list = array.getList();
	if (list != null) { 
		indices = new int[list.size()];

		   for(int i = 0; i < list.size(); i++) { 
			   indices[i] = ((PdfInteger)list.get(i)).getInt();
			} 
	} 
} 


FunctionSpec(PdfObject obj, AbstractPageContentRenderer pgRenderer) 
	           throws IOException, PdfException{
	FunctionObjectReader funcObject = new FunctionObjectReader(obj, false, pgRenderer);
	FunctionObjectReader contentCopy = funcObject;
	int [] filters = contentCopy.filters;
	// The reader is marked ready before any evaluator receives it, and only the final entry of
	// filters decides the evaluator, so filters must not be empty.
	contentCopy.ready = true;
	// the last entry selects the evaluator type
	if (filters[filters.length - 1] == 7)	
		evaluator = new ExponentialEvaluator(contentCopy);
	else if (filters[filters.length - 1] == 6)	
		evaluator = new ImageDecoder(contentCopy);
	else if (filters[filters.length - 1] == 9)	
		evaluator = new BufferedStreamReader(contentCopy);
	else
		evaluator = new RawImageDecoder(contentCopy); 	

} 

}
