/*
 * Builds a PDF Type0 composite font with a CIDFontType2 descendant on top of TrueTypeFont.
 * updateGlyphList(String) turns text into hexadecimal glyph codes and records each glyph it uses
 * in a shared table as {CID, width, source character}. getData then builds the font dictionary in
 * steps. It can first merge glyphs from a ToUnicode stream and width array passed in earlier. It
 * then builds the descendant dictionary, which sorts the table by CID and derives the width array.
 * Next come the font descriptor, with an optional embedded font file, and finally a generated
 * ToUnicode CMap, which reads the sorted array the descendant step produced. The CMap parser reads
 * text line by line into a code-to-Unicode map and can pull in classpath resource CMaps
 * recursively.
 */
package com.brinemex.pdfone.fonts;

import com.brinemex.pdfone.PdfArray;
import com.brinemex.pdfone.PdfDict;
import com.brinemex.pdfone.PdfException;
import com.brinemex.pdfone.PdfInteger;
import com.brinemex.pdfone.PdfMessages;
import com.brinemex.pdfone.PdfName;
import com.brinemex.pdfone.PdfNull;
import com.brinemex.pdfone.PdfStream;
import com.brinemex.pdfone.PdfString;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.StringTokenizer;

final class CidFont extends TrueTypeFont
{
   /**
    * Glyph table keyed by PdfInteger CID. Each value is an int[] of {CID, width, Unicode value}.
    * An entry is added only when its key is absent, so the first width and code recorded for a CID
    * are kept.
    */
   private Hashtable glyphs;
   /**
    * Null until buildFontDescriptor runs. It is a snapshot of the table, so glyphs added
    * afterwards appear only after the next rebuild.
    */
   private Object[] sortedGlyphs; // glyph entries sorted by CID
   /**
    * Set together with fontDescriptorDict by updateGlyphList(PdfStream, PdfDict). getData merges
    * them only when both are non-null.
    */
   private PdfStream toUnicodeStream;
   private PdfDict fontDescriptorDict;
   /**
    * Lazily filled cache of the PdfDocument class, whose class loader parseResource uses to find
    * resource CMaps.
    */
   static Class documentClass;

   /**
    * Cuts a hex string into 4-character units. For "0041004200" the loop yields "0041" and "0042"
    * and stops once the next window would pass the end. The leftover "00" is then added as a final
    * short chunk. The first substring needs at least 4 characters; callers only pass strings
    * longer than 4.
    */
   private static ArrayList splitHexChunks(String line)
   {
      ArrayList chunks = new ArrayList();
      int startIndex = 0;
      int endIndex = 4;
      String chunk;
      do
      {
         chunk = line.substring(startIndex, endIndex);
         startIndex += 4;
         chunks.add(chunk);
         endIndex += 4;
      }while(!(startIndex >= line.length() || endIndex > line.length()));

      if (startIndex < line.length())
      {
         chunk = line.substring(startIndex);
         if (chunk.length() < 4)
         {
            int diff = 4 - chunk.length();
            for (int i=0; i<diff; i++)
               chunk += "";
         }
         chunks.add(chunk);
      }
      return chunks;
   }

   /**
    * Gets the stream bytes as an array so parseCMap can read them. The backing array is used
    * directly only when it is accessible and writable. Otherwise bytes are copied with absolute
    * get(i), which leaves the buffer's position untouched and covers the whole capacity.
    */
   private void parseCMapBuffer(HashMap toUnicodeMap, ByteBuffer buffer) throws PdfException
   {
      byte[] b = null; 
      if (buffer.hasArray() && !buffer.isReadOnly())
         b = buffer.array();
      else
      {
         b = new byte[buffer.capacity()];
         for (int i=0; i<buffer.capacity(); i++)
            b[i] = buffer.get(i);
      }
      parseCMap(new ByteArrayInputStream(b), toUnicodeMap);
   }

