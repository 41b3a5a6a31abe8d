/*
 * Parses a Type 1 font, either PFB or plain text, into three property maps (top, font and private
 * dictionaries) plus decrypted CharStrings and Subrs. It then serves glyph-name lookups, glyph
 * outlines and a re-encrypted subset of the font for embedding. checkFontFormat records the source
 * stream in fontSource, and readPFBData fills the maps, first from clear-text lines and then from
 * the eexec-decrypted private section; the getters read those maps back by key with a cast. Glyph
 * codes map to names either through the font's own 256-slot glyphNames array or, when the encoding
 * entry is a string, through a properties resource keyed by octal codes. Outlines come from
 * CharStringDecoder fed with charStrings, subrs and privateDict, while getStreamforEmbedding
 * decrypts fontSource again, rebuilds Subrs and the requested CharStrings, and re-encrypts the
 * result. readPFBData has to run before the getters and the embedding call, and close empties the
 * shared state.
 */
package com.brinemex.xtremefontengine;

import java.awt.Font;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.TreeMap;

import net.sf.retrotranslator.runtime.java.lang._Boolean;
import net.sf.retrotranslator.runtime.java.lang._Double;
import net.sf.retrotranslator.runtime.java.lang._Integer;
import net.sf.retrotranslator.runtime.java.lang._String;
import net.sf.retrotranslator.runtime.java.math._BigDecimal;

/**
 * Reads font data from a TYPE1 file, and stores it in the instance variables declared
 * in the beginning of this class.
 */
class Type1FontParser extends Type1Handler implements IType1PFB {

  /**
   * Entries parsed from the decrypted private section: Double[] for bracketed arrays, Integer,
   * Double or Boolean for scalar entries, and raw String values for the generic short entries.
   * Getters cast these values, so a different stored type raises ClassCastException.
   */
  HashMap<String,Object> privateDict = new HashMap<String, Object>();
  /**
   * Holds the encoding, which is either the glyphNames array itself or a String, plus the matrix
   * and bounding-box arrays and two scalar entries. Several lookups call getClass() on the
   * encoding entry, so they throw NullPointerException until readPFBData has stored it.
   */
  HashMap<String,Object> fontDict = new HashMap<String, Object>();
  /**
   * Clear-text header entries: Strings, and Booleans, Doubles and Integers parsed from the value
   * text.
   */
  HashMap<String,Object> topDict = new HashMap<String, Object>();
  /**
   * Glyph name to charstring bytes, decrypted with the charstring key 4330. The leading bytes the
   * charstring cipher prepends are not stripped here, and a repeated name keeps its last entry.
   */
  Map<String,byte[]> charStrings = new HashMap<String, byte[]>();
  /**
   * Filled only at the end of CharStrings parsing when XtremeFontEngine.isEnabled() is true; it
   * lists the charStrings keys in HashMap iteration order.
   */
  List<String> charStringNames = new ArrayList<String>();
  /**
   * The second half of charStringNames. getOutlineForGlyphName builds a text-layout path instead
   * of a charstring outline for any name in this list.
   */
  ArrayList<String> glyphNameSubset = new ArrayList<String>();
  /**
   * Decrypted Subrs, where the list position is the subroutine index. An index is accepted only
   * when it is at most the current size.
   */
  ArrayList<byte[]> subrs = new ArrayList<byte[]>();
  /**
   * The same Subrs as subrs, but as raw bytes taken from the eexec-decrypted stream before
   * charstring decryption. getStreamforEmbedding writes these bytes back unchanged.
   */
  ArrayList<byte[]> encryptedSubrs = new ArrayList<byte[]>();
  /**
   * Code-to-name table for a font-specific encoding. Codes 0 to 255 are settable, and slots the
   * font does not name stay null.
   */
  String[] glyphNames = new String[256];
  /**
   * Reused on every parse and stored into fontDict by reference, so a later parse overwrites the
   * values seen by earlier callers.
   */
  Double[] fontMatrixValues = new Double[6];
  /**
   * Four-element box array, reused and stored by reference like fontMatrixValues.
   */
  Double[] fontBBox = new Double[4];
  /**
   * Second whitespace-separated token of the header line that matches the tag markers.
   */
  String fontFileTag;
  private FontType fontType2;
  /**
   * Set by checkFontFormat. getStreamforEmbedding reads from it and close closes it.
   */
  RandomAccessStream fontSource;
  /**
   * Byte count of the clear-text header plus the newline written after it; set by
   * getStreamforEmbedding and zero before that call.
   */
  long embedStreamLength1;
  /**
   * Byte count of the re-encrypted section written by getStreamforEmbedding; zero before that
   * call.
   */
  long embedStreamLength2;
  long embedStreamLength0;
  int glyphCount;
  /**
   * Cached result of getUnits_per_em, valid once unitsPerEmResolved is true.
   */
  private int unitsPerEm;
  private boolean unitsPerEmResolved;
  private Method[] reflectedMethods;
  /**
   * Properties loaded from a class-path resource; keys are codes (octal text for non-negative
   * codes, decimal text for negative ones) and values are glyph names. Each lookup reloads the
   * resource into this same instance, so entries accumulate.
   */
  Properties glyphList;

  /**
   * Reads a line from a <CODE>DataInputStream</CODE> using '\r' and/or '\n' as delimiters.
   *
   * @return Returns the line read from the stream, without the delimiters.
   * returns <CODE>NULL</CODE> at the end of the stream.
   * @throws IOException
   */
  public static String gtReadLine(DataInputStream bb) throws IOException {
    // Characters are appended one byte at a time as char, so only single-byte text is read
    // correctly.
    StringBuffer tempStr = new StringBuffer();
    int inChar = -1;
    boolean EOL = false;
    while (!EOL) {
      switch (inChar = bb.read()) {
        case -1:
        case '\n':
          EOL = true;
          break;
        // A carriage return ends the line, and the next byte is consumed only if it is a line
        // feed, so "\r\n" counts as one delimiter. mark/reset pushes any other byte back, which
        // needs an underlying stream that supports mark, as the ByteArrayInputStream used by
        // readPFBData does.
        case '\r':
          EOL = true;
          bb.mark(1);
          if (bb.read() != '\n')
            bb.reset();
          break;
        default:
          tempStr.append((char) inChar);
          break;
      }
    }
    // Null comes back only when end of stream is reached before any character. A last line without
    // a delimiter is still returned, and an empty line between delimiters yields an empty string.
    if ((inChar == -1) && (tempStr.length() == 0))
      return null;
    return tempStr.toString();
  }

  /**
   * Checks whether the source starts with a PFB segment header or a recognized header line.
   */
  boolean checkFontFormat(RandomAccessStream source, boolean checkCFF, boolean checkType1a, boolean checkType1b,
                                 String headerRegion1, String headerRegion2, String headerRegion3)
                                                                       throws IOException {
    // Stores the source as a side effect: getStreamforEmbedding and close work on fontSource, so
    // this check must run before embedding.
    fontSource = source;
    fontSource.seek(0);
    int byte1 = fontSource.read();
    int byte2 = fontSource.read();
    // Bytes 128 and 1 are the PFB segment marker for a clear-text segment; when they are present,
    // the header line is not examined.
    if (byte1 == 128 && byte2 == 1)
      return true;
    fontSource.seek(0);
    String text = fontSource.readLine();
    // Otherwise the first text line decides: it must contain one of two header markers.
    if(text.indexOf("")==-1 && text.indexOf("")==-1)
      return false;
    return true;
  }

  /**
   * Returns the width of the Quad (Em) in glyph space units.
   *
   * @return the width of the Quad (Em) in glyph space units
   */
  public int getUnits_per_em() {
    // The value is computed once; later calls return the cache even if the font dictionary
    // changes.
    if (unitsPerEmResolved)
      return unitsPerEm;
    try {
      // Uses the fourth matrix entry. For 0.001f, BigDecimal.valueOf gives 0.0010000000474974513,
      // and 1 divided by that parsed float is about 999.99995, which rounds to 1000.
      Double[] val = this.getFontMatrix();
      float scale = val[3].floatValue();
      // A zero entry makes the float division give Infinity, and Math.round(float) maps that to
      // Integer.MAX_VALUE.
      scale = (float) java.lang.Math.round(1 / Float.parseFloat(_BigDecimal.toPlainString(_BigDecimal.valueOf(scale))));
      unitsPerEm = (int) scale;
    } catch (NullPointerException ne) {
      unitsPerEm = 1000;
    } catch (Exception e) {
      unitsPerEm = 1000;
    }
    unitsPerEmResolved = true;
    return unitsPerEm;
  }

  /**
   * Extracts the value of the font's LenIV property.
   */
  public Integer getLenIV() {
    Integer value = null;
    // Null when the entry is absent. A value of another type under this key makes the cast throw
    // ClassCastException, and the same holds for the other single-map getters.
    Object valueObj = privateDict.get("");
    if(valueObj !=null)
      value = (Integer)valueObj;
    return value;
  }

  /**
   * Returns the decrypted Subrs entries.
   *
   * @return Values stored in Subrs dictionary
   */
  ArrayList<byte[]> getSubrs() {
    // Returns the live list, so changes by the caller affect later outline decoding.
    return subrs;
  }

  /**
   * Extracts the value of the font's FontType property.
   */
  public Integer getFontTypeForPFB() {
    Integer value = null;
    Object valueObj = topDict.get("");
    if (valueObj != null)
      value = (Integer) valueObj;
    return value;
  }

  /**
   * Extracts the value of the font's StemSnapV property.
   */
  public Double[] getStemSnapV() {
    Double[] value = null;
    Object valueObj = privateDict.get("");
    if(valueObj !=null)
      value = (Double[])valueObj;
    return value;
  }

  /**
   * Returns the length of the clear-text header segment computed while embedding.
   */
  public long getEmbedStreamLength1() {
    // Meaningful only after getStreamforEmbedding has run; until then it is zero.
    return embedStreamLength1;
  }

  /**
   * Returns the length of the encrypted segment computed while embedding.
   */
  public long getEmbedStreamLength2() {
    // Counts only the bytes actually re-encrypted; for PFB input six are subtracted so it matches
    // the bytes written.
    return embedStreamLength2;
  }

