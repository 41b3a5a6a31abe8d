/*
 * Turns character codes shown with a composite (Type0) font into Unicode text and into glyph IDs.
 * The code-to-Unicode tables are built lazily by CMapParser on first use. loadCMap serves the
 * embedded-font paths and loadUnicodeMap the non-embedded ones; both are synchronized and build
 * tables only while the relevant fields are still null. decodeMixedText decodes text when tables
 * hold entries, and decodeHexCids when they do not; both can record each output character against
 * its source hex code in a caller-supplied map. Setters must run before the first lookup, because
 * once a table object exists neither loader runs again.
 */
package com.brinemex.pdfone;

import com.brinemex.pdfone.readers.TtcReader;

import java.awt.Font;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.HashMap;

class CMapFontProcessor extends AbstractFontTextMapper
{
  static final int TWO_BYTE_CODE = 2;
  static final int ONE_BYTE_CODE = 1;
  /**
   * Keyed by an Integer code, holding an Integer for one character or an int[] for several;
   * decodeMixedText consults it for two-byte (four-hex-digit) codes.
   */
  private HashMap byteToUnicodeMap;
  /**
   * Same value shape as byteToUnicodeMap, but decodeMixedText consults it for one-byte codes and
   * for fallbacks.
   */
  private HashMap cidToUnicodeMap;
  /**
   * Filled from a resource whose name is built from cMapPrefix and baseFont in loadUnicodeMap, and
   * applied by getEncodedTextForNonEmbFont.
   */
  private HashMap nonEmbedUnicodeMap;
  private String cMapName;
  /**
   * A String is handed to CMapParser.loadCMap and a ByteBuffer is parsed directly; any other type
   * is ignored by both loaders.
   */
  private Object cMapData;
  private String baseFont;
  private String cMapPrefix = "";
  private boolean cMapEnabled;
  private int codeLength2;
  private boolean embedded2;
  /**
   * Holds two bytes per CID with the high byte first, so the entry for CID n sits at offsets 2n
   * and 2n+1.
   */
  private ByteBuffer cidToGidMap;
  /**
   * Parsed after cMapData into the same two tables, in both loadCMap and loadUnicodeMap.
   */
  private ByteBuffer cMapBytes;
  /**
   * Both constructors store their second argument here.
   */
  int fontIndex2;
  private int fontSubtype;

  void setEmbedded2(boolean value)
  {
    this.embedded2 = value;
  }

  void setCMapEnabled(boolean value)
  {
    this.cMapEnabled = value;
  }

  int getCodeLength() {
    return this.codeLength2;
  }

  void setCMapData(Object value) {
    this.cMapData = value;
  }

  /**
   * Wraps a FontFacade and marks it with isFontProcessorFont; the AWT variant below clears that
   * flag instead.
   */
  public CMapFontProcessor(FontFacade fontFacade, int defaultWidth)
  {
    this.baseFont = ""; this.fontSubtype = 0;

    this.fontProcessorFont = fontFacade;
    this.isFontProcessorFont = true;

    this.fontType = FONT_TYPE0;
    this.fontIndex2 = defaultWidth;
  }

  public CMapFontProcessor(Font font, int defaultWidth)
  {
    this.baseFont = ""; this.fontSubtype = 0;

    this.font = font;
    this.isFontProcessorFont = false;

    this.fontType = FONT_TYPE0;
    this.fontIndex2 = defaultWidth;
  }

  void setCodeLength(int value)
  {
    this.codeLength2 = value;
  }

  void setCMapBytes(ByteBuffer value) {
    this.cMapBytes = value;
  }

  void setFontSubtype(int value) {
    this.fontSubtype = value;
  }

  String getBaseFont()
  {
    return this.baseFont;
  }

  void setBaseFont(String value) {
    this.baseFont = value;
  }

  int getFontSubtype()
  {
    return this.fontSubtype;
  }

  void setCMapName(String value)
  {
    this.cMapName = value;
  }

