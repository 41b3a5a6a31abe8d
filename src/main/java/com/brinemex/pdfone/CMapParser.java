/*
 * Parses text CMap data, from a classpath resource or a byte buffer, into maps from character
 * codes to Unicode values. loadCMap opens a named resource and hands the stream to
 * parseCMapStream. parseCMapStream reads it line by line and follows three-token reference lines
 * by calling loadCMap again. For block header lines it reads the announced number of data lines,
 * reshapes each with separateTags, and passes it to parseMappingRange or parseMappingEntry. Those
 * store an Integer for a single target or an int array for a multi-unit target. Entries with a
 * short source code go to appCMap when the caller asks for Latin encoding handling, and all others
 * go to cmap.
 */
package com.brinemex.pdfone;


import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.StringTokenizer;

// Referenced classes of package com.brinemex.pdfone:
//            PdfMessages, PdfException, PdfPageTextCache

class CMapParser
{

    public CMapParser()
    {
    }

    /**
     * Turns each char of cid into its uppercase hex code and joins them in order, e.g. 'A' (65)
     * gives "41". Two- and four-digit codes are appended unchanged, while one- and three-digit
     * codes get a prefix first. A Java char is 16 bits, so its hex form never has more than four
     * digits.
     */
    protected String convertCIDStringToHex(String cid)
    {
        StringBuffer sbuff = new StringBuffer();
        String cidVal = "";
        for(int i = 0; i < cid.length(); i++)
        {
            cidVal = Integer.toHexString(cid.charAt(i));
            if(cidVal.length() == 2 || cidVal.length() == 4)
                sbuff.append(cidVal.toUpperCase());
            else
            if(cidVal.length() < 2)
            {
                cidVal = PdfPageTextCache.decodeString("") + cidVal;
                sbuff.append(cidVal.toUpperCase());
            } else
            if(cidVal.length() < 4)
            {
                String buf = "";
                int len = cidVal.length();
                for(int j = 0; j < 4 - len; j++)
                    buf = buf + "";

                cidVal = buf + cidVal;
                sbuff.append(cidVal.toUpperCase());
            } else
            {
                sbuff.append(cidVal.toUpperCase());
            }
        }

        return sbuff.toString();
    }

    /**
     * Builds the resource path from a prefix plus cmapName, finds it through the class loader of
     * resourceOwnerClass, and parses the stream into the given maps. A missing resource raises a
     * PdfException naming cmapName. A PdfException from parsing passes through unchanged, and any
     * other Exception becomes a generic PdfException. The finally block closes an opened stream
     * whether parsing succeeds or fails, and ignores errors from close.
     */
    synchronized void loadCMap(String cmapName, HashMap cmap, HashMap appCMap, boolean isLatinOEncoding)
        throws PdfException
    {
        InputStream in = null;
        try
        {
            String cmapFileName = PdfPageTextCache.decodeString("") + cmapName;
            // The owner class is looked up once and kept in the static field for later calls.
            // loadClass reports a missing class as NoClassDefFoundError, which is an Error, so
            // neither catch block below intercepts it.
            if(CMapParser.resourceOwnerClass == null)
                CMapParser.resourceOwnerClass = CMapParser.loadClass("");
            in = CMapParser.resourceOwnerClass.getClassLoader().getResourceAsStream(cmapFileName);
            if(in == null)
                throw new PdfException(PdfMessages.getString("") + PdfPageTextCache.decodeString("") + cmapName);
            parseCMapStream(in, cmap, appCMap, isLatinOEncoding);
        }
        catch(PdfException ex)
        {
            throw ex;
        }
        catch(Exception ex)
        {
            throw new PdfException(PdfMessages.getString(""));
        }
        finally
        {
            try
            {
                if(in != null)
                    in.close();
            }
            catch(IOException e) { }
        }
        return;
    }

