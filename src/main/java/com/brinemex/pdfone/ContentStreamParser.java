package com.brinemex.pdfone;

import com.brinemex.pdfone.filters.PdfFilter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;

class ContentStreamParser {

    ArrayList contentStreams;
    byte[] contentBytes;
    public static final char NUL = '\u0000';
    public static final char CR = '\r';
    public static final char LF = '\n';
    public static final char SP = ' ';
    // Read position inside the current content bytes
    int position;
    // Index of the next content stream to load
    int streamIndex;
    int decodedStreams; // number of content streams already decompressed
    String lineSeparator;
    ContentOperatorListener exportDevice;

    public ContentStreamParser(  byte[] streamData,
                                ContentOperatorListener exportDevice
    ) throws IOException, PdfException
    {
        this.exportDevice = exportDevice;
        lineSeparator = System.getProperty(PdfPrinter.decryptString(""));
        if (streamData == null) {
            return;
        }
        contentStreams = new ArrayList();
        streamIndex = 0;
        contentStreams.add(streamData);
    }

    public ContentStreamParser(PdfPage page, ContentOperatorListener exportDevice) throws IOException, PdfException {
        this.exportDevice = exportDevice;
        lineSeparator = System.getProperty("");
        if (page == null) {
            return;
        }
        streamIndex = 0;
        PdfStream stream;
        PdfName contents = new PdfName("");
        PdfObject val = page.dict.getValue(contents);
        val = page.originDoc.reader.dereference(val);
        if (val == null)
            return;
        contentStreams = new ArrayList();
        if (val instanceof PdfArray){
            PdfArray array = (PdfArray) val;
            if (array != null){
                PdfObject str;
                for(int i = 0, len = array.getList().size(); i < len; i++){
                    str = ((PdfObject) array.getList().get(i));
                    str = page.originDoc.reader.dereference(str) ;
                    if (str == null)
                        continue;
                    if (str instanceof PdfStream){
                        contentStreams.add(str);
                    }
                }
            }
        }
        else {
            if (val instanceof PdfStream) {
                stream = (PdfStream) val;
                if (stream != null){
                    contentStreams.add(stream);
                }
            }
        }
    }

    public ContentStreamParser(PdfArray contents, PdfPage page,
                        ContentOperatorListener exportDevice
    ) throws IOException, PdfException {
        this.exportDevice = exportDevice;

        lineSeparator = System.getProperty(PdfPrinter.decryptString(""));

        if (page == null) {
            return;
        }
        if (contents == null || !(contents instanceof PdfArray)) {
            return;
        }
        streamIndex = 0;
        contentStreams = new ArrayList();
        PdfObject str;
        if (contents != null) {
            for (int i = 0, len = contents.getList().size(); i < len; i++) {
                str = ((PdfObject) contents.getList().get(i));

                str = page.originDoc.reader.dereference(str);

                if (str == null) {
                    continue;
                }
                if (str instanceof PdfStream) {
                    contentStreams.add(str);
                }
            }
        }
    }

    /**
     * Reads the next character, skipping NUL characters. A line break is returned as a space.
     * @return char
     */
    protected char skipWhiteSpacesPreserveBlankSpace() throws IOException, PdfException {
        char ch = readChar();
        if (ch == CR || ch == LF) {
            ch = SP;
        } else  {
            while (  ch == NUL &&
                        position <= contentBytes.length
            ) {
                ch = readChar();
                if ( contentBytes == null ||
                        ( position == contentBytes.length )) {
                    return skipWhiteSpacesPreserveBlankSpace();
                }
            }
        }
        return ch;
    }

    /**
     * Returns false for whitespace, NUL and the end-of-data character.
     * @param ch
     * @return boolean
     */
    protected boolean isCharValid(char ch) {
        switch(ch) {
            case NUL:
            case CR:
            case LF:
            case SP:
            case '\uffff':
                return false;
            default:
                return true;
        }
    }

    /**
     * This method is used to reset the state of the parser.
     */
    protected void reset() {
        streamIndex = 0;
        position = 0;
        contentBytes = null;
    }