  /**
   * Returns the length of the third embedding segment.
   */
  public long getEmbedStreamLength3(){
    // A fixed count, independent of the parsed font and of the embedding call.
    return 531;
  }

  /**
   * Extracts the value of the font's BlueScale property.
   */
  public Double getBlueScale() {
    Double value = null;
    Object valueObj = privateDict.get("");
    if(valueObj !=null)
      value = (Double)valueObj;
    return value;
  }

  /**
   * Extracts the value of the font's UnderlinePosition property.
   */
  public Double getUnderlinePosition() {
    Double value = null;
    Object valueObj = topDict.get("");
    if(valueObj !=null)
      value = (Double)valueObj;
    return value;
  }

  /**
   * Extracts the value of the font's BlueValues property.
   */
  public Double[] getBlueValues() {
    Double[] value = null;
    Object valueObj = privateDict.get("");
    if(valueObj !=null)
      value = (Double[])valueObj;
    return value;
  }

  /**
   * Extracts the value of the font's UnderlineThickness property.
   */
  public Double getUnderlineThickness() {
    Double value = null;
    Object valueObj = topDict.get("");
    if(valueObj !=null)
      value = (Double)valueObj;
    return value;
  }

  /**
   * Extracts the value of the font's UniqueID property.
   */
  public Integer getUniqueID() {
    Integer value = null;
    // The font dictionary is checked first and the private dictionary only when the first has no
    // entry.
    Object valueObj = fontDict.get("");
    if(valueObj !=null)
      value = (Integer)valueObj;
    else {
      valueObj = privateDict.get("");
      if(valueObj !=null)
        value = (Integer)valueObj;
    }
    return value;
  }

  /**
   * Extracts the value of the font's FamilyBlues property.
   */
  public Double[] getFamilyBlues() {
    Double[] value = null;
    Object valueObj = privateDict.get("");
    if(valueObj !=null)
      value = (Double[])valueObj;
    return value;
  }

  /**
   * Extracts the value of the font's BlueShift property.
   */
  public Double getBlueShift() {
    Double value = null;
    Object valueObj = privateDict.get("");
    if(valueObj !=null)
      value = (Double)valueObj;
    return value;
  }

  /**
   * Extracts the value of the font's FixedPitch property; false when absent.
   */
  public Boolean getFixedPitch() {
    // Absent entries give Boolean.FALSE through autoboxing rather than null, unlike the other
    // Boolean getters.
    Object valueObj = topDict.get("");
    if(valueObj !=null)
      return (Boolean)valueObj;
    return false;
  }

  /**
   * Extracts the value of the font's StdVW property.
   */
  public Double[] getStdVW() {
    Double[] value = null;
    Object valueObj = privateDict.get("");
    if(valueObj !=null)
      value = (Double[])valueObj;
    return value;
  }

  /**
   * Extracts the value of the font's Notice property.
   */
  public String getNotice() {
    String value = null;
    Object valueObj = topDict.get("");
    if (valueObj != null)
      value = (String) valueObj;
    return value;
  }

  /**
   * Extracts the value of the font's MinFeature property.
   */
  public Double[] getMinFeature() {
    Double[] value = null;
    Object valueObj = privateDict.get("");
    if(valueObj !=null)
      value = (Double[])valueObj;
    return value;
  }

  /**
   * Extracts the value of the font's OtherBlues property.
   */
  public Double[] getOtherBlues() {
    Double[] value = null;
    Object valueObj = privateDict.get("");
    if(valueObj !=null)
      value = (Double[])valueObj;
    return value;
  }

  /**
   * Extracts the value of the font's StdHW property.
   */
  public Double[] getStdHW() {
    Double[] value = null;
    Object valueObj = privateDict.get("");
    if(valueObj !=null)
      value = (Double[])valueObj;
    return value;
  }

  /**
   * Extracts the value of the font's Password property.
   */
  public Integer getPassword() {
    Integer value = null;
    Object valueObj = privateDict.get("");
    if(valueObj !=null)
      value = (Integer)valueObj;
    return value;
  }

  /**
   * Extracts the value of the font's FamilyOtherBlues property.
   */
  public Double[] getFamilyOtherBlues() {
    Double[] value = null;
    Object valueObj = privateDict.get("");
    if(valueObj !=null)
      value = (Double[])valueObj;
    return value;
  }

  /**
   * Extracts the value of the font's StemSnapH property.
   */
  public Double[] getStemSnapH() {
    Double[] value = null;
    Object valueObj = privateDict.get("");
    if(valueObj !=null)
      value = (Double[])valueObj;
    return value;
  }

  /**
   * Extracts the value of the font's RndStemUp property.
   */
  public Boolean getRndStemUp() {
    Boolean value = null;
    Object valueObj = privateDict.get("");
    if(valueObj !=null)
      value = (Boolean)valueObj;
    return value;
  }

  /**
   * Extracts the value of the font's Weight property.
   */
  public String getWeight() {
    String value = null;
    Object valueObj = topDict.get("");
    if (valueObj != null)
      value = (String) valueObj;
    return value;
  }

  /**
   * Extracts the value of the font's BlueFuzz property.
   */
  public Integer getBlueFuzz() {
    Integer value = null;
    // Read from fontDict, while the other private-style getters read privateDict.
    Object valueObj = fontDict.get("");
    if(valueObj !=null)
      value = (Integer)valueObj;
    return value;
  }

  /**
   * Extracts the value of the font's LanguageGroup property.
   */
  public Integer getLanguageGroup() {
    Integer value = null;
    Object valueObj = privateDict.get("");
    if(valueObj !=null)
      value = (Integer)valueObj;
    return value;
  }

  /**
   * Extracts the value of the font's version property.
   */
  public String getVersion() {
    String value = null;
    Object valueObj = topDict.get("");
    if (valueObj != null)
      value = (String) valueObj;
    return value;
  }

  /**
   * Extracts the value of the font's ForceBold property.
   */
  public Boolean getForceBold() {
    Boolean value = null;
    Object valueObj = privateDict.get("");
    if(valueObj !=null)
      value = (Boolean)valueObj;
    return value;
  }

  /**
   * Extracts the value of the font's StrokeWidth property.
   */
  public Double getStrokeWidth() {
    Double value = null;
    Object valueObj = fontDict.get("");
    if(valueObj !=null)
      value = (Double)valueObj;
    return value;
  }

  /**
   * Extracts the value of the font's FontName property.
   */
  public String getFontName() {

    // No null check or type test: an absent entry returns null, and a non-String value throws
    // ClassCastException.
    String value = (String) topDict.get("");
    return value;

  }

  /**
   * Extracts the value of the font's ItalicAngle property; 0 when absent.
   */
  public Double getItalicAngle() {
    // A missing angle becomes 0, so getOutlineForGlyphName can unbox the result without a null
    // check.
    Double value = (Double) topDict.get("");
    if (value == null)
      value = new Double(0);
    return value;
  }

  /**
   * Extracts the value of the font's FontMatrix property.
   */
  public Double[] getFontMatrix() {
    Double[] value = null;
    Object valueObj = fontDict.get("");
    if(valueObj !=null)
      value = (Double[])valueObj;
    return value;
  }

  /**
   * Returns the top of the font bounding box, or 0 if the box does not have four entries.
   */
  public int getAscent() {
    // Box order is lower-left x, lower-left y, upper-right x, upper-right y, so index 3 is the
    // top. intValue truncates toward zero, so 715.6 gives 715. A missing box throws
    // NullPointerException.
    Double[] arr = (Double[]) fontDict.get("");
    if (arr.length == 4) {
      return arr[3].intValue();
    } else
      return 0;
  }

  /**
   * Gets the value of the <CODE>BBox</CODE> property of a TYPE1 font (PFB)
   * The BBox property of a TYPE1 font specifies the coordinates of the corners
   * of the font bounding box in glyph space units.
   */
  public int[] getBBox() {
    // The result has as many entries as the stored array, each truncated toward zero, for example
    // -12.7 to -12. A missing box throws NullPointerException.
    Double[] temp = (Double[]) fontDict.get("");
    int[] fontBBox = new int[temp.length];
    int i = 0;
    while (i < temp.length) {
      fontBBox[i] = temp[i++].intValue();
    }
    return fontBBox;
  }


  /**
   * Returns the bottom of the font bounding box, or 0 if the box does not have four entries.
   */
  public int getDescent() {
    // Index 1 is the lower-left y; -210.4 truncates to -210.
    Double[] arr = (Double[]) fontDict.get("");
    if (arr.length == 4) {
      return arr[1].intValue();
    } else
      return 0;
  }

  /**
   * Extracts the value of the font's PaintType property.
   */
  public Integer getPaintType() {
    Integer value = null;
    Object valueObj = topDict.get("");
    if(valueObj !=null)
      value = (Integer)valueObj;
    return value;
  }

  /**
   * Returns the decrypted CharStrings, keyed by glyph name.
   */
  public Map<String, byte[]> getCharStringsDict() {
    // Returns the live map, not a copy.
    return charStrings;
  }

  /**
   * Replaces the Subrs entries.
   */
  void setSubrs(ArrayList<byte[]> arrList) {
    // Replaces the list that outline decoding reads; encryptedSubrs is left as it was, so
    // embedding still writes the old entries.
    subrs = arrList;
  }

  /**
   * Obtains the character path information of a given character.
   *
   * @param charCode The character code for which the path is requested.
   * @param fontSize The font point size to be used.
   * @param dpi The horizontal and vertical resolution in DPI to be used.
   * @param encoding
   * @return The character path for the passed in character code.
   * @throws IOException
   */
  public GeneralPath getOutlineForCharcode(int charCode, float fontSize,
                                           int dpi,
                                           EncodingType encoding) throws
                                                                  IOException,
                                                                  XFEException {
    // The code is resolved through getGlyphName, so with a font-specific encoding it must lie in 0
    // to 255.
    String glyphName = getGlyphName(charCode);
    return getOutlineForGlyphName(glyphName, fontSize, dpi, encoding);
  }