    /**
     * Parses one single-code line of two tokens: a source code and a target. The source is read as
     * hex with its first and last characters stripped when it starts with the delimiter, and as
     * decimal otherwise. A delimited target longer than four hex digits is split into four-digit
     * groups and stored as an int array, e.g. "00660069" gives {0x66, 0x69}. A shorter target is
     * stored as one Integer. A repeated source code overwrites the earlier value.
     */
    private void parseMappingEntry(String line, HashMap cmap, HashMap appCMap, boolean isLatinOEncoding)
        throws PdfException
    {
        try
        {
            boolean latinOEncodingPossible = false;
            StringTokenizer tk = new StringTokenizer(line);
            int cidBitsToBeReservedForLatinOEncoding = 0;
            int offset = 0;
            String cidVal = tk.nextToken();
            int cid;
            if(cidVal.startsWith(PdfPageTextCache.decodeString("")))
            {
                cidVal = cidVal.substring(1, cidVal.length() - 1);
                // A source code of at most two hex digits, such as "20", marks the entry as a
                // one-byte code, and only such entries may go to appCMap.
                if(cidVal.trim().length() <= 2)
                    latinOEncodingPossible = true;
                cid = Integer.parseInt(cidVal, 16);
            } else
            {
                cid = Integer.parseInt(cidVal);
            }
            String unicodeStr = tk.nextToken();
            int unicodeVal = 0;
            if(unicodeStr.startsWith(""))
            {
                unicodeStr = unicodeStr.substring(1, unicodeStr.length() - 1);
                if(unicodeStr.length() > 4)
                {
                    ArrayList hexPairs = splitHexQuads(unicodeStr);
                    int pairs[] = new int[hexPairs.size()];
                    int i = 0;
                    for(int j = 0; j < hexPairs.size(); j++)
                    {
                        String pair = (String)hexPairs.get(i++);
                        pairs[j] = Integer.parseInt(pair, 16);
                    }

                    // appCMap gets the entry only when the caller asked for Latin encoding
                    // handling and the source code is short. In all other cases the entry goes to
                    // cmap.
                    if(isLatinOEncoding && latinOEncodingPossible)
                        appCMap.put(new Integer(cid), pairs);
                    else
                        cmap.put(new Integer(cid), pairs);
                } else
                {
                    unicodeVal = Integer.parseInt(unicodeStr, 16);
                    if(isLatinOEncoding && latinOEncodingPossible)
                        appCMap.put(new Integer(cid), new Integer(unicodeVal));
                    else
                        cmap.put(new Integer(cid), new Integer(unicodeVal));
                }
            } else
            {
                unicodeVal = Integer.parseInt(unicodeStr);
                if(isLatinOEncoding && latinOEncodingPossible)
                    appCMap.put(new Integer(cid), new Integer(unicodeVal));
                else
                    cmap.put(new Integer(cid), new Integer(unicodeVal));
            }
        }
        catch(Exception ex)
        {
            // A missing token, a bad number or a too-short delimited token is reported here as a
            // PdfException, without the original exception attached.
            throw new PdfException(PdfMessages.getString(PdfPageTextCache.decodeString("")));
        }
    }

