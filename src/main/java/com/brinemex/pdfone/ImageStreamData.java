/*
 * Turns a PDF image stream into sample bytes, along with its width, height and bits per component.
 * The constructor reads those numbers and an optional decode array from the stream dictionary,
 * then decompresses the data through the renderer. It then either decodes the result to a raster
 * (through ImageIO, falling back to a reflective decoder), keeps a BufferedStreamReader, or copies
 * the bytes. When a decode array is present, applyDecodeArray remaps the samples in place before
 * they are wrapped in data.
 */
package com.brinemex.pdfone;


import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;
import java.awt.image.WritableRaster;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;

import javax.imageio.ImageIO;

class ImageStreamData implements Serializable
  {

    ByteBuffer data;
    float[] decodeArray;
    int bitsPerComponent;
    int height;
    int width;
    /**
     * Set only when the last filter code is 9, and data is then left unset.
     */
    DecodedImage reader = null;
    private static final long serialVersionUID = 1L;

    /**
     * Returns the raster of the reflectively decoded image, or null when no image is produced.
     */
    private WritableRaster readRaster(ByteArrayInputStream in) throws PdfException {
      WritableRaster raster = null;

      BufferedImage img = null;
      if((img = decodeImageReflectively(in)) != null){
        raster = img.getRaster();
      }
      return (raster);
    }

    /**
     * Lazily loaded class handles, cached after the first load and reused by later decodes.
     */
    static Class bitmapClass;
    static Class imageReaderClass;
    static Class byteArrayClass;
    private BufferedImage decodeImageReflectively(ByteArrayInputStream in) throws PdfException {

      BufferedImage img = null;
      Object[] paramObjs;
      Class[] conArgs;

      try {
        Class jbig2ImageReaderSpiClass = Class.forName(PdfGraphicsState.decodeString(""));
        Class bitmapClass = Class.forName("");
        Class jbig2ImageReaderClass = Class.forName(PdfGraphicsState.decodeString(""));

        conArgs = new Class[1];
        conArgs[0] = byteArrayClass == null ?(byteArrayClass = loadClass(""))  : byteArrayClass;

        paramObjs = new Object[1];
        // Copies every available byte of the input, then reset rewinds it to its mark so the
        // caller can read it again.
        int available = in.available();
        byte[] byteArr = new byte[available];
        in.read(byteArr);
        in.reset();

        paramObjs[0] = byteArr;

        // Reflective chain: build an object from the bytes, pass it to a fresh reader instance,
        // hand a string and that reader to a static method, then call a no-argument method on the
        // result to get the BufferedImage.
        Object bitmap = bitmapClass.getConstructor(conArgs).newInstance(paramObjs);

        Object jbig2ImageReaderObj = jbig2ImageReaderClass.newInstance();

        conArgs = new Class[1];
        conArgs[0] = ImageStreamData.bitmapClass == null ? (ImageStreamData.bitmapClass = loadClass(PdfGraphicsState.decodeString(""))): ImageStreamData.bitmapClass;

        Method m = jbig2ImageReaderClass.getMethod("",  conArgs);
        paramObjs = new Object[1];
        paramObjs[0] = bitmap;

        m.invoke(jbig2ImageReaderObj , paramObjs);

        conArgs = new Class[2];
        conArgs[0] = imageReaderClass == null ?(imageReaderClass = loadClass(PdfGraphicsState.decodeString(""))): imageReaderClass ;
        conArgs[1] = jbig2ImageReaderClass;

        paramObjs = new Object[2];
        paramObjs[0] = "";
        paramObjs[1] = jbig2ImageReaderObj;

        Object BufferedImageReaderObj = jbig2ImageReaderSpiClass.getMethod(PdfGraphicsState.decodeString(""), conArgs).invoke(null, paramObjs);
        Class BufferedImageReaderClass = BufferedImageReaderObj.getClass();

        m = BufferedImageReaderClass.getMethod("", null);
        img = (BufferedImage)m.invoke(BufferedImageReaderObj , null);

      }catch (Exception e) {
        // Any failure in the chain is printed and rethrown as one checked PdfException.
        e.printStackTrace();
        throw new PdfException(PdfMessages.getString(PdfGraphicsState.decodeString("")));
      }
      return img;
    }

    /**
     * Wraps ClassNotFoundException in an unchecked NoClassDefFoundError that keeps it as the
     * cause.
     */
    static Class loadClass(String class_name) {
            try {
                return Class.forName(class_name);
            } catch (ClassNotFoundException exception) {
                throw (NoClassDefFoundError)new NoClassDefFoundError().initCause(exception);
            }
        }

    private void applyDecodeArray(byte[] data) {
      if(decodeArray  == null)
        return;

      // Largest sample value for the bit depth, for example 255 for 8 bits or 1 for 1 bit.
      int denom = (int) (Math.pow(2, bitsPerComponent) - 1);
      int dmin = (int)decodeArray[0]/denom;
      int dmax = (int)decodeArray[1]/denom;

      if (dmin == 0 && dmax == 1)
        return;

      // Example with 8 bits and decode [1, 0]: v=0 gives (1 + 0) * 255 = 255, and v=255 gives (1 -
      // 1) * 255 = 0, so samples are inverted. Because j always equals i, each byte is overwritten
      // in place.
      for(int i = 0, j = 0; i < data.length; i++) {
        float value = (data[i] & 0xff);

        //Decode Array
        value = decodeArray[0] + (value * (decodeArray[1] - decodeArray[0]) / denom);
        value = value * denom;

        data[j++] = (byte)value;
      }
      this.data = ByteBuffer.wrap(data, 0, data.length);
    }

    /**
     * When image is null or not a PdfStream, every field keeps its default value.
     */
    ImageStreamData(PdfObject image, AbstractPageContentRenderer renderer) throws PdfException, IOException
      {

        if (image == null || !(image instanceof PdfStream))
          return;

        PdfStream imageStream = ((PdfStream) image);
        this.width = ((PdfNumber)imageStream.streamDict.getValue(new PdfName(""))).getInt();
        this.height = ((PdfNumber)imageStream.streamDict.getValue(new PdfName(""))).getInt();
        this.bitsPerComponent = ((PdfNumber)imageStream.streamDict.getValue(new PdfName(""))).getInt();

        PdfArray dArray;
        if((dArray = (PdfArray) imageStream.streamDict.getValue(new PdfName(""))) != null) {
          int i = 0;
          decodeArray = new float[dArray.getList().size()];
          for(i = 0; i < dArray.getList().size(); i++)
            decodeArray[i] = (float) ((PdfNumber)dArray.getList().get(i)).getVal();
        }

        if(imageStream.streamDict.getValue(new PdfName("")) != null) {
          PdfObject filterListO;
          if ((filterListO = imageStream.streamDict.getValue(new PdfName(""))) != null) {
            int[] filterTypes = renderer.getDecompFilterType(filterListO);
              // Filter code 6 in the last position means the decompressed bytes form an encoded
              // image, which is decoded here to a raster.
              if (filterTypes[filterTypes.length - 1] == 6) {
                renderer.decompByFilters(filterTypes, imageStream);
                byte[] arr = new byte[imageStream.streamBuffer.limit()];
                imageStream.streamBuffer.get(arr, 0, arr.length);

                ByteArrayInputStream in = new ByteArrayInputStream(arr);
                WritableRaster raster = null;
                try {
                  BufferedImage img = null;
                  // ImageIO returns null when no registered reader recognizes the data, so reset
                  // rewinds the byte stream to its start before the reflective fallback.
                  if((img = ImageIO.read(in)) == null) {
                    in.reset();
                    raster = readRaster(in);
                  } else {
                    raster = img.getRaster();
                  }
                }
                catch (PdfException ex) {
                  throw ex;
                }catch (Exception ex) {
                  in.reset();
                  raster = readRaster(in);
                }
                // Bank 0 of the raster holds the samples, and the cast requires the raster to be
                // backed by a DataBufferByte.
                byte[] imgBuf = ((DataBufferByte) raster.getDataBuffer()).getData(0);
                if(decodeArray != null)
                  applyDecodeArray(imgBuf);

                this.data = ByteBuffer.wrap(imgBuf, 0, imgBuf.length);
              } else {
                renderer.decompByFilters(filterTypes, imageStream);
                // When filter code 9 comes last, a reader built from the decode parameters is kept
                // instead of filling data.
                if (filterTypes[filterTypes.length - 1] == 9) {
                  ImageDecodeParams decodeParams = new ImageDecodeParams(image, false, renderer);
                  reader = new BufferedStreamReader(decodeParams);
                }

                else {
                  byte[] arr = new byte[imageStream.streamBuffer.limit()];
                  imageStream.streamBuffer.get(arr, 0, arr.length);
                  if(decodeArray != null)
                    applyDecodeArray(arr);
                  this.data = ByteBuffer.wrap(arr, 0, arr.length);
                }
              }
            }
          } else {
            // With no filter entry, a copy is made only when a decode array will change the bytes.
            // Otherwise the stream's own buffer object is assigned directly.
            if(decodeArray != null) {
              byte[] arr = new byte[imageStream.streamBuffer.limit()];
              imageStream.streamBuffer.get(arr, 0, arr.length);
              applyDecodeArray(arr);
              this.data = ByteBuffer.wrap(arr, 0, arr.length);
            } else {
              this.data = imageStream.streamBuffer;
            }
          }
      }
  }
