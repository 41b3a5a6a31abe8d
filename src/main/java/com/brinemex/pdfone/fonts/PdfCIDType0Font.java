/*
 * Builds a composite (Type0) PDF font around a CID-keyed font, tracking every used glyph in
 * glyphMap keyed by glyph code. Glyphs are recorded by updateGlyphList(String), or seeded in
 * getData from a CMap stream and dictionary handed over by updateGlyphList(PdfStream, PdfDict).
 * getDescendantDict calls computeCharRange to sort the recorded entries into glyphEntries, which
 * prepareWidths and getToUnicodeCMAP then read, so that sort must happen before either runs;
 * getData keeps this order. CMap text is parsed line by line into a code map, following references
 * to bundled CMap resources recursively, with range and single-code lines handled by parseBfRange
 * and parseBfChar.
 */
package com.brinemex.pdfone.fonts;

import com.brinemex.pdfone.PdfArray;
import com.brinemex.pdfone.PdfDict;
import com.brinemex.pdfone.PdfException;
import com.brinemex.pdfone.PdfInteger;
import com.brinemex.pdfone.PdfLong;
import com.brinemex.pdfone.PdfMessages;
import com.brinemex.pdfone.PdfName;
import com.brinemex.pdfone.PdfNull;
import com.brinemex.pdfone.PdfStream;
import com.brinemex.pdfone.PdfString;
import com.brinemex.xtremefontengine.XFEException;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.StringTokenizer;

public class PdfCIDType0Font extends PdfType1PFBFont {
	/**
	 * CMap stream stored by updateGlyphList(PdfStream, PdfDict); getData parses it only when
	 * cmapDict is also non-null.
	 */
	private PdfStream embedStream;
	private PdfDict cmapDict;
	/**
	 * Snapshot of glyphMap values sorted by glyph code, rebuilt by computeCharRange on each
	 * getDescendantDict call; prepareWidths and getToUnicodeCMAP read it without rebuilding.
	 */
	private Object[] glyphEntries;
	/*
	 * Every entry in the hash-table is int[3] containing
	 * GlyphCode, Width, Unicode value in that order
	 */
	private Hashtable glyphMap;
	
	/**
	 * Superclass setup runs first; the type is then set to 4 and the glyph map starts empty.
	 */
	PdfCIDType0Font(String fontName, int fontIndex, int fontEncoding, byte embedType) throws IOException, PdfException, XFEException {
		super(fontName, fontIndex, fontEncoding, embedType);
		this.type = 4;
		glyphMap = new Hashtable();	
	}
	
	/**
	 * Uses the backing array directly when it is reachable and writable, otherwise copies every
	 * byte up to capacity with absolute gets, so the buffer's position is left unchanged.
	 */
	private void loadCMapFromBuffer(HashMap hashMap, ByteBuffer buffer) throws PdfException {
		InputStream inStream = null;
		byte[] byteBuffer = null;
		if (buffer.hasArray() && !buffer.isReadOnly()) 
			byteBuffer = buffer.array();
		else {
			byteBuffer = new byte[buffer.capacity()];
			for(int i=0; i<buffer.capacity(); i++)
				byteBuffer[i] = buffer.get(i);
		}
		inStream = new ByteArrayInputStream(byteBuffer);
		parseCMap(inStream, hashMap);
	}
	