    /**
     * Skips a comment and the line breaks after it.
     * @return char
     */
    protected char skipComments() throws IOException, PdfException {
        char ch = readChar();
        while (ch != CR && ch != LF && ch != '\uffff') {
            ch = readChar();
        }
        ch = skipWhiteSpaces();
        while (ch == CR || ch ==  LF) {
            ch = readChar();
        }
        if (ch == '%') {
            ch = skipComments();
        }
        return ch;
    }

    /**
     * Reads the next content byte as a character, loading the next content stream when needed.
     * @return char
     */
    protected char readChar() throws IOException, PdfException {
        char ch;
        if (contentBytes == null || position >= contentBytes.length) {
            loadContentStream();
            if (contentBytes == null)
                return '\uffff';
        }
        if (position != contentBytes.length) {
            ch = (char) (contentBytes[position] & 0xff);
            position++;
        }
        else {
            return SP;
        }
        return ch;
    }

    /**
     * Skips spaces, line breaks and NUL characters and returns the next character.
     * @return char
     */
    protected char skipWhiteSpaces() throws IOException, PdfException {
        char ch = readChar();
        while (  (ch == SP || ch == CR || ch == LF || ch == NUL) &&
                 position <= contentBytes.length
        ) {
            ch = readChar();
            if ( contentBytes == null ||
                    ( contentBytes != null &&
                            ( position == contentBytes.length ))) {
                if (ch == SP || ch == CR || ch == LF || ch == NUL) {
                    ch = skipWhiteSpaces();
                }
                break;
            }
        }
        return ch;
    }

    /**
     * This method is used to skip the bytes belonging to an inline image up to its end marker.
     */
    public void skipInlineImageBytes()  throws IOException, PdfException {

        int ch1, ch2;
        ch1 = readChar();
        ch2 = '0';
        int p1 = 0;
        int p2 = 0;
        String stack = "";

        while (!stack.equals("") || (p2 - 1) != p1) {
            while (ch2 != 'E') {
                ch2 = readChar();
                p1 = position - 1;
                if (ch2 == '\uffff') {
                    return;
                }
                if (position == contentBytes.length) {
                    return;
                }
            }

            ch1 = readChar();
            p2 = position - 1;
            if (ch1 == '\uffff') {
                return;
            }
            if (position == contentBytes.length) {
                return;
            }

            stack =  new StringBuffer().insert(0, "").append((char)ch2).append((char)ch1).toString();
            ch2 = '0';
        }
    }

    /**
     * Returns true when there are no content streams.
     * @return boolean
     */
    public boolean isContentsEmpty() {
        if (contentStreams == null || contentStreams.isEmpty())
            return true;
        return false;
    }

