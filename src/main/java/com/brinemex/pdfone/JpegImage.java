/*
 * Turns a JPEG file into a PDF image that keeps the compressed bytes unchanged in its stream and
 * marks them with the DCTDecode filter. The constructor sets the filter, then loadImage copies the
 * whole file into streamBuffer and decodes it with ImageIO only to learn the colour space, bits
 * per component, width and height.
 */
package com.brinemex.pdfone;

import java.awt.color.ColorSpace;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.io.IOException;
import java.nio.ByteBuffer;

import javax.imageio.ImageIO;
import javax.imageio.stream.FileImageInputStream;

final class JpegImage extends PdfImage {
    
    private FileImageInputStream input;
    
    final static PdfName FILTER_KEY = new PdfName("Filter");
    final static PdfName DCT_DECODE_NAME = new PdfName("DCTDecode");
    
    JpegImage(FileImageInputStream inputStream) throws IOException, PdfException {
        this.input = inputStream;
        streamDict.setValue(FILTER_KEY, DCT_DECODE_NAME);
        loadImage();
    }
    
    private void loadImage() throws IOException, PdfException {
        // Set the streamBuffer
        byte[] buffer = new byte[(int)input.length()];
        input.read(buffer);
        // Rewinding is needed because the read above left the stream at its end, where ImageIO
        // would find no data.
        this.input.seek(0L);
        streamBuffer = ByteBuffer.wrap(buffer);
        
        // get the JPEG image
        BufferedImage image = ImageIO.read(input);
        ColorModel cm = image.getColorModel();
        ColorSpace cs = cm.getColorSpace();
        
        // set JPEG colorspace
        switch (cs.getType()) {
            //JPEG image with RGB colorspace
            case ColorSpace.TYPE_RGB:
                colorSpace = CS_DEVICE_RGB;
                break;
                //JPEG image with GRAY colorspace
            case ColorSpace.TYPE_GRAY:
                colorSpace = CS_DEVICE_GRAY;
                break;
                //unsupported colorspace
            default:
                throw new PdfException(PdfMessages.getString("") +
                    cs.getName(cs.getType()) +
                    PdfMessages.getString("") );
        }
        // Example: a 24-bit RGB model with 3 components gives 8 bits per component.
        bitsPerComp = cm.getPixelSize()/cm.getNumColorComponents();
        width = image.getWidth();
        height = image.getHeight();
    }
}