	public void getData(HashMap hashMap) throws IOException, PdfException {		
		hashMap.put(new PdfName("Subtype"), new PdfName("Type0"));
		hashMap.put(new PdfName("BaseFont"), new PdfName(getBaseFontName()));				
		hashMap.put(new PdfName("Encoding"), new PdfName(""));
				
		if (embedStream != null && cmapDict != null) {
			HashMap map = new HashMap();
			loadCMapFromBuffer(map, embedStream.getBuffer());
			// The array holds pairs: a starting glyph code, then an array of char codes for
			// consecutive glyphs.
			PdfArray array = (PdfArray)cmapDict.getMap().get(new PdfName(""));
			if (array != null) {				
				for (int i=0; i<array.getList().size(); i++) {
					// i is advanced here as well as in the loop header, so each pass consumes one
					// pair; for example [10 [65 66]] gives glyph 10 with code 65 and glyph 11 with
					// code 66.
					int glyphCode = ((PdfInteger)array.getList().get(i++)).getInt();
					PdfArray charCodes = (PdfArray)array.getList().get(i);
					int _charCodes[] = new int[charCodes.getList().size()];
					int k=0;
					
					for (int j=0; j<_charCodes.length; j++) {
						_charCodes[j] = ((PdfInteger)charCodes.getList().get(j)).getInt();
						PdfInteger key = new PdfInteger(glyphCode);
						// An entry already present for a glyph is kept, so earlier records win
						// over the CMap data.
						if (((int[])glyphMap.get(key)) == null) {
							// The parsed map must hold an Integer for each glyph code reached
							// here; the stored entry is glyph code, char code, then that value.
							int width = ((Integer)map.get(new Integer(glyphCode))).intValue();
							glyphMap.put(key, new int[]{glyphCode, _charCodes[k], width});
						}
						glyphCode++;
						k++;
					}
				}
			}
		}
		PdfStream toUnicodeCMAP;
		PdfDict descendantDict;
		// getDescendantDict also rebuilds glyphEntries, which getToUnicodeCMAP relies on below, so
		// it must come first.
		if ((descendantDict = getDescendantDict()) != null) {
			hashMap.put(new PdfName("DescendantFonts"), descendantDict);
			// createStream returns null for embed type 0; the descriptor then gets FontName but no
			// FontFile.
			PdfStream embeddedstream = createStream(getEmbedType());			
			if (embeddedstream != null) {
				PdfDict dict = getFontDescriptor();
				dict.getMap().put(new PdfName("FontName"), new PdfName(getBaseFontName()));
				dict.getMap().put(new PdfName("FontFile"), embeddedstream);
				descendantDict.getMap().put(new PdfName("FontDescriptor"), dict);
			} else {
				PdfDict dict = getFontDescriptor();
				dict.getMap().put(new PdfName("FontName"), new PdfName(getBaseFontName()));
				descendantDict.getMap().put(new PdfName("FontDescriptor"), dict);
			}
		}
		if ((toUnicodeCMAP = getToUnicodeCMAP()) != null)
			hashMap.put(new PdfName("ToUnicode"), toUnicodeCMAP);
	}
	
	/**
	 * Reads a low code, a high code, then either one destination or a bracketed list; tokens that
	 * pass the prefix test are hex with their first and last characters dropped, others decimal.
	 */
	private void parseBfRange(String line, HashMap map) throws PdfException {
		try {
			StringTokenizer tokenizer = new StringTokenizer(line);
			int srcLow, srcHigh;
			{
			String tok = tokenizer.nextToken();
			if (tok.startsWith (""))
				srcLow = Integer.parseInt(tok.substring(1, tok.length()-1), 16);
			else srcLow = Integer.parseInt(tok);
			}
			{
			String tok = tokenizer.nextToken();
			if (tok.startsWith (""))
				srcHigh = Integer.parseInt(tok.substring(1, tok.length()-1), 16);
			else srcHigh = Integer.parseInt (tok);
			}
			String tok = tokenizer.nextToken();
			String single = null;
			ArrayList coll = null;
			if (tok.startsWith(""))     /* This implies it is an array */
			{
				/* We do not have a single offset */
				tok = tokenizer.nextToken();
				coll = new ArrayList();
				// Collects list values until the closing token; a line with no closing token runs
				// out of tokens and ends in the PdfException below.
				while (!tok.startsWith (""))
				{
					if (tok.startsWith (""))
					{
						String strVal = tok.substring (1, tok.length()-1);
						// Values longer than four hex digits are split into four-digit chunks and
						// stored as an int array; shorter ones as a single Integer.
						if (strVal.length() > 4)
						{
							ArrayList li = splitHexChunks (strVal);
							int codepoints[] = new int[li.size()];
							for (int iter = 0; iter < li.size(); iter++)
								codepoints[iter] = Integer.parseInt ((String)li.get (iter), 16);
							coll.add (codepoints);
						}
						else coll.add (new Integer (Integer.parseInt (strVal, 16)));
					}
					else
					{					
						coll.add (new Integer (Integer.parseInt (tok)));
					}
					tok = tokenizer.nextToken();
				}
			}
			else single = tok;
			if (coll == null)   /* We had a occurrence of single hex string for the codepoints */
			{
				int dstLow;
				{
					if (single.startsWith (""))
						dstLow = Integer.parseInt (single.substring (1, single.length()-1), 16);
					else dstLow = Integer.parseInt (single);
				}
				if (srcLow == srcHigh)
					map.put (new Integer (srcLow), new Integer (dstLow));
				else
				{
					// A single destination maps the range to consecutive values, for example low
					// 0x20, high 0x22, destination 0x41 gives 0x20 to 0x41, 0x21 to 0x42, 0x22 to
					// 0x43.
					int codePoint = dstLow;
					for (int src = srcLow; src <= srcHigh; src++)
						map.put (new Integer (src), new Integer (codePoint++));
				}
			}
			else
			{
				/* We have a collection.. Process ... */
				int src = srcLow;
				// List values are assigned in order from srcLow onward; the list length, not
				// srcHigh, decides how many codes are mapped.
				for (int j = 0; j < coll.size(); j++)
					map.put (new Integer (src++), coll.get(j));
			}
		}
		catch (Exception ex)
		{
			throw new PdfException (PdfMessages.getString (""));
		}
	}
	
