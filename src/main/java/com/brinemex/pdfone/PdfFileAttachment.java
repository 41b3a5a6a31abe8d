package com.brinemex.pdfone;

import com.brinemex.pdfone.filters.PdfFilter;
import com.brinemex.pdfone.filters.PdfFlateFilter;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Iterator;
import java.util.zip.Deflater;

/**
 * <code>PdfFileAttachment</code> embeds a file, given by its path or by
 * its content, in a PDF document. The content of an embedded file can
 * be read back using the {@link #getByteStream()} method.
 */
public final class PdfFileAttachment implements Cloneable {

    protected PdfDict fsDict;
    protected PdfStream fileStream;
    protected String name;
    boolean absolute;
    boolean url;
    boolean hidden;
    String filePath;
    int pathType;
    private byte[] byteStream;
    private boolean compressed = true;
    final static int PATH_WINDOWS = 1;
    final static int PATH_UNIX = 2;
    final static int PATH_MAC = 3;

    synchronized void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    /**
     *  Constructs a <code> PdfFileAttachment </code> object with the name
     * of the embedded file whose content is to be retrieved using
     * {@link #getByteStream()} method, the byte stream of the file
     * whose content needs to be embedded. By boolean compressed it will
     * decide whether the stream is to be compressed or not (true for FlateEncode
     * compressed the false for uncompressed streams).
     *
     * @see #getByteStream
     * @see #setByteStream
     * @exception IOException
     * @exception PdfException
     *
     */
    public PdfFileAttachment(String fileName, byte[] byteStream, boolean compressed)
            throws IOException, PdfException {
        this.name = fileName;
        this.byteStream = byteStream;
        this.compressed = compressed;
        buildFileStream();
        pathType = -1;
        absolute = detectPathType();
    }

    synchronized boolean getAbsolute() {
        return absolute;
    }