    /**
     * Collects the bytes of an inline image up to its end marker, prefixed with the length
     * of the image data.
     * @return byte[]
     */
    protected byte[] getInlineImageBytes() throws IOException, PdfException {

        ByteArrayOutputStream imageBuffer = new ByteArrayOutputStream();
        ByteArrayOutputStream arithmeticeBuffer = new ByteArrayOutputStream();

        byte[] dummyData = null;
        byte[] headerBytes = "".getBytes();
        byte[] separatorBytes = PdfPrinter.decryptString("").getBytes();
        byte[] trailerBytes = "".getBytes();

        arithmeticeBuffer.write(headerBytes, 0, headerBytes.length);

        char ch1, ch2;
        ch1 = readChar();

        arithmeticeBuffer.write(contentBytes[position - 1]);

        ch2 = '0';

        String stack = "";
        int p1 = 0;
        int p2 = 0;
        int temp = 0;

        // Look for the marker that starts the image data
        markerSearch:
        while ((!stack.equals("")) || (p2 - 1) != p1) {
            while (ch2 != 'I') {
                ch2 = readChar();

                arithmeticeBuffer.write(contentBytes[position - 1]);

                p1 = position - 1;
                if (ch2 == '\uffff') {
                    break markerSearch;
                }
                if (position == contentBytes.length) {
                    break markerSearch;
                }
            }

            ch1 = readChar();
            arithmeticeBuffer.write(contentBytes[position - 1]);
            p2 = position - 1;
            if (ch1 == '\uffff') {
                break;
            }
            if (position == contentBytes.length) {
                break;
            }
            stack =  new StringBuffer().insert(0, "").append(ch2).append(ch1).toString();
            ch2 = '0';
        }

        // Move the bytes read so far, without the marker, into the image buffer
        if (stack.equals("")) {
            dummyData = arithmeticeBuffer.toByteArray();
            imageBuffer.write(dummyData, 0, dummyData.length - 2);
            arithmeticeBuffer.reset();
        }


        ch1 = readChar();
        if (contentBytes[position - 1] != 32 && contentBytes[position - 1] != 10 && contentBytes[position - 1] != 13)
            arithmeticeBuffer.write(contentBytes[position - 1]);
        String stack2 = "";
        ch2 = '0';

        int w1 = 0;
        int w2 = 0;

        // Look for the end marker followed by whitespace
        endSearch:
        while ((!stack2.equals("")) || (w2 - 1) != w1 ||
                (contentBytes[position] != 32 && contentBytes[position] != 10 &&
                        contentBytes[position] != 13))
        {
            while (ch2 != 'E') {
                ch2 = readChar();

                arithmeticeBuffer.write(contentBytes[position - 1]);

                w1 = position - 1;
                if (ch2 == '\uffff') {
                    break endSearch;
                }
                if (position == contentBytes.length) {
                    break endSearch;
                }
            }
            ch1 = readChar();
            arithmeticeBuffer.write(contentBytes[position - 1]);
            w2 = position - 1;
            if (ch1 == '\uffff') {
                stack2 = "" + ch2 + ch1;
                break;
            }
            if (position == contentBytes.length) {
                stack2 = "" + ch2 + ch1;
                break;
            }

            stack2 = "" + ch2 + ch1;
            ch2 = '0';
            if (stack2.equals("")) {
                temp = contentBytes[w1 - 1];

                char prev = (char) (temp & 0xff);
                temp = contentBytes[w2 + 1];
                char next = (char) (temp & 0xff);
                if (next != ' ' && next != 10 && next != 13) {
                    stack2 = "";
                }
            }

        }

        // Write the length of the image data, then the data itself
        if (stack2.equals("")) {
            dummyData = arithmeticeBuffer.toByteArray();
            // marker bytes and the whitespace before them at the end of the data
            int trailingBytes = 2;

            if (dummyData[dummyData.length - 3] == 32) {
                trailingBytes = 2;
                trailingBytes++;
            } else if (dummyData[dummyData.length - 3] == 10) {
                trailingBytes = 2;
                trailingBytes++;
                if (dummyData[dummyData.length - 4] == 13) {
                    trailingBytes = 3;
                    trailingBytes++;
                }
            } else if (dummyData[dummyData.length - 3] == 13) {
                trailingBytes = 2;
                trailingBytes++;
                if (dummyData[dummyData.length - 4] == 10) {
                    trailingBytes = 3;
                    trailingBytes++;
                }
            }

            String imgCode = ""  + String.valueOf(dummyData.length - trailingBytes);
            byte[] byteStr2 = imgCode.getBytes();
            imageBuffer.write(byteStr2, 0, byteStr2.length);
            byteStr2 = separatorBytes;
            imageBuffer.write(byteStr2, 0, byteStr2.length);
            imageBuffer.write(dummyData, 0, dummyData.length - trailingBytes);
            imageBuffer.write(trailerBytes, 0, trailerBytes.length);

            dummyData = imageBuffer.toByteArray();
            arithmeticeBuffer.close();

            return dummyData;
        }

        arithmeticeBuffer.close();
        return null;
    }