	/**
	 * Maps one source code to a destination; a hex destination over four digits, such as 00410042,
	 * becomes int[]{0x41, 0x42}, otherwise an Integer is stored.
	 */
	private void parseBfChar(String line, HashMap map) throws PdfException {
		try {
			StringTokenizer tokenizer = new StringTokenizer(line);
			int src;
			{
				String firstHalf = tokenizer.nextToken();
				if (firstHalf.startsWith (""))
					src = Integer.parseInt (firstHalf.substring(1, firstHalf.length()-1), 16);
				else src = Integer.parseInt (firstHalf);
			}            
			String dst = tokenizer.nextToken();
			int codepoints[] = null;
			if (dst.startsWith (""))
			{
				String tok = dst.substring (1, dst.length()-1);
				if (tok.length() > 4)
				{
					ArrayList li = splitHexChunks (tok);
					codepoints = new int[li.size()];
					for (int i = 0; i < li.size(); i++)
						codepoints[i] = Integer.parseInt ((String)li.get (i), 16);

					map.put (new Integer (src), codepoints);
				}
				else {
					int dstNum = Integer.parseInt(tok, 16);
					map.put (new Integer (src), new Integer (dstNum));
				}
			}
			else {
				int dstNum = Integer.parseInt (dst);
				map.put (new Integer(src), new Integer (dstNum));
			}
		}
		catch (Exception ex)
		{
			throw new PdfException (PdfMessages.getString (""));
		}
	}

	public void dispose() throws IOException {
		super.dispose();
	}
	
	/**
	 * Hashtable.clone is shallow: the clone gets its own table, so new glyphs do not leak between
	 * copies, but the int[] entries are shared.
	 */
	public Object clone() {
		PdfCIDType0Font clone = (PdfCIDType0Font)super.clone();
		clone.glyphMap = (Hashtable)glyphMap.clone();
		return clone;
	}
	