  /**
   * Obtains the character path information for the given glyph ID.
   * @param glyphID One of the glyph ID obtained from the getGlyphIDNameMap() method.
   * @param fontSize The font point size to be used.
   * @param dpi The horizontal and vertical resolution in DPI to be used.
   * @param encoding
   * @return The character path for the passed in glyph ID.
   * @throws IOException
   */
  public GeneralPath getOutlineForGlyphID(int glyphID, float fontSize,
                                          int dpi,
                                          EncodingType encoding) throws
                                                                 IOException,
                                                                 XFEException {
    // Takes the same route as a character code: the ID goes through getGlyphName, which indexes
    // glyphNames or looks up the properties resource.
    String glyphName = getGlyphName(glyphID);
    return getOutlineForGlyphName(glyphName, fontSize, dpi, encoding);
  }

  /**
   * Obtains the character path information of a given character.
   *
   * @param glyphName The name of the glyph for which the path is requested.
   * @param fontSize The font point size to be used.
   * @param dpi The horizontal and vertical resolution in DPI to be used.
   * @param encoding
   *
   * @return The character path for the passed in glyph name.
   * @throws IOException
   */
  public GeneralPath getOutlineForGlyphName(String glyphName,
                                            float fontSize,
                                            int dpi,
                                            EncodingType encoding) throws
                                                                   IOException,
                                                                   XFEException {
    // For names in glyphNameSubset while the engine check is true, no charstring is decoded. The
    // path comes from an AWT font laid out with scale 0.5 by 0.3 and rotated 270 degrees about the
    // origin.
    if (XtremeFontEngine.isEnabled() && glyphNameSubset.contains(glyphName)) {
      String glyphStr = "";
      Font glyphFont = new Font("", Font.PLAIN, (int)fontSize);
      glyphFont = glyphFont.deriveFont(AffineTransform.getScaleInstance(0.5, 0.3));
      TextLayout tl = new TextLayout(glyphStr, glyphFont, new FontRenderContext(new AffineTransform(), true, true));
      // TextLayout.getOutline returns a Shape; the cast relies on it being a GeneralPath.
      GeneralPath glyphPath = (GeneralPath) tl.getOutline(null);
      AffineTransform affineTransform = AffineTransform.getRotateInstance(java.lang.Math.
          toRadians(270));
      GeneralPath path1 = (GeneralPath) glyphPath.createTransformedShape(affineTransform);
      return path1;
    }
    CharStringDecoder decoder = new CharStringDecoder();
    ArrayList<Float> arrListCoordinates = new ArrayList<Float>();
    ArrayList<String> arrListCommands = new ArrayList<String>();
    // Fills the coordinate and command lists that getGeneralPath turns into a path; the lists are
    // built once and shared by both return branches.
    this.getTwoArrLists(arrListCoordinates, arrListCommands, glyphName);
    // Converts points to device pixels, for example 12 pt at 96 dpi gives 16.
    fontSize = fontSize * dpi / 72f;
    Double d = this.getItalicAngle();
    // The Double is unboxed here; getItalicAngle never returns null, so no NullPointerException
    // occurs.
    if (d != 0) {       //italic angle
      GeneralPath path1 = decoder.getGeneralPath(glyphName, fontSize,  arrListCoordinates, arrListCommands,  this.getUnits_per_em());
      // The shear factor is the angle in radians, not its tangent: -12 degrees gives about
      // -0.2094, so x becomes x - 0.2094*y.
      AffineTransform affineTransform = AffineTransform.getShearInstance( java.lang.Math.toRadians(d), 0);
      return (GeneralPath)path1.createTransformedShape(affineTransform);
    }
    return decoder.getGeneralPath(glyphName, fontSize, arrListCoordinates, arrListCommands, this.getUnits_per_em());
  }

  /**
   * Delegates to a fresh CharStringDecoder with this font's charStrings, subrs and privateDict,
   * passing false and two nulls as they stand. The return value is whatever the decoder reports.
   */
  public int getTwoArrLists(ArrayList<Float> arrListCoordinates, ArrayList<String> arrListCommands, String character)  throws IOException,
                                                                                                                         XFEException{
    return new CharStringDecoder().getTwoArrLists(arrListCoordinates, arrListCommands, character, charStrings, subrs, false, privateDict, null, null);
  }

  /**
   * Returns the glyph-to-encoding name map to be used for this font.
   *
   * @return The glyph-to-encoding name map to be used for this font.
   *
   * @throws IOException
   */
  public TreeMap<Integer, String> getGlyphIDNameMap() throws IOException {

    // TreeMap keeps keys ascending, so firstKey below is always the smallest code assigned so far.
    TreeMap<Integer, String> pfbMap = new TreeMap<Integer, String>();
    Iterator<String> itr = charStrings.keySet().iterator();

    // The class of the encoding entry picks the mapping: an array means the font's own table,
    // while a matching string means the shared resource.
    if (fontDict.get("").getClass().isArray()) {
      while (itr.hasNext()) {
        String chrString = itr.next();
        // The containsValue guard keeps only the lowest code for a name that appears several times
        // in the encoding.
        for (int i = 0; i < glyphNames.length; i++) {
          if (chrString.equals(glyphNames[i]))
            if (!pfbMap.containsValue(chrString))
              pfbMap.put(_Integer.valueOf(i), glyphNames[i]);
        }
      }
      itr = charStrings.keySet().iterator();
      while (itr.hasNext()) {
        String chrstr = itr.next();
        for (int i = 0; i < glyphNames.length; i++) {
          // Names with no code get keys below the smallest one. If codes 32 to 126 are taken, the
          // first unencoded name gets 31 and the next 30, while an empty map starts at -1.
          if (!pfbMap.containsValue(chrstr)) {
            int val = 0;
            if (pfbMap.isEmpty())
              val = 0;
            else
              val = pfbMap.firstKey();
            pfbMap.put(_Integer.valueOf((val - 1)), chrstr);
          }
        }
      }
      return pfbMap;
    } else if (fontDict.get("").equals("")) {
      if (glyphList == null) {
        glyphList = new Properties();
      }
      // Reloads the resource into glyphList on each call, adding to whatever it already holds.
      InputStream inpStrm = this.getClass().getResourceAsStream("");
      glyphList.load(inpStrm);
      glyphList.entrySet().iterator();
      while (itr.hasNext()) {
        String temp = itr.next();
        if (glyphList.containsValue(temp.trim())) {
          // The stored key is the name trimmed and resolved through getGlyphID, which reloads the
          // resource again; the value keeps the untrimmed name.
          pfbMap.put(_Integer.valueOf(getGlyphID(temp.trim())), temp);
        }
      }
      itr = charStrings.keySet().iterator();
      while (itr.hasNext()) {
        String chrstr = itr.next();
        for (int i = 0; i < charStrings.size(); i++) {
          // Same scheme as the array branch: unresolved names take keys one below the current
          // smallest key.
          if (!pfbMap.containsValue(chrstr)) {
            int val = 0;
            if (pfbMap.isEmpty())
              val = 0;
            else
              val = pfbMap.firstKey();
            pfbMap.put(_Integer.valueOf((val - 1)), chrstr);
          }
        }
      }
      return pfbMap;
    }
    // Null when the encoding entry is neither an array nor the recognized string.
    return null;
  }

  /**
   * Obtains the glyph ID of the given glyph name.
   * @param glyphName The glyph name whose glyph ID is required.
   * @return The glyph ID of the given glyph name.
   *
   * @throws IOException
   */
  public int getGlyphID(String glyphName) throws IOException {

    // Linear search over the 256 slots; the first, lowest matching code wins.
    if (fontDict.get("")
        .getClass().isArray()) { // the font carries its own encoding array
      for (int i = 0; i < glyphNames.length; i++) {
        if (glyphName.equals(glyphNames[i]))
          return i;
      }
    } else if (fontDict.get("").equals("")) {
      // Names without a charstring return -1 before any resource is read.
      if (!charStrings.containsKey(glyphName)) {
        return -1;
      }
      if (glyphList == null) {
        glyphList = new Properties();
      }

      InputStream inpStrm = this.getClass().getResourceAsStream("");

      try {
        glyphList.load(inpStrm);
      } finally {
        inpStrm.close();
      }
      // Properties iteration order is unspecified, so when a name sits under several codes, which
      // code is returned is not fixed.
      Iterator<Map.Entry<Object, Object>> plItr = glyphList.entrySet().iterator();
      while (plItr.hasNext()) {
        Map.Entry<Object, Object> plEntry = plItr.next();
        String temp = plEntry.getValue().toString().trim();
        if (temp.equals(glyphName)) {
          // Example: key "101" parsed in base 8 gives 65, while key "-5" stays -5.
          String temp1 = plEntry.getKey().toString().trim();
          // negative codes are decimal, the others octal
          if (Integer.parseInt(temp1.trim()) < 0)
            return Integer.parseInt(temp1.trim());
          else
            return Integer.parseInt(temp1.trim(), 8);

        }
      }
    }
    // -1 also covers an encoding entry of neither kind.
    return -1;
  }