  String getCMapPrefix() {
    return this.cMapPrefix;
  }

  boolean getCMapEnabled() {
    return this.cMapEnabled;
  }

  void setCMapPrefix(String value)
  {
    this.cMapPrefix = value;
  }

  protected String[] getEncodedTexForEmbFont(String text)
  {
    return null;
  }

  void setCidToGidMap(ByteBuffer value)
  {
    this.cidToGidMap = value;
  }

  /**
   * Reads the two bytes for this CID, writes each as hex, and parses the joined string. For CID 3
   * with bytes 0x01 at offset 6 and 0x2A at offset 7, "1" + "2a" gives 0x12A, which is 298. An
   * index past the buffer's limit throws IndexOutOfBoundsException.
   */
  private char lookupGlyphId(int cid)
  {
    byte b = this.cidToGidMap.get(2 * cid);
    // The high byte is left unpadded; as the most significant part, losing its leading zero does
    // not change the parsed value.
    String highByte = Integer.toHexString(b & 0xFF);

    b = this.cidToGidMap.get(2 * cid + 1);
    String lowByte = Integer.toHexString(b & 0xFF);
    // A one-digit low byte gets the PdfSearchItem.decode result inserted in front of it before the
    // bytes are joined.
    if (lowByte.length() == 1) {
      lowByte = new StringBuffer().insert(0, PdfSearchItem.decode("")).append(lowByte).toString();
    }
    String glyphHex = highByte + lowByte;

    // Two bytes give at most 0xFFFF, so the cast to char keeps the whole value.
    return (char)Integer.parseInt(glyphHex, 16);
  }

  /**
   * Treats each char of the input as one CID and replaces it with its glyph ID, so the output has
   * the same length as the input.
   */
  private String mapCidsToGids(String text)
  {
    StringBuffer result = new StringBuffer();
    for (int pos = 0; pos < text.length(); pos++) {
      char cid = text.charAt(pos);
      char glyph;
      try {
        glyph = lookupGlyphId(cid);
      } catch (IndexOutOfBoundsException e) {
        // CIDs outside the map are kept unchanged
        glyph = cid;
      }
      result.append(glyph);
    }
    return result.toString();
  }

  /**
   * loadCMap runs first, which also builds the Unicode tables as a side effect; without a
   * CID-to-GID buffer the input comes back unchanged.
   */
  public String getCIDToGIDMappedText(String cidStr) throws PdfException
  {
    loadCMap();
    if (this.cidToGidMap != null) {
      return mapCidsToGids(cidStr);
    }
    return cidStr;
  }

  private String applyCodeMap(HashMap codeMap, String text)
  {
    Object mapped = null;
    char ch = '\000';

    StringBuffer result = new StringBuffer();
    for (int pos = 0; pos < text.length(); pos++)
    {
      if ((ch = text.charAt(pos)) != 0)
      {
        if ((mapped = codeMap.get(new Integer(ch))) != null)
        {
          if ((mapped instanceof Integer))
          {
            ch = (char)((Integer)mapped).intValue();
            result.append(ch);
          } else {
            int[] chars = (int[])mapped;
            for (int n = 0; n < chars.length; n++) {
              result.append((char)chars[n]);
            }
          }
        }
        else result.append(text.charAt(pos));
      }
    }
    return result.toString();
  }

