/*
 * Holds stroke and fill alpha levels in a PDF dictionary and writes it as an indirect object. set
 * takes the document's next objectRun number, and write then uses that number to record the
 * current byte position in the document's offset table before appending the object. The setters
 * keep the int fields and the dictionary entries in step.
 */
package com.brinemex.pdfone;

import java.io.IOException;
import java.util.HashMap;

public class PdfExtGraphicState {
	  
	
	protected PdfExtGraphicState(int alphaPen, int alphaBrush) {
		this.alphaPen = alphaPen;
		this.alphaBrush = alphaBrush;
		
		 HashMap map;
	     map = new HashMap();
	     map.put(new PdfName("Type"), new PdfName("" ));
	     // Alpha is stored as a fraction of 255: 255 becomes 1.0 and 128 about 0.502.
	     map.put(new PdfName("" ), new PdfFloat((float) alphaPen / 255));
	     map.put(new PdfName("" ), new PdfFloat((float) alphaBrush / 255));
	     dict = new PdfDict(map);
		}
	
	public void write(PdfStdDocument resolvedDocument) throws PdfException, IOException
	{
		 int objNum = dict.getObjectNumber();
		 // The offset is recorded before bytesWritten grows, so it marks where this object starts.
		 resolvedDocument.offset[objNum] = resolvedDocument.bytesWritten;
		 resolvedDocument.bytesWritten += resolvedDocument.writer.writeIndirectObject(dict);
	}
	
	public  void set( PdfStdDocument resolvedDocument ) throws PdfException,
			IOException {
		// Post-increment hands out the current counter value and advances it for the next object.
		dict.setObjectNumber(resolvedDocument.objectRun++);
	}
	
	
	// Decodes a string masked with alternating XOR keys, starting from its last character.
	public static String decryptString(String s1)
    {
        char xorStrings[] = new char[s1.length()];
        int xormask[] = {
            36, 29
        };
        // Walks from the end in pairs: the last character uses the first key and the one before it
        // uses the second. With an odd length, the loop ends after a single character.
        for(int i = xorStrings.length - 1; i >= 0; i--)
        {
            xorStrings[i] = (char)(s1.charAt(i) ^ (char)xormask[0]);
            if(--i < 0)
            {
                break;
            }
            xorStrings[i] = (char)(s1.charAt(i) ^ (char)xormask[1]);
        }

        return new String(xorStrings);
    }
	
	public void setAlphaPen(int alphaStroke) {
		this.alphaPen = alphaStroke;
		dict.setValue(new PdfName("" ), new PdfFloat((float) alphaStroke / 255));
	}
	public int getAlphaPen() {
		return alphaPen;
	}
	public void setAlphaBrush(int alphaFill) {
		this.alphaBrush = alphaFill;
		dict.setValue(new PdfName("" ), new PdfFloat((float) alphaFill / 255));
	}
	public int getAlphaBrush() {
		return alphaBrush;
	}
	
	public boolean equals(PdfExtGraphicState obj) {
		
		if (obj.getHashCode() == getHashCode())
			return true;
		
		return false;
	}
	
	public int getHashCode() {
		
		// Combines both levels: pen 128 and brush 64 give 128064. Values stay distinct while brush
		// is below 1000.
		return alphaPen*1000 + alphaBrush;
		
	}
	
	protected PdfDict dict;
	private int alphaPen;
	private int alphaBrush;
}