    /**
     * Reads the stream with the platform default charset, and a null stream returns with nothing
     * parsed. A referenced CMap is loaded into the same maps at the point it appears, so later
     * lines in this stream can overwrite its entries. A block header begins with a count N, and
     * the next N data lines are parsed as ranges or single entries. Any failure clears cmap, but
     * not appCMap, and throws a generic PdfException. Entries already merged from referenced CMaps
     * are cleared from cmap as well.
     */
    synchronized void parseCMapStream(InputStream iStream, HashMap cmap, HashMap appCMap, boolean isLatinOEncoding)
        throws PdfException
    {
        if(iStream == null)
            return;
        BufferedReader bin = new BufferedReader(new InputStreamReader(iStream));
        try
        {
            for(String line = bin.readLine(); line != null; line = bin.readLine())
            {
                // Lines passing this first test are only examined as a reference to another CMap,
                // and the continue below keeps them out of block parsing even when they have no
                // reference.
                if(line.startsWith(""))
                {
                    if(line.indexOf("") != -1 && line.indexOf(PdfPageTextCache.decodeString("")) != -1)
                    {
                        StringTokenizer st = new StringTokenizer(line);
                        // Only a reference line of exactly three tokens triggers a load. The third
                        // token has its delimiters stripped when present.
                        if(st.countTokens() == 3)
                        {
                            String usecmapTag = st.nextToken();
                            String findtag = st.nextToken();
                            String cmapName = st.nextToken();
                            if(cmapName.startsWith(""))
                                cmapName = cmapName.substring(1, cmapName.length() - 1);
                            // A PdfException from the nested load is caught by the outer handler,
                            // so it becomes the generic parse error and cmap is cleared.
                            loadCMap(cmapName, cmap, appCMap, isLatinOEncoding);
                        }
                    }
                    continue;
                }
                if(line.indexOf(PdfPageTextCache.decodeString("")) != -1 || line.indexOf("") != -1 || line.indexOf(PdfPageTextCache.decodeString("")) != -1)
                {
                    StringTokenizer tk = new StringTokenizer(line);
                    // The first token of a header is the entry count. A non-numeric token makes
                    // the whole parse fail through the catch below.
                    int count = Integer.parseInt(tk.nextToken());
                    for(int i = 0; i < count; i++)
                    {
                        String buf = bin.readLine();
                        // A stream that ends before the declared count is reached is an error, not
                        // a silently short block.
                        if(buf == null)
                            throw new PdfException(PdfMessages.getString(""));
                        if(buf.startsWith(PdfPageTextCache.decodeString("")))
                        {
                            // Lines matching this prefix do not count toward the declared total,
                            // because the limit grows by one for each. For example, a count of 2
                            // with one such line in between reads three lines.
                            count++;
                        } else
                        {
                            // Text from the marker onward is dropped before the line is reshaped
                            // and parsed.
                            int offset = buf.indexOf("");
                            if(offset != -1)
                                buf = buf.substring(0, offset);
                            buf = separateTags(buf, 3);
                            parseMappingRange(buf, cmap, appCMap, isLatinOEncoding);
                        }
                    }

                } else
                if(line.indexOf(PdfPageTextCache.decodeString("")) != -1 || line.indexOf("") != -1 || line.indexOf(PdfPageTextCache.decodeString("")) != -1)
                {
                    StringTokenizer tk = new StringTokenizer(line);
                    int len = Integer.parseInt(tk.nextToken());
                    for(int i = 0; i < len; i++)
                    {
                        String buf = bin.readLine();
                        if(buf == null)
                            throw new PdfException(PdfMessages.getString(""));
                        if(buf.startsWith(PdfPageTextCache.decodeString("")))
                        {
                            // Same skip rule as in the range block: a matching line raises the
                            // limit, so it is not counted as an entry.
                            len++;
                        } else
                        {
                            int offset = buf.indexOf("");
                            if(offset != -1)
                                buf = buf.substring(0, offset);
                            buf = separateTags(buf, 2);
                            parseMappingEntry(buf, cmap, appCMap, isLatinOEncoding);
                        }
                    }

                } else
                if(line.indexOf(PdfPageTextCache.decodeString("")) != -1)
                {
                    continue;
                }
            }

        }
        catch(Exception ex)
        {
            // Only cmap is emptied here, so appCMap keeps whatever entries were added before the
            // failure.
            cmap.clear();
            throw new PdfException(PdfMessages.getString(PdfPageTextCache.decodeString("")));
        }
    }

    /**
     * Parses with Latin encoding handling off, so every entry goes to cmap and the null appCMap is
     * never touched. A writable array-backed buffer is read through its whole backing array. Any
     * other buffer is copied byte by byte from index 0 up to its capacity. In both cases the
     * buffer's position and limit are ignored, and absolute get leaves its position unchanged.
     */
    synchronized void parseCMapBuffer(ByteBuffer buff, HashMap cmap)
        throws PdfException
    {
        byte stream[] = null;
        if(buff.hasArray() && !buff.isReadOnly())
            stream = buff.array();
        else
        {
            stream = new byte[buff.capacity()];
            for(int i = 0; i < buff.capacity(); i++)
                stream[i] = buff.get(i);

        }
        InputStream iStream = new ByteArrayInputStream(stream);
        parseCMapStream(iStream, cmap, null, false);
    }

    /**
     * Returns num in uppercase hex. Two- and four-digit forms come back unchanged, e.g. 255 gives
     * "FF" and 4660 gives "1234". One- and three-digit forms get padding first. Longer forms, such
     * as the eight digits Integer.toHexString gives for a negative number (-1 gives "FFFFFFFF"),
     * are returned as they are.
     */
    protected static String getHexNum(int num)
    {
        String hexstr = Integer.toHexString(num);
        if(hexstr.length() == 2 || hexstr.length() == 4)
            return hexstr.toUpperCase();
        if(hexstr.length() < 2)
        {
            hexstr = "" + hexstr;
            return hexstr.toUpperCase();
        }
        if(hexstr.length() < 4)
        {
            String buf = "";
            int len = hexstr.length();
            for(int i = 0; i < 4 - len; i++)
                buf = buf + PdfPageTextCache.decodeString("");

            hexstr = buf + hexstr;
            return hexstr.toUpperCase();
        } else
        {
            return hexstr.toUpperCase();
        }
    }