  /**
   * In hex mode the text is a delimited hex string. Each step reads two digits as a one-byte code
   * for cidToUnicodeMap; on a miss it reads two more digits and tries the four-digit code in
   * byteToUnicodeMap, and appends nothing if both miss. In the other mode each char's value is
   * joined with the next char's as a two-byte code, with a fallback to the first char alone. In
   * codeMap, an int[] result stores the source code only under its first output char and an empty
   * string under the rest.
   */
  private String decodeMixedText(String text, boolean isHex, HashMap codeMap)
  {
    String longCode = null;
    String code = "";
    Object mapped = null;
    char ch = '\000';
    int value = 0;
    int pos = 0;

    StringBuffer result = new StringBuffer();
    StringBuffer temp = null;

    String parsedCode = null;

    if (isHex == true) {
      int length = text.length();

      // Starts at index 1 to skip the opening delimiter, and stops at '>' or at the second-to-last
      // char. For "<0041>" the first pass builds "00" (value 0); if cidToUnicodeMap misses, it
      // extends the code to "0041" (value 65) for byteToUnicodeMap, and the loop then ends at pos
      // 5.
      for (pos++; (pos < length - 1) && (text.charAt(pos) != '>'); ) {
        temp = new StringBuffer().insert(0, code);
        code = temp.append(text.charAt(pos++)).toString();

        if (text.charAt(pos) != '>') {
          temp = new StringBuffer().insert(0, code);
          code = temp.append(text.charAt(pos++)).toString();
          parsedCode = code;
        } else {
          temp = new StringBuffer().insert(0, code);
          code = temp.append(PdfSearchItem.decode("")).toString();
          parsedCode = code;
          pos += 3;
        }

        value = Integer.parseInt(parsedCode, 16);
        // The padding below prepends the decodeText result once for each digit the code is short
        // of two.
        if ((mapped = this.cidToUnicodeMap.get(new Integer(value))) != null) {
          int padding = 2 - code.length();
          for (int m = 0; m < padding; m++) {
            temp = new StringBuffer().insert(0, TtcReader.decodeText(""));
            code = temp.append(code).toString();
          }

          if ((mapped instanceof Integer)) {
            ch = (char)((Integer)mapped).intValue();

            result.append(ch);
            // codeMap is optional; when it is null, only the decoded text is produced.
            if (codeMap != null) {
              codeMap.put(new String(String.valueOf(ch)), 
                new String(code));
            }
          } else {
            int[] chars = (int[])mapped;

            for (int n = 0; n < chars.length; n++) {
              result.append((char)chars[n]);
              if (codeMap != null) {
                if (n == 0) {
                  codeMap.put(
                    new String(String.valueOf((char)chars[n])), 
                    new String(code));
                } else {
                  codeMap.put(
                    new String(String.valueOf((char)chars[n])), 
                    "");
                }
              }
            }
          }

        }
        else {
          // no one-byte match: extend the code to four hex digits
          if (text.charAt(pos) == '>') {
            temp = new StringBuffer().insert(0, code);
            longCode = temp.append(PdfSearchItem.decode("")).toString();
            pos += 2;
          } else {
            temp = new StringBuffer().insert(0, code);
            code = temp.append(text.charAt(pos++)).toString();

            // A group cut off after three digits gets '0' appended on the right, so "004" followed
            // by '>' becomes "0040", which is 0x40.
            if (text.charAt(pos) == '>') {
              temp = new StringBuffer().insert(0, code);
              longCode = temp.append('0').toString();
              pos++;
            } else {
              temp = new StringBuffer().insert(0, code);
              longCode = temp.append(text.charAt(pos++)).toString();
            }
          }
          // The four-digit code is looked up only in byteToUnicodeMap; when it misses, this step
          // appends nothing.
          value = Integer.parseInt(longCode, 16);
          if ((mapped = this.byteToUnicodeMap.get(new Integer(value))) != null) {
            int padding = 4 - longCode.length();
            for (int m = 0; m < padding; m++) {
              temp = new StringBuffer().insert(0, TtcReader.decodeText(""));
              longCode = temp.append(longCode).toString();
            }

            if ((mapped instanceof Integer)) {
              ch = (char)((Integer)mapped).intValue();

              result.append(ch);
              if (codeMap != null) {
                codeMap.put(new String(String.valueOf(ch)), 
                  new String(longCode));
              }
            } else {
              int[] chars = (int[])mapped;

              for (int n = 0; n < chars.length; n++) {
                result.append((char)chars[n]);
                if (codeMap != null) {
                  if (n == 0) {
                    codeMap.put(
                      new String(String.valueOf((char)chars[n])), 
                      new String(longCode));
                  } else {
                    codeMap.put(
                      new String(String.valueOf((char)chars[n])), 
                      "");
                  }
                }
              }
            }
          }
        }
        // Resets the code so that the next pass builds a fresh group.
        code = "";
      }
    }
    else
    {
      // Each char's numeric value is written in hex without padding, so char 0x01 becomes "1".
      int length = text.length();
      while (pos < length) {
        PdfSearchItem.decode("");
        String suffix = TtcReader.decodeText("");
        String firstHex = Integer.toHexString(text.charAt(pos));
        code = firstHex + suffix;

        // Two-byte attempt: for chars 0x01 and 0x41, "1" + "41" gives 0x141. On a hit both chars
        // are used up; on a miss pos already points at the second char, which is examined again on
        // the next pass.
        if (pos + 1 < length) {
          ch = text.charAt(++pos);
          parsedCode = Integer.toHexString(ch);
          if (parsedCode.length() == 1) {
            parsedCode = "0" + parsedCode;
          }
          code = firstHex + parsedCode;

          // The char cast keeps only the low 16 bits of the parsed value.
          ch = (char)Integer.parseInt(code, 16);

          if ((mapped = this.byteToUnicodeMap.get(new Integer(ch))) != null) {
            if ((mapped instanceof Integer)) {
              ch = (char)((Integer)mapped).intValue();
              result.append(ch);

              int padding = 4 - code.length();
              for (int m = 0; m < padding; m++) {
                temp = new StringBuffer().insert(0, PdfSearchItem.decode(""));
                code = temp.append(code).toString();
              }

              if (codeMap != null) {
                codeMap.put(new String(String.valueOf(ch)), 
                  new String(code));
              }
            } else {
              int[] chars = (int[])mapped;

              for (int n = 0; n < chars.length; n++) {
                result.append((char)chars[n]);
                if (codeMap != null) {
                  if (n == 0) {
                    codeMap.put(
                      new String(String.valueOf((char)chars[n])), 
                      new String(code));
                  } else {
                    codeMap.put(
                      new String(String.valueOf((char)chars[n])), 
                      "");
                  }
                }
              }
            }
            // Together with the pre-increment above, this advances past both chars of the matched
            // code.
            pos++;
          }
          else {
            // Fallback to the first char alone as a one-byte code in cidToUnicodeMap.
            ch = (char)Integer.parseInt(firstHex, 16);
            if ((mapped = this.cidToUnicodeMap.get(new Integer(ch))) != null) {
              if ((mapped instanceof Integer)) {
                ch = (char)((Integer)mapped).intValue();
                result.append(ch);

                int padding = 4 - firstHex.length();
                for (int m = 0; m < padding; m++) {
                  temp = new StringBuffer().insert(0, TtcReader.decodeText(""));
                  firstHex = temp.append(firstHex).toString();
                }

                if (codeMap != null) {
                  codeMap.put(new String(String.valueOf(ch)), 
                    new String(firstHex));
                }
              } else {
                int[] chars = (int[])mapped;

                for (int n = 0; n < chars.length; n++) {
                  result.append((char)chars[n]);
                  if (codeMap != null) {
                    if (n == 0) {
                      codeMap.put(
                        new String(String.valueOf((char)chars[n])), 
                        new String(firstHex));
                    } else {
                      codeMap.put(
                        new String(String.valueOf((char)chars[n])), 
                        "");
                    }
                  }
                }
              }
            }
            else {
              // With no table entry, the raw first char value is kept and recorded under its own
              // hex.
              result.append(ch);
              if (codeMap != null)
                codeMap.put(new String(String.valueOf(ch)), 
                  new String(firstHex));
            }
          }
        }
        else {
          // A lone final char is parsed from firstHex joined with the decodeText suffix built
          // above, and goes through the same two-table lookup.
          ch = (char)Integer.parseInt(code, 16);
          if ((mapped = this.byteToUnicodeMap.get(new Integer(ch))) != null) {
            if ((mapped instanceof Integer)) {
              ch = (char)((Integer)mapped).intValue();
              result.append(ch);

              int padding = 4 - code.length();
              for (int m = 0; m < padding; m++) {
                temp = new StringBuffer().insert(0, PdfSearchItem.decode(""));
                code = temp.append(code).toString();
              }

              if (codeMap != null) {
                codeMap.put(new String(String.valueOf(ch)), 
                  new String(code));
              }
            } else {
              int[] chars = (int[])mapped;

              for (int n = 0; n < chars.length; n++) {
                result.append((char)chars[n]);
                if (codeMap != null) {
                  if (n == 0) {
                    codeMap.put(
                      new String(String.valueOf((char)chars[n])), 
                      new String(code));
                  } else {
                    codeMap.put(
                      new String(String.valueOf((char)chars[n])), 
                      "");
                  }
                }
              }
            }
          } else {
            ch = (char)Integer.parseInt(firstHex, 16);
            if ((mapped = this.cidToUnicodeMap.get(new Integer(ch))) != null) {
              if ((mapped instanceof Integer)) {
                ch = (char)((Integer)mapped).intValue();
                result.append(ch);

                int padding = 4 - firstHex.length();
                for (int m = 0; m < padding; m++) {
                  temp = new StringBuffer().insert(0, TtcReader.decodeText(""));
                  firstHex = temp.append(firstHex).toString();
                }

                if (codeMap != null) {
                  codeMap.put(new String(String.valueOf(ch)), 
                    new String(firstHex));
                }
              } else {
                int[] chars = (int[])mapped;

                for (int n = 0; n < chars.length; n++) {
                  result.append((char)chars[n]);
                  if (codeMap != null) {
                    if (n == 0) {
                      codeMap.put(
                        new String(String.valueOf((char)chars[n])), 
                        new String(firstHex));
                    } else {
                      codeMap.put(
                        new String(String.valueOf((char)chars[n])), 
                        "");
                    }
                  }
                }
              }
            } else {
              result.append(ch);
              if (codeMap != null) {
                codeMap.put(new String(String.valueOf(ch)), 
                  new String(firstHex));
              }
            }
          }
          // Moves past the final char so that the loop ends.
          pos++;
        }
      }
    }
    return result.toString();
  }