    /**
     * Reads the next token from the content bytes.
     * @return String
     */
    public String readToken() throws IOException, PdfException {
        char ch;
        String text = "";

        // characters consumed that do not appear in the token text
        int extraChars = 0;

        boolean complete = false;

        ch = skipWhiteSpaces();
        while (isCharValid(ch) && position <= contentBytes.length && !complete) {
            switch (ch) {
                case '<':
                    text+= ch;
                    ch = readChar();
                    while (ch != '>' && ch != '\uffff') {
                        if(ch != SP && ch != CR && ch != LF && ch != NUL){
                        text += ch;}
                        ch = readChar();
                    }
                    text += ch;
                    complete = true;
                    break;
                case '(':
                    text+= ch;
                    int braceCounter = 1;
                    do {
                        if ((ch = readChar()) == '\uffff') {
                            return "";
                        }
                        switch (ch) {
                            case '(':
                                braceCounter++;
                                text+=ch;
                                break;
                            case ')':
                                braceCounter--;
                                text+=ch;
                                break;
                            case '\\':
                                extraChars++;
                                ch = readChar();
                                switch (ch) {
                                    case LF:
                                    case CR:
                                        while (ch == CR || ch == LF) {
                                            ch = readChar();
                                        }
                                        position--;
                                        extraChars++;
                                        continue;
                                    case 'n':
                                        text += LF;
                                        break;
                                    case 'r':
                                        text += CR;
                                        break;
                                    case 't':
                                        text += '\t';
                                        break;
                                    case 'b':
                                        text += '\b';
                                        break;
                                    case 'f':
                                        text += '\f';
                                        break;
                                    case '(':
                                        text += '(';
                                        break;
                                    case ')':
                                        text += ')';
                                        break;
                                    case '\\':
                                        text += '\\';
                                        break;
                                    case '0':
                                    case '1':
                                    case '2':
                                    case '3':
                                    case '4':
                                    case '5':
                                    case '6':
                                    case '7':
                                    {
                                        String oct_Escape_seq_buffer = "";
                                        do {
                                            oct_Escape_seq_buffer += ch;
                                            extraChars++;
                                            ch = readChar();
                                        } while (oct_Escape_seq_buffer.length() < 3 &&
                                                ch >= '0' && ch <= '7');

                                        if (oct_Escape_seq_buffer.length() < 3) {
                                            oct_Escape_seq_buffer =  new StringBuffer().insert(0, PdfPrinter.decryptString("")).append(oct_Escape_seq_buffer).toString();
                                        }
                                        try {
                                            text += (char) Integer.parseInt(oct_Escape_seq_buffer, 8);
                                        } catch (NumberFormatException e) {
                                            throw new PdfException(new StringBuffer().insert(0, "").append(e.getMessage()).toString());
                                        }
                                        extraChars--;
                                        --position;
                                        break;
                                    }
                                    default:
                                        text += ch;
                                }
                                break;
                            case LF:
                            case CR:
                                // one line feed for every line break character
                                do {
                                    ch = readChar();
                                    text += '\n';
                                } while (ch == CR || ch == LF);
                                position--;
                                extraChars++;
                                break;
                            default:
                                text+=ch;
                        }
                    } while (braceCounter > 0);
                    complete = true;
                    break;

                case '%':
                    ch = skipComments();
                    continue;
                case '[':
                    if (text.length() > 0 ){
                        position--;
                        return text;
                    } else {
                        text+=ch;
                    }
                    loop:
                    while (ch != ']' && (ch = skipWhiteSpacesPreserveBlankSpace()) != '\uffff') {
                        if (ch == '\\') {
                            switch (ch = readChar()) {
                                case 'n':
                                case 'r':
                                case 'b':
                                case '\\':
                                case 't':
                                    text += ch;
                                    break;
                                default:
                                    continue loop;
                            }
                        } else if (ch == '(') {
                            text += ch;
                            ch = readChar();
                            while (ch != ')' && ch != '\uffff') {
                                if (ch == '\\') {
                                    ch = readChar();
                                    switch (ch) {
                                        case 'n':
                                            text += '\n';
                                            break;
                                        case 't':
                                            text += '\t';
                                            break;
                                        case '\\':
                                            text+=PdfPrinter.decryptString("");
                                            break;
                                        case 'b':
                                            text += '\b';
                                            break;
                                        case 'r':
                                            text += '\r';
                                            break;
                                        case 'f':
                                            text += '\f';
                                            break;
                                        case ')':
                                            text+=PdfPrinter.decryptString("");
                                            break;
                                        case '(':
                                            text+="";
                                            break;
                                        case CR:
                                        case LF:
                                            break;
                                        default:
                                            text += "" + ch;
                                    }
                                } else if (ch != LF && ch != CR) {
                                    text+=ch;
                                }
                                ch = readChar();
                            }
                            text += ch;
                        } else if (ch == ']') {
                            break;
                        } else {
                            text += ch;
                        }
                    }
                    text += ch;
                    complete = true;
                    break;
                default:
                    text += ch;
            }
            if (complete || ch == '\uffff') {
                break;
            }
            else if (position == contentBytes.length) {
                return text;
            }
            ch = readChar();
            if (ch == '%') {
                do {
                    ch = readChar();
                } while (ch != CR && ch != LF && ch != '\uffff');
                ch = readChar();
            }
            if (ch == '/' && text.length() > 0) {
                position--;
                break;
            }
        }
        // A token starting with a known operator is cut after the operator
        if (text.length() > 1 && Character.isLetter(text.charAt(0))) {
            String op = text.toString();
            int operatorVal = PdfContentOperators.getOperatorVal(op);
            if (operatorVal != -1) {
                return op;
            }
            String parsedOpernds = null;
            String lastTwo = null;
            String lastchar = null;

            if (op.length() > 3) {
                parsedOpernds = op.substring(0, 3);
                lastTwo = op.substring(0, 2);
                lastchar = String.valueOf(op.charAt(0));

                if (PdfContentOperators.getOperatorVal(parsedOpernds) != -1) {
                    position -= (op.length() - 3 + extraChars);
                    extraChars = 0;
                    return parsedOpernds;
                } else if (PdfContentOperators.getOperatorVal(lastTwo) != -1) {
                    position -= (op.length() - 2 + extraChars);
                    extraChars = 0;
                    return lastTwo;
                } else if (PdfContentOperators.getOperatorVal(lastchar) != -1) {
                    position -= (op.length() - 1 + extraChars);
                    extraChars = 0;
                    return lastchar;
                }
            } else if (op.length() > 2) {
                lastTwo = op.substring(0, 2);
                lastchar = String.valueOf(op.charAt(0));
                if (PdfContentOperators.getOperatorVal(lastTwo) != -1) {
                    position -= (op.length() - 2 + extraChars);
                    extraChars = 0;
                    return lastTwo;
                } else if (PdfContentOperators.getOperatorVal(lastchar) != -1) {
                    position -= (op.length() - 1 + extraChars);
                    extraChars = 0;
                    return lastchar;
                }
            } else {
                lastchar = String.valueOf(op.charAt(0));
                if (PdfContentOperators.getOperatorVal(lastchar) != -1) {
                    position -= (op.length() - 1 + extraChars);
                    extraChars = 0;
                    return lastchar;
                }
            }
        }
        return text;
    }