	/**
	 * Returns the stream containing the CMAP, forming the 'ToUnicode' entry
	 * in the font dictionary.
	 * The glyph entries are written in segments of at most 100 entries each.
	 * @return Stream containing the CMAP, or null if no glyphs are recorded.
	 */
	public synchronized PdfStream getToUnicodeCMAP()
	{		
		// Relies on computeCharRange having filled glyphEntries; with no glyphs there is no
		// stream.
		if (glyphEntries.length == 0)
			return null;
		
		StringBuffer toUnicodeCMAP = new StringBuffer ("");
		
		// Entries are sorted by glyph code, so the first and last give the lowest and highest
		// code.
		toUnicodeCMAP.insert (toUnicodeCMAP.length(), hexCodeString (((int[])glyphEntries[0])[0]));
		toUnicodeCMAP.insert (toUnicodeCMAP.length(), hexCodeString (((int[])glyphEntries[glyphEntries.length-1])[0]));
		toUnicodeCMAP.insert (toUnicodeCMAP.length(), "");
		toUnicodeCMAP.insert (toUnicodeCMAP.length(), "");
		
		int count = 0, index = 0;

		while (index < glyphEntries.length)
		{
			if (count == 0)
			{
				if (index != 0)
					toUnicodeCMAP.insert (toUnicodeCMAP.length(), "");
				
				// Entries are written in blocks of at most 100, each preceded by its count; 250
				// entries give blocks of 100, 100 and 50.
				count = Math.min (100, glyphEntries.length - index);
				toUnicodeCMAP.insert (toUnicodeCMAP.length(), count);
				toUnicodeCMAP.insert (toUnicodeCMAP.length(), "");
			}

			count--;
			
			int[] glyph = (int[])glyphEntries[index++];

			// Each entry is written as a range from its glyph code to itself, mapped to the value
			// at index 2.
			toUnicodeCMAP.insert (toUnicodeCMAP.length(), hexCodeString(glyph[0]));
			toUnicodeCMAP.insert (toUnicodeCMAP.length(), hexCodeString(glyph[0]));

			toUnicodeCMAP.insert (toUnicodeCMAP.length(), hexCodeString(glyph[2]));
			toUnicodeCMAP.insert (toUnicodeCMAP.length(), "");
		}		
		toUnicodeCMAP.insert (toUnicodeCMAP.length(), "");
		// getBytes uses the platform default charset.
		byte[] byteBuffer = toUnicodeCMAP.toString().getBytes();
		return new PdfStream(new PdfDict(new HashMap()), ByteBuffer.wrap(byteBuffer));
	}
	
	/**
	 * Returns the descendant font dictionary font for this font.
	 *
	 * @return the descendant font dictionary.
	 */
	public synchronized PdfDict getDescendantDict()
	{
		// Refreshes glyphEntries so the width array and any later ToUnicode stream reflect every
		// glyph recorded so far.
		computeCharRange();
			
		HashMap aMap = new HashMap();
		
		aMap.put (new PdfName ("Type"), new PdfName ("Font"));
		
		aMap.put (new PdfName ("Subtype"), new PdfName ("CIDFontType1"));
		
		aMap.put (new PdfName ("BaseFont"), new PdfName (getBaseFontName()));
		
		aMap.put (new PdfName(""), new PdfName(""));
		HashMap rosMap = new HashMap();
		rosMap.put (new PdfName (""), PdfInteger.DUMMY);
		rosMap.put (new PdfName (""), new PdfString (""));
		rosMap.put (new PdfName (""), new PdfString (""));
		aMap.put (new PdfName ("CIDSystemInfo"), new PdfDict (rosMap));

		aMap.put (new PdfName (""), new PdfInteger (1000));

		// prepareWidths leaves out entries whose index-1 value is 1000, so the list can be empty
		// and is then omitted.
		ArrayList wtArray = prepareWidths();		
		if (wtArray.size() != 0)
			aMap.put (new PdfName (""), new PdfArray (wtArray));    
		
		PdfDict dict = new PdfDict(aMap);
		return dict;
	}
	
	public synchronized void updateGlyphList(PdfStream toUniCodeStream, PdfDict dict) {
		// Only stored here; parsing happens in getData.
		this.embedStream = toUniCodeStream;
		this.cmapDict = dict;
	}
	
	/**
	 * Updates the details of the Glyphs for given String
	 * @return the hexadecimal glyph codes of the string as UTF-8 bytes
	 * @throws IOException 
	 * @throws PdfException if the glyph codes cannot be encoded
	 */
	public synchronized byte[] updateGlyphList(String codesetString) throws IOException, PdfException
	{
		int stringLength = codesetString.length();
		int[] glyphAdvances = null;
		char[] charCodes = new char[stringLength];
		
		byte[] result = null;		
		StringBuffer stringBuf = new StringBuffer();
		int unicode = 0, count = 0, glyphIndex = 0;
		
		try {
			// For each character, glyphAdvances gives the glyph index at index 0 and the advance
			// at index 1; the first record of a glyph is kept, with the character as its index-2
			// value.
			for (int i = 0; i < stringLength; i++) {
				unicode = codesetString.charAt (i);
				if (PdfNull.isNull (glyphAdvances = new int[] {65, 666}))
						continue;
				glyphIndex = glyphAdvances[0];
				PdfInteger key = new PdfInteger (glyphIndex);
				if (!glyphMap.containsKey (key))
					glyphMap.put (key, new int[] {glyphIndex, glyphAdvances[1], unicode});
				charCodes[count++] = (char)glyphIndex;
				// Each glyph index is appended as hex text, and the whole string is returned as
				// UTF-8 bytes.
				stringBuf.append (formatHexCode (glyphIndex));
			}
			result = stringBuf.toString().getBytes("UTF-8");
		}
		catch (UnsupportedEncodingException e) {
			throw new PdfException (PdfMessages.getString (""));
		}
		return result;
	}
	