  /**
   * Used when no Unicode tables apply: code values become chars directly, and codeMap records each
   * char under its source hex. In hex mode, "<00410042>" is split into "0041" and "0042" and
   * yields "AB". In the other mode, chars are taken two at a time as high and low parts.
   */
  private String decodeHexCids(String text, boolean isHex, HashMap codeMap)
  {
    String lowHex = null;
    int value = 0;
    char ch = '\000';
    StringBuffer result = new StringBuffer();
    String code = "";
    String parsedCode = null;
    StringBuffer temp = null;
    int pos = 0;
    if (isHex == true)
    {
      int length = text.length();
      // Up to four hex digits form each group, and the group ends early at '>'.
      for (pos++; (pos < length - 1) && (text.charAt(pos) != '>'); ) {
        temp = new StringBuffer().insert(0, code);
        code = temp.append(text.charAt(pos++)).toString();

        if (text.charAt(pos) != '>') {
          temp = new StringBuffer().insert(0, code);
          code = temp.append(text.charAt(pos++)).toString();

          if (text.charAt(pos) == '>') {
            temp = new StringBuffer().insert(0, code);
            code = temp.append(TtcReader.decodeText("")).toString();
            parsedCode = code;
            pos += 2;
          } else {
            temp = new StringBuffer().insert(0, code);
            code = temp.append(text.charAt(pos++)).toString();

            // A group cut off after three digits is completed by appending '0': "<004>" yields
            // 0x40.
            if (text.charAt(pos) == '>') {
              temp = new StringBuffer().insert(0, code);
              code = temp.append('0').toString();
              pos++;
            } else {
              temp = new StringBuffer().insert(0, code);
              code = temp.append(text.charAt(pos++)).toString();
            }
            parsedCode = code;
          }
        } else {
          temp = new StringBuffer().insert(0, code);
          code = temp.append(PdfSearchItem.decode("")).toString();
          parsedCode = code;
          pos += 3;
        }

        value = Integer.parseInt(parsedCode, 16);
        result.append((char)value);
        if (codeMap != null) {
          codeMap.put(new String(String.valueOf((char)value)), new String(
            code));
        }
        code = "";
      }
    } else {
      int length = text.length();

      // Steps two chars at a time. For chars 0x01 and 0x41, "1" + "41" gives 0x141. When the text
      // length is odd, the last char is paired with the initial PdfSearchItem.decode value.
      for (pos = 0; pos < length; pos += 2) {
        TtcReader.decodeText("");
        lowHex = PdfSearchItem.decode("");
        String highHex = Integer.toHexString(text.charAt(pos));

        if (pos + 1 < length) {
          lowHex = Integer.toHexString(text.charAt(pos + 1));
        }

        // A one-digit low part gets the decodeText result in front of it.
        if (lowHex.length() == 1) {
          lowHex = new StringBuffer().insert(0, TtcReader.decodeText("")).append(lowHex).toString();
        }

        code = highHex + lowHex;
        ch = (char)Integer.parseInt(code, 16);
        result.append(ch);

        int padding = 4 - code.length();
        for (int m = 0; m < padding; m++) {
          temp = new StringBuffer().insert(0, PdfSearchItem.decode(""));
          code = temp.append(code).toString();
        }

        if (codeMap != null) {
          codeMap.put(new String(String.valueOf(ch)), 
            new String(code));
        }
      }
    }
    return result.toString();
  }