    /**
     * Parses one range line: a begin code, an end code, then either one starting target or a list
     * of targets. If either code has at most two hex digits, the whole range may go to appCMap.
     * With a single start value, codes map to consecutive values; for example, begin 0x20, end
     * 0x22 and start 0x41 store 0x20→0x41, 0x21→0x42 and 0x22→0x43.
     */
    private void parseMappingRange(String line, HashMap cmap, HashMap appCMap, boolean isLatinOEncoding)
        throws PdfException
    {
        try
        {
            boolean latinOEncodingPossible = false;
            StringTokenizer tk = new StringTokenizer(line);
            int beginVal = 0;
            int endVal = 0;
            int unicodeVal = 0;
            String cidVal = tk.nextToken();
            if(cidVal.startsWith(""))
            {
                cidVal = cidVal.substring(1, cidVal.length() - 1);
                if(cidVal.trim().length() <= 2)
                    latinOEncodingPossible = true;
                beginVal = Integer.parseInt(cidVal, 16);
            } else
            {
                beginVal = Integer.parseInt(cidVal);
            }
            cidVal = tk.nextToken();
            if(cidVal.startsWith(PdfPageTextCache.decodeString("")))
            {
                cidVal = cidVal.substring(1, cidVal.length() - 1);
                if(cidVal.trim().length() <= 2)
                    latinOEncodingPossible = true;
                endVal = Integer.parseInt(cidVal, 16);
            } else
            {
                endVal = Integer.parseInt(cidVal);
            }
            unicodeVal = 0;
            String unicodeStr = tk.nextToken();
            int pairs[] = null;
            ArrayList unicodeList = null;
            if(unicodeStr.startsWith(""))
            {
                String str = null;
                unicodeList = new ArrayList();
                // List elements are read until the terminating token. Running out of tokens first
                // throws NoSuchElementException, which is reported as a PdfException. Each element
                // becomes an int array if it is a delimited hex value longer than four digits, or
                // an Integer parsed from hex or decimal otherwise.
                for(int j = 0; !(str = tk.nextToken()).startsWith(""); j++)
                    if(str.startsWith(""))
                    {
                        str = str.substring(1, str.length() - 1);
                        if(str.length() > 4)
                        {
                            ArrayList hexPairs = splitHexQuads(str);
                            pairs = new int[hexPairs.size()];
                            int i = 0;
                            for(int k = 0; k < hexPairs.size(); k++)
                            {
                                String pair = (String)hexPairs.get(i++);
                                pairs[k] = Integer.parseInt(pair, 16);
                            }

                            unicodeList.add(pairs);
                        } else
                        {
                            unicodeVal = Integer.parseInt(str, 16);
                            unicodeList.add(new Integer(unicodeVal));
                        }
                    } else
                    {
                        unicodeVal = Integer.parseInt(str);
                        unicodeList.add(new Integer(unicodeVal));
                    }

            } else
            {
                unicodeStr = unicodeStr;
            }
            // When no list was read, the third token is the starting value: hex when delimited,
            // decimal otherwise.
            if(unicodeList == null)
            {
                if(unicodeStr.startsWith(PdfPageTextCache.decodeString("")))
                    unicodeVal = Integer.parseInt(unicodeStr.substring(1, unicodeStr.length() - 1), 16);
                else
                    unicodeVal = Integer.parseInt(unicodeStr);
                if(beginVal == endVal)
                {
                    if(isLatinOEncoding && latinOEncodingPossible)
                        appCMap.put(new Integer(beginVal), new Integer(unicodeVal));
                    else
                        cmap.put(new Integer(beginVal), new Integer(unicodeVal));
                } else
                {
                    // tempVal advances together with i, so each code in the range gets the next
                    // target value. If end is below begin, nothing is stored because the loop
                    // condition fails at once.
                    int tempVal = unicodeVal;
                    if(isLatinOEncoding && latinOEncodingPossible)
                    {
                        for(int i = beginVal; i <= endVal; tempVal++)
                        {
                            appCMap.put(new Integer(i), new Integer(tempVal));
                            i++;
                        }

                    } else
                    {
                        for(int i = beginVal; i <= endVal; tempVal++)
                        {
                            cmap.put(new Integer(i), new Integer(tempVal));
                            i++;
                        }

                    }
                }
            } else
            if(isLatinOEncoding && latinOEncodingPossible)
            {
                for(int i = 0; i < unicodeList.size(); i++)
                    appCMap.put(new Integer(beginVal++), unicodeList.get(i));

            } else
            {
                for(int i = 0; i < unicodeList.size(); i++)
                    cmap.put(new Integer(beginVal++), unicodeList.get(i));

            }
        }
        catch(Exception ex)
        {
            throw new PdfException(PdfMessages.getString(""));
        }
    }