  public void readPFBData(RandomAccessStream raf) throws IOException {

    // Six bytes are skipped at the start of decryption when the file begins with the PFB segment
    // marker.
    int headerFlag = 0;
    raf.seek(0);
    if (raf.read() == 128 && raf.read() == 1) {
      headerFlag = 6;
    }
    raf.seek(0);
    // A null line from readLine makes the string calls throw NullPointerException, which the outer
    // catch turns into the end of parsing.
    String tempStr = raf.readLine();
    try {
    // Clear-text lines are processed until a line starts with the terminating marker.
    while (!tempStr.startsWith("")) {
      // Takes the second token as the tag; a line with fewer than two tokens throws
      // NoSuchElementException, which the NullPointerException handler does not catch.
      if (_String.contains(tempStr, "") || _String.contains(tempStr, "")) {
        StringTokenizer stringTokenizer = new StringTokenizer(tempStr);
        stringTokenizer.nextToken();
        fontFileTag = stringTokenizer.nextToken();
      }
      else if (tempStr.startsWith("") && tempStr.endsWith("")) {
        // Continuation pattern used by most branches: following lines are appended with a
        // separator until the text ends with the expected suffix. Then a fixed-length prefix is
        // cut off, and a trailing 13- or 4-character suffix is removed.
        while (!tempStr.endsWith("")) {
          tempStr = new StringBuffer(tempStr).append( "" ).toString();
          tempStr = new StringBuffer( tempStr ).append( raf.readLine() ).toString();
        }
        String tempString = null;
        tempString = tempStr.substring(9);
        if (tempString.endsWith(""))
          tempString = tempString.substring(0, tempString.length() - 13);
        if (tempString.endsWith(""))
          tempString = tempString.substring(0, tempString.length() - 4);
        topDict.put("", tempString);
      }
      else if (tempStr.startsWith("")) {
        while (!tempStr.endsWith("")) {
          tempStr = new StringBuffer(tempStr).append( "" ).toString();
          tempStr = new StringBuffer( tempStr ).append( raf.readLine() ).toString();
        }
        String tempString = null;
        tempString = tempStr.substring(8);
        if (tempString.endsWith(""))
          tempString = tempString.substring(0, tempString.length() - 13);
        if (tempString.endsWith(""))
          tempString = tempString.substring(0, tempString.length() - 4);
        topDict.put("", tempString);
      }
      else if (tempStr.startsWith("")) {
        while (!tempStr.endsWith("")) {
          tempStr = new StringBuffer(tempStr).append( "" ).toString();
          tempStr = new StringBuffer( tempStr ).append( raf.readLine() ).toString();
        }
        String tempString = null;
        tempString = tempStr.substring(11);
        if (tempString.endsWith(""))
          tempString = tempString.substring(0, tempString.length() - 13);
        if (tempString.endsWith(""))
          tempString = tempString.substring(0, tempString.length() - 4);
        new StringTokenizer("");
        topDict.put("", tempString);
      }
      else if (tempStr.startsWith("")) {
        while (!tempStr.endsWith("")) {
          tempStr = new StringBuffer(tempStr).append( "" ).toString();
          tempStr = new StringBuffer( tempStr ).append( raf.readLine() ).toString();
        }
        String tempString = null;
        tempString = tempStr.substring(10);
        if (tempString.endsWith(""))
          tempString = tempString.substring(0, tempString.length() - 13);
        if (tempString.endsWith(""))
          tempString = tempString.substring(0, tempString.length() - 4);
        topDict.put("", tempString);
      }
      else if (tempStr.startsWith("")) {
        while (!tempStr.endsWith("")) {
          tempStr = new StringBuffer(tempStr).append( "" ).toString();
          tempStr = new StringBuffer( tempStr ).append( raf.readLine() ).toString();
        }
        String tempString = null;
        tempString = tempStr.substring(12);
        if (tempString.endsWith(""))
          tempString = tempString.substring(0, tempString.length() - 13);
        if (tempString.endsWith(""))
          tempString = tempString.substring(0, tempString.length() - 4);
        topDict.put("", tempString);
      }
      else if (tempStr.startsWith("")) {
        while (!tempStr.endsWith("")) {
          tempStr = new StringBuffer(tempStr).append( "" ).toString();
          tempStr = new StringBuffer( tempStr ).append( raf.readLine() ).toString();
        }
        String tempString = null;
        tempString = tempStr.substring(8);
        if (tempString.endsWith(""))
          tempString = tempString.substring(0, tempString.length() - 13);
        if (tempString.endsWith(""))
          tempString = tempString.substring(0, tempString.length() - 4);
        topDict.put("", tempString);
      }
      else if (tempStr.startsWith("")) {
        while (!tempStr.endsWith("")) {
          tempStr = new StringBuffer(tempStr).append( "" ).toString();
          tempStr = new StringBuffer( tempStr ).append( raf.readLine() ).toString();
        }
        String tempString = null;
        tempString = tempStr.substring(14);
        if (tempString.endsWith(""))
          tempString = tempString.substring(0, tempString.length() - 13);
        if (tempString.endsWith(""))
          tempString = tempString.substring(0, tempString.length() - 4);
        // parseBoolean gives true only for "true" in any letter case; anything else becomes false.
        Boolean bool = _Boolean.parseBoolean(tempString);
        topDict.put("", bool);
      }
      else if (tempStr.startsWith("")) {
        while (!tempStr.endsWith("")) {
          tempStr = new StringBuffer(tempStr).append( "" ).toString();
          tempStr = new StringBuffer( tempStr ).append( raf.readLine() ).toString();
        }
        String tempString = null;
        tempString = tempStr.substring(13);
        if (tempString.endsWith(""))
          tempString = tempString.substring(0, tempString.length() - 13);
        if (tempString.endsWith(""))
          tempString = tempString.substring(0, tempString.length() - 4);
        // Double.parseDouble tolerates surrounding whitespace, so no trim is needed; non-numeric
        // text throws NumberFormatException, which is not caught.
        Double d = _Double.valueOf(Double.parseDouble(tempString));
        topDict.put("", d);
      }
      else if (tempStr.startsWith("")) {
        while (!tempStr.endsWith("")) {
          tempStr = new StringBuffer(tempStr).append( "" ).toString();
          tempStr = new StringBuffer( tempStr ).append( raf.readLine() ).toString();
        }
        String tempString = null;
        tempString = tempStr.substring(19);
        if (tempString.endsWith(""))
          tempString = tempString.substring(0, tempString.length() - 13);
        if (tempString.endsWith(""))
          tempString = tempString.substring(0, tempString.length() - 4);
        Double unp = _Double.valueOf(Double.parseDouble(tempString));
        topDict.put("", unp);
      }
      else if (tempStr.startsWith("")) {
        while (!tempStr.endsWith("")) {
          tempStr = new StringBuffer(tempStr).append( "" ).toString();
          tempStr = new StringBuffer( tempStr ).append( raf.readLine() ).toString();
        }
        String tempString = null;
        tempString = tempStr.substring(20);
        if (tempString.endsWith(""))
          tempString = tempString.substring(0, tempString.length() - 13);
        if (tempString.endsWith(""))
          tempString = tempString.substring(0, tempString.length() - 4);
        Double ut = _Double.valueOf(Double.parseDouble(tempString));
        topDict.put("", ut);
      }
      else if (tempStr.startsWith("")) {
        // Trims before testing the suffix, so trailing spaces do not keep the loop reading lines.
        while (!(tempStr.trim()).endsWith("")) {
          tempStr = new StringBuffer(tempStr).append( "" ).toString();
          tempStr = new StringBuffer( tempStr ).append( raf.readLine() ).toString();
        }
        String tempString = null;
        tempString = (tempStr.substring(10)).trim();
        if (tempString.endsWith(""))
          tempString = tempString.substring(0, tempString.length() - 13);
        // This variant also drops the first character, together with the 4-character suffix.
        if (tempString.endsWith(""))
          tempString = tempString.substring(1, tempString.length() - 4); // remove brackets
        topDict.put("", tempString);
      }
      else if (tempStr.startsWith("")) {
        // The encoding comes in two forms: a per-code list, stored as the glyphNames array, or a
        // single value, stored as a string.
        if (_String.contains(tempStr, "")) {
          // one glyph name per matching line until the closing line
          while (!tempStr.endsWith("")) {
            if (tempStr.startsWith("") && tempStr.endsWith("")) {
              // A usable line has at least three tokens: the second is the code and the third the
              // glyph name.
              StringTokenizer stringTokenizer = new StringTokenizer(tempStr, "");
              if (stringTokenizer.countTokens() >= 3) {
                stringTokenizer.nextToken();
                String tempString = stringTokenizer.nextToken();
                // Codes may use PostScript radix notation: "8#101" parses "101" in base 8, giving
                // 65.
                int index = tempString.indexOf('#');
                int gdid;
                if (index == -1) {
                  gdid = Integer.parseInt(tempString.trim());
                } else {
                  String tempS = tempString.substring(0, index);
                  gdid = Integer.parseInt(tempString.substring(index + 1,
                      tempString.length()).
                      trim(), Integer.parseInt(tempS.trim()));
                }
                String gname;
                gname = stringTokenizer.nextToken();
                // Codes outside 0 to 255 are ignored, and a code listed twice keeps its last name.
                if (gdid >= 0 && gdid < glyphNames.length)
                  glyphNames[gdid] = gname;
              }
            }
            // Reaching end of file here yields null, and the next endsWith throws into the outer
            // catch.
            tempStr = raf.readLine();
          }
          // The array is stored by reference, so the getClass().isArray() checks elsewhere select
          // the per-code branch.
          fontDict.put("", glyphNames);
        } else {
          while (!tempStr.endsWith("")) {
            tempStr = new StringBuffer(tempStr).append( "" ).toString();
            tempStr = new StringBuffer( tempStr ).append( raf.readLine() ).toString();
          }
          String tempString = null;
          tempString = tempStr.substring(10);
          if (tempString.endsWith(""))
            tempString = tempString.substring(0, tempString.length() - 13);
          if (tempString.endsWith(""))
            tempString = tempString.substring(0, tempString.length() - 4);
          fontDict.put("", tempString);
        }
      }
      else if (tempStr.startsWith("")) {
        while (!tempStr.endsWith("")) {
          tempStr = new StringBuffer(tempStr).append( "" ).toString();
          tempStr = new StringBuffer( tempStr ).append( raf.readLine() ).toString();
        }
        String tempString = null;
        tempString = tempStr.substring(11);
        if (tempString.endsWith(""))
          tempString = tempString.substring(0, tempString.length() - 13);
        if (tempString.endsWith(""))
          tempString = tempString.substring(0, tempString.length() - 4);
        // Integer.parseInt rejects surrounding whitespace, hence the trim that the Double branches
        // do not need.
        Integer bp = _Integer.valueOf(Integer.parseInt(tempString.trim()));
        topDict.put("", bp);
      }
      else if (tempStr.startsWith("")) {
        while (!tempStr.endsWith("")) {
          tempStr = new StringBuffer(tempStr).append( "" ).toString();
          tempStr = new StringBuffer( tempStr ).append( raf.readLine() ).toString();
        }
        String tempString = null;
        tempString = tempStr.substring(10);
        if (tempString.endsWith(""))
          tempString = tempString.substring(0, tempString.length() - 13);
        if (tempString.endsWith(""))
          tempString = tempString.substring(0, tempString.length() - 4);
        Integer ft = _Integer.valueOf(Integer.parseInt(tempString.trim()));
        topDict.put("", ft);
      }
      else if (tempStr.startsWith("")) {
        // The value is the text between the first opening bracket or brace and the first closing
        // one; a missing closing character makes substring throw.
        String tempString = "";
        int i = 0;
        // look for starting brackets
        if ((i = tempStr.indexOf('[')) != -1) {
          int j = tempStr.indexOf(']');
          tempString = tempStr.substring(i + 1, j);
        } else if ((i = tempStr.indexOf('{')) != -1) {
          int j = tempStr.indexOf('}');
          tempString = tempStr.substring(i + 1, j);
        }
        StringTokenizer stringTokenizer = new StringTokenizer(tempString);
        i = 0;
        // Exactly six numbers are read; fewer throw NoSuchElementException and extra ones are
        // ignored.
        while (i < 6) {
          fontMatrixValues[i++] = _Double.valueOf(Double.parseDouble(stringTokenizer.nextToken()));
        }
        fontDict.put("", fontMatrixValues);
      }
      else if (tempStr.startsWith("")) {
        String tempString = "";
        int i = 0;
        // look for starting brackets
        if ((i = tempStr.indexOf('[')) != -1) {
          int j = tempStr.indexOf(']');
          tempString = tempStr.substring(i + 1, j);
        } else if ((i = tempStr.indexOf('{')) != -1) {
          int j = tempStr.indexOf('}');
          tempString = tempStr.substring(i + 1, j);
        }
        StringTokenizer stringTokenizer = new StringTokenizer(tempString);
        i = 0;
        // Four numbers are read into the reused fontBBox field; fewer throw
        // NoSuchElementException.
        while (i < 4) {
          fontBBox[i++] = _Double.valueOf(Double.parseDouble(stringTokenizer.nextToken()));
        }
        fontDict.put("", fontBBox);
      }
      else if (tempStr.startsWith("")) {
        // Only one continuation line is appended here, unlike the loops in the other branches.
        if (!tempStr.endsWith("")) {
          tempStr = new StringBuffer(tempStr).append( "" ).toString();
          tempStr = new StringBuffer( tempStr ).append( raf.readLine() ).toString();
        }
        String tempString = null;
        tempString = tempStr.substring(10);
        // The entry is stored only when one of the two suffixes matches; otherwise nothing is
        // stored.
        if (tempString.endsWith("")) {
          tempString = tempString.substring(0, tempString.length() - 13);
          fontDict.put("", _Integer.valueOf(Integer.parseInt(tempString.trim())));
        } else if (tempString.endsWith("")) {
          tempString = tempString.substring(0, tempString.length() - 4);
          fontDict.put("", _Integer.valueOf(Integer.parseInt(tempString.trim())));
        }
      }
      else if (tempStr.startsWith("")) {
        // When the first line lacks the suffix, the next line alone is parsed.
        if (!tempStr.endsWith(""))
          tempStr = raf.readLine();
        String tempString = null;
        tempString = tempStr.substring(12);
        if (tempString.endsWith(""))
          tempString = tempString.substring(0, tempString.length() - 13);
        if (tempString.endsWith(""))
          tempString = tempString.substring(0, tempString.length() - 4);
        Double sw = _Double.valueOf(Double.parseDouble(tempString));
        fontDict.put("", sw);
      }
      else if (tempStr.endsWith("")) {
        // eexec-encrypted section
        int eexecKey = 55665;
        // Standard Type 1 cipher constants: seed 55665 for eexec and 4330 for charstrings, with
        // multiplier 52845 and increment 22719.
        int int1 = 52845;
        int int2 = 22719;
        int charKey = 4330;
        boolean eexecFound = true;
        // The encrypted data starts right after the line that triggered this branch.
        long posInit = raf.getFilePointer();
        try {
          // Reading runs forward to the closing line; readLine returning null at end of file
          // throws NullPointerException, which clears eexecFound.
          while (!tempStr.startsWith(""))
            tempStr = raf.readLine(); // goes to the end
        } catch (NullPointerException ne) {
          ne.getMessage();
          eexecFound = false;
        }
        long posCh = 0;
        if (eexecFound) {
          posCh = raf.getFilePointer()-(tempStr.length()+1)-519;
        }
        // The byte range to decrypt runs from posInit up to the current pointer, just past the
        // closing line or at end of file.
        posCh = raf.getFilePointer();
        byte[] binData = new byte[(int) (posCh - posInit)];
        raf.seek(posInit);
        raf.read(binData);
        int[] bytInt = new int[binData.length];
        byte[] randBytes = new byte[binData.length];
        raf.seek(posInit);
        int i = 0;
        while (i < (int) (posCh - posInit))
          bytInt[i++] = raf.read();
        eexecKey = 55665;
        // With a PFB header the first six bytes stay zero and do not advance the key, so the
        // cipher starts after the segment header.
        i = headerFlag;
        while (i < bytInt.length) {
          // Shift binds tighter than XOR, so each plain byte is cipher ^ (key >> 8).
          randBytes[i] = (byte) (bytInt[i] ^ eexecKey >> 8);
          // The key advances with the cipher byte, (c + key) * 52845 + 22719, and the whole sum is
          // masked to 16 bits because & binds loosest.
          eexecKey = (bytInt[i] + eexecKey) * int1 + int2 & 0xFFFF;
          i++;
        }
        int[] etrandBytes = new int[binData.length];
        eexecKey = 55665;
        int nHash = 0;
        while (nHash < randBytes.length) {
          etrandBytes[nHash] = (randBytes[nHash] ^ eexecKey >> 8) & 0xff;
          eexecKey = (etrandBytes[nHash] + eexecKey) * int1 + int2 & 0xFFFF;
          nHash++;
        }
        // The decrypted bytes are parsed as text lines by gtReadLine, which splits on carriage
        // return and line feed.
        DataInputStream din = new DataInputStream(new ByteArrayInputStream(randBytes));
        String line = gtReadLine(din);
        // A null line at the end of the decrypted data throws into the outer catch, which stops
        // the whole parse.
        while (!line.endsWith("")) {
          if (line.startsWith("")) {
            while (!line.endsWith("")) {
              line = new StringBuffer(line).append( "" ).toString();
              line = new StringBuffer( line ).append( raf.readLine() ).toString();
            }
            String tempString = null;
            tempString = line.substring(10);
            if (tempString.endsWith(""))
              tempString = tempString.substring(0, tempString.length() - 13);
            if (tempString.endsWith(""))
              tempString = tempString.substring(0, tempString.length() - 4);
            Integer lV = _Integer.valueOf(Integer.parseInt(tempString.trim()));
            privateDict.put("", lV);
          }
          else if (line.startsWith("")) {
            // Bracketed arrays: "[ -10 0 500 510 ]" gives four Doubles, a line without brackets
            // gives an empty array, and a missing closing bracket makes substring throw.
            String tempString = "";
            int start = 0;
            // look for starting brackets
            if ((start = line.indexOf('[')) != -1) {
              int end = line.indexOf(']');
              tempString = line.substring(start + 1, end);
            } else if ((start = line.indexOf('{')) != -1) {
              int end = line.indexOf('}');
              tempString = line.substring(start + 1, end);
            }
            StringTokenizer stringTokenizer = new StringTokenizer(tempString);
            // The array length equals the token count, so any number of values is accepted.
            Double[] bv = new Double[stringTokenizer.countTokens()];
            int k = 0;
            while (k < bv.length) {
              bv[k++] = _Double.valueOf(Double.parseDouble(stringTokenizer.nextToken()));
            }
            privateDict.put("", bv);
          }
          else if (line.startsWith("")) {
            String tempString = "";
            int start = 0;
            // look for starting brackets
            if ((start = line.indexOf('[')) != -1) {
              int end = line.indexOf(']');
              tempString = line.substring(start + 1, end);
            } else if ((start = line.indexOf('{')) != -1) {
              int end = line.indexOf('}');
              tempString = line.substring(start + 1, end);
            }
            StringTokenizer stringTokenizer = new StringTokenizer(tempString);
            Double[] bv = new Double[stringTokenizer.countTokens()];
            int k = 0;
            while (k < bv.length) {
              bv[k++] = _Double.valueOf(Double.parseDouble(stringTokenizer.nextToken()));
            }
            privateDict.put("", bv);
          }
          else if (line.startsWith("")) {
            String tempString = "";
            int start = 0;
            // look for starting brackets
            if ((start = line.indexOf('[')) != -1) {
              int end = line.indexOf(']');
              tempString = line.substring(start + 1, end);
            } else if ((start = line.indexOf('{')) != -1) {
              int end = line.indexOf('}');
              tempString = line.substring(start + 1, end);
            }
            StringTokenizer stringTokenizer = new StringTokenizer(tempString);
            Double[] bv = new Double[stringTokenizer.countTokens()];
            int k = 0;
            while (k < bv.length) {
              bv[k++] = _Double.valueOf(Double.parseDouble(stringTokenizer.nextToken()));
            }
            privateDict.put("", bv);
          }
          else if (line.startsWith("")) {
            String tempString = "";
            int start = 0;
            // look for starting brackets
            if ((start = line.indexOf('[')) != -1) {
              int end = line.indexOf(']');
              tempString = line.substring(start + 1, end);
            } else if ((start = line.indexOf('{')) != -1) {
              int end = line.indexOf('}');
              tempString = line.substring(start + 1, end);
            }
            StringTokenizer stringTokenizer = new StringTokenizer(tempString);
            Double[] bv = new Double[stringTokenizer.countTokens()];
            int k = 0;
            while (k < bv.length) {
              bv[k++] = _Double.valueOf(Double.parseDouble(stringTokenizer.nextToken()));
            }
            privateDict.put("", bv);
          }
          else if (line.startsWith("")) {
            while (!line.endsWith("")) {
              line = new StringBuffer(line).append( "" ).toString();
              line = new StringBuffer( line ).append( raf.readLine() ).toString();
            }
            String tempString = null;
            tempString = line.substring(11);
            if (tempString.endsWith(""))
              tempString = tempString.substring(0, tempString.length() - 13);
            if (tempString.endsWith(""))
              tempString = tempString.substring(0, tempString.length() - 4);
            Double bs = _Double.valueOf(Double.parseDouble(tempString));
            privateDict.put("", bs);
          }
          else if (line.startsWith("")) {
            while (!line.endsWith("")) {
              line = new StringBuffer(line).append( "" ).toString();
              line = new StringBuffer( line ).append( raf.readLine() ).toString();
            }
            String tempString = null;
            tempString = line.substring(11);
            if (tempString.endsWith(""))
              tempString = tempString.substring(0, tempString.length() - 13);
            if (tempString.endsWith(""))
              tempString = tempString.substring(0, tempString.length() - 4);
            Double bs = _Double.valueOf(Double.parseDouble(tempString));
            privateDict.put("", bs);
          }
          else if (line.startsWith("")) {
            while (!line.endsWith("")) {
              line = new StringBuffer(line).append( "" ).toString();
              line = new StringBuffer( line ).append( raf.readLine() ).toString();
            }
            String tempString = null;
            tempString = line.substring(10);
            if (tempString.endsWith(""))
              tempString = tempString.substring(0, tempString.length() - 13);
            if (tempString.endsWith(""))
              tempString = tempString.substring(0, tempString.length() - 4);
            Integer bf = _Integer.valueOf(Integer.parseInt(tempString.trim()));
            privateDict.put("", bf);
          }
          else if (line.startsWith("")) {
            String tempString = "";
            int start = 0;
            // look for starting brackets
            if ((start = line.indexOf('[')) != -1) {
              int end = line.indexOf(']');
              tempString = line.substring(start + 1, end);
            } else if ((start = line.indexOf('{')) != -1) {
              int end = line.indexOf('}');
              tempString = line.substring(start + 1, end);
            }
            StringTokenizer stringTokenizer = new StringTokenizer(tempString);
            Double[] bv = new Double[stringTokenizer.countTokens()];
            int k = 0;
            while (k < bv.length) {
              bv[k++] = _Double.valueOf(Double.parseDouble(stringTokenizer.nextToken()));
            }
            privateDict.put("", bv);
          }
          else if (line.startsWith("")) {
            String tempString = "";
            int start = 0;
            // look for starting brackets
            if ((start = line.indexOf('[')) != -1) {
              int end = line.indexOf(']');
              tempString = line.substring(start + 1, end);
            } else if ((start = line.indexOf('{')) != -1) {
              int end = line.indexOf('}');
              tempString = line.substring(start + 1, end);
            }
            StringTokenizer stringTokenizer = new StringTokenizer(tempString);
            Double[] bv = new Double[stringTokenizer.countTokens()];
            int k = 0;
            while (k < bv.length) {
              bv[k++] = _Double.valueOf(Double.parseDouble(stringTokenizer.nextToken()));
            }
            privateDict.put("", bv);
          }
          else if (line.startsWith("")) {
            String tempString = "";
            int start = 0;
            // look for starting brackets
            if ((start = line.indexOf('[')) != -1) {
              int end = line.indexOf(']');
              tempString = line.substring(start + 1, end);
            } else if ((start = line.indexOf('{')) != -1) {
              int end = line.indexOf('}');
              tempString = line.substring(start + 1, end);
            }
            StringTokenizer stringTokenizer = new StringTokenizer(tempString);
            Double[] bv = new Double[stringTokenizer.countTokens()];
            int k = 0;
            while (k < bv.length) {
              bv[k++] = _Double.valueOf(Double.parseDouble(stringTokenizer.nextToken()));
            }
            privateDict.put("", bv);
          }
          else if (line.startsWith("")) {
            while (!line.endsWith("")) {
              line = new StringBuffer(line).append( "" ).toString();
              line = new StringBuffer( line ).append( raf.readLine() ).toString();
            }
            String tempString = null;
            tempString = line.substring(11);
            if (tempString.endsWith(""))
              tempString = tempString.substring(0, tempString.length() - 13);
            if (tempString.endsWith(""))
              tempString = tempString.substring(0, tempString.length() - 4);
            // Same parseBoolean rule: only "true", in any case, is true.
            Boolean bs = _Boolean.parseBoolean(tempString);
            privateDict.put("", bs);
          }
          else if (line.startsWith("")) {
            while (!line.endsWith("")) {
              line = new StringBuffer(line).append( "" ).toString();
              line = new StringBuffer( line ).append( raf.readLine() ).toString();
            }
            String tempString = null;
            tempString = line.substring(15);
            if (tempString.endsWith(""))
              tempString = tempString.substring(0, tempString.length() - 13);
            if (tempString.endsWith(""))
              tempString = tempString.substring(0, tempString.length() - 4);
            Integer lg = _Integer.valueOf(Integer.parseInt(tempString.trim()));
            privateDict.put("", lg);
          }
          else if (line.startsWith("")) {
            while (!line.endsWith("")) {
              line = new StringBuffer(line).append( "" ).toString();
              line = new StringBuffer( line ).append( raf.readLine() ).toString();
            }
            String tempString = null;
            tempString = line.substring(10);
            if (tempString.endsWith(""))
              tempString = tempString.substring(0, tempString.length() - 13);
            if (tempString.endsWith(""))
              tempString = tempString.substring(0, tempString.length() - 4);
            Integer ui = _Integer.valueOf(Integer.parseInt(tempString.trim()));
            privateDict.put("", ui);
          }
          else if (line.startsWith("")) {
            while (!line.endsWith("")) {
              line = new StringBuffer(line).append( "" ).toString();
              line = new StringBuffer( line ).append( raf.readLine() ).toString();
            }
            String tempString = null;
            tempString = line.substring(7);
            if (tempString.endsWith(""))
              tempString = tempString.substring(0, tempString.length() - 13);
            if (tempString.endsWith(""))
              tempString = tempString.substring(0, tempString.length() - 4);
            Integer pw = _Integer.valueOf(Integer.parseInt(tempString.trim()));
            privateDict.put("", pw);
          }
          else if (line.startsWith("")) {
            String tempString = "";
            int start = 0;
            // look for starting brackets
            if ((start = line.indexOf('[')) != -1) {
              int end = line.indexOf(']');
              tempString = line.substring(start + 1, end);
            } else if ((start = line.indexOf('{')) != -1) {
              int end = line.indexOf('}');
              tempString = line.substring(start + 1, end);
            }
            StringTokenizer stringTokenizer = new StringTokenizer(tempString);
            Double[] bv = new Double[stringTokenizer.countTokens()];
            int k = 0;
            while (k < bv.length) {
              bv[k++] = _Double.valueOf(Double.parseDouble(stringTokenizer.nextToken()));
            }
            privateDict.put("", bv);
          }
          else if (line.startsWith("")) {
            while (!line.endsWith("")) {
              line = new StringBuffer(line).append( "" ).toString();
              line = new StringBuffer( line ).append( raf.readLine() ).toString();
            }
            String tempString = null;
            tempString = line.substring(11);
            if (tempString.endsWith(""))
              tempString = tempString.substring(0, tempString.length() - 13);
            if (tempString.endsWith(""))
              tempString = tempString.substring(0, tempString.length() - 4);
            Boolean ru = _Boolean.parseBoolean(tempString);
            privateDict.put("", ru);
          }
          else if (line.startsWith("") && line.endsWith("")) {
            // other simple private entries are stored by their own key
            StringTokenizer stringTokenizer = new StringTokenizer(line);
            // Short entries of at most four tokens are kept as text: the first token without its
            // first character becomes the key, and the second token the value. Tokens "/abc 3 x"
            // give key "abc" and value "3".
            if (stringTokenizer.countTokens() <= 4) {
              String key = stringTokenizer.nextElement().toString().substring(1);
              String value = stringTokenizer.nextElement().toString();
              privateDict.put(key, value);
            }
          }
          else if (line.startsWith("") && line.trim().endsWith("")) {
            // Subrs entries
            while (true) {
              // Each pass first checks for the closing forms "|-" or "ND" after leading spaces.
              // ByteArrayInputStream ignores the mark limit, so skipping many spaces still allows
              // reset.
              din.mark(2);
              int first = din.read();
              while (first == 32)
                first = din.read();
              int second = din.read();
              if (first == '|' && second == '-')
                break;
              din.reset();
              din.mark(2);
              first = din.read();
              while (first == 32)
                first = din.read();
              second = din.read();
              if (first == 'N' && second == 'D')
                break;
              din.reset();
              din.mark(3);
              first = din.read();
              second = din.read();
              int third = din.read();
              // A "dup" entry is laid out as index, space, length, space, then three bytes
              // skipped, then the data bytes.
              if (first == 'd' && second == 'u' && third == 'p') {
                din.reset();
                din.read();
                din.read();
                din.read();
                int ch;
                // Spaces before the index are skipped; the index and the length each end at a
                // single space, and end of data throws IOException.
                while ((ch = din.read()) == 32) {
                }
                StringBuffer sb = new StringBuffer();
                while (ch != 32) {
                  if (ch < 0)
                    throw new IOException();
                  sb.append((char) ch);
                  ch = din.read();
                }
                int subrIndex = Integer.parseInt(sb.toString().trim());
                // List.add(index, ...) needs an index no larger than the size, so entries 0, 1, 2
                // in order append. A repeated index inserts before the earlier entry and shifts
                // the later ones.
                if (subrIndex < 0 || subrIndex > subrs.size() || subrIndex > encryptedSubrs.size())
                  throw new IOException();
                sb.delete(0, sb.length());
                ch = din.read();
                while (ch != 32) {
                  if (ch < 0)
                    throw new IOException();
                  sb.append((char) ch);
                  ch = din.read();
                }
                int subrLength = Integer.parseInt(sb.toString().trim());
                sb.delete(0, sb.length());
                din.skip(3);
                // The declared length must fit in the remaining decrypted bytes, otherwise
                // IOException.
                if (subrLength < 0 || subrLength > din.available())
                  throw new IOException();
                int[] subrData = new int[subrLength];
                int m = 0;
                while (m < subrLength)
                  subrData[m++] = din.read();
                byte[] encrByteData = new byte[subrLength];
                for (int n = 0; n < subrData.length; n++)
                  encrByteData[n] = (byte) subrData[n];
                byte[] desbyte = new byte[subrData.length];
                charKey = 4330;
                // Charstring decryption with seed 4330, using the same update as eexec; the
                // leading random bytes stay in desbyte.
                for (int n = 0; n < subrData.length; n++) {
                  desbyte[n] = (byte) (subrData[n] ^ charKey >> 8);
                  charKey = (subrData[n] + charKey) * int1 + int2 & 0xFFFF;
                }
                // Consumes the rest of the line after the data bytes.
                gtReadLine(din);
                // Decrypted and raw copies are inserted at the same index, so the two lists stay
                // parallel.
                subrs.add(subrIndex, desbyte);
                encryptedSubrs.add(subrIndex, encrByteData);
                continue;
              }
              din.reset();
              // Any other line is consumed whole; the loop goes on only if it contains the marker,
              // and a null line throws NullPointerException.
              String rest = gtReadLine(din);
              if (rest.indexOf("") == -1)
                break;
            }
          }
          else if (_String.contains(line, "") && line.endsWith("")) {
            // CharStrings entries
            while (true) {
              int level = 0;
              din.mark(3);
              // The list ends at the three bytes "end"; otherwise the stream is reset and an entry
              // is expected.
              if (din.read() != 'e' || din.read() != 'n' || din.read() != 'd') {
                din.reset();
                // An empty remainder before "end" throws IOException.
                if (din.available() == 0)
                  throw new IOException();
                if (level <= 1) {
                  int ch = 0;
                  StringBuffer sb = new StringBuffer();
                  // Each entry is laid out as "/name length " followed by three skipped bytes and
                  // the data. A byte other than '/' is consumed and dropped, and the loop retries
                  // from the next byte.
                  if (din.read() == '/') {
                    ch = din.read();
                    while (ch != 32) {
                      if (ch < 0)
                        throw new IOException();
                      sb.append((char) ch);
                      ch = din.read();
                    }
                    ch = din.read();
                    String key = sb.toString();
                    sb.delete(0, sb.length());
                    while (ch != 32) {
                      if (ch < 0)
                        throw new IOException();
                      sb.append((char) ch);
                      ch = din.read();
                    }
                    int r = Integer.parseInt(sb.toString().trim());
                    din.skip(3);
                    // The length must fit in the remaining decrypted bytes, otherwise IOException.
                    if (r < 0 || r > din.available())
                      throw new IOException();
                    int[] readData = new int[r];
                    int m = 0;
                    while (m < r)
                      readData[m++] = din.read();
                    byte[] dbyte = new byte[readData.length];
                    // The key is reset to 4330 for every charstring, since each one is encrypted
                    // on its own.
                    charKey = 4330;
                    for (int n = 0; n < readData.length; n++) {
                      dbyte[n] = (byte) (readData[n] ^ charKey >> 8);
                      charKey = (readData[n] + charKey) * int1 + int2 & 0xFFFF;
                    }
                    gtReadLine(din);
                    // A repeated name replaces the earlier charstring.
                    charStrings.put(key, dbyte);
                  }
                  continue;
                }
              }
              if (XtremeFontEngine.isEnabled()) {
                Iterator<String> it = charStrings.keySet().iterator();
                while (it.hasNext()) {
                  String key = it.next();
                  charStringNames.add(key);
                }
                // Takes the names from the midpoint on: 10 names gives indices 5 to 9, and 7 names
                // gives 3 to 6. The order is HashMap order, not file order.
                int charstringsize = charStringNames.size() / 2;
                while (charstringsize < charStringNames.size()) {
                  glyphNameSubset.add(charStringNames.get(charstringsize++));
                }
                glyphNameSubset.remove("");
              }
              // After "end" the CharStrings loop stops and line-by-line parsing of the private
              // section resumes.
              break;
            }
          }
          line = gtReadLine(din);
        }
      }
      // The current line is kept when it is the terminator, so the while condition can see it and
      // stop.
      if (!tempStr.startsWith(""))
        tempStr = raf.readLine();
    }
    } catch (NullPointerException ne) {
      // a missing line ends parsing
    }
  }