  /**
   * Builds the tables before choosing a decoder.
   */
  protected String getCIDTextForEmbFont(String text, boolean isHex, HashMap codeMap) throws PdfException
  {
    loadCMap();

    // With a CID-to-GID buffer, the tables only need to exist for decodeMixedText to be chosen;
    // they do not need entries. After an embedded load they always exist.
    if (this.cidToGidMap != null) {
      if ((this.byteToUnicodeMap == null) && (this.cidToUnicodeMap == null)) {
        return 
          decodeHexCids(text, isHex, codeMap);
      }
      return decodeMixedText(text, isHex, codeMap);
    }

    // Without the buffer, decodeMixedText is chosen only when at least one of the two tables is
    // non-null and non-empty.
    if (((this.byteToUnicodeMap == null) || (this.byteToUnicodeMap.size() <= 0)) && (
      (this.cidToUnicodeMap == null) || (this.cidToUnicodeMap.size() <= 0))) {
      return decodeHexCids(text, isHex, codeMap);
    }
    return decodeMixedText(text, isHex, codeMap);
  }

  /**
   * Runs only while both tables are still null and encodingType is neither 4 nor 5. Being
   * synchronized, it shares this object's lock with loadUnicodeMap, so the two builds cannot
   * overlap.
   */
  private synchronized void loadCMap()
    throws PdfException
  {
    String cMapText;
    if ((this.byteToUnicodeMap == null) && (this.cidToUnicodeMap == null) && (this.encodingType != 4) && (this.encodingType != 5))
    {
      CMapParser parser = new CMapParser();
      cMapText = null;
      // For embedded data, both tables are created even when neither cMapData nor cMapBytes is
      // set, which leaves them empty but non-null.
      if (this.embedded2) {
        this.byteToUnicodeMap = new HashMap();
        this.cidToUnicodeMap = new HashMap();

        if (this.cMapData != null) {
          if ((this.cMapData instanceof String)) {
            cMapText = (String)this.cMapData;
            parser.loadCMap(cMapText, this.byteToUnicodeMap, this.cidToUnicodeMap, true);
          } else if ((this.cMapData instanceof ByteBuffer)) {
            parser.parseCMapBuffer((ByteBuffer)this.cMapData, this.byteToUnicodeMap, this.cidToUnicodeMap, true);
          }
        }

        // Entries from cMapBytes are added after those from cMapData, into the same tables.
        if (this.cMapBytes != null)
          parser.parseCMapBuffer(this.cMapBytes, this.byteToUnicodeMap, this.cidToUnicodeMap, true);

      }
      else if ((this.cMapName != null) && (!this.cMapName.toLowerCase().startsWith(TtcReader.decodeText("")))) {
        this.byteToUnicodeMap = new HashMap();
        this.cidToUnicodeMap = new HashMap();
        parser.loadCMap(this.cMapName, this.byteToUnicodeMap, this.cidToUnicodeMap, true);
      }
    }
  }