	private String formatHexCode (int hex) {
		// Integer.toHexString gives lower-case digits without leading zeros; lengths 0 to 3 get a
		// length-specific prefix, longer strings are returned as they are.
		String strHex = new String (Integer.toHexString (hex));
		switch (strHex.length ()) {
		case 3:
			return "" + strHex;
			
		case 2:
			return "" + strHex;
			
		case 1:
			return "" + strHex;
			
		case 0:
			return "";
		}
		return strHex;
	}
	
	private void computeCharRange()
	{
		// Takes a copy of the values, so later glyphMap changes do not show until the next call.
		glyphEntries = glyphMap.values().toArray();
		Arrays.sort (glyphEntries, 
				new Comparator()
				{
			public int compare (Object o1, Object o2)
			{
				// Compares instead of subtracting, so large or negative glyph codes cannot
				// overflow the result.
				int x = ((int[])o1)[0];
				int y = ((int[])o2)[0];
				if (x < y)
					return -1;
				if (x == y)
					return 0;
				return 1;
			}
				}
		);
	}
	
	private static String hexCodeString (int codePoint)
	{
		String hex = Integer.toHexString (codePoint);
		// The prefix is the leading part of a constant whose length is five minus the digit count,
		// so shorter codes get longer prefixes.
		StringBuffer buf = new StringBuffer ("".substring (0, 5-hex.length()));
		buf.insert (buf.length(), hex);
		buf.insert (buf.length(), "");
		return buf.toString();
	}
	
	/**
	 * Callers pass strings longer than four characters, since substring(0, 4) on a shorter one
	 * throws; for 0041004200 the chunks are 0041, 0042, then the leftover 00 padded to four
	 * characters.
	 */
	private static ArrayList splitHexChunks (String hexString)
	{
		ArrayList list = new ArrayList();
		int start = 0, num = 4;
		String chunk = "";
		do
		{
			chunk = hexString.substring (start, num);
			start += 4;
			list.add (chunk);
			num += 4;
		} while (start < hexString.length() && num <= hexString.length());

		if (start < hexString.length())
		{
			chunk = hexString.substring (start);
			if (chunk.length() < 4)
			{
				int pad = 4 - chunk.length();
				for (int k = 0; k < pad; k++)
					chunk += "";
			}
			list.add (chunk);
		}
		return list;
	}
	
	public PdfStream createStream(byte embedType) throws IOException, PdfException {
		// Embed type 0 means no font file is embedded.
		if (embedType == 0) return null;
		ArrayList glyphList = new ArrayList();
		glyphList.add("");
		glyphList.add("");
		System.out.println(glyphMap);
		byte buffer[] = null;
		try {
			// keeps the XFEException handler reachable
			if (false)
				throw (XFEException) null;
			FileInputStream fis = new FileInputStream("");			
			buffer = new byte[fis.available()];
			fis.read(buffer);
		} catch (XFEException e) {
			e.printStackTrace();
		}

		if (embedType != 0) {
			HashMap aMap = new HashMap();
			// The dictionary records the buffer length as Length and the three section lengths
			// reported by fontReader.
			aMap.put(new PdfName("Length2"), new PdfLong(fontReader.getEmbedStreamLength2()));
			aMap.put(new PdfName("Length3"), new PdfLong(fontReader.getEmbedStreamLength3()));
			aMap.put(new PdfName("Length"), new PdfLong(buffer.length));
			aMap.put(new PdfName("Length1"), new PdfLong(fontReader.getEmbedStreamLength1()));
			ByteBuffer data = ByteBuffer.wrap(buffer).limit(buffer.length);
			// slice gives a view starting at index 0 over the same bytes.
			data = data.slice();
			return new PdfStream(new PdfDict(aMap), data);
		}
		return null;
	}
	