  /**
   * Drops cached references, closes fontSource and empties the maps and lists; getters then return
   * null or defaults, and embedding can no longer read the source.
   */
  public void close() throws IOException {
    if(fontType2 != null) {
      fontType2 = null;
    }
    if(this.reflectedMethods != null) {
      reflectedMethods = null;
    }
    if(this.fontSource != null) {
      fontSource.close();
    }
    if(topDict != null)
      topDict.clear();
    if(fontDict != null)
      fontDict.clear();
    if(privateDict != null)
      privateDict.clear();
    if(charStrings != null)
      charStrings.clear();
    if(charStringNames != null)
      charStringNames.clear();
    if(glyphNameSubset != null)
      glyphNameSubset.clear();
    if(subrs != null)
      subrs.clear();
    if(glyphList != null)
      glyphList.clear();
  }

  /**
   * Counts keys of both maps separately, so a key present in both is counted twice.
   */
  public int getPropertyCount() {
    return topDict.size()+privateDict.size();
  }

  /**
   * Merges the top entries first, then the private ones, so a shared key takes the private value
   * and appears once. Order follows each HashMap's iteration.
   */
  public FontPropertyInfo getPropertyInfo(int index) {
    Map<Object, Object> tempDict = new LinkedHashMap<Object, Object>();
    tempDict.putAll(topDict);
    tempDict.putAll(privateDict);
    Iterator<Object> iter = tempDict.keySet().iterator();
    List<String> keys = new ArrayList<String>();
    while (iter.hasNext()) {
      keys.add((String)iter.next());
    }
    // The index must be below the merged key count, otherwise List.get throws
    // IndexOutOfBoundsException.
    String property = keys.get(index);
    Object val = tempDict.get(property);
    return new FontPropertyInfo(property, val.getClass(), val, property);
  }

