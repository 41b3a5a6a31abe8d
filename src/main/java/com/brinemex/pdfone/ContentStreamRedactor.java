/*
 * Walks a page's content streams token by token, as its parent parser does, while copying the
 * bytes that are kept into a new buffer so that selected text operands can be dropped or replaced.
 * readToken records where each string, hex string or array operand starts (segmentEnd) and, after
 * certain operators, where the operator ends (savedPosition). removeCurrentText and
 * replaceCurrentTextWithRedactedBytes then copy everything from segmentStart up to that operand
 * and resume copying after the operator. loadContentStream calls writeContentStreamTillEnd before
 * each new stream is read; that method copies the remainder and, when a page is known, swaps a new
 * stream into the page's content list. An operand whose operator lies in the next stream is
 * carried over as pendingBytes and prepended to that stream when its operator is read.
 */
package com.brinemex.pdfone;

import com.brinemex.pdfone.filters.PdfFilter;
import com.brinemex.pdfone.readers.T1PFBReader;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.HashMap;

class ContentStreamRedactor extends ContentStreamParser 
{
    /**
     * Kept bytes of the current stream. It is created by the first copy and set back to null once
     * written into the page, so null at the start of writeContentStreamTillEnd means nothing has
     * been copied for this stream yet.
     */
    ByteArrayOutputStream redactedBuffer;
    /**
     * Offset in contentBytes where the next copy of kept bytes begins; it moves past each removed
     * operand and its operator.
     */
    int segmentStart = 0;
    /**
     * Offset at which the latest string, hex string or array operand starts, or 0 when none is
     * open; above 0 with savedPosition 0 means that operand's operator has not been read yet.
     */
    int segmentEnd = 0;
    /**
     * Tail of the previous stream from segmentEnd to its end, held when that stream ended between
     * an operand and its operator; readToken prepends it to the next stream and clears it.
     */
    byte[] pendingBytes;
    /**
     * Position just after the last operator that closes a text operand; removal resumes copying
     * here, and 0 means no such operator has been read since the last operand.
     */
    int savedPosition = 0;
    /**
     * Set only by the page constructor; while null, rewritten streams are not put back into any
     * page.
     */
    private PdfPage page;
    /**
     * Owner of the page, whose objectRun counter supplies the object number of each replacement
     * stream.
     */
    private PdfDocument document;
    /**
     * True when pendingBytes were prepended to contentBytes, so the stream must be rewritten even
     * if nothing in it was removed.
     */
    private boolean modified;

    /**
     * Works on raw content bytes without a page, so finished output is never placed into a page's
     * content list.
     */
    public ContentStreamRedactor(byte[] bytes, ContentOperatorListener
                                 operatorListener)
        throws IOException, PdfException
    {
        super(bytes, operatorListener);

        pendingBytes = null;
        redactedBuffer = null;
    }

    /**
     * Keeps the page and its document so writeContentStreamTillEnd can replace entries of
     * page.rContentList.
     */
    public ContentStreamRedactor(PdfPage page, ContentOperatorListener
                                 operatorListener)
        throws IOException, PdfException
    {
        super(page, operatorListener);

        pendingBytes = null;
        redactedBuffer = null;
        this.page = page;
        this.document = (PdfDocument)page.originDoc;
    }