  /**
   * charCodeToUnicodeMap takes priority. When only byteToUnicodeMap has entries, it is
   * nonEmbedUnicodeMap that gets applied; with neither, the text comes back unchanged.
   */
  protected String getEncodedTextForNonEmbFont(String text)
    throws PdfException
  {
    loadUnicodeMap();

    if ((this.charCodeToUnicodeMap != null) && (!this.charCodeToUnicodeMap.isEmpty())) {
      return applyCodeMap(this.charCodeToUnicodeMap, text);
    }
    if ((this.byteToUnicodeMap != null) && (!this.byteToUnicodeMap.isEmpty())) {
      return applyCodeMap(this.nonEmbedUnicodeMap, text);
    }
    return text;
  }

  /**
   * A non-empty charCodeToUnicodeMap routes text through decodeHexCids; otherwise decodeMixedText
   * runs when either CID table has entries.
   */
  protected String getCIDTextForNonEmbFont(String text, boolean isHex, HashMap codeMap) throws PdfException
  {
    loadUnicodeMap();
    if ((this.charCodeToUnicodeMap != null) && (!this.charCodeToUnicodeMap.isEmpty()))
      return decodeHexCids(text, isHex, codeMap);
    if (((this.byteToUnicodeMap != null) && (this.byteToUnicodeMap.size() != 0)) || (
      (this.cidToUnicodeMap != null) && (this.cidToUnicodeMap.size() > 0)))
    {
      return decodeMixedText(text, isHex, codeMap);
    }

    return decodeHexCids(text, isHex, codeMap);
  }

