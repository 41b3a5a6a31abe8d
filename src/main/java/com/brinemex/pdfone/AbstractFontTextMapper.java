/*
 * Converts PDF character codes into Unicode text for fonts that are not embedded, and into glyph
 * names for embedded symbolic fonts. It draws on a font's differences map, its encoding type,
 * parallel code tables and a char-code-to-Unicode map. getResolvedCharCode and
 * getEncodedTextForNonEmbFont look in getGlyphNameFromDifferences first and fall back to the table
 * that the encoding type selects. Glyph names become text through getAdoebGlypeMappedText, which
 * reads the shared static adobeGlyphList; that map stays null until loadGlyphList succeeds, so it
 * must be loaded before any name lookup. The code tables hold values written as octal digits, and
 * decToOctal and octToDec convert between that form and real character codes.
 */
package com.brinemex.pdfone;


import java.awt.Font;
import java.awt.Graphics2D;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.HashMap;
import java.util.StringTokenizer;

/**
 * Holds per-font state together with the shared mapping helpers; a concrete subclass must supply
 * getEncodedTexForEmbFont for embedded fonts.
 */
abstract class AbstractFontTextMapper extends Renderer {
 
    int       encodingId;
    String    encodingName;
    int       firstChar;
    boolean   embedded;
    /**
     * Only meaningful when isFontProcessorFont is true, and dispose releases it only in that case.
     */
    protected FontFacade fontProcessorFont = null;
    protected boolean   isFontProcessorFont;
    protected String fontResourceName;
    protected Font font = null;
    boolean hasWidths;
    double width;
    float[] glyphWidths;
    int writingMode;
    int defaultWidth;
    protected ByteBuffer ToUnicodeStream;
     int[] widths;
     /**
      * Keys are Integer character codes; a value is either an Integer for one Unicode char or an
      * int[] for a sequence, and getEncodedTextForNonEmbFont handles both forms.
      */
     protected HashMap charCodeToUnicodeMap;
     int codeLength;
    boolean hasToUnicode;
     String baseFontName;
     boolean hasCustomEncoding;
     /**
      * Compared against the ENC_ constants to choose which code table, and which branch of the
      * mapping methods, is used.
      */
     int encodingType;
     int fontType;
    boolean isSubset;
     /**
      * Maps Integer character codes to glyph names; getGlyphNameFromDifferences treats a value
      * that is not a PdfName the same as a missing entry.
      */
     HashMap differences;
     boolean isNonSymbolic;
     boolean isItalic;
     boolean isBold;
     boolean isFixedPitch;
    protected String javaFontFamilyName;
     HashMap verticalDisplacements;
     float ascent;
     float descent;
     /**
      * The ENC_, FLAG_ and FONT_ groups reuse the same small numbers, so a value only has meaning
      * next to the field it is compared with.
      */
     static final int ENC_NONE = 0;
     static final int ENC_BUILTIN = 1;
     /**
      * The FLAG_ values 1, 2, 4 and 32 are distinct powers of two, so they can be combined and
      * tested as separate bits.
      */
     static final int FLAG_FIXED_PITCH = 1;
     static final int ENC_WIN_ANSI = 2;
     static final int ENC_IDENTITY = 2;
     static final int FLAG_SERIF = 2;
     static final int ENC_MAC_ROMAN = 3;
     static final int FONT_TYPE3 = 3;
     static final int ENC_PDF_DOC = 4;
     static final int FLAG_SYMBOLIC = 4;
     static final int FONT_TYPE0 = 4;
     static final int ENC_SYMBOL = 5;
     static final int FONT_CID = 5;
     static final int ENC_MAC_EXPERT = 6;
     static final int ENC_TYPE1 = 7;
     final static int FLAG_NONSYMBOLIC = 32;
    
    // Code tables, indexed in parallel with glyphNameTable.
     static final int[] winAnsiCodes = new int[] {};
     static final int[] macRomanCodes = new int[] {};
       