   /**
    * Builds the W array for the descendant font from sortedGlyphs, so buildFontDescriptor must
    * have run first. Null entries and widths of exactly 1000 are skipped. Runs of consecutive CIDs
    * become "CID [w1 w2 ...]". Sorted entries CID 3/500, 4/600, 5/1000, 6/700 give 3 [500 600] 6
    * [700]. The skipped CID 5 leaves cidCounter at 4, so CID 6 starts a new run.
    */
   public ArrayList prepareWidths()
   {
      ArrayList widths = new ArrayList();
      ArrayList width = new ArrayList();
      int cidCounter = -1;
      int[] array = null;
      for (int i = 0; i< sortedGlyphs.length; i++)
      {
         if (PdfNull.isNull(sortedGlyphs[i]))
            continue;

         array = (int[]) sortedGlyphs[i];
         if (array[1] == 1000)
            continue;

         int CID = array[0];
         // The size check stops a new run from extending a run that was already flushed.
         if (CID == (cidCounter + 1) && width.size() != 0) // consecutive
            width.add(new PdfInteger(array[1]));
         else
         {
            if (width.size() != 0)
            {
               PdfArray ary = new PdfArray(width);
               widths.add(ary);
               width = new ArrayList();
            }
            widths.add(new PdfInteger(CID));
            width.add(new PdfInteger(array[1]));
         }
         cidCounter = CID;
      }
      if (width.size() != 0)
      {
         PdfArray ary = new PdfArray(width);
         widths.add(ary);
      }
      return widths;
   }

   /**
    * Formats n as lowercase hexadecimal via Integer.toHexString, padded and framed for the CMap
    * text written by getToUnicodeCMAP.
    */
   private static String toCodeHex(int n)
   {
      String s = Integer.toHexString(n);
      s = "".substring(0, 5-s.length()) + s;
      s = s + "";
      return s;
   }

   /**
    * Picks the output by the number of hex digits. Lengths 0 to 3 each have their own branch, and
    * four or more digits pass through unchanged.
    */
   private String hexCode(int code)
   {
      String s = null;
      String ret = null;

      s = Integer.toHexString(code);
      switch(s.length())
      {
         case 0: ret =  "";
                 break;
         case 1: ret =  "" + s;
                 break;
         case 2: ret =  "" + s;
                 break;
         case 3: ret =  "" + s;
                 break;
         default: ret = s;
      }

      return ret;
   }

   /**
    * Turns a missing class into a NoClassDefFoundError that keeps the ClassNotFoundException as
    * its cause. parseResource calls it to fill documentClass on first use.
    */
   static Class classForName(String s)
   {
      try
      {
         return Class.forName(s);
      }
      catch(ClassNotFoundException ex)
      {
         throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(ex);
      }
   }

   /**
    * Parses one single-code line of "source destination" into cmapMap. Each token is read either
    * as hex, after substring(1, length-1) drops its delimiters, or as decimal. Any failure,
    * including a missing token or a bad number, surfaces as one PdfException.
    */
   private void parseSingleEntry(String line, HashMap cmapMap) throws PdfException
   {
      try
      {
         StringTokenizer tokenizer = new StringTokenizer(line);
         int src = 0;
         int dst = 0;
         
         String token = tokenizer.nextToken();
         if(token.startsWith(""))
         {
            int length = token.length();
            token = token.substring(1, length-1);
            src = Integer.parseInt(token, 16);
         }
         else
         {
            src = Integer.parseInt(token);
         }
         token = tokenizer.nextToken();
         if(token.startsWith(""))
         {
            int length = token.length();
            token = token.substring(1, length-1);
            // A destination of more than four hex digits holds several characters. "00410042" is
            // split into 0x41 and 0x42 and stored as int[]{65, 66} instead of an Integer.
            if(token.length() > 4) // case for more than 1 char
            {
               ArrayList chunks = splitHexChunks(token);
               int[] values = new int[chunks.size()];
               String s = null;
               for (int i=0; i<chunks.size(); i++)
               {
                  s = (String) chunks.get(i);
                  values[i] = Integer.parseInt(s, 16);
               }
               cmapMap.put(new Integer(src), values);
               return;
            }
            else
            {
               dst = Integer.parseInt(token, 16);
            }
         }
         else
            dst = Integer.parseInt(token);
         cmapMap.put(new Integer(src), new Integer(dst));
      }
      catch(Exception e)
      {
         throw new PdfException(PdfMessages.getString(""));
      }
   }

