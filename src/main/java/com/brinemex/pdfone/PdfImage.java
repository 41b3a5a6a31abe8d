package com.brinemex.pdfone;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.stream.FileImageInputStream;

/**
 * An image XObject loaded from a file: JPEG files keep their DCT data, other formats readable
 * by ImageIO are stored as uncompressed samples.
 */
public abstract class PdfImage extends PdfStream {

	static final PdfName CS_DEVICE_RGB = new PdfName("DeviceRGB");
	static final PdfName CS_DEVICE_GRAY = new PdfName("DeviceGray");

	int width;
	int height;
	int bitsPerComp;
	PdfObject colorSpace;

	/** The colour table of an indexed colour space, or null. */
	PdfStream lookUpStream;

	/** The soft mask of an image with transparency, or null. */
	PdfStream sMask;

	PdfImage() {
		super(new PdfDict(new HashMap()), ByteBuffer.allocate(0));
	}

	/**
	 * Loads the image file at the given path.
	 */
	public static PdfImage create(String path) throws IOException, PdfException {
		FileImageInputStream in = new FileImageInputStream(new File(path));
		boolean jpeg = in.read() == 0xFF && in.read() == 0xD8;
		in.seek(0);
		// ImageIO.read closes the stream
		PdfImage image = jpeg ? (PdfImage) new JpegImage(in) : new BufferedImageLoader(in);
		putImageEntries(image.streamDict.getMap(), image.width, image.height, image.bitsPerComp,
				image.colorSpace);
		return image;
	}

	/**
	 * Sets the soft mask of this image: one 8-bit gray sample per pixel.
	 */
	void createSMaskDict(int width, int height, byte[] mask) {
		sMask = new PdfStream(new PdfDict(putImageEntries(new HashMap(), width, height, 8,
				CS_DEVICE_GRAY)), ByteBuffer.wrap(mask));
		streamDict.getMap().put(new PdfName("SMask"), sMask);
	}

	// Puts the entries of an image XObject dictionary into the map and returns it
	private static Map putImageEntries(Map map, int width, int height, int bitsPerComp,
			PdfObject colorSpace) {
		map.put(new PdfName("Type"), new PdfName("XObject"));
		map.put(new PdfName("Subtype"), new PdfName("Image"));
		map.put(new PdfName("Width"), new PdfInteger(width));
		map.put(new PdfName("Height"), new PdfInteger(height));
		map.put(new PdfName("BitsPerComponent"), new PdfInteger(bitsPerComp));
		map.put(new PdfName("ColorSpace"), colorSpace);
		return map;
	}

	String getJavaVersion() {
		return System.getProperty("java.version");
	}
}