    /**
     * Rewrites a data line around its '<' and '>' characters so that adjacent tags stand apart.
     * The first pass inserts a string before each '<' that is not at position 0 and copies the
     * text between them unchanged. Two regex replacements then run over the whole line. The second
     * pass appends a string after each '>' that is not the last character.
     */
    private String separateTags(String line, int numEntries)
    {
        StringBuffer sb = new StringBuffer();
        int pos1 = 0;
        for(int pos2 = line.indexOf('<'); pos2 != -1; pos2 = line.indexOf('<', pos2 + 1))
            if(pos2 == 0)
            {
                pos1 = pos2;
            } else
            {
                sb.append(line.substring(pos1, pos2));
                sb.append(PdfPageTextCache.decodeString(""));
                pos1 = pos2;
            }

        sb.append(line.substring(pos1));
        line = sb.toString();
        // The end index is clamped to the current length, so passing capacity empties the buffer
        // for reuse.
        sb.delete(0, sb.capacity());
        line = line.replaceAll("", PdfPageTextCache.decodeString(""));
        line = line.replaceAll("", PdfPageTextCache.decodeString(""));
        pos1 = 0;
        // A '>' in the last position copies the remainder and ends the loop. Any other '>' copies
        // text up to and including it, adds the separator, and continues searching after it.
        for(int pos2 = line.indexOf('>'); pos2 != -1;)
            if(pos2 == line.length() - 1)
            {
                sb.append(line.substring(pos1));
                pos1 = pos2 + 1;
                break;
            } else
            {
                sb.append(line.substring(pos1, pos2 + 1));
                sb.append("");
                pos1 = pos2 + 1;
                pos2 = line.indexOf('>', ++pos2);
            }

        // Copies text after the last '>' when the loop did not reach the end, or the whole line
        // when it has no '>' at all, because pos1 is still 0.
        if(pos1 < line.length())
            sb.append(line.substring(pos1));
        return sb.toString();
    }

    /**
     * Same buffer handling as the two-argument variant, except that the caller's appCMap and Latin
     * flag are passed through, so short codes can land in appCMap.
     */
    synchronized void parseCMapBuffer(ByteBuffer buff, HashMap cmap, HashMap appCMap, boolean isLatinOEncoding)
        throws PdfException
    {
        byte stream[] = null;
        if(buff.hasArray() && !buff.isReadOnly())
            stream = buff.array();
        else
        {
            stream = new byte[buff.capacity()];
            for(int i = 0; i < buff.capacity(); i++)
                stream[i] = buff.get(i);

        }
        InputStream iStream = new ByteArrayInputStream(stream);
        parseCMapStream(iStream, cmap, appCMap, isLatinOEncoding);
    }

    /**
     * Resolves a class by name with Class.forName. A ClassNotFoundException is rethrown as
     * NoClassDefFoundError with the original as its cause, so callers need no checked-exception
     * handling.
     */
    static Class loadClass(String s)
    {
        try
        {
            return Class.forName(s);
        }
        catch(ClassNotFoundException classnotfoundexception)
        {
            throw (NoClassDefFoundError)new NoClassDefFoundError().initCause(classnotfoundexception);
        }
    }

    /**
     * Cuts hexStr into consecutive four-character groups, e.g. "00660069" gives ["0066", "0069"].
     * The first group is taken before any length check, so input shorter than four characters
     * throws. Both callers only pass strings longer than four. For seven characters such as
     * "0066006", the loop takes "0066" and the leftover "006" gets the padding string appended
     * once per missing character.
     */
    private ArrayList splitHexQuads(String hexStr)
    {
        ArrayList hexQuads = new ArrayList();
        String quad = "";
        int beg = 0;
        int end = 4;
        do
        {
            quad = hexStr.substring(beg, end);
            beg += 4;
            hexQuads.add(quad);
            end += 4;
        } while(beg < hexStr.length() && end <= hexStr.length());
        if(beg < hexStr.length())
        {
            quad = hexStr.substring(beg);
            int charsMissing = 4 - quad.length();
            for(int missingLeadingZero = 0; missingLeadingZero < charsMissing; missingLeadingZero++)
                quad = quad + PdfPageTextCache.decodeString("");

            hexQuads.add(quad);
        }
        return hexQuads;
    }

    /**
     * Class whose loader locates CMap resources. loadCMap fills it on its first call, and as a
     * static field it is shared by every parser instance.
     */
    static Class resourceOwnerClass;
}