     static final int[] symbolicCodes = new int[] {};
     static final int[] zapfCodes = new int[] {};
     /**
      * Position i names the glyph whose code sits at position i of each code table.
      * getResolvedCharCode searches it by name with indexOf, and getEncodedTextForNonEmbFont reads
      * it at a position found in a code table.
      */
     static final String[] glyphNameTable = 
         new String[] {"", "", PdfFileAttachment.unmaskString(""),
                "",
                PdfFileAttachment.unmaskString(""), "",
                PdfFileAttachment.unmaskString(""), "", "", "",
                PdfFileAttachment.unmaskString(""), "", "", "",
                PdfFileAttachment.unmaskString(""), "",
                PdfFileAttachment.unmaskString(""), "", PdfFileAttachment.unmaskString(""), "", "", "",
                "", "", PdfFileAttachment.unmaskString(""),
                "", PdfFileAttachment.unmaskString(""), "",
                "", "", "", "", "", PdfFileAttachment.unmaskString(""),
                "", "", "", PdfFileAttachment.unmaskString(""),
                "", PdfFileAttachment.unmaskString(""),
                "", PdfFileAttachment.unmaskString(""), "", "", "", "",
                "", "", PdfFileAttachment.unmaskString(""), "",
                "", PdfFileAttachment.unmaskString(""),
                "", PdfFileAttachment.unmaskString(""),
                "", "", "", "", PdfFileAttachment.unmaskString(""),
                "", PdfFileAttachment.unmaskString(""),
                "", PdfFileAttachment.unmaskString(""),
                "", PdfFileAttachment.unmaskString(""),
                "", PdfFileAttachment.unmaskString(""),
                "", PdfFileAttachment.unmaskString(""),
                "", PdfFileAttachment.unmaskString(""),
                "",
                PdfFileAttachment.unmaskString(""), "",
                PdfFileAttachment.unmaskString(""), "", "",
                PdfFileAttachment.unmaskString(""), "",
                PdfFileAttachment.unmaskString(""),
                "",
                PdfFileAttachment.unmaskString(""),
                "",
                PdfFileAttachment.unmaskString(""), "",
                PdfFileAttachment.unmaskString(""), "", "",
                PdfFileAttachment.unmaskString(""), "",
                PdfFileAttachment.unmaskString(""), "",
                PdfFileAttachment.unmaskString(""), "",
                PdfFileAttachment.unmaskString(""), "",
                "", PdfFileAttachment.unmaskString(""),
                "", PdfFileAttachment.unmaskString(""),
                "", PdfFileAttachment.unmaskString(""),
                "", PdfFileAttachment.unmaskString(""),
                "", PdfFileAttachment.unmaskString(""),
                "", PdfFileAttachment.unmaskString(""),
                "", PdfFileAttachment.unmaskString(""),
                "", PdfFileAttachment.unmaskString(""),
                "", PdfFileAttachment.unmaskString(""),
                "", PdfFileAttachment.unmaskString(""),
                "", PdfFileAttachment.unmaskString(""), "",
                "", PdfFileAttachment.unmaskString(""), "",
                PdfFileAttachment.unmaskString(""), "", PdfFileAttachment.unmaskString(""),
                "", "",
                PdfFileAttachment.unmaskString(""), "",
                PdfFileAttachment.unmaskString(""),
                "",
                PdfFileAttachment.unmaskString(""),
                "",
                "", PdfFileAttachment.unmaskString(""), "", "",
                PdfFileAttachment.unmaskString(""),
                "",
                PdfFileAttachment.unmaskString(""), "", "", "", "",
                PdfFileAttachment.unmaskString(""),
                "",
                PdfFileAttachment.unmaskString(""), "", "",
                PdfFileAttachment.unmaskString(""), "", PdfFileAttachment.unmaskString(""), "",
                "", PdfFileAttachment.unmaskString(""),
                "",
                PdfFileAttachment.unmaskString(""), "",
                PdfFileAttachment.unmaskString(""),
                "", PdfFileAttachment.unmaskString(""),
                "", PdfFileAttachment.unmaskString(""),
                "", PdfFileAttachment.unmaskString(""),
                "",
                PdfFileAttachment.unmaskString(""),
                "",
                PdfFileAttachment.unmaskString(""), "",
                PdfFileAttachment.unmaskString(""), "", PdfFileAttachment.unmaskString(""),
                "",
                PdfFileAttachment.unmaskString(""), "",
                PdfFileAttachment.unmaskString(""),
                "",
                PdfFileAttachment.unmaskString(""), "",
                PdfFileAttachment.unmaskString(""), "", "",
                PdfFileAttachment.unmaskString(""), "",
                PdfFileAttachment.unmaskString(""),
                "",
                PdfFileAttachment.unmaskString(""), "",
                PdfFileAttachment.unmaskString(""),
                "",
                PdfFileAttachment.unmaskString(""), "", PdfFileAttachment.unmaskString(""),
                "", "", PdfFileAttachment.unmaskString(""),
                "", PdfFileAttachment.unmaskString(""),
                "", PdfFileAttachment.unmaskString(""),
                "", PdfFileAttachment.unmaskString(""),
                "", PdfFileAttachment.unmaskString(""),
                "", PdfFileAttachment.unmaskString(""),
                "",
                PdfFileAttachment.unmaskString(""), "",
                PdfFileAttachment.unmaskString(""), "",
                PdfFileAttachment.unmaskString(""), "", PdfFileAttachment.unmaskString(""),
                "",
                PdfFileAttachment.unmaskString(""), "",
                PdfFileAttachment.unmaskString(""), "", "", "", "",
                PdfFileAttachment.unmaskString(""), "",
                PdfFileAttachment.unmaskString(""), "", PdfFileAttachment.unmaskString(""),
                ""};