    /*
     * Records the path type for the platform's file separator and
     * returns true if the file path is absolute.
     */
    boolean detectPathType() {
        if (filePath == null) {
            return false;
        }
        switch (File.separatorChar) {
            case '\\':
                pathType = PATH_WINDOWS;
                if (filePath.indexOf(':') != -1) {
                    return true;
                } else {
                    return false;
                }
            case '/':
                pathType = PATH_UNIX;
                if (filePath.charAt(0) == '/') {
                    return true;
                } else {
                    return false;
                }
            case ':':
                pathType = PATH_MAC;
                return true;
        }
        return false;
    }

    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
            PdfFileAttachment fa = (PdfFileAttachment) o;
            if (fileStream != null) {
                fa.fileStream = (PdfStream) fileStream.clone();
            }
        } catch (CloneNotSupportedException e) {
        }
        return o;
    }

    /**
     * Sets the embedded file name whose content needs to be retrieved
     * using {@link #getByteStream()} method.
     *
     * @see #getByteStream
     *
     */
    public synchronized void setFileAttachmentName(String fileName) {

        if (fsDict != null) {
            if (fsDict.dictMap.containsKey("")) {
                File f = new File(fileName);
                fsDict.dictMap.put(new PdfName(""), new PdfString(f.getName()));
        }
        }
        this.name = fileName;

    }

    synchronized void setUrl(boolean url) {
        this.url = url;
    }

    synchronized boolean getHidden() {
        return hidden;
    }

    synchronized PdfStream buildFileStream() throws IOException, PdfException {
        if (filePath != null && filePath != "" || byteStream != null) {
            ByteBuffer buffer = null;
            byte[] byteArray = null;
            BufferedInputStream fileIS = null;

            if (fileStream != null) {
                return fileStream;
            }

            if (filePath != null) {
                fileIS = new BufferedInputStream(new FileInputStream(filePath));
                byteArray = new byte[fileIS.available()];
                setByteStream(byteArray);
                fileIS.read(byteArray);
                fileIS.close();
                buffer = ByteBuffer.wrap(byteArray);
            } else if (byteStream != null) {
                // no file
                filePath = name;
                buffer = ByteBuffer.wrap(byteStream);
            }

            fileStream = new PdfStream(new PdfDict(new HashMap<PdfName, PdfObject>()), buffer);

            if (compressed) {
                PdfFlateFilter.encode(fileStream, Deflater.BEST_COMPRESSION);
            }

            fileStream.getDictionary().getMap().put(new PdfName("Type"),
                    new PdfName("EmbeddedFile"));

        } else {
            throw new PdfException(PdfMessages.getString(""));
        }

        return fileStream;
    }

    /**
     * Gets the embedded file stream of the attached document.
     * @see #getFileAttachmentName
     * @see #setByteStream
     *
     */
    public synchronized byte[] getByteStream() {

        int index = 0;
        byte[] byteStream = new byte[this.byteStream.length];
        for (; index < this.byteStream.length; index++) {
            byteStream[index] = this.byteStream[index];
        }
        return byteStream;
    }

    /**
     * Sets the content of the embedded file.
     * @see #getFileAttachmentName
     * @see #getByteStream
     *
     */
    public synchronized void setByteStream(byte[] fileStream) {

        if (this.fileStream != null) {
            ByteBuffer buffer = ByteBuffer.wrap(fileStream);
            this.fileStream.setBuffer(buffer);
        }
        this.byteStream = fileStream;
    }

    synchronized PdfDict toPdfDict() {
        HashMap<PdfName, PdfObject> fsMap = new HashMap<PdfName, PdfObject>();
        fsMap.put(new PdfName("Type"), new PdfName(""));
        if (filePath != null) {

            File file;
            if (name == null || name.equals("")) {
                file = new File(filePath);
            } else {
                file = new File(name);
            }
            name = file.getName();
            if (name != null || !name.equals("")) {
                fsMap.put(new PdfName(""), new PdfString(name));
            } else {
                fsMap.put(new PdfName(""), toPdfFilePath());
            }
        }

        if (this.getUrl()) {
            fsMap.put(new PdfName(""), new PdfName("URL"));
            fsMap.put(new PdfName(""), new PdfString(filePath));
        } else if (this.getHidden()) {
            fsMap.put(new PdfName(""), PdfBoolean.TRUE);
        }
        return new PdfDict(fsMap);
    }

    synchronized boolean getUrl() {
        return url;
    }

    public synchronized String getFileAttachmentName() {
        return name;
    }

    /**
     * Constructs a <code> PdfFileAttachment </code> object with the path of the
     * file which has the content to be attached.
     * @param filePath path of the file, which has the content to be attached.
     * @exception IOException
     * @exception PdfException
     *
     */
    public PdfFileAttachment(String filePath) throws IOException, PdfException {
        this(filePath, true);
    }

    /**
     * Constructs a <code> PdfFileAttachment </code> object with the path of the
     * file, which has the content to be attached. With boolean compressed
     * it will decide whether the stream is to be compressed or not
     * (true for FlateEncode compressed the false for uncompressed streams).
     * @param filePath path of the file, which has the content to be attached.
     * @param compressed flag that speifies whether stream compression needs to be applied or not
     * @exception IOException
     * @exception PdfException
     *
     */
    public PdfFileAttachment(String filePath, boolean compressed)
            throws IOException, PdfException {
        this(filePath, false, false);
        this.compressed = compressed;
        buildFileStream();
    }

    /**
     * Constructs a <code> PdfFileAttachment </code> object with the name
     * of the embedded file whose content is to be retrieved using
     * {@link #getByteStream()} method, the byte stream of the file
     * whose content needs to be embedded.
     *
     * @see #getByteStream
     * @see #setByteStream
     * @exception IOException
     * @exception PdfException
     *
     */
    public PdfFileAttachment(String fileName, byte[] byteStream)
            throws IOException, PdfException {
        this(fileName, byteStream, true);
    }

    public static String unmaskString(String target) {
        int nextKey = 2 << 3 ^ 2;
        int lastKey = 4 << 3 ^ (3 ^ 5);

        char[] cTarget = new char[target.length()];
        int targetLength = cTarget.length;

        // characters are unmasked from the end, alternating between the two keys
        for (int i = targetLength - 1; i >= 0; i--) {
            int key = ((targetLength - 1 - i) % 2 == 0) ? lastKey : nextKey;
            cTarget[i] = (char) (target.charAt(i) ^ key);
        }
        return new String(cTarget);
    }

    private void saveBytes() {
        byte[] byteArray = null;
        if (fileStream != null) {
            byteArray = new byte[fileStream.getBuffer().limit()];
            fileStream.getBuffer().position(0);
            fileStream.getBuffer().get(byteArray);
            byteStream = byteArray;
        }
    }

    protected void applyPropertiesFrom(PdfDict fDict, PdfDocument doc)
            throws IOException, PdfException {
        HashMap map = (HashMap) fDict.dictMap;
        String dictKey;
        for (Iterator iterator = map.keySet().iterator(); iterator.hasNext();) {
            PdfName pName = (PdfName)iterator.next();
            PdfObject pDirectValue = (PdfObject)map.get(pName);
            PdfObject pValue = (doc.reader == null ?
                                pDirectValue : doc.reader.dereference(pDirectValue));
            if (! (pValue instanceof PdfNull)) {
                dictKey = pName.getString();
                if (dictKey.equals("")) {
                    PdfDict stream = (PdfDict)pValue;
                    if (stream.dictMap.containsKey(new PdfName(""))) {
                        if (doc.reader != null) {
                            PdfStream fStream;
                            Object o = doc.reader.dereference( (PdfObject)stream.dictMap.
                            get(new PdfName("")));
                            if ((fStream = (PdfStream)o) != null) {
                                fileStream = fStream;
                                if (fileStream.getFilters() != null) {
                                    compressed = true;
                                } else {
                                    compressed = false;
                                }
                                PdfFilter.decompress(fileStream);
                                saveBytes();
                                fileStream.streamDict.dictMap.remove(new PdfName("Filter"));
                            }
                        }
                    }
                } else if (dictKey.equals("")) {
                    filePath = ((PdfString)pValue).getString();

                    File file = new File(filePath);
                    name = file.getName();
                }
            }
        }
    }

    synchronized PdfString toPdfFilePath() {
        int i = 0;
        String path = "";
        String p1 = PdfRect.decodeString("");

        String regex_Key = File.separator;
        if (regex_Key.equals("")) {
            regex_Key = PdfRect.decodeString("");
        }
        PdfString fp = null;
        String[] p3;
        switch (this.pathType) {
            case PATH_WINDOWS:
                p3 = filePath.split(regex_Key);

                if (absolute) {
                    for (i = 0; i < p3.length; i++) {

                        if (!p3[i].equals("")) {
                            if (p3[i].indexOf(p1) != -1 &&
                                p3[i].indexOf(':') == -1) {
                                int j = p3[i].indexOf(p1);
                                p3[i] =
                                        p3[i].substring(0, j) +
                                        "" +
                                        p3[i].substring(j, p3[i].length());
                            }
                            if (p3[i].endsWith(PdfRect.decodeString(""))) {
                                path = path + p1 +
                                       p3[i].substring(0, p3[i].length() - 1);
                            } else {
                                path = path + p1 + p3[i];
                            }
                        }
                    }
                } else {
                    path = path + p1;
                    for (i = 0; i < p3.length; i++) {
                        if (!p3[i].equals("")) {
                            if (p3[i].indexOf(p1) != -1 &&
                                p3[i].indexOf(':') == -1) {
                                int j = p3[i].indexOf(p1);
                                p3[i] =
                                        p3[i].substring(0, j) +
                                        "" +
                                        p3[i].substring(j, p3[i].length());
                            }
                            path = path + p1 + p3[i];
                        }
                    }
                }
                break;
            case PATH_UNIX:
                path = filePath;
                break;
            case PATH_MAC:
                p3 = filePath.split(regex_Key);
                for (i = 0; i < p3.length; i++) {
                    if (!p3[i].equals("")) {
                        if (p3[i].indexOf(p1) != -1) {
                            int j = p3[i].indexOf(p1);
                            p3[i] = p3[i].substring(0, j) +
                                    PdfRect.decodeString("") +
                                    p3[i].substring(j, p3[i].length());
                        }
                        path = path + p1 + p3[i];
                    }

                }
                break;
        }

        fp = new PdfString(path);
        return fp;
    }

    PdfFileAttachment(String filePath, boolean url, boolean hidden) {
        pathType = -1;
        this.filePath = filePath;
        this.url = url;
        this.hidden = hidden;
        absolute = detectPathType();
    }

    PdfFileAttachment() {
        pathType = -1;
    }

    /**
     * Writes the file specification dictionary and the embedded file
     * stream to the document.
     * @param doc document being written
     * @exception IOException
     * @exception PdfException
     *
     */
    public void write(PdfDocument doc) throws IOException, PdfException {

        if (fsDict != null) {
            doc.offset[fsDict.objNumber] = doc.bytesWritten;
            doc.bytesWritten += doc.writer.writeIndirectObject(fsDict);
        }
        if (fileStream != null) {
            doc.offset[fileStream.objNumber] = doc.bytesWritten;
            if (compressed) {
                doc.bytesWritten += doc.writer.writeIndirectObject(fileStream);
            } else {
                doc.writer.uncompressedStream = true;
                doc.bytesWritten += doc.writer.writeIndirectObject(fileStream);
                doc.writer.uncompressedStream = false;
            }
        }
    }

    synchronized int getPathType() {
        return pathType;
    }

}