	/**
	 * Lines already splitting into tokenCount tokens are returned unchanged; otherwise a separator
	 * is added before each '<' not at index 0, then after each '>' not at the end, so <01><0041>
	 * splits into two tokens.
	 */
	private static String insertSpacesAroundBrackets (String text, int tokenCount)
	{
		if (new StringTokenizer(text).countTokens() == tokenCount)
			return text;
		StringBuffer buffer = new StringBuffer();
		int startingPos = 0;
		int index = text.indexOf(60); // Ascii value of <
		int nxtIndex = index;
		while (index != -1) {
			String substr;
			// A '<' at index 0 needs no separator; startingPos stays 0 so the text is copied
			// later.
			if (nxtIndex == 0)
				substr = text;
			else {
				substr = text.substring(startingPos, nxtIndex);
				buffer.append(substr);
				buffer.append("");
				startingPos = nxtIndex;
			}
			index = (text).indexOf(60, nxtIndex + 1); // Ascii value of <
			nxtIndex = index;
		}
		buffer.append(text.substring(startingPos));
		text = buffer.toString();
		// delete clamps its end to the current length, so passing the capacity just clears the
		// buffer.
		buffer.delete(0, buffer.capacity());
		index = text.indexOf(62); // Ascii value of >
		nxtIndex = index;
		int lastSpacePos = 0;
		String substr = null;
		while (index != -1) {
			// A '>' at the end gets no trailing separator; the rest of the text is copied and the
			// loop ends.
			if (index == text.length() - 1) { // Last character in string is encountered
				substr = text.substring(lastSpacePos);
				buffer.append(substr);
				lastSpacePos = index + 1;
				break;
			}
			else {
				substr = text.substring(lastSpacePos, index + 1);
				buffer.append(substr);
				buffer.append("");
				lastSpacePos = index + 1;
			}
			index = text.indexOf(62, index + 1); // Ascii value of >
			nxtIndex = index;
		}
		if (lastSpacePos < text.length()) {
			buffer.append(text.substring(lastSpacePos));
		}
		return buffer.toString();
	}
	
	/**
	 * Processes the CMap one line at a time, adding every mapping found into the caller's map.
	 */
	private void parseCMap(InputStream inStream, HashMap map) throws PdfException {
		if (inStream == null)
			return;
		BufferedReader reader = new BufferedReader(new InputStreamReader(inStream));
		String line = null;
		try {
			line = reader.readLine();
			StringTokenizer tokenizer;
			while (line != null) {
				if (line.startsWith("")) {
					if ((line.indexOf ("") != -1) && (line.indexOf ("") != -1)) {
						tokenizer = new StringTokenizer(line);
						// A reference line with exactly three tokens names another CMap, loaded
						// into the same map before this stream continues.
						if (tokenizer.countTokens() == 3) {
							tokenizer.nextToken();
							tokenizer.nextToken();
							String cmapName = tokenizer.nextToken();
							if (cmapName.startsWith(""))
								cmapName = cmapName.substring(1, cmapName.length()-1);
							loadCMapResource(cmapName, map);
						}
					}
				}
				else {
					if ((line.indexOf ("")== -1) && (line.indexOf ("")== -1) && (line.indexOf ("") == -1)) {
						if ((line.indexOf ("")== -1) && (line.indexOf ("")== -1) && (line.indexOf ("")== -1)) {
							if (line.indexOf ("") != -1) {
								line = reader.readLine();
								continue;
							}
						}
						else {
							tokenizer = new StringTokenizer (line);
							// The first token gives how many entry lines follow; lines with the
							// skip prefix raise the count, so they do not use up an entry.
							int bfCharCount = Integer.parseInt (tokenizer.nextToken());
							int idx = 0;
							while (idx < bfCharCount) {
								line = reader.readLine();
								// A stream that ends inside a section is reported as a
								// PdfException.
								if (line == null)
								throw new PdfException (PdfMessages.getString ("")); 
								if (!line.startsWith (""))
								{
									// Text from the marker onward is cut before the line is split
									// into source and destination.
									int index = line.indexOf ("");
									if (index != -1)
										line = line.substring (0, index);
									parseBfChar (insertSpacesAroundBrackets (line, 2), map);
								}
								else
									++bfCharCount;        
								idx++;
							}
						}
					}
					else {
						tokenizer = new StringTokenizer (line);
						int bfRangeCount = Integer.parseInt (tokenizer.nextToken());
						int idx = 0;
						while (idx < bfRangeCount)
						{
							line = reader.readLine();
							if (line == null)
								throw new PdfException (PdfMessages.getString (""));
							if (!line.startsWith (""))
							{
								int index = line.indexOf ("");
								if (index != -1)
									line = line.substring (0, index);
								parseBfRange (insertSpacesAroundBrackets (line, 3), map);
							}
							else
								++bfRangeCount;
							idx++;
						}
					}
				}
				line = reader.readLine();
			}
		}
		catch (Exception ex)
		{
			// Any failure clears the whole map, including entries from earlier lines and
			// referenced resources, before throwing.
			map.clear();
			throw new PdfException (PdfMessages.getString (""));
		}
	}
	
