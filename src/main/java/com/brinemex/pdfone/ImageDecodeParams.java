/*
 * Gathers the decoding parameters of one image stream by reading its dictionary through the
 * renderer passed in, which resolves indirect references and turns filter and colour space entries
 * into codes and colour space objects. All the work happens in the constructor, which fills
 * package-visible fields for later decoding code to read; a null or non-stream argument leaves
 * every field at its default. Most entries are looked up under a first key and, failing that, a
 * second key. Mask data, a mask function, the decode array and a filter-dependent colour transform
 * are gathered in the same pass, with setDefaultColorTransform choosing the transform before any
 * explicit value replaces it.
 */
package com.brinemex.pdfone;

import java.awt.Color;
import java.io.IOException;
import java.util.HashMap;

class ImageDecodeParams {
    boolean ready;
    boolean inline;
    boolean interpolate;
    PdfStream stream;
    PdfIndirectReference indirectRef;
    PdfDict streamDict;
    int width;
    int height;
    int bitsPerComponent;
    BaseColorSpace colorSpace;
    /**
     * Set from the stream's boolean mask entry; when that entry is present, fillColor also
     * receives the brush fill colour at construction.
     */
    boolean imageMask = false;
    /**
     * Built from the second mask entry: a FunctionSpec read from a stream (with the renderer) or
     * from an array; any other value type leaves it null.
     */
    FunctionSpec maskStream = null;
    /**
     * Image data built from the resolved first mask entry; set whenever that entry is present,
     * whatever its type.
     */
    ImageStreamData maskImage = null;
    /**
     * One number per element of the dictionary's decode array, in order; stays null unless that
     * entry resolves to an array.
     */
    double[] decodeArray;
    /**
     * Filter codes from the renderer; replaced by a single 0 when no filter entry is found or the
     * renderer returns null, so it is non-null once a stream has been parsed.
     */
    int[] filters;
    int faxK = 0;
    Color fillColor;
    /** Color an image mask is painted with, when set instead of the fill color */
    Color maskColor;
    /** Whether the image has a mask (Mask or SMask) */
    boolean masked;
    protected AbstractPageContentRenderer baseDevice;

    /**
     * Used only when the last filter code is 6: first set by setDefaultColorTransform, then
     * replaced by an integer from the dictionary if one is found; otherwise it keeps its initial
     * 1.
     */
    int colorTransform = 1;

    /**
     * Picks 1 or 0 from the colour space codes: 1 for codes 2, 5, 8 and 17, and for codes 23 to 25
     * when the inner colorCode is 8, 11, 14, 19 or 21; 0 for all else. Example: colorSpaceCode 24
     * with colorCode 11 gives 1, with colorCode 3 gives 0. colorSpace must be non-null when this
     * runs.
     */
    private void setDefaultColorTransform() {

        switch (colorSpace.colorSpaceCode) {
            case 2:
            case 5:
            case 8:
            case 17:
                colorTransform = 1;
                return;

            case 23:
            case 24:
            case 25:
                // These spaces are decided by their inner colour code
                switch (colorSpace.colorCode) {
                    case 8:
                    case 11:
                    case 14:
                    case 19:
                    case 21:
                        colorTransform = 1;
                        return;
                }
                // falls through
            default:
                colorTransform = 0;
                return;
        }
    }

