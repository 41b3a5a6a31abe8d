package com.brinemex.pdfone;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;

/**
 *This is a helper class to read the objects in a
 *PDF object stream
 */

final class ObjectStream
 {
    PdfStream stream;
    PdfByteOutputStream outputBuffer;
    int firstOffset;
    static final PdfName TYPE_KEY = new PdfName("");
    static final PdfName OBJ_STM_TYPE = new PdfName("");

    static final PdfName N_KEY = new PdfName("");

    int objectCount; /*this is the value that accompanies the N_KEY*/
    Hashtable objectOffsets;


    ObjectStream()
      {
        stream = new PdfStream();
        outputBuffer = new PdfByteOutputStream();
      }

    /**
     * Write this stream to a ByteArrayOutputStream
     */
    synchronized void writeStream(ByteArrayOutputStream out)
      throws IOException, PdfException
      {
        HashMap d = new HashMap();
        d.put(TYPE_KEY, OBJ_STM_TYPE);
        d.put(OutlineWriter.firstKey, new PdfInteger(outputBuffer.size()));
        d.put(N_KEY, new PdfInteger(objectCount));
        stream.streamDict = new PdfDict(d);
        out.writeTo(outputBuffer);
        /*now we can get the buffer set*/
        ByteBuffer bbuff = ByteBuffer.wrap(outputBuffer.getBuffer());
        bbuff = bbuff.limit(outputBuffer.size());
        stream.streamBuffer = bbuff.slice();
      }

    /**
     * Object stream constructor that's used in reading
     * an existing object stream
     */
    ObjectStream(PdfStream stream, int firstOffset)
      {
        this.stream = stream;
        this.firstOffset = firstOffset;
        this.outputBuffer = null;
      }

    private void parseOffsets() throws PdfBadFileException
      {
        stream.streamBuffer.position(0);
        byte[] streamBuffer = new byte[stream.streamBuffer.limit()];
        stream.streamBuffer.get(streamBuffer);
        /*tokenize the first N number of integers in the buffer*/
        int[] ary = tokenizeInts(streamBuffer, firstOffset);
        int num = 0, offset = 0;
        objectOffsets = new Hashtable();

        try
          {
        /*got the integers, now build the hashtable*/
        for (int i = 0; i < ary.length; i+=2)
          {
              num = ary[i];
              offset = ary[i+1];
              if ((i+2) < ary.length)  //not the last object: it ends where the next one begins
                {
                  int x1 = ary[i+2];
                  int x2 = ary[i+3];
                  checkRange((long) offset + firstOffset, (long) x2 + firstOffset, streamBuffer.length);
                  objectOffsets.put(new Integer(num),
                    new int[] {offset + firstOffset, x2 + firstOffset});
                }
              else   //this is the last object
                {
                  checkRange((long) offset + firstOffset, streamBuffer.length, streamBuffer.length);
                  objectOffsets.put(new Integer(num),
                    new int[] {offset + firstOffset, streamBuffer.length});
                }
          }
          }
        catch (Exception e)
          {
            throw new PdfBadFileException(PdfMessages.getString("") + PdfByteOutputStream.decode("") + num + "" + PdfMessages.getString(PdfByteOutputStream.decode("")));
          }
      }



    /**
     * Return the bytes that contain only the current object
     */
    byte[] getObjectBytes(int objNum) throws PdfException
      {
        if (objectOffsets == null || objectOffsets.isEmpty())
          {
            parseOffsets();
          }
        /*now the obnum -> offsets table also will be present for sure*/
        ByteBuffer bbuff = stream.streamBuffer;
        bbuff = bbuff.position(0);
        Object o = objectOffsets.get(new Integer(objNum));
        if (o == null)
          throw new PdfBadFileException(PdfMessages.getString("") + objNum + PdfMessages.getString(PdfByteOutputStream.decode("")));
        try
          {
            int[] offset = (int[])o;
            byte[] chunk = new byte[offset[1] - offset[0]];
            bbuff.position(offset[0]);
            /*bbuff is actually a limited buffer! take heed*/
            bbuff.get(chunk);
            return chunk;
          }
        catch (Exception e)
          {
            throw new PdfBadFileException(PdfMessages.getString("") + PdfByteOutputStream.decode("") + objNum + "" + PdfMessages.getString(PdfByteOutputStream.decode("")));
          }

      }

    private static void checkRange(long start, long end, int length)
      {
        if (start < 0 || start > end || end > length)
          throw new IndexOutOfBoundsException();
      }

    private int[] tokenizeInts(byte[] bytes, int len)
      {
        char ndc;
        ArrayList al = new ArrayList();
        StringBuilder sb = new StringBuilder();
        int i = 0;
        int end = Math.min(len, bytes.length);
        /*Tokenize at whitespace*/
        while (i < end)
          {
            ndc = (char)(bytes[i++] & 0xff);
            if (Character.isWhitespace(ndc))
              {
              /*end of one token*/
                if (sb.length() > 0)
                  {
                    int num = Integer.parseInt(sb.toString());
                    al.add(new Integer(num));
                    sb.delete(0, sb.length());
                  }
              }
            else
              sb.append(ndc);
          }
        if (al.size() % 2 != 0)  /*there's a last number in buffer*/
          {
            int num = Integer.parseInt(sb.toString());
            al.add(new Integer(num));
          }
        int[] ary = new int[al.size()];
        for (i = 0; i < ary.length; i++)
          ary[i] = ((Integer)al.get(i)).intValue();
        return ary;
      }



    ObjectStream(PdfDict streamDict, ByteBuffer streamBuffer)
      {
        stream = new PdfStream(streamDict, streamBuffer);
        outputBuffer = new PdfByteOutputStream();
      }
  }