    /**
     * Finishes the previous stream, then loads the next entry of contentStreams into contentBytes
     * and resets position to 0; a null contentBytes tells the parser there is nothing left.
     */
    protected void loadContentStream() throws IOException, PdfException
    {
        // Past the last stream: flush what remains of the current one and end parsing.
        if ((contentStreams == null) || 
            (contentStreams.size() == 0) ||
            (contentStreams.size() <= streamIndex))
        {
            writeContentStreamTillEnd();
            contentBytes = null;
            return;
        }

        // Must run before contentBytes is replaced, because it reads the old bytes and uses
        // streamIndex - 1 as the slot of the stream just finished.
        writeContentStreamTillEnd();

        Object obj = contentStreams.get(streamIndex);
        PdfStream stream = null;
        
        if (obj instanceof PdfStream)
        {
            stream = (PdfStream)contentStreams.get(streamIndex);

            if (stream != null)
            {
                // decodedStreams counts streams decompressed or skipped so far. A stream that
                // fails to decompress is reported through exportDevice and the next one is tried;
                // if none remain, parsing ends.
                while (streamIndex < contentStreams.size())
                {
                    if (streamIndex >= decodedStreams)
                    {
                        try
                        {
                            PdfFilter.decompress(stream);
                            decodedStreams++;
                        }
                        catch (PdfBadFileException e)
                        {
                            writeContentStreamTillEnd();
                            exportDevice.sendRenderError(e);
                            streamIndex++;
                            decodedStreams++;
                            if (streamIndex < contentStreams.size())
                            {
                                stream = (PdfStream)contentStreams.
                                    get(streamIndex);
                            }
                            else
                            {
                                contentBytes = null;
                                return;
                            }
                            continue;
                        }
                        break;
                    }
                }
                
                contentBytes = new byte[stream.streamBuffer.limit()];

                // Rewinds the buffer so get copies all limit() bytes whatever its current
                // position.
                stream.streamBuffer.position(0);
                
                stream.streamBuffer.get(contentBytes, 0, 
                                        stream.streamBuffer.limit());
            }
        }
        else if (obj instanceof byte[])
        {
            // Entries already held as byte arrays are used without decoding.
            contentBytes = (byte[])obj;
        }
        
        // Advanced after loading, so during parsing streamIndex - 1 is the index of the stream
        // held in contentBytes.
        streamIndex++;
        position = 0;
    }

    
    /**
     * Reads the next token from contentBytes and returns either an operator name, split off any
     * characters glued to it, or an operand such as a number, name, string, hex string or array.
     * It marks segmentEnd for string, hex and array operands and savedPosition after certain
     * operators; the removal methods copy around these two marks.
     */
    public String readToken() throws IOException, PdfException
    {
        String operator = null;
        StringBuffer content = new StringBuffer();
        boolean end = false;
        char val;
        int currPos;
        // adjustment applied to the position when an operator is split off the token
        int skippedChars = 0;

        // The loop ends at end of data, once a complete delimited token is read (end), or through
        // a break.
        currPos = skipWhiteSpaces();

        parseLoop:
        while (isCharValid((char)currPos) && (position <= contentBytes.length) && !end)
        {
            switch(currPos)
            {
            case '<':
            {
                // Records where this hex operand starts and clears savedPosition, since its
                // operator has not been read yet.
                segmentEnd = (position - 1);
                savedPosition = 0;

                // Collects up to the closing '>' or end of data, dropping spaces, CR, LF and NUL
                // inside.
                while ((currPos != '>') && (currPos != '\uFFFF'))
                {
                    if (!((currPos == ' ') || (currPos == '\r') || (currPos == '\n') || (currPos == '\0')))
                    {
                        content.append((char)currPos);
                    }
                    currPos = readChar();
                }
                content.append((char)currPos);
                end = true;
            
                if ((content.toString().startsWith("")) ||
                    (content.toString().charAt(0) != '<'))
                {
                    if (content.toString().startsWith(""))
                    {
                        currPos = readChar();
                        content.append((char)currPos);
                    }

                    // Characters gathered before the '<' mean this is not a lone hex operand, so
                    // its mark is dropped.
                    if (content.toString().charAt(0) != '<')
                    {
                        segmentEnd = 0;
                    }
                }
                
                break;
            }
            case '(':
            {
                // Records where this string operand starts; its operator is still to come, so
                // savedPosition is cleared.
                segmentEnd = (position - 1);
                savedPosition = 0;

                // Nested parentheses are balanced: for (a(b)c) the count goes 1, 2, 1, 0 and the
                // loop stops after the final ')'.
                int parenCount = 1;
                
                content.append((char)currPos);

                String str;
                
                do
                {
                    if ((currPos = readChar()) == '\uFFFF')
                    {
                        // An unterminated string yields an empty token once end of data is
                        // reached.
                        return "";
                    }

                    switch(currPos)
                    {
                    case '(':
                        parenCount++;
                        content.append('(');
                        break;
                    case ')':
                        parenCount--;
                        content.append(')');
                        break;
                    // Each character read during a CR/LF run adds a newline; the character that
                    // ends the run is given back by stepping position back one.
                    case '\r':
                    case '\n':
                        do
                        {
                            currPos = readChar();
                            content.append('\n');
                        }
                        while ((currPos == '\r') || (currPos == '\n'));
                        
                        skippedChars++;
                        position = (position - 1);
                        break;
                    // In a backslash escape two input bytes become one character, as \n becomes a
                    // newline, so skippedChars grows by one.
                    case '\\':
                        skippedChars++;
                        currPos = readChar();
                        switch (currPos)
                        {
                        case 'n':
                            content.append('\n');
                            break;
                        case 'r':
                            content.append('\r');
                            break;
                        case 't':
                            content.append('\t');
                            break;
                        case 'b':
                            content.append('\b');
                            break;
                        case 'f':
                            content.append('\f');
                            break;
                        case '(':
                            content.append('\050');
                            break;
                        case ')':
                            content.append('\051');
                            break;
                        // Octal escape of one to three digits, e.g. \101 gives 65, the character
                        // 'A'; reading stops after three digits or at a non-octal byte.
                        case '0':
                        case '1':
                        case '2':
                        case '3':
                        case '4':
                        case '5':
                        case '6':
                        case '7':
                        {
                            str = "";

                            do
                            {
                                str += (char)currPos;
                                skippedChars++;
                                currPos = readChar();
                            }
                            while ((str.length() < 3) 
                                   && (currPos >= '0') && (currPos <= '7'));
                            
                            if (str.length() < 3)
                                str = T1PFBReader.decodeChars("") + str;
                            
                            try
                            {
                                char escapedVal = (char)(Integer.parseInt(str, 8));
                                
                                str = String.valueOf(escapedVal);
                            }
                            catch (NumberFormatException e)
                            {
                                // A digit string that fails to parse as base 8 is reported as a
                                // PdfException.
                                throw new PdfException(T1PFBReader.decodeChars("") + e.getMessage());
                            }

                            content.append(str);

                            // The digit loop always reads one byte past the escape, so position
                            // steps back to reread it; skippedChars drops by one so that it ends
                            // as the bytes consumed minus one.
                            skippedChars--;
                            position = (position - 1);
                            
                            break;
                        }
                        case '\\':
                            content.append('\\');
                            break;
                        // A backslash before line breaks continues the string: the breaks are
                        // dropped and the byte after them is reread.
                        case '\r':
                        case '\n':
                            while ((currPos == '\r') || (currPos == '\n'))
                            {
                                currPos = readChar();
                            }
                            
                            skippedChars++;
                            position = (position - 1);
                            break;
                        default:
                            content.append(String.valueOf((char)currPos));
                            break;
                        }
                        break;
                    default:
                        content.append((char)currPos);
                        break;
                    }
                }
                while (parenCount > 0);
                
                end = true;
            
                break;
            }
            case '[':
            {
                // Array operands are marked the same way as strings.
                segmentEnd = (position - 1);
                savedPosition = 0;
                
                // A '[' met after other characters ends the current token and is given back to
                // start the next one.
                if (content.length() > 0)
                {
                    position--;

                    return content.toString();
                }
                
                content.append((char)currPos);
                
                // Reads elements until ']' or end of data.
                for (val = (char)currPos; (val != ']') && (val != '\uFFFF');)
                {
                    currPos = skipWhiteSpacesPreserveBlankSpace();
                    switch (currPos)
                    {
                    case '\\':
                        // outside strings only these escaped characters are kept
                        currPos = readChar();
                        switch (currPos)
                        {
                        case '\\':
                        case 'b':
                        case 'n':
                        case 'r':
                        case 't':
                            content.append((char)currPos);
                            break;
                        default:
                            break;
                        }
                        break;
                    case '(':
                        
                        content.append((char)currPos);
                    
                        currPos = readChar();
                        
                        // Strings inside the array are copied up to ')', with line breaks dropped
                        // and escapes turned into characters.
                        while ((currPos != ')') && (currPos != '\uFFFF'))
                        {
                            if (currPos == '\\')
                            {
                                currPos = readChar();
                                switch(currPos)
                                {
                                case '\\':
                                    content.append(T1PFBReader.decodeChars(""));
                                    break;
                                case 'n':
                                    content.append('\n');
                                    break;
                                case 'r':
                                    content.append('\r');
                                    break;
                                case 't':
                                    content.append('\t');
                                    break;
                                case 'b':
                                    content.append('\b');
                                    break;
                                case 'f':
                                    content.append('\f');
                                    break;
                                case '(':
                                    content.append(T1PFBReader.decodeChars(""));
                                    break;
                                case ')':
                                    content.append(T1PFBReader.decodeChars(""));
                                    break;
                                default:
                                {
                                    if ((currPos != '\r') && (currPos != '\n'))
                                        content.append(T1PFBReader.decodeChars("") + (char)currPos);
                                    break;
                                }
                                }
                            }
                            else
                            {
                                if ((currPos != '\r') && (currPos != '\n'))
                                    content.append((char)currPos);
                            }

                            currPos = readChar();
                        }
                        
                        content.append((char)currPos);
                        break;
                    case ']':
                        break;
                    default:
                        content.append((char)currPos);
                        break;
                    }

                    val = (char)currPos;
                }
                
                // Appends the closing ']' or end marker, which the switch itself does not add.
                content.append(val);
                end = true;
            
                break;
            }
            case '%':
            {
                // Comments are skipped and parsing resumes at the character after them without
                // touching content.
                currPos = skipComments();
                
                continue parseLoop;
            }
            default:
            {
                // Any other character belongs to a regular token such as a number, name or
                // operator; reading goes on while isCharValid accepts the next character.
                val = (char)currPos;
                content.append(val);
                break;
            }
            }
            
            // After a regular character: stop at end of data, skip a '%' comment that directly
            // follows, and give back a '/' so that a name glued to this token starts the next one.
            if (!end && (currPos != '\uFFFF'))
            {
                if (position == contentBytes.length)
                {
                    break;
                }

                if ((val = (char)(currPos = readChar())) == '%')
                {
                    while ((val != '\r') && (val != '\n') && (val != '\uFFFF'))
                    {
                        val = (char)(currPos = readChar());
                    }
                    
                    val = (char)(currPos = readChar());
                }

                if ((val == '/') && (content.length() > 0))
                {
                    position--;
                    break;
                }
            }
        }
        
        // Tokens starting with a letter are treated as operators.
        if ((content.length() > 1) && 
            (Character.isLetter(content.charAt(0)))) 
        {
            String whole = content.toString();
            
            operator = whole;
            
            // If the whole token is not a known operator, the longest known prefix of three, two
            // or one characters is taken and position moves back over the rest plus skippedChars
            // so those bytes are read again; e.g. a five-letter token whose first two letters form
            // an operator moves position back by 3 + skippedChars.
            if (PdfContentOperators.getOperatorVal(operator) == -1)
            {
                String zerodOperator = null;
                String firstOperator = null;
                String secOperatorChar = null;
                
                if (operator.length() > 3)
                {
                    zerodOperator = operator.substring(0, 3);
                    firstOperator = operator.substring(0, 2);
                    secOperatorChar = String.valueOf(operator.charAt(0));

                    if (PdfContentOperators.getOperatorVal(zerodOperator) != -1)
                    {
                        operator = zerodOperator;
                        position = (position - ((whole.length() - 3) + skippedChars));
                        skippedChars = 0;
                    }
                    else if (PdfContentOperators.getOperatorVal(firstOperator) != -1)
                    {
                        operator = firstOperator;
                        position = (position - ((whole.length() - 2) + skippedChars));
                        skippedChars = 0;
                    }
                    else if (PdfContentOperators.getOperatorVal(secOperatorChar) != -1)
                    {
                        operator = secOperatorChar;
                        position = (position - ((whole.length() - 1) + skippedChars));
                        skippedChars = 0;
                    }
                }
                else if (operator.length() > 2)
                {
                    firstOperator = operator.substring(0, 2);
                    secOperatorChar = String.valueOf(operator.charAt(0));
        
                    if (PdfContentOperators.getOperatorVal(firstOperator) != -1)
                    {
                        operator = firstOperator;
                        position = (position - ((whole.length() - 2) + skippedChars));
                        skippedChars = 0;
                    }
                    else if (PdfContentOperators.getOperatorVal(secOperatorChar) != -1)
                    {
                        operator = secOperatorChar;
                        position = (position - ((whole.length() - 1) + skippedChars));
                        skippedChars = 0;
                    }
                }
                else
                {
                    secOperatorChar = String.valueOf(operator.charAt(0));
                    
                    if (PdfContentOperators.getOperatorVal(secOperatorChar) != -1)
                    {
                        operator = secOperatorChar;
                        position = (position - ((whole.length() - 1) + skippedChars));
                        skippedChars = 0;
                    }
                }
            }
            
            // A token that no prefix matches is still returned, with code -1 and no marking.
            int code = PdfContentOperators.getOperatorVal(operator);
            
            if (code != -1)
            {
                switch (code)
                {
                // restore bytes held back from the previous stream before these operators
                case 9:
                case 10:
                case 22:
                case 23:
                case 24:
                case 25:
                    // savedPosition is the offset just after this operator. When segmentEnd still
                    // holds a larger offset from the previous stream, the held-back tail is
                    // prepended: with 12 pending bytes and the operator ending at 5, contentBytes
                    // grows by 12 and position becomes 17, so parsing continues after the same
                    // operator.
                    savedPosition = position;

                    if ((segmentEnd > savedPosition) &&
                        (pendingBytes != null))
                    {
                        ByteArrayOutputStream tempStream = new ByteArrayOutputStream();
            
                        tempStream.write(pendingBytes, 0, pendingBytes.length);
                        tempStream.write(contentBytes, 0, contentBytes.length);
                        tempStream.flush();

                        contentBytes = tempStream.toByteArray();

                        savedPosition += pendingBytes.length;

                        position = savedPosition;

                        // With segmentEnd cleared, a following removeCurrentText copies nothing
                        // from the merged bytes and resumes at savedPosition, so the carried
                        // operand and its operator are dropped.
                        segmentEnd = 0;

                        pendingBytes = null;

                        // Marks the stream for rewriting even if nothing else in it is removed.
                        modified = true;
                    }
                    break;
                default:
                    break;
                }
            }
            
            return operator;
        }
        else
        {
            // Non-operator tokens are returned as read.
            operator = content.toString();

            if (operator.startsWith(""))
            {
                if ((operator.indexOf('(') == -1) &&  
                    (operator.indexOf('<') == -1))      
                {
                    segmentEnd = 0;
                }
            }
            else if ((operator.equals("")) ||
                     (operator.equals("")))
            {
                // These two tokens trigger the same merge of pendingBytes as the operator codes
                // above.
                savedPosition = position;

                if ((segmentEnd > savedPosition) &&
                    (pendingBytes != null))
                {
                    ByteArrayOutputStream tempStream = new ByteArrayOutputStream();
        
                    tempStream.write(pendingBytes, 0, pendingBytes.length);
                    tempStream.write(contentBytes, 0, contentBytes.length);
                    tempStream.flush();
                    
                    contentBytes = tempStream.toByteArray();
                    
                    savedPosition += pendingBytes.length;
                    
                    position = savedPosition;

                    segmentEnd = 0;

                    pendingBytes = null;

                    modified = true;
                }
            }

            return operator;
            
        }
    }