    /**
     * Starts the family name as a non-null string, so later string calls on it do not need a null
     * check.
     */
    AbstractFontTextMapper() {
        javaFontFamilyName = "";
    }

    /**
     * Draws nothing at this level.
     */
    public void render(Graphics2D g2d, PageRenderer viewerPageRenderer) {
        return;
    }

    FontFacade getFontProcessorFont() {
        return fontProcessorFont;
    }
    
    void setToUnicodeStream(ByteBuffer stream) {
        ToUnicodeStream = stream;
    }
    
    void setEmbedded(boolean embedded) {
        this.embedded = embedded;
    }
    
    boolean isEmbedded() {
        return embedded;
    }
    
    double getWidth() {
        return width;
    }
    
    void setWidth(double width) {
        this.width = width;
    }
    
    /**
     * Only codes named in differences can change. A code with no differences entry, an unknown
     * glyph name, an unhandled encoding type or a table slot holding Integer.MIN_VALUE all return
     * charCode unchanged.
     */
    protected int getResolvedCharCode(int charCode) throws PdfException {

        int unicode = 0;
        String ch = null;
        int i = 0;

        if ((ch = getGlyphNameFromDifferences(charCode)) != null) {
            // The name's first character is dropped before it is matched against the name tables.
            ch = ch.substring(1);

            // encodingName must be non-null here. Two named encodings are tested first, and each
            // uses NonEmbeddedFont's own name and code arrays instead of glyphNameTable.
            if (encodingName.equalsIgnoreCase(PdfFileAttachment.unmaskString(""))) {
                i = Arrays.asList(NonEmbeddedFont.primaryGlyphNames).indexOf(ch);
                if (i == -1) {
                    return charCode;
                }

                unicode = NonEmbeddedFont.primaryCodes[i];

            } else if (encodingName.equalsIgnoreCase("")) {
                i = Arrays.asList(NonEmbeddedFont.secondaryGlyphNames).indexOf(ch);
                if (i == -1) {
                    return charCode;
                }

                unicode = NonEmbeddedFont.secondaryCodes[i];

            } else {
                i = Arrays.asList(glyphNameTable).indexOf(ch);
                if (i == -1) {
                    return charCode;
                }

                // The glyph's index in glyphNameTable is reused in the code table that the
                // encoding type selects. ENC_MAC_EXPERT and ENC_TYPE1 choose between two tables
                // depending on hasCustomEncoding.
                switch (encodingType) {
                    case ENC_BUILTIN: {
                        unicode = winAnsiCodes[i];
                        break;
                    }

                    case ENC_WIN_ANSI: {
                        unicode = macRomanCodes[i];
                        break;
                    }

                    case ENC_MAC_EXPERT:
                    case ENC_TYPE1: {
                        if (!hasCustomEncoding) {
                            unicode = symbolicCodes[i];
                        } else {
                            unicode = macRomanCodes[i];
                        }
                        break;
                    }

                    default: {
                        return charCode;
                    }
                }
            }
            
            // Integer.MIN_VALUE marks a slot with no code; any other entry is converted from its
            // octal-digit form, so a stored 101 returns 65.
            if(unicode == Integer.MIN_VALUE) {
                return charCode;
            } else {
                int decCharCode = octToDec(unicode);
                return decCharCode;
            }
            
        } else {
            return charCode;
        }
    }