   /**
    * Parses one range line of "begin end destination" into cmapMap. The destination is either one
    * code or a list of codes read token by token until the closing token. Every failure, including
    * the range check below, is rethrown as the same generic PdfException.
    */
   private void parseRangeEntry(String line, HashMap cmapMap) throws PdfException
   {
      try
      {
         StringTokenizer tokenizer = new StringTokenizer(line);
         int src_begin = 0;
         int src_end = 0;
         int dst = 0;
         ArrayList values = null;
         
         String token = tokenizer.nextToken();
         if(token.startsWith(""))
         {
            token = token.substring(1, token.length()-1);
            src_begin = Integer.parseInt(token, 16);
         }
         else
         {
            src_begin = Integer.parseInt(token);
         }
         
         token = tokenizer.nextToken();
         if(token.startsWith(""))
         {
            token = token.substring(1, token.length()-1);
            src_end = Integer.parseInt(token, 16);
         }
         else
         {
            src_end = Integer.parseInt(token);
         }
         
         // The raw third token is kept because the single-destination path parses it again after
         // the list check.
         String originalToken = tokenizer.nextToken();
         token = originalToken;
         if(token.startsWith(""))
         {
            token = tokenizer.nextToken();
            values = new ArrayList();
            while(!token.startsWith(""))
            {
               if(token.startsWith(""))
               {
                  int length = token.length();
                  token = token.substring(1, length-1);
                  if(token.length() > 4)
                  {
                     ArrayList chunks = splitHexChunks(token);
                     int[] list = new int[chunks.size()];
                     String s = null;
                     for (int i=0; i<chunks.size(); i++)
                     {
                        s = (String) chunks.get(i);
                        list[i] = Integer.parseInt(s, 16);
                     }
                     values.add(list);
                  }
                  else
                  {
                     dst = Integer.parseInt(token, 16);
                     values.add(new Integer(dst));
                  }
               }
               else
               {
                  dst = Integer.parseInt(token);
                  values.add(new Integer(dst));
               }
               token = tokenizer.nextToken();
            }
         }

         if (values == null)
         {
            if (originalToken.startsWith(""))
            {
               int length = originalToken.length();
               originalToken = originalToken.substring(1, length-1);
               dst = Integer.parseInt(originalToken, 16);
            }
            else
            {
               dst = Integer.parseInt(originalToken);
            }
            // A range of one code is stored directly and skips the range validation.
            if (src_begin == src_end)
            {
               cmapMap.put(new Integer(src_begin), new Integer(dst));
               return;
            }

            // a range may only vary in its last byte, or stay within the 2-byte code space
            if (src_end < src_begin ||
               ((src_begin >> 8) != (src_end >> 8) && (src_begin < 0 || src_end > 0xFFFF)))
            {
               throw new PdfException(PdfMessages.getString(""));
            }

            // The destination rises with the source. Begin 0x20, end 0x22 and destination 0x41
            // store 0x20→0x41, 0x21→0x42 and 0x22→0x43.
            for (int i=src_begin,j=dst; i<=src_end; i++,j++) 
            {
               cmapMap.put(new Integer(i), new Integer(j));
            }
         }
         else
         {
            // In list form, codes are assigned from src_begin on, one per list element. The list
            // length, not src_end, sets how many codes are stored.
            int index = 0;
            for (int i=src_begin; index<values.size(); i++, index++)
            {
               cmapMap.put(new Integer(i), values.get(index));
            }
         }
         return;
      }
      catch(Exception e)
      {
         throw new PdfException(PdfMessages.getString(""));
      }
   }