    /**
     * Drops the current text operand and its operator: copies the kept bytes from segmentStart up
     * to segmentEnd into redactedBuffer, then resumes at savedPosition. Example: segmentStart 0,
     * operand at 40 and operator ending at 52 write bytes 0 to 39 and set segmentStart to 52.
     * Expects segmentEnd >= segmentStart and a savedPosition set by readToken.
     */
    protected void removeCurrentText()
    {
        if (redactedBuffer == null)
        {
            redactedBuffer = new ByteArrayOutputStream();
        }

        redactedBuffer.write(contentBytes, segmentStart, 
                             (segmentEnd - segmentStart));

        segmentStart = savedPosition;
        segmentEnd = 0;
        savedPosition = 0;
    }

    /**
     * Works like removeCurrentText but writes replacementBytes where the operand and operator
     * were, so the replacement must hold whatever should stand in their place.
     */
    protected void replaceCurrentTextWithRedactedBytes(byte[] replacementBytes)
    {
        if (redactedBuffer == null)
        {
            redactedBuffer = new ByteArrayOutputStream();
        }

        redactedBuffer.write(contentBytes, segmentStart, 
                             (segmentEnd - segmentStart));
        
        redactedBuffer.write(replacementBytes, 0, replacementBytes.length);

        segmentStart = savedPosition;
        segmentEnd = 0;
        savedPosition = 0;
    }