    /**
     * Reads every parameter in one pass; the order matters because the colour space guess needs
     * width, height and bitsPerComponent, and the colour transform needs filters and colorSpace
     * already set. Throws ClassCastException when width, height, a decode element, the mask flag
     * or the interpolate flag has an unexpected type.
     */
    ImageDecodeParams(PdfObject imageObj, boolean inline, AbstractPageContentRenderer baseDevice) throws IOException,
            PdfException {
        ready = false;
        this.baseDevice = baseDevice;

        // Early return leaves filters and colorSpace null and all numbers at 0.
        if ((imageObj == null) || !(imageObj instanceof PdfStream)) {
            return;
        }

        PdfDict streamDict = this.streamDict = ((PdfStream) imageObj).streamDict;
        HashMap streamDictMap = (HashMap) streamDict.dictMap;
        PdfStream imageStream = (PdfStream) imageObj;

        // A stream stored in the file gets a reference built from its object and generation
        // numbers; an inline image keeps the stream object itself instead.
        if (!inline) {
            indirectRef = new PdfIndirectReference(((PdfStream) imageObj)
                                                   .getObjectNumber(),
                                                   ((PdfStream) imageObj)
                                                   .getGenerationNumber());
        } else {
            this.inline = inline;
            stream = imageStream;
        }

        if (streamDictMap.containsKey(new PdfName("BitsPerComponent"))) {
            PdfObject obj = (PdfObject) streamDictMap.get(
                    new PdfName("BitsPerComponent"));
            // getObject resolves an indirect reference to its target; a non-integer result leaves
            // bitsPerComponent at 0.
            obj = baseDevice.getObject(obj);

            if (obj instanceof PdfInteger) {
                bitsPerComponent = ((PdfInteger) obj)
                                                       .getInt();

            }
        } else if (streamDictMap.containsKey(new PdfName(PdfTextFontInfo.decryptString("")))) {
            PdfObject obj = (PdfObject) streamDictMap.get(new PdfName(PdfRenderingOptions
                                                                                       .decode("")));
            obj = baseDevice.getObject(obj);

            if (obj instanceof PdfInteger) {
                bitsPerComponent = ((PdfInteger) obj).getInt();

            }
        }

        if (streamDictMap.containsKey(new PdfName("Width"))) {
            PdfObject obj = (PdfObject) streamDictMap.get(new PdfName("Width"));
            // Cast without a type check: a width that does not resolve to an integer throws
            // ClassCastException, while a missing entry leaves 0.
            width = ((PdfInteger) baseDevice
                             .getObject(obj)).getInt();
        } else if (streamDictMap.containsKey(new PdfName(""))) {
            PdfObject obj = (PdfObject) streamDictMap.get(new PdfName(""));
            width = ((PdfInteger) baseDevice
                             .getObject(obj)).getInt();
        }

        if (streamDictMap.containsKey(new PdfName("Height"))) {
            PdfObject obj = (PdfObject) streamDictMap.get(new PdfName("Height"));
            height = ((PdfInteger) baseDevice
                              .getObject(obj)).getInt();
        } else if (streamDictMap.containsKey(new PdfName(""))) {
            PdfObject obj = (PdfObject) streamDictMap.get(new PdfName(""));
            height = ((PdfInteger) baseDevice
                              .getObject(obj)).getInt();
        }

        if (streamDictMap.containsKey(new PdfName("Filter"))) {
            PdfObject obj = (PdfObject) streamDictMap.get(new PdfName("Filter"));
            obj = baseDevice.getObject(obj);
            filters = baseDevice.getDecompFilterType(obj);
        } else if (streamDictMap.containsKey(new PdfName(""))) {
            PdfObject obj = (PdfObject) streamDictMap.get(new PdfName(""));
            filters = baseDevice.getDecompFilterType(baseDevice.getObject(obj));
        }

        // The single code 0 keeps filters[filters.length - 1] below from indexing an empty or null
        // array.
        if (filters == null) {
            filters = new int[] { 0, };
        }


        // obj stays null only when neither colour space key is present, which triggers the
        // size-based guess below.
        PdfObject obj = null;

        if (streamDictMap.containsKey(new PdfName("ColorSpace"))) {
            obj = (PdfObject) streamDictMap.get(new PdfName("ColorSpace"));
            obj = baseDevice.getObject(obj);

            colorSpace = baseDevice.getViewerColorspace(obj);
        } else if (streamDictMap.containsKey(new PdfName(""))) {
            obj = (PdfObject) streamDictMap.get(new PdfName(""));
            obj = baseDevice.getObject(obj);

            // Under the second key a name goes through readColorSpace and an array through
            // getViewerColorspace; any other type leaves colorSpace null.
            if (obj instanceof PdfName) {
                colorSpace = baseDevice.readColorSpace(((PdfName) obj).getString());
            } else if (obj instanceof PdfArray){
                colorSpace = baseDevice.getViewerColorspace(obj);
            } 
        }

        // No colour space given: guess it from the size of the stream data
        if (obj == null) {
            // For 8 bits the byte count of the stream buffer is compared with the pixel count;
            // e.g. a 10 x 10 image with 300 bytes gets DeviceRGB, 100 bytes DeviceGray and 400
            // bytes DeviceCMYK.
            if (bitsPerComponent == 8) {
                if (imageStream.streamBuffer.limit() == width * height * 3) {
                    obj = new PdfName("DeviceRGB");
                }
                if (imageStream.streamBuffer.limit() == width * height) {
                    obj = new PdfName("DeviceGray");
                } else if (imageStream.streamBuffer.limit() == width * height * 4) {
                    obj = new PdfName("DeviceCMYK");
                }
            } else if (bitsPerComponent == 1) {
                // One bit per pixel is taken as grey regardless of the data size.
                obj = new PdfName("DeviceGray");
            }
            colorSpace = baseDevice.getViewerColorspace(obj);
        }

        // Cleared so a colour space object left in obj is not read as a decode array.
        obj = null;

        if (streamDictMap.containsKey(new PdfName(PdfTextFontInfo
                                                                                   .decryptString("")))) {
            obj = (PdfObject) streamDictMap.get(new PdfName(PdfRenderingOptions.decode("")));

            obj = baseDevice.getObject(obj);
        } else if (streamDictMap.containsKey(new PdfName(""))) {
            obj = (PdfObject) streamDictMap.get(new PdfName(""));

            obj = baseDevice.getObject(obj);
        }

        if ((obj != null) && (obj instanceof PdfArray)) {
            // Each element must be a PdfNumber; the loop's j = i++ steps j through 0, 1, 2 and so
            // on, like a plain index.
            decodeArray = new double[((PdfArray) obj).getList()
                                                                                          .size()];
            int i = 0;

            for (int j = i++; j < ((PdfArray) obj).getList().size();
                    j = i++) {
                decodeArray[j] = ((PdfNumber) ((PdfArray) obj)
                                                                               .getList().get(j))
                                                                               .getVal();
            }
        }

        // Taken straight from the map without resolving, so an indirect reference here would fail
        // the cast.
        PdfBoolean imageMask = null;

        if (streamDictMap.containsKey(new PdfName(PdfTextFontInfo
                                                                                   .decryptString("")))) {
            imageMask = (PdfBoolean) streamDictMap.get(new PdfName(
                                                                                            PdfRenderingOptions.decode("")));
        } else if (streamDictMap.containsKey(new PdfName(PdfTextFontInfo
                                                                                           .decryptString("")))) {
            imageMask = (PdfBoolean) streamDictMap.get(new PdfName(
                                                                                            PdfRenderingOptions.decode("")));
        }

        if(imageMask != null){
            this.imageMask = imageMask.getBooleanValue();
            // The brush colour is captured now, so later brush changes do not reach this image.
            fillColor = baseDevice.pdfBrush.fillColor;
        }

        if (streamDictMap.containsKey(new PdfName(PdfTextFontInfo
                                                                                   .decryptString("")))) {
            obj = (PdfObject) streamDictMap.get(new PdfName(
                                                                                         PdfRenderingOptions.decode("")));
            obj = baseDevice.getObject(obj);    

            maskImage = new ImageStreamData(obj, baseDevice);

        }

        if (streamDictMap.containsKey(new PdfName(PdfTextFontInfo
                                                                                   .decryptString("")))) {
            obj = (PdfObject) streamDictMap.get(new PdfName(
                                                                                         PdfRenderingOptions.decode("")));
            obj = baseDevice.getObject(obj);

            if (obj instanceof PdfStream) {
                maskStream = new FunctionSpec(obj, baseDevice);
            } else if (obj instanceof PdfArray) {
                maskStream = new FunctionSpec(obj);
            }
        }
        // True when either mask source was found; the boolean mask flag alone does not set it.
        masked = maskStream != null || maskImage != null;

        if (streamDictMap.containsKey(new PdfName(PdfTextFontInfo
                                                                                   .decryptString("")))) {
            // Read without resolving; a missing entry leaves interpolate false.
            interpolate = ((PdfBoolean) streamDictMap.get(new PdfName(
                                                                                                         PdfRenderingOptions.decode("")))).
                                                                          getBooleanValue();
        }

        // The default is chosen first so that an explicit dictionary value read next can replace
        // it.
        if (filters[filters.length - 1] == 6) {
            setDefaultColorTransform();
 
	        if (streamDictMap.containsKey(new PdfName(PdfTextFontInfo
                                                                                   .decryptString("")))) {

	            obj = (PdfObject) streamDictMap.get(new PdfName(
	                                                                                         PdfRenderingOptions.decode("")));

	            PdfObject obj1 = obj;

	            // Resolve references until an integer is reached
	            while (obj1 != null && !(obj1 instanceof PdfInteger)) {
	                // getObject is called on the current obj each time; the loop ends at an
	                // integer, at null, or when resolving returns the same object, which keeps an
	                // unresolvable value from looping forever.
	                obj1 = baseDevice.getObject(obj);
	                if (obj1 == obj) {
	                    break;
	                }
	                obj = obj1;
	            }
 
	           // A value that never reaches an integer leaves the default from
	           // setDefaultColorTransform in place.
	           if (obj instanceof PdfInteger) {
                colorTransform = ((PdfInteger) obj).getInt();

	            }
	        }
        }
    }
}