    abstract String[] getEncodedTexForEmbFont(String text);

    /**
     * Returns one entry per input char, and an empty input gives an empty array. Unlike the other
     * mappers, it keeps the differences name whole, including its first character, and keeps the
     * char itself when there is no name.
     */
    protected String[] getEncodedTextForEmbSymbolicFont(String baseString) {

        String[] mReturnString = new String[baseString.length()];
        String temp = "";
        int i = 0;

        for (i = 0; i < baseString.length(); i++) {
            char ch = baseString.charAt(i);

            String charGlyph = null;
            if ((charGlyph = getGlyphNameFromDifferences(ch)) != null) {
                temp = new String(charGlyph);
            } else {
                temp = String.valueOf(baseString.charAt(i));
            }

            mReturnString[i] = new String(temp);
        }

        return mReturnString;
    }

    /**
     * Builds Unicode text one char at a time: a differences name first, otherwise a lookup by
     * octal code in the table the encoding type selects, then a glyph name to Unicode through
     * adobeGlyphList. An unmapped char adds an empty string and a multi-code glyph adds several
     * chars, so the output length can differ from the input length.
     */
    protected String getEncodedTextForNonEmbFont(String baseString) throws PdfException {

        StringBuffer mReturnText = new StringBuffer();
        int i = 0;
        String temp = "";
        String mappedValue = "";

        for (i = 0; i < baseString.length(); i++) {
            char ch = baseString.charAt(i);
            int c = (int) ch;
            // c holds the octal-digit form of the char, for example 'A' (65) becomes 101. This is
            // the form the code tables and the case labels below use.
            c = decToOctal(c);

            String charGlyph = null;

            if ((charGlyph = getGlyphNameFromDifferences(ch)) != null) {
                // If the Adobe list does not know the name, the original char is kept rather than
                // dropped.
                if ((temp = getAdoebGlypeMappedText(charGlyph.substring(1))) == null) {
                    temp = String.valueOf(baseString.charAt(i));
                }
                mReturnText.append(temp);
            } else {
                switch (encodingType) {
                    case ENC_BUILTIN: {
                        switch (c) {
                            // The labels are octal-digit values: 240 matches char 160 and 255
                            // matches char 173.
                            case 240: {
                                temp = getAdoebGlypeMappedText(PdfFileAttachment.unmaskString(""));
                                break;
                            }
                            case 255: {
                                temp = getAdoebGlypeMappedText("");
                                break;
                            }
                            default: {
                                int position;
                                for (position = 0; position < winAnsiCodes.length; position++) {
                                    if (winAnsiCodes[position] == c) {
                                        break;
                                    }
                                }
                                // When no table slot matches, chars from 0x21 to 0xFF map through
                                // one fixed glyph name. Chars above 0xFF, and chars at or below
                                // 0x20, add nothing.
                                if (position < winAnsiCodes.length) {
                                    temp = getAdoebGlypeMappedText(glyphNameTable[position]);
                                } else if (ch > 0x0020) {
                                    if (ch <= 0x00FF)
                                    {
                                        temp = getAdoebGlypeMappedText("");
                                    }
                                    else
                                    {
                                        temp = "";
                                    }
                                } else {
                                    temp = "";
                                }
                            }
                        }
                        break;
                    }
                    case ENC_WIN_ANSI: {
                        switch (c) {
                            // 312 in octal-digit form is char 202.
                            case 312: {
                                temp = getAdoebGlypeMappedText(PdfFileAttachment.unmaskString(""));
                                break;
                            }
                            default: {
                                int position;
                                for (position = 0; position < macRomanCodes.length; position++) {
                                    if (macRomanCodes[position] == c) {
                                        break;
                                    }
                                }
                                if (position < macRomanCodes.length) {
                                    temp = getAdoebGlypeMappedText(glyphNameTable[position]);
                                } else {
                                    temp = "";
                                }
                            }
                        }
                        break;
                    }


                    case ENC_MAC_EXPERT:
                    case ENC_TYPE1: {
                        // Without a custom encoding, the symbolic table is used and the break
                        // leaves the switch. With a custom encoding, control falls to the
                        // char-code map below.
                        if (!hasCustomEncoding) {
                            int position;
                            for (position = 0; position < symbolicCodes.length; position++) {
                                if (symbolicCodes[position] == c) {
                                    break;
                                }
                            }
                            if (position < symbolicCodes.length) {
                                temp = getAdoebGlypeMappedText(glyphNameTable[position]);
                            } else {
                                temp = "";
                            }
                            break;
                        }
                         if (charCodeToUnicodeMap != null) {
                             int i_1 = 0;
                             int j = 0;
                             char ch_1 = '\0';
                             StringBuffer sb = new StringBuffer();
                             // A zero char skips to the next input char through the for loop's
                             // continue, so it appends nothing at all.
                             if ((ch_1 = baseString.charAt(i)) == 0) {
                                 continue;
                             }
                             Object obj;
                             // An Integer value yields one char and an int[] yields its whole
                             // sequence. Codes that are absent from the map keep the original
                             // char.
                             if ((obj = charCodeToUnicodeMap.get(new Integer((int) ch_1))) != null) {
                                 if (obj instanceof Integer) {
                                     int mappedCharCode = ((Integer) obj).intValue();
                                     sb.append((char) mappedCharCode);

                                 } else {
                                     i_1 = 0;
                                     int[] mappedCharCode = (int[]) obj;
                                     for (i_1 = 0, j = 0; i_1 < mappedCharCode.length; i_1++, j++) {
                                         sb.append((char) mappedCharCode[j]);
                                     }
                                 }
                             } else {
                                 sb.append(baseString.charAt(i));
                             }
                             temp = sb.toString();
                         } else {
                             temp = "";
                         }
                         break;
                     }
                    default: {
                        temp = "";
                    }
                }
                mReturnText.append(temp);
            }
        }

        return mReturnText.toString();
    }

