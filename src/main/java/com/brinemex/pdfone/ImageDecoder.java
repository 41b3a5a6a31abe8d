package com.brinemex.pdfone;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;
import java.awt.image.Raster;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Iterator;

import javax.imageio.IIOException;
import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

/**
 * An image whose stream data is an encoded image file (DCTDecode: JPEG), decoded by the image
 * readers javax.imageio has installed.
 */
class ImageDecoder extends DecodedImage
{
	ImageDecoder(ImageDecodeParams imageState)
	{
		super(imageState);
	}

	BufferedImage decode(byte[] data, Color paint) throws IOException
	{
		ImageInputStream in = ImageIO.createImageInputStream(new ByteArrayInputStream(data));
		Iterator readers = ImageIO.getImageReaders(in);
		if (!readers.hasNext()) {
			in.close();
			throw new IIOException("No image reader for the image data");
		}
		ImageReader reader = (ImageReader) readers.next();
		try {
			reader.setInput(in);
			try {
				return reader.read(0);
			} catch (IIOException e) {
				// color models the reader does not convert (CMYK): convert the samples here
				Raster raster = reader.readRaster(0, null);
				return fromSamples(((DataBufferByte) raster.getDataBuffer()).getData(),
						raster.getNumBands(), 8, paint);
			}
		} finally {
			reader.dispose();
			in.close();
		}
	}
}