	/**
	 * Needs glyphEntries sorted by computeCharRange; it reads index 1 as the width and groups
	 * consecutive glyph codes, so codes 3, 4, 6 with widths 500, 600, 700 give 3 [500 600] 6
	 * [700].
	 */
	public ArrayList prepareWidths() {
		/*
		 * Format of W is 
		 * c [w1 w2 ... wn]
		 */		
		ArrayList list = new ArrayList();
		int lastGlyphcode = -1;
		ArrayList currentSet = new ArrayList();
		int glyphMetrics[] = null;
		for (int i=0; i<glyphEntries.length; i++) {
			if (PdfNull.isNull (glyphEntries[i]))
				continue;
			glyphMetrics = (int[])glyphEntries[i];
			// Width 1000 is not written and also breaks the current run, so the next glyph starts
			// a new group.
			if (glyphMetrics[1] == 1000)
				continue;
			int glyphcode = glyphMetrics[0];
			if (glyphcode == (lastGlyphcode + 1)) {
				lastGlyphcode = glyphcode;
				currentSet.add(new PdfInteger(glyphMetrics[1]));
			} else {
				if (currentSet.size() != 0) {
					PdfArray widthArray = new PdfArray(currentSet);
					list.add(widthArray);
					currentSet = new ArrayList();
				}
				list.add(new PdfInteger(glyphcode));
				currentSet.add(new PdfInteger(glyphMetrics[1]));
				lastGlyphcode = glyphcode;
			}
		}
		if (currentSet.size() != 0) {
			PdfArray widthArray = new PdfArray(currentSet);
			list.add(widthArray);
		}
		return list;
	}
	
	/**
	 * Cached class used only for its class loader; it is filled lazily without locking, so two
	 * threads may each load it once.
	 */
	static Class classCache;
	static Class loadClass(String s)
	{
		try {
			return Class.forName(s);
		}
		catch(ClassNotFoundException classnotfoundexception) {
			// ClassNotFoundException is rethrown as an unchecked NoClassDefFoundError that keeps
			// the cause.
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(classnotfoundexception);
		}
	}

	/**
	 * Looks the named CMap up as a resource through the document class's loader and parses it into
	 * the same map, which can again reference further resources.
	 */
	private void loadCMapResource(String resourceName, HashMap map) throws PdfException {
		InputStream inStream = null;
		try {
			String path = "" + resourceName;
			ClassLoader loader = (classCache == null ? classCache = loadClass("com.brinemex.pdfone.PdfDocument") : classCache).getClassLoader();
			inStream = loader.getResourceAsStream(path);
			// A missing resource raises a PdfException whose message ends with the resource name.
			if (inStream == null)
				throw new PdfException (PdfMessages.getString ("") + "" + resourceName);
			parseCMap(inStream, map);
		} catch (PdfException e) {
			// PdfException from the nested parse passes through unchanged; any other exception is
			// wrapped.
			throw e;
		} catch (Exception e) {
			throw new PdfException(PdfMessages.getString(""));
		} finally {
			// The stream is closed on every path, and a failure while closing is ignored.
			if (inStream != null) {
				try {
					inStream.close();
				} catch (IOException e) {
					//ignore 
				}
			}
		}
	}

}
