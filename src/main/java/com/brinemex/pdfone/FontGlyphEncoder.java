/*
 * Turns each character of a string into the text units emitted for a font, using glyph names and
 * code tables inherited from AbstractFontTextMapper. A glyph name from the font's differences,
 * looked up in glyphNameTable, picks a code from the parallel table that encodingType selects
 * (winAnsiCodes, macRomanCodes or symbolicCodes). Otherwise the character's own code is used.
 * Codes in these tables are decimal ints that hold octal digits, so they pass through octToDec and
 * decToOctal. The symbolic variant returns one entry per input character; the other can return
 * more entries than characters.
 */
package com.brinemex.pdfone;

import java.awt.Font;
import java.util.ArrayList;
import java.util.Arrays;

class FontGlyphEncoder extends AbstractFontTextMapper {
	/**
	 * When true, a code found in winAnsiCodes returns the mapped text of the glyph at the same
	 * position in glyphNameTable instead of the original character.
	 */
	boolean useGlyphMapping = false;
	

	private String decodeGlyph(String text, int dec, int octal, int i) {
		String decodedString = "";
		String mappedText = "";

		// octal is the code written in octal digits, so decimal 160 arrives as 240 and decimal 173
		// as 255.
		switch (octal) {

		// GLYPH MAPPING CODE


		case 240: // dec=160
			mappedText = getAdoebGlypeMappedText(PdfPrinter.decryptString(""));
			return mappedText;

		case 255: // dec= 173
			mappedText = getAdoebGlypeMappedText(PdfTextFontInfo.decryptString(""));
			return mappedText;

		default:
			int j=0;

			// Linear search: if no code matches, j ends equal to winAnsiCodes.length, and the
			// check below fails.
			for (int tempCode : winAnsiCodes) { // find code
				if(tempCode == octal)
					break;
				else
					j++;
			}


			if (j < winAnsiCodes.length) {
				if (useGlyphMapping)
					return getAdoebGlypeMappedText(this.glyphNameTable[j]);
				else
					return String.valueOf(text.charAt(i));
			}


			// Only codes above 32 and up to 255 that are missing from winAnsiCodes get this
			// mapping; others, such as control characters, pass through unchanged.
			if ( (dec > 32) && (dec <= 255) ) {
				mappedText = getAdoebGlypeMappedText(PdfTextFontInfo.decryptString(""));
				return mappedText;
			}


			return String.valueOf(text.charAt(i));
		}

	}

	/**
	 * Output length always equals text.length(), with one entry per character.
	 */
	protected String[] getEncodedTextForEmbSymbolicFont(String text){
		String[] value = new String[text.length()];
		
		for (int i = 0; i < text.length(); i++) {
			
			char currentChar = text.charAt(i);
			
			String glyphName = getGlyphNameFromDifferences(currentChar);
			// With hasCustomEncoding set, or no differences name for the character, the character
			// passes through as is.
			if(glyphName != null && !hasCustomEncoding ) {
				// The first character of the glyph name is dropped before the lookup.
				int glyphIndex = Arrays.asList(glyphNameTable).indexOf(glyphName.substring(1, glyphName.length()));
				if(glyphIndex == -1) {
					value[i] = String.valueOf(text.charAt(i));
				} else {
					int win = 0;
					// Only 1 and 2 choose their own tables; 6, 7 and every other value fall back
					// to symbolicCodes at the same index.
					switch(encodingType) {
						case 1:
							win = winAnsiCodes[glyphIndex];
						break;
						case 2:
							win = macRomanCodes[glyphIndex];
						break;
						case 6:
						case 7:
							win = symbolicCodes[glyphIndex];
						break;
						default:
							win = symbolicCodes[glyphIndex];
						break;
					}
					
					// Example: a table code of 240 becomes octToDec(240) = 160, giving the single
					// character with code 160.
					value[i] = String.valueOf((char) octToDec(win));
				}
			} else {
				value[i] = String.valueOf(text.charAt(i));
			}
		}
		
		return value;
	}
	
