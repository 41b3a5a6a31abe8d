/*
 * Turns the text runs kept in the inherited linesByBaseline map, keyed by baseline, into text
 * output; writeText and getStrings just hand off to writeSegments and collectStrings.
 * writeSegments and collectSegments carry the previous baseline and the previous run's endX from
 * one run to the next, so each run is placed relative to the one before it, while collectStrings
 * takes only each run's text.
 */
package com.brinemex.pdfone;


import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/*
	Writes the text runs of the renderer, in the order of their baselines,
	to a writer or to a list of strings. Runs with a negative width are skipped.
*/

class GlyphRunWriter extends TextRenderer
{
	GlyphRunWriter(int iPreferFormatting, PdfDocument oContainingPage, PdfRenderErrorHandler oErrHandler,
					Object oTextContainer) throws PdfException, IOException
	{
		super(iPreferFormatting, oContainingPage, oErrHandler, oTextContainer);
	}
	
	void writeText(Writer oDest, boolean bAddTrailer, boolean bStripJust) throws IOException
	{
		writeSegments(oDest, bAddTrailer, bStripJust);
	}
	
	List getStrings(boolean bAddTrailer) throws PdfException, IOException
	{
		return collectStrings(bAddTrailer);
	}
	

	void writeSegments(Writer oWriterForLines, boolean bAddTrailer, boolean bStripJust) throws IOException
	{
	    double dAfterX=0.0d, dCurrBaseline = 0.d;

		DeferredPageOperation oTextRun; 

		Iterator linesIter = linesByBaseline.keySet().iterator();

		while(linesIter.hasNext())
		{
			Object oKey = linesIter.next();
			// Each key is unboxed as a Double, so every key in linesByBaseline must be a Double or
			// this cast throws.
			double dBaseline = (Double) oKey;
			
			oTextRun = (DeferredPageOperation) linesByBaseline.get(oKey);
			
			// A skipped run leaves the baseline and end position unchanged, so the next written
			// run is placed against the last run that was actually written.
			if (oTextRun.width < 0.0d)
				continue;

			// each run is written relative to the previous baseline and end position
			oTextRun.write(oWriterForLines, dCurrBaseline, dAfterX, bStripJust);				

			// These are updated only after the write, so the first run is written against 0.0 for
			// both values.
			dCurrBaseline = dBaseline;
			
			dAfterX = oTextRun.endX;
		}
			
		if(bAddTrailer)
		{
			final char cTrailer = (char)Integer.parseInt("", 16);
	
			// The separator is written only when there is at least one baseline; the trailer
			// character below is written even when the map is empty.
			if  ( !linesByBaseline.isEmpty() )
				oWriterForLines.write(PdfByteOutputStream.decode(""));
			oWriterForLines.write(cTrailer);
		}
	}

	List collectStrings(boolean bAddTrailer) throws PdfException, IOException
	{
	    List<String> outList = new ArrayList<String>();

		DeferredPageOperation oTextRun = null;
		
		// Only the values are walked, so no baseline or position is tracked here, and the order is
		// that of linesByBaseline's values.
		Iterator operations = linesByBaseline.values().iterator();

		while(operations.hasNext())
		{
			oTextRun = (DeferredPageOperation) operations.next();

			if (oTextRun.width < 0.0d)
				continue;
			
			String S = oTextRun.getText();

			outList.add(S);
		}
			
		if (bAddTrailer)
		{
			final char cTrailer = (char)Integer.parseInt("", 16);

			outList.add( String.valueOf(cTrailer) );
		}
		return outList;
	}

	List collectSegments(boolean bAddTrailer) throws IOException
	{
	    double dAfterX=0.0d, dCurrBaseline = 0.d;

		DeferredPageOperation oTextRun = null; 

	    List<String> outList = new ArrayList<String>();

		Iterator linesIter = linesByBaseline.keySet().iterator();

		while(linesIter.hasNext())
		{
			Object oKey = linesIter.next();
			double dBaseline = (Double) oKey;

			oTextRun = (DeferredPageOperation) linesByBaseline.get(oKey);
			
			if (oTextRun.width < 0.0d)
				continue;

			// each run is added relative to the previous baseline and end position
			oTextRun.appendTo(outList, dCurrBaseline, dAfterX);				

			dCurrBaseline = dBaseline;
			
			dAfterX = oTextRun.endX;
		}

		if(bAddTrailer)
		{
			final char cTrailer = (char)Integer.parseInt(PdfByteOutputStream.decode(""), 16);
 
			// As in writeSegments, the empty separator entry is added only for a non-empty map,
			// before the trailer.
			if  ( !linesByBaseline.isEmpty() )
				outList.add("");

			outList.add( String.valueOf( cTrailer) );
		}
		return outList;
	}

}