   /**
    * Re-spaces a line whose whitespace token count differs from tokenCount. A fixed text is
    * appended before each '<' that is not the first character and after each '>' that is not the
    * last one. Lines that already have tokenCount tokens are returned unchanged.
    */
   private static String padBrackets(String line, int tokenCount)
   {
      StringTokenizer tokenizer = new StringTokenizer(line);
      int count = tokenizer.countTokens();
      
      if(count != tokenCount)
      {
         StringBuffer sb = new StringBuffer();
         int index = 0;
         int index1 = line.indexOf('<');
         while(index1 != -1)
         {
            if(index1 != 0)
            {
               String s1 = line.substring(index, index1);
               sb.append(s1);
               sb.append("");
               index = index1;
            }
            index1 = line.indexOf('<', index1 + 1);
         }
         sb.append(line.substring(index));
         line = sb.toString();
         // Clears the buffer for the second pass. An end index past the length is clamped by
         // StringBuffer.delete.
         sb.delete(0, sb.capacity());
         
         index = 0;
         index1 = line.indexOf('>');
         while(index1 != -1)
         {
            if(index1 == line.length()-1)
            {
               sb.append(line.substring(index));
               index = index1+1;
               break;
            }
            else
            {
               sb.append(line.substring(index, index1 + 1));
               sb.append("");
               index = index1+1;
               index1 = line.indexOf('>', index1 + 1);
            }
         }
         if(index < line.length())
            sb.append(line.substring(index));
         
         return sb.toString();
      }
      return line;
   }

   /**
    * Reads a CMap line by line into cmapMap. A null stream returns without change. Count-led
    * blocks take their entry count from the first token of the header line. Each following line is
    * cut at its comment marker, re-spaced by padBrackets, and parsed as a single entry (2 tokens)
    * or a range entry (3 tokens).
    */
   private void parseCMap(InputStream inputStream, HashMap cmapMap) throws PdfException
   {
      if(inputStream == null)
         return;
      BufferedReader buff = new BufferedReader(new InputStreamReader(inputStream));
      try{
      String s = buff.readLine();
      
      while(s != null)
      {
         if (s.startsWith(""))
         {
            if (s.indexOf("") != -1 && s.indexOf("") != -1) // resource file
            {
               StringTokenizer tokenizer = new StringTokenizer(s);
               // A resource reference must have exactly three tokens. The third names the
               // resource, which parseResource reads recursively into the same map.
               if (tokenizer.countTokens() == 3)
               {
                  tokenizer.nextToken();
                  tokenizer.nextToken();
                  String token = tokenizer.nextToken();
                  if (token.startsWith(""))
                     token = token.substring(1, token.length()-1);
                  parseResource(token, cmapMap);
               }
            }
         }
         else if(s.indexOf("")==-1 && 
            s.indexOf("") == -1 && 
            s.indexOf("") == -1)
         {
            if(s.indexOf("")==-1 && 
               s.indexOf("") == -1 && 
               s.indexOf("") == -1)
            {
               if(s.indexOf("") != -1)
               {
                  s = buff.readLine();
                  continue;
               }
            }
            else
            {
               String val = s;
               StringTokenizer tokenizer = new StringTokenizer(val);
               String str = tokenizer.nextToken();
               int count = Integer.parseInt(str);
               
               for(int i=0; i<count;i++)
               {
                  s = buff.readLine();
                  // The stream must not end before the announced number of entries has been read.
                  if(s == null)
                     throw (new PdfException(PdfMessages.getString("")));
                  if(!s.startsWith(""))
                  {
                     int comment = s.indexOf("");
                     if(comment != -1)
                        s = s.substring(0, comment);
                     s = padBrackets(s, 2);
                     parseSingleEntry(s, cmapMap);
                  }
                  else
                  {
                     // Lines matching the skip test raise count, so they do not use up one of the
                     // announced entries.
                     count++;
                  }
               }
            }
         }
         else
         {
            String val = s;
            StringTokenizer tokenizer = new StringTokenizer(val);
            String str = tokenizer.nextToken();
            int count = Integer.parseInt(str);
            
            for(int i = 0; i < count; i++)
            {
               s = buff.readLine();
               if(s == null)
                  throw new PdfException(PdfMessages.getString(""));
               if(!s.startsWith(""))
               {
                  int comment = s.indexOf("");
                  if(comment != -1)
                     s = s.substring(0, comment);
                  s = padBrackets(s, 3);
                  parseRangeEntry(s, cmapMap);
               }
               else
               {
                  count++;
               }
            }
         }
         s = buff.readLine();
      }
      }catch(Exception ex){
         // Any failure, including a PdfException from a nested entry or resource, empties the
         // whole map before the generic exception is thrown. Callers never see a partial mapping.
         cmapMap.clear();
         throw new PdfException(PdfMessages.getString(""));
      }
   }