  /**
   * Runs only while charCodeToUnicodeMap and byteToUnicodeMap are both null. The first matching
   * source wins: a ToUnicode stream first, then a named resource for encodingType 4 or 5, then
   * embedded CMap data plus a named resource, and finally cMapName.
   */
  private synchronized void loadUnicodeMap()
    throws PdfException
  {
    String cMapResource;
    if ((this.charCodeToUnicodeMap == null) && (this.byteToUnicodeMap == null)) {
      CMapParser parser = new CMapParser();

      if (this.ToUnicodeStream != null) {
        if (this.charCodeToUnicodeMap == null) {
          this.charCodeToUnicodeMap = new HashMap();
        }

        parser.parseCMapBuffer(this.ToUnicodeStream, this.charCodeToUnicodeMap);
      }
      else if (((this.encodingType == 4) || (this.encodingType == 5)) && (this.cMapEnabled))
      {
        // Only this map is filled on this path, with no CID table passed to the parser.
        if (this.charCodeToUnicodeMap == null) {
          this.charCodeToUnicodeMap = new HashMap();
        }

        // The resource name is assembled from cMapPrefix, baseFont and decoded constants; when its
        // lowercase form starts with a decoded prefix, another decoded name replaces it.
        cMapResource = this.cMapPrefix + TtcReader.decodeText("") + this.baseFont + 
          PdfSearchItem.decode("") + TtcReader.decodeText("");
        if (cMapResource.toLowerCase().startsWith(PdfSearchItem.decode(""))) {
          cMapResource = TtcReader.decodeText("");
        }
        parser.loadCMap(cMapResource, this.charCodeToUnicodeMap, null, false);
      }
      else if ((this.embedded2) && (this.cMapEnabled)) {
        // Same two-step parse as in loadCMap, followed by a named resource for nonEmbedUnicodeMap.
        this.byteToUnicodeMap = new HashMap();
        this.cidToUnicodeMap = new HashMap();

        if (this.cMapData != null) {
          if ((this.cMapData instanceof String)) {
            cMapResource = (String)this.cMapData;
            parser.loadCMap(cMapResource, this.byteToUnicodeMap, this.cidToUnicodeMap, true);
          } else if ((this.cMapData instanceof ByteBuffer)) {
            parser.parseCMapBuffer((ByteBuffer)this.cMapData, this.byteToUnicodeMap, this.cidToUnicodeMap, true);
          }
        }

        if (this.cMapBytes != null) {
          parser.parseCMapBuffer(this.cMapBytes, this.byteToUnicodeMap, this.cidToUnicodeMap, true);
        }

        if (this.nonEmbedUnicodeMap == null) {
          this.nonEmbedUnicodeMap = new HashMap();
        }

        cMapResource = this.cMapPrefix + PdfSearchItem.decode("") + 
          this.baseFont + TtcReader.decodeText("") + PdfSearchItem.decode("");
        parser.loadCMap(cMapResource, this.nonEmbedUnicodeMap, null, false);
      }
      else {
        // cMapName is used only when it is set, CMap use is enabled, and its lowercase form does
        // not start with the decoded prefix.
        if ((this.cMapName != null) && (!this.cMapName.toLowerCase().startsWith(TtcReader.decodeText(""))) && (this.cMapEnabled))
        {
          if (this.byteToUnicodeMap == null) {
            this.byteToUnicodeMap = new HashMap();
            this.cidToUnicodeMap = new HashMap();
          }

          parser.loadCMap(this.cMapName, this.byteToUnicodeMap, this.cidToUnicodeMap, true);

          if (this.nonEmbedUnicodeMap == null) {
            this.nonEmbedUnicodeMap = new HashMap();
          }
          parser.loadCMap(this.cMapPrefix + PdfSearchItem.decode("") + this.baseFont + TtcReader.decodeText("") + 
            PdfSearchItem.decode(""), this.nonEmbedUnicodeMap, null, false);
        }
      }

      // If charCodeToUnicodeMap is empty and any one of the other three tables is missing or
      // empty, all four are cleared. For example, an embedded load whose named resource yields
      // nothing discards its CID tables as well. Cleared tables stay non-null, so this method
      // never refills them.
      if (((this.charCodeToUnicodeMap == null) || (this.charCodeToUnicodeMap.isEmpty())) && (
        (this.byteToUnicodeMap == null) || (this.byteToUnicodeMap.isEmpty()) || 
        (this.cidToUnicodeMap == null) || (this.cidToUnicodeMap.size() == 0) || 
        (this.nonEmbedUnicodeMap == null) || (this.nonEmbedUnicodeMap.isEmpty())))
      {
        if (this.charCodeToUnicodeMap != null) {
          this.charCodeToUnicodeMap.clear();
        }
        if (this.byteToUnicodeMap != null) {
          this.byteToUnicodeMap.clear();
        }
        if (this.cidToUnicodeMap != null) {
          this.cidToUnicodeMap.clear();
        }
        if (this.nonEmbedUnicodeMap != null)
          this.nonEmbedUnicodeMap.clear();
      }
    }
  }

  /**
   * Empties every table before the superclass releases its own resources. Tables that were
   * allocated stay non-null and empty, so neither loader refills them afterward.
   */
  protected void dispose() throws IOException {
    if (this.byteToUnicodeMap != null) {
      this.byteToUnicodeMap.clear();
    }
    if (this.cidToUnicodeMap != null) {
      this.cidToUnicodeMap.clear();
    }
    if (this.nonEmbedUnicodeMap != null) {
      this.nonEmbedUnicodeMap.clear();
    }

    if (this.charCodeToUnicodeMap != null) {
      this.charCodeToUnicodeMap.clear();
    }

    super.dispose();
  }
}