  /**
   * Counts parsed charstrings, including ones the encoding does not reach.
   */
  public int getNumberOfGlyphs() {
    return charStrings.size();
  }

  public String getGlyphName(int glyphId) throws IOException, XFEException {
    String glyphname=null;
    if(fontDict.get("")
      .getClass().isArray()){ // the font carries its own encoding array
      // With a per-code encoding the ID indexes glyphNames directly: values outside 0 to 255 throw
      // ArrayIndexOutOfBoundsException, and an unnamed slot returns null.
      glyphname = glyphNames[glyphId];
    }
    else if(fontDict.get("").equals("")){
      if(glyphList == null) {
        glyphList = new Properties();
      }
      InputStream inpStrm=this.getClass().getResourceAsStream("");
      try{
        glyphList.load(inpStrm);
      } finally {
        inpStrm.close();
      }
      // negative codes are looked up in decimal, the others in octal
      String number ="";
      if(glyphId < 0 ) {
        number = Integer.toString(glyphId);
      } else {
        // Example: 65 becomes "101" in octal, while -3 stays "-3", matching how getGlyphID parses
        // the keys.
        number = Integer.toString(glyphId,8);
      }
      // An XFEException is thrown when the code has no resource entry, and again when the named
      // glyph has no charstring.
      if((glyphname = (String)glyphList.get(number))== null)
        throw new XFEException(ExceptionMessages.getString(""));
      // The trimmed name is checked against charStrings, but the name is returned as stored in the
      // resource.
      if(!charStrings.containsKey(glyphname.trim()))
        throw new XFEException(ExceptionMessages.getString(""));
    }
    return glyphname;
  }