    /**
     * Returns null when there is no differences map, no entry for the code, or an entry that is
     * not a PdfName.
     */
    protected String getGlyphNameFromDifferences(int charCode) {
        Object value;
        if ((differences != null) && (value = differences.get(new Integer(charCode))) instanceof PdfName) {
            return ((PdfName) value).getName();
        } else {
            return null;
        }
    }

    /**
     * Returns one char for an Integer entry, a string of chars for an int[] entry, and null for an
     * unknown name. Values are cast to char, so each entry becomes exactly one UTF-16 unit.
     */
    protected String getAdoebGlypeMappedText(String glypeName) {

        Object value;

        String mapped = null;

        if ((value = adobeGlyphList.get(glypeName)) != null) {
            if (value instanceof Integer) {
                return String.valueOf((char) ((Integer) value).intValue());
            } else {
                StringBuffer buff = new StringBuffer();

                for (int i = 0; i < ((int[]) value).length; i++) {
                    buff.append((char) ((int[]) value)[i]);
                }
                mapped = buff.toString();

            }
        }
        return mapped;
    }

    /** The default map of glyphs to Unicode characters. */
    static HashMap adobeGlyphList = null;


    /**
     * Loads the glyph list from a class path resource.
     */
    static synchronized void loadGlyphList() throws PdfException {
        // The method is synchronized and checks the volatile pending flag, so the file is parsed
        // at most once per successful load. After success the flag is cleared and later calls
        // return at once. On failure the map is reset and the flag stays set, so the next call
        // retries.
        if (glyphListPending && adobeGlyphList == null) {
            BufferedReader br = null;

            try {
                String filename = "";
                String sourceLocation = PdfFileAttachment.unmaskString("");
                // The class is resolved through loadClass on first use and cached in
                // resourceLoaderClass; its class loader opens the resource.
                br = new BufferedReader(new InputStreamReader((resourceLoaderClass == null ? (resourceLoaderClass = loadClass("")) : resourceLoaderClass).getClassLoader().getResourceAsStream(sourceLocation)));
                if (br == null) {
                    throw new IOException("" + filename + PdfFileAttachment.unmaskString(""));
                }
                adobeGlyphList = new HashMap();

                String line = null;
                String skipPrefix = "";
                String delimiters = PdfFileAttachment.unmaskString("");

                StringTokenizer st1 = null;
                StringTokenizer st2 = null;

                String adobeName;
                String unicode;
                String line2;

                // Iterate each line
                while ((line = br.readLine()) != null) {

                    // Lines that start with skipPrefix, or that contain no ';', are passed over,
                    // so only lines with a ';' reach the tokenizer.
                    if (line.startsWith(skipPrefix) || line.indexOf(';') == -1) {
                        continue;
                    }

                    // Tokenize it!
                    st1 = new StringTokenizer(line, delimiters);

                    // The first token is the glyph name and the second is its hex code field. A
                    // line with fewer than two tokens throws NoSuchElementException, which the
                    // catch below turns into a failed load.
                    adobeName = st1.nextToken().trim();
                    line2 = st1.nextToken().trim();

                    if (line2.indexOf(' ') != -1) {
                        // Amongs the data set the Unicode values are of the
                        // form
                        // 096C 06CC 0681, we need to store each of them
                        // separately
                        int[] multipleChars;

                        // create a new tokenizer for breaking down string in
                        // 096C 06CC 0681 into
                        st2 = new StringTokenizer(line2);

                        // Each space-separated hex token becomes one element; for example, "0041
                        // 0042" is stored as {65, 66}.
                        multipleChars = new int[st2.countTokens()];
                        // Create array
                        for (int iTemp = 0; iTemp < multipleChars.length; iTemp++) {
                            multipleChars[iTemp] = Integer.parseInt(st2.nextToken(), 16);
                        }
                        adobeGlyphList.put(adobeName, multipleChars);
                    } else {
                        unicode = line2;
                        // A single hex value is stored as an Integer; for example, "0041" becomes
                        // 65.
                        adobeGlyphList.put(adobeName, new Integer(Integer.parseInt(unicode, 16)));
                    }
                }
                glyphListPending = false;
            } catch (Exception e) {
                // Discards the partly filled map, so a half-loaded list is never left visible to
                // lookups.
                adobeGlyphList = null;
                throw new PdfException("");
            } finally {
                // Errors from close are ignored, because the outcome of the load is already
                // decided by this point.
                try {
                    if (br != null) {
                        br.close();
                    }
                } catch (IOException e1) {
                }
            }
        }
    }