    protected void loadContentStream() throws IOException, PdfException {
        if (contentStreams == null ||
            contentStreams.size() == 0 ||
                contentStreams.size() <= streamIndex
        ) {
            contentBytes = null;
            return;
        }
        PdfStream stream;
        Object last = contentStreams.get(streamIndex);
        if (last instanceof PdfStream ) {
            stream = (PdfStream) contentStreams.get(streamIndex);
            if (stream != null) {
                while (streamIndex < contentStreams.size()) {
                    // already decompressed earlier
                    if (streamIndex < decodedStreams) {
                        break;
                    }
                    try {
                        PdfFilter.decompress(stream);
                        decodedStreams++;
                        break;
                    } catch (PdfBadFileException be) {
                        exportDevice.sendRenderError(be);
                        streamIndex++;
                        decodedStreams++;
                        if (streamIndex < contentStreams.size()) {
                            stream = (PdfStream) contentStreams.get(streamIndex);
                            continue;
                        }
                        contentBytes = null;
                        return;
                    }
                }
                contentBytes = new byte[stream.streamBuffer.limit()];
                stream.streamBuffer.position(0);
                stream.streamBuffer.get(contentBytes, 0, stream.streamBuffer.limit());
            }
        }
        else if (last instanceof byte [] ) {
            byte[] data = (byte[]) contentStreams.get(streamIndex);
            contentBytes = data;
        }
        streamIndex++;
        position = 0;
    }

}