  public String getGlyphNameForCharcode(int charcode) throws IOException,
                  XFEException {
    return getGlyphName(charcode);
  }

  public List<EncodingType> getSupportedEncodings() {
    List<EncodingType> list = new ArrayList<EncodingType>();

    // An array encoding yields None and a matching string yields Standard; any other value gives
    // an empty list, and a missing entry throws NullPointerException.
    if(fontDict.get("").getClass().isArray()) {
      list.add(EncodingType.None);
      return list;
    } else if(fontDict.get("").equals("")) {
      list.add(EncodingType.Standard);
    }
    return list;
  }

  public void getStreamforEmbedding(boolean embeddedType, List<String> listOfGlyphNames,
                                    File f) throws
                                      XFEException, IOException {

    // A null target fails before any font data is read.
    if(f == null) 
        throw new XFEException();

    // The whole subset is built in memory first and then written in one call.
    byte[] embedStream = this.getStreamforEmbedding(embeddedType, listOfGlyphNames);
    FileOutputStream fileOutStream = new FileOutputStream(f);
    fileOutStream.write(embedStream);
    
  }

  /**
   * Rebuilds the font from fontSource with the clear header unchanged, Subrs taken from
   * encryptedSubrs, and only the listed CharStrings, then eexec-encrypts the section again.
   * Non-PFB input returns null, and readPFBData must have filled encryptedSubrs first.
   */
  public byte[] getStreamforEmbedding(boolean embeddedType, List<String> listOfGlyphNames) throws XFEException, IOException{
    boolean isPfbType = false;
    int k2 = 0;
    this.fontSource.seek(0);
    int byte1 = this.fontSource.read();
    int byte2 = this.fontSource.read();
    if(byte1 == 128 && byte2 == 1) {
      isPfbType = true;
    }
    this.fontSource.seek(0);
    String tempStr = this.fontSource.readLine();
    // Like checkFontFormat, either the binary segment marker or a header marker in the first line
    // counts as PFB.
    if(tempStr.indexOf("") != -1 || tempStr.indexOf("") != -1){
      isPfbType = true;
    }
    if(isPfbType){
      this.fontSource.seek(0);
      if(this.fontSource.read() == 128 && this.fontSource.read() == 1){
        // k2 is six only with the binary segment marker; it then decides how many leading bytes
        // are skipped during decryption and re-encryption.
        k2 = 6;
      }
      this.fontSource.seek(0);
      byte[] headerbytesseg = new byte[6];
      if(k2 > 0) {
        int k1 = 0;
        while(k1 < headerbytesseg.length){
          headerbytesseg[k1++] = this.fontSource.readByte();
        }
        this.fontSource.seek(6);
      }
      String tempstr = this.fontSource.readLine();
      // The clear header is gathered line by line until its closing suffix and is later written
      // unchanged.
      while(!(tempstr.endsWith(""))) {
        tempstr = new StringBuffer( tempstr ).append( "" ).toString();
        tempstr = new StringBuffer( tempstr ).append( this.fontSource.readLine() ).toString();
      }
      // String.getBytes uses the platform default charset.
      byte[] FontNameHeaderBytes = tempstr.getBytes();
      byte[] fnrb = new byte[FontNameHeaderBytes.length+k2];
      int h = 0;
      while(h < headerbytesseg.length){
        fnrb[h] = headerbytesseg[h];
        h++;
      }
      h = k2;
      while(h < FontNameHeaderBytes.length+k2){
        fnrb[h] = FontNameHeaderBytes[h-k2];
        h++;
      }
      // The extra byte accounts for the newline written after the header in the output.
      this.embedStreamLength1 = FontNameHeaderBytes.length+1;

      int KEY = 55665;
      int int1 = 52845;
      int int2 = 22719;
      int charKey = 4330;
      boolean eexecFound = true;
      long posInit = this.fontSource.getFilePointer();
      try {
        while(!tempstr.startsWith(""))
          tempstr = this.fontSource.readLine();
      } catch (NullPointerException ne) {
        ne.getMessage();
        eexecFound = false;
      }

      long posTemp = 0;
      if(eexecFound) {
        // posTemp lies the closing line's length plus one, plus 519 bytes, before the pointer.
        // Bytes from posTemp-1 to end of file go into fnrb2 and are appended unchanged after the
        // re-encrypted section.
        posTemp = this.fontSource.getFilePointer() - (tempstr.length() + 1) - 519;
      } else {
        posTemp = this.fontSource.getFilePointer();
      }
      int g = 0;
      byte[] fnrb2 = new byte[(int)(this.fontSource.length()-posTemp)+1];
      this.fontSource.seek(posTemp-1);
      while(g<fnrb2.length)
        fnrb2[g++] = this.fontSource.readByte();

      byte[] binData = new byte[(int)(posTemp - posInit)];
      this.fontSource.seek(posInit);
      this.fontSource.read(binData);
      int bytInt[]=new int[binData.length];
      byte randRead[] = new byte[binData.length];
      this.fontSource.seek(posInit);
      byte[] HeaderString = new byte[6];
      g=0;
      while(g<k2)
        HeaderString[g++] = this.fontSource.readByte();
      this.fontSource.seek(posInit);
      for(int i=0;i<(int)(posTemp - posInit);i++)
        bytInt[i] = this.fontSource.read();

      // decrypt the eexec section
      KEY = 55665;
      // Same eexec decryption as readPFBData, starting after the k2 header bytes.
      for(int i=k2;i<bytInt.length;i++){
        randRead[i] = (byte) (bytInt[i] ^ KEY >> 8);
        KEY = (bytInt[i] + KEY) * int1 + int2 & 0xFFFF;
      }
      RandomAccessStream rafs = new ByteArrayReader(randRead);
      rafs.seek(0);
      byte[] decBytes = new byte[k2];
      if(k2>0) {
        int z=0;
        while(z<decBytes.length){
          decBytes[z++] = rafs.readByte();
        }
        rafs.seek(6);
      }
      tempstr = rafs.readLine();
      long lastPos = 0;
      String subrsLine = null;
      new ByteArrayOutputStream();
      // Decrypted lines are gathered until one contains either marker; the gathered text becomes
      // privateHeader.
      while(!_String.contains(tempstr, "") && !_String.contains(tempstr, "")) {
        tempstr = new StringBuffer( tempstr ).append( "" ).toString();
        lastPos = rafs.getFilePointer();
        tempstr = new StringBuffer( tempstr ).append( rafs.readLine() ).toString();
      }
      String privateHeader = tempstr;
      rafs.readLine();
      ByteArrayOutputStream baos = new ByteArrayOutputStream();
      // Subrs are renumbered 0 to n-1 in list order and keep their charstring-encrypted bytes.
      // Entry 0 with 5 bytes is written as "dup 0 5 RD ", the 5 bytes, then " NP" and a newline.
      if(_String.contains(tempstr, "")) {
        subrsLine = tempstr;
        for(int i2=0;i2<this.encryptedSubrs.size();i2++){
          baos.write('d');
          baos.write('u');
          baos.write('p');
          baos.write(' ');
          baos.write(_Integer.valueOf(i2).toString().getBytes());
          baos.write(' ');
          baos.write(_Integer.valueOf(this.encryptedSubrs.get(i2).length).toString().getBytes());
          baos.write(' ');
          baos.write('R');
          baos.write('D');
          baos.write(' ');
          for(int j=0;j<this.encryptedSubrs.get(i2).length;j++){
            baos.write(this.encryptedSubrs.get(i2)[j]);
          }
          baos.write(' ');
          baos.write('N');
          baos.write('P');
          baos.write('\n');
        }
        baos.write('N');
        baos.write('D');
      }
      byte[] headerBytes = new byte[6];
      tempstr = "";
      // Lines are skipped up to the one containing the CharStrings marker, which is written back
      // as the header.
      while(!_String.contains(tempstr, "")) {
        tempstr = rafs.readLine();
      }
      String charStringsHeader = tempstr;
      Map<String, int[]> charStringData = new HashMap<String, int[]>();
      Map<String, int[]> embeddedCharStrings = new HashMap<String, int[]>();
      long linePos = 0;
      while (true) {
        linePos = rafs.getFilePointer();
        // The && chain stops at the first mismatch, and the seek below rewinds to linePos in
        // either case.
        if (rafs.read() == 'e' && rafs.read() == 'n' && rafs.read() == 'd') {
          // write the requested glyphs, then re-encrypt the section
          ByteArrayOutputStream baos2 = new ByteArrayOutputStream();
          // Glyphs follow the order of listOfGlyphNames; names without a charstring are skipped,
          // and a name listed twice is written twice.
          for(int k=0;k<listOfGlyphNames.size();k++) {
            String glyphNa = listOfGlyphNames.get(k);
            if(charStringData.containsKey(glyphNa)) {
              embeddedCharStrings.put(glyphNa, charStringData.get(glyphNa));
              baos2.write('/');
              baos2.write(glyphNa.getBytes());
              baos2.write(' ');
              // The length is written in decimal, followed by the raw, still charstring-encrypted
              // bytes, for example "/a 3 RD " plus 3 bytes plus " ND" and a newline.
              baos2.write(Integer.toString(charStringData.get(glyphNa).length).getBytes());
              baos2.write(' ');
              baos2.write('R');
              baos2.write('D');
              baos2.write(' ');
              for(int j=0;j<charStringData.get(glyphNa).length;j++){
                baos2.write(charStringData.get(glyphNa)[j]);
              }
              baos2.write(' ');
              baos2.write('N');
              baos2.write('D');
              baos2.write('\n');
            }
          }
          baos2.close();
          rafs.seek(linePos);
          // Everything from "end" to the end of the decrypted buffer is copied after the kept
          // glyphs.
          byte[] remainingData = new byte[(int) rafs.length() - (int) linePos];
          rafs.read(remainingData);
          charStringsHeader = new StringBuffer( charStringsHeader ).append( "" ).toString();
          // The plain private section is assembled in a temporary file: header, Subrs, CharStrings
          // header, kept glyphs, then the remaining bytes.
          RandomAccessFile raf = new RandomAccessFile(File.createTempFile("",""),"");
          raf.write(privateHeader.getBytes());
          raf.write(new byte[]{10});
          raf.write(baos.toByteArray());
          raf.write(new byte[]{10});
          raf.write(charStringsHeader.getBytes());
          raf.write(baos2.toByteArray());
          raf.write(remainingData);
          this.embedStreamLength2 = raf.length();
          if(k2 >= 6) {
            this.embedStreamLength2 -= 6;
          }
          int[] encrypted = new int[(int) raf.length()];
          File tmpFile = File.createTempFile("","");
          RandomAccessFile outFile = new RandomAccessFile(tmpFile,"");
          raf.seek(0);
          outFile.write(FontNameHeaderBytes);
          outFile.write(10);
          KEY = 55665;
          // Reading starts at offset 0 while the index starts at k2, so length minus k2 bytes are
          // encrypted: 1000 bytes with a PFB header give 994, the same as embedStreamLength2.
          for(int i=k2;i<raf.length();i++) {
            int plain = (byte) raf.read();
            // raf.read cast to byte sign-extends, so & 0xff restores a 0 to 255 value before it is
            // written and fed to the key.
            encrypted[i] = (plain ^ KEY >> 8) & 0xff;
            // Encryption advances the key with the cipher byte just produced, the mirror of
            // decryption.
            KEY = (encrypted[i] + KEY) * int1 + int2 & 0xFFFF;
            outFile.write(encrypted[i]);
          }
          outFile.write(fnrb2);
          outFile.close();
          RandomAccessFile file = new RandomAccessFile(tmpFile,"");
          outFile = file;
          file.seek(0);
          // The finished file is read back whole into the returned array.
          byte[] retBa = new byte[(int) file.length()];
          outFile.read(retBa, 0, (int) outFile.length());
          return retBa;
        }
        rafs.seek(linePos);
        int i1 = 0;
        StringBuffer sb = new StringBuffer();
        // Entries are parsed as in readPFBData, but the bytes are kept encrypted so they can be
        // copied unchanged.
        if(rafs.read() == '/') {
          i1 = rafs.read();
          while(i1 != 32) {
            sb.append((char) i1);
            i1 = rafs.read();
          }
          i1 = rafs.read();
          String glynos = sb.toString();
          sb.delete(0, sb.length());
          while(i1 != 32) {
            sb.append((char) i1);
            i1 = rafs.read();
          }
          int ind = Integer.parseInt(sb.toString().trim());
          rafs.seek(rafs.getFilePointer() + 3);
          // The declared length must fit in the rest of the decrypted buffer, otherwise
          // IOException.
          if (ind < 0 || ind > rafs.length() - rafs.getFilePointer())
            throw new IOException();
          int[] rdbyte = new int[ind];
          for(int jj=0;jj<ind;jj++)
            rdbyte[jj] = rafs.read();
          // A repeated name keeps its last bytes.
          charStringData.put(glynos, rdbyte);
        }
      }
    }
    return null;
  }

}