    /**
     * Reads the octal digits as a decimal number; for example, 65 gives "101", which gives 101.
     * Chars up to 0xFFFF give at most 177777, which fits in an int.
     */
    protected int decToOctal(int charCode) {
        String str = Integer.toOctalString(charCode);
        return Integer.parseInt(str);
    }

    /**
     * The inverse of decToOctal: 101 gives 65. A digit 8 or 9 in charCode makes parseInt throw
     * NumberFormatException.
     */
    protected int octToDec(int charCode) {
        String str = String.valueOf(charCode);
        return Integer.parseInt(str, 8);
    }

     /**
      * The field is volatile so every thread sees the cleared flag once a load has finished; only
      * a successful loadGlyphList clears it.
      */
     static volatile boolean glyphListPending = true;

    /**
     * Cached after the first lookup, so loadClass runs only while this is null.
     */
    static Class resourceLoaderClass;

    boolean usesFontProcessor() {
        return isFontProcessorFont;
    }

    /**
     * Releases the processor font only when this mapper uses one and it has been set.
     */
    protected void dispose() throws IOException {
        if (isFontProcessorFont && fontProcessorFont != null) {
            fontProcessorFont.dispose();
        }
    }

    // Resolves a class by name, reporting a missing class as NoClassDefFoundError.
    static Class loadClass(String cls) {
        // Wraps ClassNotFoundException as the cause of an unchecked error, so callers inside
        // expressions need no try block.
        try {
            return Class.forName(cls);
        } catch (ClassNotFoundException ex) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(ex);
        }
    }
}