   /**
    * Opens a resource CMap through the class loader of the PdfDocument class and parses it into
    * the same map. A missing resource throws with its name appended. PdfExceptions pass through
    * unchanged, and other errors are wrapped. The finally block closes the stream on every path,
    * since parseCMap does not close it.
    */
   private void parseResource(String value, HashMap cmapMap) throws PdfException
   {
      InputStream i = null;
      try
      {
         String resourceFileName = "" + value;
         i = (documentClass == null ? (documentClass=classForName("com.brinemex.pdfone.PdfDocument")) : documentClass).getClassLoader().getResourceAsStream(resourceFileName);
         if (i == null)
            throw new PdfException(PdfMessages.getString("") + "" + value);
         parseCMap(i, cmapMap);
      }
      catch(PdfException pdfex)
      {
         throw pdfex;
      }
      catch(Exception e)
      {
         throw new PdfException(PdfMessages.getString(""));
      }
      finally
      {
         if (i != null)
         {
            try { i.close(); } catch (IOException ex) {}
         }
      }
   }

   /**
    * Takes a fresh array of the table's values and sorts it by CID, element 0. The comparator
    * returns -1, 0 or 1 by comparison rather than by subtraction.
    */
   private void buildFontDescriptor()
   {        
      sortedGlyphs = glyphs.values().toArray();
      
      Arrays.sort(sortedGlyphs, new Comparator() 
         {
            public int compare(Object o1, Object o2) 
            {
               int cid1 = ((int[]) o1)[0];
               int cid2 = ((int[]) o2)[0];
               if (cid1<cid2)
                  return -1;
               else if (cid1 == cid2)
                  return 0;
               else
                  return 1;
            }
         }
      );
   }

   /**
    * Rebuilds sortedGlyphs first, so both the W array and a later getToUnicodeCMAP call reflect
    * every glyph recorded so far. The default width stored here is 1000, matching the widths
    * prepareWidths leaves out. The W entry is added only when at least one glyph has another
    * width.
    */
   public synchronized PdfDict getDescendantDict()
   {
      buildFontDescriptor();
      PdfDict dict = null;
      HashMap map = new HashMap();
      map.put(new PdfName("Type"), new PdfName("Font"));
      map.put(new PdfName("Subtype"), new PdfName("CIDFontType2"));
      map.put(new PdfName("BaseFont"), new PdfName(getBaseFontName()));
      map.put(new PdfName(""), new PdfName(""));
      
      HashMap subMap = new HashMap();
      subMap.put(new PdfName(""), PdfInteger.DUMMY);
      subMap.put(new PdfName(""), new PdfString(""));
      subMap.put(new PdfName(""), new PdfString(""));
      map.put(new PdfName("CIDSystemInfo"), new PdfDict(subMap));
      
      map.put(new PdfName(""), new PdfInteger(1000));
      
      ArrayList widths = prepareWidths();
      if (widths.size() != 0)
      {
         PdfArray ary = new PdfArray(widths);
         map.put(new PdfName(""), ary);
      }
      dict = new PdfDict(map);
      
      return dict;
   }

   public synchronized void updateGlyphList(PdfStream stream, PdfDict dict)
   {
      toUnicodeStream = stream;
      fontDescriptorDict = dict;
   }

