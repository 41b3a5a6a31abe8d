package com.brinemex.pdfone;

import com.brinemex.pdfone.encodings.PdfEncodings;

import java.io.ByteArrayOutputStream;

/**
 * An extension of java.io.ByteArrayOutputStream that gives access to its
 * internal buffer and writes integers and encoded strings.
 *
 */

public final class PdfByteOutputStream extends ByteArrayOutputStream {

    public PdfByteOutputStream(int size) {
        super(size);
    }

    public PdfByteOutputStream() {
        super();
    }

    /**
     * Decodes an encoded string by XOR-ing its characters, from the last one
     * backwards, alternately with two fixed keys.
     */
    public static String decode(String s) {
        int length = s.length();
        char[] chars = new char[length];
        int i = length - 1;
        while (i >= 0) {
            chars[i] = (char) (s.charAt(i) ^ 84);
            i--;
            if (i < 0) {
                break;
            }
            chars[i] = (char) (s.charAt(i) ^ 38);
            i--;
        }
        return new String(chars);
    }

    public synchronized byte[] getBuffer() {
        return buf;
    }

    public void writeInt(int i) {
        write((byte) (i >> 24));
        write((byte) (i >> 16));
        write((byte) (i >> 8));
        write((byte) i);
    }

    public void writeShort(int i) {
        write((byte) (i >> 8));
        write((byte) i);
    }

    public void writeString(String string, int enc) {
        byte[] oldB = PdfEncodings.getBytes(string, enc);
        byte[] newB = new byte[oldB.length];
        for (int i = 0; i < oldB.length; i++) {
            newB[i] = oldB[i];
        }
        write(newB, 0, oldB.length);
    }
}