    /**
     * Writes out the current stream once parsing leaves it and resets the offsets for the next
     * one. Nothing happens when nothing was copied, no operand is open and the stream was not
     * merged, so untouched streams stay as they were.
     */
    protected void writeContentStreamTillEnd() throws IOException 
    {
        if (redactedBuffer == null)
        {
            // An operand is open but its operator lies in the next stream: keep the bytes before
            // the operand and carry the rest over as pendingBytes.
            if ((segmentEnd > 0) &&
                (savedPosition == 0))
            {
                redactedBuffer = new ByteArrayOutputStream();

                redactedBuffer.write(contentBytes, 0, segmentEnd);
                
                redactedBuffer.flush();

                pendingBytes = new byte[contentBytes.length - segmentEnd];
                
                System.arraycopy(contentBytes, segmentEnd, pendingBytes, 
                                 0, pendingBytes.length);
                // The replacement stream gets an empty dictionary and a fresh object number. It
                // takes slot streamIndex - 1, the stream just parsed, because loadContentStream
                // has already advanced streamIndex.
                if (page != null)
                {
                    PdfStream pdfStream;
                    ByteBuffer buffer = ByteBuffer.wrap(redactedBuffer.
                                                        toByteArray());
                    PdfDict streamDict = new PdfDict(new HashMap());

                    pdfStream = new PdfStream(streamDict, buffer);

                    pdfStream.setObjectNumber(document.objectRun++);
                
                    page.rContentList.set((streamIndex - 1), pdfStream);

                    redactedBuffer.close();
                    redactedBuffer = null;
                }

            }
            else if (modified)
            {
                // The stream only gained pendingBytes, so it is written whole.
                redactedBuffer = new ByteArrayOutputStream();

                redactedBuffer.write(contentBytes, 0, contentBytes.length);
                
                redactedBuffer.flush();

                if (page != null)
                {
                    PdfStream pdfStream;
                    ByteBuffer buffer = ByteBuffer.wrap(redactedBuffer.
                                                        toByteArray());
                    PdfDict streamDict = new PdfDict(new HashMap());

                    pdfStream = new PdfStream(streamDict, buffer);

                    pdfStream.setObjectNumber(document.objectRun++);
                
                    page.rContentList.set((streamIndex - 1), pdfStream);

                    redactedBuffer.close();
                    redactedBuffer = null;
                }

                segmentStart = 0;
                segmentEnd = 0;
                savedPosition = 0;
                modified = false;
            }

            return;
        }
        
        // Same split as above, but copying from segmentStart since earlier text was already
        // removed; segmentEnd stays set so readToken can detect the carried operand in the next
        // stream.
        if ((segmentEnd > 0) &&
            (savedPosition == 0))
        {
            redactedBuffer.write(contentBytes, segmentStart, 
                                 (segmentEnd - segmentStart));
            
            redactedBuffer.flush();

            pendingBytes = new byte[contentBytes.length - segmentEnd];
                
            System.arraycopy(contentBytes, segmentEnd, pendingBytes, 
                             0, pendingBytes.length);
            if (page != null)
            {
                PdfStream pdfStream;
                ByteBuffer buffer = ByteBuffer.wrap(redactedBuffer.
                                                    toByteArray());
                PdfDict streamDict = new PdfDict(new HashMap());

                pdfStream = new PdfStream(streamDict, buffer);

                pdfStream.setObjectNumber(document.objectRun++);
                
                page.rContentList.set((streamIndex - 1), pdfStream);

                redactedBuffer.close();
                redactedBuffer = null;
            }
            
            segmentStart = 0;
            return;
        }
        
        // Normal end: copy everything after the last removed operand.
        redactedBuffer.write(contentBytes, segmentStart, 
                             (contentBytes.length - segmentStart));
            
        redactedBuffer.flush();

        if (page != null)
        {
            PdfStream pdfStream;
            ByteBuffer buffer = ByteBuffer.wrap(redactedBuffer.toByteArray());
            PdfDict streamDict = new PdfDict(new HashMap());
            
            pdfStream = new PdfStream(streamDict, buffer);
            
            pdfStream.setObjectNumber(document.objectRun++);
                
            page.rContentList.set((streamIndex - 1), pdfStream);

            redactedBuffer.close();
            redactedBuffer = null;
        }

        segmentStart = 0;
        segmentEnd = 0;
        savedPosition = 0;
    }
}