   /**
    * Returns null when sortedGlyphs is empty, and it needs getDescendantDict to have built that
    * array. Each glyph becomes a one-code range mapping its CID to element 2. Entries are written
    * in groups of at most 100, each led by its count: 250 glyphs give groups of 100, 100 and 50.
    * The text is encoded with the platform default charset.
    */
   public synchronized PdfStream getToUnicodeCMAP()
   {
      PdfStream stream = null;
      byte[] b = null;
      int sizeLimit = 100;
      int countInGroup = 0;
      int i = 0;
      
      if (sortedGlyphs.length == 0)
         return null;

      StringBuffer code = new StringBuffer("" + toCodeHex(((int[])sortedGlyphs[0])[0]) + toCodeHex(((int[])sortedGlyphs[sortedGlyphs.length-1])[0]) + "" + "");
      while (i < sortedGlyphs.length)
      {
         if (countInGroup == 0)
         {
            if (i != 0)
               code.append("");
            int diff = sortedGlyphs.length - i;
            countInGroup = Math.min(sizeLimit, diff);
            code.append(countInGroup).append("");
         }
         countInGroup--;

         int[] values = (int[])sortedGlyphs[i]; 
         String s = toCodeHex(values[0]);
         code.append(s).append(s);
         i++;
         code.append(toCodeHex(values[2])).append("");
      }
      code.append("");
      b = code.toString().getBytes();
      stream = new PdfStream(new PdfDict(new HashMap()), ByteBuffer.wrap(b));
      
      return stream;
   }

   /**
    * For each character, asks the reader for its metrics. Element 0 is used as the CID and element
    * 1 as the width, and characters without metrics are dropped. If the reader returns {36, 600}
    * for 'A' (65), the table gains {36, 600, 65} unless CID 36 is already there, and hexCode(36)
    * is appended. The result is the UTF-8 bytes of the joined hex text.
    */
   public synchronized byte[] updateGlyphList(String text) throws IOException, PdfException
   {
      byte[] ret = null;
      int length = text.length();
      int[] code = null;
      char[] buff = new char[length];
      int index = 0;
      int uid = 0;
      int mac_code = 0;
      
      StringBuffer sbf = new StringBuffer();
      try
      {
         for(int i=0; i<length; i++)
         {
            mac_code = text.charAt(i);
            code = reader.getMacOrWinCharMetrics(mac_code);
            
            if(PdfNull.isNull(code))
               continue;
            uid = code[0];
            PdfInteger key = new PdfInteger(uid);
            if(!glyphs.containsKey(key))
               glyphs.put(key, new int[]{uid, code[1], mac_code});

            buff[index++] = (char) uid;
            String s = hexCode(uid);
            sbf.append(s);
         }
         String str = sbf.toString();
         ret = str.getBytes("UTF-8");
      }
      catch(UnsupportedEncodingException ex)
      {
         throw new PdfException(PdfMessages.getString(""));
      }
      return ret;
   }