	/**
	 * Unlike the symbolic variant, the result can be longer than text, because some mapped results
	 * are split into single characters below.
	 */
	protected String[] getEncodedTexForEmbFont(String text)
	{
		ArrayList<String> encodedText = new ArrayList<String>();
		String ligatureText = "";
				
		for (int i = 0; i < text.length(); i++) {
			
			char currentChar = text.charAt(i);
			int oct = decToOctal(currentChar);
			int dec = currentChar;
			
			String glyphName = getGlyphNameFromDifferences(currentChar);
			
			
			if(glyphName != null) {
				// without a known encoding or a glyph name in the table the glyph name itself is used
				ligatureText = new String(glyphName);
				glyphName = glyphName.substring(1);
				int win;
				
				switch (encodingType) {
				
				case 1:
					int index = 0;
					
					while (index<glyphNameTable.length && !glyphNameTable[index].equals(glyphName)) {
						
						index++;
					}
					if (index == glyphNameTable.length)
						break;
					win = winAnsiCodes[index];
					// dec is recomputed from the table code, so decodeGlyph's 32 to 255 range
					// check sees the table position's code rather than the source character.
					dec = octToDec(win);
					
					// The table code is passed as octal, so the switch in decodeGlyph compares
					// table codes directly.
					ligatureText =decodeGlyph(text, dec, win, i);
					
					break;
			
				case 2:
					int i1 = 0;
				
					while (i1<glyphNameTable.length && !glyphNameTable[i1].equals(glyphName)) {
						
						i1++;
					}
					if (i1 == glyphNameTable.length)
						break;
					win = macRomanCodes[i1];
					dec = octToDec(win);
					
					ligatureText=decodeGlyphAlt(text, dec, win, i);
					
					break;
				default:
					break;
				}
				
			}else{
				
		
			// With no differences name, the character's own octal and decimal codes drive the
			// lookup; encodings other than 1 and 2 copy the character.
			switch (encodingType) {
			
			case 1:
				ligatureText = decodeGlyph(text, dec, oct, i);	
					break;
					
			case 2:
				ligatureText = decodeGlyphAlt(text, dec, oct, i);
				break;
				
			default:
	
				ligatureText = String.valueOf(text.charAt(i));
				break;
			}
			}
			
			// A result longer than one character that lacks the decrypted prefix is spread out, so
			// a three-character result adds three entries; single characters and prefixed results
			// are added whole.
			if(ligatureText.length() > 1 && !ligatureText.startsWith(PdfPrinter.decryptString(""))){
				
				for (int k = 0; k < ligatureText.length();) {
					encodedText.add(String.valueOf(ligatureText.charAt(k++)));
				}
			
			}else{
				
				encodedText.add(ligatureText);
			}
			
			
		}
		
		String[] text1 = new String[encodedText.size()];
		for (int j = 0; j < text1.length; j++) {
			
			text1[j] = encodedText.get(j);
		}
		
		return text1;
	}
	
	/**
	 * Only octal code 312 (decimal 202) is remapped; every other code returns the original
	 * character.
	 */
	private String decodeGlyphAlt(String text, int dec, int octal, int i) {
		String decodedString = "";
		String mappedText="";
	

		// GLYPH MAPPING CODE

		switch (octal) {

		case 312: // dec=202
			mappedText= getAdoebGlypeMappedText(PdfTextFontInfo.decryptString(""));
			return mappedText;
		default:
			return  String.valueOf(text.charAt(i));
		}
	}
	
	/**
	 * fontType 2 is shared by both constructors; isFontProcessorFont records which of
	 * fontProcessorFont or font holds the source font.
	 */
	public FontGlyphEncoder(FontFacade fontProcessorFont) {
		this.fontProcessorFont = fontProcessorFont;
		this.isFontProcessorFont = true;
		this.fontType = 2;
	}
	
	public FontGlyphEncoder(Font font) {
		this.font = font;
		this.isFontProcessorFont = false;
		this.fontType = 2;
	}
}