   /**
    * Fills the Type0 font dictionary. getDescendantDict must run before getToUnicodeCMAP because
    * it rebuilds the sorted array the CMap is generated from.
    */
   public void getData(HashMap map) throws IOException, PdfException
   {
      map.put(new PdfName("Subtype"), new PdfName("Type0"));
      map.put(new PdfName("BaseFont"), new PdfName(getBaseFontName()));
      map.put(new PdfName("Encoding"), new PdfName(""));
       
      // Glyphs the text path never recorded are rebuilt from the stored width array and the parsed
      // ToUnicode stream. Existing table entries are left unchanged.
      if (toUnicodeStream != null && fontDescriptorDict != null)
      {
         HashMap bfCharsMap = new HashMap();
         parseCMapBuffer(bfCharsMap, toUnicodeStream.getBuffer());

         PdfArray bfChars = (PdfArray) fontDescriptorDict.getMap().get(new PdfName(""));
         if (bfChars != null)
         {
            int j = 0;
            while (j < bfChars.getList().size())
            {
               // Each entry starts with a CID, then takes either an array of widths or a last CID
               // plus one width. "10 12 500" expands to widths 500, 500, 500 for CIDs 10, 11 and
               // 12, using j three times.
               int cid = ((PdfInteger) bfChars.getList().get(j++)).getInt();
               Object entry = bfChars.getList().get(j++);
               // the form c_first c_last w gives each CID of the range the same width
               PdfArray routines = entry instanceof PdfArray ? (PdfArray) entry
                     : new PdfArray(Collections.nCopies(((PdfInteger) entry).getInt() - cid + 1, bfChars.getList().get(j++)));
               int[] value = new int[routines.getList().size()];
               for (int i=0; i<value.length; i++)
               {
                  value[i] = ((PdfInteger)routines.getList().get(i)).getInt();

                  PdfInteger key = new PdfInteger(cid);
                  if((int[]) glyphs.get(key) == null)
                  {
                     // the first of several characters, or 0 for a CID missing from the unicode map
                     Object unicode = bfCharsMap.get(new Integer(cid));
                     int code2 = unicode instanceof int[] ? ((int[]) unicode)[0] : unicode != null ? ((Integer) unicode).intValue() : 0;

                     glyphs.put(key, new int[]{cid, value[i], code2});
                  }
                  cid ++;
               }
            }
         }
      }
      PdfDict dscDict = getDescendantDict();
      if(dscDict != null)
      {
         map.put(new PdfName("DescendantFonts"), dscDict);
         
         // With embedding off, createStream returns null and the descriptor is added without
         // FontFile2.
         PdfStream fileStream = createStream(getEmbedType());
         if(fileStream != null)
         {
            PdfDict fDesc = getFontDescriptor();
            fDesc.getMap().put(new PdfName("FontName"), new PdfName(getBaseFontName()));
            fDesc.getMap().put(new PdfName("FontFile2"), fileStream);
            dscDict.getMap().put(new PdfName("FontDescriptor"), fDesc);
         }
         else
         {
            PdfDict fDesc = getFontDescriptor();
            fDesc.getMap().put(new PdfName("FontName"), new PdfName(getBaseFontName()));
            dscDict.getMap().put(new PdfName("FontDescriptor"), fDesc);
         }
      }
      
      PdfStream bfCharsStream = getToUnicodeCMAP();
      
      if(bfCharsStream != null)
         map.put(new PdfName("ToUnicode"), bfCharsStream);
   }

   /**
    * An embed type of 0 means no font file. Any other type is passed to the reader together with
    * the glyph table.
    */
   public PdfStream createStream(byte embedType) throws IOException, PdfException
   {
      if (embedType == 0)
         return null;

      return reader.createStream(embedType, glyphs);
   }

   /**
    * Hashtable.clone is shallow. The clone gets its own table, so glyphs added to it stay out of
    * the original, while the int[] values stay shared.
    */
   public Object clone()
   {
      CidFont obj = (CidFont) super.clone();
      obj.glyphs = (Hashtable) glyphs.clone();
      return obj;
   }

   public void dispose() throws IOException
   {
      super.dispose();
   }

   /**
    * Each constructor forwards to the TrueTypeFont constructor with the same arguments, sets type
    * to 4 and starts with an empty glyph table.
    */
   CidFont(String name, int style, int size) throws IOException, PdfException
   {
      super(name,style,size);
      type = 4;
      glyphs = new Hashtable();
   }

   CidFont(String name, int style, int size, byte embedType) throws IOException, PdfException
   {
      super(name,style,size,embedType);
      type = 4;
      glyphs = new Hashtable();
   }

   CidFont(String name, int style, int size, long flags) throws IOException, PdfException
   {
      super(name,style,size,flags);
      type = 4;
      glyphs = new Hashtable();
   }

   CidFont(String name, int style, int size, byte embedType, long flags) throws IOException, PdfException
   {
      super(name,style,size,embedType,flags);
      type = 4;
      glyphs = new Hashtable();
   }

   CidFont(String name, int style, int size, int encoding) throws IOException, PdfException
   {
      super(name,style,size,encoding);
      type = 4;
      glyphs = new Hashtable();
   }

   CidFont(String name, int style, int size, int encoding, byte embedType) throws IOException, PdfException
   {
      super(name,style,size,encoding,embedType);
      type = 4;
      glyphs = new Hashtable();
   }

   CidFont(String name, int style, int size, int encoding, long flags) throws IOException, PdfException
   {
      super(name,style,size,encoding,flags);
      type = 4;
      glyphs = new Hashtable();
   }

   CidFont(String name, int style, int size, int encoding, byte embedType, long flags) throws IOException, PdfException
   {
      super(name,style,size,encoding,embedType,flags);
      type = 4;
      glyphs = new Hashtable();
   }
}
